/*
 * Gson writes this bean as the request body: a single groupIds array of string ids. The list
 * starts empty, so a body sent before any ids are added has an empty array, not null.
 */
package welnetro.co.groups.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Mongo body of DELETE group/delete: the group ids as strings. Same key as GroupsDeleteRequestBean.
 */
public class GroupsDeleteRequestBeanMongo {

    @SerializedName("groupIds")
    @Expose
    private List<String> groupIds = new ArrayList<>();

    public List<String> getGroupIds() {
        return groupIds;
    }

    public void setGroupIds(List<String> groupIds) {
        this.groupIds = groupIds;
    }
}
