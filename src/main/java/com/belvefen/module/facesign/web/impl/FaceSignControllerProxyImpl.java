/*
 * Serves the face-sign web endpoints by turning request arguments into ValueMap parameter maps. It
 * hands these to the face-sign, face-sign-link and register-step services, or to the inherited
 * DefaultService table calls, and copies the returned rows into the pack response beans. The
 * methods are independent and share no state beyond the injected services. Several of them read
 * the first row of a lookup by register id, so they expect at least one matching record.
 */
package com.belvefen.module.facesign.web.impl;

import com.belvefen.kduck.dao.query.QuerySupport;
import com.belvefen.kduck.service.DefaultService;
import com.belvefen.kduck.service.Page;
import com.belvefen.kduck.service.ValueMap;
import com.belvefen.kduck.service.ValueMapList;
import com.belvefen.kduck.web.exception.JsonException;
import com.belvefen.module.CopyValueUtil;
import com.belvefen.module.facesign.constant.FaceSignConstant;
import com.belvefen.module.facesign.query.GetFaceSignQuery;
import com.belvefen.module.facesign.service.FaceSign;
import com.belvefen.module.facesign.service.FaceSignLinkService;
import com.belvefen.module.facesign.service.FaceSignService;
import com.belvefen.module.facesign.web.FaceSignControllerProxy;
import com.belvefen.module.facesign.web.json.pack1.GetFaceSignSurplusNumResponse;
import com.belvefen.module.facesign.web.json.pack2.ListFaceSignResponse;
import com.belvefen.module.facesign.web.json.pack3.SkinFaceSignResponse;
import com.belvefen.module.facesign.web.json.pack4.ListFaceSignLinkResponse;
import com.belvefen.module.facesign.web.json.pack5.GetFaceSignStateResponse;
import com.belvefen.module.facesign.web.json.pack6.GetFaceSignWriteResponse;
import com.belvefen.module.registeraudit.service.StudentRegisterStepService;
import com.belvefen.module.utils.DictUtil;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class FaceSignControllerProxyImpl extends DefaultService implements FaceSignControllerProxy {

    @Autowired
    private FaceSignService faceSignService;

    @Autowired
    private FaceSignLinkService faceSignLinkService;
    @Autowired
    private StudentRegisterStepService studentRegisterStepService;

    @Override
    public GetFaceSignSurplusNumResponse getFaceSignSurplusNum(String registerId) throws JsonException {

        // The allowance comes from the useNumber entry of the faceUseNumber dictionary. For
        // example, useNumber "3" with signNum 1 gives 2, and a null signNum counts as 0, giving 3.
        // A missing or non-numeric entry makes Integer.valueOf throw NumberFormatException.
        Map<String, String> faceUseNumber = DictUtil.getDictDataItemMap("faceUseNumber");
        ValueMap paramMap = new ValueMap();
        paramMap.put("registerId", registerId);
        ValueMapList faceSign = faceSignService.getFaceSign(paramMap);
        Integer useNumber = Integer.valueOf(faceUseNumber.get("useNumber"));
        // Only the first returned row is read, and an empty list makes get(0) throw
        // IndexOutOfBoundsException.
        Integer signNum = (Integer)faceSign.get(0).get("signNum");
        return new GetFaceSignSurplusNumResponse(useNumber-(signNum!=null?signNum:0));
    }

    @Override
    public List<ListFaceSignResponse> listFaceSign(String planId, String majorId, Date reAuditTimeStart, Date reAuditTimeEnd, String name, String idCard, String mobileNumber, String faceSignState, Integer cardType, Page page) throws JsonException {

        ValueMap paramMap = new ValueMap();
        paramMap.put("planId",planId);
        paramMap.put("majorId",majorId);
        paramMap.put("reAuditTimeStart",reAuditTimeStart);
        paramMap.put("reAuditTimeEnd",reAuditTimeEnd);
        paramMap.put("name",name);
        paramMap.put("idCard",idCard);
        paramMap.put("cardType",cardType);
        paramMap.put("mobileNumber",mobileNumber);
        paramMap.put("faceSignState",faceSignState);
        // Whatever filters the caller gives, only registrations in state faceSign or faceNoPass
        // are requested.
        paramMap.put("registerStates",new String[]{"faceSign","faceNoPass"});
        // Null filter values still go into the map, and the page object is passed through to the
        // service for paging.
        ValueMapList valueMaps = faceSignService.listFaceSign(paramMap,page);
        return CopyValueUtil.copyList(ListFaceSignResponse.class,valueMaps);
    }


    @Override
    public SkinFaceSignResponse skinFaceSign(String faceSignId) throws JsonException {

        ValueMap valueMap = new ValueMap();
        valueMap.put("faceSignId", faceSignId);
        // One update of k_face_sign_manage marks the record passed and offline, with the
        // faceSignId key carried in the same map as the new column values.
        valueMap.put("faceSignState", FaceSignConstant.FACE_SIGN_PASS);
        valueMap.put("faceSignType",FaceSignConstant.FACE_SIGN_OFFLINE);
        super.update("k_face_sign_manage", valueMap);
        // Callers receive null, not a SkinFaceSignResponse instance.
        return null;
    }

    @Override
    public List<ListFaceSignLinkResponse> listFaceSignLink(String faceSignId) throws JsonException {
        ValueMap paramMap = new ValueMap();
        paramMap.put("faceSignId", faceSignId);
        ValueMapList valueMaps=faceSignLinkService.listFaceSignLink(paramMap);
        return CopyValueUtil.copyList(ListFaceSignLinkResponse.class,valueMaps);
    }

    @Override
    public GetFaceSignStateResponse getFaceSignState(String registerId) throws JsonException {
        ValueMap param = new  ValueMap();
        param.put("registerId", registerId);

        // Runs GetFaceSignQuery with the register id and maps each row to a FaceSign. Only the
        // first bean is copied, and an empty result throws on get(0).
        QuerySupport query = super.getQuery(GetFaceSignQuery.class,param);
        List<FaceSign> faceSigns = super.listForBean(query,FaceSign::new);
        return  CopyValueUtil.copyBean(GetFaceSignStateResponse.class,faceSigns.get(0));
    }

    @Override
    public GetFaceSignWriteResponse getFaceSignWrite(String registerId) throws JsonException {
        // The write record is looked up in k_face_sign_write with the register id as its key.
        ValueMap valueMap = super.get("k_face_sign_write", registerId);

        ValueMap stepInfo = studentRegisterStepService.getStudentRegisterStepByRegisterId(registerId);

        GetFaceSignWriteResponse result = new GetFaceSignWriteResponse();
        // With no write record, the caller gets a response whose date and writeImage are both
        // null, even though the step info was already loaded.
        if (valueMap == null){
            return result;
        }


        // The date comes from the register step's onlineFaceEndTime, not from the write record.
        result.setDate(stepInfo.getValueAsDate("onlineFaceEndTime"));

        result.setWriteImage(valueMap.getValueAsString("writeImage"));
        return result;
    }
}
