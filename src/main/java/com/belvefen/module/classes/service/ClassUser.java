/*
 * Holds one class membership, linking a student to a class, as a ValueMap keyed by the constants
 * below.
 */
package com.belvefen.module.classes.service;

import com.belvefen.kduck.service.ValueMap;

import java.util.Map;

	public class ClassUser extends ValueMap{

		public static final String CLASS_USER_ID = "classUserId";
		public static final String CLASS_ID = "classId";
		public static final String STUDENT_ID = "studentId";


		public ClassUser(){

		}

		/**
		 * Copies the entries of the given ValueMap with putAll, and leaves the record empty when
		 * the argument is null.
		 */
		public ClassUser(ValueMap valueMap){
			if(valueMap != null){
				super.putAll(valueMap);
			}
		}

		public ClassUser(Map<String,Object> map){
			super(map);
		}
	public void setClassId(String classId){
		super.setValue(CLASS_ID,classId);
	}

	public String getClassId(){
		return super.getValueAsString(CLASS_ID);
	}

	public void setStudentId(String studentId){
		super.setValue(STUDENT_ID,studentId);
	}

	public String getStudentId(){
		return super.getValueAsString(STUDENT_ID);
	}

}
