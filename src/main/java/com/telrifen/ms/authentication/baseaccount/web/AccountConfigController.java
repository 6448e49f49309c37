/*
 * Exposes HTTP endpoints under /account/config that read and write several stored configuration
 * sections through AccountConfigService. Each section is addressed by a string key such as
 * LOGIN_CONFIG, ACCOUNT_ALLOCATE_CONFIG, ACCOUNT_SECURITY_CONFIG or MAJOR_CONFIG. Read endpoints
 * load a section and wrap it in a JsonObject. Update endpoints pass the request body, together
 * with that type's check method, to the service, and turn any exception into a failure response
 * with code -1. The security section is shared: besides its own get and update pair, it feeds the
 * password description endpoint and the strength check applied to a fixed initial password when
 * the allocation section is updated, so the order in which those two sections are saved changes
 * what passes.
 */
package com.telrifen.ms.authentication.baseaccount.web;

import com.belvefen.kduck.web.annotation.ModelOperate;
import com.belvefen.kduck.web.annotation.ModelResource;
import com.belvefen.kduck.web.json.JsonObject;
import com.belvefen.kduck.web.swagger.ApiField;
import com.belvefen.kduck.web.swagger.ApiJsonRequest;
import com.belvefen.kduck.web.swagger.ApiJsonResponse;
import com.telrifen.ms.authentication.baseaccount.service.AccountConfigService;
import com.telrifen.ms.authentication.baseaccount.service.config.AccountAllocateConfig;
import com.telrifen.ms.authentication.baseaccount.service.config.AccountConfig;
import com.telrifen.ms.authentication.baseaccount.service.config.AccountCredentialConfig;
import com.telrifen.ms.authentication.baseaccount.service.config.AccountSecurityConfig;
import com.telrifen.ms.authentication.baseaccount.service.config.LoginConfig;
import com.telrifen.ms.authentication.baseaccount.service.config.MajorConfig;
import com.telrifen.ms.authentication.baseaccount.service.credential.impl.RandomCredentialGeneratorImpl;
import com.telrifen.ms.authentication.baseaccount.service.credential.random.RandomChar;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiOperationSupport;
import io.swagger.annotations.DynamicParameter;
import io.swagger.annotations.DynamicParameters;
import io.swagger.annotations.DynamicResponseParameters;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Every handler here returns a JsonObject. Completed writes return JsonObject.SUCCESS, and writes
 * rejected inside the handler return a JsonObject built from null, -1 and a message.
 */
@RestController
@RequestMapping("/account/config")
@Api(tags = "系统配置")
@ModelResource(value="系统配置")
public class AccountConfigController {

