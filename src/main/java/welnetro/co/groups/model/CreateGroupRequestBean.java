/*
 * Carries the name, description and member login ids sent when creating or updating a group. Gson
 * serializes each field under the JSON key of the same name.
 */
package welnetro.co.groups.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body of POST group/create and PUT group/update/{groupId}, for both sources. loginIds is the
 * group's complete member list after the change.
 */
public class CreateGroupRequestBean {

    @SerializedName("groupName")
    @Expose
    private String groupName;
    @SerializedName("groupDesc")
    @Expose
    private String groupDesc;
    @SerializedName("loginIds")
    @Expose
    private List<Integer> loginIds = null;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupDesc() {
        return groupDesc;
    }

    public void setGroupDesc(String groupDesc) {
        this.groupDesc = groupDesc;
    }

    public List<Integer> getLoginIds() {
        return loginIds;
    }

    public void setLoginIds(List<Integer> loginIds) {
        this.loginIds = loginIds;
    }
}
