/*
 * Spring component that moves the charge.* properties into static fields, so code without access
 * to the bean can still read them. Injection fills the instance fields, and then init() copies
 * each one to its static twin and builds the shared handler and recipient config from those
 * statics. All the statics stay null until Spring has created this bean and run init().
 */
package com.belvefen.sltas;

import com.sltas.front.third.config.MerchantConfig;
import com.sltas.front.third.handle.SendDataHandlerService;
import com.sltas.front.third.handle.impl.SendDataHandlerServiceImpl;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class SltasConstants {
    /**
     * Set only in init(); null before the bean is initialised.
     */
    public static SendDataHandlerService HANDLER = null;
    //收件方配置信息
    public static MerchantConfig MERCHANT_CONFIG = null;


    //收费，收件方编号
    @Value("${charge.merId}")
    public  Integer merIdValue ;
    /**
     * Static copy of merIdValue, assigned in init(); the same pattern holds for each static field
     * below.
     */
    public static  Integer merId ;
    //收费，系统编号：W：本科生  IW：自考本科生  K：高中生  IG：自考中专生  I：自考专科生
    @Value("${charge.sysCode}")
    public String sysCodeValue;
    public static String sysCode;
    //收费，标准版标识
    @Value("${charge.standard}")
    public String standardValue;
    public static String standard;
    //收费，支付平台前端跳转URL
    @Value("${charge.url}")
    public String urlValue;
    public static String url;

    //收费：RSA算法证书密码，必填(支付信息中心用证书密码)
    @Value("${charge.recvCertPassword}")
    public String recvCertPasswordValue;
    public static String recvCertPassword;
    //收费：RSA算法密钥库密码，必填(收件方支付跳转url用密钥库密码)
    @Value("${charge.recvKeyPassword}")
    public String recvKeyPasswordValue;
    public static String recvKeyPassword;
    //收费：RSA算法，用于验证收件方签名信息，收件方提供给中心
    @Value("${charge.recvPubKey}")
    public String recvPubKeyValue;
    public static String recvPubKey;
    //收费：RSA算法，用于支付平台传递给收件方前端跳转URL，及对应验证签验证收件方提供给中心
    @Value("${charge.recvPriKey}")
    public String recvPriKeyValue;
    public static String recvPriKey;


    /**
     * Runs after property injection, so the *Value fields hold their configured values here.
     */
    @PostConstruct
    public void init(){
        // The statics must be assigned before createMerchantConfig below, which reads them rather
        // than the instance fields.
        SltasConstants.recvPubKey = this.recvPubKeyValue;
        SltasConstants.recvPriKey = this.recvPriKeyValue;
        SltasConstants.recvKeyPassword = this.recvKeyPasswordValue;
        SltasConstants.recvCertPassword = this.recvCertPasswordValue;
        SltasConstants.url = this.urlValue;
        SltasConstants.standard = this.standardValue;
        SltasConstants.sysCode = this.sysCodeValue;
        SltasConstants.merId = this.merIdValue;

        // A fresh handler is created each time init() runs; the recipient config gets the public
        // key, private key and both passwords in the order shown.
        SltasConstants.HANDLER = SendDataHandlerServiceImpl.createHandler();
        //测试和正式必须配置不同
        SltasConstants.MERCHANT_CONFIG = MerchantConfig.createMerchantConfig(SltasConstants.merId,
                SltasConstants.standard,SltasConstants.url,SltasConstants.recvPubKey, SltasConstants.recvPriKey,
                SltasConstants.recvCertPassword, SltasConstants.recvKeyPassword,"");
    }


}
