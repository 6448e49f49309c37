package com.telrifen.ms.authentication.baseaccount.service;

import com.telrifen.ms.authentication.baseaccount.service.config.AccountConfig;
import com.telrifen.ms.authentication.baseaccount.service.config.AccountCredentialConfig;

import java.util.Map;
import java.util.function.Consumer;

/**
 * Keyed settings store. A key that was never saved reads as the settings class's initial values.
 */
public interface AccountConfigService {

    void saveConfig(AccountConfig accountConfig, AccountCredentialConfig accountCredentialConfig);

    /**
     * @return "ACCOUNT_CONFIG" to its AccountConfig and "ACCOUNT_ASSIGN_RULE" to its AccountCredentialConfig
     */
    Map<String, Object> loadConfig();

    <T> T loadConfig(String key, Class<T> type);

    <T> void updateConfig(String key, T config, Consumer<T> check);
}
