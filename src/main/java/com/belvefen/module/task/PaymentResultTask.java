/*
 * Moves students in the "pay" register state to the next state once the payment system shows no
 * outstanding bill for them. execute loads the enabled register rows, maps each studentNum to its
 * registerId, and queries bill status on data source ds2 in chunks of student numbers. It then
 * groups the returned arrears values by personnelNo and fires the "obtain" transition for each
 * student who has no 欠缴 (unpaid) entry. Students with no bill rows never enter the grouped map, so
 * they are not moved.
 */
package com.belvefen.module.task;

import com.valsaria.commons.scheduler.task.BaseScheduleTask;
import com.belvefen.fsm.instance.StateInstanceService;
import com.belvefen.kduck.dao.datasource.DataSourceSwitch;
import com.belvefen.kduck.service.DefaultService;
import com.belvefen.kduck.service.ValueMap;
import com.belvefen.kduck.service.ValueMapList;
import com.belvefen.module.admissionsbatch.service.AdmissionsBatch;
import com.belvefen.module.register.service.RegisterService;
import com.belvefen.module.registerinfo.query.ListRegisterInfoQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("paymentResultTask")
public class PaymentResultTask implements BaseScheduleTask {

    @Autowired
    private RegisterService registerService;
    @Autowired
    private DefaultService defaultService;
    @Autowired
    private StateInstanceService instanceService;

    @Override
    public void execute(String taskId) {

        ValueMap param = new ValueMap();
        AdmissionsBatch currentAdmissionsBatch = registerService.getCurrentAdmissionsBatch();
        // With no current batch the batchId filter is simply left out of the query parameters.
        if (currentAdmissionsBatch != null && !currentAdmissionsBatch.isEmpty()) {
            param.put("batchId", currentAdmissionsBatch.getBatchId());
        }
        param.put("isEnable", 1);
        param.put("registerStates", new String[]{"pay"});
        Map<String, String> studentInfoMap = new HashMap<>();

        ValueMapList list = defaultService.list(defaultService.getQuery(ListRegisterInfoQuery.class, param));
        if (list != null && !list.isEmpty()) {
            for (ValueMap valueMap : list) {
                // If a studentNum appears twice, the later registerId overwrites the earlier one.
                studentInfoMap.put(valueMap.getValueAsString("studentNum"), valueMap.getValueAsString("registerId"));
            }

            List<Object> studentNumList = list.getValueList("studentNum");
            //每次最多查询1000个学号
            List<ValueMap> resultList = new ArrayList<>();
            // Chunks cap the IN list at 1000 entries; for 2500 numbers the slices are [0,1000),
            // [1000,2000) and [2000,2500).
            for (int i = 0; i < studentNumList.size(); i += 1000) {
                resultList.addAll(queryPaymentState(studentNumList.subList(i, Math.min(i + 1000, studentNumList.size()))));
            }
            Map<String, List<String>> studentNumInfoMap = new HashMap<>();

            // Builds personnelNo to list of arrears values, one entry per bill row returned for
            // that person.
            for (ValueMap valueMap : resultList) {
                if (studentNumInfoMap.get(valueMap.get("personnelNo")) != null) {
                    List<String> arrearsList = studentNumInfoMap.get(valueMap.get("personnelNo"));
                    arrearsList.add(valueMap.getValueAsString("arrears"));
                    studentNumInfoMap.put(valueMap.getValueAsString("personnelNo"), arrearsList);
                } else {
                    List<String> arrearsList = new ArrayList<>();
                    arrearsList.add(valueMap.getValueAsString("arrears"));
                    studentNumInfoMap.put(valueMap.getValueAsString("personnelNo"), arrearsList);
                }
            }

            for (String personnelNo : studentNumInfoMap.keySet()) {
                List<String> stateList = studentNumInfoMap.get(personnelNo);

                // A single 欠缴 value among a person's bills is enough to skip the transition.
                if(!stateList.contains("欠缴")) {
                    ValueMap paramMap = new ValueMap();
                    paramMap.put("registerId", studentInfoMap.get(personnelNo));
                    // The registerId serves as the state machine's business key and is also passed
                    // as a transition parameter.
                    instanceService.transitionStateByBusinessKey(studentInfoMap.get(personnelNo), "obtain", paramMap);
                }
            }
        }
    }


    public ValueMapList queryPaymentState(List<Object> studentNumber) {
        // The finally block restores the default source even when the query fails, so the later
        // state transitions in execute run on the default source.
        DataSourceSwitch.switchByName("ds2");//切换到ds2数据源
        try {
            ValueMap param = new ValueMap();
            param.put("personnelNos", studentNumber);
            return defaultService.list(defaultService.getQuery(PaymentResultQuery.class, param));
        } finally {
            DataSourceSwitch.resetDefault();//恢复默认数据源
        }

    }


}
