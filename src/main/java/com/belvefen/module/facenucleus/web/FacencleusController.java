/*
 * Exposes two HTTP endpoints under /workbench/facencleus that forward to FacencleusControllerProxy
 * and wrap what it returns in a JsonObject. validFaceNucleus binds its request parameters into a
 * ValidFaceNucleusModel. faceNucleusResult takes orderNo and registerId as optional query
 * parameters. In both, a JsonException from the proxy becomes a JsonObject carrying the
 * exception's data, code and message, so a failure reaches the client as an ordinary response body
 * and is not rethrown.
 */
package com.belvefen.module.facenucleus.web;

import com.belvefen.kduck.web.annotation.ModelResource;
import com.belvefen.kduck.web.exception.JsonException;
import com.belvefen.kduck.web.json.JsonObject;
import com.belvefen.kduck.web.swagger.ApiField;
import com.belvefen.kduck.web.swagger.ApiParamRequest;
import com.belvefen.module.facenucleus.service.FacenucleusService;
import com.belvefen.module.facenucleus.web.json.pack1.ValidFaceNucleusResponse;
import com.belvefen.module.facenucleus.web.json.pack2.FaceNucleusResultResponse;
import com.belvefen.module.facenucleus.web.model.ValidFaceNucleusModel;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 人脸核身
 */
@RestController
@RequestMapping
@Api(tags = "人脸核身")
@ModelResource
public class FacencleusController {

    /**
     * Set once by the constructor and used by both endpoints; the endpoints never build the
     * responses themselves.
     */
    private FacencleusControllerProxy facencleusControllerProxy;

    @Autowired
    private FacenucleusService facenucleusService;

    /**
     * Constructor injection means the controller cannot be created without a proxy bean.
     */
    @Autowired
    public FacencleusController(FacencleusControllerProxy facencleusControllerProxy){
        this.facencleusControllerProxy=facencleusControllerProxy;
    }

    @PostMapping("/workbench/facencleus/validFaceNucleus")
    @ApiOperation(value = "人脸核身检验")
    @ApiParamRequest({
            @ApiField(name = "callbackUrl", value = "回调地址", paramType = "query"),
            @ApiField(name = "planUserId", value = "报名id", paramType = "query")
    })
    public JsonObject validFaceNucleus(ValidFaceNucleusModel validFaceNucleusModel){

        try {
         ValidFaceNucleusResponse jsonValue = facencleusControllerProxy.validFaceNucleus(validFaceNucleusModel);
         return new JsonObject(jsonValue);
        }catch (JsonException e){
            // Copies the exception's data, code and message into the response instead of letting
            // the error propagate to Spring's handlers.
            JsonObject jsonObject = new JsonObject(e.getData(), e.getCode(), e.getMessage());
            return jsonObject;

        }

    }

    @GetMapping("/workbench/facencleus/faceNucleusResult")
    @ApiOperation(value = "人脸核身结果")
    @ApiParamRequest({
            @ApiField(name = "orderNo", value = "订单id", paramType = "query")
    })
        public JsonObject faceNucleusResult(@RequestParam(name = "orderNo", required = false) String orderNo ,@RequestParam(name = "registerId", required = false) String registerId) {

            // Both parameters are optional, so either may be null here; they are passed to the
            // proxy unchanged.
            try {
                FaceNucleusResultResponse jsonValue = facencleusControllerProxy.faceNucleusResult(orderNo,registerId);
                return new JsonObject(jsonValue);
            }catch (JsonException e){
                JsonObject jsonObject = new JsonObject(e.getData(), e.getCode(), e.getMessage());
                return jsonObject;

            }

    }




}
