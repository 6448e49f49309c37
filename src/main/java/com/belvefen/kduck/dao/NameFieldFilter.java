/*
 * Accepts an attribute only if its name was passed in, compared exactly and case-sensitively.
 */
package com.belvefen.kduck.dao;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Returns only the named attributes.
 */
public class NameFieldFilter implements FieldFilter {

    private final Set<String> attrNames;

    public NameFieldFilter(String[] attrNames) {
        // Duplicate names collapse into the set.
        this.attrNames = new HashSet<>(Arrays.asList(attrNames));
    }

    @Override
    public boolean accept(String attrName) {
        return attrNames.contains(attrName);
    }
}
