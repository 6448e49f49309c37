/*
 * Holds one organization record as a key-value map. It extends ValueMap and keeps every field in
 * the inherited map under a fixed string key, not in Java fields. Each typed setter writes through
 * setValue, and its getter reads back through the ValueMap accessor for its type (string, integer
 * or date), so both halves of a pair use the same key constant. The two copy constructors fill the
 * map from an existing map, so a loaded set of values can then be read through the typed getters.
 */
package com.belvefen.kduck.module.organization.service;

import com.belvefen.kduck.service.ValueMap;

import java.util.Date;
import java.util.Map;

/**
 * Because all state lives in the inherited map, entries copied in by a constructor stay in the
 * object even when no getter here reads their key.
 */
public class Organization extends ValueMap{
	/**
	 * Changing one of these strings renames the key for both its setter and its getter. A map
	 * passed to a constructor is only readable through a getter when its keys match this exact
	 * spelling.
	 */
	private static final String ORG_ID = "orgId";
	private static final String PARENT_ID = "parentId";
	private static final String ORG_NAME = "orgName";
	private static final String ORG_CODE = "orgCode";
	private static final String DATA_PATH = "dataPath";
	private static final String ORDER_NUM = "orderNum";
	private static final String SHORT_NAME = "shortName";
	/**
	 * orgType and orgNature are stored as String, while unitType (below) is stored as Integer.
	 */
	private static final String ORG_TYPE = "orgType";
	private static final String ORG_NATURE = "orgNature";
	private static final String CREATE_TIME = "createTime";
	private static final String UNIT_TYPE = "unitType";
	private static final String AFFILIATED_SCHOOL_NAME = "affiliatedSchoolName";
	/**
	 * The isTeacherDept, isEntity and isEnable flags are held as Integer rather than Boolean, and
	 * are read back with getValueAsInteger.
	 */
	private static final String IS_TEACHER_DEPT = "isTeacherDept";
	private static final String IS_ENTITY = "isEntity";
	private static final String OPEN_COLLEGE = "openCollege";
	private static final String CONSULTATION_TELEPHONE = "consultationTelephone";
	private static final String UNIT_LEGAL_PERSON = "unitLegalPerson";
	private static final String ADMISSIONS_OFFICER = "admissionsOfficer";
	private static final String ADMISSIONS_OFFICER_PHONE = "admissionsOfficerPhone";
	private static final String COOPERATION_CYCLE_START = "cooperationCycleStart";
	private static final String COOPERATION_CYCLE_END = "cooperationCycleEnd";
	private static final String ADMISSIONS_STATE = "admissionsState";
	private static final String IS_ENABLE = "isEnable";
	private static final String CREATE_USER_ID = "createUserId";
	private static final String LAST_MODIFY_USER_ID = "lastModifyUserId";
	private static final String LAST_MODIFY_TIME = "lastModifyTime";
	private static final String CONTACT_TEACHER = "contactTeacher";
	private static final String CONTACT_PHONE = "contactPhone";
	private static final String CONTACT_ADDRESS = "contactAddress";
	/**
	 * Creates an empty record; each key stays unset until its setter is called.
	 */
	public Organization(){}
	/**
	 * Copies every entry of the raw Map with the inherited putAll, including keys that no getter
	 * here reads.
	 */
	public Organization(Map valueMap){
		super.putAll(valueMap);
	}
	
	/**
	 * A ValueMap argument binds to this overload rather than the raw Map one, and its entries are
	 * copied with putAll in the same way.
	 */
	public Organization(ValueMap valueMap){
		super.putAll(valueMap);
	}
	
	/**
	 * The id is set as a String here, while OrganizationService takes ids as Serializable.
	 */
	public void setOrgId(String orgId){
		super.setValue(ORG_ID, orgId);
	}
	
	public String getOrgId(){
		return super.getValueAsString(ORG_ID);
	}
	
