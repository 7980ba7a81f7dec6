/*
 * Holds a parsed video metadata reply: one MetaDataBean, the same type
 * UploadMediaRequestBean.Medium carries, and a list of thumbnail URLs, each null if its key is
 * missing.
 */
package welnetro.co.posts.original.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the media host's /metadata for one uploaded video.
 */
public class VideoMetadataResponseBean {

    @SerializedName("metadata")
    @Expose
    private MetaDataBean metadata;
    @SerializedName("thumbnails")
    @Expose
    private List<String> thumbnails;

    public MetaDataBean getMetadata() {
        return metadata;
    }

    public List<String> getThumbnails() {
        return thumbnails;
    }
}
