package com.belvefen.kduck.module.orguseraccount.service;

import com.belvefen.kduck.service.ValueMap;
import java.util.Map;

/**
 * A user with their organization link and account.
 */
public class OrgUserAccount extends ValueMap {

    public OrgUserAccount() {
    }

    public OrgUserAccount(Map<String, Object> map) {
        super(map);
    }

}
