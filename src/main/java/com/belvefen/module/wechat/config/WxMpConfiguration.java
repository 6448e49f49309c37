/*
 * Builds the WeChat official-account service and the router that answers incoming messages.
 * wxMpService turns each configured account into a config storage keyed by appId, all pointed at
 * one optional common host. messageRouter sends each incoming message to a handler bean chosen by
 * message type and, for events, by event name. The router is built on the service bean, and the
 * portal controller uses both.
 */
package com.belvefen.module.wechat.config;

import com.belvefen.module.wechat.handler.ImageHandler;
import com.belvefen.module.wechat.handler.KfSessionHandler;
import com.belvefen.module.wechat.handler.MenuHandler;
import com.belvefen.module.wechat.handler.MsgHandler;
import com.belvefen.module.wechat.handler.NullHandler;
import com.belvefen.module.wechat.handler.ScanHandler;
import com.belvefen.module.wechat.handler.StoreCheckNotifyHandler;
import com.belvefen.module.wechat.handler.SubscribeHandler;

import java.util.Map;
import java.util.stream.Collectors;

import me.chanjar.weixin.common.api.WxConsts;
import me.chanjar.weixin.mp.api.WxMpMessageRouter;
import me.chanjar.weixin.mp.api.WxMpService;
import me.chanjar.weixin.mp.api.impl.WxMpServiceImpl;
import me.chanjar.weixin.mp.bean.WxMpHostConfig;
import me.chanjar.weixin.mp.config.WxMpConfigStorage;
import me.chanjar.weixin.mp.config.impl.WxMpDefaultConfigImpl;
import me.chanjar.weixin.mp.constant.WxMpEventConstants;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * 公众号服务与消息路由；接口地址取 wx.mp.host
 */
@Configuration
public class WxMpConfiguration {

    @Bean
    public WxMpService wxMpService(WxMpProperties properties) {
        WxMpHostConfig hostConfig = new WxMpHostConfig(properties.getHost(), properties.getHost(), properties.getHost());
        Map<String, WxMpConfigStorage> storages = properties.getConfigs().stream().map(c -> {
            WxMpDefaultConfigImpl config = new WxMpDefaultConfigImpl() {
                @Override
                public WxMpHostConfig getHostConfig() {
                    // The host is read on every call: with none configured this returns null,
                    // which leaves the library on its default addresses, and otherwise every
                    // account shares the host config built above.
                    return properties.getHost() == null ? null : hostConfig;
                }
            };
            config.setAppId(c.getAppId());
            config.setSecret(c.getSecret());
            config.setToken(c.getToken());
            config.setAesKey(c.getAesKey());
            return config;
        }).collect(Collectors.toMap(WxMpDefaultConfigImpl::getAppId, c -> c, (a, b) -> a));
        WxMpService service = new WxMpServiceImpl();
        // The controller picks one of these storages per request by calling switchover with the
        // appId.
        service.setMultiConfigStorages(storages);
        return service;
    }

    @Bean
    public WxMpMessageRouter messageRouter(WxMpService wxMpService, KfSessionHandler kfSessionHandler,
                                           StoreCheckNotifyHandler storeCheckNotifyHandler, MenuHandler menuHandler,
                                           NullHandler nullHandler, SubscribeHandler subscribeHandler,
                                           ScanHandler scanHandler, ImageHandler imageHandler, MsgHandler msgHandler) {
        // Rules are tried in the order added, and the first matching rule handles the message. A
        // message that matches none gets a null reply, which the controller sends as an empty
        // body.
        WxMpMessageRouter router = new WxMpMessageRouter(wxMpService);
        // async(false) runs the handler on the request thread so that its reply is returned from
        // route; an async rule would leave the reply null.
        router.rule().async(false).msgType(WxConsts.XmlMsgType.EVENT).event(WxMpEventConstants.CustomerService.KF_CREATE_SESSION).handler(kfSessionHandler).end();
        router.rule().async(false).msgType(WxConsts.XmlMsgType.EVENT).event(WxMpEventConstants.CustomerService.KF_CLOSE_SESSION).handler(kfSessionHandler).end();
        router.rule().async(false).msgType(WxConsts.XmlMsgType.EVENT).event(WxMpEventConstants.CustomerService.KF_SWITCH_SESSION).handler(kfSessionHandler).end();
        router.rule().async(false).msgType(WxConsts.XmlMsgType.EVENT).event(WxMpEventConstants.POI_CHECK_NOTIFY).handler(storeCheckNotifyHandler).end();
        router.rule().async(false).msgType(WxConsts.XmlMsgType.EVENT).event(WxConsts.EventType.CLICK).handler(menuHandler).end();
        router.rule().async(false).msgType(WxConsts.XmlMsgType.EVENT).event(WxConsts.EventType.VIEW).handler(nullHandler).end();
        router.rule().async(false).msgType(WxConsts.XmlMsgType.EVENT).event(WxConsts.EventType.SUBSCRIBE).handler(subscribeHandler).end();
        router.rule().async(false).msgType(WxConsts.XmlMsgType.EVENT).event(WxConsts.EventType.SCAN).handler(scanHandler).end();
        // Image and text messages are matched by type alone, so any other message type, such as
        // voice, reaches no rule.
        router.rule().async(false).msgType(WxConsts.XmlMsgType.IMAGE).handler(imageHandler).end();
        router.rule().async(false).msgType(WxConsts.XmlMsgType.TEXT).handler(msgHandler).end();
        return router;
    }
}
