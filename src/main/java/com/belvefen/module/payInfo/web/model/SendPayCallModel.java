/*
 * Request model holding a list of registration ids; getRegisterIds throws a RuntimeException when
 * the list was never set, rather than returning null.
 */
package com.belvefen.module.payInfo.web.model;

import java.util.List;

public class SendPayCallModel {
	
	private List<String> registerIds;

	public void setRegisterIds(List<String> registerIds){
		 this.registerIds=registerIds;
	}
	public List<String> getRegisterIds(){
		if(registerIds==null){
			throw new RuntimeException("registerIds不能为null");
		}
		return registerIds;
	}
}
