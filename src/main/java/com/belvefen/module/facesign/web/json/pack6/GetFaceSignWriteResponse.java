/*
 * Signature-image response from getFaceSignWrite; both fields stay null when no write record
 * exists.
 */
package com.belvefen.module.facesign.web.json.pack6;

public class GetFaceSignWriteResponse {
	private String writeImage;

	public GetFaceSignWriteResponse(){}
	
	public GetFaceSignWriteResponse(String writeImage) {
		this.writeImage = writeImage;
	}

	public void setWriteImage(String writeImage) {
		this.writeImage = writeImage;
	}
	
	public String getWriteImage() {
		return writeImage;
	}

	/**
	 * Holds the online face-sign end time that getFaceSignWrite reads from the register step info.
	 */
	private java.util.Date date;

	public java.util.Date getDate() {
		return date;
	}

	public void setDate(java.util.Date date) {
		this.date = date;
	}
}
