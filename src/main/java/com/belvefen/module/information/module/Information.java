/*
 * A map-backed information record. Each property lives in the inherited ValueMap under a
 * camel-case key, and typed setters and getters write and read those keys. Several keys match the
 * params names the query creators filter on, such as categoryId, isEnable, state and treePath. The
 * int and String constants give the coded values stored under isTop, publish state,
 * informationType and terminal.
 */
package com.belvefen.module.information.module;

import com.belvefen.kduck.service.ValueMap;

import java.util.Date;
import java.util.Map;

public class Information extends ValueMap {
	private static final long serialVersionUID = 4526140802439275071L;
	
	/**
	 * 是否置顶：有
	 */
	public final static int IS_TOP_TRUE = 1;
	/**
	 * 是否置顶： 无
	 */
	public final static int IS_TOP_FALSE = 2;

	/**
	 * 发布状态（ 是否发布过，发一次就设为1）
	 */
	public final static int PUBLISH_STATE_Y = 1;
	
	/**
	 * 发布状态 （没发布过）
	 */
	public final static int PUBLISH_STATE_N = 2;
	
	/**
	 * 资讯类型:1图文类型
	 */
	public final static int INFORMATION_TYPE_1 = 1;
	/**
	 * 资讯类型:2.视频类型
	 */
	public final static int INFORMATION_TYPE_2 = 2;
	/**
	 * 资讯类型:3.外链类型
	 */
	public final static int INFORMATION_TYPE_3 = 3;
	
	/**
	 * 终端 pc
	 */
	public final static String TERMINAL_PC = "PC";
	/**
	 * 终端 app
	 */
	public final static String TERMINAL_APP = "APP";
	
	
	/**
	 * Map keys for every property. The public ones can be used to read the map directly, while the
	 * private ones are reached only through the accessors below.
	 */
	private final static String INFORMATION_ID = "informationId";
	public final static String CATEGORY_ID = "categoryId";
	private final static String TITLE = "title";
	private final static String INFORMATION_SOURCE = "informationSource";
	public final static String PUBLISH_DATE = "publishDate";
	private final static String KEY_WORDS = "keyWords";
	private final static String TERMINAL = "terminal";
	private final static String INFORMATION_TYPE = "informationType";
	private final static String INFORMATION_URL = "informationUrl";
	private final static String INTRODUCTION = "introduction";
	/**
	 * The page query leaves this column out unless containsDetail is "1", so records built from
	 * its rows may have no entry here.
	 */
	private final static String INFORMATION_DETAIL = "informationDetail";
	private final static String COVER_IMG_ID = "coverImgId";
	public final static String BROWSER_NUM = "browserNum";
	private final static String UPDATE_TIME = "updateTime";
	public final static String CREATE_USER = "createUser";
	public final static String USER_NAME = "userName";
	public final static String CREATE_DATE = "createDate";
	/**
	 * The query creators put 1 under this same key in their params, so listed records carry 1.
	 */
	private final static String IS_ENABLE = "isEnable";
	private final static String STATE = "state";
	private final static String ORDER_NUM = "orderNum";
	/**
	 * Holds IS_TOP_TRUE (1) or IS_TOP_FALSE (2). The page query sorts ascending on it, so 1 comes
	 * before 2 and pinned items are listed first.
	 */
	private final static String IS_TOP = "isTop";
	private final static String TOP_DATE = "topDate";
	/**
	 * The page query matches this value with CONTAINS, and also accepts rows where it is null.
	 */
	private final static String INFORMATION_RANGE = "informationRange";
	private final static String TREE_PATH = "treePath";
	private final static String IS_SHOW = "isShow";

	public Information() {
		super();
	}

	/**
	 * Starts from the entries of the given map, which are then read through the key constants
	 * above.
	 */
	public Information(Map<String, Object> valueMap) {
		super(valueMap);
	}

	public void setInformationId(String informationId) {
		super.setValue(INFORMATION_ID, informationId);
	}

	public String getInformationId() {
		return super.getValueAsString(INFORMATION_ID);
	}

	public void setCategoryId(String categoryId) {
		super.setValue(CATEGORY_ID, categoryId);
	}

	public String getCategoryId() {
		return super.getValueAsString(CATEGORY_ID);
	}

	public void setTitle(String title) {
		super.setValue(TITLE, title);
	}

	public String getTitle() {
		return super.getValueAsString(TITLE);
	}

	public void setInformationSource(String informationSource) {
		super.setValue(INFORMATION_SOURCE, informationSource);
	}

	public String getInformationSource() {
		return super.getValueAsString(INFORMATION_SOURCE);
	}

	public void setPublishDate(Date publishDate) {
		super.setValue(PUBLISH_DATE, publishDate);
	}

