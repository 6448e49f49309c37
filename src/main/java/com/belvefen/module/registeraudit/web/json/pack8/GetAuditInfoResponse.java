/*
 * Bundles an applicant's base profile, major quota counts and document images into one
 * audit-detail response, refusing to hand out any part that is missing.
 */
package com.belvefen.module.registeraudit.web.json.pack8;

public class GetAuditInfoResponse{

  private BaseInfoData baseInfo;
  private MajorInfoData majorInfo;
  private FileInfoData fileInfo;

  /**
   * Leaves all three parts null, so each setter must run before the matching getter, or that
   * getter throws.
   */
  public GetAuditInfoResponse() {
  }

  public GetAuditInfoResponse(BaseInfoData baseInfo, MajorInfoData majorInfo, FileInfoData fileInfo) {
    this.baseInfo = baseInfo;
    this.majorInfo = majorInfo;
    this.fileInfo = fileInfo;
  }

  public void setBaseInfo(BaseInfoData baseInfo){
    this.baseInfo = baseInfo;
  }

  public BaseInfoData getBaseInfo(){
    // Same rule for all three getters: a null part raises a RuntimeException rather than being
    // returned.
    if(baseInfo == null){
      throw new RuntimeException("baseInfo不能为null");
    }
    return baseInfo;
  }

  public void setMajorInfo(MajorInfoData majorInfo){
    this.majorInfo = majorInfo;
  }

  public MajorInfoData getMajorInfo(){
    if(majorInfo == null){
      throw new RuntimeException("majorInfo不能为null");
    }
    return majorInfo;
  }

  public void setFileInfo(FileInfoData fileInfo){
    this.fileInfo = fileInfo;
  }

  public FileInfoData getFileInfo(){
    if(fileInfo == null){
      throw new RuntimeException("fileInfo不能为null");
    }
    return fileInfo;
  }
}
