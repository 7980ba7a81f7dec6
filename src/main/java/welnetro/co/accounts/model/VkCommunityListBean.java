/*
 * Gson model of a VK groups.get reply: an outer object whose response carries a count and a list
 * of communities, each with a numeric id, a name, a screen name and two photo URLs.
 */
package welnetro.co.accounts.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * VK groups.get (extended=1) reply: {"response": {"count": n, "items": [...]}}. The caller parses
 * the items array straight into Item[].
 */
public class VkCommunityListBean {

    /**
     * Null when the reply has no "response" key.
     */
    @SerializedName("response")
    @Expose
    private Response response;

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    public static class Response {

        @SerializedName("count")
        @Expose
        private Integer count;
        /**
         * Starts null rather than empty, so a reply without "items" makes getItems() return null,
         * and callers must check before iterating.
         */
        @SerializedName("items")
        @Expose
        private List<Item> items = null;

        public Integer getCount() {
            return count;
        }

        public void setCount(Integer count) {
            this.count = count;
        }

        public List<Item> getItems() {
            return items;
        }

        public void setItems(List<Item> items) {
            this.items = items;
        }
    }

    public static class Item {

        /**
         * Boxed Integer, null when the item has no id, so unboxing it needs a check first.
         */
        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("screen_name")
        @Expose
        private String screenName;
        @SerializedName("photo_50")
        @Expose
        private String photo50;
        @SerializedName("photo_100")
        @Expose
        private String photo100;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getScreenName() {
            return screenName;
        }

        public void setScreenName(String screenName) {
            this.screenName = screenName;
        }

        public String getPhoto50() {
            return photo50;
        }

        public void setPhoto50(String photo50) {
            this.photo50 = photo50;
        }

        public String getPhoto100() {
            return photo100;
        }

        public void setPhoto100(String photo100) {
            this.photo100 = photo100;
        }
    }
}
