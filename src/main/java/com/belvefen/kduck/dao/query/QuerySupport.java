package com.belvefen.kduck.dao.query;

import com.belvefen.kduck.dao.definition.BeanFieldDef;

import java.util.Map;

/**
 * A built query: SQL with named parameters (:name), their values, and the fields its result
 * labels come from (lower-case label to field), whose converters apply on read.
 */
public interface QuerySupport {

    String getSql();

    Map<String, Object> getParams();

    Map<String, BeanFieldDef> getFieldDefs();
}
