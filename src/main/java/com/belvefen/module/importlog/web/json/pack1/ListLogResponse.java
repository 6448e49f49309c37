/*
 * Carries one row of the import-log list back to the client: date, file name, importing user,
 * state and error-file id. CopyValueUtil.copyList in the list proxy fills it.
 */
package com.belvefen.module.importlog.web.json.pack1;

import java.util.Date;

/**
 * <pre>
 * 模块名称：导入日志响应类
 * 功能说明：
 * </pre>
 */
public class ListLogResponse {

    //导入日期
    private Date createTime;

    //文件名
    private String fileName;

    //导入人
    private String userName;

    //状态：checkError-校验错误/importError-导入错误/exceptionError-执行异常/going-执行中/success-成功
    private String state;

    //文件id
    private String errorFileId;


    public ListLogResponse() {
    }

    /**
     * Leaves errorFileId null; set it separately when a file is attached.
     */
    public ListLogResponse(Date createTime, String fileName, String userName, String state) {
        this.createTime = createTime;
        this.fileName = fileName;
        this.userName = userName;
        this.state = state;
    }

    /**
     * Despite the name, this id may point to a stored input stream as well as to a stack trace,
     * since ImportLogServiceImpl sets it in both cases.
     */
    public String getErrorFileId() {
        return errorFileId;
    }

    public void setErrorFileId(String errorFileId) {
        this.errorFileId = errorFileId;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getState() {
        return state;
    }
}
