/*
 * Keeps each settings object as JSON text in a row keyed by its settings name, using
 * DefaultService's get, add and update. loadConfig deserializes a row into the requested type, or
 * builds a fresh instance when the row is absent. updateConfig runs an optional check, serializes
 * the object, then inserts a new row or updates the existing one.
 */
package com.telrifen.ms.authentication.baseaccount.service.impl;

import com.belvefen.kduck.service.DefaultService;
import com.belvefen.kduck.service.ValueMap;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.telrifen.ms.authentication.baseaccount.service.AccountConfigService;
import com.telrifen.ms.authentication.baseaccount.service.config.AccountConfig;
import com.telrifen.ms.authentication.baseaccount.service.config.AccountCredentialConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import org.springframework.stereotype.Service;

/**
 * Keeps each settings group as JSON in table k_account_config, one row per key.
 */
@Service
public class AccountConfigServiceImpl extends DefaultService implements AccountConfigService {

    private static final String TABLE = "k_account_config";

    /**
     * Unknown JSON properties are ignored, so a stored row holding fields the target class lacks
     * still loads. Fields missing from the row keep the class's initial values.
     */
    private final ObjectMapper mapper = new ObjectMapper().disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);

    @Override
    public void saveConfig(AccountConfig accountConfig, AccountCredentialConfig accountCredentialConfig) {
        // Both saves pass no check, so neither object is validated here. The two writes are
        // separate, so the first row is written even if the second save throws.
        updateConfig("ACCOUNT_CONFIG", accountConfig, null);
        updateConfig("ACCOUNT_ASSIGN_RULE", accountCredentialConfig, null);
    }

    @Override
    public Map<String, Object> loadConfig() {
        Map<String, Object> config = new HashMap<>();
        config.put("ACCOUNT_CONFIG", loadConfig("ACCOUNT_CONFIG", AccountConfig.class));
        config.put("ACCOUNT_ASSIGN_RULE", loadConfig("ACCOUNT_ASSIGN_RULE", AccountCredentialConfig.class));
        return config;
    }

    @Override
    public <T> T loadConfig(String key, Class<T> type) {
        ValueMap row = get(TABLE, key);
        try {
            // A missing row yields an instance built by the no-arg constructor, so callers get the
            // class's initial values. Any reflection or JSON failure is rethrown as
            // IllegalStateException naming the key.
            return row == null ? type.getDeclaredConstructor().newInstance()
                    : mapper.readValue(row.getValueAsString("configValue"), type);
        } catch (Exception e) {
            throw new IllegalStateException("配置读取失败：" + key, e);
        }
    }

    @Override
    public <T> void updateConfig(String key, T config, Consumer<T> check) {
        // The check runs before serializing or writing, so an exception it throws leaves the
        // stored row untouched.
        if (check != null) {
            check.accept(config);
        }
        ValueMap row = new ValueMap();
        row.setValue("configKey", key);
        try {
            row.setValue("configValue", mapper.writeValueAsString(config));
        } catch (Exception e) {
            throw new IllegalStateException("配置保存失败：" + key, e);
        }
        if (get(TABLE, key) == null) {
            add(TABLE, row, false);
        } else {
            update(TABLE, row);
        }
    }
}
