/*
 * Exposes a GET endpoint that passes the optional callback URL to ThirdPartyControllerProxy, which
 * builds a signed login request, and wraps the returned head, data and sign strings in a
 * JsonObject. A JsonException from the proxy does not propagate; it becomes a JsonObject carrying
 * the exception's data, code and message.
 */
package com.belvefen.module.thirdparty.web;

import com.belvefen.kduck.web.annotation.ModelOperate;
import com.belvefen.kduck.web.exception.JsonException;
import com.belvefen.kduck.web.json.JsonObject;
import com.belvefen.kduck.web.swagger.ApiField;
import com.belvefen.kduck.web.swagger.ApiParamRequest;
import com.belvefen.module.thirdparty.web.json.pack1.GetSsoInfoResponse;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping
@Api(tags = "")
public class ThirdPartyController{

	private ThirdPartyControllerProxy thirdPartyControllerProxy;
	
	@Autowired
	public ThirdPartyController(ThirdPartyControllerProxy thirdPartyControllerProxy){
		this.thirdPartyControllerProxy = thirdPartyControllerProxy;
	}
	 
	@GetMapping("/workbench/thirdparty/getSsoInfo")
	@ApiOperation(value="缴费免登录封装接口")
	@ModelOperate(name = "缴费免登录封装接口")
	@ApiParamRequest(@ApiField(name="url",value="回调地址",paramType="query"))
	public JsonObject getSsoInfo(@RequestParam(name = "url", required = false) String url) {
		// Because required is false, Spring passes null for url when the query parameter is
		// absent, and the proxy receives that null unchanged.
		try {
			GetSsoInfoResponse responseData = thirdPartyControllerProxy.getSsoInfo(url);
			return new JsonObject(responseData);
		} catch (JsonException e) {
			JsonObject jsonObject = new JsonObject(e.getData(), e.getCode(), e.getMessage());
			return jsonObject;
		}
	}
}