	/**
	 * The raw map value is cast, so a value under this key that is not a Date, such as a String
	 * passed in through the map constructor, throws ClassCastException.
	 */
	public Date getPublishDate() {
		return (Date) super.get(PUBLISH_DATE);
	}

	public void setKeyWords(String keyWords) {
		super.setValue(KEY_WORDS, keyWords);
	}

	public String getKeyWords() {
		return super.getValueAsString(KEY_WORDS);
	}

	/**
	 * Expected to hold TERMINAL_PC or TERMINAL_APP. The page query matches it with CONTAINS, so a
	 * stored value may name more than one terminal.
	 */
	public void setTerminal(String terminal) {
		super.setValue(TERMINAL, terminal);
	}

	public String getTerminal() {
		return super.getValueAsString(TERMINAL);
	}

	/**
	 * Holds INFORMATION_TYPE_1, _2 or _3.
	 */
	public void setInformationType(Integer informationType) {
		super.setValue(INFORMATION_TYPE, informationType);
	}

	public Integer getInformationType() {
		return super.getValueAsInteger(INFORMATION_TYPE);
	}

	public void setInformationUrl(String informationUrl) {
		super.setValue(INFORMATION_URL, informationUrl);
	}

	public String getInformationUrl() {
		return super.getValueAsString(INFORMATION_URL);
	}

	public void setIntroduction(String introduction) {
		super.setValue(INTRODUCTION, introduction);
	}

	public String getIntroduction() {
		return super.getValueAsString(INTRODUCTION);
	}

	public void setInformationDetail(String informationDetail) {
		super.setValue(INFORMATION_DETAIL, informationDetail);
	}

	public String getInformationDetail() {
		return super.getValueAsString(INFORMATION_DETAIL);
	}

	public void setCoverImgId(String coverImgId) {
		super.setValue(COVER_IMG_ID, coverImgId);
	}

	public String getCoverImgId() {
		return super.getValueAsString(COVER_IMG_ID);
	}

	public void setBrowserNum(Integer browserNum) {
		super.setValue(BROWSER_NUM, browserNum);
	}

	/**
	 * The page query filters this with both a lower bound (browserNum) and an exact match
	 * (browserNumEqu).
	 */
	public Integer getBrowserNum() {
		return super.getValueAsInteger(BROWSER_NUM);
	}

	public void setUpdateTime(Date updateTime) {
		super.setValue(UPDATE_TIME, updateTime);
	}

	public Date getUpdateTime() {
		return (Date) super.get(UPDATE_TIME);
	}

	public void setCreateUser(String createUser) {
		super.setValue(CREATE_USER, createUser);
	}

	public String getCreateUser() {
		return super.getValueAsString(CREATE_USER);
	}

	public void setUserName(String userName) {
		super.setValue(USER_NAME, userName);
	}

	public String getUserName() {
		return super.getValueAsString(USER_NAME);
	}
	
	public void setCreateDate(Date createDate) {
		super.setValue(CREATE_DATE, createDate);
	}

	public Date getCreateDate() {
		return (Date) super.get(CREATE_DATE);
	}

	public void setIsEnable(Integer isEnable) {
		super.setValue(IS_ENABLE, isEnable);
	}

	public Integer getIsEnable() {
		return super.getValueAsInteger(IS_ENABLE);
	}

	/**
	 * Both information query creators filter this value for equality against the state param.
	 */
	public void setState(Integer state) {
		super.setValue(STATE, state);
	}

	public Integer getState() {
		return super.getValueAsInteger(STATE);
	}

	public void setOrderNum(Integer orderNum) {
		super.setValue(ORDER_NUM, orderNum);
	}

	public Integer getOrderNum() {
		return super.getValueAsInteger(ORDER_NUM);
	}

	public void setIsTop(Integer isTop) {
		super.setValue(IS_TOP, isTop);
	}

	public Integer getIsTop() {
		return super.getValueAsInteger(IS_TOP);
	}
	
	public void setTopDate(Date topDate) {
		super.setValue(TOP_DATE, topDate);
	}

	/**
	 * This getter uses ValueMap's date conversion, while the other date getters cast the raw
	 * value.
	 */
	public Date getTopDate() {
		return super.getValueAsDate(TOP_DATE);
	}

	public void setInformationRange(String informationRange) {
		super.setValue(INFORMATION_RANGE, informationRange);
	}

	public String getInformationRange() {
		return super.getValueAsString(INFORMATION_RANGE);
	}

	public void setTreePath(String treePath) {
		super.setValue(TREE_PATH, treePath);
	}

	public String getTreePath() {
		return super.getValueAsString(TREE_PATH);
	}

	public void setIsShow(Integer isShow) {
		super.setValue(IS_SHOW, isShow);
	}

	public Integer getIsShow() {
		return super.getValueAsInteger(IS_SHOW);
	}
}
