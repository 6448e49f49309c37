/*
 * Wraps an organisation record as a ValueMap with string accessors for name, short name, code and
 * push date.
 */
package com.belvefen.module.orgopen.service;

import com.belvefen.kduck.service.ValueMap;

import java.util.Map;

public class orgOpen extends ValueMap {

    private static final String ORG_NAME = "orgName";   //机构名称
    private static final String SHORT_NAME = "shortName";   //简称
    private static final String ORG_CODE = "orgCode";
    private static final String PUSH_DATE = "puthDate"; //推送日期

    public orgOpen() {
    }

    /**
     * Both constructors copy every entry of the given map into this one.
     */
    public orgOpen(Map map) {
        super.putAll(map);
    }

    public orgOpen(ValueMap valueMap) {
        super.putAll(valueMap);
    }


    /**
     * The accessors read and write the literal keys "ORG_NAME", "ORG_CODE", "SHORT_NAME" and
     * "PUSH_DATE" rather than the values of the constants above, so an entry copied in under
     * "orgName" is not returned by getOrgName.
     */
    public void setOrgName(String orgName){
        super.setValue("ORG_NAME", orgName);
    }

    public String getOrgName(){
        return super.getValueAsString("ORG_NAME");
    }

    public void setOrgCode(String orgCode){
        super.setValue("ORG_CODE", orgCode);
    }

    public String getOrgCode(){
        return super.getValueAsString("ORG_CODE");
    }

    public void setShortName(String shortName){
        super.setValue("SHORT_NAME", shortName);
    }

    public String getShortName(){
        return super.getValueAsString("SHORT_NAME");
    }

    public void setPushDate(String puthDate){
        super.setValue("PUSH_DATE", puthDate);
    }

    public String getPushDate(){
        return super.getValueAsString("PUSH_DATE");
    }

}
