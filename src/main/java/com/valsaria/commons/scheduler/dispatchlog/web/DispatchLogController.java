/*
 * Serves REST endpoints under /module/dispatchlog to create, delete, update, list and fetch
 * dispatch log records. Create, delete, update and single fetch pass the bound request data
 * straight to the shared DefaultService with the table name "dispatch_log". The paged list goes
 * through DispatchLogService instead and receives the raw request parameters as its filter input.
 * Writes return the fixed JsonObject.SUCCESS and send no record data back, while reads wrap the
 * returned map or list. The controller keeps no state beyond its two injected services, and the
 * endpoints need no call order.
 */
package com.valsaria.commons.scheduler.dispatchlog.web;

import com.valsaria.commons.scheduler.dispatchlog.service.DispatchLog;
import com.valsaria.commons.scheduler.dispatchlog.service.DispatchLogService;
import com.belvefen.kduck.service.DefaultService;
import com.belvefen.kduck.service.Page;
import com.belvefen.kduck.service.ValueMap;
import com.belvefen.kduck.service.ValueMapList;
import com.belvefen.kduck.utils.RequestUtils;
import com.belvefen.kduck.web.annotation.ModelOperate;
import com.belvefen.kduck.web.annotation.ModelResource;
import com.belvefen.kduck.web.json.JsonObject;
import com.belvefen.kduck.web.json.JsonPageObject;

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
 * DispatchLog管理接口
 */
@Api(tags = "调度日志管理")
@RestController
@RequestMapping("/module/dispatchlog")
@ModelResource("调度日志管理")
public class DispatchLogController {

    /**
     * Table-keyed generic service used for every single-record operation here; each call names the
     * table explicitly.
     */
    @Autowired
    private DefaultService defaultService;
    /**
     * Used only by the list endpoint, which hands filtering of the request parameters to this
     * service.
     */
    @Autowired
    private DispatchLogService dispatchlogService;

    /**
     * Spring binds the query parameters onto DispatchLog by property name. ApiIgnore keeps Swagger
     * from documenting the object itself, so the implicit parameters below describe its fields
     * instead.
     */
    @PostMapping(value = "/add")
    @ApiOperation(value = "新建")
    @ModelOperate(name = "新建")
    @ApiImplicitParams({
            // The required flags here only shape the Swagger documentation; this method does not
            // check that any of these values are present.
            @ApiImplicitParam(name = "logId", value = "日志ID", required = true, paramType = "query", dataType = "String"),
            @ApiImplicitParam(name = "createStartTime", value = "开始时间", required = true, paramType = "query", dataType = "Date"),
            @ApiImplicitParam(name = "createEndTime", value = "结束时间", required = true, paramType = "query", dataType = "Date"),
            @ApiImplicitParam(name = "data", value = "同步内容", required = true, paramType = "query", dataType = "String"),
            @ApiImplicitParam(name = "resultState", value = "执行结果", required = true, paramType = "query", dataType = "int"),
            @ApiImplicitParam(name = "synState", value = "同步状态", required = true, paramType = "query", dataType = "int"),
            @ApiImplicitParam(name = "failReason", value = "失败原因", required = true, paramType = "query", dataType = "String"),
            @ApiImplicitParam(name = "timingTaskId", value = "定时任务ID", required = true, paramType = "query", dataType = "String"),

    })
    public JsonObject addDispatchLog(@ApiIgnore DispatchLog valueMap) {
        // The whole bound object goes to the "dispatch_log" table; the return value of add is not
        // used.
        defaultService.add("dispatch_log", valueMap);

        // The success constant carries no key of the new record, so a client must list or get to
        // see what was stored.
        return JsonObject.SUCCESS;
    }


    /**
     * Deletion is by key only; the record's other fields play no part.
     */
    @DeleteMapping(value = "/delete")
    @ApiOperation(value = "删除")
    @ModelOperate(name = "删除")
    @ApiImplicitParams(
            @ApiImplicitParam(name = "ids", value = "日志ID", paramType = "query", required = true, allowMultiple = true)
    )
    public JsonObject deleteDispatchLog(String[] ids) {
        // The ids array comes from a repeated query parameter, for example ?ids=a&ids=b gives a
        // two-element array, and the whole array is passed in one call.
        defaultService.delete("dispatch_log", ids);

        return JsonObject.SUCCESS;
    }


