/*
 * Routes each connection request to a named pool by a per-thread name, and falls back to default
 * when the thread has set none. The name-to-pool map is static, so the last constructed switch
 * defines it, and BeanDefDepository reads it through dataSources.
 */
package com.belvefen.kduck.dao.datasource;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.jdbc.datasource.lookup.AbstractRoutingDataSource;

/**
 * Chooses, for the current thread, which named data source the framework's statements run on.
 * "default" is the program's own database; others come from kduck.datasource.&lt;name&gt;.* settings.
 */
public final class DataSourceSwitch extends AbstractRoutingDataSource {

    public static final String DEFAULT = "default";

    private static final ThreadLocal<String> CURRENT = new ThreadLocal<>();

    private static final Map<String, DataSource> DATA_SOURCES = new LinkedHashMap<>();

    DataSourceSwitch(Map<String, DataSource> dataSources) {
        DATA_SOURCES.clear();
        DATA_SOURCES.putAll(dataSources);
        setTargetDataSources(new LinkedHashMap<>(dataSources));
        setDefaultTargetDataSource(dataSources.get(DEFAULT));
    }

    public static void switchByName(String name) {
        // Unknown names are refused here, so the thread never holds a key the router cannot
        // resolve.
        if (!DATA_SOURCES.containsKey(name)) {
            throw new IllegalArgumentException("no data source named " + name);
        }
        CURRENT.set(name);
    }

    public static void resetDefault() {
        // Removing the value, rather than setting default, leaves a pooled thread with no stale
        // choice.
        CURRENT.remove();
    }

    public static Map<String, DataSource> dataSources() {
        return DATA_SOURCES;
    }

    @Override
    protected Object determineCurrentLookupKey() {
        String name = CURRENT.get();
        return name == null ? DEFAULT : name;
    }
}
