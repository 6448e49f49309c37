/*
 * Serves the open registration endpoints: sending and checking SMS codes, checking password
 * strength, registering users, and binding or unbinding a WeChat official-account identity. SMS
 * state lives in CacheHelper under three keys per phone: "phoneNum_"+phone, "vcode_"+phone holding
 * "code,yyyyMMddHHmm", and "vcodeFail_"+phone counting wrong guesses. generatePhoneCode writes
 * these entries and validPhoneCode reads them, evicting them on success or when wrong guesses
 * reach the lock count, so a code must be sent before it can be checked and passes at most once.
 * Registration calls validPhoneCode first, then verifyCharacters for passwords, then
 * UserRegisterService; the WeChat paths use handleWxMpUser and save a WXCP credential.
 */
package com.belvefen.module.user.web;

import com.belvefen.kduck.cache.CacheHelper;
import com.belvefen.kduck.module.file.service.FileEntity;
import com.belvefen.kduck.module.file.service.FileService;
import com.belvefen.kduck.module.message.exception.NotSupportSenderException;
import com.belvefen.kduck.module.message.sender.MessageSender;
import com.belvefen.kduck.module.user.service.User;
import com.belvefen.kduck.module.user.service.UserService;
import com.belvefen.kduck.web.json.JsonObject;
import com.belvefen.module.user.service.UserRegisterService;
import com.belvefen.module.wechat.config.WxMpProperties;
import com.telrifen.ms.authentication.baseaccount.service.Account;
import com.telrifen.ms.authentication.baseaccount.service.AccountConfigService;
import com.telrifen.ms.authentication.baseaccount.service.AccountCredential;
import com.telrifen.ms.authentication.baseaccount.service.AccountCredentialService;
import com.telrifen.ms.authentication.baseaccount.service.AccountService;
import com.telrifen.ms.authentication.baseaccount.service.config.AccountSecurityConfig;
import com.telrifen.ms.authentication.baseaccount.service.config.LoginConfig;
import com.telrifen.ms.authentication.baseaccount.service.credential.impl.RandomCredentialGeneratorImpl;
import com.telrifen.ms.authentication.baseaccount.service.credential.random.RandomChar;
import com.telrifen.ms.authentication.baseaccount.service.credential.random.impl.LowerLetterRandomChar;
import com.telrifen.ms.authentication.baseaccount.service.credential.random.impl.NumberRandomChar;
import com.telrifen.ms.authentication.baseaccount.service.credential.random.impl.SpecialRandomChar;
import com.telrifen.ms.authentication.baseaccount.service.credential.random.impl.UpperLetterRandomChar;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Random;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.activation.MimetypesFileTypeMap;
import javax.servlet.http.HttpServletRequest;

import me.chanjar.weixin.mp.api.WxMpService;
import me.chanjar.weixin.mp.bean.result.WxMpUser;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.client.RestTemplate;

/**
 * @Description:前台注册管理
 */
@RestController
@RequestMapping("/portal/open/register")
@Api("前台注册管理")
public class UserRegisterController {
    Log logger = LogFactory.getLog(UserRegisterController.class);
    @Autowired
    protected UserService userService;

    @Autowired
    protected AccountService accountService;

    @Autowired
    protected AccountCredentialService accountCredentialService;

    /**
     * SMS template code passed to the sender in generatePhoneCode, read from the
     * message.sms.templateCode property.
     */
    @Value("${message.sms.templateCode}")
    private String smsTemplateCode;

    @Autowired
    protected WxMpProperties properties;

    @Autowired
    protected WxMpService wxService;

    @Autowired
    protected RestTemplate restTemplate;

    @Autowired
    protected UserRegisterService userRegisterService;

    @Autowired
    private AccountConfigService accountConfigService;

    @Autowired
    private FileService fileService;

    /**
     * Every injected MessageSender; getSender returns the first one that supports a given way
     * code.
     */
    @Autowired
    private List<MessageSender> messageSenderList;

    /**
     * Minute-precision format used both to stamp codes and to parse the stamps back.
     * SimpleDateFormat keeps mutable state, so every use in this class is wrapped in
     * synchronized(sdf).
     */
    private SimpleDateFormat sdf =new SimpleDateFormat("yyyyMMddHHmm");

