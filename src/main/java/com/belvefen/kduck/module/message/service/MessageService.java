/*
 * Looks up a send-way row by its code rather than by id, and throws a RuntimeException naming the
 * code when no row matches, so callers never get null.
 */
package com.belvefen.kduck.module.message.service;

import com.belvefen.kduck.module.message.service.valuemap.GlobalSendWay;
import com.belvefen.kduck.service.DefaultService;

import org.springframework.stereotype.Service;

/**
 * Send ways (k_global_send_way): per code ("outer:email", "outer:sms") the settings its sender
 * uses.
 */
@Service
public class MessageService extends DefaultService {

    public GlobalSendWay getSendWayByCode(String sendWayCode) {
        GlobalSendWay sendWay = super.getForBean("k_global_send_way", "sendWayCode", sendWayCode, GlobalSendWay::new);
        if (sendWay == null) {
            throw new RuntimeException("发送方式不存在：" + sendWayCode);
        }
        return sendWay;
    }
}
