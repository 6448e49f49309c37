/*
 * Serves the selection lists for admissions batches, plans and plan majors. Each method builds a
 * framework query from a parameter map, runs it through the inherited list call, and passes the
 * rows to CopyValueUtil.copyList with the matching response class. Several methods fall back to
 * the current admissions batch from RegisterService and return an empty list when there is none.
 * The scope methods first narrow results to the signed-in user's organisations: they take the
 * first organisation linked to the user, list it with drilling enabled, and filter plans by the
 * returned organisation ids. selectMajorScope reuses selectPlanScope to get the plan ids before it
 * queries majors.
 */
package com.belvefen.module.selectInfo.web;

import com.belvefen.kduck.dao.ParamMap;
import com.belvefen.kduck.dao.query.QuerySupport;
import com.belvefen.kduck.module.organization.service.OrgUserService;
import com.belvefen.kduck.module.organization.service.Organization;
import com.belvefen.kduck.module.organization.service.OrganizationQuery;
import com.belvefen.kduck.module.organization.service.OrganizationService;
import com.belvefen.kduck.module.user.UserHolder;
import com.belvefen.kduck.module.user.service.User;
import com.belvefen.kduck.service.DefaultService;
import com.belvefen.kduck.service.ValueMap;
import com.belvefen.kduck.web.exception.JsonException;
import com.belvefen.module.CopyValueUtil;
import com.belvefen.module.admissionsbatch.query.AdmissionsBatchQuery;
import com.belvefen.module.admissionsbatch.service.AdmissionsBatch;
import com.belvefen.module.admissionsplan.query.AdmissionsPlanInfoQuery;
import com.belvefen.module.admissionsplan.service.AdmissionsPlan;
import com.belvefen.module.admissionsplanmajor.query.PlanMajorInfoQuery;
import com.belvefen.module.register.service.RegisterService;
import com.belvefen.module.selectInfo.web.json.pack1.SelectBatchResponse;
import com.belvefen.module.selectInfo.web.json.pack2.SelectPlanResponse;
import com.belvefen.module.selectInfo.web.json.pack3.SelectMajorResponse;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service
public class SelectInfoControllerProxyImpl extends DefaultService implements SelectInfoControllerProxy{

    @Autowired
    private RegisterService registerService;
    @Autowired
    private OrgUserService orgUserService;
    @Autowired
    private OrganizationService organizationService;

    /**
     * Filters batches by year, quarter, name and code, with the state condition always set to
     * AdmissionsBatch.STATE_CLOSE.
     */
    @Override
    public List<SelectBatchResponse> selectBatch(Integer year, String quarter, String batchName, String batchCode, List<Integer> states) throws JsonException {
        ValueMap vm = new ValueMap();
        vm.put("year",year);
        vm.put("quarter",quarter);
        vm.put("batchName",batchName);
        vm.put("batchCode",batchCode);
        vm.put("state",AdmissionsBatch.STATE_CLOSE);
        QuerySupport queryBean = super.getQuery(AdmissionsBatchQuery.class, vm);

        List<ValueMap> admissionsBatches = super.list(queryBean);

        return CopyValueUtil.copyList(SelectBatchResponse.class,admissionsBatches);
    }

    @Override
    public List<SelectPlanResponse> selectPlan(String batchId) throws JsonException {

       // A null or empty batchId falls back to the current batch. If there is no current batch,
       // the caller gets an empty list rather than a query with no batch filter.
       if(StringUtils.isEmpty(batchId)){
           AdmissionsBatch currentAdmissionsBatch = registerService.getCurrentAdmissionsBatch();
           if(currentAdmissionsBatch == null){
               return Collections.emptyList();
           }
           batchId = currentAdmissionsBatch.getBatchId();
       }
        QuerySupport query = super.getQuery(AdmissionsPlanInfoQuery.class, ParamMap.create("batchId",batchId).toMap());
        List<ValueMap> list = super.list(query);
        return CopyValueUtil.copyList(SelectPlanResponse.class, list);
    }

    @Override
    public List<SelectPlanResponse> selectPlanScope(String batchId) throws JsonException {
        // Unlike selectPlan, an empty batchId has no current-batch fallback here and gives an
        // empty list at once.
        if(StringUtils.isEmpty(batchId)){
            return Collections.emptyList();
        }
        User user = UserHolder.getUser();
        // Only the first organisation linked to the user is used as the root of the listing below.
        List<Organization> organizations = orgUserService.listByUserIds(new String[]{user.getUserId()});
        if(organizations == null || organizations.isEmpty()){
            return Collections.emptyList();
        }

        OrganizationQuery orgQuery = new OrganizationQuery();
        orgQuery.setIsDrill(true);
        // The listing is made with isDrill set, and the id of every organisation it returns
        // becomes part of the orgIds filter.
        List<Organization> orgs = organizationService.listOrganization(organizations.get(0).getOrgId(), orgQuery, null);
        if(orgs == null || orgs.isEmpty()){
            return Collections.emptyList();
        }
        // For example, if the listing returns organisations O1 and O2, orgIds is {"O1","O2"}. A
        // plan is returned only if its organisation is one of them, its batch matches and its
        // state is 1.
        String[] orgIds =orgs.stream().map(item -> item.getOrgId()).toArray(String[]::new);

        QuerySupport query = super.getQuery(AdmissionsPlanInfoQuery.class, ParamMap.create("batchId",batchId)
                .set("state",Integer.valueOf(1)).set("orgIds",orgIds).toMap());
        List<ValueMap> list = super.list(query);
        return CopyValueUtil.copyList(SelectPlanResponse.class, list);
    }

