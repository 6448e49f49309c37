package com.belvefen.kduck.module.assignaccount.service;

import com.belvefen.kduck.module.user.service.User;
import com.belvefen.kduck.service.DefaultService;
import com.belvefen.kduck.service.ValueMap;

import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * Gives a user an enabled ACCOUNT with a login-name credential (the phone, else the user name)
 * and, when the user has a phone, a phone credential. The password is the BCrypt hash of the
 * user's "password" value when one is given.
 */
@Service
public class AccountAssignService extends DefaultService {

    public void assignAccountByRule(String userId) {
        assignAccount(getForBean("k_user", userId, User::new));
    }

    public void assignAccount(User user) {
        String accountName = StringUtils.hasText(user.getPhone()) ? user.getPhone() : user.getUserName();
        ValueMap account = new ValueMap();
        account.setValue("userId", user.getUserId());
        account.setValue("accountName", accountName);
        account.setValue("phone", user.getPhone());
        account.setValue("accountState", 1);
        String password = user.getValueAsString("password");
        if (StringUtils.hasText(password)) {
            account.setValue("password", new BCryptPasswordEncoder().encode(password));
        }
        String accountId = super.add("ACCOUNT", account).toString();
        addCredential(accountId, accountName, 1);
        if (StringUtils.hasText(user.getPhone())) {
            addCredential(accountId, user.getPhone(), 2);
        }
    }

    private void addCredential(String accountId, String name, int type) {
        ValueMap credential = new ValueMap();
        credential.setValue("accountId", accountId);
        credential.setValue("credentialName", name);
        credential.setValue("credentialType", type);
        credential.setValue("state", 1);
        credential.setValue("lastModifyTime", new java.util.Date());
        super.add("ACCOUNT_CREDENTIAL", credential);
    }
}
