/*
 * Base for plain data objects whose toString renders the object as JSON through the shared
 * GSON_BUILDER.
 */
package com.belvefen.sltas.model;

import com.belvefen.sltas.util.GsonBUILDERUtil;

import java.io.Serializable;

/**
 * @description POJO类基类
 *
 */
public class BasePOJO implements Serializable {

	private static final long serialVersionUID = 1L;

	@Override
	public String toString() {
		return GsonBUILDERUtil.GSON_BUILDER.toJson(this);
	}
}
