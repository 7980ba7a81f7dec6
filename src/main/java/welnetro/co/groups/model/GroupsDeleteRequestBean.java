/*
 * Request body for deleting groups. The getter returns the live list, so adding to it changes this
 * bean.
 */
package welnetro.co.groups.model;

import java.util.ArrayList;
import java.util.List;

public class GroupsDeleteRequestBean {
    private List<Integer> groupIds = new ArrayList<>();

    public List<Integer> getGroupId() {
        return groupIds;
    }

    public void setGroupId(List<Integer> groupId) {
        this.groupIds = groupId;
    }
}
