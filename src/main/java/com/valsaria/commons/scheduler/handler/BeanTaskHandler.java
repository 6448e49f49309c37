/*
 * Looks up the task bean, runs it with a fresh LogCollector registered under the task id, then
 * makes two writes: a new dispatch_log row and an update of the TIMING_TASK row's last state and
 * next fire time. The failure reason is the exception message first, and otherwise the collector's
 * errors joined by ";". The failure is rethrown only after both writes.
 */
package com.valsaria.commons.scheduler.handler;

import com.valsaria.commons.scheduler.ScheduleTask;
import com.valsaria.commons.scheduler.collector.LogCollector;
import com.valsaria.commons.scheduler.dispatchlog.service.DispatchLog;
import com.valsaria.commons.scheduler.executor.core.exception.TaskHandleException;
import com.valsaria.commons.scheduler.task.BaseScheduleTask;
import com.valsaria.commons.scheduler.timingtask.service.TimingTask;
import com.belvefen.kduck.service.DefaultService;
import com.belvefen.kduck.service.ValueMap;

import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.scheduling.support.CronExpression;
import org.springframework.stereotype.Component;

/**
 * Runs a BEAN task: the BaseScheduleTask bean named by interfaceClass. Each run writes a
 * dispatch_log row (result, the LogCollector's description or errors) and the task's
 * last/next execution columns; a run that throws or reports an error counts as failed.
 */
@Component
public class BeanTaskHandler implements TaskHandler {

    private static final Logger log = LoggerFactory.getLogger(BeanTaskHandler.class);

    @Autowired
    private ApplicationContext applicationContext;
    @Autowired
    private DefaultService defaultService;

    @Override
    public boolean supports(ScheduleTask taskType) {
        return taskType == ScheduleTask.BEAN;
    }

    @Override
    public void execute(ValueMap timingTask, boolean auto) throws TaskHandleException {
        String taskId = timingTask.getValueAsString(TimingTask.TIMING_TASK_ID);
        BaseScheduleTask task;
        try {
            // A missing name, or a bean that is not a BaseScheduleTask, becomes a
            // TaskHandleException before anything is written, so such a run leaves no dispatch_log
            // row and no execute columns.
            task = applicationContext.getBean(timingTask.getValueAsString(TimingTask.INTERFACE_CLASS), BaseScheduleTask.class);
        } catch (BeansException e) {
            throw new TaskHandleException("no task bean " + timingTask.getValueAsString(TimingTask.INTERFACE_CLASS));
        }
        Date start = new Date();
        // begin replaces any collector left under this id, so errors from an earlier run don't
        // carry over. The task bean can reach this collector through
        // LogCollector.getLogCollector(taskId).
        LogCollector collector = LogCollector.begin(taskId);
        String failReason = null;
        try {
            task.execute(taskId);
        } catch (Exception e) {
            log.error("task " + taskId + " failed", e);
            // A null message falls back to toString; for example, a bare NullPointerException
            // gives "java.lang.NullPointerException".
            failReason = String.valueOf(e.getMessage() != null ? e.getMessage() : e);
        } finally {
            // end removes the map entry in every case. This method still holds the collector
            // reference and reads it below.
            LogCollector.end(taskId);
        }
        List<String> errors = collector.getErrors();
        if (failReason == null && !errors.isEmpty()) {
            // Collected errors count only when nothing was thrown; errors "a" and "b" give
            // failReason "a;b".
            failReason = String.join(";", errors);
        }
        Date end = new Date();
        int result = failReason == null ? DispatchLog.RESULT_SUCCESS : DispatchLog.RESULT_FAIL;

        DispatchLog dispatchLog = new DispatchLog();
        dispatchLog.setValue(DispatchLog.TIMING_TASK_ID, taskId);
        dispatchLog.setValue(DispatchLog.CREATE_START_TIME, start);
        dispatchLog.setValue(DispatchLog.CREATE_END_TIME, end);
        dispatchLog.setValue(DispatchLog.DATA, collector.getDesc());
        dispatchLog.setValue(DispatchLog.RESULT_STATE, result);
        // 1 marks a run fired by the scheduler, 2 a run started by hand.
        dispatchLog.setValue(DispatchLog.SYN_STATE, auto ? 1 : 2);
        dispatchLog.setValue(DispatchLog.FAIL_REASON, failReason);
        defaultService.add("dispatch_log", dispatchLog);

        ValueMap update = new ValueMap();
        update.setValue(TimingTask.TIMING_TASK_ID, taskId);
        update.setValue(TimingTask.LAST_EXECUTE_DATE, start);
        update.setValue(TimingTask.LAST_EXECUTE_STATE, result);
        String cron = timingTask.getValueAsString(TimingTask.TASK_CRON);
        if (cron != null && CronExpression.isValidExpression(cron)) {
            // The next fire time is computed from the end of this run, in the server's default
            // zone. For example, cron "0 0 2 * * *" with a run ending at 02:00:05 gives 02:00 the
            // next day. An invalid cron leaves the stored value as it was.
            update.setValue(TimingTask.NEXT_EXECUTE_DATE, Date.from(CronExpression.parse(cron).next(end.toInstant().atZone(java.time.ZoneId.systemDefault())).toInstant()));
        }
        // Updated by id; keys not set here keep their stored values.
        defaultService.update("TIMING_TASK", update);
        if (failReason != null) {
            // Thrown only after both writes, so a failed run is still recorded.
            throw new TaskHandleException(failReason);
        }
    }
}
