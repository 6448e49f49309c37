/*
 * Shared base for SMS senders: a sender handles the outer:sms send way only when the subclass
 * accepts the provider named in that record's settings, and receivers without a phone number are
 * set aside as invalid.
 */
package com.belvefen.kduck.module.message.sender;

import com.belvefen.kduck.module.message.service.MessageService;
import com.belvefen.kduck.module.message.util.StringUtils;
import com.belvefen.kduck.module.user.service.User;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * Base of the SMS senders ("outer:sms"). The send-way record "outer:sms" holds the settings; its
 * "provider" value picks the sender (e.g. "outer:sms:aliyun").
 */
public abstract class AbstractSmsMessageSender extends AbstractBuildContent implements MessageSender {

    public static final String SEND_WAY_CODE = "outer:sms";

    @Autowired
    private MessageService messageService;

    @Override
    public boolean support(String sendWayCode) {
        // Because of the &&, the send-way record is read only for the outer:sms code; each call
        // reads it again, and a missing record throws from MessageService.
        return SEND_WAY_CODE.equals(sendWayCode) && support(sendWayCode, getConfig().get("provider"));
    }

    public abstract boolean support(String sendWayCode, String smsSendWay);

    @Override
    public ValidReceiver validReceivers(List<User> receivers) {
        ValidReceiver validReceiver = new ValidReceiver();
        for (User user : receivers) {
            // A user whose phone StringUtils.isEmpty reports empty cannot get an SMS.
            if (StringUtils.isEmpty(user.getPhone())) {
                validReceiver.addInvalidUser(user);
            } else {
                validReceiver.addReceiver(user);
            }
        }
        return validReceiver;
    }

    public Map<String, String> getConfig() {
        return StringUtils.splitUrlParam(messageService.getSendWayByCode(SEND_WAY_CODE).getSendConfig());
    }
}
