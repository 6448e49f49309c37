/*
 * Request header. version, charset and signType have defaults, but the caller must set channelId
 * and datetime. APIRequest marks its apiHead @Valid, so the @NotEmpty, @NotNull and @Length rules
 * here are checked with the request. The header is serialized to JSON to form the signed head
 * string, and channelId also names the key files used to sign and verify.
 */
package com.belvefen.sltas.model;

import java.io.Serializable;

import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.Length;
import org.hibernate.validator.constraints.NotEmpty;

/**
 * @description 报文头
 *
 */
public class APIHead extends APIBase implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 版本号 */
	@NotEmpty(message = "版本号不能为空")
	@Length(max = 20)
	private String version = "V1.0";
	/** 字符编码 */
	@NotEmpty(message = "字符编码不能为空")
	@Length(max = 20)
	private String charset = "UTF-8";
	/** 渠道编号 */
	@NotEmpty(message = "渠道编号不能为空")
	@Length(max = 20)
	private String channelId;
	/**
	 * 时间戳 单位：毫秒
	 */
	@NotNull(message = "时间戳不能为空")
	private Long datetime;
	/** 使用RSA算法进行加密，签名方式，默认：SHA256WithRSA */
	@NotEmpty(message = "签名方式不能为空")
	private String signType = "SHA256WithRSA";

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getCharset() {
		return charset;
	}

	public void setCharset(String charset) {
		this.charset = charset;
	}

	public String getChannelId() {
		return channelId;
	}

	/**
	 * Also the base name of the key files under APIRequest.CERT_DIR; a value that resolves outside
	 * that folder makes certFilePath throw.
	 */
	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public Long getDatetime() {
		return datetime;
	}

	/**
	 * Expected in milliseconds, as main passes System.currentTimeMillis().
	 */
	public void setDatetime(Long datetime) {
		this.datetime = datetime;
	}

	public String getSignType() {
		return signType;
	}

	public void setSignType(String signType) {
		this.signType = signType;
	}

}