    @Override
    public List<SelectMajorResponse> selectMajorScope(String batchId, String planId) throws JsonException {
        if(StringUtils.isEmpty(batchId)){
            return Collections.emptyList();
        }
        // An explicit planId wins and skips the organisation scope entirely, going straight to
        // selectMajor.
        if(StringUtils.hasText(planId)){
            return selectMajor(planId);
        }

        // Without a planId, majors are limited to the plans selectPlanScope returns for this user
        // and batch.
        List<SelectPlanResponse> plans = selectPlanScope(batchId);
        if(plans == null || plans.isEmpty()) {
            return Collections.emptyList();
        }
        // For example, scoped plans P1 and P2 give planIds {"P1","P2"}, so the majors of both
        // plans come back from one query.
        String[] planIds =plans.stream().map(item -> item.getPlanId()).toArray(String[]::new);

        QuerySupport query = super.getQuery(PlanMajorInfoQuery.class, ParamMap.create("planIds",planIds).toMap());

        List<ValueMap> list = super.list(query);

        return CopyValueUtil.copyList(SelectMajorResponse.class, list);
    }

    @Override
    public List<SelectMajorResponse> selectMajor(String planId) throws JsonException {

        // There is no emptiness check on planId, so whatever value arrives is put into the query
        // parameters as is.
        QuerySupport query = super.getQuery(PlanMajorInfoQuery.class, ParamMap.create("planId",planId).toMap());

        List<ValueMap> list = super.list(query);

        return CopyValueUtil.copyList(SelectMajorResponse.class, list);
    }

    @Override
    public List<SelectMajorResponse> selectMajorAdmin(String planId) throws JsonException {

        // Combines three filters: the given planId, the current batch id, and the ids of the
        // organisations listed under the user's first organisation.
        User user = UserHolder.getUser();
        List<Organization> organizations = orgUserService.listByUserIds(new String[]{user.getUserId()});
        if(organizations == null || organizations.isEmpty()){
            return Collections.emptyList();
        }

        OrganizationQuery orgQuery = new OrganizationQuery();
        orgQuery.setIsDrill(true);
        List<Organization> orgs = organizationService.listOrganization(organizations.get(0).getOrgId(), orgQuery, null);

        String[] orgIds =orgs.stream().map(item -> item.getOrgId()).toArray(String[]::new);

         // The current batch is checked only after the organisation lookup, so that lookup runs
         // even when the result ends up empty. A batch that reports isEmpty is treated the same as
         // no batch.
         AdmissionsBatch currentAdmissionsBatch = registerService.getCurrentAdmissionsBatch();
        if(currentAdmissionsBatch == null || currentAdmissionsBatch.isEmpty()) {
            return Collections.emptyList();
        }
        Map<String,Object> map = new HashMap<>();
        map.put("planId", planId);
        map.put("batchId",currentAdmissionsBatch.getBatchId());
        map.put("orgIds", orgIds);
        QuerySupport query = super.getQuery(PlanMajorInfoQuery.class, map);

        List<ValueMap> list = super.list(query);

        return CopyValueUtil.copyList(SelectMajorResponse.class, list);
    }

    @Override
    public List<SelectMajorResponse> selectMajorByOrg() throws JsonException {

        User user = UserHolder.getUser();
        // The user's first organisation and the current batch together pick the plan whose majors
        // are returned.
        List<Organization> organizations = orgUserService.listByUserIds(new String[]{user.getUserId()});
        if(organizations == null || organizations.isEmpty()){
            return Collections.emptyList();
        }

        AdmissionsBatch currentAdmissionsBatch = registerService.getCurrentAdmissionsBatch();
        if(currentAdmissionsBatch == null){
            return Collections.emptyList();
        }

        ValueMap param=new ValueMap();
        param.put("orgId",organizations.get(0).getOrgId());
        param.put("batchId",currentAdmissionsBatch.getBatchId());
        // listForBean with AdmissionsPlan::new gives typed plans, so the planId of the first one
        // can be read directly.
        List<AdmissionsPlan> admissionsPlans = super.listForBean(super.getQuery(AdmissionsPlanInfoQuery.class, param), AdmissionsPlan::new);
        if(admissionsPlans == null || admissionsPlans.isEmpty()){
            return Collections.emptyList();
        }

        // When several plans match the organisation and batch, only the first returned plan's
        // majors are listed.
        QuerySupport query = super.getQuery(PlanMajorInfoQuery.class, ParamMap.create("planId",admissionsPlans.get(0).getPlanId()).toMap());

        List<ValueMap> list = super.list(query);

        return CopyValueUtil.copyList(SelectMajorResponse.class, list);
    }
}
