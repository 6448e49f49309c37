/*
 * Holds the remaining face-sign attempt count that getFaceSignSurplusNum computes.
 */
package com.belvefen.module.facesign.web.json.pack1;

public class GetFaceSignSurplusNumResponse {
	private Integer surplusNumber;

	public GetFaceSignSurplusNumResponse(){}
	
	public GetFaceSignSurplusNumResponse(Integer surplusNumber) {
		this.surplusNumber = surplusNumber;
	}

	public void setSurplusNumber(Integer surplusNumber) {
		this.surplusNumber = surplusNumber;
	}
	
	public Integer getSurplusNumber() {
		// The getter throws while the count is null, so a default-constructed instance needs
		// setSurplusNumber before it is read.
		if(surplusNumber == null)
			throw new RuntimeException("surplusNumber不能为null");
		return surplusNumber;
	}
	
}
