/*
 * Map-backed record of one download task, which stores each field under a string key and converts
 * it on read through ValueMap's typed getters. The key constants are the same names
 * DownloadTaskQuery reads as filter parameters, and DownloadTaskServiceImpl writes some fields
 * through them with put() rather than through the setters. Instances pass from the service to a
 * DownloadService for insert, then go back through updateDownloadTask once the file is built.
 */
package com.belvefen.module.downloadtask.service;

import com.belvefen.kduck.service.ValueMap;

import java.util.Date;
import java.util.Map;

/**
 * 下载任务表ValueMap
 */
public class DownloadTask extends ValueMap{

    /**
     * The keys are camelCase property names; each setter and getter below reads and writes the
     * value under one of these keys.
     */
    public static final String DOWNLOAD_TASK_ID = "downloadTaskId";
    public static final String DOWNLOAD_TASK_NAME = "downloadTaskName";
    public static final String DOWNLOAD_TASK_TYPE = "downloadTaskType";
    public static final String STATE = "state";
    public static final String FILE_ID = "fileId";
    public static final String LOG_FILE_ID = "logFileId";
    public static final String CREATE_TIME = "createTime";
    public static final String CREATE_USER_ID = "createUserId";

    public DownloadTask(){}

    /**
     * A null argument leaves the task empty instead of failing; otherwise every entry is copied
     * into this map.
     */
    public DownloadTask(ValueMap valueMap){
        if(valueMap != null)
            super.putAll(valueMap);
    }

    public DownloadTask(Map<String, Object> map){
        super(map);
    }

    /**
     * 设置下载任务id
     * @param downloadTaskId 下载任务id
     */
    public void setDownloadTaskId(String downloadTaskId) {
        super.setValue(DOWNLOAD_TASK_ID, downloadTaskId);
    }

    /**
     * 获取下载任务id
     * @return String
     */
    public String getDownloadTaskId() {
        return super.getValueAsString(DOWNLOAD_TASK_ID);
    }

    /**
     * 设置下载任务名称
     * @param downloadTaskName 下载任务名称
     */
    public void setDownloadTaskName(String downloadTaskName) {
        super.setValue(DOWNLOAD_TASK_NAME, downloadTaskName);
    }

    /**
     * 获取下载任务名称
     * @return String
     */
    public String getDownloadTaskName() {
        return super.getValueAsString(DOWNLOAD_TASK_NAME);
    }

    /**
     * 设置下载任务类型
     * @param downloadTaskType 下载任务类型
     */
    public void setDownloadTaskType(String downloadTaskType) {
        super.setValue(DOWNLOAD_TASK_TYPE, downloadTaskType);
    }

    /**
     * 获取下载任务类型
     * @return String
     */
    public String getDownloadTaskType() {
        return super.getValueAsString(DOWNLOAD_TASK_TYPE);
    }

    /**
     * 设置任务状态
     * @param state 任务状态
     */
    public void setState(Integer state) {
        // State is kept as an Integer; DownloadTaskServiceImpl fills it with the loading, success
        // and fail values from Constants.
        super.setValue(STATE, state);
    }

    /**
     * 获取任务状态
     * @return Integer
     */
    public Integer getState() {
        // Read through getValueAsInteger, so a value stored under this key by put() is also
        // returned as an Integer.
        return super.getValueAsInteger(STATE);
    }

    /**
     * 设置文件id
     * @param fileId 文件id
     */
    public void setFileId(String fileId) {
        super.setValue(FILE_ID, fileId);
    }

    /**
     * 获取文件id
     * @return String
     */
    public String getFileId() {
        return super.getValueAsString(FILE_ID);
    }

    /**
     * 设置日志file_id
     * @param logFileId 日志file_id
     */
    public void setLogFileId(String logFileId) {
        super.setValue(LOG_FILE_ID, logFileId);
    }

    /**
     * 获取日志file_id
     * @return String
     */
    public String getLogFileId() {
        return super.getValueAsString(LOG_FILE_ID);
    }

    /**
     * 设置创建时间
     * @param createTime 创建时间
     */
    public void setCreateTime(Date createTime) {
        super.setValue(CREATE_TIME, createTime);
    }

    /**
     * 获取创建时间
     * @return Date
     */
    public Date getCreateTime() {
        // Read through getValueAsDate, so the creation time comes back typed as a Date whatever
        // object put() placed under the key.
        return super.getValueAsDate(CREATE_TIME);
    }

    /**
     * 设置创建人id
     * @param createUserId 创建人id
     */
    public void setCreateUserId(String createUserId) {
        super.setValue(CREATE_USER_ID, createUserId);
    }

    /**
     * 获取创建人id
     * @return String
     */
    public String getCreateUserId() {
        return super.getValueAsString(CREATE_USER_ID);
    }

}
