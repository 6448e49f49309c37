/*
 * Lists registration state codes as strings. Several values, such as firstWait, reWait,
 * firstNoPass, firstReturn, reNoPass and paid, equal those in RegisterConstant, so constants from
 * either class match the same stored state. Draft is the state that RegisterServiceImpl gives a
 * newly created registration.
 */
package com.belvefen.module.register.constant;

public class RegisterStateConstant {

	public final static String REGISTER_STATE_DRAFT = "draft";
	
	public final static String REGISTER_STATE_FIRST_WAIT = "firstWait";
	
	public final static String REGISTER_STATE_RE_WAIT = "reWait";
	
	public final static String REGISTER_STATE_FIRST_NO_PASS = "firstNoPass";
	
	public final static String REGISTER_STATE_FIRST_RETURN = "firstReturn";
	
	public final static String REGISTER_STATE_RE_NO_PASS = "reNoPass";
	
	public final static String REGISTER_STATE_FACE_SIGN = "faceSign";
	
	public final static String REGISTER_STATE_FS_NO_PASS = "faceNoPass";
	
	public final static String REGISTER_STATE_PAY = "pay";
	
	public final static String REGISTER_STATE_UNPAID = "unpaid";
	
	public final static String REGISTER_STATE_PAID = "paid";
	
	public final static String REGISTER_STATE_NOT_ACCEPTED = "notAccepted";
	
}