    /**
     * 注册用户
     * @param user
     * @param pvcode 手机验证码
     * @return
     */
    @PostMapping
    @ApiOperation(value = "注册用户", notes = "用户注册")
    public JsonObject registerUser(User user, String pvcode) {
        // 验证手机验证码
        JsonObject jsonObject = validPhoneCode(user.getPhone(),pvcode);
        // Any failed check in validPhoneCode is returned unchanged. A successful check has already
        // evicted the cached code, so the same code cannot be reused even if a later step here
        // fails.
        if (jsonObject.getCode() == JsonObject.FAIL.getCode()){
            return jsonObject;
        }

        // 校验密码复杂度
        if (StringUtils.isNotBlank(user.getValueAsString("password"))){
            // The password arrives Base64-encoded. It is decoded with the platform default
            // charset, checked against the strength rules, and replaced by its MD5 hex before
            // saving. A blank password skips all of this.
            String passwd = new String(Base64.decodeBase64(user.getValueAsString("password")));
            String isok = verifyCharacters(passwd);
            if (!isok.equals("")) {
                return new JsonObject(null, JsonObject.FAIL.getCode(),isok);
            }
            user.setValue("password", DigestUtils.md5Hex(passwd));
        }

        // The phone number doubles as the account name, so a lookup by name catches phones that
        // are already registered.
        Account account = accountCredentialService.getAccountByName(user.getPhone());
        if (account != null){
            return new JsonObject(null, JsonObject.FAIL.getCode(), "该账号已注册");
        }
        try {
            user.setUserName(user.getPhone());
            userRegisterService.registerUser(user);
        }catch (Exception e){
            return new JsonObject(null, JsonObject.FAIL.getCode(), e.getMessage());
        }
        return JsonObject.SUCCESS;
    }

    /**
     * Works like registerUser but without the password check, and it also links a WeChat openId.
     * The data field tells cases apart: 1 for a failed SMS check, 2 when the account already has
     * an enabled WXCP credential, and null for registration exceptions.
     */
    @PostMapping("/registerUserBind")
    @ApiOperation(value = "注册用户", notes = "portal用户注册")
    public JsonObject registerUserBind(User user, String pvcode) {
        // 验证手机验证码
        JsonObject jsonObject = validPhoneCode(user.getPhone(),pvcode);
        if (jsonObject.getCode() == JsonObject.FAIL.getCode()) {
            // Data 1 flags the SMS failure, but the specific reason from validPhoneCode is
            // replaced by the generic FAIL message.
            return new JsonObject(1, JsonObject.FAIL.getCode(), JsonObject.FAIL.getMessage());
        }

        // 判断手机号是否已被注册
        Account account = accountCredentialService.getAccountByName(user.getPhone());
        if (account == null) {
            try {
                user.setUserName(user.getPhone());
                // Runs after setUserName, so a subscribed WeChat user's nickname replaces the
                // phone number as the user name.
                handleWxMpUser(user);
                userRegisterService.registerUser(user);
            }catch (Exception e){
                return new JsonObject(null, JsonObject.FAIL.getCode(), e.getMessage());
            }
            return JsonObject.SUCCESS;
        }

        // 判断是否绑定过微信账号
        AccountCredential accountCredential = new AccountCredential();
        accountCredential.setAccountId(account.getAccountId());
        accountCredential.setState(AccountCredential.STATE_ENABLE);
        accountCredential.setCredentialType(AccountCredential.CREDENTIALTYPE_WXCP);
        //已存在启用的微信凭证时返回错误码2
        List<AccountCredential> accountCredentials = accountCredentialService.listAccountCredential(accountCredential);
        if(accountCredentials.size() >0){
            return new JsonObject(2, JsonObject.FAIL.getCode(),JsonObject.FAIL.getMessage());
        }

        // For an existing account, the user id comes from the account so that updateUser changes
        // the existing user rather than creating one.
        user.setUserId(account.getUserId());
        // 获取微信头像和昵称
        handleWxMpUser(user);

        userService.updateUser(user);
        // The credential name is the openId. bindingUser looks accounts up by that name to detect
        // an openId already tied to another account.
        accountCredential.setCredentialName(user.getOpenId());
        accountCredential.setLastModifyTime(new Date());
        accountCredentialService.saveCredential(accountCredential);
        return JsonObject.SUCCESS;
    }

