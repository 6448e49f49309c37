/*
 * Serves a GET endpoint that takes a registration id and returns the admissions organization's
 * details wrapped in a JsonObject. The controller holds no lookup logic of its own. It passes the
 * id to the injected AdmissionsDeptControllerProxy and wraps the response it gets back. When the
 * proxy throws JsonException, it builds the JsonObject from the exception's data, code and message
 * instead, so that failure still yields a JSON body.
 */
package com.belvefen.module.admissionsdept.web;

import com.belvefen.kduck.web.annotation.ModelResource;
import com.belvefen.kduck.web.exception.JsonException;
import com.belvefen.kduck.web.json.JsonObject;
import com.belvefen.kduck.web.swagger.ApiField;
import com.belvefen.kduck.web.swagger.ApiParamRequest;
import com.belvefen.module.admissionsdept.web.json.pack1.AdmissionsOrgResponse;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 招生单位的Controller。
 */
@RestController
@RequestMapping
@Api(tags = "")
@ModelResource(value = "招生单位")
public class AdmissionsDeptController {
    private AdmissionsDeptControllerProxy admissionsDeptControllerProxy;

    /**
     * The proxy arrives through constructor injection, and this constructor is the only place the
     * field is assigned.
     */
    @Autowired
    public AdmissionsDeptController(AdmissionsDeptControllerProxy admissionsDeptControllerProxy) {
        this.admissionsDeptControllerProxy = admissionsDeptControllerProxy;
    }

    @GetMapping("/module/admissionsDept/admissionsOrg")
    @ApiOperation(value = "通过报名id获取招生单位名称、招生联系人、招生联系电话、招生联系地址")
    @ApiParamRequest(@ApiField(name = "registerId", value = "报名id", paramType = "query"))
    public JsonObject admissionsOrg(@RequestParam(name = "registerId", required = true) String registerId) {
        try {
            AdmissionsOrgResponse jsonValue = admissionsDeptControllerProxy.admissionsOrg(registerId);
            return new JsonObject(jsonValue);
        } catch (JsonException e) {
            // Only JsonException is turned into a response here; any other exception propagates
            // out of this method.
            JsonObject jsonObject = new JsonObject(e.getData(), e.getCode(), e.getMessage());
            return jsonObject;
        }
    }
}
