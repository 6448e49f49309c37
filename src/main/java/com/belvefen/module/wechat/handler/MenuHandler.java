/*
 * Handles menu events. View (link) clicks get no reply, two fixed click keys get canned text
 * replies, and any other key also gets no reply.
 */
package com.belvefen.module.wechat.handler;

import java.util.Map;

import me.chanjar.weixin.common.session.WxSessionManager;
import me.chanjar.weixin.mp.api.WxMpService;
import me.chanjar.weixin.mp.bean.message.WxMpXmlMessage;
import me.chanjar.weixin.mp.bean.message.WxMpXmlOutMessage;

import org.springframework.stereotype.Component;

@Component
public class MenuHandler extends AbstractHandler {

    @Override
    public WxMpXmlOutMessage handle(WxMpXmlMessage wxMessage,
                                    Map<String, Object> context, WxMpService weixinService,
                                    WxSessionManager sessionManager) {

        String msg = String.format("type:%s, event:%s, key:%s", wxMessage.getMsgType(),
                wxMessage.getEvent(), wxMessage.getEventKey());

        // Returning null sends no passive reply, and checking for view first skips the event-key
        // tests for link clicks.
        if ("view".equals(wxMessage.getEvent())) {
            return null;
        }

        //TODO 菜单单击的事件推送
        if (wxMessage.getEventKey().equals("V1001_TODAY_MUSIC")) {
            // The sender and receiver are swapped: the account (the incoming toUser) sends to the
            // follower (the incoming fromUser).
            return WxMpXmlOutMessage.TEXT().content("今天没有歌曲推荐，请明天再试!")
                    .fromUser(wxMessage.getToUser()).toUser(wxMessage.getFromUser())
                    .build();
        }

        //TODO 菜单单击的事件推送
        if (wxMessage.getEventKey().equals("V1001_GOOD")) {
            return WxMpXmlOutMessage.TEXT().content("感谢您的鼓励!")
                    .fromUser(wxMessage.getToUser()).toUser(wxMessage.getFromUser())
                    .build();
        }

        // Keys other than the two above fall through here with no reply.
        return null;
    }

}
