package com.belvefen.kduck.module.message.service.valuemap;

import com.belvefen.kduck.service.ValueMap;
import java.util.Map;

/**
 * What a message offers its receiver: 2 a to-do, 3 a link (button name, URL, how it opens).
 */
public class MsgAction extends ValueMap {

    public MsgAction() {
    }

    public MsgAction(Map<String, Object> map) {
        super(map);
    }

    public Integer getActionType() {
        return super.getValueAsInteger("actionType");
    }

    public String getButtonName() {
        return super.getValueAsString("buttonName");
    }

    public String getGotoUrl() {
        return super.getValueAsString("gotoUrl");
    }

    public String getGotoWay() {
        return super.getValueAsString("gotoWay");
    }

}
