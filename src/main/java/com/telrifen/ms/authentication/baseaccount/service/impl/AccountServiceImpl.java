/*
 * Reads and updates rows of the ACCOUNT entity through DefaultService and wraps them as Account
 * objects.
 */
package com.telrifen.ms.authentication.baseaccount.service.impl;

import com.belvefen.kduck.service.DefaultService;
import com.belvefen.kduck.service.ValueMap;
import com.telrifen.ms.authentication.baseaccount.service.Account;
import com.telrifen.ms.authentication.baseaccount.service.AccountService;

import org.springframework.stereotype.Service;

@Service
public class AccountServiceImpl extends DefaultService implements AccountService {

    @Override
    public Account getAccount(String accountId) {
        return getForBean("ACCOUNT", accountId, Account::new);
    }

    @Override
    public Account getAccountByUserId(String userId) {
        // Looks up the account by its userId column; when no row matches, this returns null rather
        // than throwing.
        ValueMap account = get("ACCOUNT", "userId", userId, null);
        return account == null ? null : new Account(account);
    }

    @Override
    public void update(Account account) {
        update("ACCOUNT", account);
    }
}
