package com.belvefen.module.classes.web.json.pack18;

import lombok.Data;

/**
 * 全部机构班级列表中的一行: 班级及其专业、方向、班主任和已分班人数。
 */
@Data
public class ListAllClassResponse {
	// 班级名称
	private String className;
	// 班级编号
	private String classNo;
	// 专业名称
	private String majorName;
	// 专业方向
	private String majorDirection;
	// 学院名称
	private String college;
	// 班级分发人数
	private Integer classUserNum;
	// 班主任
	private String headmaster;
	// 主键
	private String classId;
	// 状态
	private Integer state;
}
