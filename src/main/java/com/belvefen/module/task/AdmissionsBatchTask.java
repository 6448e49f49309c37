/*
 * Advances admissions batches on a schedule. Each run lists batches with a states filter of 1 and
 * 2. A batch in the ready state moves to started once its signup start time has passed. A started
 * batch moves to ended once its signup end time has passed and the plan lookup for that batch
 * returns nothing. Each change is saved through the generic update on the batch table.
 */
package com.belvefen.module.task;

import com.valsaria.commons.scheduler.task.BaseScheduleTask;
import com.belvefen.kduck.service.DefaultService;
import com.belvefen.kduck.service.ValueMap;
import com.belvefen.kduck.service.ValueMapList;
import com.belvefen.module.admissionsbatch.service.AdmissionsBatch;
import com.belvefen.module.admissionsbatch.service.AdmissionsBatchService;
import com.belvefen.module.admissionsplan.service.AdmissionsPlan;
import com.belvefen.module.admissionsplan.service.AdmissionsPlanService;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * @ClassName AdmissionsBatchTask
 * @Description 招录批次定时任务
 */
@Component("admissionsBatchTask")
public class AdmissionsBatchTask implements BaseScheduleTask {

    @Autowired
    private AdmissionsBatchService admissionsBatchService;

    @Autowired
    private AdmissionsPlanService admissionsPlanService;

    @Autowired
    private DefaultService defaultService;

    @Override
    public void execute(String s) {
        ValueMap valueMap = new ValueMap();
        valueMap.put("states", new Integer[]{1, 2});
        ValueMapList valueMapList = admissionsBatchService.listAdmissionsBatch(valueMap, null);
        if (valueMapList != null && valueMapList.size() > 0) {
            for (ValueMap batchMap : valueMapList) {
                AdmissionsBatch admissionsBatch = new AdmissionsBatch(batchMap);
                // now is taken per batch, so in a long run later batches are compared against a
                // later time.
                Date now = new Date();
                // The comparison is strict, in milliseconds. For example, a signup start of 1000
                // and a now of 1500 moves the batch to STATE_START, while equal values leave it
                // ready until a later run.
                if (admissionsBatch.getState() == AdmissionsBatch.STATE_READY && admissionsBatch.getSignupStartTime().getTime() < now.getTime()) {
                    admissionsBatch.setState(AdmissionsBatch.STATE_START);
                    defaultService.update("k_admissions_batch", admissionsBatch);
                } else if (admissionsBatch.getState() == AdmissionsBatch.STATE_START && admissionsBatch.getSignupEndTime().getTime() < now.getTime()) {
                        // the batch ends only when none of its plans is still open for signup
                        AdmissionsPlan admissionsPlan = new AdmissionsPlan();
                        // The signupEndTimeStart filter carries now, and the batch id narrows the
                        // lookup to this batch's plans.
                        admissionsPlan.put("signupEndTimeStart",now);
                        admissionsPlan.setBatchId(admissionsBatch.getBatchId());
                        ValueMapList planList = admissionsPlanService.listAdmissionsPlan(admissionsPlan, null);
                        // A null or empty plan list ends the batch. If any plan comes back, the
                        // batch stays started and is checked again on the next run.
                        if (planList == null || planList.size() == 0) {
                            admissionsBatch.setState(AdmissionsBatch.STATE_END);
                            defaultService.update("k_admissions_batch", admissionsBatch);
                        }
                }
            }
        }
    }
}
