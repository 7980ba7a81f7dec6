package welnetro.co.posts.original.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The type Draft delete request bean.
 */
public class DraftDeleteRequestBean {

    /**
     * The Draft ids.
     */
    public List<Integer> draftIds = new ArrayList<>();

    /**
     * Gets draft ids.
     *
     * @return the draft ids
     */
    public List<Integer> getDraftIds() {
        // Starts as an empty list, so a new request sends "draftIds": [] instead of leaving the
        // key out. This getter returns the live list.
        return draftIds;
    }

    /**
     * Sets draft ids.
     *
     * @param draftIds the draft ids
     */
    public void setDraftIds(List<Integer> draftIds) {
        // Passing null makes Gson drop the key entirely.
        this.draftIds = draftIds;
    }
}