    /**
     * Binds the same fields as add; which columns the update touches depends on
     * DefaultService.update.
     */
    @PutMapping(value = "/update")
    @ApiOperation(value = "修改")
    @ModelOperate(name = "修改")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "logId", value = "日志ID", required = true, paramType = "query", dataType = "String"),
            @ApiImplicitParam(name = "createStartTime", value = "开始时间", required = true, paramType = "query", dataType = "Date"),
            @ApiImplicitParam(name = "createEndTime", value = "结束时间", required = true, paramType = "query", dataType = "Date"),
            @ApiImplicitParam(name = "data", value = "同步内容", required = true, paramType = "query", dataType = "String"),
            @ApiImplicitParam(name = "resultState", value = "执行结果", required = true, paramType = "query", dataType = "int"),
            @ApiImplicitParam(name = "synState", value = "同步状态", required = true, paramType = "query", dataType = "int"),
            @ApiImplicitParam(name = "failReason", value = "失败原因", required = true, paramType = "query", dataType = "String"),
            @ApiImplicitParam(name = "timingTaskId", value = "定时任务ID", required = true, paramType = "query", dataType = "String"),

    })
    public JsonObject updateDispatchLog(@ApiIgnore DispatchLog valueMap) {
        // Same table name as add, so both endpoints work on the same records.
        defaultService.update("dispatch_log", valueMap);

        return JsonObject.SUCCESS;
    }


    /**
     * The Page argument is bound from pageSize and currentPage, and the request is injected so
     * that every query parameter reaches the service.
     */
    @GetMapping(value = "/list")
    @ApiOperation(value = "查询")
    @ModelOperate(name = "列表")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "logId", value = "日志ID", paramType = "query", dataType = "String"),
            @ApiImplicitParam(name = "createStartTime", value = "开始时间", paramType = "query", dataType = "Date"),
            @ApiImplicitParam(name = "createEndTime", value = "结束时间", paramType = "query", dataType = "Date"),
            @ApiImplicitParam(name = "data", value = "同步内容", paramType = "query", dataType = "String"),
            @ApiImplicitParam(name = "resultState", value = "执行结果", paramType = "query", dataType = "int"),
            @ApiImplicitParam(name = "synState", value = "同步状态", paramType = "query", dataType = "int"),
            @ApiImplicitParam(name = "failReason", value = "失败原因", paramType = "query", dataType = "String"),
            @ApiImplicitParam(name = "timingTaskId", value = "定时任务ID", paramType = "query", dataType = "String"),
            @ApiImplicitParam(name = "pageSize", value = "每页数量", paramType = "query", dataType = "int"),
            @ApiImplicitParam(name = "currentPage", value = "页码", paramType = "query", dataType = "int")
    })
    public JsonObject listDispatchLog(@ApiIgnore Page page, @ApiIgnore HttpServletRequest request) {
        // The full parameter map, paging keys included, goes to the service together with the page
        // object.
        ValueMapList result = dispatchlogService.listDispatchLog(RequestUtils.getParameterMap(request), page);

        // JsonPageObject pairs the page, as left after the service call, with the result rows.
        return new JsonPageObject(page, result);
    }

    /**
     * Shares the "查询" label with the list endpoint; only the path and the single logId parameter
     * set it apart.
     */
    @GetMapping(value = "/get")
    @ApiOperation(value = "查询")
    @ApiImplicitParams({@ApiImplicitParam(name = "logId", value = "日志ID", required = true, paramType = "query")})
    @ModelOperate(name = "详情")
    public JsonObject getDispatchLog(String logId) {
        // logId is used as the record key in the "dispatch_log" table, and the returned map is
        // wrapped unchanged.
        ValueMap valueMap = defaultService.get("dispatch_log", logId);

        return new JsonObject(valueMap);
    }
}
