/*
 * Single-method callback that UploadPicturesActivity uses to refresh its left and right button
 * labels.
 */
package com.talrodex.image;

public interface ImagePickerViewListener {
     void isShowUpload();
}
