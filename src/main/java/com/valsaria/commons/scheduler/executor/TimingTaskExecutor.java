/*
 * Schedules timing tasks on cron triggers in a two-thread scheduler and hands each firing to the
 * first TaskHandler that supports the task's type. The scheduled map keeps at most one future per
 * task id. schedule() always cancels the old future before adding a new one, so a changed cron
 * replaces the trigger instead of adding a second one. Handler and runtime exceptions from a run
 * are logged and not rethrown.
 */
package com.valsaria.commons.scheduler.executor;

import com.valsaria.commons.scheduler.ScheduleTask;
import com.valsaria.commons.scheduler.TaskState;
import com.valsaria.commons.scheduler.event.TaskModifyEvent;
import com.valsaria.commons.scheduler.executor.core.exception.TaskHandleException;
import com.valsaria.commons.scheduler.handler.TaskHandler;
import com.valsaria.commons.scheduler.timingtask.service.TimingTask;
import com.valsaria.commons.scheduler.timingtask.service.TimingTaskService;
import com.belvefen.kduck.dao.ParamMap;
import com.belvefen.kduck.service.DefaultService;
import com.belvefen.kduck.service.ValueMap;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledFuture;

import javax.annotation.PreDestroy;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.context.event.EventListener;
import org.springframework.scheduling.concurrent.ThreadPoolTaskScheduler;
import org.springframework.scheduling.support.CronExpression;
import org.springframework.scheduling.support.CronTrigger;
import org.springframework.stereotype.Component;

/**
 * Runs every ENABLE timing task (activeState 1) on its cron while the program runs: all of them at
 * start, then each one again whenever a TaskModifyEvent says it changed. Before each run the row is
 * read again, so a task deleted or switched off meanwhile is cancelled instead of run.
 */
@Component
public class TimingTaskExecutor {

    private static final Logger log = LoggerFactory.getLogger(TimingTaskExecutor.class);

    @Autowired
    private DefaultService defaultService;
    @Autowired
    private TimingTaskService timingTaskService;
    @Autowired
    private List<TaskHandler> handlerList;

    /**
     * One future per task id. schedule() and cancel() are synchronized, so a cancel and the
     * following put for the same id cannot interleave with another reschedule.
     */
    private final Map<String, ScheduledFuture<?>> scheduled = new ConcurrentHashMap<>();
    /**
     * Created here but started only in start(). With a pool of two, at most two runs happen at
     * once; a third task that falls due waits for a free thread.
     */
    private final ThreadPoolTaskScheduler scheduler = new ThreadPoolTaskScheduler();

    @EventListener(ApplicationReadyEvent.class)
    public void start() {
        scheduler.setPoolSize(2);
        scheduler.setThreadNamePrefix("timing-task-");
        scheduler.initialize();
        // Both filters must hold: state equal to the name "ENABLE" and activeState equal to 1.
        Map<String, Object> param = ParamMap.create(TimingTask.STATE, TaskState.ENABLE.toString()).set(TimingTask.ACTIVE_STATE, 1).toMap();
        for (ValueMap task : timingTaskService.listTimingTask(param, null)) {
            schedule(task);
        }
    }

    @PreDestroy
    public void stop() {
        scheduler.shutdown();
    }

    @EventListener
    public void onModify(TaskModifyEvent event) {
        schedule(event.getTimingTask());
    }

    /**
     * A row is active only if it exists, its state string equals "ENABLE" and activeState is 1.
     * For example, ENABLE with activeState 0, a null activeState, or a null row from a deleted
     * task all count as inactive.
     */
    private boolean isActive(ValueMap task) {
        return task != null && TaskState.ENABLE.toString().equals(task.getValueAsString(TimingTask.STATE))
                && Integer.valueOf(1).equals(task.getValueAsInteger(TimingTask.ACTIVE_STATE));
    }

    private synchronized void schedule(ValueMap task) {
        String taskId = task.getValueAsString(TimingTask.TIMING_TASK_ID);
        // Cancel first, so a task that was switched off, given a bad cron or rescheduled never
        // keeps its old trigger.
        cancel(taskId);
        String cron = task.getValueAsString(TimingTask.TASK_CRON);
        // Inactive tasks and missing or invalid crons end unscheduled, with nothing logged.
        // Spring's cron needs six fields with seconds first: "0 0 2 * * *" is valid, while a
        // five-field cron is rejected.
        if (!isActive(task) || cron == null || !CronExpression.isValidExpression(cron)) {
            return;
        }
        // The trigger holds only the id and the row is read again at each firing, so edits to
        // other columns apply without rescheduling. A cron change still needs a new
        // TaskModifyEvent.
        scheduled.put(taskId, scheduler.schedule(() -> run(taskId), new CronTrigger(cron)));
    }

    private synchronized void cancel(String taskId) {
        ScheduledFuture<?> future = scheduled.remove(taskId);
        if (future != null) {
            // false lets a run already in progress finish; only later firings are stopped.
            future.cancel(false);
        }
    }

    private void run(String taskId) {
        // The handler gets this fresh copy, not the row captured at schedule time.
        ValueMap task = defaultService.get("TIMING_TASK", taskId);
        if (!isActive(task)) {
            cancel(taskId);
            return;
        }
        try {
            // An unknown type name throws IllegalArgumentException and a null one
            // NullPointerException; both are caught below and logged.
            ScheduleTask taskType = ScheduleTask.valueOf(task.getValueAsString(TimingTask.TASK_TYPE));
            // Handlers are tried in list order, and only the first whose supports() matches runs,
            // with auto set to true.
            for (TaskHandler handler : handlerList) {
                if (handler.supports(taskType)) {
                    handler.execute(task, true);
                    return;
                }
            }
            log.error("no handler for task " + taskId + " of type " + taskType);
        } catch (TaskHandleException | RuntimeException e) {
            // Only the message is logged here. When the task bean itself threw, BeanTaskHandler
            // has already logged the cause and stored a failed dispatch_log row.
            log.error("timing task " + taskId + " failed: " + e.getMessage());
        }
    }
}
