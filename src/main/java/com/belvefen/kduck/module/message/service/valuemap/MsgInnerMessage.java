/*
 * Holds one inner message as a map of values, and each accessor reads or writes a single key named
 * after its field through the ValueMap base class. Only innerMessageId, senderId and receiverId
 * can be read back through this type. Every other field has a setter only. The action fields
 * (actionType, buttonName, gotoUrl, gotoWay) use the same key names that MsgAction reads, so
 * values taken from a MsgAction can be copied across one to one.
 */
package com.belvefen.kduck.module.message.service.valuemap;

import com.belvefen.kduck.service.ValueMap;
import java.util.Date;
import java.util.Map;

/**
 * A message shown inside the system (k_msg_inner_message).
 */
public class MsgInnerMessage extends ValueMap {

    public MsgInnerMessage() {
    }

    /**
     * Builds the message from a map of values keyed by field name, so the getters below see
     * whatever that map holds under those keys.
     */
    public MsgInnerMessage(Map<String, Object> map) {
        super(map);
    }

    public String getInnerMessageId() {
        return super.getValueAsString("innerMessageId");
    }

    public void setMsgTitle(String msgTitle) {
        super.setValue("msgTitle", msgTitle);
    }

    public void setWithdrawState(Integer withdrawState) {
        super.setValue("withdrawState", withdrawState);
    }

    public void setSenderId(String senderId) {
        super.setValue("senderId", senderId);
    }

    public String getSenderId() {
        return super.getValueAsString("senderId");
    }

    public void setReceiverId(String receiverId) {
        super.setValue("receiverId", receiverId);
    }

    public String getReceiverId() {
        return super.getValueAsString("receiverId");
    }

    public void setSendDate(Date sendDate) {
        super.setValue("sendDate", sendDate);
    }

    public void setRemindWay(String remindWay) {
        super.setValue("remindWay", remindWay);
    }

    public void setState(Integer state) {
        super.setValue("state", state);
    }

    public void setSendContent(String sendContent) {
        super.setValue("sendContent", sendContent);
    }

    public void setMsgObjectCode(String msgObjectCode) {
        super.setValue("msgObjectCode", msgObjectCode);
    }

    public void setGroupName(String groupName) {
        super.setValue("groupName", groupName);
    }

    public void setGroupCode(String groupCode) {
        super.setValue("groupCode", groupCode);
    }

    /**
     * Takes the action type as MsgAction.getActionType gives it. When it is the link type, the
     * button name, URL and way set below describe that link.
     */
    public void setActionType(Integer actionType) {
        super.setValue("actionType", actionType);
    }

    public void setButtonName(String buttonName) {
        super.setValue("buttonName", buttonName);
    }

    public void setGotoUrl(String gotoUrl) {
        super.setValue("gotoUrl", gotoUrl);
    }

    public void setGotoWay(String gotoWay) {
        super.setValue("gotoWay", gotoWay);
    }

}
