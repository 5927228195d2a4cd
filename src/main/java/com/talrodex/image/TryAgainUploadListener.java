/*
 * Single-method callback; UploadImageUtil's implementation restarts the upload from the progress
 * dialog.
 */
package com.talrodex.image;

public interface TryAgainUploadListener {
    void tryAgainUpload();
}
