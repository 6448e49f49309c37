/*
 * Declares no fields; an instance carries no data for the caller.
 */
package com.belvefen.module.classes.web.json.pack10;

public class SetUpHeadmasterResponse{


	public SetUpHeadmasterResponse(){
	
	}

}
