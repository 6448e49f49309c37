package com.belvefen.kduck.module.message.service.valuemap;

import com.belvefen.kduck.service.ValueMap;
import java.util.Map;

/**
 * A send way (k_global_send_way) by code, with its settings as URL-style parameters.
 */
public class GlobalSendWay extends ValueMap {

    public GlobalSendWay() {
    }

    public GlobalSendWay(Map<String, Object> map) {
        super(map);
    }

    public String getSendConfig() {
        return super.getValueAsString("sendConfig");
    }

}
