/*
 * Gson-mapped reply that wraps one string, content, inside a "response" object.
 */
package welnetro.co.socialinbox.common.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to inbox/mediasecure: protected media as a data URL ("data:<mime>;base64,<payload>").
 */
public class MediaSecureResponseBean {

    @SerializedName("response")
    @Expose
    private Response response;

    public Response getResponse() {
        return response;
    }

    public static class Response {
        /**
         * Kept as the whole data URL. To get the bytes, a caller has to take the part after the
         * first comma and Base64-decode it.
         */
        @SerializedName("content")
        @Expose
        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
