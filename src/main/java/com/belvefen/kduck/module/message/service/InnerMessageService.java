/*
 * Saves in-system messages to k_msg_inner_message and hands back the same object it was given,
 * after the add call.
 */
package com.belvefen.kduck.module.message.service;

import com.belvefen.kduck.module.message.service.valuemap.MsgInnerMessage;
import com.belvefen.kduck.service.DefaultService;

import org.springframework.stereotype.Service;

/**
 * Messages shown inside the system (k_msg_inner_message).
 */
@Service
public class InnerMessageService extends DefaultService {

    public MsgInnerMessage saveMsgInnerMessage(MsgInnerMessage message) {
        super.add("k_msg_inner_message", message);
        return message;
    }
}