	/**
	 * The single service through which every endpoint and the private strength check read and
	 * write configuration; Spring injects it, and the controller keeps no configuration state of
	 * its own.
	 */
	@Autowired
	private AccountConfigService accountConfigService;
	/**
	 * The dynamic parameter list describes a flat set of fields for the generated API description
	 * only; binding is driven by the method signature below, so the shape actually accepted is
	 * whatever AccountConfig deserializes.
	 */
	@ApiOperationSupport(order = 11,params = @DynamicParameters(properties = {
			@DynamicParameter(name = "enableAccountName", value = "是否启用账户名登录", required = true, dataTypeClass = Boolean.class),
			@DynamicParameter(name = "enableEmail", value = "启用邮箱登录", required = true, dataTypeClass = Boolean.class),
			@DynamicParameter(name = "enableSms", value = "是否启用手机号登录", required = true, dataTypeClass = Boolean.class),
			@DynamicParameter(name = "enableWeiXin", value = "是否启用微信登录", required = true, dataTypeClass = Boolean.class),
			@DynamicParameter(name = "enableDingDing", value = "是否启用钉钉登录", required = true, dataTypeClass = Boolean.class),
			@DynamicParameter(name = "credential", value = "账户配置", required = true, dataTypeClass = AccountConfig.CredentialConfig.class),
			@DynamicParameter(name = "security", value = "安全", required = true, dataTypeClass = AccountConfig.SecurityConfig.class),
			@DynamicParameter(name = "expired", value = "密码定期修改天数", required = true, dataTypeClass = Integer.class),
			@DynamicParameter(name = "expiredForceChange", value = "密码到期后是否强制修改", dataTypeClass = Boolean.class),
			@DynamicParameter(name = "expiredNotify", value = "密码到期后提醒", dataTypeClass = Boolean.class),
			@DynamicParameter(name = "firstForceChange", value = "首次登陆是否强制修改默认密码", dataTypeClass = Boolean.class),
			@DynamicParameter(name = "lockedTryNum", value = "密码输错几次后锁定账户", dataTypeClass = Integer.class),
			@DynamicParameter(name = "smsValidCodeTryNum", value = "短信发送几次后现实验证码", dataTypeClass = Integer.class),
			@DynamicParameter(name = "validCodeTryNum", value = "密码输错几次后显示验证码，0次为总显示", dataTypeClass = Integer.class),
			@DynamicParameter(name = "minLength", value = "最小长度", dataTypeClass = Integer.class),
			@DynamicParameter(name = "maxLength", value = "最大长度", dataTypeClass = Integer.class),
			@DynamicParameter(name = "rules", value = "密码强度", dataTypeClass = Integer.class),
			@DynamicParameter(name = "smsValidCodeExpiredSeconds", value = "短信验证码有效期", dataTypeClass = Integer.class) }),
			author = "WangT",
			responses = @DynamicResponseParameters(properties = {
					@DynamicParameter(value = "状态码 0为成功，1为失败", name = "code",dataTypeClass = Integer.class),
					@DynamicParameter(value = "数据集", name = "data"),
					@DynamicParameter(value = "失败信息", name = "message")
			}))
	@PostMapping(value="/save")
	@ApiOperation(value = "保存账户配置", tags = "账户管理", notes = "保存账户配置")
	@ModelOperate
	public JsonObject saveConfig(@RequestBody AccountConfig accountConfig,AccountCredentialConfig accountCredentialConfig){

		// accountConfig comes from the JSON body, while accountCredentialConfig has no
		// @RequestBody and is bound by Spring from request parameters. Any exception from the
		// service propagates out of this handler rather than becoming a code -1 response, unlike
		// the later update endpoints.
		accountConfigService.saveConfig(accountConfig,accountCredentialConfig);
		return JsonObject.SUCCESS;
	}

	@GetMapping(value="/get")
	@ApiOperation(value = "读取账户配置", tags = "账户管理", notes = "读取账户配置")
	@ModelOperate
	public JsonObject getConfig(){
		// loadConfig() with no arguments returns every section in one map, and this endpoint reads
		// only the ACCOUNT_CONFIG entry.
		Map<String, Object> configValue = accountConfigService.loadConfig();
		// A missing entry casts to null and the response wraps null; an entry of another type
		// would throw ClassCastException here.
		AccountConfig accountConfig = (AccountConfig)configValue.get("ACCOUNT_CONFIG");
		return new JsonObject(accountConfig);
	}

	@GetMapping(value="/getCredential")
	@ApiOperation(value = "读取账号配置", tags = "账户管理", notes = "读取账号配置")
	@ModelOperate
	public JsonObject getCredential(){
		// Uses the same map as getConfig, but takes the ACCOUNT_ASSIGN_RULE entry.
		Map<String, Object> configValue = accountConfigService.loadConfig();
		// As in getConfig, a missing entry yields a response wrapping null.
		AccountCredentialConfig credentialConfig = (AccountCredentialConfig)configValue.get("ACCOUNT_ASSIGN_RULE");
		return new JsonObject(credentialConfig);
	}

