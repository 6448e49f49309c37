/*
 * Stand-in for the payment platform SDK (com.sltas.front.third), written from its callers in this
 * program; the real SDK is a proprietary jar. Compiled into the program (see README).
 */
package com.sltas.front.third.handle;

import com.sltas.front.third.pojo.bo.TaskStudent;
import com.sltas.front.third.pojo.dto.TaskDTO;

import java.io.IOException;

/** Sends data to the payment platform. */
public interface SendDataHandlerService {

    /** Sends the students of the task; the platform's answer is put into task.getResultEntity(). */
    void synStudent(TaskDTO<TaskStudent> task) throws IOException;
}
