package com.belvefen.kduck.module.position.service;

import com.belvefen.kduck.service.ValueMap;
import java.util.Map;

/**
 * One user to put into an office when offices are added in a batch.
 */
public class PositionUserParam extends ValueMap {

    public PositionUserParam() {
    }

    public PositionUserParam(Map<String, Object> map) {
        super(map);
    }

    public String getUserId() {
        return super.getValueAsString("userId");
    }

    public String getUserName() {
        return super.getValueAsString("userName");
    }

    public String getOfficeType() {
        return super.getValueAsString("officeType");
    }

    public String getOfficeName() {
        return super.getValueAsString("officeName");
    }

}
