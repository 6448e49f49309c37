/*
 * Bridges the download task web layer to DownloadTaskService. Creation hands the request parameter
 * map straight to the service's download call. Listing packs the filters plus the logged-in user's
 * id into a ValueMap, runs the service query with the page, and copies each returned row into a
 * ListDownloadTaskResponse.
 */
package com.belvefen.module.downloadtask.web.impl;

import com.belvefen.kduck.module.user.UserHolder;
import com.belvefen.kduck.module.user.service.User;
import com.belvefen.kduck.service.Page;
import com.belvefen.kduck.service.ValueMap;
import com.belvefen.kduck.service.ValueMapList;
import com.belvefen.kduck.web.exception.JsonException;
import com.belvefen.module.CopyValueUtil;
import com.belvefen.module.downloadtask.service.DownloadTaskService;
import com.belvefen.module.downloadtask.web.DownloadTaskControllerProxy;
import com.belvefen.module.downloadtask.web.json.pack1.AddDownloadTaskResponse;
import com.belvefen.module.downloadtask.web.json.pack2.ListDownloadTaskResponse;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DownloadTaskControllerProxyImpl implements DownloadTaskControllerProxy {

	@Autowired
	private DownloadTaskService downloadTaskService;
	
	@Override
	public AddDownloadTaskResponse addDownloadTask(Map<String, String[]> map) throws JsonException {
    	downloadTaskService.download(map);
		
		return null;
	}

	@Override
	public List<ListDownloadTaskResponse> listDownloadTask(String downloadTaskName, Date createTimeStart,
			Date createTimeEnd, Integer state, Page page) throws JsonException {

    	User user = UserHolder.getUser();
        //构建参数结构体
        ValueMap parameterMap = new ValueMap();
        parameterMap.put("downloadTaskName", downloadTaskName);
        parameterMap.put("createTimeStart", createTimeStart);
        parameterMap.put("createTimeEnd", createTimeEnd);
        // createUserId comes from the logged-in user rather than from the request, so a client
        // cannot supply a different creator id through this endpoint.
        parameterMap.put("createUserId", user.getUserId());
        parameterMap.put("state", state);
		ValueMapList listDownloadTask = downloadTaskService.listDownloadTask(parameterMap,page);
		
		// CopyValueUtil maps each returned row onto a new ListDownloadTaskResponse instance.
		List<ListDownloadTaskResponse> copyList = CopyValueUtil.copyList(ListDownloadTaskResponse.class, listDownloadTask);
		
		return copyList;
	}

}
