/*
 * Carries filter values for OrgUserAccountService.listOrgUserAccount. Each setter stores under the
 * key that one of the service's conditions reads; for example, excludeUserIds feeds the NOT_IN on
 * USER_ID.
 */
package com.belvefen.kduck.module.orguseraccount.service;

import com.belvefen.kduck.service.ValueMap;
import java.util.Map;

/**
 * Parameters of the user-account list: orgId, orgUserType, excludeUserIds, forPostType.
 */
public class OrgUserAccountQuery extends ValueMap {

    public OrgUserAccountQuery() {
    }

    public OrgUserAccountQuery(Map<String, Object> map) {
        super(map);
    }

    public void setOrgId(String orgId) {
        super.setValue("orgId", orgId);
    }

    /**
     * Takes a primitive int, so this setter cannot store null.
     */
    public void setOrgUserType(int orgUserType) {
        super.setValue("orgUserType", orgUserType);
    }

    public void setExcludeUserIds(String[] excludeUserIds) {
        super.setValue("excludeUserIds", excludeUserIds);
    }
}
