package com.belvefen.kduck.dao.query;

import com.belvefen.kduck.dao.definition.BeanDefDepository;

import java.util.Map;

/**
 * Builds one query from the caller's parameters. Each creator is a Spring bean, found by its class
 * or by its query code.
 */
public interface QueryCreator {

    QuerySupport createQuery(Map<String, Object> paramMap, BeanDefDepository depository);

    default String queryCode() {
        return getClass().getSimpleName();
    }
}
