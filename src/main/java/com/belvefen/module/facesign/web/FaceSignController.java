/*
 * REST endpoints for the face sign-in workbench. Every handler passes its request parameters to
 * the injected FaceSignControllerProxy, which does the work, and wraps what it returns in a
 * JsonObject, or in a JsonPageObject for the paged list. Each handler catches a JsonException from
 * the proxy and turns it into a JsonObject built from the exception's data, code and message, so
 * the failure still reaches the client as an ordinary JSON body. Any other exception is not caught
 * here.
 */
package com.belvefen.module.facesign.web;

import com.belvefen.kduck.service.Page;
import com.belvefen.kduck.web.annotation.ModelOperate;
import com.belvefen.kduck.web.annotation.ModelResource;
import com.belvefen.kduck.web.exception.JsonException;
import com.belvefen.kduck.web.json.JsonObject;
import com.belvefen.kduck.web.json.JsonPageObject;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.format.annotation.DateTimeFormat;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 * 人脸签到
 */
@RestController
@RequestMapping
@Api(tags = "人脸签到")
@ModelResource(value = "人脸签到")
public class FaceSignController {

    /**
     * Set once by the constructor and shared by all handlers; the controller holds no other state.
     */
    private FaceSignControllerProxy faceSignControllerProxy;

    /**
     * Constructor injection: Spring supplies the proxy bean when it creates the controller.
     */
    @Autowired
    public FaceSignController(FaceSignControllerProxy faceSignControllerProxy) {
        this.faceSignControllerProxy = faceSignControllerProxy;
    }

    /**
     * registerId is required, so Spring rejects a request without it before this method runs.
     */
    @GetMapping("/workbench/faceSign/getFaceSignSurplusNum")
    @ApiOperation(value = "人脸核身剩余次数")
    @ModelOperate(name = "人脸核身剩余次数")
    public JsonObject getFaceSignSurplusNum(@RequestParam(name = "registerId") String registerId) {
        try {
            return new JsonObject(faceSignControllerProxy.getFaceSignSurplusNum(registerId));
        } catch (JsonException e) {
            return new JsonObject(e.getData(), e.getCode(), e.getMessage());
        }
    }

    /**
     * Every filter is optional and reaches the proxy as null when absent. Both dates must match
     * yyyy-MM-dd and cardType must be an integer. A value that fails to convert raises a Spring
     * binding error rather than a JsonException, so the catch below does not handle it.
     */
    @GetMapping("/workbench/faceSign/listFaceSign")
    @ApiOperation(value = "人脸签到列表")
    @ModelOperate(name = "人脸签到列表")
    public JsonObject listFaceSign(@RequestParam(name = "planId", required = false) String planId,
                                   @RequestParam(name = "majorId", required = false) String majorId,
                                   @RequestParam(name = "reAuditTimeStart", required = false) @DateTimeFormat(pattern = "yyyy-MM-dd") Date reAuditTimeStart,
                                   @RequestParam(name = "reAuditTimeEnd", required = false) @DateTimeFormat(pattern = "yyyy-MM-dd") Date reAuditTimeEnd,
                                   @RequestParam(name = "name", required = false) String name,
                                   @RequestParam(name = "idCard", required = false) String idCard,
                                   @RequestParam(name = "mobileNumber", required = false) String mobileNumber,
                                   @RequestParam(name = "faceSignState", required = false) String faceSignState,
                                   @RequestParam(name = "cardType", required = false) Integer cardType,
                                   @ApiIgnore Page page) {
        try {
            // Java runs the proxy call before JsonPageObject's constructor, so the page object
            // passed to both already reflects anything the proxy set on it.
            return new JsonPageObject(page, faceSignControllerProxy.listFaceSign(planId, majorId, reAuditTimeStart, reAuditTimeEnd, name, idCard, mobileNumber, faceSignState, cardType, page));
        } catch (JsonException e) {
            return new JsonObject(e.getData(), e.getCode(), e.getMessage());
        }
    }

    /**
     * A PUT with a required faceSignId; the proxy's result for that record is returned as the
     * body.
     */
    @PutMapping("/workbench/faceSign/skinFaceSign")
    @ApiOperation(value = "线下签到通过")
    @ModelOperate(name = "线下签到通过")
    public JsonObject skinFaceSign(@RequestParam(name = "faceSignId") String faceSignId) {
        try {
            return new JsonObject(faceSignControllerProxy.skinFaceSign(faceSignId));
        } catch (JsonException e) {
            return new JsonObject(e.getData(), e.getCode(), e.getMessage());
        }
    }

    /**
     * Returns the proxy's list for one faceSignId, wrapped in a plain JsonObject with no paging.
     */
    @GetMapping("/workbench/faceSign/listFaceSignLink")
    @ApiOperation(value = "人脸核身记录")
    @ModelOperate(name = "人脸核身记录")
    public JsonObject listFaceSignLink(@RequestParam(name = "faceSignId") String faceSignId) {
        try {
            return new JsonObject(faceSignControllerProxy.listFaceSignLink(faceSignId));
        } catch (JsonException e) {
            return new JsonObject(e.getData(), e.getCode(), e.getMessage());
        }
    }

    /**
     * This lookup and the one below both take a required registerId and differ only in the proxy
     * method they call.
     */
    @GetMapping("/workbench/faceSign/getFaceSignState")
    @ApiOperation(value = "人脸签到状态")
    @ModelOperate(name = "人脸签到状态")
    public JsonObject getFaceSignState(@RequestParam(name = "registerId") String registerId) {
        try {
            return new JsonObject(faceSignControllerProxy.getFaceSignState(registerId));
        } catch (JsonException e) {
            return new JsonObject(e.getData(), e.getCode(), e.getMessage());
        }
    }

    @GetMapping("/workbench/faceSign/getFaceSignWrite")
    @ApiOperation(value = "手写签名")
    @ModelOperate(name = "手写签名")
    public JsonObject getFaceSignWrite(@RequestParam(name = "registerId") String registerId) {
        try {
            return new JsonObject(faceSignControllerProxy.getFaceSignWrite(registerId));
        } catch (JsonException e) {
            return new JsonObject(e.getData(), e.getCode(), e.getMessage());
        }
    }
}
