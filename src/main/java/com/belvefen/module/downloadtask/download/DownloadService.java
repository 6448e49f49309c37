package com.belvefen.module.downloadtask.download;

import com.belvefen.module.downloadtask.service.DownloadTask;

import java.io.InputStream;
import java.util.Map;

/**
 * One implementation per download task type. The caller picks the first bean whose supports()
 * matches, then calls convert and download in that order.
 */
public interface DownloadService {

    /**
     * 指定任务类型
     *
     * @param downloadTaskType
     * @return
     */
    boolean supports(String downloadTaskType);



    /**
     * 将参数请求的map，转换为对应处理类的参数类
     *
     * @param paramsMap
     * @return
     */
    DownloadBean convert(Map<String, String[]> paramsMap) throws Exception;

    /**
     * 生成下载流
     *
     * @param bean
     * @return
     */
    InputStream download(DownloadBean bean) throws Exception;

    /**
     * 添加下载任务
     *
     * @param task
     */
    void addDownloadTask(DownloadTask task);

    /**
     * 更新下载任务
     *
     * @param task
     */
    void updateDownloadTask(DownloadTask task);
}
