/*
 * Gson model of one Pinterest board: id, name and url as strings, plus a nested image object that
 * maps only the "60x60" size, which has its own url, width and height.
 */
package welnetro.co.accounts.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One board of the Pinterest "my boards" reply (fields id, name, url, image).
 */
public class PinterestBoardListBean {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("url")
    @Expose
    private String url;
    /**
     * Null when the reply has no image, so reading the thumbnail through
     * getImage().get60x60().getUrl() needs a null check at each step.
     */
    @SerializedName("image")
    @Expose
    private Image image;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public static class Image {

        @SerializedName("60x60")
        @Expose
        private ImageSize size60x60;

        public ImageSize get60x60() {
            return size60x60;
        }

        public void set60x60(ImageSize size60x60) {
            this.size60x60 = size60x60;
        }
    }

    public static class ImageSize {

        @SerializedName("url")
        @Expose
        private String url;
        /**
         * Width and height are boxed Integer, so a missing value stays null rather than becoming
         * 0.
         */
        @SerializedName("width")
        @Expose
        private Integer width;
        @SerializedName("height")
        @Expose
        private Integer height;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public Integer getWidth() {
            return width;
        }

        public void setWidth(Integer width) {
            this.width = width;
        }

        public Integer getHeight() {
            return height;
        }

        public void setHeight(Integer height) {
            this.height = height;
        }
    }
}
