/*
 * Wraps an account record as a ValueMap. Every accessor reads or writes one map entry under a
 * camelCase key such as "accountId", and the Map constructor lets an existing map be viewed as an
 * Account.
 */
package com.telrifen.ms.authentication.baseaccount.service;

import com.belvefen.kduck.service.ValueMap;

import java.util.Map;

/**
 * A login account (table ACCOUNT); PASSWORD holds the BCrypt hash.
 */
public class Account extends ValueMap {

    /**
     * accountState holds one of these three codes and is read back through getAccountState as an
     * Integer.
     */
    public static final Integer ACCOUNT_STATE_ENABLED = 1;
    public static final Integer ACCOUNT_STATE_DISABLED = 2;
    public static final Integer ACCOUNT_STATE_LOCKING = 3;

    public Account() {
    }

    public Account(Map<String, Object> map) {
        super(map);
    }

    public String getAccountId() {
        return getValueAsString("accountId");
    }

    public void setAccountId(String accountId) {
        setValue("accountId", accountId);
    }

    public Integer getAccountState() {
        return getValueAsInteger("accountState");
    }

    public void setAccountState(Integer accountState) {
        setValue("accountState", accountState);
    }

    public String getUserId() {
        return getValueAsString("userId");
    }

    public String getPassword() {
        return getValueAsString("password");
    }

    public void setPhone(String phone) {
        setValue("phone", phone);
    }
}
