/*
 * Wraps a k_position_user row as a map: one office within a position, the user who holds it, its
 * order and office details. userName, officeName, createUserId and orgPathName can only be set
 * here. orgId can only be read, so its value must come in through the map constructor.
 */
package com.belvefen.kduck.module.position.service;

import com.belvefen.kduck.service.ValueMap;
import java.util.Map;

/**
 * An office of a position (k_position_user) and the user holding it; officeType "1" is the main office.
 */
public class PositionUser extends ValueMap {

    public PositionUser() {
    }

    public PositionUser(Map<String, Object> map) {
        super(map);
    }

    public void setPositionUserId(String positionUserId) {
        super.setValue("positionUserId", positionUserId);
    }

    public String getPositionUserId() {
        return super.getValueAsString("positionUserId");
    }

    public void setPositionId(String positionId) {
        super.setValue("positionId", positionId);
    }

    public String getPositionId() {
        return super.getValueAsString("positionId");
    }

    public void setUserId(String userId) {
        super.setValue("userId", userId);
    }

    public String getUserId() {
        return super.getValueAsString("userId");
    }

    public void setUserName(String userName) {
        super.setValue("userName", userName);
    }

    public void setOrderNum(Integer orderNum) {
        super.setValue("orderNum", orderNum);
    }

    public Integer getOrderNum() {
        return super.getValueAsInteger("orderNum");
    }

    public void setOfficeName(String officeName) {
        super.setValue("officeName", officeName);
    }

    /**
     * A string, so the main office is the text "1", not an integer.
     */
    public void setOfficeType(String officeType) {
        super.setValue("officeType", officeType);
    }

    public String getOfficeType() {
        return super.getValueAsString("officeType");
    }

    public void setCreateUserId(String createUserId) {
        super.setValue("createUserId", createUserId);
    }

    /**
     * There is no setter, so this value is present only when the map passed to the constructor
     * holds orgId.
     */
    public String getOrgId() {
        return super.getValueAsString("orgId");
    }

    public void setOrgPathName(String orgPathName) {
        super.setValue("orgPathName", orgPathName);
    }

}
