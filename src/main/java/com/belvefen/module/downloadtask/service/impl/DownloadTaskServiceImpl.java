/*
 * Starts file downloads as background jobs and records their progress as download-task rows.
 * download picks the DownloadService whose supports matches the request's downloadTaskType,
 * converts the request into that service's bean, and inserts a task in loading state. A shared
 * thread pool then builds the file, stores it through the file service, and updates the same task
 * object to success or failure. On failure it attaches an uploaded stack-trace log.
 */
package com.belvefen.module.downloadtask.service.impl;

import com.belvefen.kduck.dao.query.QuerySupport;
import com.belvefen.kduck.module.user.UserHolder;
import com.belvefen.kduck.service.DefaultService;
import com.belvefen.kduck.service.Page;
import com.belvefen.kduck.service.ValueMap;
import com.belvefen.kduck.service.ValueMapList;
import com.belvefen.kduck.utils.SpringBeanUtils;
import com.belvefen.kduck.web.exception.JsonException;
import com.belvefen.kduck.web.json.JsonObject;
import com.belvefen.module.Constants;
import com.belvefen.module.downloadtask.download.DownloadBean;
import com.belvefen.module.downloadtask.download.DownloadService;
import com.belvefen.module.downloadtask.query.DownloadTaskQuery;
import com.belvefen.module.downloadtask.service.DownloadTask;
import com.belvefen.module.downloadtask.service.DownloadTaskService;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * 下载任务表Service实现
 */
@Service
public class DownloadTaskServiceImpl extends DefaultService implements DownloadTaskService {

    private static final Logger log = LoggerFactory.getLogger(DownloadTaskServiceImpl.class);

    /**
     * Every DownloadService bean in the context is injected here, and getFileMediaService scans
     * them in list order.
     */
    @Autowired(required = false)
    private List<DownloadService> downloadServiceList;

    /**
     * A single static pool is shared by every request, so at most ten files are built at once and
     * any further jobs wait in its queue.
     */
    private static ExecutorService threadPool = Executors.newFixedThreadPool(10);

    @Override
    public ValueMapList listDownloadTask(ValueMap parameterMap, Page page) {
        QuerySupport queryBean = super.getQuery(DownloadTaskQuery.class, parameterMap);
        return super.list(queryBean, page);
    }

    @Override
    public void addDownloadTask(DownloadTask downloadTask) {
        super.add(TABLE_CODE, downloadTask);
    }

    @Override
    public void updateDownloadTask(DownloadTask downloadTask) {
        super.update(TABLE_CODE, downloadTask);
    }

    @Override
    public void download(Map<String, String[]> parameterMap) throws JsonException {
        try {
            // Only the first value of the downloadTaskType parameter is used; if the parameter is
            // absent, the NullPointerException is caught below and reported as the generic
            // failure.
            DownloadService fileMediaService = getFileMediaService(parameterMap.get("downloadTaskType")[0]);
            if(null == fileMediaService){
                throw new JsonException("", JsonObject.FAIL.getCode(), "下载任务类型不存在");
            }
            DownloadBean download = fileMediaService.convert(parameterMap);
            download.setUserId(UserHolder.getUserId());
            DownloadTask task = new DownloadTask();
            task.put(DownloadTask.DOWNLOAD_TASK_TYPE, download.getDownloadTaskType());
            task.put(DownloadTask.STATE, Constants.DOWNLOAD_STATE_LOADDING);
            task.put(DownloadTask.CREATE_USER_ID, UserHolder.getUserId());
            // The insert happens before the job is queued, so the row exists in loading state
            // before the background update can reach it.
            fileMediaService.addDownloadTask(task);// 保存下载任务

            // 线程池中生成文件并更新任务状态
            threadPool.execute(() -> {
            	String fileId = null,logId = null;
                try (InputStream in = fileMediaService.download(download)) {
                    com.belvefen.kduck.module.file.service.FileService fileService = getFileService();
                    com.belvefen.kduck.module.file.service.FileEntity file = fileService.addFile(null, task.getDownloadTaskName(),
                            null, "", Long.valueOf(in.available()), in);
                    fileId = file.getFileId();
                    task.setState(Constants.DOWNLOAD_STATE_SUCCESS);
                } catch (Exception e) {
                    task.setState(Constants.DOWNLOAD_STATE_FAIL);
                    logId = getErrorInfo(task.getDownloadTaskId(), e);
                } finally{
                    task.setFileId(fileId);
                    task.setLogFileId(logId);
                    fileMediaService.updateDownloadTask(task);
                }
            });
        } catch (Exception e) {
            // JsonExceptions, such as the unknown-type error above, keep their message; anything
            // else becomes a generic failure message.
            if(!(e instanceof JsonException)){
                throw new JsonException("", JsonObject.FAIL.getCode(), "下载任务失败");
            }else {
                throw new JsonException("", JsonObject.FAIL.getCode(), e.getMessage());
            }
        }
    }

    /**
     * Returns the first service that claims the type, or null when none does; two services
     * claiming the same type resolve by list order.
     */
    protected DownloadService getFileMediaService(String downloadTaskType){

        for(DownloadService downloadService : downloadServiceList){
            if(downloadService.supports(downloadTaskType)){
                return downloadService;
            }
        }

        return null;
    }

    /**
     * Uploads the stack trace as a text file named from the task id and a 14-digit timestamp, e.g.
     * id "t1" gives "t1_" plus yyyyMMddHHmmss. Upload errors are logged and yield null.
     */
    private String getErrorInfo(String downloadTaskId, Exception e){
        com.belvefen.kduck.module.file.service.FileService fileService = getFileService();
        String logId = null;
        try (InputStream is = new ByteArrayInputStream(toStackTrace(e).getBytes())) {
            com.belvefen.kduck.module.file.service.FileEntity file = fileService.addFile(downloadTaskId,
                    String.format("%s_%s.txt", downloadTaskId, parseDate(new Date())),
                    null, "", Long.valueOf(is.available()), is);
            logId = file.getFileId();
        }catch(Exception ee){
            log.error("日志文件上传异常", ee);
        }
        return logId;
    }

    private com.belvefen.kduck.module.file.service.FileService getFileService(){
        // The file service is fetched from the Spring context on every call rather than injected
        // into a field.
        return SpringBeanUtils.getBean(com.belvefen.kduck.module.file.service.FileService.class);
    }

    private static String parseDate(Date date){
        Assert.notNull(date, "date不能为空");
        // A new formatter is built on each call because SimpleDateFormat is not thread-safe and
        // pool threads may call this concurrently.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        return dateFormat.format(date);
    }

    /**
     * 将异常的堆栈信息转换成字符串返回
     *
     * @param e 抛出的异常
     * @return 堆栈信息
     */
    public static String toStackTrace(Exception e) {

        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);

        try {
            e.printStackTrace(pw);
            return sw.toString();
        } catch (Exception ex) {
            // If printing fails, an empty string is returned, so getErrorInfo still uploads a log
            // file, just an empty one.
            return "";
        }
    }
}
