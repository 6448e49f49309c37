/*
 * Holds the access token and its lifetime in seconds returned by an SSO token endpoint, and also
 * performs that exchange. request builds the form parameters of an OAuth 2.0 authorization-code
 * grant, sends them as a GET through ApiRequestUtil and maps the response into the class passed
 * in. main shows a sample call against a test host.
 */
package com.belvefen.sltas.model.sso;

import com.belvefen.sltas.model.BasePOJO;
import com.belvefen.sltas.util.ApiRequestUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取访问令牌-响应参数
 */
public class AccessTokenResVO extends BasePOJO {
	private static final long serialVersionUID = 1L;
	
	private String accessToken;//访问令牌
	private long expiresIn;//有效时间（秒）
	
	public String getAccessToken() {
		return accessToken;
	}
	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}
	public long getExpiresIn() {
		return expiresIn;
	}
	public void setExpiresIn(long expiresIn) {
		this.expiresIn = expiresIn;
	}
	
	public static void main(String[] args) {
		String domain = "http://sso.test.example";
		String url = domain + "/oauth2.0/accessToken";
		String code = "123123123";//授权码
		String redirectUri = "http://abc.com";
		
		AccessTokenResVO accessTokenResVO = request(url, code, redirectUri, AccessTokenResVO.class);
        System.out.println("accessTokenResVO="+accessTokenResVO);
	}
	
	/**
	 * Any exception from the call is printed and swallowed, so null comes back on failure and
	 * callers must check for it. The grant type, client credentials and jsonFormat flag are fixed
	 * literals; only the URL, code and redirect URI vary per call.
	 */
	public static <T> T request(String url, String code, String redirectUri, Class<T> clazz) {
    	Map<String, Object> reqFormParams = new HashMap<String, Object>();
    	reqFormParams.put("grant_type", "authorization_code");
    	reqFormParams.put("client_id", "123");
    	reqFormParams.put("client_secret", "123");
    	reqFormParams.put("code", code);
    	reqFormParams.put("redirect_uri", redirectUri);
    	reqFormParams.put("jsonFormat", "true");
        
    	T response = null;
		try {
			response = ApiRequestUtil.requestSimpleRes(ApiRequestUtil.RequestMethod.GET, url, reqFormParams, clazz);
		} catch (Exception e) {
			e.printStackTrace();
		}
        return response;
    }
	
}
