/*
 * Gson-mapped reply for a question thread. Response holds one Question, its Answer list and the
 * thread's archive flag, and both Question and Answer point at a Sender with a name and an image.
 * Question only has getters, while Answer and Sender have setters for every field, so an answer
 * can be built or changed on the device and kept next to parsed ones.
 */
package welnetro.co.socialinbox.common.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A GMB question with its answers from POST inbox/view (type "question").
 */
public class QuestAnsResponseBean {

    @SerializedName("response")
    @Expose
    private Response response;

    public Response getResponse() {
        return response;
    }

    public static class Response {
        /**
         * Null when the "question" key is missing, whereas the answer list defaults to empty.
         */
        @SerializedName("question")
        @Expose
        private Question question;
        @SerializedName("answer")
        @Expose
        private List<Answer> answer = new ArrayList<>();
        /**
         * Primitive, so it reads as false when the key is missing.
         */
        @SerializedName("isArchive")
        @Expose
        private boolean isArchive;

        public Question getQuestion() {
            return question;
        }

        public List<Answer> getAnswer() {
            return answer;
        }

        public boolean getIsArchive() {
            return isArchive;
        }
    }

    public static class Question {
        /**
         * The JSON key is "messages", but it holds one string, the question text. Answer uses the
         * same key for its own text.
         */
        @SerializedName("messages")
        @Expose
        private String messages;
        @SerializedName("createdOn")
        @Expose
        private String createdOn;
        @SerializedName("sender")
        @Expose
        private Sender sender;

        public String getMessages() {
            return messages;
        }

        public String getCreatedOn() {
            return createdOn;
        }

        public Sender getSender() {
            return sender;
        }
    }

    /**
     * isEdit is true for the page's own answer, which can be edited and deleted.
     */
    public static class Answer {
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("type")
        @Expose
        private String type;
        @SerializedName("messages")
        @Expose
        private String messages;
        @SerializedName("createdOn")
        @Expose
        private String createdOn;
        /**
         * Primitive, so a missing key reads as false and the answer is treated as not editable.
         */
        @SerializedName("isEdit")
        @Expose
        private boolean isEdit;
        @SerializedName("sender")
        @Expose
        private Sender sender;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * type can be set but is never read through this class.
         */
        public void setType(String type) {
            this.type = type;
        }

        public String getMessages() {
            return messages;
        }

        public void setMessages(String messages) {
            this.messages = messages;
        }

        public String getCreatedOn() {
            return createdOn;
        }

        public void setCreatedOn(String createdOn) {
            this.createdOn = createdOn;
        }

        public boolean getIsEdit() {
            return isEdit;
        }

        public void setIsEdit(boolean isEdit) {
            this.isEdit = isEdit;
        }

        public Sender getSender() {
            return sender;
        }

        public void setSender(Sender sender) {
            this.sender = sender;
        }
    }

    /**
     * A separate Sender from the ones in the other inbox beans: it has only userName and
     * userImage, and no id.
     */
    public static class Sender {
        @SerializedName("userName")
        @Expose
        private String userName;
        @SerializedName("userImage")
        @Expose
        private String userImage;

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserImage() {
            return userImage;
        }

        public void setUserImage(String userImage) {
            this.userImage = userImage;
        }
    }
}
