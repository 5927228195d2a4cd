/*
 * Supplies media items by delivering them to the given load listener.
 */
package com.talrodex.image.data;

public interface DataSource {

    void provideMediaItems(OnImagesLoadedListener loadedListener);

}
