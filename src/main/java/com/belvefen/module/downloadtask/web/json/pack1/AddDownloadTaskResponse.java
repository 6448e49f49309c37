/*
 * Response body type for task creation; it declares no fields.
 */
package com.belvefen.module.downloadtask.web.json.pack1;

/**
 * 下载任务新增
 **/
public class AddDownloadTaskResponse{

	public AddDownloadTaskResponse() {}


}
