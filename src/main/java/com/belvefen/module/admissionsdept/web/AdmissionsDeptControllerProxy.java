/*
 * Contract for looking up a registration's admissions organization, with failures raised as
 * JsonException.
 */
package com.belvefen.module.admissionsdept.web;

import com.belvefen.kduck.web.exception.JsonException;
import com.belvefen.module.admissionsdept.web.json.pack1.AdmissionsOrgResponse;

public interface AdmissionsDeptControllerProxy {

    AdmissionsOrgResponse admissionsOrg(String registerId) throws JsonException;
}
