/*
 * Gson-mapped reply for a conversation thread. Response holds the messages, the paging cursor and
 * the thread's archive state, and each Message carries its Sender and its Attachment list. Message
 * and Sender also have constructors that take values, so the same types can hold messages built on
 * the device next to parsed ones. Device-only fields are filled after parsing: senderChanged on
 * Message, and time, caption and bitmap on Attachment.
 */
package welnetro.co.socialinbox.common.model;

import android.graphics.Bitmap;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A conversation thread from POST inbox/view (type "conversation"), newest message first.
 */
public class InboxMessagesListBean {

    @SerializedName("response")
    @Expose
    private Response response;

    public Response getResponse() {
        return response;
    }

    public static class Response {
        /**
         * Starts empty rather than null, so a response with no "messages" key still gives a list
         * that can be iterated. A JSON null would replace it with null.
         */
        @SerializedName("messages")
        @Expose
        private List<Message> messages = new ArrayList<>();
        /** Cursor for the next (older) page; empty when there is none. */
        @SerializedName("next")
        @Expose
        private String next;
        /**
         * Primitive, so it reads as false when the key is missing.
         */
        @SerializedName("archive")
        @Expose
        private boolean archive;

        public List<Message> getMessages() {
            return messages;
        }

        public String getNext() {
            return next;
        }

        public boolean getArchive() {
            return archive;
        }
    }

    /**
     * senderChanged is worked out on the device (last message of a run from one sender) and is
     * not part of the JSON.
     */
    public static class Message {
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("message")
        @Expose
        private String message;
        @SerializedName("sticker")
        @Expose
        private String sticker;
        @SerializedName("createdOn")
        @Expose
        private String createdOn;
        @SerializedName("sender")
        @Expose
        private Sender sender;
        @SerializedName("attachments")
        @Expose
        private List<Attachment> attachments = new ArrayList<>();

        /**
         * Not set by Gson, so every parsed message starts with false until the device computes it.
         */
        private transient boolean senderChanged;

        /**
         * Gson uses this no-arg constructor when parsing, so the field initializers above run and
         * attachments defaults to an empty list.
         */
        public Message() {
        }

        /**
         * Builds a message without an id. attachments is stored as given, so passing null replaces
         * the empty default with null.
         */
        public Message(String message, String createdOn, Sender sender, List<Attachment> attachments) {
            this.message = message;
            this.createdOn = createdOn;
            this.sender = sender;
            this.attachments = attachments;
        }

        /**
         * Delegates to the four-argument constructor and then sets id, so id is the only field
         * that differs between the two constructors.
         */
        public Message(String id, String message, String createdOn, Sender sender, List<Attachment> attachments) {
            this(message, createdOn, sender, attachments);
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public String getMessage() {
            return message;
        }

        public String getSticker() {
            return sticker;
        }

        public String getCreatedOn() {
            return createdOn;
        }

        public Sender getSender() {
            return sender;
        }

        public List<Attachment> getAttachments() {
            return attachments;
        }

        public boolean isSenderChanged() {
            return senderChanged;
        }

        public void setSenderChanged(boolean senderChanged) {
            this.senderChanged = senderChanged;
        }
    }

    public static class Sender {
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("userName")
        @Expose
        private String userName;
        @SerializedName("userImage")
        @Expose
        private String userImage;

        /**
         * No-arg constructor for Gson. The three-argument one below fills the same fields from
         * values already on the device.
         */
        public Sender() {
        }

        public Sender(String id, String userName, String userImage) {
            this.id = id;
            this.userName = userName;
            this.userImage = userImage;
        }

        public String getId() {
            return id;
        }

        public String getUserImage() {
            return userImage;
        }
    }

    /**
     * Facebook sends mimeType and previewUrl, Twitter type ("photo", "video", "animated_gif").
     * time and caption are copied from the message on the device; bitmap holds decoded protected
     * media and is not part of the JSON.
     */
    public static class Attachment {
        /**
         * Depending on the network, either previewUrl and mimeType or type is filled, so code that
         * reads an attachment must expect the other fields to be null.
         */
        @SerializedName("url")
        @Expose
        private String url;
        @SerializedName("previewUrl")
        @Expose
        private String previewUrl;
        @SerializedName("mimeType")
        @Expose
        private String mimeType;
        @SerializedName("type")
        @Expose
        private String type;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("time")
        @Expose
        private String time;
        @SerializedName("caption")
        @Expose
        private String caption;

        /**
         * transient, so a Bitmap never goes into or comes out of JSON, and it stays null until it
         * is set.
         */
        private transient Bitmap bitmap;

        public String getUrl() {
            return url;
        }

        public String getPreviewUrl() {
            return previewUrl;
        }

        public String getMimeType() {
            return mimeType;
        }

        public String getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getCaption() {
            return caption;
        }

        public void setCaption(String caption) {
            this.caption = caption;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }
    }
}
