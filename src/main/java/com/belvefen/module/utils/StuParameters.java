/*
 * Pairs the text to draw (parameterDefaultValue) with its "key:value;" style string
 * (parameterPropValue), both read by CreateImageUtil.createImage.
 */
package com.belvefen.module.utils;

public class StuParameters {
	private String parameterDefaultValue;//参数值
	private String parameterPropValue;//参数配置数据

	public String getParameterDefaultValue() {
		return parameterDefaultValue;
	}

	public void setParameterDefaultValue(String parameterDefaultValue) {
		this.parameterDefaultValue = parameterDefaultValue;
	}

	public String getParameterPropValue() {
		return parameterPropValue;
	}

	public void setParameterPropValue(String parameterPropValue) {
		this.parameterPropValue = parameterPropValue;
	}

}
