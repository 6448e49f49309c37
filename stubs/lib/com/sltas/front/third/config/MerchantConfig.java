/*
 * Stand-in for the payment platform SDK (com.sltas.front.third), written from its callers in this
 * program; the real SDK is a proprietary jar. Compiled into the program (see README).
 */
package com.sltas.front.third.config;

/** Who we are to the payment platform and where it is (url). The key settings are kept as given. */
public class MerchantConfig {

    private Integer merId;
    private String standard;
    private String url;
    private String recvPubKey;
    private String recvPriKey;
    private String recvCertPassword;
    private String recvKeyPassword;
    private String extra;

    public static MerchantConfig createMerchantConfig(Integer merId, String standard, String url, String recvPubKey,
                                                      String recvPriKey, String recvCertPassword, String recvKeyPassword, String extra) {
        MerchantConfig config = new MerchantConfig();
        config.merId = merId;
        config.standard = standard;
        config.url = url;
        config.recvPubKey = recvPubKey;
        config.recvPriKey = recvPriKey;
        config.recvCertPassword = recvCertPassword;
        config.recvKeyPassword = recvKeyPassword;
        config.extra = extra;
        return config;
    }

    public Integer getMerId() {
        return merId;
    }

    public String getStandard() {
        return standard;
    }

    public String getUrl() {
        return url;
    }
}
