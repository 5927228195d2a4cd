/*
 * Callback that receives the loaded media as a list of ImageSet.
 */
package com.talrodex.image.data;

import com.talrodex.image.bean.ImageSet;

import java.util.List;

public interface OnImagesLoadedListener {
    void onImagesLoaded(List<ImageSet> imageSets);
}
