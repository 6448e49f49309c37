/*
 * Runs a remote face verification flow for a registration and records its outcome.
 * vaildFacenucleus checks the remaining attempt count and obtains an access token and a SIGN
 * ticket. It stores the registration owning a new order number in the cache under faceOrder_ plus
 * that number, requests an h5faceId and domain, and signs a browser login URL with a NONCE ticket.
 * getFacenucleusByOrderNo answers from a stored link row if one exists. Otherwise it accepts only
 * an order cached for the same registration, fetches the result, updates k_face_sign_manage,
 * inserts a k_face_sign_link row and evicts the cache entry. Both methods report their outcome by
 * throwing JsonException, success included.
 */
package com.belvefen.module.facenucleus.service.impl;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.belvefen.kduck.cache.CacheHelper;
import com.belvefen.kduck.service.DefaultService;
import com.belvefen.kduck.service.ValueMap;
import com.belvefen.kduck.service.ValueMapList;
import com.belvefen.kduck.web.exception.JsonException;
import com.belvefen.kduck.web.json.JsonObject;
import com.belvefen.module.Constants;
import com.belvefen.module.HttpUtils;
import com.belvefen.module.facenucleus.query.NameIdCardQuery;
import com.belvefen.module.facenucleus.service.FacenucleusService;
import com.belvefen.module.facesign.constant.FaceSignConstant;
import com.belvefen.module.facesign.query.FaceSignQuery;
import com.belvefen.module.facesign.service.FaceSign;
import com.belvefen.module.facesign.service.FaceSignLink;
import com.belvefen.module.facesign.service.FaceSignLinkService;
import com.belvefen.module.utils.DictUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class FacenucleusServiceImpl extends DefaultService implements FacenucleusService{

	/**
	 * These are connection settings read from the facenucleus.* properties; app_id and version go
	 * into every request and signature built here.
	 */
	@Value("${facenucleus.app_id}")
    private String app_id;
	@Value("${facenucleus.secret}")
    private String secret;
	@Value("${facenucleus.access_token_url}")
    private String access_token_url;
	@Value("${facenucleus.version}")
	private String version;
	@Value("${facenucleus.api_ticket_url}")
	private String api_ticket_url;
	@Value("${facenucleus.geth5faceid_url}")
	private String geth5faceid_url;
	@Value("${facenucleus.sync_url}")
	private String sync_url;

    /**
     * Used only to look up link rows already stored for an order number.
     */
    @Autowired
	private FaceSignLinkService FaceSignLinkService;
	

	@Override
	public String vaildFacenucleus(String userId, String callbackUrl,String registerId) throws JsonException {
		ValueMap param = new ValueMap();
		param.put("registerId", registerId);
		
		// Expects a row for the registration, since get(0) throws if the joined query returns
		// nothing.
		ValueMapList list = super.list(super.getQuery(NameIdCardQuery.class, param));
		String name = list.get(0).getValueAsString("name");
        String idCard = list.get(0).getValueAsString("idCard");
        
        ValueMapList faceSignlist = super.list(super.getQuery(FaceSignQuery.class, param));
		//人脸核身结果
        faceSignlist.get(0).getValueAsInteger("faceSignState");
        
        //已核身次数
        Integer signNum = faceSignlist.get(0).getValueAsInteger("signNum");
        //人脸识别字典次数
		Map<String, String> faceUseNumber = DictUtil.getDictDataItemMap("faceUseNumber");
		Integer useNumber = Integer.valueOf(faceUseNumber.get("useNumber"));
		 
		// Remaining attempts are the dictionary limit minus attempts so far, with a missing
		// signNum counted as 0. For example, a limit of 3 with signNum 2 leaves 1 and proceeds,
		// while signNum 3 leaves 0 and is refused.
		Integer num = useNumber - (signNum!=null?signNum:0);
		if(num<=0) {
			throw new JsonException("人脸核身超过限定次数");
		}
		
		//accessToken
		String access_token = this.getAccessToken();
        //sign
		String signToken = getSignToken(access_token);
		//订单号
		String orderNo = String.valueOf(new Date().getTime());
		//订单号所属的报名，查询结果时只写回这条报名
		CacheHelper.put("faceOrder_" + orderNo, registerId);
	
		// This request is signed with the SIGN ticket, while the login URL below is signed with
		// the NONCE ticket fetched next, which is bound to userId.
		H5FaceInfo info = getFaceId(signToken,orderNo,name,idCard,userId);
		
		String nonceToken = getNonceToken(access_token,userId);
		

		String url = "";
		// Insertion order matters here. The first six values, in this order, are what get signed.
		// Entries added after the sign call (url, resultType, sign, from, redirectType) are sent
		// but not signed.
		Map<String, String> paramMap = new LinkedHashMap<>();
		paramMap.put("webankAppId", app_id);
		paramMap.put("orderNo", orderNo);
		paramMap.put("userId", userId);
		paramMap.put("version", version);
		paramMap.put("nonce", UUID.randomUUID().toString().replace("-", ""));
		paramMap.put("h5faceId",info.getH5faceId());
		String orderString = Constants.sign(new ArrayList<>(paramMap.values()), nonceToken);
		paramMap.put("url", callbackUrl);
		paramMap.put("resultType", "1");
		paramMap.put("sign", orderString);
		paramMap.put("from", "browser");
		paramMap.put("redirectType", "");
		// Each value is URL-encoded so the callback URL's own ? and & stay inside its parameter,
		// and the empty redirectType yields redirectType= with no value. The leading & is stripped
		// when the URL is assembled.
		for (String key : paramMap.keySet()) {
			url += "&" +key+"="+encodeParam(paramMap.get(key));
		}

		
		// The login URL travels as the exception's first argument with the success code, so the
		// method never returns normally.
		throw new JsonException("https://" + info.getOptimalDomain()+"/api/web/login?" + url.replaceFirst("&", ""),JsonObject.SUCCESS.getCode(),null);
	
	}

	/**
	 * A null input returns null, which string concatenation then renders as the text null. UTF-8
	 * is a standard charset, so the checked exception is only rethrown unchecked.
	 */
	private static String encodeParam(String value) {
		if (value == null) {
			return null;
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public Object getFacenucleusByOrderNo(String orderNo,String registerId) throws JsonException {
		 ValueMap parameterMap = new ValueMap();
		 parameterMap.setValue("orderNo", orderNo);
		 // An order that already has a stored link row is answered from that row without calling
		 // the remote service again. State 1 reports success, and anything else reports the stored
		 // failure message.
		 ValueMapList listFaceSignLink = FaceSignLinkService.listFaceSignLink(parameterMap);
		 //人脸识别过后进行后续操作
		 if(listFaceSignLink.size()>0) {
			ValueMap map = listFaceSignLink.get(0);
			if(Integer.parseInt(map.get("faceSignState").toString()) ==  1) {
				throw new JsonException(null,JsonObject.SUCCESS.getCode(), "认证成功");
			}else {
				throw new JsonException(null,JsonObject.FAIL.getCode(), map.get("faceFailMsg").toString());
			}
		 }
		 String orderRegisterId = CacheHelper.get("faceOrder_" + orderNo);
		 // The order must have been issued by vaildFacenucleus for this same registration and not
		 // yet processed; a missing entry or a different registerId is refused.
		 if(orderRegisterId == null || !orderRegisterId.equals(registerId)) {
			 throw new JsonException(null,JsonObject.FAIL.getCode(), "订单号与报名不符");
		 }
		 
		//accessToken
		 String access_token = this.getAccessToken();
        //sign
		 String signToken = getSignToken(access_token);
		 Map faceMap = this.getFacenucleusInfo(signToken,orderNo,UUID.randomUUID().toString().replace("-", ""));
		 
		 
		 // Reads the existing face-sign record for the registration; its id and signNum drive the
		 // update and the link row.
		 FaceSign faceSigns = super.getForBean("k_face_sign_manage", "registerId", registerId, FaceSign::new);
		 
	
		 FaceSign faceSign = new FaceSign();
		 faceSign.setFaceSignId(faceSigns.getFaceSignId());
		 faceSign.setRegisterId(registerId);
		 
		 
		 
		 // Remote code "0" means passed. Both branches add one attempt, so a null signNum becomes
		 // 1 and a signNum of 2 becomes 3.
		 if(faceMap.get("code").equals("0") ) {
			faceSign.setFaceSignPassTime(new Date());
			faceSign.setFaceSignState(FaceSignConstant.FACE_SIGN_PASS);
			faceSign.setSignNum(((faceSigns.getSignNum()!=null?faceSigns.getSignNum():0)+1));
		 }else {
			faceSign.setSignNum(((faceSigns.getSignNum()!=null?faceSigns.getSignNum():0)+1));
			faceSign.setFaceSignFailMsg(faceMap.get("msg").toString());
			faceSign.setFaceSignState(FaceSignConstant.FACE_SIGN_NO_PASS);
		 }
		 
		 super.update("k_face_sign_manage", faceSign);
		 
		 // Each processed order adds one history row keyed by orderNo and the face-sign id, which
		 // the early branch above finds on repeat queries.
		 FaceSignLink faceSignLink = new FaceSignLink();
		 faceSignLink.setFaceSignTime(new Date());
		 if(faceMap.get("code").equals("0") ) {
			 faceSignLink.setFaceSignState(FaceSignConstant.FACE_SIGN_SUCCESS);
		 }else {
			 faceSignLink.setFaceSignState(FaceSignConstant.FACE_SIGN_FAIL);
			 faceSignLink.setFaceFailMsg(faceMap.get("msg").toString());
		 }
		 faceSignLink.setOrderNo(orderNo);
		 faceSignLink.setFaceSignId(faceSigns.getFaceSignId());
		 
		 super.add("k_face_sign_link", faceSignLink);
		 // Evicting after the writes means a retry of this order takes the stored-row branch
		 // rather than the cache check.
		 CacheHelper.evict("faceOrder_" + orderNo);
		 if(faceMap.get("code").equals("0") ) {
			 throw new JsonException(null,JsonObject.SUCCESS.getCode(), faceMap.get("msg").toString());
		 }else {
			 throw new JsonException(null,JsonObject.FAIL.getCode(), faceMap.get("msg").toString());
		 }	 
	}

	@Override
	public String getAccessToken() throws JsonException {

		String access_token = "";
		// Credentials travel as query parameters; on any code other than "0", the response's msg
		// becomes the failure message.
		String json = "?app_id=" + app_id + "&secret=" + secret + "&grant_type=client_credential&version=" + version;

		// 向接入地址发送请求
		Map map = HttpUtils.executeRequestGet(access_token_url, json);
		//返回结果：code为"0"表示成功
		if (map.get("code").equals("0") ) {
			access_token = map.get("access_token").toString();
		}else {
			throw new JsonException(null,JsonObject.FAIL.getCode(), map.get("msg").toString());
		}

		return access_token;
	}

	@Override
	public String getSignToken(String access_token) throws JsonException {
		String signToken = "";
		// type=SIGN requests the signing ticket, and the value of the first entry in tickets is
		// used.
		String signjson = "?app_id=" + app_id + "&access_token=" + access_token + "&type=SIGN&version=" + version;
		// 向接入地址发送请求
		Map signmap = HttpUtils.executeRequestGet(api_ticket_url, signjson);
		if (signmap.get("code").equals("0") ) {
			try {
				ArrayList ticketsList = (ArrayList) signmap.get("tickets");
				signToken = ((Map)ticketsList.get(0)).get("value").toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else {
			throw new JsonException(null,JsonObject.FAIL.getCode(), signmap.get("msg").toString());
		}
		return signToken;
	}

	@Override
	public H5FaceInfo getFaceId(String signToken,String orderNo,String name,String idNo,String userId) throws JsonException {
		H5FaceInfo info = new H5FaceInfo();
		String faceJson = "";
		// Same insertion-order rule as the login URL: the six values are signed with the SIGN
		// ticket, then sign is added and the whole map is sent as a JSON object.
		Map<String, String> paramMap = new LinkedHashMap<>();
		paramMap.put("webankAppId", app_id);
		paramMap.put("orderNo", orderNo);
		paramMap.put("name", name);
		paramMap.put("idNo",idNo);
		paramMap.put("userId", userId);
		paramMap.put("version", version);
		String orderString = Constants.sign(new ArrayList<>(paramMap.values()), signToken);
		paramMap.put("sign", orderString);
		try {
			faceJson = new ObjectMapper().writeValueAsString(paramMap);
		} catch (JsonProcessingException e) {
			
			e.printStackTrace();
		}

		Map faceMap = HttpUtils.executeRequest(geth5faceid_url ,faceJson);
		System.out.println(faceMap);
		// On success, result supplies the h5faceId and the optimal domain that becomes the host of
		// the login URL.
		if (faceMap.get("code").equals("0") ) {
			Map  resultmap = (Map) faceMap.get("result");

			info.setH5faceId(resultmap.get("h5faceId").toString());
			
			info.setOptimalDomain(resultmap.get("optimalDomain").toString());
		}else {
			throw new JsonException(null,JsonObject.FAIL.getCode(), faceMap.get("msg").toString());
		}
		
		return info;
	}

	@Override
	public String getNonceToken(String access_token,String userId) throws JsonException {
		String nonceToken = "";
		// Unlike the SIGN request, this one includes user_id, so the NONCE ticket is tied to the
		// user passed in.
		String noncejson = "?app_id=" + app_id + "&access_token=" + access_token
				+ "&type=NONCE&version=" + version + "&user_id=" + userId;
		Map noncemap = HttpUtils.executeRequestGet(api_ticket_url, noncejson);
		if (noncemap.get("code").equals("0")) {
			try {
				ArrayList ticketsList = (ArrayList) noncemap.get("tickets");

				nonceToken = ((Map)ticketsList.get(0)).get("value").toString();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}else {
			throw new JsonException(null,JsonObject.FAIL.getCode(), noncemap.get("msg").toString());
		}
		return nonceToken;
	}

	
	/**
	 * Queries the verification result for an order and returns the map unchecked, leaving the code
	 * and msg decision to the caller.
	 */
	public Map getFacenucleusInfo(String signToken,String orderNo,String nonce) throws JsonException {
		String faceJson = "";
		Map<String, String> paramMap = new LinkedHashMap<>();
		paramMap.put("app_id", app_id);
		paramMap.put("version", version);
		paramMap.put("nonce",nonce);
		paramMap.put("order_no", orderNo);
		// Four values are signed, and get_file is added afterwards and sent unsigned. Values are
		// joined without URL encoding, and replacing the first & with ? yields
		// ?app_id=…&version=…&nonce=…&order_no=…&get_file=1&sign=….
		String orderString = Constants.sign(new ArrayList<>(paramMap.values()), signToken);
		paramMap.put("get_file", "1");
		paramMap.put("sign", orderString);
		for (String key : paramMap.keySet()) {
			faceJson += "&" + key + "=" + paramMap.get(key);
		}

		Map faceMap = HttpUtils.executeRequestGet(sync_url, faceJson.replaceFirst("&", "?"));
		System.out.println(faceMap);
		return faceMap;
	}
	
}
