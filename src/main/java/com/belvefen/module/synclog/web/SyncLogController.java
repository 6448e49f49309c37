/*
 * Exposes sync-log create, delete, update, list and get over HTTP under /module/ksynclog.
 * Single-record operations go straight to the generic DefaultService with the table code. Only the
 * listing goes through SyncLogService, where SyncLogQuery adds filters and ordering. The Swagger
 * annotations document the request parameters, while ApiIgnore hides the bound objects from the
 * docs. Each write returns the shared SUCCESS object.
 */
package com.belvefen.module.synclog.web;

import com.belvefen.kduck.service.DefaultService;
import com.belvefen.kduck.service.Page;
import com.belvefen.kduck.service.ValueMap;
import com.belvefen.kduck.service.ValueMapList;
import com.belvefen.kduck.utils.RequestUtils;
import com.belvefen.kduck.web.json.JsonObject;
import com.belvefen.kduck.web.json.JsonPageObject;
import com.belvefen.module.synclog.service.SyncLog;
import com.belvefen.module.synclog.service.SyncLogService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 * 控制器入口。
 */
@Api(tags = "同步日志管理")
@RestController
@RequestMapping("/module/ksynclog")
public class SyncLogController {

    /**
     * Generic service keyed by table code; it handles add, delete, update and get.
     */
    @Autowired
    private DefaultService defaultService;

    /**
     * Used only by the listing endpoint.
     */
    @Autowired
    private SyncLogService ksynclogService;

    @PostMapping("/add")
    @ApiOperation(value = "新建")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "", required = true, paramType = "query", dataType = "String"),
            @ApiImplicitParam(name = "syncType", value = "", required = true, paramType = "query", dataType = "String"),
            @ApiImplicitParam(name = "syncStartTime", value = "", required = true, paramType = "query", dataType = "Date"),
            @ApiImplicitParam(name = "syncEndTime", value = "", required = true, paramType = "query", dataType = "Date"),
            @ApiImplicitParam(name = "state", value = "", required = true, paramType = "query", dataType = "int")
    })
    public JsonObject addSyncLog(@ApiIgnore SyncLog valueMap) {
        // The bound SyncLog is written as a new row of the table named by TABLE_CODE.
        defaultService.add(SyncLogService.TABLE_CODE, valueMap);
        return JsonObject.SUCCESS;
    }

    @DeleteMapping("/delete")
    @ApiOperation(value = "删除")
    @ApiImplicitParams({
            // Repeating the parameter, for example ids=a&ids=b, binds to a two-element array.
            @ApiImplicitParam(name = "ids", value = "", paramType = "query", required = true, allowMultiple = true)
    })
    public JsonObject deleteSyncLog(String[] ids) {
        // Hands the whole id array to the generic delete for the sync-log table in one call.
        defaultService.delete(SyncLogService.TABLE_CODE, ids);
        return JsonObject.SUCCESS;
    }

    @PutMapping("/update")
    @ApiOperation(value = "修改")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "", required = true, paramType = "query", dataType = "String"),
            @ApiImplicitParam(name = "syncType", value = "", required = true, paramType = "query", dataType = "String"),
            @ApiImplicitParam(name = "syncStartTime", value = "", required = true, paramType = "query", dataType = "Date"),
            @ApiImplicitParam(name = "syncEndTime", value = "", required = true, paramType = "query", dataType = "Date"),
            @ApiImplicitParam(name = "state", value = "", required = true, paramType = "query", dataType = "int")
    })
    public JsonObject updateSyncLog(@ApiIgnore SyncLog valueMap) {
        // Passes the whole bound map, id included, to the generic update for the sync-log table.
        defaultService.update(SyncLogService.TABLE_CODE, valueMap);
        return JsonObject.SUCCESS;
    }

    @GetMapping("/list")
    @ApiOperation(value = "查询")
    @ApiImplicitParams({
            // None of these filters is required, and pageSize and currentPage are documented for
            // the Page argument.
            @ApiImplicitParam(name = "id", value = "", paramType = "query", dataType = "String"),
            @ApiImplicitParam(name = "syncType", value = "", paramType = "query", dataType = "String"),
            @ApiImplicitParam(name = "syncStartTime", value = "", paramType = "query", dataType = "Date"),
            @ApiImplicitParam(name = "syncEndTime", value = "", paramType = "query", dataType = "Date"),
            @ApiImplicitParam(name = "state", value = "", paramType = "query", dataType = "int"),
            @ApiImplicitParam(name = "pageSize", value = "每页数量", paramType = "query", dataType = "int"),
            @ApiImplicitParam(name = "currentPage", value = "页码", paramType = "query", dataType = "int")
    })
    public JsonObject listSyncLog(@ApiIgnore Page page, @ApiIgnore HttpServletRequest request) {
        // The raw request parameter map, not a typed SyncLog, becomes the filter map. The same
        // page object goes to the service and then into JsonPageObject, so the response carries
        // the paging state the query used.
        ValueMapList result = ksynclogService.listSyncLog(RequestUtils.getParameterMap(request), page);
        return new JsonPageObject(page, result);
    }

    @GetMapping("/get")
    @ApiOperation(value = "查询")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "", required = true, paramType = "query")
    })
    public JsonObject getSyncLog(String id) {
        // Loads one row of the sync-log table by id and wraps it as the JSON payload.
        ValueMap valueMap = defaultService.get(SyncLogService.TABLE_CODE, id);
        return new JsonObject(valueMap);
    }


}
