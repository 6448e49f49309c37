/*
 * Filters a field list by attribute name, ignoring case, keeping or dropping the named fields.
 * Both methods return new lists in the input order and leave the given list unchanged.
 */
package com.belvefen.kduck.utils;

import com.belvefen.kduck.dao.definition.BeanFieldDef;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Picks fields of an entity by attribute name, ignoring case.
 */
public final class BeanDefUtils {

    private BeanDefUtils() {
    }

    public static List<BeanFieldDef> includeField(List<BeanFieldDef> fields, String... attrNames) {
        return fields.stream().filter(f -> named(f, attrNames)).collect(Collectors.toList());
    }

    public static List<BeanFieldDef> excludeField(List<BeanFieldDef> fields, String... attrNames) {
        return fields.stream().filter(f -> !named(f, attrNames)).collect(Collectors.toList());
    }

    private static boolean named(BeanFieldDef field, String[] attrNames) {
        // With no names given nothing matches, so includeField returns an empty list and
        // excludeField a copy of every field.
        return Arrays.stream(attrNames).anyMatch(field.getAttrName()::equalsIgnoreCase);
    }
}
