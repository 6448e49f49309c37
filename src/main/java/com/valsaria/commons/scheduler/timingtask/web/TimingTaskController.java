/*
 * Serves REST endpoints under /module/timingtask that manage scheduled task definitions stored
 * under the table name "TIMING_TASK". New tasks are stamped as drafts with activeState 1, creation
 * and operate times of now and an empty operator id before they are stored. The plain update and
 * delete endpoints write through DefaultService and publish no event here. The state endpoint
 * reloads the stored record, changes only its state, saves it and then publishes a TaskModifyEvent
 * through the ApplicationContext. Spring hands that context over through ApplicationContextAware
 * during bean setup, and the controller keeps it for that publish step.
 */
package com.valsaria.commons.scheduler.timingtask.web;

import com.valsaria.commons.scheduler.TaskState;
import com.valsaria.commons.scheduler.event.TaskModifyEvent;
import com.valsaria.commons.scheduler.timingtask.service.TimingTask;
import com.valsaria.commons.scheduler.timingtask.service.TimingTaskService;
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

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 * TimingTask管理接口
 */
@Api(tags = "定时任务管理")
@RestController
@RequestMapping("/module/timingtask")
@ModelResource("定时任务管理")
public class TimingTaskController implements ApplicationContextAware {

    /**
     * Generic table-keyed service that carries out every create, read, update and delete in this
     * controller.
     */
    @Autowired
    private DefaultService defaultService;
    /**
     * Used only by the list endpoint, which delegates filtering and paging to it.
     */
    @Autowired
    private TimingTaskService timingTaskService;

    /**
     * Set once by setApplicationContext; read only when updateTimingTaskState publishes its event.
     */
    private ApplicationContext applicationContext;

    /**
     * The bound TimingTask takes only the user-facing fields; the lifecycle fields are filled in
     * below before storage.
     */
    @PostMapping(value = "/add")
    @ApiOperation(value = "新建任务，状态为草稿")
    @ApiImplicitParams({
            // The required flags and data types here only feed the Swagger documentation; this
            // method itself checks none of them.
            @ApiImplicitParam(name = "taskName", value = "任务名称", required = true, paramType = "query", dataType = "String"),
            @ApiImplicitParam(name = "taskCode", value = "任务编码", required = true, paramType = "query", dataType = "String"),
            @ApiImplicitParam(name = "taskType", value = "任务类型", required = true, paramType = "query", dataType = "String"),
            @ApiImplicitParam(name = "interfaceClass", value = "接口类", required = true, paramType = "query", dataType = "String"),
            @ApiImplicitParam(name = "taskCron", value = "任务执行规则", required = true, paramType = "query", dataType = "String"),
            @ApiImplicitParam(name = "taskDescription", value = "任务描述", required = true, paramType = "query", dataType = "String"),
            @ApiImplicitParam(name = "abnormalAlarmMail", value = "告警邮件", required = true, paramType = "query", dataType = "String"),
    })
    @ModelOperate(name = "新增")
    public JsonObject addTimingTask(@ApiIgnore TimingTask valueMap) {
        // Any state sent by the client is overwritten, so every new task starts as
        // TaskState.DRAFT.
        valueMap.setState(TaskState.DRAFT.toString());
        // activeState is forced to 1 on creation, whatever the request carried.
        valueMap.setActiveState(1);
        // createDate and operateTime come from two separate new Date() calls, so they can differ
        // by a few milliseconds.
        valueMap.setCreateDate(new Date());
        valueMap.setOperateTime(new Date());
        // The operator id is set to an empty string rather than left unset.
        valueMap.setOperateUserId("");
        // Stored only after all the stamps above are applied, so the saved row holds them.
        defaultService.add("TIMING_TASK", valueMap);
        return JsonObject.SUCCESS;
    }


