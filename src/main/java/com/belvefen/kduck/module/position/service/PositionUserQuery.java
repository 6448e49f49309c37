/*
 * Filter map for PositionUserService.listPositionUser. Only orgId has accessors here; other keys
 * come in through the map constructor.
 */
package com.belvefen.kduck.module.position.service;

import com.belvefen.kduck.service.ValueMap;
import java.util.Map;

/**
 * Parameters of the position-user list.
 */
public class PositionUserQuery extends ValueMap {

    public PositionUserQuery() {
    }

    public PositionUserQuery(Map<String, Object> map) {
        super(map);
    }

    public void setOrgId(String orgId) {
        super.setValue("orgId", orgId);
    }

    public String getOrgId() {
        return super.getValueAsString("orgId");
    }

}
