package com.belvefen.fsm.log;

import com.belvefen.kduck.dao.sqlbuilder.ConditionBuilder.ConditionType;
import com.belvefen.kduck.dao.sqlbuilder.SelectBuilder;
import com.belvefen.kduck.service.DefaultService;
import com.belvefen.kduck.service.Page;
import com.belvefen.kduck.service.ValueMapList;

import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * Reads the transitions logged by StateInstanceService (fsm_transition_log): event, source and
 * target state, auditOpinion, user and time.
 */
@Service
public class TransitionLogService extends DefaultService {

	public static final String TABLE_CODE = "fsm_transition_log";

	/**
	 * The transitions of one instance (instanceId), newest first.
	 */
	public ValueMapList transitionLogList(Map<String, Object> paramMap, Page page) {
		SelectBuilder builder = new SelectBuilder(super.getEntityDef(TABLE_CODE), paramMap);
		builder.where().and("INSTANCE_ID", ConditionType.EQUALS, "instanceId").orderBy().desc("TRANSITION_TIME").desc("LOG_ID");
		return super.list(builder.build(), page);
	}
}