    /**
     * Removes records by key only, with no state check and no event.
     */
    @DeleteMapping(value = "/delete")
    @ApiOperation(value = "删除")
    @ApiImplicitParams(
            @ApiImplicitParam(name = "ids", value = "主键", paramType = "query", required = true, allowMultiple = true)
    )
    @ModelOperate(name = "删除")
    public JsonObject deleteTimingTask(String[] ids) {
        // ids binds from a repeated query parameter, for example ?ids=a&ids=b, and the whole array
        // goes in one call.
        defaultService.delete("TIMING_TASK", ids);

        return JsonObject.SUCCESS;
    }


    /**
     * This endpoint writes whatever state the client sends and publishes no TaskModifyEvent;
     * changes whose listeners must hear of them go through updateState.
     */
    @PutMapping(value = "/update")
    @ApiOperation(value = "修改")
    @ApiImplicitParams({
            // As with add, the required flags here are documentation only.
            @ApiImplicitParam(name = "timingTaskId", value = "主键", required = true, paramType = "query", dataType = "String"),
            @ApiImplicitParam(name = "taskName", value = "任务名称", required = true, paramType = "query", dataType = "String"),
            @ApiImplicitParam(name = "taskCode", value = "任务编码", required = true, paramType = "query", dataType = "String"),
            @ApiImplicitParam(name = "taskType", value = "任务类型", required = true, paramType = "query", dataType = "int"),
            @ApiImplicitParam(name = "interfaceClass", value = "接口类", required = true, paramType = "query", dataType = "String"),
            @ApiImplicitParam(name = "taskCron", value = "任务执行规则", required = true, paramType = "query", dataType = "String"),
            @ApiImplicitParam(name = "state", value = "任务状态", required = true, paramType = "query", dataType = "int"),
            @ApiImplicitParam(name = "taskDescription", value = "任务描述", required = true, paramType = "query", dataType = "String"),
            @ApiImplicitParam(name = "activeState", value = "活动状态", required = true, paramType = "query", dataType = "int"),
            @ApiImplicitParam(name = "abnormalAlarmMail", value = "告警邮件", required = true, paramType = "query", dataType = "String"),
            @ApiImplicitParam(name = "createDate", value = "创建时间", required = true, paramType = "query", dataType = "Date"),
            @ApiImplicitParam(name = "operateUserId", value = "操作人", required = true, paramType = "query", dataType = "String"),
            @ApiImplicitParam(name = "operateTime", value = "操作时间", required = true, paramType = "query", dataType = "Date"),
            @ApiImplicitParam(name = "lastExecuteDate", value = "最后执行时间", required = true, paramType = "query", dataType = "Date"),
            @ApiImplicitParam(name = "lastExecuteState", value = "最后执行状态", required = true, paramType = "query", dataType = "int"),
            @ApiImplicitParam(name = "nextExecuteDate", value = "下次执行时间", required = true, paramType = "query", dataType = "Date"),

    })
    @ModelOperate(name = "更新")
    public JsonObject updateTimingTask(@ApiIgnore TimingTask valueMap) {
        // The bound object is passed as a whole, so which columns change depends on
        // DefaultService.update.
        defaultService.update("TIMING_TASK", valueMap);

        return JsonObject.SUCCESS;
    }


