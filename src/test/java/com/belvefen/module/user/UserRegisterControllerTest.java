package com.belvefen.module.user;

import static org.assertj.core.api.Assertions.assertThat;

import com.belvefen.ApiTestBase;
import com.belvefen.kduck.cache.CacheHelper;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Map;

import org.apache.commons.codec.digest.DigestUtils;
import me.chanjar.weixin.mp.api.WxMpService;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.boot.web.client.RestTemplateBuilder;
import org.springframework.http.HttpMethod;
import org.springframework.jdbc.core.JdbcTemplate;

class UserRegisterControllerTest extends ApiTestBase {

    private static final String BASE = "/portal/open/register";

    @Autowired
    private JdbcTemplate jdbc;

    @Autowired
    private WxMpService wxMpService;

    @BeforeEach
    void smsGoesToTheStandIn() {
        jdbc.update("UPDATE k_global_send_way SET SEND_CONFIG = ? WHERE SEND_WAY_CODE = 'outer:sms'",
                "provider=outer:sms:aliyun&regionId=cn-hangzhou&accessKeyId=a&accessKeySercret=b&endpointName=cn-hangzhou&product=Dysmsapi&domain="
                        + "127.0.0.1:" + stubServer.getAddress().getPort() + "/dysmsapi&version=2017-05-25&signName=招生办");
    }

    private static String phone() {
        return "139" + String.format("%08d", System.nanoTime() % 100000000);
    }

