/*
 * Exposes two HTTP endpoints for download tasks: one creates a task from the raw request
 * parameters, and one lists tasks with optional filters and paging. Each handler forwards to the
 * injected DownloadTaskControllerProxy and wraps the result in a JsonObject. Any JsonException
 * thrown by the proxy is caught and turned into a JsonObject built from the exception's data, code
 * and message, so errors reach the client as a normal response body rather than an HTTP error.
 */
package com.belvefen.module.downloadtask.web;

import com.belvefen.kduck.service.Page;
import com.belvefen.kduck.web.annotation.ModelOperate;
import com.belvefen.kduck.web.annotation.ModelResource;
import com.belvefen.kduck.web.exception.JsonException;
import com.belvefen.kduck.web.json.JsonObject;
import com.belvefen.kduck.web.json.JsonPageObject;
import com.belvefen.kduck.web.swagger.ApiField;
import com.belvefen.kduck.web.swagger.ApiParamRequest;
import com.belvefen.module.downloadtask.web.json.pack2.ListDownloadTaskResponse;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

@RestController
@RequestMapping
@Api(tags = "下载管理")
@ModelResource("下载管理")
public class DownloadTaskController {

	/**
	 * Set once by the constructor; all request handling is delegated to it.
	 */
	private DownloadTaskControllerProxy downloadTaskControllerProxy;
	
	
	@Autowired
	public DownloadTaskController(DownloadTaskControllerProxy downloadTaskControllerProxy) {
		this.downloadTaskControllerProxy = downloadTaskControllerProxy;
	}



	/** 
	* 下载任务新增
	* @param request 下载数据
	* @return JsonObject
	*/
	@PostMapping("/workbench/downloadTask/addDownloadTask")
	@ApiOperation(value = "下载任务新增")
	@ModelOperate(name = "下载任务新增")
	@ApiParamRequest({
		// Only documents the expected parameter for Swagger; the handler passes the whole
		// parameter map on, so other parameters also reach the service.
		@ApiField(name = "downloadTaskType", value = "下载任务类型", paramType = "query")
	})
    public JsonObject addDownloadTask(HttpServletRequest request){
		try {
			// getParameterMap gives each name an array of values, so repeated query parameters
			// arrive together under one key.
			return new JsonObject(downloadTaskControllerProxy.addDownloadTask(request.getParameterMap()));
		} catch (JsonException e) {
			return new JsonObject(e.getData(), e.getCode(), e.getMessage());
		}
	}

	/** 
	* 下载任务列表
	* @param downloadTaskName 下载任务名称
	* @param createTimeStart 生成开始时间
	* @param createTimeEnd 生成结束时间
	* @param state 状态
	* @param page Page
	* @return JsonObject
	*/
	@GetMapping("/workbench/downloadTask/listDownloadTask")
	@ApiOperation(value = "下载任务列表")
	@ModelOperate(name = "下载任务列表")
	@ApiParamRequest({
		@ApiField(name = "downloadTaskName", value = "下载任务名称", paramType = "query"),
		@ApiField(name = "createTimeStart", value = "生成开始时间", paramType = "query"),
		@ApiField(name = "createTimeEnd", value = "生成结束时间", paramType = "query"),
		@ApiField(name = "state", value = "状态", paramType = "query")
	})
    public JsonObject listDownloadTask(
	 		@RequestParam(name = "downloadTaskName", required = false) String downloadTaskName ,
	 		@RequestParam(name = "createTimeStart", required = false) Date createTimeStart ,
	 		@RequestParam(name = "createTimeEnd", required = false) Date createTimeEnd ,
	 		@RequestParam(name = "state", required = false) Integer state ,
	 		@ApiIgnore Page page){
		try {
			List<ListDownloadTaskResponse> jsonValue = downloadTaskControllerProxy.listDownloadTask(downloadTaskName, createTimeStart, createTimeEnd, state, page);
			// The same Page instance passed to the proxy is wrapped with the rows, so any paging
			// totals set during the query appear in the response.
			return new JsonPageObject(page, jsonValue);
		} catch (JsonException e) {
			return new JsonObject(e.getData(), e.getCode(), e.getMessage());
		}
	}

}
