/*
 * Base class for the WeChat message handlers that gives each subclass a logger named after its
 * concrete class through getClass().
 */
package com.belvefen.module.wechat.handler;

import me.chanjar.weixin.mp.api.WxMpMessageHandler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractHandler implements WxMpMessageHandler {

    protected Logger logger = LoggerFactory.getLogger(getClass());
}
