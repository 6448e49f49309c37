/*
 * Declares no fields; an instance carries no data for the caller.
 */
package com.belvefen.module.classes.web.json.pack16;

public class BatchClassUserResponse{


	public BatchClassUserResponse(){
	
	}

}