	@GetMapping(value="/getPasswordDeploy")
	@ApiOperation(value = "获取密码强度", tags = "账户管理", notes = "获取密码强度")
	@ModelOperate
	public JsonObject getPasswordDeploy(){
		// Builds readable text from the stored ACCOUNT_SECURITY_CONFIG section, the same section
		// verifyCharacters checks against, so the description and the check both follow whatever
		// rule was last saved.
		AccountSecurityConfig accountSecurityConfig = accountConfigService.loadConfig("ACCOUNT_SECURITY_CONFIG", AccountSecurityConfig.class);
		// The length part is always emitted as an inclusive range: with minLength 6 and maxLength
		// 10 the text begins 密码长度6到10位.
		StringBuilder builder = new StringBuilder();
		builder.append("密码长度");
		builder.append(accountSecurityConfig.getPasswordStrength().getMinLength());
		builder.append("到");
		builder.append(accountSecurityConfig.getPasswordStrength().getMaxLength());
		builder.append("位");
		Integer[] rules = accountSecurityConfig.getPasswordStrength().getComplexityRule();
		// A null or empty complexity array leaves only the length sentence. Otherwise each code is
		// labelled in array order, so the labels follow the stored order rather than a fixed one.
		if (rules != null && rules.length > 0) {
			builder.append("，应包含");
			// Codes are compared with equals against the four AccountSecurityConfig constants. A
			// code matching none of them maps to an empty string, which still takes a slot in the
			// joined list. For example, an array holding the upper-case constant and then the
			// number constant gives 大写字母,数字.
			String rule = Stream.of(rules).map(item -> {
				if (item.equals(AccountSecurityConfig.PASSWORD_COMPLEXTY_LETTER_UPPER))
					return "大写字母";
				else if (item.equals(AccountSecurityConfig.PASSWORD_COMPLEXTY_LETTER_LOWERCASE))
					return "小写字母";
				else if (item.equals(AccountSecurityConfig.PASSWORD_COMPLEXTY_NUMBER))
					return "数字";
				else if (item.equals(AccountSecurityConfig.PASSWORD_COMPLEXTY_SPECIAL))
					return "特殊字符";
				else
					return "";
			}).collect(Collectors.joining(","));
			builder.append(rule);
		}
		// The result is a plain string payload, for example 密码长度6到10位，应包含大写字母,数字.
		return new JsonObject(builder.toString());
	}


	@GetMapping(value="/getLoginConfig")
	@ApiJsonResponse({
			// Dotted names such as loginMode.enableSmsLogin describe nested objects of
			// LoginConfig, and position restarts at 1 within each nested group (loginMode,
			// loginSecurity, multiFactor).
			@ApiField(name = "loginMode.enablePasswordLogin", value = "密码登录是否启用（1：开启，2：关闭）",position = 1, dataType = "Integer", example = "1"),
			@ApiField(name = "loginMode.enableSmsLogin", value = "短信登录是否启用（1：开启，2：关闭）",position = 2, dataType = "Integer", example = "1"),
			@ApiField(name = "loginMode.enableThirdPartyLogin", value = "第三方登录是否启用（1：开启，2：关闭）",position = 3, dataType = "Integer", example = "2"),
			@ApiField(name = "loginMode.passwordLoginUseAccount", value = "密码登录 可使用的账号（1：登录名，2：手机号，3：邮箱，20：自定义）",position = 4, dataType = "Integer",
					allowMultiple = true, example = "[1,2,3]"),
			@ApiField(name = "loginMode.smsLoginUseAccount", value = "短信登录 可使用的账号（1：登录名，2：手机号，3：邮箱，20：自定义）",position = 5, dataType = "Integer",
					allowMultiple = true, example = "[1,2]"),
			@ApiField(name = "loginMode.smsValidCodeExpiredMinutes", value = "短信验证码有效期（分钟）",position = 6, dataType = "Integer", example = "5"),
			@ApiField(name = "loginMode.smsValidCodeSendIntervalMinutes", value = "短信验证码发送间隔（分钟）",position = 7, dataType = "Integer", example = "2"),
			@ApiField(name = "loginMode.enableWeixinLogin", value = "第三方登录：启用微信登录（1：开启，2：关闭）",position = 8, dataType = "Integer", example = "2"),
			@ApiField(name = "loginMode.enableDingtalkLogin", value = "第三方登录：启用钉钉登录（1：开启，2：关闭）", position = 9,dataType = "Integer", example = "2"),
			@ApiField(name = "loginSecurity.addFailTimesForCheck", value = "累计登录失败次数开启二次校验", position = 1,dataType = "Integer", example = "3"),
			@ApiField(name = "loginSecurity.checkMode", position = 2,value = "开启二次校验后的校验方式（1：图形验证码，20：自定义）", dataType = "Integer", example = "1"),
			@ApiField(name = "loginSecurity.lockControlTimeMinutes", position = 3,value = "账户锁定的检查控制分钟数", dataType = "Integer", example = "60"),
			@ApiField(name = "loginSecurity.addFailTimesForLock", position = 4,value = "累计登录失败次数锁定账户", dataType = "Integer", example = "6"),
			@ApiField(name = "loginSecurity.lockDurationMinutes",position = 5, value = "账户锁定分钟数", dataType = "Integer", example = "1440"),
			@ApiField(name = "multiFactor.enable", value = "多因素认证启用状态（1：开启，2：关闭）",position = 1, dataType = "Integer", example = "2"),
			@ApiField(name = "multiFactor.authMode", value = "多因素认证认证方式（1：MFA，2：短信）",position = 2, dataType = "Integer", example = "2")
	})
	@ApiOperation(value="获取登录配置", tags = "账号配置", notes = "获取登录配置")
	@ModelOperate
	public JsonObject getLoginConfig() {
		// Reads the LOGIN_CONFIG section and returns it unchanged; updateLoginConfig writes to the
		// same key.
		LoginConfig loginConfig = accountConfigService.loadConfig("LOGIN_CONFIG", LoginConfig.class);
		return new JsonObject(loginConfig);
	}


