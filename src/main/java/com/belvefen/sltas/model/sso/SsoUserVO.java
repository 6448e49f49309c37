/*
 * Represents an SSO user profile: the login name in id plus an extra-attributes object. The static
 * request sends an access token as the access_token parameter in a GET to a profile endpoint
 * through ApiRequestUtil and maps the reply into the given class. It therefore runs after a token
 * has been obtained, for instance by AccessTokenResVO.request.
 */
package com.belvefen.sltas.model.sso;

import com.belvefen.sltas.model.BasePOJO;
import com.belvefen.sltas.util.ApiRequestUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * SSO用户
 */
public class SsoUserVO extends BasePOJO {
	private static final long serialVersionUID = 1L;
	
	private String id;//登录名
	private SsoUserExtraVO attributes;//信息

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public SsoUserExtraVO getAttributes() {
		return attributes;
	}

	public void setAttributes(SsoUserExtraVO attributes) {
		this.attributes = attributes;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	public static void main(String[] args) {
		String domain = "http://sso.test.example";
		String url = domain + "/oauth2.0/profile";
		String accessToken = "";//访问令牌
		
		SsoUserVO ssoUserVO = request(url, accessToken, SsoUserVO.class);
        System.out.println("ssoUserVO="+ssoUserVO);
	}
	
	/**
	 * Exceptions are printed and swallowed, leaving null as the result, so callers must check for
	 * null before reading the profile.
	 */
	public static <T> T request(String url, String accessToken, Class<T> clazz) {
    	Map<String, Object> reqFormParams = new HashMap<String, Object>();
    	reqFormParams.put("access_token", accessToken);
        
    	T response = null;
		try {
			response = ApiRequestUtil.requestSimpleRes(ApiRequestUtil.RequestMethod.GET, url, reqFormParams, clazz);
		} catch (Exception e) {
			e.printStackTrace();
		}
        return response;
    }
	
}
