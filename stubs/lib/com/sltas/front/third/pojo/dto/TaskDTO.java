/*
 * Stand-in for the payment platform SDK (com.sltas.front.third), written from its callers in this
 * program; the real SDK is a proprietary jar. Compiled into the program (see README).
 */
package com.sltas.front.third.pojo.dto;

import com.sltas.front.third.config.MerchantConfig;
import com.sltas.front.third.pojo.vo.ResultEntity;

import java.util.List;

/** One batch of items sent to the platform; the handler fills in the result. */
public class TaskDTO<T> {

    private final String batchNo;
    private final int taskType;
    private final String taskName;
    private final List<T> data;
    private final transient MerchantConfig merchantConfig;
    private transient ResultEntity resultEntity;

    public TaskDTO(String batchNo, int taskType, String taskName, List<T> data, MerchantConfig merchantConfig) {
        this.batchNo = batchNo;
        this.taskType = taskType;
        this.taskName = taskName;
        this.data = data;
        this.merchantConfig = merchantConfig;
    }

    public MerchantConfig getMerchantConfig() {
        return merchantConfig;
    }

    public ResultEntity getResultEntity() {
        return resultEntity;
    }

    public void setResultEntity(ResultEntity resultEntity) {
        this.resultEntity = resultEntity;
    }
}
