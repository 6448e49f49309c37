/*
 * Receives WeChat's server callbacks for the account named by the {appid} path segment. Each
 * request first switches the shared service to that account, then checks the signature against
 * that account's token. GET answers the server-address check, and POST parses the message, routes
 * it and writes the router's reply back as XML.
 */
package com.belvefen.module.wechat.controller;

import io.swagger.annotations.Api;

import me.chanjar.weixin.mp.api.WxMpMessageRouter;
import me.chanjar.weixin.mp.api.WxMpService;
import me.chanjar.weixin.mp.bean.message.WxMpXmlMessage;
import me.chanjar.weixin.mp.bean.message.WxMpXmlOutMessage;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 微信消息回调：GET 校验服务器地址，POST 收到的消息交给消息路由
 */
@RestController
@RequestMapping("/wx/open/portal/{appid}")
@Api("微信——消息回调")
public class WxPortalController {

    @Autowired
    private WxMpService wxService;

    @Autowired
    private WxMpMessageRouter messageRouter;

    @GetMapping(produces = "text/plain;charset=utf-8")
    public String authGet(@PathVariable String appid, String signature, String timestamp, String nonce, String echostr) {
        // switchover binds the account's config to the current thread, so it must run before
        // checkSignature and getWxMpConfigStorage; an unknown appid throws instead.
        if (!this.wxService.switchover(appid)) {
            throw new IllegalArgumentException(String.format("未找到对应appid=[%s]的配置", appid));
        }
        // The plain String parameters bind to query parameters of the same name, and echostr is
        // sent back unchanged only when the signature matches.
        if (wxService.checkSignature(timestamp, nonce, signature)) {
            return echostr;
        }
        return "非法请求";
    }

    @PostMapping(produces = "application/xml; charset=UTF-8")
    public String post(@PathVariable String appid, @RequestBody String requestBody,
                       @RequestParam("signature") String signature, @RequestParam("timestamp") String timestamp,
                       @RequestParam("nonce") String nonce, @RequestParam(name = "encrypt_type", required = false) String encType,
                       @RequestParam(name = "msg_signature", required = false) String msgSignature) {
        if (!this.wxService.switchover(appid)) {
            throw new IllegalArgumentException(String.format("未找到对应appid=[%s]的配置", appid));
        }
        if (!wxService.checkSignature(timestamp, nonce, signature)) {
            throw new IllegalArgumentException("非法请求，可能属于伪造的请求！");
        }
        // Only encrypt_type=aes takes the encrypted path, which also needs msg_signature; an
        // absent or other value is read as plain XML.
        if ("aes".equalsIgnoreCase(encType)) {
            WxMpXmlMessage inMessage = WxMpXmlMessage.fromEncryptedXml(requestBody, wxService.getWxMpConfigStorage(), timestamp, nonce, msgSignature);
            WxMpXmlOutMessage outMessage = messageRouter.route(inMessage);
            // The reply is encrypted with the same account's config, and no reply becomes an empty
            // body.
            return outMessage == null ? "" : outMessage.toEncryptedXml(wxService.getWxMpConfigStorage());
        }
        WxMpXmlOutMessage outMessage = messageRouter.route(WxMpXmlMessage.fromXml(requestBody));
        return outMessage == null ? "" : outMessage.toXml();
    }
}
