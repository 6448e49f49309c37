/*
 * Holds login settings in three nested groups: login modes, failure-and-lock security, and
 * multi-factor. check() validates only the SMS code timing and the LoginSecurity numbers, throws
 * IllegalArgumentException on the first bad group, and leaves MultiFactor and the mode switches
 * unchecked. AuthenticationFailureStrategyFilter loads LoginSecurity on every password login to
 * count failures and lock account names.
 */
package com.telrifen.ms.authentication.baseaccount.service.config;

import lombok.Data;

/**
 * Login settings (key LOGIN_CONFIG); the initial values are the ones in force until saved.
 * Switches are 1 on / 2 off.
 */
@Data
public class LoginConfig {

    public static final Integer SECOND_CHECK_MODE_CAPTCHA = 1;

    private LoginMode loginMode = new LoginMode();
    private LoginSecurity loginSecurity = new LoginSecurity();
    private MultiFactor multiFactor = new MultiFactor();

    @Data
    public static class LoginMode {
        private Integer enablePasswordLogin = 1;
        private Integer enableSmsLogin = 1;
        private Integer enableThirdPartyLogin = 2;
        private Integer[] passwordLoginUseAccount = {1, 2, 3};
        private Integer[] smsLoginUseAccount = {1, 2};
        private Integer smsValidCodeExpiredMinutes = 5;
        private Integer smsValidCodeSendIntervalMinutes = 2;
        private Integer enableWeixinLogin = 2;
        private Integer enableDingtalkLogin = 2;
    }

    @Data
    public static class LoginSecurity {
        private Integer addFailTimesForCheck = 3;
        private Integer checkMode = SECOND_CHECK_MODE_CAPTCHA;
        /**
         * The filter multiplies these minutes by 60000 to get milliseconds. With the initial
         * values, 6 failures within 60 minutes lock the name for 1440 minutes, which is 86,400,000
         * ms.
         */
        private Integer lockControlTimeMinutes = 60;
        private Integer addFailTimesForLock = 6;
        private Integer lockDurationMinutes = 1440;
    }

    @Data
    public static class MultiFactor {
        private Integer enable = 2;
        private Integer authMode = 2;
    }

    public void check() {
        if (loginMode == null || loginSecurity == null || multiFactor == null) {
            throw new IllegalArgumentException("登录配置不完整");
        }
        // The SMS code must stay valid for at least one minute, while a send interval of 0 passes.
        if (loginMode.smsValidCodeExpiredMinutes == null || loginMode.smsValidCodeExpiredMinutes < 1
                || loginMode.smsValidCodeSendIntervalMinutes == null || loginMode.smsValidCodeSendIntervalMinutes < 0) {
            throw new IllegalArgumentException("短信验证码有效期或发送间隔不正确");
        }
        // checkMode only has to be non-null; its value is not range-checked. addFailTimesForCheck
        // and lockDurationMinutes may be 0, while lockControlTimeMinutes and addFailTimesForLock
        // must be at least 1. With addFailTimesForLock at 1, the filter locks the name on the
        // first failed login, because the count goes from 0 to 1 and 1 >= 1.
        if (loginSecurity.checkMode == null || loginSecurity.addFailTimesForCheck == null || loginSecurity.addFailTimesForCheck < 0
                || loginSecurity.lockControlTimeMinutes == null || loginSecurity.lockControlTimeMinutes < 1
                || loginSecurity.addFailTimesForLock == null || loginSecurity.addFailTimesForLock < 1
                || loginSecurity.lockDurationMinutes == null || loginSecurity.lockDurationMinutes < 0) {
            throw new IllegalArgumentException("登录安全配置不正确");
        }
    }
}
