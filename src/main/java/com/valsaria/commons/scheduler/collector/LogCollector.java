package com.valsaria.commons.scheduler.collector;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Collects what one run of a task reports (errors and a short description); the handler reads it
 * into the run's dispatch_log row.
 */
public class LogCollector {

    private static final Map<String, LogCollector> COLLECTORS = new ConcurrentHashMap<>();

    private final List<String> errors = new ArrayList<>();
    private String desc;

    public static LogCollector getLogCollector(String taskId) {
        return COLLECTORS.computeIfAbsent(taskId, k -> new LogCollector());
    }

    /** Starts a fresh collector for a run of the task. */
    public static LogCollector begin(String taskId) {
        LogCollector collector = new LogCollector();
        COLLECTORS.put(taskId, collector);
        return collector;
    }

    public static void end(String taskId) {
        COLLECTORS.remove(taskId);
    }

    public synchronized void error(String message) {
        errors.add(message);
    }

    public synchronized void simpleDesc(String desc) {
        this.desc = desc;
    }

    public synchronized List<String> getErrors() {
        return new ArrayList<>(errors);
    }

    public synchronized String getDesc() {
        return desc;
    }
}
