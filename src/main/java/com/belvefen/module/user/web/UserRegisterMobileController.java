/*
 * Exposes mobile endpoints for the logged-in user, who is resolved through UserHolder. One
 * endpoint checks a phone number against the account's enabled phone credential. Another rebinds
 * the account's phone after SMS code verification. A third pulls a WeChat official-account media
 * file into file storage and adds its pixel size. Account, credential and user changes go through
 * services and validPhoneCode inherited from UserRegisterController, so each endpoint depends on
 * the parent's wiring.
 */
package com.belvefen.module.user.web;

import com.belvefen.kduck.module.file.service.FileEntity;
import com.belvefen.kduck.module.file.service.FileService;
import com.belvefen.kduck.module.user.UserHolder;
import com.belvefen.kduck.module.user.service.User;
import com.belvefen.kduck.web.json.JsonObject;
import com.telrifen.ms.authentication.baseaccount.service.Account;
import com.telrifen.ms.authentication.baseaccount.service.AccountCredential;

import io.swagger.annotations.Api;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.util.List;
import java.util.UUID;

import javax.activation.MimetypesFileTypeMap;
import javax.imageio.ImageIO;

import me.chanjar.weixin.mp.api.WxMpService;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Description: 移动端
 */
@RestController
@RequestMapping("/mobile/register")
@Api("前台注册管理")
public class UserRegisterMobileController extends UserRegisterController{

    Log logger = LogFactory.getLog(UserRegisterMobileController.class);

    @Autowired
    private WxMpService wxMpService;

    @Autowired
    private FileService fileService;

    @PutMapping("/validPhone")
    public JsonObject validPhone(String phone){

        // The account is always looked up from the session user, never from a request parameter.
        Account account = accountService.getAccountByUserId(UserHolder.getUserId());

        AccountCredential accountCredential = new AccountCredential();
        accountCredential.setAccountId(account.getAccountId());
        accountCredential.setState(AccountCredential.STATE_ENABLE);
        accountCredential.setCredentialType(AccountCredential.CREDENTIALTYPE_PHONE);
        // Query-by-example that matches only enabled phone-type credentials of this account.
        List<AccountCredential> accountCredentials = accountCredentialService.listAccountCredential(accountCredential);

        // An empty list means no phone is bound yet, so any phone passes. Otherwise only the first
        // credential is compared: with phone A bound, a request for B returns FAIL and a request
        // for A returns SUCCESS.
        if (!accountCredentials.isEmpty()) {
            if (!accountCredentials.get(0).getCredentialName().equals(phone)) {
                return JsonObject.FAIL;
            }
        }

        return JsonObject.SUCCESS;
    }

    @PutMapping("/bindingPhone")
    public JsonObject bindingPhone(String phone, String pvcode){
        // The SMS code is checked before anything is read or written. A failed check is rewrapped
        // with 1 as its first argument, keeping the code and message, which sets it apart from the
        // -1 reply below.
        JsonObject jsonObject = validPhoneCode(phone, pvcode);
        if(jsonObject.getCode() == JsonObject.FAIL.getCode()) {
            return new JsonObject(1,jsonObject.getCode(), jsonObject.getMessage());
        }

        // The lookup is by credential name alone. If it finds a credential for this phone, even
        // one that may belong to the current account, the bind stops before any write.
        AccountCredential exist = accountCredentialService.getCredentialByName(phone);

        //判断此手机号是否已经被绑定
        if (exist != null){
            return new JsonObject(-1, JsonObject.FAIL.getCode(), "您本次绑定的手机号已绑定过微信号，请您更换手机号试试");
        }

        Account account = this.accountService.getAccountByUserId(UserHolder.getUserId());
        AccountCredential accountCredential = new AccountCredential();
        accountCredential.setAccountId(account.getAccountId());
        accountCredential.setState(AccountCredential.STATE_ENABLE);
        accountCredential.setCredentialType(AccountCredential.CREDENTIALTYPE_PHONE);
        List<AccountCredential> accountCredentials = accountCredentialService.listAccountCredential(accountCredential);


        // Existing enabled phone credentials are deleted first, so after the add below the account
        // carries only the new phone among them.
        if(accountCredentials.size() > 0){

            accountCredentialService.deleteAccountCredential(accountCredentials.stream()
                    .map(AccountCredential::getCredentialId)
                    .toArray(String[]::new));
        }


        // The credential is added by user id, not account id.
        accountCredentialService.addToCredential(account.getUserId(), phone, AccountCredential.CREDENTIALTYPE_PHONE);

        // Sparse updates that set only the id and phone, so the new number is mirrored into the
        // user record and then the account record; the other fields are left out of each update
        // object.
        User user = new User();
        user.setUserId(account.getUserId());
        user.setPhone(phone);
        this.userService.updateUser(user);

        Account update = new Account();
        update.setAccountId(account.getAccountId());
        update.setPhone(phone);
        accountService.update(update);
        return JsonObject.SUCCESS;
    }

    /**
     * A blank mediaId, any exception from the download, storage or decode, or a null from
     * ImageIO.read (bytes it cannot decode, which makes getWidth throw) all end in
     * JsonObject.FAIL.
     */
    @GetMapping("/getImg")
    public JsonObject getImg(String mediaId){
        try {
            if(StringUtils.hasText(mediaId)){
                File img = wxMpService.getMaterialService().mediaDownload(mediaId);
                FileEntity fileEntity;
                // The stream is closed before ImageIO.read reopens the same file by path. The
                // stored file gets a random UUID id, and its MIME type is guessed from the file
                // name only.
                try (FileInputStream imgInput = new FileInputStream(img)) {
                    fileEntity = fileService.addFile(UUID.randomUUID().toString(), img.getName(),null, new MimetypesFileTypeMap().getContentType(img.getName()), img.length(), imgInput, false);
                }
                BufferedImage bufferedImage = ImageIO.read(img);
                int width = bufferedImage.getWidth();
                int height = bufferedImage.getHeight();
                // Width and height are attached to the returned file entity as extra values for
                // the client.
                fileEntity.setValue("width", width);
                fileEntity.setValue("height", height);
                return new JsonObject(fileEntity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return JsonObject.FAIL;
    }


}
