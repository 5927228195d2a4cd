/*
 * Single-method callback; UploadImageUtil's implementation closes the progress dialog and reports
 * uploaded paths.
 */
package com.talrodex.image;

public interface CompleteUploadListener {
    void complete();
}
