/*
 * Holds a batch id plus the image values for one registrant's documents: ID card front and back,
 * hand-held ID photo, diploma, student or military proof, Beijing residence proof and post-change
 * ID card front. Every image getter returns null when unset, so all images are optional to
 * readers. Only getBatchId throws RuntimeException on null.
 */
package com.belvefen.module.register.web.model;

public class SaveBaseInfoFileModel{

	private String batchId;//批次编号
	private String idCardFace;//身份证正面
	private String idCardBack;//身份证反面
	/**
	 * Matches the image set of GetBaseInfoFileResponse, but there is no canEdit value here.
	 */
	private String idCardHand;//手持身份证照
	private String highestDiplomaImage;//学历证书图片
	private String educationCopyImage;//在编学生证或军校证明copy
	private String proofInBeijing;//北京市工作居住证明
	private String idCardChangeImage;//户口更改后的身份证正面

	public void setBatchId(String batchId){
		this.batchId = batchId;
	}

	/**
	 * Throws rather than returning null, so a model built without setBatchId fails on its first
	 * read.
	 */
	public String getBatchId(){
		if(batchId == null){
			throw new RuntimeException("batchId不能为null");
		}
		return batchId;
	}

	public void setIdCardFace(String idCardFace){
		this.idCardFace = idCardFace;
	}

	public String getIdCardFace(){
		return idCardFace;
	}

	public void setIdCardBack(String idCardBack){
		this.idCardBack = idCardBack;
	}

	public String getIdCardBack(){
		return idCardBack;
	}

	public void setIdCardHand(String idCardHand) {
		this.idCardHand = idCardHand;
	}

	public String getIdCardHand() {
		return idCardHand;
	}

	public void setHighestDiplomaImage(String highestDiplomaImage){
		this.highestDiplomaImage = highestDiplomaImage;
	}

	public String getHighestDiplomaImage(){
		return highestDiplomaImage;
	}

	public void setEducationCopyImage(String educationCopyImage){
		this.educationCopyImage = educationCopyImage;
	}

	public String getEducationCopyImage(){
		return educationCopyImage;
	}

	public void setProofInBeijing(String proofInBeijing){
		this.proofInBeijing = proofInBeijing;
	}

	public String getProofInBeijing(){
		return proofInBeijing;
	}

	public void setIdCardChangeImage(String idCardChangeImage){
		this.idCardChangeImage = idCardChangeImage;
	}

	public String getIdCardChangeImage(){
		return idCardChangeImage;
	}
}
