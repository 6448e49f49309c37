/*
 * Contract for storing download-task records and for starting a download whose file is produced in
 * the background. Implementations of DownloadService call back into addDownloadTask and
 * updateDownloadTask.
 */
package com.belvefen.module.downloadtask.service;

import com.belvefen.kduck.service.Page;
import com.belvefen.kduck.service.ValueMap;
import com.belvefen.kduck.service.ValueMapList;
import com.belvefen.kduck.web.exception.JsonException;

import java.util.Map;

/**
 * 下载任务表Service接口
 */
public interface DownloadTaskService {

    /**
     * DownloadTaskQuery and the implementation's add and update calls all use this table code.
     */
    public static final String TABLE_CODE = "k_download_task";

    ValueMapList listDownloadTask(ValueMap parameterMap, Page page);

    void addDownloadTask(DownloadTask downloadTask);

    void updateDownloadTask(DownloadTask downloadTask);

    /**
     * 调用下载服务
     */
    void  download(Map<String, String[]> parameterMap) throws JsonException;
}
