/*
 * Holds the account security settings as three nested groups with initial values, and validates
 * them before they are stored. check() throws IllegalArgumentException on the first problem it
 * finds: a missing group, a bad length range, or a complexity code outside 1 to 4. The
 * PASSWORD_COMPLEXTY_* constants are those codes, and RandomCredentialGeneratorImpl maps each one
 * to a character class.
 */
package com.telrifen.ms.authentication.baseaccount.service.config;

import lombok.Data;

/**
 * Account security settings (key ACCOUNT_SECURITY_CONFIG): password strength, checks and notices.
 */
@Data
public class AccountSecurityConfig {

    /**
     * check() accepts any code from PASSWORD_COMPLEXTY_NUMBER through PASSWORD_COMPLEXTY_SPECIAL
     * as a range, so these four values must stay consecutive.
     */
    public static final Integer PASSWORD_COMPLEXTY_NUMBER = 1;
    public static final Integer PASSWORD_COMPLEXTY_LETTER_LOWERCASE = 2;
    public static final Integer PASSWORD_COMPLEXTY_LETTER_UPPER = 3;
    public static final Integer PASSWORD_COMPLEXTY_SPECIAL = 4;

    private PasswordStrength passwordStrength = new PasswordStrength();
    private SecurityRule securityRule = new SecurityRule();
    private AccountAbnormalNotify accountAbnormalNotify = new AccountAbnormalNotify();

    @Data
    public static class PasswordStrength {
        private Integer minLength = 6;
        private Integer maxLength = 10;
        /**
         * {1, 3, 4} requires digits, upper-case letters and special characters, and leaves out
         * lower-case letters.
         */
        private Integer[] complexityRule = {1, 3, 4};
    }

    @Data
    public static class SecurityRule {
        private Integer[] authenticationScene = {1};
        private Integer[] authenticationMode = {2, 3};
        private Integer modifyIsCheck = 2;
        private Integer changePasswordRegularly = 1;
        private Integer changePasswordCycleDays = 90;
    }

    @Data
    public static class AccountAbnormalNotify {
        private Integer enable = 2;
        private Integer[] notifyScene = {1, 2, 3, 4, 5};
        private Integer[] notifyTarget = {1};
        private Integer[] notifyWay = {2, 3};
    }

    public void check() {
        if (passwordStrength == null || securityRule == null || accountAbnormalNotify == null) {
            throw new IllegalArgumentException("账号安全设置不完整");
        }
        // Both lengths must be set, the minimum must be at least 1, and the maximum must not be
        // below it. For example, min 6 with max 6 passes, but min 6 with max 5 fails.
        Integer min = passwordStrength.minLength, max = passwordStrength.maxLength;
        if (min == null || max == null || min < 1 || max < min) {
            throw new IllegalArgumentException("密码长度设置不正确");
        }
        // A null rule array skips this check, and getRandomChar then yields no character class. An
        // empty array also passes.
        if (passwordStrength.complexityRule != null) {
            for (Integer rule : passwordStrength.complexityRule) {
                if (rule == null || rule < PASSWORD_COMPLEXTY_NUMBER || rule > PASSWORD_COMPLEXTY_SPECIAL) {
                    throw new IllegalArgumentException("密码复杂度要求不正确");
                }
            }
        }
    }
}
