/*
 * Request body listing the string ids of the drafts to delete, sent under the JSON key draftIds.
 */
package welnetro.co.posts.original.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of draft/delete with Mongo (String) draft ids.
 */
public class DraftDeleteRequestBeanMongo {

    /**
     * Starts as an empty mutable list, so callers can add ids through getDraftIds without a null
     * check. setDraftIds replaces the list, and passing null there removes that guarantee.
     */
    @SerializedName("draftIds")
    @Expose
    private List<String> draftIds = new ArrayList<>();

    public List<String> getDraftIds() {
        return draftIds;
    }

    public void setDraftIds(List<String> draftIds) {
        this.draftIds = draftIds;
    }
}