	@PostMapping(value="/updateLoginConfig")
	@ApiJsonRequest({
			// This field list mirrors the response list of getLoginConfig field for field, so a
			// client can post back what it read.
			@ApiField(name = "loginMode.enablePasswordLogin", value = "密码登录是否启用（1：开启，2：关闭）",position = 1, dataType = "Integer", example = "1"),
			@ApiField(name = "loginMode.enableSmsLogin", value = "短信登录是否启用（1：开启，2：关闭）",position = 2, dataType = "Integer", example = "1"),
			@ApiField(name = "loginMode.enableThirdPartyLogin", value = "第三方登录是否启用（1：开启，2：关闭）",position = 3, dataType = "Integer", example = "2"),
			@ApiField(name = "loginMode.passwordLoginUseAccount", value = "密码登录 可使用的账号（1：登录名，2：手机号，3：邮箱，20：自定义）",position = 4, dataType = "Integer",
					allowMultiple = true, example = "[1,2,3]"),
			@ApiField(name = "loginMode.smsLoginUseAccount", value = "短信登录 可使用的账号（1：登录名，2：手机号，3：邮箱，20：自定义）",position = 5, dataType = "Integer",
					allowMultiple = true, example = "[1,2]"),
			@ApiField(name = "loginMode.smsValidCodeExpiredMinutes", value = "短信验证码有效期（分钟）",position = 6, dataType = "Integer", example = "5"),
			@ApiField(name = "loginMode.smsValidCodeSendIntervalMinutes", value = "短信验证码发送间隔（分钟）",position = 7, dataType = "Integer", example = "2"),
			@ApiField(name = "loginMode.enableWeixinLogin", value = "第三方登录：启用微信登录（1：开启，2：关闭）",position = 8, dataType = "Integer", example = "2"),
			@ApiField(name = "loginMode.enableDingtalkLogin", value = "第三方登录：启用钉钉登录（1：开启，2：关闭）", position = 9,dataType = "Integer", example = "2"),
			@ApiField(name = "loginSecurity.addFailTimesForCheck", value = "累计登录失败次数开启二次校验", position = 1,dataType = "Integer", example = "3"),
			@ApiField(name = "loginSecurity.checkMode", position = 2,value = "开启二次校验后的校验方式（1：图形验证码，20：自定义）", dataType = "Integer", example = "1"),
			@ApiField(name = "loginSecurity.lockControlTimeMinutes", position = 3,value = "账户锁定的检查控制分钟数", dataType = "Integer", example = "60"),
			@ApiField(name = "loginSecurity.addFailTimesForLock", position = 4,value = "累计登录失败次数锁定账户", dataType = "Integer", example = "6"),
			@ApiField(name = "loginSecurity.lockDurationMinutes",position = 5, value = "账户锁定分钟数", dataType = "Integer", example = "1440"),
			@ApiField(name = "multiFactor.enable", value = "多因素认证启用状态（1：开启，2：关闭）",position = 1, dataType = "Integer", example = "2"),
			@ApiField(name = "multiFactor.authMode", value = "多因素认证认证方式（1：MFA，2：短信）",position = 2, dataType = "Integer", example = "2")
	})
	@ApiOperation(value="更新登录配置", tags = "账号配置", notes = "更新登录配置")
	@ModelOperate
	public JsonObject updateLoginConfig(@RequestBody LoginConfig loginConfig) {
		try {
			// The service receives the new value under LOGIN_CONFIG together with
			// LoginConfig::check. Any exception escaping this call is caught and reported with
			// code -1 and the exception's message, which may itself be null, so nothing reaches
			// Spring's error handling.
			accountConfigService.updateConfig("LOGIN_CONFIG", loginConfig, LoginConfig::check);
		}catch (Exception e) {
			return new JsonObject(null, -1,e.getMessage());
		}
		return JsonObject.SUCCESS;
	}


