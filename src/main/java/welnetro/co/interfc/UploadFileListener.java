/*
 * Upload callbacks: integer progress updates, a file name when done, and errors.
 */
package welnetro.co.interfc;

public interface UploadFileListener {
    void onFileUploadProgress(int progress);
    void onFilesUploaded(String fileName);
    void onFileUploadError();
}
