/*
 * Mutable holder for one image in the post composer, tracking where the image comes from and how
 * far its upload has gone. A local file starts with the boolean-only constructor and gets file,
 * type, extension and name through setters, then fileUrl once uploaded. An image already online
 * starts with its URL through the second constructor. Both flags can change later, so callers read
 * isLocalFile and isPreviewImage at the time they act rather than trusting the constructor.
 */
package welnetro.co.posts.original.model;

import java.io.File;

/**
 * One image chosen for a post.
 * localFile is true for a picked or captured file that still has to be uploaded (file,
 * fileName = S3 key); fileUrl is its URL once uploaded, or the URL of an image already
 * online. previewImage marks an image taken from a link preview.
 */
public class MultipleImagesBean {

    private File file;
    private String fileType;
    private String fileExtension;
    private String fileName;
    private String fileUrl;
    /**
     * Set and read only through its accessors, and never derived from file here, so it is null
     * until a caller fills it.
     */
    private String encodedBitmap;
    private boolean localFile;
    private boolean previewImage;

    /**
     * Leaves every other field null and previewImage false, so file and fileName must be set
     * before the image can be uploaded.
     */
    public MultipleImagesBean(boolean localFile) {
        this.localFile = localFile;
    }

    /**
     * For an image that already has a URL. file stays null, so localFile should be false here
     * unless a file is attached later.
     */
    public MultipleImagesBean(String fileUrl, boolean localFile, boolean previewImage) {
        this.fileUrl = fileUrl;
        this.localFile = localFile;
        this.previewImage = previewImage;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getFileExtension() {
        return fileExtension;
    }

    public void setFileExtension(String fileExtension) {
        this.fileExtension = fileExtension;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    /**
     * Filling this after upload does not clear localFile. The caller decides whether to set the
     * flag as well.
     */
    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getEncodedBitmap() {
        return encodedBitmap;
    }

    public void setEncodedBitmap(String encodedBitmap) {
        this.encodedBitmap = encodedBitmap;
    }

    public boolean isLocalFile() {
        return localFile;
    }

    public void setLocalFile(boolean localFile) {
        this.localFile = localFile;
    }

    public boolean isPreviewImage() {
        return previewImage;
    }

    public void setPreviewImage(boolean previewImage) {
        this.previewImage = previewImage;
    }
}
