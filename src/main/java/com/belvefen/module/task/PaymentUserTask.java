/*
 * Sends enabled register rows of the current admissions batch whose syncState equals
 * Constants.IS_ENABLE_N to the third-party system through syncStudent, after converting them to
 * StudentRegister objects. When no batch is current, the batchId filter is left out. Nothing is
 * sent when the query returns no rows.
 */
package com.belvefen.module.task;

import com.valsaria.commons.scheduler.task.BaseScheduleTask;
import com.belvefen.kduck.service.DefaultService;
import com.belvefen.kduck.service.ValueMap;
import com.belvefen.kduck.service.ValueMapList;
import com.belvefen.module.Constants;
import com.belvefen.module.admissionsbatch.service.AdmissionsBatch;
import com.belvefen.module.register.service.RegisterService;
import com.belvefen.module.registeraudit.service.StudentRegister;
import com.belvefen.module.registerinfo.query.ListRegisterInfoQuery;
import com.belvefen.module.thirdparty.web.ThirdPartyControllerProxy;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("paymentUserTask")
public class PaymentUserTask implements BaseScheduleTask {

    @Autowired
    private RegisterService registerService;
    @Autowired
    private DefaultService defaultService;
    @Autowired
    private ThirdPartyControllerProxy thirdPartyControllerProxy;

    @Override
    public void execute(String taskId) {

        ValueMap param = new ValueMap();
        AdmissionsBatch currentAdmissionsBatch = registerService.getCurrentAdmissionsBatch();
        if (currentAdmissionsBatch != null && !currentAdmissionsBatch.isEmpty()) {
            param.put("batchId", currentAdmissionsBatch.getBatchId());
        }
        param.put("isEnable", 1);
        // Restricts the query to rows with syncState equal to Constants.IS_ENABLE_N.
        param.put("syncState", Constants.IS_ENABLE_N);
        ValueMapList list = defaultService.list(defaultService.getQuery(ListRegisterInfoQuery.class, param));
        if (list != null && !list.isEmpty()) {
            thirdPartyControllerProxy.syncStudent(list.convertList(StudentRegister.class));
        }
    }

}
