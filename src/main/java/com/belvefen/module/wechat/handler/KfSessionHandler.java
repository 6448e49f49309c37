/*
 * Answers a customer-service session message with a text reply containing the whole incoming
 * message serialized by JsonUtils, built through TextBuilder.
 */
package com.belvefen.module.wechat.handler;

import com.belvefen.module.wechat.builder.TextBuilder;
import com.belvefen.module.wechat.utils.JsonUtils;

import java.util.Map;

import me.chanjar.weixin.common.session.WxSessionManager;
import me.chanjar.weixin.mp.api.WxMpService;
import me.chanjar.weixin.mp.bean.message.WxMpXmlMessage;
import me.chanjar.weixin.mp.bean.message.WxMpXmlOutMessage;

import org.springframework.stereotype.Component;

@Component
public class KfSessionHandler extends AbstractHandler {

    @Override
    public WxMpXmlOutMessage handle(WxMpXmlMessage wxMessage, Map<String, Object> context, WxMpService wxMpService, WxSessionManager sessionManager) {

        // Serializing the full message makes the reply show every field WeChat sent with the
        // event.
        String content = "收到信息内容：" + JsonUtils.toJson(wxMessage);
        return new TextBuilder().build(content, wxMessage, wxMpService);
    }
}
