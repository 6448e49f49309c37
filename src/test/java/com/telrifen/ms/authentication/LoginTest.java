/*
 * Tests the OAuth2 password login at /oauth/token and the account security settings. It covers
 * token refresh, refusal of wrong passwords, the captcha demanded after repeated failures, and
 * validation of password-strength rules. Every token request sends the same client credentials.
 * The settings test removes its stored row afterwards so that other tests see the default
 * configuration.
 */
package com.telrifen.ms.authentication;

import static org.assertj.core.api.Assertions.assertThat;

import com.belvefen.ApiTestBase;
import com.belvefen.kduck.cache.CacheHelper;

import java.util.List;
import java.util.Map;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

@SuppressWarnings("unchecked")
class LoginTest extends ApiTestBase {

    @Autowired
    private JdbcTemplate jdbc;

    /**
     * Extra form fields are passed as name, value pairs. An odd count makes the loop read past the
     * end of the array.
     */
    private ResponseEntity<Map> token(String... params) {
        MultiValueMap<String, String> form = new LinkedMultiValueMap<>();
        form.add("client_id", "admissions-web");
        form.add("client_secret", "admissions-secret");
        for (int i = 0; i < params.length; i += 2) {
            form.add(params[i], params[i + 1]);
        }
        return rest.postForEntity("/oauth/token", form, Map.class);
    }

    @Test
    void loginGivesATokenThatOpensTheApiAndRefreshes() {
        Map<String, Object> login = tokenResponse("admin", DigestUtils.md5Hex("Admin@123"));
        assertThat(login.get("access_token")).isNotNull();

        // Without a token the config endpoint answers 401; the admin template gets through.
        assertThat(rest.getForEntity("/account/config/getLoginConfig", Map.class).getStatusCode()).isEqualTo(HttpStatus.UNAUTHORIZED);
        Map<String, Object> config = admin().getForObject("/account/config/getLoginConfig", Map.class);
        assertThat(((Map<String, Object>) config.get("data")).get("loginSecurity")).isNotNull();

        // The refresh grant returns a new access token that differs from the one issued at login.
        ResponseEntity<Map> refreshed = token("grant_type", "refresh_token", "refresh_token", (String) login.get("refresh_token"));
        assertThat(refreshed.getStatusCode()).isEqualTo(HttpStatus.OK);
        assertThat(refreshed.getBody().get("access_token")).isNotNull().isNotEqualTo(login.get("access_token"));
    }

    @Test
    void wrongPasswordIsRefused() {
        ResponseEntity<Map> answer = token("grant_type", "password", "username", "admin", "password", "wrong");
        assertThat(answer.getStatusCode()).isEqualTo(HttpStatus.BAD_REQUEST);
        assertThat(answer.getBody().get("error")).isEqualTo("invalid_grant");
        // The server accepts only the MD5 hex form of the password, not the plain text.
        assertThat(login("admin", "Admin@123")).isNull();
        assertThat(login("admin", DigestUtils.md5Hex("Admin@123"))).isNotNull();
    }

    @Test
    void captchaIsAskedForAfterThreeFailures() {
        // Three failed attempts with the same credentials are still plain invalid_grant. The
        // fourth, sent without a captcha, is answered with code -2.
        for (int i = 0; i < 3; i++) {
            assertThat(token("grant_type", "password", "username", "nobody", "password", "x").getBody().get("error")).isEqualTo("invalid_grant");
        }
        ResponseEntity<Map> noCaptcha = token("grant_type", "password", "username", "nobody", "password", "x");
        assertThat(noCaptcha.getBody().get("code")).isEqualTo(-2);

        assertThat(rest.getForEntity("/open/captcha?captchaKey=k1", byte[].class).getBody()).isNotEmpty();
        // Reads the expected captcha answer straight from the cache under the prefixed key.
        String code = CacheHelper.get("UNION_CAPTCHA_KEY_k1").toString();
        ResponseEntity<Map> withCaptcha = token("grant_type", "password", "username", "nobody", "password", "x",
                "captchaKey", "k1", "captchaCode", code.toUpperCase());
        assertThat(withCaptcha.getBody().get("error")).isEqualTo("invalid_grant");
        // The captcha entry is removed once it has been checked, so a key works only once.
        assertThat((Object) CacheHelper.get("UNION_CAPTCHA_KEY_k1")).isNull();
    }

    @Test
    void securitySettingsAreStoredAndChecked() {
        try {
            Map<String, Object> settings = Map.of("passwordStrength", Map.of("minLength", 8, "maxLength", 12, "complexityRule", List.of(1, 2)));
            assertThat(admin().postForObject("/account/config/updateAccountSecurityConfig", settings, Map.class).get("code")).isEqualTo(0);
            // Bounds 8 and 12 and rules 1 and 2 come back as a readable description of the
            // password policy.
            assertThat(admin().getForObject("/account/config/getPasswordDeploy", Map.class).get("data")).isEqualTo("密码长度8到12位，应包含数字,小写字母");

            // A minLength greater than maxLength is refused with code -1.
            Map<String, Object> bad = Map.of("passwordStrength", Map.of("minLength", 8, "maxLength", 4));
            Map<String, Object> refused = admin().postForObject("/account/config/updateAccountSecurityConfig", bad, Map.class);
            assertThat(refused.get("code")).isEqualTo(-1);
            Map<String, Object> stored = admin().getForObject("/account/config/getAccountSecurityConfig", Map.class);
            // The refused update left the earlier stored maxLength of 12 unchanged.
            assertThat(((Map<String, Object>) ((Map<String, Object>) stored.get("data")).get("passwordStrength")).get("maxLength")).isEqualTo(12);
        } finally {
            // Runs even when an assertion fails, so the saved settings never leak into other
            // tests.
            jdbc.update("DELETE FROM k_account_config WHERE CONFIG_KEY = 'ACCOUNT_SECURITY_CONFIG'");
        }
    }
}
