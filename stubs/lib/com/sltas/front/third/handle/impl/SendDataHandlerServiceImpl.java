/*
 * Stand-in for the payment platform SDK (com.sltas.front.third), written from its callers in this
 * program; the real SDK is a proprietary jar. Compiled into the program (see README).
 */
package com.sltas.front.third.handle.impl;

import com.google.gson.Gson;
import com.sltas.front.third.handle.SendDataHandlerService;
import com.sltas.front.third.pojo.bo.TaskStudent;
import com.sltas.front.third.pojo.dto.TaskDTO;
import com.sltas.front.third.pojo.vo.ResultEntity;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** POSTs the task as JSON to {merchant url}/synStudent and reads a ResultEntity back. */
public class SendDataHandlerServiceImpl implements SendDataHandlerService {

    private static final Gson GSON = new Gson();

    public static SendDataHandlerService createHandler() {
        return new SendDataHandlerServiceImpl();
    }

    @Override
    public void synStudent(TaskDTO<TaskStudent> task) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(task.getMerchantConfig().getUrl() + "/synStudent").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(GSON.toJson(task).getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            task.setResultEntity(GSON.fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), ResultEntity.class));
        }
    }
}
