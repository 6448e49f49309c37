/*
 * Account allocation settings in three nested groups, each created with default values so a fresh
 * instance is complete. check throws IllegalArgumentException with a user-facing message when a
 * group is missing or the password settings disagree.
 */
package com.telrifen.ms.authentication.baseaccount.service.config;

import lombok.Data;

/**
 * Account allocation settings (key ACCOUNT_ALLOCATE_CONFIG); 1 yes / 2 no.
 */
@Data
public class AccountAllocateConfig {

    public static final int STATUS_YES = 1;

    private LoginNameAllocate loginNameAllocate = new LoginNameAllocate();
    private PasswordAllocate passwordAllocate = new PasswordAllocate();
    private ExtendRule extendRule = new ExtendRule();

    @Data
    public static class LoginNameAllocate {
        private Integer autoAllocate = 1;
        private Integer[] autoAllocateUserType = {1, 2};
        private Integer loginNameAutoGenerateRule = 1;
        /**
         * Kept as comma-separated text rather than a list.
         */
        private String pinyinNotUseSuffix = "4,7";
    }

    @Data
    public static class PasswordAllocate {
        private Integer initMode = 1;
        private String initFixedPassword = "123456";
        private Integer initPasswordMatchRule = 2;
    }

    @Data
    public static class ExtendRule {
        private Integer firstLoginUpdateForce = 1;
        private Integer accountAllocatedNotifyUser = 1;
        private Integer accountAllocatedNotifyUserMode = 2;
    }

    public void check() {
        if (loginNameAllocate == null || passwordAllocate == null || extendRule == null) {
            throw new IllegalArgumentException("账号分配设置不完整");
        }
        // A null initMode is reported before the fixed-password rule, so that rule can unbox
        // initMode without a NullPointerException.
        if (passwordAllocate.initMode == null) {
            throw new IllegalArgumentException("请选择密码初始化方式");
        }
        // Only initMode 1 needs initFixedPassword, so initMode 2 passes even with a null password.
        if (passwordAllocate.initMode == 1 && (passwordAllocate.initFixedPassword == null || passwordAllocate.initFixedPassword.isEmpty())) {
            throw new IllegalArgumentException("统一密码不能为空");
        }
    }
}
