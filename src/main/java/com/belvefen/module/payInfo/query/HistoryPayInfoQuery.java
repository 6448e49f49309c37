/*
 * Builds the "listHistoryPayInfo" query as hand-written SQL. It joins k_pay_info rows to the
 * student register, register step and admissions batch, then narrows them with optional filters
 * read from paramMap. Each filter that is present appends an "and" clause with a #{...}
 * placeholder and, where needed, rewrites its value in paramMap. The same map therefore both
 * chooses the clauses and supplies their values to CustomQueryBean. Results sort by batch
 * order_num descending, then by pay state and online face end time ascending.
 */
package com.belvefen.module.payInfo.query;

import com.belvefen.encrypt.AESUtil;
import com.belvefen.kduck.dao.definition.BeanDefDepository;
import com.belvefen.kduck.dao.query.CustomQueryBean;
import com.belvefen.kduck.dao.query.QueryCreator;
import com.belvefen.kduck.dao.query.QuerySupport;

import java.util.Map;
import java.util.StringJoiner;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

@Component
public class HistoryPayInfoQuery implements QueryCreator {

    @Override
    public String queryCode() {
        return "listHistoryPayInfo";
    }

    @Override
    public QuerySupport createQuery(Map<String, Object> paramMap, BeanDefDepository beanDefDepository) {

        // The trailing "where 1 = 1" lets every optional filter below be appended as "and ..."
        // without tracking which condition comes first.
        String sql = "SELECT\n" +
                "kab.batch_name as batchName, \n" +
                "ksr.`name` as name,\n" +
                "ksr.card_type as cardType,\n" +
                "ksr.id_card as idCard,\n" +
                "ksr.mobile_number as mobileNumber,\n" +
                "ksr.gender as 'gender',\n" +
                "ksr.register_id as 'registerId',\n" +
                "ksr.major_name as 'majorName',\n" +
                "kfsm.online_face_end_time as 'onlineFaceEndTime',\n" +
                "kpi.pay_state as 'payState',\n" +
                "kpi.last_call_time as 'lastCallTime',\n" +
                "kpi.call_num as 'callNum'\n" +
                "from k_pay_info kpi \n" +
                "LEFT JOIN k_student_register ksr on kpi.register_id = ksr.register_id\n" +
                "LEFT JOIN k_student_register_step kfsm on ksr.register_id = kfsm.register_id\n" +
                "LEFT JOIN k_admissions_batch kab on ksr.batch_id = kab.batch_id where 1 = 1\n";

        // Each text filter is skipped when its value is null or empty. A non-String value under
        // these keys would fail the cast with ClassCastException.
        if(!StringUtils.isEmpty((String) paramMap.get("batchId"))){
            paramMap.put("batchId",paramMap.get("batchId"));
            sql += "and ksr.batch_id = #{batchId}\n";
        }

        if(!StringUtils.isEmpty((String) paramMap.get("majorId"))){
            paramMap.put("majorId",paramMap.get("majorId"));
            sql += "and ksr.major_id = #{majorId}\n";
        }

        if(!StringUtils.isEmpty((String) paramMap.get("name"))){
            // Name and mobile number use LIKE, so the value is wrapped in % for a
            // contains match, e.g. "Li" becomes "%Li%".
            paramMap.put("name","%"+ paramMap.get("name") +"%");
            sql += "and ksr.name like #{name}\n";
        }

        if(!StringUtils.isEmpty((String) paramMap.get("cardType"))){
            paramMap.put("cardType",paramMap.get("cardType"));
            sql += "and ksr.card_type = #{cardType}\n";
        }

        if(!StringUtils.isEmpty((String) paramMap.get("idCard"))){
            // The id card column is matched in its encrypted form, so the full search text is
            // encrypted and compared exactly.
            paramMap.put("idCard", AESUtil.encrypt(paramMap.get("idCard").toString()));
            sql += "and ksr.id_card = #{idCard}\n";
        }

        if(!StringUtils.isEmpty((String) paramMap.get("mobileNumber"))){
            paramMap.put("mobileNumber","%"+ paramMap.get("mobileNumber") +"%");
            sql += "and ksr.mobile_number like #{mobileNumber}\n";
        }

        if(!StringUtils.isEmpty((String) paramMap.get("payState"))){
            paramMap.put("payState",paramMap.get("payState"));
            sql += "and kpi.pay_state = #{payState}\n";
        }

        //人员层级数据权限
        if(((String[]) paramMap.get("planIds")).length > 0){

            String[] planIds = ((String[]) paramMap.get("planIds"));

            StringJoiner  paramJoiner = new StringJoiner(",");
            // Each element gets its own numbered parameter. For {"p1","p2"}, the map gains
            // planId0=p1 and planId1=p2, and the clause becomes "in (#{planId0},#{planId1})".
            for (int i = 0; i < planIds.length; i++) {
                paramMap.put("planId"+i,planIds[i]);
                paramJoiner.add("#{planId"+i+"}");
            }
            sql += "and ksr.plan_id in (" + paramJoiner +")\n";
        }

        // registerStates follows the same rule and pattern: it must be a String[], and each state
        // becomes registerState0, registerState1, ... in the IN list.
        if(((String[]) paramMap.get("registerStates")).length > 0){

            String[] registerStates = ((String[]) paramMap.get("registerStates"));

            StringJoiner  paramJoiner = new StringJoiner(",");
            for (int i = 0; i < registerStates.length; i++) {
                paramMap.put("registerState"+i,registerStates[i]);
                paramJoiner.add("#{registerState"+i+"}");
            }
            sql += "and ksr.register_state in (" + paramJoiner +")\n";
        }

        // The ordering is appended only after every conditional clause, because ORDER BY must
        // follow the WHERE conditions.
        sql += "order by kab.order_num desc, kpi.pay_state asc, kfsm.online_face_end_time asc";
        return new CustomQueryBean(sql, paramMap);
    }
}
