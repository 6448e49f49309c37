/*
 * Wraps a credential record as a ValueMap keyed by camelCase names. Each credential ties one login
 * name to an account through accountId, and carries its own type and state.
 */
package com.telrifen.ms.authentication.baseaccount.service;

import com.belvefen.kduck.service.ValueMap;

import java.util.Date;
import java.util.Map;

/**
 * A name an account logs in with (table ACCOUNT_CREDENTIAL): login name, phone or WeChat openId.
 */
public class AccountCredential extends ValueMap {

    /**
     * The state field holds STATE_ENABLE or STATE_DISABLE.
     */
    public static final Integer STATE_ENABLE = 1;
    public static final Integer STATE_DISABLE = 2;
    /**
     * credentialType takes one of these codes through setCredentialType. No getter exists here, so
     * reading it back goes through the underlying map under the key "credentialType".
     */
    public static final Integer CREDENTIALTYPE_LOGINNAME = 1;
    public static final Integer CREDENTIALTYPE_PHONE = 2;
    public static final Integer CREDENTIALTYPE_WXCP = 4;

    public AccountCredential() {
    }

    public AccountCredential(Map<String, Object> map) {
        super(map);
    }

    public String getCredentialId() {
        return getValueAsString("credentialId");
    }

    public void setCredentialId(String credentialId) {
        setValue("credentialId", credentialId);
    }

    public String getAccountId() {
        return getValueAsString("accountId");
    }

    public void setAccountId(String accountId) {
        setValue("accountId", accountId);
    }

    public String getCredentialName() {
        return getValueAsString("credentialName");
    }

    public void setCredentialName(String credentialName) {
        setValue("credentialName", credentialName);
    }

    public void setCredentialType(Integer credentialType) {
        setValue("credentialType", credentialType);
    }

    public Integer getState() {
        return getValueAsInteger("state");
    }

    public void setState(Integer state) {
        setValue("state", state);
    }

    public void setLastModifyTime(Date lastModifyTime) {
        setValue("lastModifyTime", lastModifyTime);
    }
}
