/*
 * One entry in a record's face-sign history. listFaceSignLink builds these by copying the link
 * service's rows for a faceSignId.
 */
package com.belvefen.module.facesign.web.json.pack4;

public class ListFaceSignLinkResponse {
	private String name;
	/**
	 * The time is kept as text rather than a Date, so its format is whatever the copied value
	 * holds.
	 */
	private String faceSignTime;
	private String faceFailMsg;

	public ListFaceSignLinkResponse(){}
	
	public ListFaceSignLinkResponse(String name, String faceSignTime, String faceFailMsg) {
		this.name = name;
		this.faceSignTime = faceSignTime;
		this.faceFailMsg = faceFailMsg;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
	
	/**
	 * 面签时间
	 */
	public void setFaceSignTime(String faceSignTime) {
		this.faceSignTime = faceSignTime;
	}
	
	/**
	 * 面签时间
	 */
	public String getFaceSignTime() {
		return faceSignTime;
	}
	
	/**
	 * 签到失败的原因
	 */
	public void setFaceFailMsg(String faceFailMsg) {
		this.faceFailMsg = faceFailMsg;
	}
	
	/**
	 * 签到失败的原因
	 */
	public String getFaceFailMsg() {
		return faceFailMsg;
	}
	
}
