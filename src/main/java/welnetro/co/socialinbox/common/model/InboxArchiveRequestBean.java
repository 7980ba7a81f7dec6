/*
 * Gson-mapped request body for bulk archiving. The caller fills loginId, a list of Id entries and
 * the archive flag, and the object is then serialized as one JSON body. Each entry pairs an item's
 * id with its type, so a single request can mix items of different kinds.
 */
package welnetro.co.socialinbox.common.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body of POST inbox/archive: archive=true marks the items done, false moves them back to the inbox.
 */
public class InboxArchiveRequestBean {

    @SerializedName("loginId")
    @Expose
    private Integer loginId;
    /**
     * Starts as null, so a request built without setIds has no "ids" key at all, because Gson
     * leaves nulls out by default, rather than an empty array.
     */
    @SerializedName("ids")
    @Expose
    private List<Id> ids = null;
    @SerializedName("archive")
    @Expose
    private boolean archive;

    public void setLoginId(Integer loginId) {
        this.loginId = loginId;
    }

    public List<Id> getIds() {
        return ids;
    }

    public void setIds(List<Id> ids) {
        this.ids = ids;
    }

    public boolean getArchive() {
        return archive;
    }

    public void setArchive(boolean archive) {
        this.archive = archive;
    }

    /**
     * One inbox item: its id and its type ("comment", "post", "conversation", "mention", "review", ...).
     */
    public static class Id {
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("type")
        @Expose
        private String type;

        public Id(String id, String type) {
            this.id = id;
            this.type = type;
        }

        public String getId() {
            return id;
        }
    }
}
