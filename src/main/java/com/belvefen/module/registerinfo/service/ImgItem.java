package com.belvefen.module.registerinfo.service;

/**
 * One image expected in the import zip: the register key it fills, its file-name prefix, its
 * display name and its limits (none, and not required, without an ImgSize).
 */
public class ImgItem {
    private final String key;
    private final String prefix;
    private final String name;
    private final ImgSize imgSize;

    public ImgItem(String key, String prefix, String name, ImgSize imgSize) {
        this.key = key;
        this.prefix = prefix;
        this.name = name;
        this.imgSize = imgSize;
    }

    public String getKey() {
        return key;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getName() {
        return name;
    }

    public Integer getMaxSize() {
        return imgSize == null ? null : imgSize.getMaxSize();
    }

    public Integer getMinSize() {
        return imgSize == null ? null : imgSize.getMinSize();
    }

    public Integer getWidth() {
        return imgSize == null ? null : imgSize.getWidth();
    }

    public Integer getHeight() {
        return imgSize == null ? null : imgSize.getHeight();
    }

    public boolean isRequire() {
        return imgSize != null && imgSize.isRequire();
    }
}
