/*
 * Binds the wx.mp.* settings: a list of official accounts, each holding its credentials, plus one
 * optional common host. WxMpConfiguration turns each entry into a config storage keyed by its
 * appId.
 */
package com.belvefen.module.wechat.config;

import java.util.List;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * 微信公众号配置 (wx.mp.*)
 */
@Component
@ConfigurationProperties(prefix = "wx.mp")
public class WxMpProperties {

    /**
     * Each entry is one account, and its appId is the value the portal controller's {appid} path
     * segment must carry.
     */
    private List<MpConfig> configs;

    /**
     * 微信接口地址 (api/open/mp 三个域名统一替换)
     */
    private String host;

    public List<MpConfig> getConfigs() {
        return configs;
    }

    public void setConfigs(List<MpConfig> configs) {
        this.configs = configs;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public static class MpConfig {

        private String appId;

        private String secret;

        /**
         * The token is what signatures on incoming requests are checked against.
         */
        private String token;

        /**
         * The aesKey decrypts requests and encrypts replies when a request arrives with
         * encrypt_type=aes.
         */
        private String aesKey;

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getSecret() {
            return secret;
        }

        public void setSecret(String secret) {
            this.secret = secret;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getAesKey() {
            return aesKey;
        }

        public void setAesKey(String aesKey) {
            this.aesKey = aesKey;
        }
    }
}
