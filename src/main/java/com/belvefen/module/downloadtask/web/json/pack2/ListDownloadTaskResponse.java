/*
 * A row of the download task list with getters only and a public no-argument constructor, so its
 * fields can be set from outside only by reflection; state is an Integer code and fileId and
 * logFileId are ids.
 */
package com.belvefen.module.downloadtask.web.json.pack2;

import java.util.Date;

/**
 * 下载任务列表
 **/
public class ListDownloadTaskResponse{

	private String downloadTaskId;
	private String downloadTaskName;
	private String downloadTaskType;
	private Integer state;
	private String fileId;
	private String logFileId;
	private Date createTime;

	public ListDownloadTaskResponse() {}

	public String getDownloadTaskId(){ return downloadTaskId; }
	public String getDownloadTaskName(){ return downloadTaskName; }
	public String getDownloadTaskType(){ return downloadTaskType; }
	public Integer getState(){ return state; }
	public String getFileId(){ return fileId; }
	public String getLogFileId(){ return logFileId; }
	public Date getCreateTime(){ return createTime; }
}
