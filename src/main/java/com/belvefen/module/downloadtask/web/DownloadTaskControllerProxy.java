package com.belvefen.module.downloadtask.web;

import com.belvefen.kduck.service.Page;
import com.belvefen.kduck.web.exception.JsonException;
import com.belvefen.module.downloadtask.web.json.pack1.AddDownloadTaskResponse;
import com.belvefen.module.downloadtask.web.json.pack2.ListDownloadTaskResponse;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface DownloadTaskControllerProxy {
	
	/** 
	* 下载任务新增
	* @param map 下载数据
	* @return AddDownloadTaskResponse
	* @throws JsonException
	*/
	public AddDownloadTaskResponse addDownloadTask(Map<String, String[]> map) throws JsonException;

	/** 
	* 下载任务列表
	* @param downloadTaskName 下载任务名称
	* @param createTimeStart 生成开始时间
	* @param createTimeEnd 生成结束时间
	* @param state 状态
	* @param page Page
	* @return List<ListDownloadTaskResponse>
	* @throws JsonException
	*/
	public List<ListDownloadTaskResponse> listDownloadTask(String downloadTaskName, Date createTimeStart, Date createTimeEnd, Integer state, Page page) throws JsonException;
}
