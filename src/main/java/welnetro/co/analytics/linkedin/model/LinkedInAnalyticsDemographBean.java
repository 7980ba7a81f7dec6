/*
 * Models the LinkedIn follower demographics reply that Gson parses: message, then a Response with
 * a reconnect flag and a FollowerDemograph holding four lists. Each list row pairs one label field
 * (function, country, range or type) with an Integer total, which matches the key and value shape
 * of FollowerDemoGraphBean. Any key missing from the JSON leaves its field null, so each level
 * from response down needs a check.
 */
package welnetro.co.analytics.linkedin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of GET analytics/linkedin/{loginId} with type=demographics.
 */
public class LinkedInAnalyticsDemographBean {

    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("response")
    @Expose
    private Response response;

    public String getMessage() {
        return message;
    }

    public Response getResponse() {
        return response;
    }

    public static class Response {

        @SerializedName("isReconnect")
        @Expose
        private Integer isReconnect;
        /**
         * Null when the JSON lacks followerDemograph, which makes all four lists unreachable;
         * check it before calling any list getter.
         */
        @SerializedName("followerDemograph")
        @Expose
        private FollowerDemograph followerDemograph;

        public Integer getIsReconnect() {
            return isReconnect;
        }

        public FollowerDemograph getFollowerDemograph() {
            return followerDemograph;
        }
    }

    public static class FollowerDemograph {

        /**
         * Each of the four lists stays null when its key is missing and is empty when the JSON
         * holds an empty array, so callers have to handle both cases before iterating.
         */
        @SerializedName("jobFunction")
        @Expose
        private List<JobFunction> jobFunction = null;
        @SerializedName("countries")
        @Expose
        private List<Country> countries = null;
        @SerializedName("companySize")
        @Expose
        private List<CompanySize> companySize = null;
        @SerializedName("employeeSeniority")
        @Expose
        private List<EmployeeSeniority> employeeSeniority = null;

        public List<JobFunction> getJobFunction() {
            return jobFunction;
        }

        public List<Country> getCountries() {
            return countries;
        }

        public List<CompanySize> getCompanySize() {
            return companySize;
        }

        public List<EmployeeSeniority> getEmployeeSeniority() {
            return employeeSeniority;
        }
    }

    public static class JobFunction {

        @SerializedName("function")
        @Expose
        private String function;
        /**
         * total is boxed in all four row types; a missing value comes back as null, and unboxing
         * it to sum or compare throws NullPointerException.
         */
        @SerializedName("total")
        @Expose
        private Integer total;

        public String getFunction() {
            return function;
        }

        public Integer getTotal() {
            return total;
        }
    }

    /**
     * country is a country code, e.g. "us".
     */
    public static class Country {

        @SerializedName("country")
        @Expose
        private String country;
        @SerializedName("total")
        @Expose
        private Integer total;

        public String getCountry() {
            return country;
        }

        public Integer getTotal() {
            return total;
        }
    }

    public static class CompanySize {

        /**
         * range arrives as a single string, so its bounds are not available as numbers here.
         */
        @SerializedName("range")
        @Expose
        private String range;
        @SerializedName("total")
        @Expose
        private Integer total;

        public String getRange() {
            return range;
        }

        public Integer getTotal() {
            return total;
        }
    }

    public static class EmployeeSeniority {

        @SerializedName("type")
        @Expose
        private String type;
        @SerializedName("total")
        @Expose
        private Integer total;

        public String getType() {
            return type;
        }

        public Integer getTotal() {
            return total;
        }
    }
}
