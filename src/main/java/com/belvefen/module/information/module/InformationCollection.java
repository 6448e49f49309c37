/*
 * Holds one saved-item link between a user and an information record in a ValueMap, under the keys
 * collectionId, informationId, userId and createDate, with typed accessors. userId and
 * informationId are the params names the collection query filters on, and createDate is the column
 * it sorts by, newest first.
 */
package com.belvefen.module.information.module;

import com.belvefen.kduck.service.ValueMap;

import java.util.Date;
import java.util.Map;

public class InformationCollection extends ValueMap {

	private final static String COLLECTION_ID = "collectionId";
	private final static String INFORMATION_ID = "informationId";
	private final static String USER_ID = "userId";
	private final static String CREATE_DATE = "createDate";

	public InformationCollection() {
		super();
	}

	/**
	 * Starts from the entries of the given map, read by the four keys above.
	 */
	public InformationCollection(Map<String, Object> valueMap) {
		super(valueMap);
	}

	public void setCollectionId(String collectionId) {
		super.setValue(COLLECTION_ID, collectionId);
	}

	public String getCollectionId() {
		return super.getValueAsString(COLLECTION_ID);
	}

	public void setInformationId(String informationId) {
		super.setValue(INFORMATION_ID, informationId);
	}

	public String getInformationId() {
		return super.getValueAsString(INFORMATION_ID);
	}

	public void setUserId(String userId) {
		super.setValue(USER_ID, userId);
	}

	public String getUserId() {
		return super.getValueAsString(USER_ID);
	}

	public void setCreateDate(Date createDate) {
		super.setValue(CREATE_DATE, createDate);
	}

	/**
	 * The raw value is cast, so anything other than a Date stored under createDate throws
	 * ClassCastException.
	 */
	public Date getCreateDate() {
		return (Date) super.get(CREATE_DATE);
	}
}