	@GetMapping(value="/getAccountAllocateConfig")
	@ApiJsonResponse({
			// Describes the AccountAllocateConfig response in three nested groups.
			// passwordAllocate.initPasswordMatchRule is the flag that decides whether
			// updateAccountAllocateConfig runs the strength check on initFixedPassword.
			@ApiField(name = "loginNameAllocate.autoAllocate", value = "分配方式：新建用户时是否自动分配（1：是，2：否）", position = 1,dataType = "Integer", example = "1"),
			@ApiField(name = "loginNameAllocate.autoAllocateUserType", value = "自动分配用户名的用户类型（1：业务用户，2：管理用户）",position = 2, dataType = "Integer",
					allowMultiple = true, example = "[1,2]"),
			@ApiField(name = "loginNameAllocate.loginNameAutoGenerateRule", value = "登录名自动生成规则（1：姓名汉语拼音加数字，2：手机号，3：邮箱地址，20：自定义）",position = 3, dataType = "Integer", example = "1"),
			@ApiField(name = "loginNameAllocate.pinyinNotUseSuffix", position = 4,value = "拼音登录名生成时忽略的数字后缀", dataType = "String", example = "'4,7'"),
			@ApiField(name = "passwordAllocate.initMode", position = 1,value = "密码初始化方式（1：统一密码，2：随机密码，20：自定义）", dataType = "Integer", example = "1"),
			@ApiField(name = "passwordAllocate.initFixedPassword", position = 2,value = "统一密码", dataType = "String", example = "'123456'"),
			@ApiField(name = "passwordAllocate.initPasswordMatchRule", position = 3,value = "初始化密码是否要符合密码强度规则（1：是，2：否）", dataType = "Integer", example = "2"),
			@ApiField(name = "extendRule.firstLoginUpdateForce", position = 1,value = "首次登录是否强制修改密码（1：是，2：否）", dataType = "Integer", example = "1"),
			@ApiField(name = "extendRule.accountAllocatedNotifyUser", position = 2,value = "账户分配后是否通知用户（1：是，2：否）", dataType = "Integer", example = "1"),
			@ApiField(name = "extendRule.accountAllocatedNotifyUserMode", position = 3,value = "账户分配后通知用户方式（1：短信，2：邮件）", dataType = "Integer", example = "2"),

	})
	@ApiOperation(value="获取账号分配设置", tags = "账号配置", notes = "获取账号分配设置")
	@ModelOperate
	public JsonObject getAccountAllocateConfig() {
		// Reads the ACCOUNT_ALLOCATE_CONFIG section, the key that updateAccountAllocateConfig
		// writes.
		AccountAllocateConfig accountAllocateConfig = accountConfigService.loadConfig("ACCOUNT_ALLOCATE_CONFIG", AccountAllocateConfig.class);
		return new JsonObject(accountAllocateConfig);
	}

