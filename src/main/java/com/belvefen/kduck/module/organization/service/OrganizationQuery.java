/*
 * Holds the criteria for listing organizations as a ValueMap, with typed setters and getters that
 * each write and read one key. Id lists are kept as arrays: orgIds as Integer[] and parentIds as
 * String[], both read back through getValueAsArray with the element class. isDrill is set and
 * returned as a primitive boolean.
 */
package com.belvefen.kduck.module.organization.service;

import com.belvefen.kduck.service.ValueMap;

import java.util.Map;

public class OrganizationQuery extends ValueMap{

	private static final String IS_DRILL = "isDrill";
	private static final String ORG_IDS = "orgIds";
	private static final String ORG_NAME = "orgName";
	private static final String ORG_CODE = "orgCode";
	private static final String SHORT_NAME = "shortName";
	private static final String ORG_TYPE = "orgType";
	private static final String ORG_NATURE = "orgNature";
	/**
	 * PARENT_IDS and TITLE are public, so code outside this class can read or write these criteria
	 * by key directly; the other keys are private.
	 */
	public static final String PARENT_IDS = "parentIds";
	public static final String TITLE = "title";

	private static final String IS_ENABLE = "isEnable";
	private static final String ADMISSIONS_STATE = "admissionsState";
	
	public OrganizationQuery(){}
	
	public OrganizationQuery(ValueMap valueMap){
		super.putAll(valueMap);
	}
	
	/**
	 * Unlike the ValueMap constructor, which copies entries with putAll, this one hands the map to
	 * the ValueMap constructor.
	 */
	public OrganizationQuery(Map<String,Object> valueMap){
		super(valueMap);
	}
	
	public void setOrgIds(Integer[] orgIds){
		super.setValue(ORG_IDS, orgIds);
	}
	
	/**
	 * The Integer.class argument asks getValueAsArray for an Integer[] view of the stored value;
	 * parent ids use String.class instead.
	 */
	public Integer[] getOrgIds(){
		Integer[] orgIds = super.getValueAsArray(ORG_IDS, Integer.class);
		return orgIds;
	}

	public void setOrgName(String orgName){
		super.setValue(ORG_NAME, orgName);
	}
	public String getOrgName(){
		return super.getValueAsString(ORG_NAME);
	}
	
	public void setOrgCode(String orgCode){
		super.setValue(ORG_CODE, orgCode);
	}
	public String getOrgCode(){
		return super.getValueAsString(ORG_CODE);
	}
	public void setOrgType(String orgType){
		super.setValue(ORG_TYPE, orgType);
	}
	public String getOrgType(){
		return super.getValueAsString(ORG_TYPE);
	}
	public void setOrgNature(String orgNature){
		super.setValue(ORG_NATURE, orgNature);
	}
	public String getOrgNature(){
		return super.getValueAsString(ORG_NATURE);
	}

	public void setShortName(String shortName){
		super.setValue(SHORT_NAME, shortName);
	}
	public String getShortName(){
		return super.getValueAsString(SHORT_NAME);
	}
	
	/**
	 * Taking a primitive boolean means a null flag cannot be set through this setter.
	 */
	public void setIsDrill(boolean isDrill){
		super.setValue(IS_DRILL, isDrill);
	}
	public boolean getIsDrill(){
		return super.getValueAsBoolean(IS_DRILL);
	}
	
	public void setParentIds(String[] parentIds){
		super.setValue(PARENT_IDS, parentIds);
	}
	
	public String[] getParentIds(){
		return super.getValueAsArray(PARENT_IDS,String.class);
	}

	public void setTitle(String title){
		super.setValue(TITLE, title);
	}

	public String getTitle(){
		return super.getValueAsString(TITLE);
	}
	public void setIsEnable(Integer isEnable){
		super.setValue(IS_ENABLE, isEnable);
	}
	public Integer getIsEnable(){
		return super.getValueAsInteger(IS_ENABLE);
	}
	public void setAdmissionsState(Integer admissionsState){
		super.setValue(ADMISSIONS_STATE, admissionsState);
	}
	public Integer getAdmissionsState(){
		return super.getValueAsInteger(ADMISSIONS_STATE);
	}
}
