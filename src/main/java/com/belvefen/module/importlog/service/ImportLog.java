/*
 * Holds one import-log record as a ValueMap, with typed getters and setters that each read or
 * write a single entry under one of the key constants declared here. The service layer fills the
 * user, organization, time, id, message and error-file entries around an import. The list endpoint
 * returns rows whose field names match several of these keys.
 */
package com.belvefen.module.importlog.service;

import com.belvefen.kduck.service.ValueMap;

import java.util.Date;
import java.util.Map;

/**
 * <pre>
 * 模块名称：导入日志Bean
 * 功能说明：
 * </pre>
 */
public class ImportLog extends ValueMap {
    //日志类型：register-注册信息导入
    public static final String LOG_TYPE_REGISTER = "register";

    //状态：checkError-校验错误/importError-导入错误/exceptionError-执行异常/going-执行中/success-成功
    public static final String STATE_CHECK_ERROR = "checkError";
    public static final String STATE_IMPORT_ERROR = "importError";
    public static final String STATE_EXCEPTION_ERROR = "exceptionError";
    public static final String STATE_GOING = "going";
    public static final String STATE_SUCCESS = "success";


    /**
     * Entry keys used by every accessor below; changing one changes the key under which that value
     * is both stored and read.
     */
    public static final String LOG_ID = "logId";
    public static final String LOG_TYPE = "logType";
    public static final String USER_ID = "userId";
    public static final String USER_NAME = "userName";
    public static final String ORG_ID = "orgId";
    public static final String CREATE_TIME = "createTime";
    public static final String STATE = "state";
    public static final String MSG = "msg";
    public static final String FILE_NAME = "fileName";
    public static final String ERROR_FILE_ID = "errorFileId";
    public static final String BUSINESS_ID = "businessId";


    public ImportLog() {
        super();
    }

    /**
     * Builds a log from an existing map of entries, handed to the ValueMap constructor as is.
     */
    public ImportLog(Map<String, Object> map) {
        super(map);
    }

    public String getBusinessId() {
        return super.getValueAsString(BUSINESS_ID);
    }

    /**
     * Read through getValueAsDate, the only accessor here that does not read a string.
     */
    public Date getCreateTime() {
        return super.getValueAsDate(CREATE_TIME);
    }

    public String getErrorFileId() {
        return super.getValueAsString(ERROR_FILE_ID);
    }

    public String getFileName() {
        return super.getValueAsString(FILE_NAME);
    }

    public String getLogId() {
        return super.getValueAsString(LOG_ID);
    }

    public String getLogType() {
        return super.getValueAsString(LOG_TYPE);
    }

    public String getMsg() {
        return super.getValueAsString(MSG);
    }

    public String getOrgId() {
        return super.getValueAsString(ORG_ID);
    }

    public String getState() {
        return super.getValueAsString(STATE);
    }

    public String getUserId() {
        return super.getValueAsString(USER_ID);
    }

    public String getUserName() {
        return super.getValueAsString(USER_NAME);
    }

    public void setBusinessId(String businessId) {
        super.setValue(BUSINESS_ID, businessId);
    }

    public void setCreateTime(Date createTime) {
        super.setValue(CREATE_TIME, createTime);
    }

    /**
     * Holds the id of a file stored through the file service: either a printed stack trace or a
     * saved input stream, as ImportLogServiceImpl sets it.
     */
    public void setErrorFileId(String errorFileId) {
        super.setValue(ERROR_FILE_ID, errorFileId);
    }

    public void setFileName(String fileName) {
        super.setValue(FILE_NAME, fileName);
    }

    /**
     * addLog sets this from the id the insert returns, so it stays unset on a log that has not
     * been added.
     */
    public void setLogId(String logId) {
        super.setValue(LOG_ID, logId);
    }

    public void setLogType(String logType) {
        super.setValue(LOG_TYPE, logType);
    }

    /**
     * ImportLogServiceImpl writes failure text here when saving an error file fails, replacing any
     * earlier message.
     */
    public void setMsg(String msg) {
        super.setValue(MSG, msg);
    }

    public void setOrgId(String orgId) {
        super.setValue(ORG_ID, orgId);
    }

    /**
     * Expected to be one of the STATE_ constants; nothing here checks it.
     */
    public void setState(String state) {
        super.setValue(STATE, state);
    }

    public void setUserId(String userId) {
        super.setValue(USER_ID, userId);
    }

    public void setUserName(String userName) {
        super.setValue(USER_NAME, userName);
    }
}
