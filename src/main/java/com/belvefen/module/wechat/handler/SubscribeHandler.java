/*
 * On a subscribe event that carries a QR ticket, caches the subscriber's openID under that ticket
 * with expiry 600, the same as the scan handler. A scan-login QR code that also subscribes the
 * user therefore still completes login. It then replies with the configured welcome text if one is
 * set.
 */
package com.belvefen.module.wechat.handler;

import com.belvefen.kduck.cache.CacheHelper;
import com.belvefen.kduck.utils.SpringBeanUtils;
import com.belvefen.module.wechat.WechatMessageProperties;
import com.belvefen.module.wechat.builder.TextBuilder;

import java.util.Map;

import me.chanjar.weixin.common.error.WxErrorException;
import me.chanjar.weixin.common.session.WxSessionManager;
import me.chanjar.weixin.mp.api.WxMpService;
import me.chanjar.weixin.mp.bean.message.WxMpXmlMessage;
import me.chanjar.weixin.mp.bean.message.WxMpXmlOutMessage;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

@Component
public class SubscribeHandler extends AbstractHandler {

    @Override
    public WxMpXmlOutMessage handle(WxMpXmlMessage wxMessage, Map<String, Object> context, WxMpService weixinService, WxSessionManager sessionManager) throws WxErrorException {
        //TODO 新关注用户回复

        if (StringUtils.isNotBlank(wxMessage.getTicket())) {
            // 微信扫码登录使用
            CacheHelper.put(wxMessage.getTicket(),wxMessage.getFromUser(),60*10L);
        }

        // The properties bean is fetched at call time through SpringBeanUtils rather than
        // injected.
        WechatMessageProperties wechatMessage = SpringBeanUtils.getBean(WechatMessageProperties.class);
        // A null bean or a blank subscribe text both mean no welcome text.
        if(wechatMessage!=null&& StringUtils.isNotBlank(wechatMessage.getSubscribe())){
            // Each "<br>" in the configured text becomes a newline, so the text can be written on
            // one line in configuration.
            return new TextBuilder().build(wechatMessage.getSubscribe().replace("<br>", "\n"), wxMessage, weixinService);
        }
        // Without configured text the subscriber gets no reply.
        return null;
    }
}
