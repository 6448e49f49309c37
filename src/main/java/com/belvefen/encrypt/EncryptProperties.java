package com.belvefen.encrypt;

import java.util.HashMap;
import java.util.Map;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * Settings under {@code encrypt}: the AES key and, per lower-case table name, the columns stored
 * encrypted ({@code encrypt.fields.k_user=ID_CARD_NUM}).
 */
@ConfigurationProperties(prefix = "encrypt")
public class EncryptProperties {

    private Map<String, String[]> fields = new HashMap<>();

    public Map<String, String[]> getFields() {
        return fields;
    }

    public void setFields(Map<String, String[]> fields) {
        this.fields = fields;
    }

    public void setKey(String key) {
        AESUtil.setKey(key);
    }
}
