/*
 * Lombok @Data generates accessors, equals, hashCode and toString; every field is a String except
 * cardType, which is an Integer.
 */
package com.belvefen.module.classes.web.json.pack19;

import lombok.Data;

/**
 * 未分班新生列表中的一行。
 */
@Data
public class ListAllUnassignedUserResponse {
	private String studentNum;
	//考生编号
	private String examineeNum;
	private String name;
	private String gradation;
	private String majorId;
	private String majorName;
	private Integer cardType;
	private String idCard;
	private String mobileNumber;
	//学员标识
	private String studentId;
}
