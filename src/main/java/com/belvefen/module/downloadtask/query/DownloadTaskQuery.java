/*
 * Turns the parameters of a task listing into a select over the k_download_task entity, filtering
 * on any of the task's columns and on a creation-time range.
 * DownloadTaskServiceImpl.listDownloadTask finds this creator by class and passes the listing
 * parameters straight through as paramMap.
 */
package com.belvefen.module.downloadtask.query;

import com.belvefen.kduck.dao.definition.BeanDefDepository;
import com.belvefen.kduck.dao.query.QueryCreator;
import com.belvefen.kduck.dao.query.QuerySupport;
import com.belvefen.kduck.dao.sqlbuilder.SelectBuilder;
import com.belvefen.module.downloadtask.service.DownloadTaskService;

import java.util.Map;

import org.springframework.stereotype.Component;

import static com.belvefen.kduck.dao.sqlbuilder.ConditionBuilder.ConditionType.EQUALS;
import static com.belvefen.kduck.dao.sqlbuilder.ConditionBuilder.ConditionType.GREATER_OR_EQUALS;
import static com.belvefen.kduck.dao.sqlbuilder.ConditionBuilder.ConditionType.LESS_OR_EQUALS;

/**
 * 下载任务表QueryCreator
 */
@Component
public class DownloadTaskQuery implements QueryCreator{

    @Override
    public String queryCode() {
        return "listDownloadTask";
    }

    @Override
    public QuerySupport createQuery(Map<String, Object> paramMap, BeanDefDepository defs) {
        // The entity definition is looked up through the table code declared on
        // DownloadTaskService, so queries and inserts stay tied to the same table.
        SelectBuilder sqlBuilder = new SelectBuilder(defs.getEntityDef(DownloadTaskService.TABLE_CODE), paramMap);
		
        // Each and() pairs a column with the paramMap key that holds its value; these keys match
        // the DownloadTask field constants, so a DownloadTask can itself serve as the filter map.
        sqlBuilder.where()
            .and("DOWNLOAD_TASK_ID", EQUALS, "downloadTaskId")
            .and("DOWNLOAD_TASK_NAME", EQUALS, "downloadTaskName")
            .and("DOWNLOAD_TASK_TYPE", EQUALS, "downloadTaskType")
            .and("STATE", EQUALS, "state")
            .and("FILE_ID", EQUALS, "fileId")
            .and("LOG_FILE_ID", EQUALS, "logFileId")
            .and("CREATE_TIME", GREATER_OR_EQUALS, "createTimeStart")
            .and("CREATE_TIME", LESS_OR_EQUALS, "createTimeEnd")
            .and("CREATE_USER_ID", EQUALS, "createUserId")
            .orderBy()
            .desc("create_time");

        return sqlBuilder.build();
    }

}