    /**
     * Best-effort profile fill. It does nothing when openId is blank. Otherwise it loads the
     * WeChat user, and only for a subscribed user it copies a non-blank nickname into the user
     * name and stores the avatar as a file id in headImg. Any exception is logged at info level
     * and swallowed, so registration and binding continue without profile data.
     */
    protected void handleWxMpUser(User user){
        if(StringUtils.isBlank(user.getOpenId())){ return;}
        FileOutputStream fileOutputStream = null;
        try {
            WxMpUser wxMpUser = wxService.getUserService().userInfo(user.getOpenId());

            if(wxMpUser.getSubscribe()){
                if(StringUtils.isNotBlank(wxMpUser.getNickname())){
                    user.setUserName(wxMpUser.getNickname());
                }
                //微信头像转为fileId
                if(StringUtils.isNotBlank(wxMpUser.getHeadImgUrl())){
                    // The avatar URL is fetched through RestTemplate as raw bytes.
                    ResponseEntity<byte[]> responseEntity = restTemplate.getForEntity(wxMpUser.getHeadImgUrl(), byte[].class);
                    byte[] img = responseEntity.getBody();
                    //将字节获取到改成缓存文件
                    File temp = File.createTempFile("wxHeadImg", ".jpg");
                    try {
                        fileOutputStream = new FileOutputStream(temp);
                        fileOutputStream.write(img);
                        fileOutputStream.flush();
                        fileOutputStream.close();
                        //将文件保存到fileManage中
                        try (FileInputStream fileInputStream = new FileInputStream(temp)) {
                            // Each upload gets a fresh random UUID as its first argument. The
                            // content type is guessed by MimetypesFileTypeMap from the ".jpg"
                            // name.
                            FileEntity fileEntity = fileService.addFile(UUID.randomUUID().toString(), temp.getName(), null, new MimetypesFileTypeMap().getContentType(temp.getName()), temp.length(), fileInputStream,false);
                            user.setHeadImg(fileEntity.getFileId());
                        }
                    } finally {
                        temp.delete();
                    }
                }
            }

        } catch (Exception e){
            this.logger.info("获取微信昵称和头像失败" ,e);
        }finally {
            try {
                if(fileOutputStream != null){
                    fileOutputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 判断密码复杂度
     * @return
     */
    @PostMapping("/validcharactersstrength")
    @ApiOperation(value = "验证字符串强度", notes = "验证字符串强度")
    @ApiImplicitParam(name = "characters", value = "字符串" )
    public JsonObject charactersstrengthBase64(@RequestParam(value="characters", required = true) String characters) {
        // Decodes the Base64 input and runs the same rules as registration. An empty result from
        // verifyCharacters means the string passes.
        characters = new String(Base64.decodeBase64(characters));
        String isok = verifyCharacters(characters);
        if (!isok.equals("")) {
            return new JsonObject(null, JsonObject.FAIL.getCode(),isok);
        }
        return JsonObject.SUCCESS;
    }

    /**
     * 验证手机验证码
     * @param pvcode
     * @return
     */
    @PostMapping("/validPhoneCode")
    @ApiOperation(value = "验证手机验证码", notes = "验证手机验证码")
    public JsonObject validPhoneCode(@RequestParam(value="phone", required = true )String phone,@RequestParam(value="pvcode", required = true)String pvcode) {

        // Checks run in this order: empty inputs, cached entry present, cached phone matches, code
        // matches (counting failures), and age within expiry. Only full success evicts the
        // entries.
        if (phone == null || phone.isEmpty()) {return new JsonObject(null, JsonObject.FAIL.getCode(), "手机号不能为空");}
        if (pvcode == null || pvcode.isEmpty()) {return new JsonObject(null, JsonObject.FAIL.getCode(), "手机验证码不能为空");}

        //时间过期
        Object phoneNum=CacheHelper.get("phoneNum_" + phone);
        Object vcode= CacheHelper.get("vcode_" + phone);
        // A missing phone entry covers three cases: no code was ever sent, a code was evicted
        // after success or lockout, or the cache dropped it. All three are reported as expired.
        if(phoneNum == null || phoneNum == ""){return new JsonObject(null, JsonObject.FAIL.getCode(), "验证码已过期，请重新点击发送");}
        //判断手机号是否一致
        if (!phone.equals(phoneNum.toString())){return new JsonObject(null, JsonObject.FAIL.getCode(), "验证码手机号不一致");}

        // The cached value is the code and its send time in yyyyMMddHHmm, joined by a comma. Index
        // 0 is the code and index 1 is the timestamp.
        String vcodes[]=((String)vcode).split(",");
        //判断验证码是否一致
        if(!pvcode.equals(vcodes[0])){
            //错误次数达到锁定次数时验证码作废，需重新发送
            Integer failTimes = CacheHelper.get("vcodeFail_" + phone);
            // The first wrong guess stores 1. With a lock count of 5, the fifth wrong guess evicts
            // both entries, so a sixth try gets the expired message. Only generatePhoneCode clears
            // the counter.
            failTimes = failTimes == null ? 1 : failTimes + 1;
            CacheHelper.put("vcodeFail_" + phone, failTimes);
            // The threshold is the same addFailTimesForLock setting under LOGIN_CONFIG's
            // loginSecurity that governs login lockout.
            if (failTimes >= accountConfigService.loadConfig("LOGIN_CONFIG", LoginConfig.class).getLoginSecurity().getAddFailTimesForLock()) {
                CacheHelper.evict("phoneNum_" + phone);
                CacheHelper.evict("vcode_" + phone);
            }
            return new JsonObject(null, JsonObject.FAIL.getCode(), "验证码不正确");
        }

        //判断时间是否过期
        Date now = new Date();
        // The stamp drops seconds, so the measured age runs ahead of the real one. For a code sent
        // at 12:30:50 and stamped 12:30, the age at 12:35:00 is 300 s, which already expires it
        // under a 5-minute limit.
        Long timedifference = 0L;
        try {
            synchronized (sdf) {
                timedifference = now.getTime() - sdf.parse(vcodes[1]).getTime();
            }
        } catch (ParseException e) {
            return new JsonObject(null, JsonObject.FAIL.getCode(), "验证码格式化失败！请刷新页面重试");
        }
        LoginConfig loginConfig = accountConfigService.loadConfig("LOGIN_CONFIG", LoginConfig.class);
        Integer captchaTimeout = loginConfig.getLoginMode().getSmsValidCodeExpiredMinutes();
        // When no expiry is configured, the limit falls back to 5 minutes.
        if (captchaTimeout == null){
            captchaTimeout = 5;
        }
        // Milliseconds are converted to whole seconds and compared against minutes times 60.
        // Reaching the limit exactly already counts as expired.
        if (timedifference/1000 >= captchaTimeout*60) {
            return new JsonObject(null, JsonObject.FAIL.getCode(), "验证码已过期，请重新点击发送");
        }
        // Success removes both entries, which makes the code single-use. The failure counter stays
        // until the next send.
        CacheHelper.evict("phoneNum_" + phone);
        CacheHelper.evict("vcode_" + phone);
        return JsonObject.SUCCESS;
    }

    @ApiOperation("发送短信验证码")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "phone", value = "手机号", paramType = "query")})
    @GetMapping("/generatePhoneCodeReg")
    public JsonObject generatePhoneCodeReg(HttpServletRequest request, @RequestParam("phone") String phone){

        // Refuses to send when the phone is already an account name; otherwise it does the same as
        // generatePhoneCode.
        Account account = accountCredentialService.getAccountByName(phone);
        if (account != null){
            return new JsonObject(null, JsonObject.FAIL.getCode(), "该账号已注册");
        }

        return generatePhoneCode(request,phone);
    }

    @ApiOperation("发送短信验证码")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "phone", value = "手机号", paramType = "query")})
    @GetMapping("/generatePhoneCode")
    public JsonObject generatePhoneCode(HttpServletRequest request, @RequestParam("phone") String phone){

        // 页面过来所带的参数
        String referer = request.getHeader("referer");

        // appReferer请求头为base64编码，需要解码
        String appReferer = request.getHeader("appReferer");
        if (appReferer != null && !appReferer.equals("")) {
            appReferer = new String(Base64.decodeBase64(appReferer));
        }


        // The only format rule is a length of exactly 11 characters.
        if (phone == null || phone.isEmpty()) {return new JsonObject(null,JsonObject.FAIL.getCode(),"手机号不能为空");}
        if(phone.length() != 11){
            return new JsonObject(null,JsonObject.FAIL.getCode(),"手机号格式错误");
        }
        //判断缓存里面是否存在，是否超时，默认5分钟
        //判断是否存在
        Object phoneNumCache=CacheHelper.get("phoneNum_"+phone);
        Object vcodeCache= CacheHelper.get("vcode_"+phone);
        LoginConfig loginConfig = accountConfigService.loadConfig("LOGIN_CONFIG", LoginConfig.class);
        // This is the resend interval, configured separately from the expiry used in
        // validPhoneCode, and it also defaults to 5 minutes.
        Integer captchaTimeout = loginConfig.getLoginMode().getSmsValidCodeSendIntervalMinutes();
        if (captchaTimeout == null){
            captchaTimeout = 5;
        }
        //发送间隔内不重复发送
        if(phoneNumCache != null){

                String vcodes[]=((String)vcodeCache).split(",");
                Date now = new Date();
                Long timedifference = 0L;
                try {
                    synchronized (sdf) {
                        timedifference = now.getTime() - sdf.parse(vcodes[1]).getTime();
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (timedifference/1000 < captchaTimeout*60) {
                    return JsonObject.SUCCESS;
                }
                //如果过期
        }
        // A new send overwrites both entries and clears the failure counter, so any earlier code
        // stops matching.
        CacheHelper.put("phoneNum_"+phone,phone);
        //生成一个六位数
        String vcode;
        synchronized (sdf) {
            // Six random digits plus the current minute stamp form the cached value that
            // validPhoneCode splits apart.
            vcode=randomNum(6)+","+sdf.format(new Date());
        }
        CacheHelper.put("vcode_"+phone,vcode);
        CacheHelper.evict("vcodeFail_"+phone);

        Map<String, String> paramMap = new HashMap<>();
        // The SMS template receives only the digits, under the parameter "code".
        paramMap.put("code","" + vcode.split(",")[0]);
        List<User> receiverUserList = new ArrayList<User>();
        User phoneUser = new User();
        phoneUser.setPhone(phone);
        receiverUserList.add(phoneUser);
        // If no sender supports "outer:sms", getSender throws NotSupportSenderException and the
        // exception leaves this endpoint.
        MessageSender sender = getSender("outer:sms");
        // The callback only logs failures. The endpoint's response does not depend on what the
        // callback reports.
        sender.send(null, smsTemplateCode, paramMap, receiverUserList, (success, messageContent, receiver, linkMessageCode, failureRes) ->{
            if(!success){
                logger.error("短信验证码发送失败。手机号=" + receiver.getPhone() + "，原因：" + failureRes);
            }
        });

        // The data field is the interval in seconds: 5 minutes gives 300, which the client can
        // count down before asking again.
        return new JsonObject(captchaTimeout*60,JsonObject.SUCCESS.getCode(),JsonObject.SUCCESS.getMessage());
    }


    /**
     * Deletes every WXCP credential of the account for the header's user id, whatever its state.
     * The binding checks, by contrast, look only at enabled ones.
     */
    @GetMapping("/unbindWx")
    @ApiOperation(value = "解除微信绑定", notes = "解除微信绑定")
    public JsonObject unbindWx(@ApiParam(name = "authService.USERID", value = "当前用户ID",required = true) @RequestHeader(name="authService.USERID") String userID) {

        Account account = accountService.getAccountByUserId(userID);
        AccountCredential accountCredential = new AccountCredential();
        accountCredential.setAccountId(account.getAccountId());
        accountCredential.setCredentialType(AccountCredential.CREDENTIALTYPE_WXCP);
        List<AccountCredential> accountCredentials = accountCredentialService.listAccountCredential(accountCredential);
        if(accountCredentials.size() >0){
            String[] ids = accountCredentials.stream().map(AccountCredential::getCredentialId).toArray(String[]::new);
            accountCredentialService.deleteAccountCredential(ids);
        }
        return JsonObject.SUCCESS;
    }

    /**
     * Binding requires that the openId is not already an account name and that the current account
     * has no enabled WXCP credential. It then refreshes the WeChat profile, updates the user, and
     * saves a credential named by the openId.
     */
    @PutMapping("/binding")
    public JsonObject bindingUser(@RequestParam String openID,@ApiParam(name = "authService.USERID", value = "当前用户ID",required = true) @RequestHeader(name="authService.USERID") String userID){
        Account account = accountCredentialService.getAccountByName(openID);
        if(account != null){
            return new JsonObject(null, JsonObject.FAIL.getCode(),"微信号已绑定其他账号，请先解绑");
        }

        Account currentAccount = accountService.getAccountByUserId(userID);
        // 判断是否绑定过微信账号
        AccountCredential accountCredential = new AccountCredential();
        accountCredential.setAccountId(currentAccount.getAccountId());
        accountCredential.setState(AccountCredential.STATE_ENABLE);
        accountCredential.setCredentialType(AccountCredential.CREDENTIALTYPE_WXCP);
        List<AccountCredential> accountCredentials = accountCredentialService.listAccountCredential(accountCredential);
        if(accountCredentials.size() >0){
            return new JsonObject(null, JsonObject.FAIL.getCode(),"此账号已绑定过微信，请重试");
        }
        User user = new User();
        user.setUserId(userID);
        user.setOpenId(openID);
        handleWxMpUser(user);
        userService.updateUser(user);
        accountCredential.setCredentialName(openID);
        accountCredential.setLastModifyTime(new Date());
        accountCredentialService.saveCredential(accountCredential);
        return JsonObject.SUCCESS;
    }

    /**
     * Picks the first listed sender whose support(...) accepts the code, so list order decides
     * when several match.
     */
    private MessageSender getSender(String sendWayCode) {
        Optional<MessageSender> optional = messageSenderList.stream().filter((MessageSender sender) -> {return sender.support(sendWayCode);}).findFirst();
        if(optional.isPresent()){
            return optional.get();
        }
        throw new NotSupportSenderException(String.format("没有对应[%s]的发送方式", sendWayCode));
    }

    /**
     * 验证字符
     * @param characters
     * @return
     */
    private String verifyCharacters(String characters){

        // The configured complexity rule becomes a list of RandomChar kinds. The password fails if
        // isType is false for any kind, and the length must lie between min and max inclusive. The
        // result is an empty string on success; otherwise it is one message with the bounds and
        // the required kinds joined by "、", and the same text is used for both failure causes.
        AccountSecurityConfig accountSecurityConfig = accountConfigService.loadConfig("ACCOUNT_SECURITY_CONFIG",AccountSecurityConfig.class);
        /*************************密码复杂度校验********************************/
        List<RandomChar> randomChar = RandomCredentialGeneratorImpl.getRandomChar(accountSecurityConfig.getPasswordStrength().getComplexityRule());
        List<String> mess =  new ArrayList<String>();

        boolean isok = true;
        for (RandomChar aChar : randomChar) {
            if(!aChar.isType(characters)){
                isok = false;
            }
            if(aChar instanceof LowerLetterRandomChar){
                mess.add("小写字母");
            }
            if(aChar instanceof UpperLetterRandomChar){
                mess.add("大写字母");
            }
            if(aChar instanceof  NumberRandomChar){
                mess.add("数字");
            }
            if(aChar instanceof  SpecialRandomChar){
                mess.add("特殊字符");
            }
        }
        // With min 8, max 16 and lower-case plus digit required, "abc123" fails here on length
        // (6), and the message still lists both kinds.
        if(characters.length() < accountSecurityConfig.getPasswordStrength().getMinLength() || characters.length() >  accountSecurityConfig.getPasswordStrength().getMaxLength()){
            return "密码不符合规格，长度要求"+accountSecurityConfig.getPasswordStrength().getMinLength()+"至"+accountSecurityConfig.getPasswordStrength().getMaxLength()+"位，必须包含" + mess.stream().collect(Collectors.joining("、"));
        }

        if(!isok){
            return "密码不符合规格，长度要求"+accountSecurityConfig.getPasswordStrength().getMinLength() +"至"+accountSecurityConfig.getPasswordStrength().getMaxLength()+"位，必须包含" + mess.stream().collect(Collectors.joining("、"));
        }

        return "";
    }

    /**
     * Shuffles the digits 0-9 with SecureRandom and takes the first length of them. The digits in
     * a result never repeat, length must be at most 10, and a leading zero is kept because the
     * result is a string.
     */
    public static String randomNum(int length){//length表示生成字符串的长度
        int[]array={0,1,2,3,4,5,6,7,8,9};
        Random rand = new SecureRandom();
        // Fisher–Yates: for i from 10 down to 2, the slot i-1 swaps with a random index in [0, i),
        // giving each ordering of the ten digits equal chance.
        for (int i = 10; i > 1; i--) {
            int index = rand.nextInt(i);
            int tmp = array[index];
            array[index] = array[i - 1];
            array[i - 1] = tmp;
        }
        String result="";
        for(int i=0;i<length;i++){
            result=result+""+array[i];
        }
        return result+"";
    }

}
