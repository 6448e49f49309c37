/*
 * Answers an incoming image message with a text reply that echoes the image's media id, built
 * through TextBuilder.
 */
package com.belvefen.module.wechat.handler;

import com.belvefen.module.wechat.builder.TextBuilder;

import java.util.Map;

import me.chanjar.weixin.common.error.WxErrorException;
import me.chanjar.weixin.common.session.WxSessionManager;
import me.chanjar.weixin.mp.api.WxMpService;
import me.chanjar.weixin.mp.bean.message.WxMpXmlMessage;
import me.chanjar.weixin.mp.bean.message.WxMpXmlOutMessage;

import org.springframework.stereotype.Component;

@Component
public class ImageHandler extends AbstractHandler {

    @Override
    public WxMpXmlOutMessage handle(WxMpXmlMessage wxMessage, Map<String, Object> context,
                                    WxMpService wxMpService, WxSessionManager sessionManager) throws WxErrorException {

        String content = "我收到了你的图片：" + wxMessage.getMediaId();
        return new TextBuilder().build(content, wxMessage, wxMpService);
    }

}
