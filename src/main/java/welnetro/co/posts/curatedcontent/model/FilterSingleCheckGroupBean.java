/*
 * Groups a list of filter options under a title, together with a defaultName string that the
 * filter screen resets from stored preferences. getGroupname and setGroupname read and write the
 * same title field as getTitle and setTitle.
 */
package welnetro.co.posts.curatedcontent.model;

import java.util.List;

public class FilterSingleCheckGroupBean{

    private String defaultName, title;

    private List<FilterChildBean> items;

    /**
     * The parameter order is title, items, defaultName, which is not the order of the assignments
     * below.
     */
    public FilterSingleCheckGroupBean(String title, List<FilterChildBean> items, String defaultName) {
        this.defaultName = defaultName;
        this.items = items;
        this.title = title;
    }

    public String getDefaultName() {
        return defaultName;
    }

    public void setDefaultName(String defaultName) {
        this.defaultName = defaultName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * An alias of getTitle; both return the same field, so setting either name changes both.
     */
    public String getGroupname() {
        return title;
    }

    public void setGroupname(String groupname) {
        this.title = groupname;
    }

    public List<FilterChildBean> getItems() {
        return items;
    }

    public void setItems(List<FilterChildBean> items) {
        this.items = items;
    }
}
