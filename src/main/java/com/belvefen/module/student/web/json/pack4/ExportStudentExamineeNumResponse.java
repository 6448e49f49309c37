/*
 * Has no fields; its only member is a no-argument constructor.
 */
package com.belvefen.module.student.web.json.pack4;

public class ExportStudentExamineeNumResponse {
	
	

	public ExportStudentExamineeNumResponse() {
	}	
	
}
