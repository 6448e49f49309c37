/*
 * Holds the user id and task type that the download parameter beans share, with plain getters and
 * setters; the subclasses add their own filter fields.
 */
package com.belvefen.module.downloadtask.download;

/**
 * 下载任务参数基类：由MapToObject从请求参数填充，userId由下载任务服务写入
 */
public class DownloadBean {

    private String userId;

    private String downloadTaskType;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDownloadTaskType() {
        return downloadTaskType;
    }

    public void setDownloadTaskType(String downloadTaskType) {
        this.downloadTaskType = downloadTaskType;
    }
}
