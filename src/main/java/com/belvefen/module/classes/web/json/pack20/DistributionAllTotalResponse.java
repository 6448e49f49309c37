/*
 * Lombok @Data generates the accessors, equals, hashCode and toString of the four fields.
 */
package com.belvefen.module.classes.web.json.pack20;

import lombok.Data;

/**
 * 全部机构的分班统计: 当前批次已分班和未分班人数。
 */
@Data
public class DistributionAllTotalResponse {
	// 已分配人数
	private Integer assignedNum;
	// 未分配人数
	private Integer noAssignedNum;
	// 批次名称
	private String batchName;
	// 批次Id
	private String batchId;

	/**
	 * Fills the two counts and the batch name and leaves batchId null until it is set; since this
	 * constructor is declared, the class has no no-argument constructor.
	 */
	public DistributionAllTotalResponse(Integer assignedNum, Integer noAssignedNum, String batchName) {
		this.assignedNum = assignedNum;
		this.noAssignedNum = noAssignedNum;
		this.batchName = batchName;
	}
}
