/*
 * Replies to ordinary user messages, checking in order. Text that starts with a greeting keyword
 * goes to customer service while an agent is online. Content containing "www" goes through the
 * WeChat short-URL service. Anything else gets a fixed welcome text.
 */
package com.belvefen.module.wechat.handler;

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
public class MsgHandler extends AbstractHandler {

    @Override
    public WxMpXmlOutMessage handle(WxMpXmlMessage wxMessage,
                                    Map<String, Object> context, WxMpService weixinService,
                                    WxSessionManager sessionManager) throws WxErrorException {
        if (!wxMessage.getMsgType().equals("event")) {
            //TODO 可以选择将消息保存到本地

        }


        try {
            // 当用户输入关键字如“你好”，“客服”等，并且有客服在线时，把消息转发给在线客服
            if (StringUtils.startsWithAny(wxMessage.getContent(), new String[]{"你好", "客服"})
                    && weixinService.getKefuService().kfOnlineList().getKfOnlineList().size() > 0) {
                return WxMpXmlOutMessage.TRANSFER_CUSTOMER_SERVICE()
                        .fromUser(wxMessage.getToUser()).toUser(wxMessage.getFromUser())
                        .build();
            }
        } catch (WxErrorException e) {
            e.printStackTrace();
        }

        // The whole content, not just the link, is passed to shortUrl. A failure there propagates
        // as WxErrorException.
        if (StringUtils.contains(wxMessage.getContent(), "www")) {
            String content = weixinService.shortUrl(wxMessage.getContent());
            return new TextBuilder().build(content, wxMessage, weixinService);
        }

        //TODO 组装回复消息
        String content = "欢迎关注";

        // The fallback reply, "Welcome to follow", is sent for every message that matched neither
        // check.
        return new TextBuilder().build(content, wxMessage, weixinService);

    }

}
