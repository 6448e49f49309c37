/*
 * Carries one registrant's document image values: ID card front and back, diploma,
 * enrolled-student or military-school proof, Beijing work and residence proof, post-change ID card
 * front and hand-held ID photo, plus an Integer canEdit value. The seven-argument constructor
 * fills every field except idCardHand. All image getters return null when unset; only getCanEdit
 * throws RuntimeException on null.
 */
package com.belvefen.module.register.web.json.pack6;

public class GetBaseInfoFileResponse{
	
	
	
	public GetBaseInfoFileResponse() {
		
	}
	
	/**
	 * Leaves idCardHand null; call setIdCardHand afterwards when that photo must be returned.
	 */
	public GetBaseInfoFileResponse(String idCardFace, String idCardBack,
			String highestDiplomaImage, String educationCopyImage,
			String proofInBeijing, String idCardChangeImage,
			Integer canEdit) {
		super();
		this.idCardFace = idCardFace;
		this.idCardBack = idCardBack;
		this.highestDiplomaImage = highestDiplomaImage;
		this.educationCopyImage = educationCopyImage;
		this.proofInBeijing = proofInBeijing;
		this.idCardChangeImage = idCardChangeImage;
		this.canEdit = canEdit;
	}


	private String idCardFace;					//身份证正面
	private String idCardBack;					//身份证反面
	private String highestDiplomaImage;			//学历证书图片
	private String educationCopyImage;			//在编学生证或军校证明copy
	private String proofInBeijing;				//北京市工作居住证明
	private String idCardChangeImage;			//户口更改后的身份证正面
	/**
	 * Absent from both constructors, so the setter is the only way this field gets a value.
	 */
	private String idCardHand;//手持身份证照
	/**
	 * The one field whose getter rejects null; the shown code places no limits on its numeric
	 * value.
	 */
	private Integer canEdit;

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

	public void setCanEdit(Integer canEdit){
		this.canEdit = canEdit;
	}

	/**
	 * A response built with the no-argument constructor fails here unless setCanEdit was called
	 * first.
	 */
	public Integer getCanEdit(){
		if(canEdit == null){
			throw new RuntimeException("canEdit不能为null");
		}
		return canEdit;
	}


	public String getIdCardHand() {
		return idCardHand;
	}


	public void setIdCardHand(String idCardHand) {
		this.idCardHand = idCardHand;
	}
}
