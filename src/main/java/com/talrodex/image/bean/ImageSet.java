package com.talrodex.image.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;

public class ImageSet implements Serializable {

    public String name;
    public String path;
    public ImageItem cover;
    public List<ImageItem> imageItems;

    public ImageSet() {
    }

    /**
     * Two sets are equal when both path and name match ignoring case; null, or a set without path
     * or name, is unequal to any other; an argument of another type falls back to identity comparison.
     */
    @Override
    public boolean equals(Object o) {
        try {
            ImageSet other = (ImageSet) o;
            return this == other || other != null && this.path != null && this.name != null
                    && this.path.equalsIgnoreCase(other.path) && this.name.equalsIgnoreCase(other.name);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return super.equals(o);
    }

    /** Matches equals: the path and name ignoring case. */
    @Override
    public int hashCode() {
        return (path == null ? 0 : path.toLowerCase(Locale.ROOT).hashCode()) * 31 + (name == null ? 0 : name.toLowerCase(Locale.ROOT).hashCode());
    }

}