	public void setParentId(String parentId){
		super.setValue(PARENT_ID, parentId);
	}
	public String getParentId(){
		return super.getValueAsString(PARENT_ID);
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
	
	public void setDataPath(String dataPath){
		super.setValue(DATA_PATH, dataPath);
	}
	public String getDataPath(){
		return super.getValueAsString(DATA_PATH);
	}
	
	/**
	 * The order position is stored as Integer and read back through getValueAsInteger, so what
	 * comes back for an absent key depends on that accessor.
	 */
	public void setOrderNum(Integer orderNum){
		super.setValue(ORDER_NUM, orderNum);
	}
	public Integer getOrderNum(){
		return super.getValueAsInteger(ORDER_NUM);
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
	
	/**
	 * Dates are stored as given and read back with getValueAsDate.
	 */
	public void setCreateTime(Date createTime){
		super.setValue(CREATE_TIME, createTime);
	}
	public Date getCreateTime(){
		return super.getValueAsDate(CREATE_TIME);
	}
	
	public void setShortName(String shortName){
		super.setValue(SHORT_NAME, shortName);
	}
	public String getShortName(){
		return super.getValueAsString(SHORT_NAME);
	}
	
	public void setAffiliatedSchoolName(String affiliatedSchoolName){
		super.setValue(AFFILIATED_SCHOOL_NAME, affiliatedSchoolName);
	}
	public String getAffiliatedSchoolName(){
		return super.getValueAsString(AFFILIATED_SCHOOL_NAME);
	}
	public void setIsTeacherDept(Integer isTeacherDept){
		super.setValue(IS_TEACHER_DEPT, isTeacherDept);
	}
	public Integer getIsTeacherDept(){
		return super.getValueAsInteger(IS_TEACHER_DEPT);
	}
	public void setIsEntity(Integer isEntity){
		super.setValue(IS_ENTITY, isEntity);
	}
	public Integer getIsEntity(){
		return super.getValueAsInteger(IS_ENTITY);
	}
	
	public void setOpenCollege(String openCollege){
		super.setValue(OPEN_COLLEGE, openCollege);
	}
	public String getOpenCollege(){
		return super.getValueAsString(OPEN_COLLEGE);
	}
	
	public void setConsultationTelephone(String consultationTelephone){
		super.setValue(CONSULTATION_TELEPHONE, consultationTelephone);
	}
	public String getConsultationTelephone(){
		return super.getValueAsString(CONSULTATION_TELEPHONE);
	}
	
	public void setUnitLegalPerson(String unitLegalPerson){
		super.setValue(UNIT_LEGAL_PERSON, unitLegalPerson);
	}
	public String getUnitLegalPerson(){
		return super.getValueAsString(UNIT_LEGAL_PERSON);
	}
	
	public void setAdmissionsOfficer(String admissionsOfficer){
		super.setValue(ADMISSIONS_OFFICER, admissionsOfficer);
	}
	public String getAdmissionsOfficer(){
		return super.getValueAsString(ADMISSIONS_OFFICER);
	}
	
	public void setAdmissionsOfficerPhone(String admissionsOfficerPhone){
		super.setValue(ADMISSIONS_OFFICER_PHONE, admissionsOfficerPhone);
	}
	public String getAdmissionsOfficerPhone(){
		return super.getValueAsString(ADMISSIONS_OFFICER_PHONE);
	}
	
	/**
	 * Start and end of the cooperation cycle are two independent keys, and nothing here checks
	 * that the start comes before the end.
	 */
	public void setCooperationCycleStart(Date cooperationCycleStart){
		super.setValue(COOPERATION_CYCLE_START, cooperationCycleStart);
	}
	public Date getCooperationCycleStart(){
		return super.getValueAsDate(COOPERATION_CYCLE_START);
	}
	
	public void setCooperationCycleEnd(Date cooperationCycleEnd){
		super.setValue(COOPERATION_CYCLE_END, cooperationCycleEnd);
	}
	public Date getCooperationCycleEnd(){
		return super.getValueAsDate(COOPERATION_CYCLE_END);
	}
	
	/**
	 * The admissions state is an Integer key of its own; OrganizationService.updateAdmissionsState
	 * receives a whole Organization carrying it.
	 */
	public void setAdmissionsState(Integer admissionsState){
		super.setValue(ADMISSIONS_STATE, admissionsState);
	}
	public Integer getAdmissionsState(){
		return super.getValueAsInteger(ADMISSIONS_STATE);
	}
	
	public void setIsEnable(Integer isEnable){
		super.setValue(IS_ENABLE, isEnable);
	}
	public Integer getIsEnable(){
		return super.getValueAsInteger(IS_ENABLE);
	}
	
	/**
	 * The creator and last-modifier ids and the last-modify time are plain keys, and no setter
	 * here fills them automatically.
	 */
	public void setCreateUserId(String createUserId){
		super.setValue(CREATE_USER_ID, createUserId);
	}
	public String getCreateUserId(){
		return super.getValueAsString(CREATE_USER_ID);
	}
	
	public void setLastModifyUserId(String lastModifyUserId){
		super.setValue(LAST_MODIFY_USER_ID, lastModifyUserId);
	}
	public String getLastModifyUserId(){
		return super.getValueAsString(LAST_MODIFY_USER_ID);
	}
	
	public void setLastModifyTime(Date lastModifyTime){
		super.setValue(LAST_MODIFY_TIME, lastModifyTime);
	}
	public Date getLastModifyTime(){
		return super.getValueAsDate(LAST_MODIFY_TIME);
	}
	/**
	 * unitType is an Integer, matching the Integer unitType parameter of
	 * OrganizationService.updateOrderNum.
	 */
	public void setUnitType(Integer unitType){
		super.setValue(UNIT_TYPE, unitType);
	}
	public Integer getUnitType(){
		return super.getValueAsInteger(UNIT_TYPE);
	}

	/**
	 * The contact teacher, phone and address are free String keys with no format check here.
	 */
	public void setContactTeacher(String contactTeacher){
		super.setValue(CONTACT_TEACHER, contactTeacher);
	}
	public String getContactTeacher(){
		return super.getValueAsString(CONTACT_TEACHER);
	}
	public void setContactPhone(String contactPhone){
		super.setValue(CONTACT_PHONE, contactPhone);
	}
	public String getContactPhone(){
		return super.getValueAsString(CONTACT_PHONE);
	}
	public void setContactAddress(String contactAddress){
		super.setValue(CONTACT_ADDRESS, contactAddress);
	}
	public String getContactAddress(){
		return super.getValueAsString(CONTACT_ADDRESS);
	}
}
