/*
 * Has no fields; an instance carries no data beyond its type.
 */
package com.belvefen.module.student.web.json.pack3;

public class ExportStudentByIdCardResponse {
	
	

	public ExportStudentByIdCardResponse() {
	}	
	
}
