/*
 * Builds hand-written SQL listing the majors planned by one organisation, with batch name, codes
 * and total number, for plan-major rows in state '4'. The base statement is fixed, up to three
 * optional fuzzy filters are appended, and the ORDER BY comes last. The parameter map itself
 * travels with the SQL into the returned query bean.
 */
package com.belvefen.module.admissionsplanmajor.query;

import com.belvefen.kduck.dao.definition.BeanDefDepository;
import com.belvefen.kduck.dao.query.CustomQueryBean;
import com.belvefen.kduck.dao.query.QueryCreator;
import com.belvefen.kduck.dao.query.QuerySupport;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

@Component
public class ThisUnitMajorListQuery implements QueryCreator {

    @Override
    public String queryCode() {
        return "thisUnitMajorList";
    }
    @Override
    public QuerySupport createQuery(Map<String, Object> paramMap, BeanDefDepository beanDefDepository) {
        // Although the joins are LEFT, the condition on kap.org_id drops any row without a
        // matching plan, because a null org_id never equals the bound value.
        String sql = "SELECT\n" +
                "kab.batch_name as 'batch_name',\n" +
                "km.major_code as 'major_code',\n" +
                "km.major_name as 'major_name',\n" +
                "km.country_major_code as 'country_major_code',\n" +
                "kapm.total_num as 'total_num',\n" +
                "kapm.plan_id as 'plan_id',\n" +
                "kapm.major_id as 'major_id'\n" +
                "from k_admissions_plan_major kapm LEFT JOIN k_major km on kapm.major_id = km.major_id\n" +
                "LEFT JOIN k_admissions_plan kap on kapm.plan_id = kap.plan_id\n" +
                "LEFT JOIN k_admissions_batch kab ON kab.batch_id = kap.batch_id\n" +
                "where kap.org_id = #{orgId}\n" +
                "and kapm.state = '4'\n";
        // A null or empty batchName skips the filter. Otherwise the caller's map entry is replaced
        // by a LIKE pattern, for example "Spring" becomes "%Spring%", which matches anywhere in
        // the batch name.
        if (!StringUtils.isEmpty((String)paramMap.get("batchName"))){
            paramMap.put("batchName","%"+paramMap.get("batchName")+"%");
            // Each appended clause ends with a newline so that the next clause or the ORDER BY
            // stays separate.
            sql += "and kab.batch_name like #{batchName}\n";
        }
        // majorCode follows the same rule: it is skipped when null or empty, and otherwise wrapped
        // in % and matched with LIKE.
        if (!StringUtils.isEmpty((String)paramMap.get("majorCode"))){
            paramMap.put("majorCode","%"+paramMap.get("majorCode")+"%");
            sql += "and km.major_code like #{majorCode}\n";
        }
        if (!StringUtils.isEmpty((String)paramMap.get("majorName"))){
            paramMap.put("majorName","%"+paramMap.get("majorName")+"%");
            sql += "and km.major_name like #{majorName}\n";
        }
        // Rows are sorted first by the plan's first trial start time, then by batch order_num
        // descending, then by major code.
        sql +="ORDER BY kap.first_trial_start_time asc, kab.order_num desc, km.major_code asc";
        return new CustomQueryBean(sql, paramMap);
    }
}
