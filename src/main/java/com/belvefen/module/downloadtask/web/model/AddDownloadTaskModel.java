/*
 * Bean holding one field, the download task type, which is set and read through a plain setter and
 * getter.
 */
package com.belvefen.module.downloadtask.web.model;

/** 
* 下载任务新增
*/
public class AddDownloadTaskModel{

	/** 
	* 下载任务类型
	*/
	private String downloadTaskType;

	public void setDownloadTaskType(String downloadTaskType){
		this.downloadTaskType = downloadTaskType;
	}

	public String getDownloadTaskType(){
		return downloadTaskType;
	}

}
