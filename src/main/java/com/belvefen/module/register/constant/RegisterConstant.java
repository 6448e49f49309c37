/*
 * Groups string codes for how a registration was filed, what type it is and which review state it
 * is in, plus a lookup from registration-way codes to their display labels.
 */
package com.belvefen.module.register.constant;

import java.util.HashMap;
import java.util.Map;

/**
 * ClassName: RegisterConstant
 */
public class RegisterConstant {

	/**
	 * 报名方式
	 */
	public static final String REGISTER_WAY_ZZBM = "zzbm"; // 自主报名
	public static final String REGISTER_WAY_JTBM = "jtbm"; // 集体报名

	/**
	 * 报名类型
	 */
	public static final String REGISTER_TYPE_PERSON = "person"; // 个人
	public static final String REGISTER_TYPE_TEAM = "team"; // 集体

	/**
	 * 报名状态
	 */
	public static final String REGISTER_STATE_GOING = "going"; // 审核中(正在报名中)
	/**
	 * The stored value is exactly "dmission" and the negative one is "noDmission", so any
	 * comparison or query must use these strings as written.
	 */
	public static final String REGISTER_STATE_ADMISSION = "dmission"; // 已录取
	public static final String REGISTER_STATE_NO_ADMISSION = "noDmission"; // 未录取
	public static final String REGISTER_STATE_FIRST_WAIT = "firstWait"; // 初审待处理
	public static final String REGISTER_STATE_FIRST_PASS = "firstPass"; // 初审通过
	public static final String REGISTER_STATE_FIRST_NO_PASS = "firstNoPass"; // 初审不通过
	public static final String REGISTER_STATE_FIRST_RETURN = "firstReturn"; // 初审退回
	public static final String REGISTER_STATE_RE_WAIT = "reWait"; // 复审待处理
	public static final String REGISTER_STATE_RE_PASS = "rePass"; // 复审通过
	public static final String REGISTER_STATE_RE_NO_PASS = "reNoPass"; // 复审不通过
	public static final String REGISTER_STATE_RE_RETURN = "reReturn"; // 复审退回
	public static final String REGISTER_STATE_PAID = "paid"; // 已缴费
	
	/**
	 * Keys are the same literals as REGISTER_WAY_ZZBM and REGISTER_WAY_JTBM, not the REGISTER_TYPE
	 * values; it is a static mutable HashMap filled once when the class loads.
	 */
	public static final Map<String,String> REGISTER_TYPE_MAP = new HashMap<>();
	
	static {
		REGISTER_TYPE_MAP.put("zzbm", "自主报名");
		REGISTER_TYPE_MAP.put("jtbm", "集体报名");
	}
	
}
