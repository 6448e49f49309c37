/*
 * Gives typed access to one sync-log row kept in a ValueMap. The string constants are the map
 * keys, and each accessor reads or writes one key, converting through the ValueMap helpers. The
 * same keys are the parameter names the listing query binds to its columns.
 */
package com.belvefen.module.synclog.service;

import com.belvefen.kduck.service.ValueMap;

import java.util.Date;
import java.util.Map;

public class SyncLog extends ValueMap {
    /**
     * Keys are camelCase names; SyncLogQuery maps each one to an upper-case column such as
     * SYNC_START_TIME.
     */
    public static final String ID = "id";
    public static final String SYNC_TYPE = "syncType";
    public static final String SYNC_START_TIME = "syncStartTime";
    public static final String SYNC_END_TIME = "syncEndTime";
    public static final String STATE = "state";

    public SyncLog() {
    }

    /**
     * Copies every entry of the given map into this one. A null argument yields an empty log
     * instead of failing.
     */
    public SyncLog(ValueMap valueMap) {
        if (valueMap != null) {
            super.putAll(valueMap);
        }
    }

    /**
     * Unlike the ValueMap overload, this constructor passes its argument to the superclass without
     * a null check.
     */
    public SyncLog(Map<String, Object> map) {
        super(map);
    }

    public void setId(String id) {
        super.setValue(ID, id);
    }

    public String getId() {
        return super.getValueAsString(ID);
    }

    public void setSyncType(String syncType) {
        super.setValue(SYNC_TYPE, syncType);
    }

    public String getSyncType() {
        return super.getValueAsString(SYNC_TYPE);
    }

    public void setSyncStartTime(Date syncStartTime) {
        super.setValue(SYNC_START_TIME, syncStartTime);
    }

    public Date getSyncStartTime() {
        return super.getValueAsDate(SYNC_START_TIME);
    }

    public void setSyncEndTime(Date syncEndTime) {
        super.setValue(SYNC_END_TIME, syncEndTime);
    }

    public Date getSyncEndTime() {
        return super.getValueAsDate(SYNC_END_TIME);
    }

    public void setState(Integer state) {
        super.setValue(STATE, state);
    }

    public Integer getState() {
        return super.getValueAsInteger(STATE);
    }

}