	@PostMapping(value="/updateAccountAllocateConfig")
	@ApiJsonRequest({
			// Same field list as the response description of getAccountAllocateConfig.
			@ApiField(name = "loginNameAllocate.autoAllocate", value = "分配方式：新建用户时是否自动分配（1：是，2：否）", position = 1,dataType = "Integer", example = "1"),
			@ApiField(name = "loginNameAllocate.autoAllocateUserType", value = "自动分配用户名的用户类型（1：业务用户，2：管理用户）",position = 2, dataType = "Integer",
					allowMultiple = true, example = "[1,2]"),
			@ApiField(name = "loginNameAllocate.loginNameAutoGenerateRule", value = "登录名自动生成规则（1：姓名汉语拼音加数字，2：手机号，3：邮箱地址，20：自定义）",position = 3, dataType = "Integer", example = "1"),
			@ApiField(name = "loginNameAllocate.pinyinNotUseSuffix", position = 4,value = "拼音登录名生成时忽略的数字后缀", dataType = "String", example = "'4,7'"),
			@ApiField(name = "passwordAllocate.initMode", position = 1,value = "密码初始化方式（1：统一密码，2：随机密码，20：自定义）", dataType = "Integer", example = "1"),
			@ApiField(name = "passwordAllocate.initFixedPassword", position = 2,value = "统一密码", dataType = "String", example = "'123456'"),
			@ApiField(name = "passwordAllocate.initPasswordMatchRule", position = 3,value = "初始化密码是否要符合密码强度规则（1：是，2：否）", dataType = "Integer", example = "2"),
			@ApiField(name = "extendRule.firstLoginUpdateForce", position = 1,value = "首次登录是否强制修改密码（1：是，2：否）",dataType = "Integer", example = "1"),
			@ApiField(name = "extendRule.accountAllocatedNotifyUser", position = 2,value = "账户分配后是否通知用户（1：是，2：否）", dataType = "Integer", example = "1"),
			@ApiField(name = "extendRule.accountAllocatedNotifyUserMode", position = 3,value = "账户分配后通知用户方式（1：短信，2：邮件）", dataType = "Integer", example = "2"),
	})
	@ApiOperation(value="更新账号分配设置", tags = "账号配置", notes = "更新账号分配设置")
	@ModelOperate
	public JsonObject updateAccountAllocateConfig(@RequestBody AccountAllocateConfig accountAllocateConfig) {

		// Starts as true so that the update goes ahead whenever the strength check is not applied.
		boolean matchResult = true;
		// The fixed password is only checked against the strength rules when initPasswordMatchRule
		// equals STATUS_YES and a fixed password is present; otherwise the check is skipped and
		// whatever was sent is saved.
		// The comparison uses ==, so its behavior depends on the declared types of STATUS_YES and
		// the getter.
		if (AccountAllocateConfig.STATUS_YES == accountAllocateConfig.getPasswordAllocate().getInitPasswordMatchRule()
				&& accountAllocateConfig.getPasswordAllocate().getInitFixedPassword() != null) {
			// verifyCharacters reads the currently stored security section, not anything in this
			// request, so the fixed password is judged against the strength rule that was last
			// saved.
			matchResult = verifyCharacters(accountAllocateConfig.getPasswordAllocate().getInitFixedPassword());
		}
		// This gate runs before updateConfig is called. A rejected password returns code -1 with a
		// fixed message, and this handler writes nothing and never reaches
		// AccountAllocateConfig::check.
		if (!matchResult) {
			return new JsonObject(null, -1, "初始化用统一密码不符合密码轻度规则，请重新设置");
		}
		try {
			// After the password gate, this follows the same update pattern as the other sections:
			// AccountAllocateConfig::check goes to the service, and any exception becomes code -1
			// with its message.
			accountConfigService.updateConfig("ACCOUNT_ALLOCATE_CONFIG", accountAllocateConfig, AccountAllocateConfig::check);
		}catch (Exception e) {
			return new JsonObject(null, -1,e.getMessage());
		}
		return JsonObject.SUCCESS;
	}


