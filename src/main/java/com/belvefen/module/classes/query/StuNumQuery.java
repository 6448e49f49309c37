/*
 * Builds a query over class membership rows in k_class_user, joined to their k_class rows by
 * classId. Memberships can then be filtered by student list, class list, and the class's
 * organization and batch.
 */
package com.belvefen.module.classes.query;

import com.belvefen.kduck.dao.definition.BeanDefDepository;
import com.belvefen.kduck.dao.query.QueryCreator;
import com.belvefen.kduck.dao.query.QuerySupport;
import com.belvefen.kduck.dao.sqlbuilder.ConditionBuilder;
import com.belvefen.kduck.dao.sqlbuilder.SelectBuilder;
import com.belvefen.kduck.utils.BeanDefUtils;

import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class StuNumQuery implements QueryCreator {

	@Override
	public QuerySupport createQuery(Map<String, Object> param, BeanDefDepository beanDefDepository) {

		SelectBuilder selectBuilder = new SelectBuilder(param);
		selectBuilder.bindFields("a", beanDefDepository.getFieldDefList("k_class_user"));
		// From the class entity, only the fields named classId and OrgId are included. The
		// conditions on b.ORG_ID and b.BATCH_ID filter on the joined class row, and all four
		// conditions are combined by AND.
		selectBuilder.bindFields("b", BeanDefUtils.includeField(beanDefDepository.getFieldDefList("k_class"), "classId","OrgId"));
		selectBuilder.from("a", beanDefDepository.getEntityDef("k_class_user"))
				.innerJoinOn("b", beanDefDepository.getEntityDef("k_class"), "classId");

		selectBuilder.where().and("a.STUDENT_ID", ConditionBuilder.ConditionType.IN, "studentIds")
				.and("a.CLASS_ID", ConditionBuilder.ConditionType.IN, "classIds")
				.and("b.ORG_ID", ConditionBuilder.ConditionType.EQUALS, "orgId")
				.and("b.BATCH_ID", ConditionBuilder.ConditionType.EQUALS, "batchId");
		return selectBuilder.build();
	}
}
