/*
 * Turns an object into JSON, encrypts it through DESUtil with recvKeyPassword, and signs the
 * ciphertext with a lowercase hex MD5. Decryption reverses this and parses the JSON only after
 * checkSign matches the recomputed digest. The key comes from the dataService.recvKeyPassword
 * property when Spring builds the bean, or from the second constructor when built by hand.
 */
package com.belvefen.module.utils;

import com.google.gson.Gson;
import com.sltas.front.third.exception.ErrorArgsException;

import java.lang.reflect.Type;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * CryptionUtil 加解密
 */
@Component
public class CryptionUtil {

	/**
	 * One shared Gson instance serves both toJson and parseJson.
	 */
	public static Gson GSON = new Gson();
	@Value("${dataService.recvKeyPassword}")
	private String recvKeyPassword;//key密码

	public CryptionUtil(){}

	public CryptionUtil(String recvKeyPassword){
		this.recvKeyPassword = recvKeyPassword;
	}

	/**
	 * 加密
	 * @param data 参数数据
	 */
	public <T> Map<String, String> encryption(T data){
		// The "" check only catches an empty String argument; other empty objects pass through.
		if(data == null || "".equals(data))
			throw new ErrorArgsException("error : encryption data can not be empty!");
		String strDes = "";//传输密文
		String signMsg = "";
		try{
			strDes = DESUtil.encryptDES(toJson(data),recvKeyPassword);
			// The signature covers the ciphertext, not the plaintext, which is why checkSign can
			// verify before decrypting.
			signMsg = crypt(strDes).toLowerCase();
		}catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException("error : encryption failed!", e);
		}
		Map<String, String> resultMap = new HashMap<>();
		resultMap.put("strDes",strDes);
		resultMap.put("signMsg",signMsg);
		return resultMap;
	}

	/**
	 * 解密
	 * @param strDes 解密数据
	 * @param signMsg 加密后签名
	 */
	public <T> T decryption(String strDes,String signMsg,Type clazz){
		if(strDes == null || "".equals(strDes))
			throw new ErrorArgsException("error : decryption strDes can not be empty!");
		if(signMsg == null || "".equals(signMsg))
			throw new ErrorArgsException("error : decryption strDes can not be empty!");
		if(clazz == null)
			throw new ErrorArgsException("error : decryption clazz can not be null!");
		try{
			// A signature mismatch returns null instead of throwing. Decrypt or parse errors
			// become a RuntimeException.
			if(checkSign(strDes,signMsg))
				return parseJson(DESUtil.decryptDES(strDes,recvKeyPassword),clazz);
		}catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException("error : decryption failed!", e);
		}
		return null;
	}

	/**
	 * 解密
	 * @param strDes 解密数据
	 * @param signMsg 加密后签名
	 */
	public String decryption(String strDes, String signMsg){
		if(strDes == null || "".equals(strDes))
			throw new RuntimeException("error : decryption strDes can not be empty!");
		if(signMsg == null || "".equals(signMsg))
			throw new RuntimeException("error : decryption strDes can not be empty!");
		try{
			// This variant returns null both on mismatch and on any decrypt error.
			if(checkSign(strDes,signMsg))
				return DESUtil.decryptDES(strDes, recvKeyPassword);
		}catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return null;
	}

	/**
	 * 对传递进来的参数做一次转化，将空格替换为加号
	 */
	private String formatInput(String input){
		// Restores '+' characters that form URL decoding turns into spaces, applied to both the
		// ciphertext and the signature before comparing.
		return input.replaceAll(" ", "+");
	}

	/**
	 * 校验签名
	 * @param strDes 数据密文
	 * @param signMsg 加密后签名
	 */
	public boolean checkSign(String strDes, String signMsg) throws Exception{
		// The digest is lowercased but signMsg is not, so an uppercase signature never matches.
		String reqdataMD5 = crypt(formatInput(strDes)).toLowerCase();
		return reqdataMD5.equals(formatInput(signMsg));
	}

	/**
	 * MD5摘要
	 */
	public static String crypt(String input) throws Exception{
		if(input == null || input.length() == 0) {
			throw new ErrorArgsException("error : UtilMD5 input can not be empty!");
		}else{
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(input.getBytes("UTF-8"));
			byte[] hash = md.digest();
			StringBuilder hexString = new StringBuilder();
			for (int i = 0; i < hash.length; i++) {
				// Single-digit bytes get a leading zero so every byte yields two hex chars: 0x0a
				// gives "0a", and the full digest is 32 chars.
				if ((0xff & hash[i]) < 0x10)
					hexString.append("0" + Integer.toHexString((0xFF & hash[i])));
				else
					hexString.append(Integer.toHexString(0xFF & hash[i]));
			}
			return hexString.toString();
		}
	}
	/**
	 * 将对象转字符串
	 */
	private static String toJson(Object data){
		return GSON.toJson(data);
	}
	/**
	 * 将字符串转对象
	 */
	private static <T> T parseJson(String json, Type clazz){
		return GSON.fromJson(json,clazz);
	}
}
