/*
 * Typed view of one payment-notice call log entry, kept as key/value pairs in the inherited
 * ValueMap rather than in fields. Each setter writes one fixed string key and the matching getter
 * reads it back through the base class's typed accessor. The key constants are therefore the only
 * link between this view and any map loaded from elsewhere.
 */
package com.belvefen.module.payInfo.service;

import com.belvefen.kduck.service.ValueMap;

import java.util.Date;
import java.util.Map;

public class CallLog extends ValueMap{
	
	/**
	 * callId
	 */
	private static final String CALL_ID = "callId";
	
	/**
	 * batchId
	 */
	public static final String BATCH_ID = "batchId";
	
	/**
	 * registerId
	 */
	private static final String REGISTER_ID = "registerId";
	
	/**
	 * sendUserId
	 */
	private static final String SEND_USER_ID = "sendUserId";
	
	/**
	 * sendUserName
	 */
	private static final String SEND_USER_NAME = "sendUserName";
	
	/**
	 * receiveUserName
	 */
	private static final String RECEIVE_USER_NAME = "receiveUserName";
	
	/**
	 * lastSendTime
	 */
	private static final String LAST_SEND_TIME = "lastSendTime";
	
	/**
	 * payId
	 */
	private static final String PAY_ID = "payId";
	
	
	/**
	 * Starts with an empty map; the values are filled in through the setters.
	 */
	public CallLog(){super();}
	
	/**
	 * Wraps an existing map, such as a query result row. Its keys must match the constants above
	 * (for example "callId", "payId") or the getters will not find the values.
	 */
	public CallLog(Map<String, Object> values){super(values);}
	
	public void setCallId(String callId){
		super.setValue(CALL_ID, callId);
	}
	
	public String getCallId(){
		return super.getValueAsString(CALL_ID);
	}
	
	public void setBatchId(String batchId){
		super.setValue(BATCH_ID, batchId);
	}
	
	public String getBatchId(){
		return super.getValueAsString(BATCH_ID);
	}
	
	public void setRegisterId(String registerId){
		super.setValue(REGISTER_ID, registerId);
	}
	
	public String getRegisterId(){
		return super.getValueAsString(REGISTER_ID);
	}
	
	public void setSendUserId(String sendUserId){
		super.setValue(SEND_USER_ID, sendUserId);
	}
	
	public String getSendUserId(){
		return super.getValueAsString(SEND_USER_ID);
	}
	
	public void setSendUserName(String sendUserName){
		super.setValue(SEND_USER_NAME, sendUserName);
	}
	
	public String getSendUserName(){
		return super.getValueAsString(SEND_USER_NAME);
	}
	
	public void setReceiveUserName(String receiveUserName){
		super.setValue(RECEIVE_USER_NAME, receiveUserName);
	}
	
	public String getReceiveUserName(){
		return super.getValueAsString(RECEIVE_USER_NAME);
	}
	
	/**
	 * Stored as a Date object; getLastSendTime reads it back through the base class's date
	 * accessor rather than the string accessor used by the other fields.
	 */
	public void setLastSendTime(Date lastSendTime){
		super.setValue(LAST_SEND_TIME, lastSendTime);
	}
	
	public Date getLastSendTime(){
		return super.getValueAsDate(LAST_SEND_TIME);
	}
	
	public void setPayId(String payId){
		super.setValue(PAY_ID, payId);
	}
	
	public String getPayId(){
		return super.getValueAsString(PAY_ID);
	}
	
}
