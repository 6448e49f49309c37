package com.belvefen.module.thirdparty.web.json.pack1;

/**
 * The signed SSO request for the payment platform: URL-encoded head, data and sign.
 */
public class GetSsoInfoResponse {

	private String head;

	private String data;

	private String sign;

	public GetSsoInfoResponse(String head, String data, String sign) {
		this.head = head;
		this.data = data;
		this.sign = sign;
	}

	public String getHead() { return head; }
	public String getData() { return data; }
	public String getSign() { return sign; }
}
