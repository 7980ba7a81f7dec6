/*
 * Gson-mapped model of a JSON response whose root holds a list of elements, each with role, state
 * and assignee strings plus an expanded organizational target. The target carries an id, two names
 * and a logo, and the logo's "original~" expansion reuses the element and paging types of
 * LinkedInProfileBean. Several JSON keys end in "~", so SerializedName maps them onto plain Java
 * field names. The Expose annotations only take effect when the Gson instance is built to exclude
 * fields without them.
 */
package welnetro.co.accounts.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Root object; elements starts as null, so it stays null rather than becoming an empty list when
 * the JSON has no "elements" key.
 */
public class ConnectLinkedinPageBean {

    @SerializedName("elements")
    @Expose
    private List<Element> elements = null;

    public List<Element> getElements() {
        return elements;
    }

    public void setElements(List<Element> elements) {
        this.elements = elements;
    }

    /**
     * One entry of the root list; "roleAssignee~" is read into a String field, so Gson only fills
     * it when that key holds a JSON string.
     */
    public class Element {

        @SerializedName("roleAssignee~")
        @Expose
        private String roleAssignee;
        @SerializedName("role")
        @Expose
        private String role;
        @SerializedName("state")
        @Expose
        private String state;
        /**
         * The "organizationalTarget~" key holds a nested object, which Gson reads into
         * OrganizationalTargetJson.
         */
        @SerializedName("organizationalTarget~")
        @Expose
        private OrganizationalTargetJson organizationalTarget;

        public OrganizationalTargetJson getOrganizationalTarget() {
            return organizationalTarget;
        }

        public void setOrganizationalTarget(OrganizationalTargetJson organizationalTarget) {
            this.organizationalTarget = organizationalTarget;
        }

        public String getRole() {
            return role;
        }

        public void setRole(String role) {
            this.role = role;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getRoleAssignee() {
            return roleAssignee;
        }

        public void setRoleAssignee(String roleAssignee) {
            this.roleAssignee = roleAssignee;
        }

    }

    /**
     * Nested target object; id is an Integer, so it is null when the key is absent rather than
     * defaulting to zero.
     */
    public class OrganizationalTargetJson {

        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("logoV2")
        @Expose
        private LogoV2 logoV2;
        @SerializedName("vanityName")
        @Expose
        private String vanityName;
        @SerializedName("localizedName")
        @Expose
        private String localizedName;

        public String getVanityName() {
            return vanityName;
        }

        public void setVanityName(String vanityName) {
            this.vanityName = vanityName;
        }

        public String getLocalizedName() {
            return localizedName;
        }

        public void setLocalizedName(String localizedName) {
            this.localizedName = localizedName;
        }

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public LogoV2 getLogoV2() {
            return logoV2;
        }

        public void setLogoV2(LogoV2 logoV2) {
            this.logoV2 = logoV2;
        }

    }

    /**
     * Holds the "original~" expansion of a logo, reusing LinkedInProfileBean's Element and Paging
     * types instead of declaring its own.
     */
    public class Originals {

        @SerializedName("elements")
        @Expose
        private List<LinkedInProfileBean.Element> elements = null;
        @SerializedName("paging")
        @Expose
        private LinkedInProfileBean.Paging paging;

        public List<LinkedInProfileBean.Element> getElements() {
            return elements;
        }

        public void setElements(List<LinkedInProfileBean.Element> elements) {
            this.elements = elements;
        }

        public LinkedInProfileBean.Paging getPaging() {
            return paging;
        }

        public void setPaging(LinkedInProfileBean.Paging paging) {
            this.paging = paging;
        }

    }

    /**
     * "original" and "original~" are distinct JSON keys, so the plain string and the expanded
     * Originals object land in separate fields.
     */
    public class LogoV2 {

        @SerializedName("original")
        @Expose
        private String original;
        @SerializedName("original~")
        @Expose
        private Originals originals;

        public String getOriginal() {
            return original;
        }

        public void setOriginal(String original) {
            this.original = original;
        }

        public Originals getOriginals() {
            return originals;
        }

        public void setOriginals(Originals originals) {
            this.originals = originals;
        }

    }
}
