/*
 * Serves the paged import-log list over HTTP. The controller takes optional fileName and state
 * filters plus a Page, asks the proxy for the matching rows, and wraps them with the page in a
 * JSON page response. A JsonException from the proxy becomes a plain JSON error object carrying
 * its data, code and message.
 */
package com.belvefen.module.importlog.web;

import com.belvefen.kduck.service.Page;
import com.belvefen.kduck.web.annotation.ModelOperate;
import com.belvefen.kduck.web.annotation.ModelResource;
import com.belvefen.kduck.web.exception.JsonException;
import com.belvefen.kduck.web.json.JsonObject;
import com.belvefen.kduck.web.json.JsonPageObject;
import com.belvefen.kduck.web.swagger.ApiField;
import com.belvefen.kduck.web.swagger.ApiParamRequest;
import com.belvefen.module.importlog.web.json.pack1.ListLogResponse;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 * <pre>
 * 模块名称：导入日志Controller
 * 功能说明：
 * </pre>
 */
@RestController
@RequestMapping
@Api(tags = "导入日志管理")
@ModelResource("导入日志管理")
public class ImportLogController {

    /**
     * Set once through the autowired constructor; all query logic lives behind this proxy.
     */
    private ImportLogControllerProxy importLogControllerProxy;

    @Autowired
    public ImportLogController(ImportLogControllerProxy importLogControllerProxy) {
        this.importLogControllerProxy = importLogControllerProxy;
    }

    @GetMapping("/module/importlog/listLog")
    @ApiOperation(value = "日志列表", notes = "")
    @ModelOperate(name = "日志列表")
    @ApiParamRequest(value = {
            @ApiField(name = "fileName", value = "文件名称", paramType = "query"),
            @ApiField(name = "state", value = "状态", paramType = "query")
    })
    public JsonObject listLog(
            @RequestParam(name = "fileName", required = false) String fileName,
            @RequestParam(name = "state", required = false) String state,
            @ApiIgnore Page page) {
        // Both filters may be absent and then reach the proxy as null; ApiIgnore keeps page out of
        // the Swagger description.
        try {
            List<ListLogResponse> jsonValue = importLogControllerProxy.listLog(fileName, state, page);
            return new JsonPageObject(page, jsonValue);

        } catch (JsonException e) {
            // Only JsonException is turned into a response here; any other exception leaves the
            // method uncaught.
            JsonObject jsonObject = new JsonObject(e.getData(), e.getCode(), e.getMessage());
            return jsonObject;
        }
    }
}