	@GetMapping(value="/getAccountSecurityConfig")
	@ApiJsonResponse({
			// passwordStrength.minLength, maxLength and complexityRule are the three fields that
			// getPasswordDeploy and verifyCharacters read from this section.
			@ApiField(name = "passwordStrength.minLength", value = "最小长度", position = 1,dataType = "Integer", example = "6"),
			@ApiField(name = "passwordStrength.maxLength", value = "最大长度", position = 2,dataType = "Integer", example = "10"),
			@ApiField(name = "passwordStrength.complexityRule", value = "复杂度要求（1：数字，2：小写字母，3：大写字母，4：特殊字符）", position = 3,dataType = "Integer", allowMultiple = true, example = "[1,3,4]"),
			@ApiField(name = "securityRule.authenticationScene", value = "认证场景（1：重置密码，2：修改手机号，3：修改邮件地址）", position = 1,dataType = "Integer", allowMultiple = true, example = "[1]"),
			@ApiField(name = "securityRule.authenticationMode", value = "认证方式（1：密码，2：手机号，3：电子邮件，20：自定义）", position = 2,dataType = "Integer", allowMultiple = true, example = "[2,3]"),
			@ApiField(name = "securityRule.modifyIsCheck", value = "是否校验修改后的手机号和电子邮件（1：是，2：否）", position = 3,dataType = "Integer", example = "2"),
			@ApiField(name = "securityRule.changePasswordRegularly", value = "是否定期修改密码（1：是，2：否）", position = 4, dataType = "Integer", example = "1"),
			@ApiField(name = "securityRule.changePasswordCycleDays", value = "密码修改周期天数", position = 5,dataType = "Integer", example = "90"),
			@ApiField(name = "accountAbnormalNotify.enable", value = "是否启用账户异动通知（1：开启，2：关闭）", position = 1,dataType = "Integer", example = "2"),
			@ApiField(name = "accountAbnormalNotify.notifyScene", value = "通知场景（1：登录失败，2：账号锁定，3：重置密码，4：修改手机号，5：修改邮箱地址）", position = 2,dataType = "Integer",
					allowMultiple = true, example = "[1,2,3,4,5]"),
			@ApiField(name = "accountAbnormalNotify.notifyTarget", value = "通知目标对象（1：账号拥有者本人，20：自定义）", position = 3,dataType = "Integer", allowMultiple = true, example = "[1]"),
			@ApiField(name = "accountAbnormalNotify.notifyWay", value = "通知方式（1：短信，2：邮件，3：站内信）", position = 4,dataType = "Integer",
					allowMultiple = true, example = "[2,3]"),
	})
	@ApiOperation(value="获取账号安全设置", tags = "账号配置", notes = "获取账号安全设置")
	@ModelOperate
	public JsonObject getAccountSecurityConfig() {
		// Uses the same ACCOUNT_SECURITY_CONFIG key as getPasswordDeploy and verifyCharacters and
		// returns the whole section.
		AccountSecurityConfig accountSecurityConfig = accountConfigService.loadConfig("ACCOUNT_SECURITY_CONFIG", AccountSecurityConfig.class);
		return new JsonObject(accountSecurityConfig);
	}

	@PostMapping(value="/updateAccountSecurityConfig")
	@ApiJsonRequest({
			@ApiField(name = "passwordStrength.minLength", value = "最小长度", position = 1,dataType = "Integer", example = "6"),
			@ApiField(name = "passwordStrength.maxLength", value = "最大长度", position = 2,dataType = "Integer", example = "10"),
			@ApiField(name = "passwordStrength.complexityRule", value = "复杂度要求（1：数字，2：小写字母，3：大写字母，4：特殊字符）", position = 3,dataType = "Integer", allowMultiple = true, example = "[1,3,4]"),
			@ApiField(name = "securityRule.authenticationScene", value = "认证场景（1：重置密码，2：修改手机号，3：修改邮件地址）", position = 1,dataType = "Integer", allowMultiple = true, example = "[1]"),
			@ApiField(name = "securityRule.authenticationMode", value = "认证方式（1：密码，2：手机号，3：电子邮件，20：自定义）", position = 2,dataType = "Integer", allowMultiple = true, example = "[2,3]"),
			@ApiField(name = "securityRule.modifyIsCheck", value = "是否校验修改后的手机号和电子邮件（1：是，2：否）", position = 3,dataType = "Integer", example = "2"),
			@ApiField(name = "securityRule.changePasswordRegularly", value = "是否定期修改密码（1：是，2：否）", position = 4, dataType = "Integer", example = "1"),
			@ApiField(name = "securityRule.changePasswordCycleDays", value = "密码修改周期天数", position = 5,dataType = "Integer", example = "90"),
			@ApiField(name = "accountAbnormalNotify.enable", value = "是否启用账户异动通知（1：开启，2：关闭）", position = 1,dataType = "Integer", example = "2"),
			@ApiField(name = "accountAbnormalNotify.notifyScene", value = "通知场景（1：登录失败，2：账号锁定，3：重置密码，4：修改手机号，5：修改邮箱地址）", position = 2,dataType = "Integer",
					allowMultiple = true, example = "[1,2,3,4,5]"),
			@ApiField(name = "accountAbnormalNotify.notifyTarget", value = "通知目标对象（1：账号拥有者本人，20：自定义）", position = 3,dataType = "Integer", allowMultiple = true, example = "[1]"),
			@ApiField(name = "accountAbnormalNotify.notifyWay", value = "通知方式（1：短信，2：邮件，3：站内信）", position = 4,dataType = "Integer",
					allowMultiple = true, example = "[2,3]"),
	})
	@ApiOperation(value="更新账号安全设置", tags = "账号配置", notes = "更新账号安全设置")
	@ModelOperate
	public JsonObject updateAccountSecurityConfig(@RequestBody AccountSecurityConfig accountSecurityConfig) {
		try {
			// Saving here changes the rule used by getPasswordDeploy and by the fixed-password
			// gate in updateAccountAllocateConfig from the next request on. This handler does not
			// re-check a fixed password already stored in the allocation section.
			accountConfigService.updateConfig("ACCOUNT_SECURITY_CONFIG", accountSecurityConfig, AccountSecurityConfig::check);
		}catch (Exception e) {
			return new JsonObject(null, -1,e.getMessage());
		}
		return JsonObject.SUCCESS;
	}

