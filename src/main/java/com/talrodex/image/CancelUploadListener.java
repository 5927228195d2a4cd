/*
 * Single-method callback; UploadImageUtil's implementation closes the progress dialog and stops
 * the upload.
 */
package com.talrodex.image;

public interface CancelUploadListener {
    void cancelUpload();
}