    private static String b64(String s) {
        return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> call(TestRestTemplate client, HttpMethod method, String url) {
        return client.exchange(url, method, null, Map.class).getBody();
    }

    /** Sends a code to the phone and answers it as the cache holds it. */
    private String code(String phone) {
        assertThat(rest.getForObject(BASE + "/generatePhoneCode?phone=" + phone, Map.class)).containsEntry("code", 0);
        return ((String) CacheHelper.get("vcode_" + phone)).split(",")[0];
    }

    private TestRestTemplate as(String account, String password) {
        String token = login(account, password);
        assertThat(token).isNotNull();
        return new TestRestTemplate(new RestTemplateBuilder().rootUri(rest.getRootUri()).defaultHeader("Authorization", "Bearer " + token));
    }

    @Test
    void registrationWithAnSmsCodeCreatesALoginAndRefusesTheSamePhoneAgain() {
        String phone = phone();
        Map<String, Object> sent = rest.getForObject(BASE + "/generatePhoneCodeReg?phone=" + phone, Map.class);
        assertThat(sent).containsEntry("code", 0).containsEntry("data", 120);
        String code = ((String) CacheHelper.get("vcode_" + phone)).split(",")[0];
        assertThat(code).hasSize(6);

        assertThat(rest.postForObject(BASE + "?phone=" + phone + "&pvcode=" + code + "&password=" + b64("Abc@1234"), null, Map.class))
                .containsEntry("code", 0);
        String userId = jdbc.queryForObject("SELECT USER_ID FROM k_user WHERE PHONE = ?", String.class, phone);
        assertThat(jdbc.queryForObject("SELECT REGISTER_PHONE FROM k_user WHERE USER_ID = ?", String.class, userId)).isEqualTo(phone);
        // registration keeps the MD5 hex of the password, which is what a login then sends
        as(phone, DigestUtils.md5Hex("Abc@1234"));

        // the mobile form attaches a WeChat openId to the registered phone's account, once
        String mobile = "/mobile/open/register?phone=" + phone + "&openId=oI10m" + phone + "&pvcode=";
        assertThat(rest.postForObject(mobile + code(phone), null, Map.class)).containsEntry("code", 0);
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM ACCOUNT_CREDENTIAL WHERE CREDENTIAL_NAME = ?", Integer.class, "oI10m" + phone)).isEqualTo(1);
        assertThat(rest.postForObject(mobile + code(phone), null, Map.class)).containsEntry("data", 2);

        assertThat(rest.getForObject(BASE + "/generatePhoneCodeReg?phone=" + phone, Map.class)).containsEntry("message", "该账号已注册");
        assertThat(rest.postForObject(BASE + "?phone=" + phone + "&pvcode=" + code(phone) + "&password=" + b64("Abc@1234"), null, Map.class))
                .containsEntry("message", "该账号已注册");
    }

    @Test
    void passwordsMustMeetTheAccountSecuritySettings() {
        assertThat(rest.postForObject(BASE + "/validcharactersstrength?characters=" + b64("Abc@1234"), null, Map.class)).containsEntry("code", 0);
        assertThat(rest.postForObject(BASE + "/validcharactersstrength?characters=" + b64("abc@1234"), null, Map.class))
                .containsEntry("message", "密码不符合规格，长度要求6至10位，必须包含数字、大写字母、特殊字符");
        assertThat(rest.postForObject(BASE + "/validcharactersstrength?characters=" + b64("Ab@1"), null, Map.class)).containsEntry("code", -1);
        String phone = phone();
        assertThat(rest.postForObject(BASE + "?phone=" + phone + "&pvcode=" + code(phone) + "&password=" + b64("Abc@12345678"), null, Map.class))
                .containsEntry("code", -1);
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM k_user WHERE PHONE = ?", Integer.class, phone)).isZero();
    }

    @Test
    void smsCodesExpireAndAreNotResentWithinTheInterval() {
        String phone = phone();
        String code = code(phone);
        // within the interval nothing new is sent and the code stays
        assertThat(rest.getForObject(BASE + "/generatePhoneCode?phone=" + phone, Map.class)).containsEntry("code", 0).containsEntry("data", null);
        assertThat((String) CacheHelper.get("vcode_" + phone)).startsWith(code + ",");
        // three minutes later (interval 2, validity 5): a new code is sent
        CacheHelper.put("vcode_" + phone, code + "," + new SimpleDateFormat("yyyyMMddHHmm").format(new Date(System.currentTimeMillis() - 180_000)));
        assertThat(rest.getForObject(BASE + "/generatePhoneCode?phone=" + phone, Map.class)).containsEntry("data", 120);
        String fresh = ((String) CacheHelper.get("vcode_" + phone)).split(",")[0];
        // six minutes old: expired
        CacheHelper.put("vcode_" + phone, fresh + "," + new SimpleDateFormat("yyyyMMddHHmm").format(new Date(System.currentTimeMillis() - 360_000)));
        assertThat(rest.postForObject(BASE + "/validPhoneCode?phone=" + phone + "&pvcode=" + fresh, null, Map.class))
                .containsEntry("message", "验证码已过期，请重新点击发送");
        // as many wrong codes as lock an account (6) void the code
        String guessed = phone();
        String right = code(guessed);
        for (int i = 0; i < 6; i++) {
            assertThat(rest.postForObject(BASE + "/validPhoneCode?phone=" + guessed + "&pvcode=x" + i, null, Map.class)).containsEntry("message", "验证码不正确");
        }
        assertThat(rest.postForObject(BASE + "/validPhoneCode?phone=" + guessed + "&pvcode=" + right, null, Map.class))
                .containsEntry("message", "验证码已过期，请重新点击发送");
    }

    @Test
    @SuppressWarnings("unchecked")
    void weChatUsersRegisterBindAndChangeTheirPhone() throws Exception {
        String phone = phone();
        String openId = "oI10" + phone;
        assertThat(rest.postForObject("/mobile/open/register/registerUserBind?phone=" + phone + "&pvcode=" + code(phone)
                + "&openId=" + openId + "&password=Abc@1234", null, Map.class)).containsEntry("code", 0);
        Map<String, Object> user = jdbc.queryForMap("SELECT * FROM k_user WHERE PHONE = ?", phone);
        assertThat(user).containsEntry("USER_NAME", "用户" + phone.substring(7)).containsEntry("OPEN_ID", openId).containsEntry("REGISTER_OPEN_ID", openId);
        assertThat(jdbc.queryForObject("SELECT FILE_SIZE FROM k_file WHERE FILE_ID = ?", Long.class, user.get("HEAD_IMG"))).isPositive();
        String wxCredential = "SELECT COUNT(*) FROM ACCOUNT_CREDENTIAL WHERE CREDENTIAL_NAME = ?";
        assertThat(jdbc.queryForObject(wxCredential, Integer.class, openId)).isEqualTo(1);

        TestRestTemplate me = as(phone, "Abc@1234");
        assertThat(call(me, HttpMethod.GET, "/mobile/register/unbindWx")).containsEntry("code", 0);
        assertThat(jdbc.queryForObject(wxCredential, Integer.class, openId)).isZero();
        assertThat(call(me, HttpMethod.PUT, "/mobile/register/binding?openID=" + openId + "x")).containsEntry("code", 0);
        assertThat(jdbc.queryForObject(wxCredential, Integer.class, openId + "x")).isEqualTo(1);

        assertThat(call(me, HttpMethod.PUT, "/mobile/register/validPhone?phone=" + phone)).containsEntry("code", 0);
        String other = phone();
        assertThat(call(me, HttpMethod.PUT, "/mobile/register/bindingPhone?phone=" + other + "&pvcode=" + code(other))).containsEntry("code", 0);
        assertThat(call(me, HttpMethod.PUT, "/mobile/register/validPhone?phone=" + phone)).containsEntry("code", -1);
        assertThat(jdbc.queryForObject("SELECT PHONE FROM k_user WHERE USER_ID = ?", String.class, user.get("USER_ID"))).isEqualTo(other);

        byte[] png = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");
        String mediaId = wxMpService.getMaterialService().mediaUpload("image", "png", new ByteArrayInputStream(png)).getMediaId();
        Map<String, Object> img = (Map<String, Object>) call(me, HttpMethod.GET, "/mobile/register/getImg?mediaId=" + mediaId).get("data");
        assertThat(img).containsEntry("width", 1).containsEntry("height", 1).containsKey("fileId");
    }
}
