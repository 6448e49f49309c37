/*
 * Implements the controller proxy by delegating to FacenucleusService. validFaceNucleus reads the
 * current user from UserHolder and passes that user's id with the model's fields. Both methods
 * return null after the service call, and the service's return value is not used.
 */
package com.belvefen.module.facenucleus.web.impl;

import com.belvefen.kduck.module.user.UserHolder;
import com.belvefen.kduck.module.user.service.User;
import com.belvefen.kduck.web.exception.JsonException;
import com.belvefen.module.facenucleus.service.FacenucleusService;
import com.belvefen.module.facenucleus.web.FacencleusControllerProxy;
import com.belvefen.module.facenucleus.web.json.pack1.ValidFaceNucleusResponse;
import com.belvefen.module.facenucleus.web.json.pack2.FaceNucleusResultResponse;
import com.belvefen.module.facenucleus.web.model.ValidFaceNucleusModel;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class FacencleusControllerProxyImpl implements FacencleusControllerProxy {

    @Autowired
    private FacenucleusService facenucleusService;

    @Override
    public ValidFaceNucleusResponse validFaceNucleus(ValidFaceNucleusModel validFaceNucleusModel) throws JsonException {
        // The user comes from the request-bound holder, not from a request parameter, so the
        // caller cannot choose whose id is sent.
        User user = UserHolder.getUser();
        // The argument order is user id, callback URL, then register id.
        facenucleusService.vaildFacenucleus(user.getUserId(),validFaceNucleusModel.getCallbackUrl(),validFaceNucleusModel.getRegisterId());
        return null;
    }

    @Override
    public FaceNucleusResultResponse faceNucleusResult(String orderNo, String registerId) throws JsonException {
        // Both arguments may be null, because the controller marks them optional.
        facenucleusService.getFacenucleusByOrderNo(orderNo,registerId);
        return null;
    }
}
