/*
 * Declares the service operations for admissions plan majors: paged listing, listing by batch,
 * per-plan counts, the current unit's major list and a student sum.
 */
package com.belvefen.module.admissionsplanmajor.service;

import com.belvefen.kduck.service.Page;
import com.belvefen.kduck.service.ValueMap;
import com.belvefen.kduck.service.ValueMapList;

import java.util.List;

/**
 * 招生计划专业Service接口
 */
public interface AdmissionsPlanMajorService {
	/**
	 * Table code that AdmissionsPlanMajorQuery uses to look up the plan-major entity definition.
	 */
	public static final String TABLE_CODE = "k_admissions_plan_major";

	public ValueMapList listAdmissionsPlanMajor(ValueMap valueMap, Page page);

	/**
	 * @Description 根据批次ID查询招生计划专业
	 */
	List<AdmissionsPlanMajor> listAdmissionsPlanMajorByBatchId(String batchId);

	/**
	 * 统计计划
	 */
	List<AdmissionsPlanMajorCount> countPlan(ValueMap valueMap);

	ValueMapList thisUnitMajorList(ValueMap valueMap, Page page);

    ValueMapList kStudentSum();
}
