/*
 * Current face-sign status for a registration. getFaceSignState fills it with
 * CopyValueUtil.copyBean from the first FaceSign bean found for the register id.
 */
package com.belvefen.module.facesign.web.json.pack5;

public class GetFaceSignStateResponse {
	/**
	 * An Integer here, whereas ListFaceSignResponse keeps faceSignState as a String.
	 */
	private Integer faceSignState;
	private String faceSignPassTime;
	private String faceSignType;
	/**
	 * Held as a String, while getFaceSignSurplusNum reads the same signNum value as an Integer
	 * from the service row.
	 */
	private String signNum;

	public GetFaceSignStateResponse(){}
	
	public GetFaceSignStateResponse(Integer faceSignState, String faceSignPassTime, String faceSignType, String signNum) {
		this.faceSignState = faceSignState;
		this.faceSignPassTime = faceSignPassTime;
		this.faceSignType = faceSignType;
		this.signNum = signNum;
	}

	public void setFaceSignState(Integer faceSignState) {
		this.faceSignState = faceSignState;
	}
	
	public Integer getFaceSignState() {
		return faceSignState;
	}
	
	public void setFaceSignPassTime(String faceSignPassTime) {
		this.faceSignPassTime = faceSignPassTime;
	}
	
	public String getFaceSignPassTime() {
		return faceSignPassTime;
	}
	
	public void setFaceSignType(String faceSignType) {
		this.faceSignType = faceSignType;
	}
	
	public String getFaceSignType() {
		return faceSignType;
	}
	
	public void setSignNum(String signNum) {
		this.signNum = signNum;
	}
	
	public String getSignNum() {
		return signNum;
	}
	
}
