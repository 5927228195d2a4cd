package com.talrodex.image.bean;

import java.io.Serializable;
import java.util.List;

public class ImageSet implements Serializable {

    public String name;
    public String path;
    public ImageItem cover;
    public List<ImageItem> imageItems;

    public ImageSet() {
    }

    /**
     * Two sets are equal when both path and name match ignoring case; an argument of another type
     * falls back to identity comparison.
     */
    @Override
    public boolean equals(Object o) {
        try {
            ImageSet other = (ImageSet) o;
            return this.path.equalsIgnoreCase(other.path) && this.name.equalsIgnoreCase(other.name);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return super.equals(o);
    }

}
