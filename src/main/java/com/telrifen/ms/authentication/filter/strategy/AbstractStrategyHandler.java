/*
 * Base class for login strategy handlers. It gives subclasses the LoginSecurity settings, loaded
 * from LOGIN_CONFIG on every call so that saved changes apply at once.
 */
package com.telrifen.ms.authentication.filter.strategy;

import com.telrifen.ms.authentication.baseaccount.service.AccountConfigService;
import com.telrifen.ms.authentication.baseaccount.service.config.LoginConfig;

import org.springframework.beans.factory.annotation.Autowired;

public abstract class AbstractStrategyHandler {

    @Autowired
    private AccountConfigService accountConfigService;

    protected LoginConfig.LoginSecurity getSecurityConfig() {
        return accountConfigService.loadConfig("LOGIN_CONFIG", LoginConfig.class).getLoginSecurity();
    }
}
