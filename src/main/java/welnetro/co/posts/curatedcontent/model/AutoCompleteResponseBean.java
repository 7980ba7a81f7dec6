/*
 * Gson target for the keyword suggestion reply: a status and message envelope around a response
 * object that holds the suggestion list. Each suggestion carries a display name and, for a Twitter
 * entry, a screen name and profile image URL. Every field is read-only once parsed, and any key
 * missing from the JSON stays null.
 */
package welnetro.co.posts.curatedcontent.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of suggestion/keyword.
 */
public class AutoCompleteResponseBean {

    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("response")
    @Expose
    private Response response;

    public Integer getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Response getResponse() {
        return response;
    }

    /**
     * Wrapper for the "response" object. It is null when the reply has no such key, so callers
     * must check it before reading suggestionData.
     */
    public static class Response {

        @SerializedName("suggestionData")
        @Expose
        private List<SuggestionDatum> suggestionData;

        public List<SuggestionDatum> getSuggestionData() {
            return suggestionData;
        }
    }

    /**
     * A topic (name) or a Twitter screen (twitterScreenName set).
     */
    public static class SuggestionDatum {

        /**
         * Filled for topic suggestions. For a Twitter entry it may be absent, and then it stays
         * null.
         */
        @SerializedName("name")
        @Expose
        private String name;
        /**
         * A non-null value is what separates a Twitter suggestion from a topic. When present,
         * twitterProfileImageUrl holds its avatar.
         */
        @SerializedName("twitterScreenName")
        @Expose
        private String twitterScreenName;
        @SerializedName("twitterProfileImageUrl")
        @Expose
        private String twitterProfileImageUrl;

        public String getName() {
            return name;
        }

        public String getTwitterScreenName() {
            return twitterScreenName;
        }

        public String getTwitterProfileImageUrl() {
            return twitterProfileImageUrl;
        }
    }
}
