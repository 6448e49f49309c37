/*
 * Holds one information-source record as a key-value map. Each typed getter and setter reads or
 * writes one fixed key in the inherited ValueMap storage. This lets the same object be built from
 * a plain map, bound from request parameters, saved as an entity, or passed straight in as query
 * conditions.
 */
package com.belvefen.module.informationsource.module;

import com.belvefen.kduck.service.ValueMap;

import java.util.Date;
import java.util.Map;

/**
 * 资讯来源
 */
public class InformationSource extends ValueMap {

    /**
     * These key names double as query condition keys: sourceId and sourceName are the names the
     * page query reads for its EQUALS and CONTAINS filters.
     */
    private static final String SOURCE_ID = "sourceId";

    private static final String SOURCE_NAME = "sourceName";

    private static final String IS_ENABLE = "isEnable";

    private static final String CREATE_USER = "createUser";

    private static final String CREATE_DATE = "createDate";

    private static final String ORDER_NUM = "orderNum";

    public InformationSource() {
    }

    public InformationSource(Map<String, Object> data) {
        super(data);
    }

    public void setSourceId(String sourceId) {
        super.setValue(SOURCE_ID, sourceId);
    }

    public String getSourceId() {
        return super.getValueAsString(SOURCE_ID);
    }

    public void setSourceName(String sourceName) {
        super.setValue(SOURCE_NAME, sourceName);
    }

    public String getSourceName() {
        return super.getValueAsString(SOURCE_NAME);
    }

    public void setIsEnable(Integer isEnable) {
        super.setValue(IS_ENABLE, isEnable);
    }

    public Integer getIsEnable() {
        return super.getValueAsInteger(IS_ENABLE);
    }

    public void setCreateUser(String createUser) {
        super.setValue(CREATE_USER, createUser);
    }

    public String getCreateUser() {
        return super.getValueAsString(CREATE_USER);
    }

    public void setCreateDate(Date createDate) {
        super.setValue(CREATE_DATE, createDate);
    }

    /**
     * Reads the raw stored value and casts it, so the entry must be a Date or null; any other
     * stored type makes this throw ClassCastException.
     */
    public Date getCreateDate() {
        return (Date) super.get(CREATE_DATE);
    }

    public void setOrderNum(Integer orderNum) {
        super.setValue(ORDER_NUM, orderNum);
    }

    public Integer getOrderNum() {
        return super.getValueAsInteger(ORDER_NUM);
    }
}