    /**
     * Page is bound from pageSize and currentPage; every other query parameter reaches the service
     * through the request.
     */
    @GetMapping(value = "/list")
    @ApiOperation(value = "查询")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "timingTaskId", value = "主键", paramType = "query", dataType = "String"),
            @ApiImplicitParam(name = "taskName", value = "任务名称", paramType = "query", dataType = "String"),
            @ApiImplicitParam(name = "taskCode", value = "任务编码", paramType = "query", dataType = "String"),
            @ApiImplicitParam(name = "taskType", value = "任务类型", paramType = "query", dataType = "int"),
            @ApiImplicitParam(name = "interfaceClass", value = "接口类", paramType = "query", dataType = "String"),
            @ApiImplicitParam(name = "taskCron", value = "任务执行规则", paramType = "query", dataType = "String"),
            @ApiImplicitParam(name = "state", value = "任务状态", paramType = "query", dataType = "int"),
            @ApiImplicitParam(name = "taskDescription", value = "任务描述", paramType = "query", dataType = "String"),
            @ApiImplicitParam(name = "activeState", value = "活动状态", paramType = "query", dataType = "int"),
            @ApiImplicitParam(name = "abnormalAlarmMail", value = "告警邮件", paramType = "query", dataType = "String"),
            @ApiImplicitParam(name = "createDate", value = "创建时间", paramType = "query", dataType = "Date"),
            @ApiImplicitParam(name = "operateUserId", value = "操作人", paramType = "query", dataType = "String"),
            @ApiImplicitParam(name = "operateTime", value = "操作时间", paramType = "query", dataType = "Date"),
            @ApiImplicitParam(name = "lastExecuteDate", value = "最后执行时间", paramType = "query", dataType = "Date"),
            @ApiImplicitParam(name = "lastExecuteState", value = "最后执行状态", paramType = "query", dataType = "int"),
            @ApiImplicitParam(name = "nextExecuteDate", value = "下次执行时间", paramType = "query", dataType = "Date"),
            @ApiImplicitParam(name = "pageSize", value = "每页数量", paramType = "query", dataType = "int"),
            @ApiImplicitParam(name = "currentPage", value = "页码", paramType = "query", dataType = "int")
    })
    @ModelOperate(name = "查询")
    public JsonObject listTimingTask(@ApiIgnore Page page, @ApiIgnore HttpServletRequest request) {
        // The full parameter map, paging keys included, goes to the service along with the page
        // object.
        ValueMapList result = timingTaskService.listTimingTask(RequestUtils.getParameterMap(request), page);

        // JsonPageObject pairs the page, as left after the service call, with the result rows.
        return new JsonPageObject(page, result);
    }

    /**
     * Shares the "查询" label with the list endpoint; the path and the single key parameter set it
     * apart.
     */
    @GetMapping(value = "/get")
    @ApiOperation(value = "查询")
    @ApiImplicitParams({@ApiImplicitParam(name = "timingTaskId", value = "主键", required = true, paramType = "query")})
    @ModelOperate(name = "详情")
    public JsonObject getTimingTask(String timingTaskId) {
        // timingTaskId is used as the record key in the "TIMING_TASK" table, and the map is
        // returned wrapped unchanged.
        ValueMap valueMap = defaultService.get("TIMING_TASK", timingTaskId);

        return new JsonObject(valueMap);
    }

    /**
     * The only endpoint in this controller that publishes a TaskModifyEvent after a write.
     */
    @PutMapping(value = "/updateState")
    @ApiOperation(value = "更新任务状态")
    @ModelOperate(name = "更新任务状态")
    @ApiImplicitParams({
            // timingTaskId binds as a plain parameter by name; only state goes through
            // RequestParam.
            @ApiImplicitParam(name = "timingTaskId", value = "任务ID", paramType = "query", dataType = "String"),
            @ApiImplicitParam(name = "state", value = "任务状态", required = true, paramType = "query", dataType = "String"),
    })
    public JsonObject updateTimingTaskState(String timingTaskId, @RequestParam("state") TaskState state) {
        // The state comes in as a query string and is bound to the TaskState enum by name, so a
        // value that matches no constant fails before this method runs. A missing state is
        // rejected as a missing request parameter before this method runs.
        ValueMap valueMap = defaultService.get("TIMING_TASK", timingTaskId);
        // Wrapping the map just loaded lets the state setter be used, while the stored record
        // supplies the other fields the update sends back.
        TimingTask timingTask = new TimingTask(valueMap);
        // Uses the same toString form that addTimingTask stores for DRAFT, so both paths write
        // state in one format.
        timingTask.setState(state.toString());
        // Saving before publishing means the event goes out only after the update call returns
        // without throwing.
        defaultService.update("TIMING_TASK", timingTask);
        // Listeners receive the UPDATE mode and the same TimingTask object that was just saved.
        applicationContext.publishEvent(new TaskModifyEvent(TaskModifyEvent.ModifyMode.UPDATE, timingTask));
        return JsonObject.SUCCESS;
    }

    /**
     * Spring calls this during bean initialization, before the controller serves requests, so the
     * field is set by the time updateTimingTaskState runs.
     */
    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        this.applicationContext = applicationContext;
    }
}
