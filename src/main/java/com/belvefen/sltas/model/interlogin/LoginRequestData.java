/*
 * Carries the parameters of a login request as a serializable bean that inherits the shared API
 * request base. Most string fields carry a Hibernate Validator @Length limit with a ready error
 * message, so an oversized value fails validation wherever the bean is validated. The boolean flag
 * and the three free-text fields have no limit and accept any length. Each field is reached only
 * through a plain getter and setter pair, with no checks or conversions.
 */
package com.belvefen.sltas.model.interlogin;

import com.belvefen.sltas.model.APIRequestDataBase;

import org.hibernate.validator.constraints.Length;

/**
 * 登录请求参数
 */
public class LoginRequestData extends APIRequestDataBase {
	private static final long serialVersionUID = 1L;
	
	@Length(max = 32, message = "【用户ID】长度不能大于32个字符")
	private String userId;//用户ID
	@Length(max = 32, message = "【用户编码】长度不能大于32个字符")
	private String userCode;//用户编码
	@Length(max = 13, message = "【手机号】长度不能大于13个字符")
	private String phoneNo;//手机号
	@Length(max = 50, message = "【用户名称】长度不能大于50个字符")
	private String userName;//用户名称
	private boolean allowBindUserName;//是否获取同名用户
	@Length(max = 10, message = "【业务功能页面编码】长度不能大于10个字符")
	private String callPageId;//业务功能页面编码
	@Length(max = 20, message = "【名称标题】长度不能大于20个字符")
	private String titleName;//名称标题
	private String homePageFoot;//首页底部模块
	private String condition;//查询条件
	/**
	 * Kept as a raw string: nothing here parses or checks the JSON, so a malformed value passes
	 * through unchanged.
	 */
	private String otherFrontParams;//其他携带到客户端的参数,json格式
	
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getPhoneNo() {
		return phoneNo;
	}
	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getUserCode() {
		return userCode;
	}
	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}
	public String getCallPageId() {
		return callPageId;
	}
	public void setCallPageId(String callPageId) {
		this.callPageId = callPageId;
	}
	public String getTitleName() {
		return titleName;
	}
	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}
	public String getHomePageFoot() {
		return homePageFoot;
	}
	public void setHomePageFoot(String homePageFoot) {
		this.homePageFoot = homePageFoot;
	}
	public String getCondition() {
		return condition;
	}
	public void setCondition(String condition) {
		this.condition = condition;
	}
	public boolean getAllowBindUserName() {
		return allowBindUserName;
	}
	public void setAllowBindUserName(boolean allowBindUserName) {
		this.allowBindUserName = allowBindUserName;
	}
	public String getOtherFrontParams() {
		return otherFrontParams;
	}
	public void setOtherFrontParams(String otherFrontParams) {
		this.otherFrontParams = otherFrontParams;
	}
	
}
