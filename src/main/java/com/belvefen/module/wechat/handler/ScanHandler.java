/*
 * On QR scan events, records which user scanned a ticket so that WxScanController's check endpoint
 * can hand the openID to the polling client.
 */
package com.belvefen.module.wechat.handler;

import com.belvefen.kduck.cache.CacheHelper;

import java.util.Map;

import me.chanjar.weixin.common.error.WxErrorException;
import me.chanjar.weixin.common.session.WxSessionManager;
import me.chanjar.weixin.mp.api.WxMpService;
import me.chanjar.weixin.mp.bean.message.WxMpXmlMessage;
import me.chanjar.weixin.mp.bean.message.WxMpXmlOutMessage;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

/**
 * 公众号扫码事件处理器
 */
@Component
public class ScanHandler extends AbstractHandler {

    @Override
    public WxMpXmlOutMessage handle(WxMpXmlMessage wxMpXmlMessage, Map<String, Object> context, WxMpService wxMpService, WxSessionManager wxSessionManager) throws WxErrorException {
        // Events with a blank ticket are skipped and leave the cache untouched. Otherwise the
        // scanner's openID is cached under the ticket with an expiry argument of 60*10, which is
        // 600.
        if (StringUtils.isNotBlank(wxMpXmlMessage.getTicket())) {
            // 微信扫码登录使用
            CacheHelper.put(wxMpXmlMessage.getTicket(), wxMpXmlMessage.getFromUser(),60*10L);
        }
        // The scan itself gets no reply.
        return null;
    }
}
