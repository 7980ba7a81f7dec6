/*
 * Gson reads a LinkedIn profile into this class. A picture URL is reached through profilePicture,
 * then displayImages, then elements, then identifiers, then identifier. Any level may be null when
 * the member has no photo or the field was not projected, so each step needs a check.
 */
package welnetro.co.accounts.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * LinkedIn GET /v2/me reply with the projection
 * (id,localizedFirstName,localizedLastName,vanityName,profilePicture(displayImage~:playableStreams)).
 * Element, Identifier and Paging are also used by ConnectLinkedinPageBean for logo images.
 */
public class LinkedInProfileBean {

    /**
     * The member id string; LinkedIn builds person URNs from it as urn:li:person:{id}.
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("localizedFirstName")
    @Expose
    private String localizedFirstName;
    @SerializedName("localizedLastName")
    @Expose
    private String localizedLastName;
    @SerializedName("vanityName")
    @Expose
    private String vanityName;
    /**
     * Null when the reply has no "profilePicture" object, so the whole picture chain starts with
     * this check.
     */
    @SerializedName("profilePicture")
    @Expose
    private ProfilePicture profilePicture;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLocalizedFirstName() {
        return localizedFirstName;
    }

    public void setLocalizedFirstName(String localizedFirstName) {
        this.localizedFirstName = localizedFirstName;
    }

    public String getLocalizedLastName() {
        return localizedLastName;
    }

    public void setLocalizedLastName(String localizedLastName) {
        this.localizedLastName = localizedLastName;
    }

    public String getVanityName() {
        return vanityName;
    }

    public void setVanityName(String vanityName) {
        this.vanityName = vanityName;
    }

    public ProfilePicture getProfilePicture() {
        return profilePicture;
    }

    public void setProfilePicture(ProfilePicture profilePicture) {
        this.profilePicture = profilePicture;
    }

    public static class ProfilePicture {

        /**
         * The image URN; the resolved images come under "displayImage~".
         */
        @SerializedName("displayImage")
        @Expose
        private String displayImage;
        /**
         * The tilde key is LinkedIn's decoration syntax: asking for displayImage~ in the
         * projection makes the API expand the URN into image data, which lands here.
         */
        @SerializedName("displayImage~")
        @Expose
        private DisplayImages displayImages;

        /**
         * Returns the URN, not a downloadable URL; the URLs come from getDisplayImages().
         */
        public String getDisplayImage() {
            return displayImage;
        }

        public void setDisplayImage(String displayImage) {
            this.displayImage = displayImage;
        }

        public DisplayImages getDisplayImages() {
            return displayImages;
        }

        public void setDisplayImages(DisplayImages displayImages) {
            this.displayImages = displayImages;
        }
    }

    public static class DisplayImages {

        /**
         * Null, not empty, when absent; there is one Element per rendition, so taking one needs a
         * size check before get(i).
         */
        @SerializedName("elements")
        @Expose
        private List<Element> elements = null;
        /**
         * Paging over the elements of this image, not over profiles.
         */
        @SerializedName("paging")
        @Expose
        private Paging paging;

        public List<Element> getElements() {
            return elements;
        }

        public void setElements(List<Element> elements) {
            this.elements = elements;
        }

        public Paging getPaging() {
            return paging;
        }

        public void setPaging(Paging paging) {
            this.paging = paging;
        }
    }

    /**
     * One rendition of an image; its identifiers hold the URLs.
     */
    public static class Element {

        /**
         * Null when absent; the first URL is identifiers.get(0).getIdentifier() once the null and
         * size checks pass.
         */
        @SerializedName("identifiers")
        @Expose
        private List<Identifier> identifiers = null;

        public List<Identifier> getIdentifiers() {
            return identifiers;
        }

        public void setIdentifiers(List<Identifier> identifiers) {
            this.identifiers = identifiers;
        }
    }

    /**
     * Only the identifier key is mapped; Gson ignores any other keys in each identifier object.
     */
    public static class Identifier {

        /**
         * The image URL.
         */
        @SerializedName("identifier")
        @Expose
        private String identifier;

        public String getIdentifier() {
            return identifier;
        }

        public void setIdentifier(String identifier) {
            this.identifier = identifier;
        }
    }

    /**
     * Both counters are boxed, so they stay null when LinkedIn leaves paging out.
     */
    public static class Paging {

        /**
         * count together with start marks a window: start 0 and count 4 covers elements 0 to 3.
         */
        @SerializedName("count")
        @Expose
        private Integer count;
        @SerializedName("start")
        @Expose
        private Integer start;

        public Integer getCount() {
            return count;
        }

        public void setCount(Integer count) {
            this.count = count;
        }

        public Integer getStart() {
            return start;
        }

        public void setStart(Integer start) {
            this.start = start;
        }
    }
}
