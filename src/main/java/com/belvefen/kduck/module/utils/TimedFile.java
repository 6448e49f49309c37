/*
 * Creates empty files that one shared daemon thread deletes after a given number of seconds. The
 * single instance owns the scheduler, and createFile makes missing parent folders, creates the
 * file if absent and schedules its deletion. Because the cleaner thread is a daemon, deletions
 * still pending when the JVM exits never run.
 */
package com.belvefen.kduck.module.utils;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Temporary files deleted when their time is up.
 */
public class TimedFile {

    private static final TimedFile INSTANCE = new TimedFile();

    private final ScheduledExecutorService cleaner = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "timed-file-cleaner");
        thread.setDaemon(true);
        return thread;
    });

    public static TimedFile getInstance() {
        return INSTANCE;
    }

    /**
     * Creates the (empty) file, with its folders, and deletes it after ttlSeconds.
     */
    public File createFile(String path, long ttlSeconds) {
        File file = new File(path);
        try {
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            file.createNewFile();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // A file that already existed is not recreated but is still scheduled, so its deletion
        // time is counted from this call.
        cleaner.schedule(() -> file.delete(), ttlSeconds, TimeUnit.SECONDS);
        return file;
    }
}
