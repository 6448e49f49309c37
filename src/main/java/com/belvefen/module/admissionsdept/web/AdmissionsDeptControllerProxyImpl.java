/*
 * Resolves a registration id to its admissions organization by walking three records. The student
 * registration gives a plan id. The plan, fetched by DefaultService.getForBean under the
 * admissions plan table code and built through AdmissionsPlan::new, gives an org id. The
 * organization service then returns that organization. The organization's properties fill a fresh
 * response, and the registration's email is written on top.
 */
package com.belvefen.module.admissionsdept.web;

import com.belvefen.kduck.module.organization.service.Organization;
import com.belvefen.kduck.module.organization.service.OrganizationService;
import com.belvefen.kduck.service.DefaultService;
import com.belvefen.kduck.web.exception.JsonException;
import com.belvefen.module.admissionsdept.web.json.pack1.AdmissionsOrgResponse;
import com.belvefen.module.admissionsplan.service.AdmissionsPlan;
import com.belvefen.module.admissionsplan.service.AdmissionsPlanService;
import com.belvefen.module.register.service.RegisterService;
import com.belvefen.module.registeraudit.service.StudentRegister;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AdmissionsDeptControllerProxyImpl extends DefaultService implements AdmissionsDeptControllerProxy {

    @Autowired
    private OrganizationService organizationService;

    @Autowired
    private RegisterService registerService;

    @Autowired
    private AdmissionsPlanService admissionsPlanService;

    @Override
    public AdmissionsOrgResponse admissionsOrg(String registerId) throws JsonException {
        AdmissionsOrgResponse admissionsOrgResponse = new AdmissionsOrgResponse();
        StudentRegister studentRegister = registerService.getStudentRegister(registerId);
        AdmissionsPlan plan= (AdmissionsPlan) super.getForBean(AdmissionsPlanService.TABLE_CODE,studentRegister.getPlanId(),AdmissionsPlan::new);
        Organization organization = organizationService.getOrganization(plan.getOrgId());
        // Spring copies every property whose name and type match between Organization and the
        // response, and leaves unmatched properties on either side alone.
        BeanUtils.copyProperties(organization,admissionsOrgResponse);
        // This is set after the copy so that the registrant's email replaces any email value taken
        // from the organization.
        admissionsOrgResponse.setEmail(studentRegister.getEmail());
        return admissionsOrgResponse;
    }
}
