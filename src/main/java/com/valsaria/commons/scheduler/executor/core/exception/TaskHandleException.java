package com.valsaria.commons.scheduler.executor.core.exception;

/**
 * A task could not be run or ended in failure.
 */
public class TaskHandleException extends Exception {

    public TaskHandleException(String message) {
        super(message);
    }
}
