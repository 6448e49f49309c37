package com.belvefen.module.registerinfo.service;

/**
 * Limits for one uploaded image, read from the registerImgSize dictionary: sizes in KB, width and
 * height in px (exact match), and whether the image must be present.
 */
public class ImgSize {
    private Integer maxSize;
    private Integer minSize;
    private Integer width;
    private Integer height;
    private boolean require;

    public Integer getMaxSize() {
        return maxSize;
    }

    public void setMaxSize(Integer maxSize) {
        this.maxSize = maxSize;
    }

    public Integer getMinSize() {
        return minSize;
    }

    public void setMinSize(Integer minSize) {
        this.minSize = minSize;
    }

    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public boolean isRequire() {
        return require;
    }

    public void setRequire(boolean require) {
        this.require = require;
    }
}
