package welnetro.co.posts.original.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The type Meta data bean.
 */
public class MetaDataBean implements Serializable {
    /**
     * Serializable with no declared serialVersionUID, so the JVM derives the id from the class
     * shape. Adding, removing or retyping a field makes instances serialized earlier fail to read
     * back with InvalidClassException. Each field is null when its key is missing from the JSON.
     */
    @SerializedName("aspectRatio")
    @Expose
    private String aspectRatio;
    /**
     * Text, not a number, so nothing here parses or validates it. Callers that need arithmetic
     * must parse it themselves and handle input that does not parse.
     */
    @SerializedName("duration")
    @Expose
    private String duration;
    /**
     * An Integer field. A JSON value above 2,147,483,647 or with a fraction makes Gson throw
     * JsonSyntaxException and fails the whole parse.
     */
    @SerializedName("bitRate")
    @Expose
    private Integer bitRate;
    /**
     * Kept as text, for the same reason as duration.
     */
    @SerializedName("frameRate")
    @Expose
    private String frameRate;
    @SerializedName("videoCodec")
    @Expose
    private String videoCodec;
    /**
     * Width and height are boxed and may each be null. Unboxing either one without a check throws
     * NullPointerException, and any ratio taken from them also needs a non-zero height.
     */
    @SerializedName("width")
    @Expose
    private Integer width;
    @SerializedName("height")
    @Expose
    private Integer height;
    /**
     * The same int limit as bitRate. A larger count fails the parse.
     */
    @SerializedName("videoFrames")
    @Expose
    private Integer videoFrames;
    /**
     * A separate value from aspectRatio. This class keeps the two in separate fields and does not
     * derive one from the other.
     */
    @SerializedName("pixelAspectRatio")
    @Expose
    private String pixelAspectRatio;
    @SerializedName("channels")
    @Expose
    private Integer channels;
    /**
     * An Integer, so the largest size it can hold is 2,147,483,647. A larger JSON value makes Gson
     * throw JsonSyntaxException.
     */
    @SerializedName("size")
    @Expose
    private Integer size;
    @SerializedName("formatName")
    @Expose
    private String formatName;
    @SerializedName("audioCodec")
    @Expose
    private String audioCodec;
    @SerializedName("audioProfile")
    @Expose
    private String audioProfile;
    /**
     * An opaque string that is stored and returned as given.
     */
    @SerializedName("videoKey")
    @Expose
    private String videoKey;
    /**
     * Free text. Nothing here checks it against formatName or the codec fields.
     */
    @SerializedName("mimeType")
    @Expose
    private String mimeType;
    @SerializedName("videoTitle")
    @Expose
    private String videoTitle;
    @SerializedName("videoCategory")
    @Expose
    private String videoCategory;

    /**
     * Gets aspect ratio.
     *
     * @return the aspect ratio
     */
    public String getAspectRatio() {
        return aspectRatio;
    }

