/*
 * Registers a mobile user once an SMS code matches. If no account exists for the phone, a new user
 * is created with the phone as user name. If an account exists, a WXCP credential holding the
 * user's openId is attached, unless the account already has an enabled one. Replies use 1 for a
 * failed code and 2 for an already bound account.
 */
package com.belvefen.module.user.web;

import com.belvefen.kduck.module.user.service.User;
import com.belvefen.kduck.web.json.JsonObject;
import com.telrifen.ms.authentication.baseaccount.service.Account;
import com.telrifen.ms.authentication.baseaccount.service.AccountCredential;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.Date;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Description: 移动端注册服务
 */
@RestController
@RequestMapping("/mobile/open/register")
@Api("前台注册管理")
public class UserRegisterMobileOpenController extends UserRegisterController{

    Log logger = LogFactory.getLog(UserRegisterMobileController.class);


    @PostMapping
    @ApiOperation(value = "注册用户", notes = "用户注册")
    @Override
    public JsonObject registerUser(User user, String pvcode) {
        // Code verification runs before any lookup. On failure it returns 1 with the checker's
        // code and message.
        JsonObject jsonObject = validPhoneCode(user.getPhone(), pvcode);
        if(jsonObject.getCode() == JsonObject.FAIL.getCode()) {
            return new JsonObject(1,jsonObject.getCode(), jsonObject.getMessage());
        }
        // The phone is used as the credential name to find an existing account.
        Account account = accountCredentialService.getAccountByName(user.getPhone());

        if(account == null){
            try {
                user.setUserName(user.getPhone());
                // This inherited step runs before registerUser, so whatever it sets on user is
                // saved with the new registration.
                handleWxMpUser(user);
                userRegisterService.registerUser(user);

            } catch (Exception e) {
                // Registration errors are not thrown; their message goes back in the body with
                // null data and the FAIL code.
                return new JsonObject(null, JsonObject.FAIL.getCode(), e.getMessage());
            }

            return JsonObject.SUCCESS;
        }

        // The same probe object is reused for the save below, so the new credential inherits the
        // accountId, the enabled state and the WXCP type.
        AccountCredential accountCredential = new AccountCredential();
        accountCredential.setAccountId(account.getAccountId());
        accountCredential.setState(AccountCredential.STATE_ENABLE);
        accountCredential.setCredentialType(AccountCredential.CREDENTIALTYPE_WXCP);
        List<AccountCredential> accountCredentials = accountCredentialService.listAccountCredential(accountCredential);

        // Any enabled WXCP credential already on the account blocks a second one and returns 2.
        if(accountCredentials.size() > 0){

            return new JsonObject(2, JsonObject.FAIL.getCode(), JsonObject.FAIL.getMessage());
        }

        // The openId becomes the credential name, with a fresh modification time.
        accountCredential.setCredentialName(user.getOpenId());
        accountCredential.setLastModifyTime(new Date());
        accountCredentialService.saveCredential(accountCredential);

        return JsonObject.SUCCESS;
    }
}
