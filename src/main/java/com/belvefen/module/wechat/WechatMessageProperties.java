/*
 * Binds the wechat.message.subscribe property from Spring Boot configuration to a single text
 * field.
 */
package com.belvefen.module.wechat;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * 公众号自动回复文字 (wechat.message.*)，换行写作 &lt;br&gt;
 */
@Component
@ConfigurationProperties(prefix = "wechat.message")
public class WechatMessageProperties {

    private String subscribe;

    public String getSubscribe() {
        return subscribe;
    }

    public void setSubscribe(String subscribe) {
        this.subscribe = subscribe;
    }
}