	@GetMapping(value="/getMajorConfig")
	@ApiJsonResponse({
			// The documented MajorConfig shape is just two boolean flags, spring and autumn.
			@ApiField(name = "spring", value = "春季课程（true：是，false：否）",dataType = "Boolean"),
			@ApiField(name = "autumn", value = "秋季课程（true：是，false：否）",dataType = "Boolean"),
	})
	@ApiOperation(value="获取专业设置", tags = "专业配置", notes = "获取专业设置")
	@ModelOperate
	public JsonObject getMajorConfig() {
		// Reads the MAJOR_CONFIG section and wraps it unchanged; updateMajorConfig writes the same
		// key.
		MajorConfig accountSecurityConfig = accountConfigService.loadConfig("MAJOR_CONFIG", MajorConfig.class);
		return new JsonObject(accountSecurityConfig);
	}

	@PostMapping(value="/updateMajorConfig")
	@ApiJsonRequest({
			@ApiField(name = "spring", value = "春季课程（true：是，false：否）",dataType = "Boolean"),
			@ApiField(name = "autumn", value = "秋季课程（true：是，false：否）",dataType = "Boolean"),
	})
	@ApiOperation(value="更新专业设置", tags = "专业配置", notes = "更新专业设置")
	@ModelOperate
	public JsonObject updateMajorConfig(@RequestBody MajorConfig accountSecurityConfig) {
		try {
			// Same update pattern with MajorConfig::check: a failure comes back as code -1 with
			// the exception message, and success returns JsonObject.SUCCESS.
			accountConfigService.updateConfig("MAJOR_CONFIG", accountSecurityConfig, MajorConfig::check);
		}catch (Exception e) {
			return new JsonObject(null, -1,e.getMessage());
		}
		return JsonObject.SUCCESS;
	}


	/**
	 * Returns true only when the length lies within the stored bounds and every RandomChar built
	 * from the stored complexity rule accepts the string through isType. The caller has already
	 * ruled out a null password.
	 */
	private boolean verifyCharacters(String characters) {
		AccountSecurityConfig accountSecurityConfig = accountConfigService.loadConfig("ACCOUNT_SECURITY_CONFIG", AccountSecurityConfig.class);
		// Both bounds are inclusive: with minLength 6 and maxLength 10, lengths 6 through 10 go on
		// to the character checks, while length 5 or 11 fails here without reaching them.
		if (characters.length() < accountSecurityConfig.getPasswordStrength().getMinLength()
					|| characters.length() > accountSecurityConfig.getPasswordStrength().getMaxLength())
			return false;
		// The stored complexity codes are turned into RandomChar objects by the static
		// getRandomChar of RandomCredentialGeneratorImpl, and each object is then asked whether
		// the whole string satisfies its type.
		List<RandomChar> randomChar = RandomCredentialGeneratorImpl.getRandomChar(accountSecurityConfig.getPasswordStrength().getComplexityRule());
		Iterator<RandomChar> iterator = randomChar.iterator();
		// Stops at the first RandomChar that rejects the string. If the list is empty the loop
		// body never runs, and the length check alone decides the result.
		while (iterator.hasNext()) {
			RandomChar next = iterator.next();
			boolean isok = next.isType(characters);
			if (!isok)
				return false;
		}
		return true;
	}
}
