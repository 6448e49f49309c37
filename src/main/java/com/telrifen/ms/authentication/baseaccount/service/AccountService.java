/*
 * Reads an Account by account id or by user id, and writes one back.
 */
package com.telrifen.ms.authentication.baseaccount.service;

public interface AccountService {

    Account getAccount(String accountId);

    Account getAccountByUserId(String userId);

    void update(Account account);
}