    /**
     * Sets aspect ratio.
     *
     * @param aspectRatio the aspect ratio
     */
    public void setAspectRatio(String aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    /**
     * Gets duration.
     *
     * @return the duration
     */
    public String getDuration() {
        return duration;
    }

    /**
     * Sets duration.
     *
     * @param duration the duration
     */
    public void setDuration(String duration) {
        this.duration = duration;
    }

    /**
     * Gets bit rate.
     *
     * @return the bit rate
     */
    public Integer getBitRate() {
        return bitRate;
    }

    /**
     * Sets bit rate.
     *
     * @param bitRate the bit rate
     */
    public void setBitRate(Integer bitRate) {
        this.bitRate = bitRate;
    }

    /**
     * Gets frame rate.
     *
     * @return the frame rate
     */
    public String getFrameRate() {
        return frameRate;
    }

    /**
     * Sets frame rate.
     *
     * @param frameRate the frame rate
     */
    public void setFrameRate(String frameRate) {
        this.frameRate = frameRate;
    }

    /**
     * Gets video codec.
     *
     * @return the video codec
     */
    public String getVideoCodec() {
        return videoCodec;
    }

    /**
     * Sets video codec.
     *
     * @param videoCodec the video codec
     */
    public void setVideoCodec(String videoCodec) {
        this.videoCodec = videoCodec;
    }

    /**
     * Gets width.
     *
     * @return the width
     */
    public Integer getWidth() {
        return width;
    }

    /**
     * Sets width.
     *
     * @param width the width
     */
    public void setWidth(Integer width) {
        this.width = width;
    }

    /**
     * Gets height.
     *
     * @return the height
     */
    public Integer getHeight() {
        return height;
    }

    /**
     * Sets height.
     *
     * @param height the height
     */
    public void setHeight(Integer height) {
        this.height = height;
    }

    /**
     * Gets video frames.
     *
     * @return the video frames
     */
    public Integer getVideoFrames() {
        return videoFrames;
    }

    /**
     * Sets video frames.
     *
     * @param videoFrames the video frames
     */
    public void setVideoFrames(Integer videoFrames) {
        this.videoFrames = videoFrames;
    }

    /**
     * Gets pixel aspect ratio.
     *
     * @return the pixel aspect ratio
     */
    public String getPixelAspectRatio() {
        return pixelAspectRatio;
    }

    /**
     * Sets pixel aspect ratio.
     *
     * @param pixelAspectRatio the pixel aspect ratio
     */
    public void setPixelAspectRatio(String pixelAspectRatio) {
        this.pixelAspectRatio = pixelAspectRatio;
    }

    /**
     * Gets channels.
     *
     * @return the channels
     */
    public Integer getChannels() {
        return channels;
    }

    /**
     * Sets channels.
     *
     * @param channels the channels
     */
    public void setChannels(Integer channels) {
        this.channels = channels;
    }

    /**
     * Gets size.
     *
     * @return the size
     */
    public Integer getSize() {
        return size;
    }

    /**
     * Sets size.
     *
     * @param size the size
     */
    public void setSize(Integer size) {
        this.size = size;
    }

    /**
     * Gets format name.
     *
     * @return the format name
     */
    public String getFormatName() {
        return formatName;
    }

    /**
     * Sets format name.
     *
     * @param formatName the format name
     */
    public void setFormatName(String formatName) {
        this.formatName = formatName;
    }

    /**
     * Gets audio codec.
     *
     * @return the audio codec
     */
    public String getAudioCodec() {
        return audioCodec;
    }

    /**
     * Sets audio codec.
     *
     * @param audioCodec the audio codec
     */
    public void setAudioCodec(String audioCodec) {
        this.audioCodec = audioCodec;
    }

    /**
     * Gets audio profile.
     *
     * @return the audio profile
     */
    public String getAudioProfile() {
        return audioProfile;
    }

    /**
     * Sets audio profile.
     *
     * @param audioProfile the audio profile
     */
    public void setAudioProfile(String audioProfile) {
        this.audioProfile = audioProfile;
    }

    /**
     * Gets video key.
     *
     * @return the video key
     */
    public String getVideoKey() {
        return videoKey;
    }

    /**
     * Sets video key.
     *
     * @param videoKey the video key
     */
    public void setVideoKey(String videoKey) {
        this.videoKey = videoKey;
    }

    /**
     * Gets mime type.
     *
     * @return the mime type
     */
    public String getMimeType() {
        return mimeType;
    }

    /**
     * Sets mime type.
     *
     * @param mimeType the mime type
     */
    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    /**
     * Gets video title.
     *
     * @return the video title
     */
    public String getVideoTitle() {
        return videoTitle;
    }

    /**
     * Sets video title.
     *
     * @param videoTitle the video title
     */
    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    /**
     * Gets video category.
     *
     * @return the video category
     */
    public String getVideoCategory() {
        return videoCategory;
    }

    /**
     * Sets video category.
     *
     * @param videoCategory the video category
     */
    public void setVideoCategory(String videoCategory) {
        this.videoCategory = videoCategory;
    }
}
