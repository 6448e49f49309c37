/*
 * Request envelope holding the header and payload both as objects and as the exact strings that
 * were signed. To send, set apiHead and apiRequestData, then call sign(): it serializes both,
 * joins head+data and signs with <CERT_DIR>/<channelId>.key. To receive, call
 * analysisRequestParams to load the raw strings and parse them, then call checkSign(), which
 * verifies the raw head+data against <channelId>.pem. The raw strings are kept because the
 * signature covers the exact text received, not a re-serialized copy.
 */
package com.belvefen.sltas.model;

import com.belvefen.sltas.util.GsonBUILDERUtil;
import com.belvefen.sltas.util.RSASignature;

import java.io.File;
import java.io.Serializable;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;

import org.hibernate.validator.constraints.NotEmpty;

/**
 * @description 请求报文
 *
 */
public class APIRequest<T extends APIRequestDataBase> extends APIBase implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 证书文件存放位置 --- 包括自己的公钥证书和私钥证书   */
	public volatile static String CERT_DIR;
	/** 证书文件后缀名 */
	private static final String CERT_SUFFIX = ".pem";
	/**
	 * Private keys use .key and public certificates use .pem, both named by the channel ID.
	 */
	private static final String KEY_SUFFIX = ".key";

	/** 报文头 */
	@NotEmpty(message = "报文头不能为空")
	private String head;
	/** 报文头对象 */
	@Valid
	private APIHead apiHead;

	/** 报文体 */
	@NotEmpty(message = "报文体不能为空")
	private String data;
	/** 报文体对象 */
	@Valid
	private T apiRequestData;

	/** 签名 */
	@NotEmpty(message = "签名字符串不能为空")
	private String sign;


	/** 使用对方公钥验签 */
	public boolean checkSign() throws Exception {
		if (apiHead == null) {
			throw new Exception("head字段不能为null，请传入head字段");
		}
		if (data == null) {
			throw new Exception("data字段不能为null，请传入data字段");
		}
		boolean checkResult = false;
		//渠道编号为公钥证书名
		String publicKeyFilePath = certFilePath(apiHead.getChannelId() + CERT_SUFFIX);
		// Verifies head followed by data in that order, the same join that sign() builds, using
		// the strings as received.
		checkResult = RSASignature.checkSignByKeyFile(head + data, sign, publicKeyFilePath);
		return checkResult;
	}

	/** 使用自己私钥签名 */
	public void sign() throws Exception {
		if (apiHead == null) {
			throw new Exception("apiHead对象不能为null，请传入apiHead字段");
		}
		if (apiRequestData == null) {
			throw new Exception("apiRequestData对象不能为null，请传入apiRequestData字段");
		}
		//渠道编号为私钥证书名
		String privateKeyFilePath = certFilePath(apiHead.getChannelId() + KEY_SUFFIX);
		// Overwrites any earlier head and data, so a second call re-signs the current objects.
		head = apiHead.toString();
		data = apiRequestData.toString();
		// This order, head before data, must match checkSign or verification fails.
		String prepareSign = head + data;
		sign = RSASignature.signByKeyFile(prepareSign, privateKeyFilePath);
	}

	/** 证书目录下的文件路径 */
	private static String certFilePath(String fileName) throws Exception {
		// Both paths are made absolute and normalized, which resolves "..". For example, a channel
		// ID of "../x" gives a file outside the base, and the check below rejects it, as it does a
		// name that resolves to the folder itself.
		String filePath = CERT_DIR + File.separator + fileName;
		Path base = Paths.get(CERT_DIR + File.separator).toAbsolutePath().normalize();
		Path file = Paths.get(filePath).toAbsolutePath().normalize();
		if (!file.startsWith(base) || file.equals(base)) {
			throw new Exception("渠道编号不合法");
		}
		return filePath;
	}

	/** 解析接收到的参数 */
	public void analysisRequestParams(HttpServletRequest request, Class<T> classOfDataDTO) {
		// A missing parameter leaves that field null.
		head = request.getParameter(HEAD_KEY);
		data = request.getParameter(DATA_KEY);
		sign = request.getParameter(SIGN_KEY);
		// Only the parsed objects are derived; head, data and sign keep their raw text for
		// checkSign.
		apiHead = GsonBUILDERUtil.GSON_BUILDER.fromJson(head, APIHead.class);
		apiRequestData = GsonBUILDERUtil.GSON_BUILDER.fromJson(data, classOfDataDTO);
	}

	public void analysisRequestParams(Map<String, Object> requestMap, Class<T> classOfDataDTO) {
		// Each value is cast to String, so a non-String entry throws ClassCastException.
		head = (String) requestMap.get(HEAD_KEY);
		data = (String) requestMap.get(DATA_KEY);
		sign = (String) requestMap.get(SIGN_KEY);
		apiHead = GsonBUILDERUtil.GSON_BUILDER.fromJson(head, APIHead.class);
		apiRequestData = GsonBUILDERUtil.GSON_BUILDER.fromJson(data, classOfDataDTO);
	}

	public String getHead() {
		return head;
	}

	public APIHead getApiHead() {
		return apiHead;
	}

	public void setApiHead(APIHead apiHead) {
		this.apiHead = apiHead;
	}

	public String getData() {
		return data;
	}

	public T getApiRequestData() {
		return apiRequestData;
	}

	public void setApiRequestData(T apiRequestData) {
		this.apiRequestData = apiRequestData;
	}

	public String getSign() {
		return sign;
	}

}
