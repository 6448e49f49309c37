/*
 * Declares no fields; an instance carries no data for the caller.
 */
package com.belvefen.module.classes.web.json.pack11;

public class SubmitClassResponse{


	public SubmitClassResponse(){
	
	}

}
