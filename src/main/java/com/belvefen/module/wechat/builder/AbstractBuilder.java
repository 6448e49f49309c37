/*
 * Base type for reply builders, where each subclass turns text content and the incoming WeChat
 * message into an outgoing XML reply.
 */
package com.belvefen.module.wechat.builder;

import me.chanjar.weixin.mp.api.WxMpService;
import me.chanjar.weixin.mp.bean.message.WxMpXmlMessage;
import me.chanjar.weixin.mp.bean.message.WxMpXmlOutMessage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractBuilder {
    /**
     * getClass() resolves to the runtime subclass, so log lines carry the concrete builder's name.
     */
    protected final Logger logger = LoggerFactory.getLogger(getClass());

    public abstract WxMpXmlOutMessage build(String content, WxMpXmlMessage wxMessage,
                                   WxMpService service);

}
