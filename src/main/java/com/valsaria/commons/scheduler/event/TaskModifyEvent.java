package com.valsaria.commons.scheduler.event;

import com.valsaria.commons.scheduler.timingtask.service.TimingTask;

import org.springframework.context.ApplicationEvent;

/**
 * Published when a timing task changes, so the scheduler can (re)schedule or cancel it.
 */
public class TaskModifyEvent extends ApplicationEvent {

    public enum ModifyMode {UPDATE}

    private final ModifyMode modifyMode;

    public TaskModifyEvent(ModifyMode modifyMode, TimingTask timingTask) {
        super(timingTask);
        this.modifyMode = modifyMode;
    }

    public ModifyMode getModifyMode() {
        return modifyMode;
    }

    public TimingTask getTimingTask() {
        return (TimingTask) getSource();
    }
}
