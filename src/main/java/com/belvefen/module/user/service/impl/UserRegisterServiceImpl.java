/*
 * Registers a user as one transaction. It copies the openId and phone into the registration
 * fields, adds the user and assigns an account, then looks that account up by the user's id. Next
 * it replaces any enabled login-name credentials with one built from the phone. Last, it adds
 * phone and openId credentials when those values are non-blank and no credential with that name
 * already exists.
 */
package com.belvefen.module.user.service.impl;

import com.belvefen.kduck.module.user.service.User;
import com.belvefen.kduck.module.user.service.UserService;
import com.belvefen.module.user.service.UserRegisterService;
import com.telrifen.ms.authentication.baseaccount.service.Account;
import com.telrifen.ms.authentication.baseaccount.service.AccountCredential;
import com.telrifen.ms.authentication.baseaccount.service.AccountCredentialService;
import com.telrifen.ms.authentication.baseaccount.service.AccountService;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class UserRegisterServiceImpl implements UserRegisterService {

    @Autowired
    private UserService userService;
    @Autowired
    private AccountService accountService;
    @Autowired
    private AccountCredentialService accountCredentialService;

    @Override
    @Transactional
    public void registerUser(User user) throws Exception {
        // These fields are set before the add call so that it receives them.
        user.setRegisterOpenId(user.getOpenId());
        user.setRegisterPhone(user.getPhone());
        userService.addUserAndAssignAccount(user);

        //设置账号loginName
        Account account = accountService.getAccountByUserId(user.getUserId());
        AccountCredential query = new AccountCredential();
        query.setAccountId(account.getAccountId());

        // Only the account's enabled login-name credentials match this query.
        query.setState(AccountCredential.STATE_ENABLE);
        query.setCredentialType(AccountCredential.CREDENTIALTYPE_LOGINNAME);
        List<AccountCredential> accountCredentials = accountCredentialService.listAccountCredential(query);

        // With no enabled login name, nothing is deleted and no login name is added here.
        if (accountCredentials.size() > 0) {
            // Every matched credential id is deleted in one call, then a single login name is
            // added; for phone 13800000000 it becomes "13800000000_".
            accountCredentialService.deleteAccountCredential(accountCredentials.stream()
                    .map(AccountCredential::getCredentialId).toArray(String[]::new));
            //默认登录账号为{phone}_
            accountCredentialService.addToCredential(user.getUserId(), user.getPhone() + "_", AccountCredential.CREDENTIALTYPE_LOGINNAME);
        }

        //设置手机号为手机号凭证
        if (StringUtils.isNotBlank(user.getPhone())) {
            AccountCredential accountCredential = accountCredentialService.getCredentialByName(user.getPhone());
            // An existing credential with this name is left as is rather than added twice.
            if (accountCredential == null) {
                accountCredentialService.addToCredential(user.getUserId(), user.getPhone(), AccountCredential.CREDENTIALTYPE_PHONE);
            }
        }
        if (StringUtils.isNotBlank(user.getOpenId())) {
            // The openId is stored as a WXCP-type credential, and only when none with that name is
            // found.
            AccountCredential accountCredential = accountCredentialService.getCredentialByName(user.getOpenId());
            if (accountCredential == null) {
                //同步openId凭证
                accountCredentialService.addToCredential(user.getUserId(), user.getOpenId(), AccountCredential.CREDENTIALTYPE_WXCP);
            }
        }
    }
}
