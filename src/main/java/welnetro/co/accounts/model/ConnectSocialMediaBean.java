/*
 * Wraps one network item with its selection flag for a picker: setChecked updates the flag in
 * place, and readers cast object back according to the account type, so a cast to the wrong class
 * fails only when the item is read.
 */
package welnetro.co.accounts.model;

/**
 * One row of the page/group/board picker. object holds the network's own model (for example
 * FacebookPageBean.Datum, VkCommunityListBean.Item, PinterestBoardListBean, a Tumblr Blog or a
 * business Location); readers cast it according to the account type id. Not a JSON bean.
 */
public class ConnectSocialMediaBean {

    private Object object;
    private boolean isChecked;

    public ConnectSocialMediaBean(Object object, boolean isChecked) {
        this.object = object;
        this.isChecked = isChecked;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
