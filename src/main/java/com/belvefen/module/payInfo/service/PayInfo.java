/*
 * Typed view of one payment-information record, kept as key/value pairs in the inherited ValueMap.
 * Each getter/setter pair reads and writes one fixed key, declared as a public constant so other
 * code can use the same keys directly on raw maps. Payment time and last call time are kept as
 * Date, call count as Integer, and the remaining fields as String.
 */
package com.belvefen.module.payInfo.service;

import com.belvefen.kduck.service.ValueMap;

import java.util.Date;
import java.util.Map;

/**
 * 缴费信息实体类
 */
public class PayInfo extends ValueMap{

    public static final String PAY_ID = "payId";

    public static final String PAY_STATE = "payState";

    public static final String PAY_TIME = "payTime";

    public static final String PAY_NUM = "payNum";

    public static final String CALL_NUM = "callNum";

    public static final String LAST_CALL_TIME = "lastCallTime";

    public static final String REGISTER_ID = "registerId";

    /**
     * Empty record; the fields are filled through the setters.
     */
    public PayInfo (){

    }

    /**
     * Copies every entry of another ValueMap into this one. A null argument leaves the record
     * empty instead of calling putAll, whereas the Map constructor below hands its argument
     * straight to the base class constructor.
     */
    public PayInfo(ValueMap param){
        if(param != null){
            super.putAll(param);
        }
    }

    public PayInfo(Map<String,Object> param){
        super(param);
    }

    /**
     * payId
     * @param payId
     */
    public void setPayId(String payId){
        super.setValue(PAY_ID,payId);
    }

    /**
     * payId
     */
    public String getPayId(){
        return super.getValueAsString(PAY_ID);
    }

    /**
     * payState
     * @param payState
     */
    public void setPayState(String payState){
        super.setValue(PAY_STATE,payState);
    }

    /**
     * payState
     */
    public String getPayState(){
        return super.getValueAsString(PAY_STATE);
    }

    /**
     * payTime
     * @param payTime
     */
    public void setPayTime(Date payTime){
        super.setValue(PAY_TIME,payTime);
    }

    /**
     * payTime
     */
    public Date getPayTime(){
        return super.getValueAsDate(PAY_TIME);
    }

    /**
     * payNum
     * @param payNum
     */
    public void setPayNum(String payNum){
        super.setValue(PAY_NUM,payNum);
    }

    /**
     * payNum
     */
    public String  getPayNum(){
        return  super.getValueAsString(PAY_NUM);
    }

    /**
     * registerId
     * @param registerId
     */
    public void setRegisterId(String registerId){
        super.setValue(REGISTER_ID,registerId);
    }

    /**
     * registerId
     */
    public String getRegisterId(){
        return super.getValueAsString(REGISTER_ID);
    }

    /**
     * callNum
     * @param callNum
     */
    public void setCallNum(Integer callNum){
        // The call count is an Integer and is read back through the integer accessor, while payNum
        // is kept as a String.
        super.setValue(CALL_NUM,callNum);
    }

    /**
     * callNum
     */
    public Integer getCallNum(){
        return super.getValueAsInteger(CALL_NUM);
    }

    /**
     * lastCallTime
     * @param lastCallTime
     */
    public void setLastCallTime(Date lastCallTime){
        super.setValue(LAST_CALL_TIME,lastCallTime);
    }

    /**
     * lastCallTime
     */
    public Date getLastCallTime(){
        return super.getValueAsDate(LAST_CALL_TIME);
    }
}
