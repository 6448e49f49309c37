package com.belvefen.kduck.dao;

/**
 * Chooses which attributes of a row are returned.
 */
public interface FieldFilter {

    boolean accept(String attrName);
}
