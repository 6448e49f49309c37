/*
 * Base for the API models: toString renders the object as JSON through the shared GSON_BUILDER,
 * and the class names the three request parameter keys.
 */
package com.belvefen.sltas.model;

import com.belvefen.sltas.util.GsonBUILDERUtil;

import java.io.Serializable;

/**
 * @description API基类
 *
 */
public class APIBase implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * These three keys are read by APIRequest.analysisRequestParams to pick the raw head, data and
	 * sign strings.
	 */
	public static final String HEAD_KEY = "head";
	public static final String DATA_KEY = "data";
	public static final String SIGN_KEY = "sign";

	@Override
	public String toString() {
		// APIHead inherits this, so its JSON text is exactly the head string that
		// APIRequest.sign() signs.
		return GsonBUILDERUtil.GSON_BUILDER.toJson(this);
	}

}
