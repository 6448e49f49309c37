package com.belvefen.module.facenucleus.service;

import com.belvefen.kduck.web.exception.JsonException;
import com.belvefen.module.facenucleus.service.impl.H5FaceInfo;

public interface FacenucleusService {
	
	/**
	 * 获取最优域名，调用人脸核身
	 * @param userId 用户id
	 * @param callbackUrl 人脸核身成功后回调地址
	 * @param registerId 报名id
	 * @return
	 * @throws JsonException
	 */
	public String vaildFacenucleus(String userId,String callbackUrl,String registerId) throws JsonException;

	
	/**
	 * 获取手机端实人对比结果
	 * @param orderNo 订单号
	 * @return Object
	 * @throws JsonException
	 */
	public Object getFacenucleusByOrderNo(String orderNo,String registerId) throws JsonException;

	/**
	 * 获取accessToken
	 * @return
	 * @throws JsonException
	 */
	public String getAccessToken() throws JsonException;
	
	public String getSignToken(String access_token) throws JsonException;
	
	
	/**
	 * 获取最优域名并调用人脸核身
	 * @param signToken
	 * @param orderNo
	 * @param name
	 * @param idNo
	 * @param userId
	 * @return
	 * @throws JsonException
	 */
	public H5FaceInfo getFaceId(String signToken,String orderNo,String name,String idNo,String userId) throws JsonException;
	
	/**
	 * 获取nonceToken
	 * @param access_token
	 * @return
	 */
	public String getNonceToken(String access_token,String userId) throws JsonException;

}
