/*
 * Wraps a k_organization_user row as a map. Getters read orgUserId, orgId, userId, userType and
 * orderNum by key. orderNum is the only field that has a setter here.
 */
package com.belvefen.kduck.module.organization.service;

import com.belvefen.kduck.service.ValueMap;
import java.util.Map;

/**
 * A user's link to an organization (k_organization_user); userType 1 member, 2 administrator.
 */
public class OrgUser extends ValueMap {

    public OrgUser() {
    }

    public OrgUser(Map<String, Object> map) {
        super(map);
    }

    public String getOrgUserId() {
        return super.getValueAsString("orgUserId");
    }

    public String getOrgId() {
        return super.getValueAsString("orgId");
    }

    public String getUserId() {
        return super.getValueAsString("userId");
    }

    public Integer getUserType() {
        return super.getValueAsInteger("userType");
    }

    /**
     * Changes only the order value in the map; the link's ids and type stay as loaded.
     */
    public void setOrderNum(Integer orderNum) {
        super.setValue("orderNum", orderNum);
    }

    public Integer getOrderNum() {
        return super.getValueAsInteger("orderNum");
    }

}
