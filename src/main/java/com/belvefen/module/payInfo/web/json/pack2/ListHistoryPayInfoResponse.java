package com.belvefen.module.payInfo.web.json.pack2;

import java.util.Date;

/**
 * Response row for the pay list of a past batch; fields are named after HistoryPayInfoQuery's
 * result keys.
 */
public class ListHistoryPayInfoResponse {

	private String batchName;// 批次名称

	private String name;// 姓名

	private String cardType;// 证件类型

	private String idcard;// 身份证号

	private String mobileNumber;// 手机号码

	private String gender;// 性别

	private String registerId;//id

	private String majorName;// 专业

	private Date onlineFaceEndTime;// 确认时间

	private String payState;// 缴费状态

	private Date lastCallTime;// 最后呼叫时间

	private Integer callNum;// 呼叫次数

	public ListHistoryPayInfoResponse(){}

	public String getBatchName() { return batchName; }
	public String getName() { return name; }
	public String getCardType() { return cardType; }
	public String getIdcard() { return idcard; }
	public void setIdcard(String idcard) { this.idcard = idcard; }
	public String getMobileNumber() { return mobileNumber; }
	public String getGender() { return gender; }
	public String getRegisterId() { return registerId; }
	public String getMajorName() { return majorName; }
	public Date getOnlineFaceEndTime() { return onlineFaceEndTime; }
	public String getPayState() { return payState; }
	public Date getLastCallTime() { return lastCallTime; }
	public Integer getCallNum() { return callNum; }
}
