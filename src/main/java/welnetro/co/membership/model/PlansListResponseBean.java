/*
 * Gson maps the plan-list reply into nested beans. The Response holds one CurrentPlan and a list
 * of PraposedPlan, and each PraposedPlan holds a name plus a Y and an M object under the
 * single-letter keys. CurrentPlan, Y and M repeat the membershipId, planName, price and summary
 * fields with no shared supertype, so display code has to read each type separately. Nothing is
 * defaulted, so absent keys leave objects and lists null at every level. Key spellings such as
 * praposedPlans and palnType must match the server's exactly for Gson to fill the fields.
 */
package welnetro.co.membership.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of GET membership/plan/list: the current plan and the plans offered, each offered plan
 * with a yearly ("Y") and/or monthly ("M") variant.
 */
public class PlansListResponseBean {

    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Null when the key is missing, in which case neither plan section can be reached.
     */
    @SerializedName("response")
    @Expose
    private Response response;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    public static class Response {
        @SerializedName("currentPlan")
        @Expose
        private CurrentPlan currentPlan;
        /**
         * Explicitly null rather than an empty list, so a reply without offered plans gives null
         * here and iterating needs a check first.
         */
        @SerializedName("praposedPlans")
        @Expose
        private List<PraposedPlan> praposedPlans = null;

        public CurrentPlan getCurrentPlan() {
            return currentPlan;
        }

        public void setCurrentPlan(CurrentPlan currentPlan) {
            this.currentPlan = currentPlan;
        }

        public List<PraposedPlan> getPraposedPlans() {
            return praposedPlans;
        }

        public void setPraposedPlans(List<PraposedPlan> praposedPlans) {
            this.praposedPlans = praposedPlans;
        }
    }

    public static class CurrentPlan {
        /**
         * "Y" yearly or "M" monthly.
         */
        @SerializedName("palnType")
        @Expose
        private String palnType;
        /**
         * Boxed; null when absent, so unboxing it directly would throw.
         */
        @SerializedName("membershipId")
        @Expose
        private Integer membershipId;
        @SerializedName("planName")
        @Expose
        private String planName;
        /**
         * As sent (e.g. 29 or 9.99); shown with String.valueOf.
         */
        @SerializedName("price")
        @Expose
        private Number price;
        /**
         * Feature lines of the plan.
         */
        @SerializedName("summary")
        @Expose
        private List<String> summary = null;

        /**
         * Compared as text; a null or unexpected value matches neither period.
         */
        public String getPalnType() {
            return palnType;
        }

        public void setPalnType(String palnType) {
            this.palnType = palnType;
        }

        public Integer getMembershipId() {
            return membershipId;
        }

        public void setMembershipId(Integer membershipId) {
            this.membershipId = membershipId;
        }

        public String getPlanName() {
            return planName;
        }

        public void setPlanName(String planName) {
            this.planName = planName;
        }

        /**
         * Declared as Number rather than Double. With Gson's default number handling,
         * String.valueOf then shows a whole price like 29 as "29" instead of "29.0".
         */
        public Number getPrice() {
            return price;
        }

        public void setPrice(Number price) {
            this.price = price;
        }

        /**
         * May be null; PlanFeatureAdapter treats a null list as zero rows, so it can be passed
         * straight in.
         */
        public List<String> getSummary() {
            return summary;
        }

        public void setSummary(List<String> summary) {
            this.summary = summary;
        }
    }

    public static class PraposedPlan {
        @SerializedName("planName")
        @Expose
        private String planName;
        /**
         * Either variant may be null when the plan lacks that period, so check each one before
         * reading its price or id.
         */
        @SerializedName("Y")
        @Expose
        private Y y;
        @SerializedName("M")
        @Expose
        private M m;

        public String getPlanName() {
            return planName;
        }

        public void setPlanName(String planName) {
            this.planName = planName;
        }

        /**
         * Gson fills the fields directly, not through these accessors, so renaming getY or getM
         * does not affect parsing.
         */
        public Y getY() {
            return y;
        }

        public void setY(Y y) {
            this.y = y;
        }

        public M getM() {
            return m;
        }

        public void setM(M m) {
            this.m = m;
        }
    }

    /**
     * Monthly variant of an offered plan.
     */
    public static class M {
        /**
         * Boxed like the other ids; a missing key leaves null.
         */
        @SerializedName("membershipId")
        @Expose
        private Integer membershipId;
        @SerializedName("planName")
        @Expose
        private String planName;
        /**
         * As sent (e.g. 29 or 9.99); shown with String.valueOf.
         */
        @SerializedName("price")
        @Expose
        private Number price;
        /**
         * Feature lines of the plan.
         */
        @SerializedName("summary")
        @Expose
        private List<String> summary = null;

        public Integer getMembershipId() {
            return membershipId;
        }

        public void setMembershipId(Integer membershipId) {
            this.membershipId = membershipId;
        }

        public String getPlanName() {
            return planName;
        }

        public void setPlanName(String planName) {
            this.planName = planName;
        }

        /**
         * Uses the same Number handling as CurrentPlan: for 9.99 String.valueOf gives "9.99", and
         * for 29 it gives "29".
         */
        public Number getPrice() {
            return price;
        }

        public void setPrice(Number price) {
            this.price = price;
        }

        /**
         * Null when absent; an empty JSON array gives an empty list instead.
         */
        public List<String> getSummary() {
            return summary;
        }

        public void setSummary(List<String> summary) {
            this.summary = summary;
        }
    }

    /**
     * Yearly variant of an offered plan.
     */
    public static class Y {
        @SerializedName("membershipId")
        @Expose
        private Integer membershipId;
        @SerializedName("planName")
        @Expose
        private String planName;
        /**
         * As sent (e.g. 29 or 9.99); shown with String.valueOf.
         */
        @SerializedName("price")
        @Expose
        private Number price;
        /**
         * Feature lines of the plan.
         */
        @SerializedName("summary")
        @Expose
        private List<String> summary = null;
        /**
         * Membership id of the matching monthly plan, used for the trial.
         */
        @SerializedName("monthlyPlanId")
        @Expose
        private Integer monthlyPlanId;

        public Integer getMembershipId() {
            return membershipId;
        }

        public void setMembershipId(Integer membershipId) {
            this.membershipId = membershipId;
        }

        public String getPlanName() {
            return planName;
        }

        public void setPlanName(String planName) {
            this.planName = planName;
        }

        public Number getPrice() {
            return price;
        }

        public void setPrice(Number price) {
            this.price = price;
        }

        public List<String> getSummary() {
            return summary;
        }

        public void setSummary(List<String> summary) {
            this.summary = summary;
        }

        /**
         * Only the yearly variant has this field, so the link runs from Y to an M id and never
         * back. It is null when the key is missing.
         */
        public Integer getMonthlyPlanId() {
            return monthlyPlanId;
        }

        public void setMonthlyPlanId(Integer monthlyPlanId) {
            this.monthlyPlanId = monthlyPlanId;
        }
    }
}
