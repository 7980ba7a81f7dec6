/*
 * Holds one selectable filter option, made of a display name and an id, and can be written to a
 * Parcel. Equality and hash code depend only on the name, so two options with the same name but
 * different ids count as equal in sets, maps and list lookups.
 */
package welnetro.co.posts.curatedcontent.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FilterChildBean implements Parcelable {

    private String childName;
    private String id;

    public FilterChildBean(String childName, String id) {
        this.childName = childName;
        this.id = id;
    }

    /**
     * Reads fields in the same order writeToParcel writes them; only the name is read back.
     */
    protected FilterChildBean(Parcel in) {
        childName = in.readString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChildName() {
        return childName;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(childName);
    }

    public static final Creator<FilterChildBean> CREATOR = new Creator<FilterChildBean>() {
        @Override
        public FilterChildBean createFromParcel(Parcel in) {
            return new FilterChildBean(in);
        }

        @Override
        public FilterChildBean[] newArray(int size) {
            return new FilterChildBean[size];
        }
    };

    /**
     * Matches equals: a null name hashes to 0, and equal names give equal hashes whatever the ids
     * are.
     */
    public int hashCode() {
        return getChildName() != null ? getChildName().hashCode() : 0;
    }

    public boolean equals(Object obj) {

        if (this == obj)
            return true;

        if (!(obj instanceof FilterChildBean))
            return false;

        FilterChildBean other = (FilterChildBean) obj;

        // Two null names are equal; a null name and a non-null name are not.
        if (getChildName() != null) {
            return getChildName().equals(other.getChildName());
        } else if (other.getChildName() != null) {
            return false;
        }

        return true;
    }
}
