package com.belvefen.module.payInfo.web.json.pack2;

import java.util.Date;

/**
 * Response row for the pay list of a past batch; fields are named after HistoryPayInfoQuery's
 * result keys, which come back lower-cased (registerId is copied over by the proxy).
 */
public class ListHistoryPayInfoResponse {

	private String batchname;// 批次名称

	private String name;// 姓名

	private String cardtype;// 证件类型

	private String idcard;// 身份证号

	private String mobilenumber;// 手机号码

	private String gender;// 性别

	private String registerId;//id

	private String majorname;// 专业

	private Date onlinefaceendtime;// 确认时间

	private String paystate;// 缴费状态

	private Date lastcalltime;// 最后呼叫时间

	private Integer callnum;// 呼叫次数

	public ListHistoryPayInfoResponse(){}

	public String getBatchname() { return batchname; }
	public String getName() { return name; }
	public String getCardtype() { return cardtype; }
	public String getIdcard() { return idcard; }
	public void setIdcard(String idcard) { this.idcard = idcard; }
	public String getMobilenumber() { return mobilenumber; }
	public String getGender() { return gender; }
	public String getRegisterId() { return registerId; }
	public String getMajorname() { return majorname; }
	public Date getOnlinefaceendtime() { return onlinefaceendtime; }
	public String getPaystate() { return paystate; }
	public Date getLastcalltime() { return lastcalltime; }
	public Integer getCallnum() { return callnum; }
}
