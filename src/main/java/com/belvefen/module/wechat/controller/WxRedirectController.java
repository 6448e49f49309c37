/*
 * Binds or unbinds a WeChat openID and a local account, stored as an account credential of type
 * CREDENTIALTYPE_WXCP. bindingUser looks up the account by username and refuses if an enabled
 * credential of that type already exists. Otherwise it checks the password with BCrypt through
 * checkPasswd and saves a new credential whose name is the openID. unbind deletes every enabled
 * credential of that type for the current user. Both return JsonObject results, with failures
 * reported as FAIL plus a message.
 */
package com.belvefen.module.wechat.controller;

import com.belvefen.kduck.module.user.UserHolder;
import com.belvefen.kduck.web.json.JsonObject;
import com.telrifen.ms.authentication.baseaccount.service.Account;
import com.telrifen.ms.authentication.baseaccount.service.AccountCredential;
import com.telrifen.ms.authentication.baseaccount.service.AccountCredentialService;
import com.telrifen.ms.authentication.baseaccount.service.AccountService;

import io.swagger.annotations.Api;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@CrossOrigin
@RestController
@RequestMapping("/wx/redirect")
@Api(value = "微信——授权绑定")

public class WxRedirectController {

    @Autowired
    private AccountService accountService;

    @Autowired
    private AccountCredentialService accountCredentialService;


    @PutMapping("/binding")
    public JsonObject bindingUser(@RequestParam String openID, String username, String password) {
        Account account = accountCredentialService.getAccountByName(username);
        // An unknown username gets the same wording as a wrong password.
        if (account == null) {
            return new JsonObject(null, JsonObject.FAIL.getCode(), "用户名或密码错误!");
        }

        // This object first serves as the query filter and, once given the openID, as the record
        // that is saved.
        AccountCredential accountCredential = new AccountCredential();
        accountCredential.setAccountId(account.getAccountId());
        accountCredential.setState(AccountCredential.STATE_ENABLE);
        accountCredential.setCredentialType(AccountCredential.CREDENTIALTYPE_WXCP);
        List<AccountCredential> accountCredentials = accountCredentialService.listAccountCredential(accountCredential);

        // Any existing enabled binding blocks a second one, so an account holds at most one
        // binding made here.
        if (accountCredentials.size() > 0) {
            return new JsonObject(null, JsonObject.FAIL.getCode(), "此账号已绑定过微信，请重新输入");
        }
        // The password is checked only after the duplicate check passes.
        Boolean state = checkPasswd(password, account.getAccountId());
        if (state) {
            accountCredential.setCredentialName(openID);
            accountCredential.setLastModifyTime(new Date());
            accountCredentialService.saveCredential(accountCredential);
            return JsonObject.SUCCESS;
        }
        return new JsonObject(null, JsonObject.FAIL.getCode(), "用户名或密码错误");
    }


    @PutMapping("/unbind")
    public JsonObject unbind() {
        // Resolves the account of the logged-in user from UserHolder's user id.
        Account account = accountService.getAccountByUserId(UserHolder.getUserId());

        AccountCredential accountCredential = new AccountCredential();
        accountCredential.setAccountId(account.getAccountId());
        accountCredential.setState(AccountCredential.STATE_ENABLE);
        accountCredential.setCredentialType(AccountCredential.CREDENTIALTYPE_WXCP);
        List<AccountCredential> accountCredentials = accountCredentialService.listAccountCredential(accountCredential);

        // Skips the delete call when nothing is bound, so an empty id array is never passed.
        if (accountCredentials.size() > 0) {
            // Collects every matching credential id into a String array for one bulk delete.
            accountCredentialService.deleteAccountCredential(accountCredentials.stream().map(AccountCredential::getCredentialId).toArray(String[]::new));
        }
        return JsonObject.SUCCESS;
    }


    /**
     * Returns true only when the account exists and the raw password matches its stored BCrypt
     * hash.
     */
    private boolean checkPasswd(String passwd, String accountId) {
        BCryptPasswordEncoder encoder = new BCryptPasswordEncoder();
        Account account = accountService.getAccount(accountId);
        if (account != null && encoder.matches(passwd, account.getPassword())) {
            return true;
        } else {
            return false;
        }
    }
}
