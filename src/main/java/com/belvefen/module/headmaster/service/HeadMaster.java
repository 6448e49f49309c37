/*
 * A typed view of one head-master record. Each getter and setter reads or writes one fixed key in
 * the inherited ValueMap. These keys match the parameter names that the listing query and the
 * controller use. The string fields go through getValueAsString and the two timestamps through
 * getValueAsDate, so callers get typed values from an untyped map.
 */
package com.belvefen.module.headmaster.service;

import com.belvefen.kduck.service.ValueMap;

import java.util.Date;
import java.util.Map;

public class HeadMaster extends ValueMap {


    /**
     * The keys are camel-case parameter names such as "headmasterId", not column names such as
     * HEADMASTER_ID, which appear only in the query conditions.
     */
    private static final String HEADMASTER_ID = "headmasterId";
    private static final String HEADMASTER_NO = "headmasterNo";
    private static final String ORG_CODE = "orgCode";
    private static final String NAME = "name";
    private static final String MOBILE_PHONE = "mobilePhone";
    private static final String CREATE_TIME = "createTime";
    private static final String LAST_MODIFY_TIME = "lastModifyTime";


    public HeadMaster(){
        super();
    }

    /**
     * With a null argument this gives an empty record instead of failing. Otherwise every entry of
     * the given map is added through putAll.
     */
    public HeadMaster(ValueMap valueMap) {
        if(valueMap != null) {
            super.putAll(valueMap);
        }
    }

    /**
     * Unlike the ValueMap overload, this one passes the map straight to the super constructor with
     * no null check of its own.
     */
    public HeadMaster(Map<String,Object> map) {
        super(map);
    }

    public void setHeadmasterId(String headmasterId) {
        super.setValue(HEADMASTER_ID,headmasterId);
    }

    public String getHeadmasterId() {
        return super.getValueAsString(HEADMASTER_ID);
    }

    public void setHeadmasterNo(String headmasterNo) {
        super.setValue(HEADMASTER_NO,headmasterNo);
    }

    public String getHeadmasterNo() {
        return super.getValueAsString(HEADMASTER_NO);
    }

    public void setOrgCode(String orgCode) {
        super.setValue(ORG_CODE,orgCode);
    }

    public String getOrgCode() {
        return super.getValueAsString(ORG_CODE);
    }

    public void setName(String name) {
        super.setValue(NAME,name);
    }

    public String getName() {
        return super.getValueAsString(NAME);
    }

    public void setMobilePhone(String mobilePhone) {
        super.setValue(MOBILE_PHONE,mobilePhone);
    }

    public String getMobilePhone() {
        return super.getValueAsString(MOBILE_PHONE);
    }

    /**
     * The Date is stored as given, and getCreateTime reads it back through getValueAsDate.
     */
    public void setCreateTime(Date createTime) {
        super.setValue(CREATE_TIME,createTime);
    }

    public Date getCreateTime() {
        return super.getValueAsDate(CREATE_TIME);
    }

    public void setLastModifyTime(Date lastModifyTime) {
        super.setValue(LAST_MODIFY_TIME,lastModifyTime);
    }

    public Date getLastModifyTime() {
        return super.getValueAsDate(LAST_MODIFY_TIME);
    }


}
