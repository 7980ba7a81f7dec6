/*
 * Gson model of a rating event sent to the server. The outer object names the event, and the
 * nested Data carries the star value, the optional review text and which prompt produced the
 * rating. Fields are marked @Expose, so they are also written when the Gson instance excludes
 * fields without that annotation.
 */
package welnetro.co.settings.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of POST crm: an event name ("en", e.g. "App Review") with its data.
 */
public class RateReviewRequestBean {

    @SerializedName("en")
    @Expose
    private String en;
    @SerializedName("data")
    @Expose
    private Data data;

    public String getEn() {
        return en;
    }

    public void setEn(String en) {
        this.en = en;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        /**
         * Boxed Integer, so a rating that was never set stays null rather than reading as 0.
         */
        @SerializedName("rate")
        @Expose
        private Integer rate;
        /**
         * Optional text; stays null when the user gave only a star value.
         */
        @SerializedName("review")
        @Expose
        private String review;
        /**
         * True when the rating came from the feedback dialog, false from the smiley prompt.
         */
        @SerializedName("dialogShown")
        @Expose
        private boolean dialogShown;

        public Integer getRate() {
            return rate;
        }

        public void setRate(Integer rate) {
            this.rate = rate;
        }

        public String getReview() {
            return review;
        }

        public void setReview(String review) {
            this.review = review;
        }

        public boolean isDialogShown() {
            return dialogShown;
        }

        /**
         * If this is never called, dialogShown is false, because it is a primitive.
         */
        public void setDialogShown(boolean dialogShown) {
            this.dialogShown = dialogShown;
        }
    }
}
