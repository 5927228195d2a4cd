/*
 * One gallery picture, known only by its public file path, which callers set directly.
 */
package com.talrodex.image.bean;

import java.io.Serializable;

/**
 * 相册中的一张图片
 */
public class ImageItem implements Serializable {

    public String path;

    public ImageItem() {
    }
}
