/*
 * Exposes a GET "manual" endpoint that runs a scheduled task on demand. It loads the TIMING_TASK
 * row for the given id and picks the first injected TaskHandler that supports the row's taskType,
 * then calls execute(data, false). A TaskHandleException is logged and reported as code -1 with a
 * message. Other exceptions are not caught here.
 */
package com.belvefen.module.task;

import com.valsaria.commons.scheduler.ScheduleTask;
import com.valsaria.commons.scheduler.executor.core.exception.TaskHandleException;
import com.valsaria.commons.scheduler.handler.TaskHandler;
import com.belvefen.kduck.service.DefaultService;
import com.belvefen.kduck.service.ValueMap;
import com.belvefen.kduck.web.annotation.ModelOperate;
import com.belvefen.kduck.web.annotation.ModelResource;
import com.belvefen.kduck.web.json.JsonObject;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/module/useridentityconfig/")
@Api("调度接口")
@ModelResource(value = "调度接口")
public class TaskController {

    private final static Logger log = LoggerFactory.getLogger(TaskController.class);

    @Autowired
    private DefaultService defaultService;

    /**
     * Spring injects every TaskHandler bean. The list order decides which handler wins when
     * several support the same type.
     */
    @Autowired
    private List<TaskHandler> handlerList;

    @GetMapping("manual")
    @ApiOperation(value = "手动执行")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "任务ID", required = true, paramType = "query"),
    })
    @ModelOperate(name = "手动执行")
    public JsonObject manualConfig(String id) {
        // An unknown id yields null data, which getTaskHandler turns into a "task not found"
        // TaskHandleException, so the caller gets the -1 response.
        ValueMap data = defaultService.get("TIMING_TASK", id);
        try {
            getTaskHandler(data).execute(data, false);
        } catch (TaskHandleException e) {
            log.error("任务执行失败", e);
            return new JsonObject(null, -1, "任务执行失败，请联系管理员");
        }
        return JsonObject.SUCCESS;
    }

    private TaskHandler getTaskHandler(Map<String, Object> data) throws TaskHandleException {
        if (data == null) {
            throw new TaskHandleException("task not found");
        }
        ScheduleTask taskType;
        try {
            // A missing taskType becomes the string "null", which valueOf rejects like any other
            // unknown name.
            taskType = ScheduleTask.valueOf(String.valueOf(data.get("taskType")));
        } catch (IllegalArgumentException e) {
            throw new TaskHandleException("not support taskType, " + data.get("taskType"));
        }
        for (TaskHandler handler : handlerList) {
            if (handler.supports(taskType)) {
                return handler;
            }
        }
        // Reached when the type is a valid ScheduleTask but no injected handler supports it.
        throw new TaskHandleException("not support taskType, " + taskType.toString());
    }

}
