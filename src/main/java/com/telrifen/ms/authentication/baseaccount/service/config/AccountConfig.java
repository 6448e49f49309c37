/*
 * Plain settings bean with Lombok-generated accessors. Only the two nested groups are created up
 * front; every Boolean and Integer field starts null, so a fresh instance reads null rather than
 * false or 0.
 */
package com.telrifen.ms.authentication.baseaccount.service.config;

import lombok.Data;

/**
 * Account settings (key ACCOUNT_CONFIG): the login ways in use, password rules and security.
 */
@Data
public class AccountConfig {

    private Boolean enableAccountName;
    private Boolean enableEmail;
    private Boolean enableSms;
    private Boolean enableWeiXin;
    private Boolean enableDingDing;
    private CredentialConfig credential = new CredentialConfig();
    private SecurityConfig security = new SecurityConfig();

    @Data
    public static class CredentialConfig {
        private Integer minLength;
        private Integer maxLength;
        private Integer rules;
    }

    @Data
    public static class SecurityConfig {
        private Integer expired;
        private Boolean expiredForceChange;
        private Boolean expiredNotify;
        private Boolean firstForceChange;
        private Integer lockedTryNum;
        private Integer smsValidCodeTryNum;
        private Integer validCodeTryNum;
        private Integer smsValidCodeExpiredSeconds;
    }
}
