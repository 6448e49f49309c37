/*
 * Serves the browser side of WeChat official-account sign-in: it builds an OAuth authorization
 * link, signs the calling page for the JS SDK, turns an OAuth code into an openID and checks that
 * the openID is bound to a local account, then returns the bound account's details. Every endpoint
 * wraps its result in a JsonObject with the SUCCESS or FAIL code. The openID that greet returns is
 * the value getUserInfo takes. The two injected services are the only state the calls share.
 */
package com.belvefen.module.wechat.controller;

import com.belvefen.kduck.web.json.JsonObject;
import com.telrifen.ms.authentication.baseaccount.service.Account;
import com.telrifen.ms.authentication.baseaccount.service.AccountCredential;
import com.telrifen.ms.authentication.baseaccount.service.AccountCredentialService;

import io.swagger.annotations.Api;

import javax.servlet.http.HttpServletRequest;

import me.chanjar.weixin.common.bean.WxJsapiSignature;
import me.chanjar.weixin.common.error.WxErrorException;
import me.chanjar.weixin.mp.api.WxMpService;
import me.chanjar.weixin.mp.bean.result.WxMpOAuth2AccessToken;
import me.chanjar.weixin.mp.bean.result.WxMpUser;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@CrossOrigin
@RestController
@RequestMapping("/wx/open/redirect")
@Api("微信——授权绑定")
public class WxRedirectOpenController {

    @Autowired
    private WxMpService wxService;

    @Autowired
    private AccountCredentialService accountCredentialService;//应用的账号

    @GetMapping("/build")
    public JsonObject build(String url) {
        // The "snsapi_userinfo" scope is what lets greet fetch the user profile with the resulting
        // code. url is where WeChat sends the user back, and the state argument is left null.
        String authUrl = wxService.oauth2buildAuthorizationUrl(url, "snsapi_userinfo", null);
        return new JsonObject(authUrl, JsonObject.SUCCESS.getCode(), JsonObject.SUCCESS.getMessage());
    }

    @GetMapping("/create")
    public JsonObject createJsapiSignature(HttpServletRequest request) {
        // The Referer header is signed, so the signature fits the page that sent the request. A
        // request with no Referer passes null on to the SDK.
        String url = request.getHeader("Referer");
        WxJsapiSignature wxJsapiSignature = null;
        try {
            wxJsapiSignature = wxService.createJsapiSignature(url);
        } catch (WxErrorException e) {
            e.printStackTrace();
            // On a WeChat error the exception message replaces the standard FAIL message, and no
            // signature is returned.
            return new JsonObject(null, JsonObject.FAIL.getCode(), e.getMessage());
        }
        return new JsonObject(wxJsapiSignature, JsonObject.SUCCESS.getCode(), JsonObject.SUCCESS.getMessage());
    }

    @GetMapping("/greet")
    public JsonObject greetUser(@RequestParam String code) throws WxErrorException {
        // The code is exchanged for an access token, which then fetches the profile. Failures here
        // throw WxErrorException out of the method instead of returning a FAIL JsonObject.
        WxMpOAuth2AccessToken accessToken = wxService.oauth2getAccessToken(code);
        WxMpUser wxUser = wxService.oauth2getUserInfo(accessToken, null);
        String openID = wxUser.getOpenId();
        // This lookup uses the one-argument getAccountByName, while getUserInfo also restricts it
        // to the CREDENTIALTYPE_WXCP credential type.
        Account account = accountCredentialService.getAccountByName(openID);
        if (account == null) {
            // The openID is returned with FAIL as well, so the caller still has it for binding.
            return new JsonObject(openID, JsonObject.FAIL.getCode(), "用户未绑定");
        }
        return new JsonObject(openID, JsonObject.SUCCESS.getCode(), JsonObject.SUCCESS.getMessage());
    }

    @GetMapping("/getUserInfo")
    public JsonObject getUserInfo(String openID) {
        // 只认绑定的微信openID，账号名、手机号查不到账号
        Account account = accountCredentialService.getAccountByName(openID, AccountCredential.CREDENTIALTYPE_WXCP);
        if (account == null) {
            return new JsonObject(null, JsonObject.FAIL.getCode(), "用户不存在");
        }
        // The state checks run only once an account is found, and locked and disabled accounts
        // each get their own message.
        if (account.getAccountState() == Account.ACCOUNT_STATE_LOCKING) {
            return new JsonObject(null, JsonObject.FAIL.getCode(), "此账号已被锁定，请联系管理员");
        }
        if (account.getAccountState() == Account.ACCOUNT_STATE_DISABLED) {
            return new JsonObject(null, JsonObject.FAIL.getCode(), "此账号已被禁用，请联系管理员");
        }
        // Drops the password entry before the account is serialized into the response.
        account.remove("password");
        return new JsonObject(account, JsonObject.SUCCESS.getCode(), JsonObject.SUCCESS.getMessage());
    }
}
