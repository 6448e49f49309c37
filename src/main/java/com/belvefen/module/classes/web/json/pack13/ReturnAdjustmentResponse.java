/*
 * Declares no fields; an instance carries no data for the caller.
 */
package com.belvefen.module.classes.web.json.pack13;

public class ReturnAdjustmentResponse{


	public ReturnAdjustmentResponse(){
	
	}

}
