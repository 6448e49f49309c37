/*
 * Holds the seven document images attached to an application as plain String values, with no
 * validation or null checks. Values come from the seven-argument constructor or from the no-arg
 * constructor and setters.
 */
package com.belvefen.module.registeraudit.web.json.pack8;

public class FileInfoData{
  private String idCardFace;
  private String idCardBack;
  private String idCardHand;
  private String highestDiplomaImage;
  private String educationCopyImage;
  private String proofInBeijing;
  private String idCardChangeImage;
  /**
   * Leaves every image field null until its setter runs.
   */
  public FileInfoData() {
  }
  /**
   * All seven parameters are Strings, so the argument order must match idCardFace, idCardBack,
   * idCardHand, highestDiplomaImage, educationCopyImage, proofInBeijing, idCardChangeImage;
   * passing the back image first would compile and store it as the face.
   */
  public FileInfoData(String idCardFace, String idCardBack, String idCardHand, String highestDiplomaImage, String educationCopyImage, String proofInBeijing, String idCardChangeImage) {
    this.idCardFace = idCardFace;
    this.idCardBack = idCardBack;
    this.idCardHand = idCardHand;
    this.highestDiplomaImage = highestDiplomaImage;
    this.educationCopyImage = educationCopyImage;
    this.proofInBeijing = proofInBeijing;
    this.idCardChangeImage = idCardChangeImage;
  }

  public void setIdCardFace(String idCardFace){
    this.idCardFace = idCardFace;
  }

  /**
   * Returns null when no image was set; the same holds for every getter here.
   */
  public String getIdCardFace(){
    return idCardFace;
  }

  public void setIdCardBack(String idCardBack){
    this.idCardBack = idCardBack;
  }

  public String getIdCardBack(){
    return idCardBack;
  }

  public void setIdCardHand(String idCardHand){
    this.idCardHand = idCardHand;
  }

  public String getIdCardHand(){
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
