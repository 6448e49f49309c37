/*
 * Builds the JSON responses for the student module's web layer by running named query classes
 * through the list, listForBean and getQuery helpers inherited from DefaultService. Each listing
 * runs a main query and copies every row into a response bean with CopyValueUtil. It gathers the
 * ids those rows refer to, runs one follow-up query per related kind, and joins the results back
 * onto the beans in memory by id. The two student listings keep only students inside the current
 * user's organization subtree and turn gender and card-type codes into dictionary labels. Apart
 * from the injected services, no state is kept between calls.
 */
package com.belvefen.module.student.web;

import com.belvefen.kduck.dao.ParamMap;
import com.belvefen.kduck.module.organization.service.OrgUserService;
import com.belvefen.kduck.module.organization.service.Organization;
import com.belvefen.kduck.module.organization.service.OrganizationQuery;
import com.belvefen.kduck.module.organization.service.OrganizationService;
import com.belvefen.kduck.module.user.UserHolder;
import com.belvefen.kduck.module.user.service.User;
import com.belvefen.kduck.service.DefaultService;
import com.belvefen.kduck.service.Page;
import com.belvefen.kduck.service.ValueMap;
import com.belvefen.kduck.service.ValueMapList;
import com.belvefen.kduck.web.exception.JsonException;
import com.belvefen.module.CopyValueUtil;
import com.belvefen.module.admissionsbatch.query.AdmissionsBatchQuery;
import com.belvefen.module.admissionsbatch.service.AdmissionsBatch;
import com.belvefen.module.admissionsplan.query.AdmissionsPlanInfoQuery;
import com.belvefen.module.admissionsplan.service.AdmissionsPlan;
import com.belvefen.module.admissionsplanmajor.service.AdmissionsPlanMajor;
import com.belvefen.module.classes.query.ListClassUserQuery;
import com.belvefen.module.classes.service.Class;
import com.belvefen.module.register.service.RegisterService;
import com.belvefen.module.student.query.ListBatchInfoQuery;
import com.belvefen.module.student.query.ListBatchQuery;
import com.belvefen.module.student.query.ListPlanMajorQuery;
import com.belvefen.module.student.query.ListStudentQuery;
import com.belvefen.module.student.service.Student;
import com.belvefen.module.student.service.StudentService;
import com.belvefen.module.student.web.json.pack1.ListBatchInfoResponse;
import com.belvefen.module.student.web.json.pack1.MajorsData;
import com.belvefen.module.student.web.json.pack1.PlansData;
import com.belvefen.module.student.web.json.pack2.ListStudentResponse;
import com.belvefen.module.student.web.json.pack3.ExportStudentByIdCardResponse;
import com.belvefen.module.student.web.json.pack4.ExportStudentExamineeNumResponse;
import com.belvefen.module.student.web.json.pack5.ListBatchResponse;
import com.belvefen.module.student.web.json.pack6.ListHistoryStudentResponse;
import com.belvefen.module.student.web.json.pack7.GetInfoResponse;
import com.belvefen.module.utils.DictUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * Spring service behind StudentControllerProxy; each method builds a ValueMap or ParamMap of
 * parameters and hands it with a query class to the inherited helpers.
 */
@Service
public class StudentControllerProxyImpl extends DefaultService implements StudentControllerProxy {

    /**
     * Supplies the current admissions batch, which listStudent uses when no batch id is given.
     */
    @Autowired
    private RegisterService registerService;
    @Autowired
    private StudentService studentService;
    /**
     * Maps a user id to the organizations that user belongs to; only the first one is used.
     */
    @Autowired
    private OrgUserService orgUserService;
    /**
     * Lists organizations under a given org id; the student listings call it with drilling turned
     * on.
     */
    @Autowired
    private OrganizationService organizationService;

    @Override
    public List<ListBatchInfoResponse> listBatchInfo() throws JsonException {
        // Only batches in the start, end or close state are listed.
        Integer[] state = new Integer[]{AdmissionsBatch.STATE_START,
                AdmissionsBatch.STATE_END,
                AdmissionsBatch.STATE_CLOSE};
        ValueMap param = new ValueMap();
        param.put("states", state);

        ValueMapList list = super.list(super.getQuery(ListBatchInfoQuery.class, param));
        List<ListBatchInfoResponse> resultlist = new ArrayList<>();
        List<String> batchIds = new ArrayList<>();
        list.stream().forEach(item -> {
            ListBatchInfoResponse result = CopyValueUtil.copyBean(ListBatchInfoResponse.class, item);
            // Batch ids are collected in the same pass and feed the single plan query below.
            batchIds.add(item.getValueAsString("batchId"));
            resultlist.add(result);
        });
        ValueMap paramids = new ValueMap();
        paramids.put("batchId", batchIds);
        List<String> planIds = new ArrayList<>();
        // Fetches the plans of every listed batch in one query, each carrying its batch id and an
        // orgName value.
        List<AdmissionsPlan> plans = super.listForBean(super.getQuery(AdmissionsPlanInfoQuery.class, paramids),AdmissionsPlan::new);
        resultlist.stream().forEach(item -> {
            List<PlansData> pd = new ArrayList<>();
            plans.stream().forEach(plan -> {
                if (plan.getBatchId().equals(item.getBatchId())) {
                    PlansData plansData = new PlansData();
                    plansData.setPlanId(plan.getPlanId());
                    plansData.setOrgName(plan.getValueAsString("orgName"));
                    pd.add(plansData);
                    // planIds collects only plans that matched a listed batch, so the major query
                    // below covers exactly the plans shown.
                    planIds.add(plan.getPlanId());
                }
            });
            // Every batch gets a plans list, which is empty when no plan matched.
            item.setPlans(pd);
        });
        ValueMap pids = new ValueMap();
        pids.put("planIds", planIds);
        // Fetches the majors of all collected plans in one query and matches them to plans by
        // planId.
        List<AdmissionsPlanMajor> majors = super.listForBean(super.getQuery(ListPlanMajorQuery.class, pids),AdmissionsPlanMajor::new);
        resultlist.stream().forEach(item -> {
            List<PlansData> pd = item.getPlans();
            pd.stream().forEach(plan -> {
                List<MajorsData> m = new ArrayList<>();
                majors.stream().forEach(major -> {
                    if (plan.getPlanId().equals(major.getPlanId())) {
                        MajorsData majorsData = new MajorsData();
                        majorsData.setMajorId(major.getMajorId());
                        majorsData.setMajorName(major.getValueAsString("majorName"));
                        m.add(majorsData);
                    }
                });
                // Every plan gets a majors list, which may be empty.
                plan.setMajors(m);
            });
        });
        return resultlist;
    }

    @Override
    public List<ListStudentResponse> listStudent(String majorId, String batchId, String planId, String name, String cardType, String idCard, String mobileNumber, String studentNum, Page page) throws JsonException {
        User user = UserHolder.getUser();
        // Only the first organization returned for the current user is used. If the user has no
        // organization, the list is empty.
        List<Organization> organizations = orgUserService.listByUserIds(new String[]{user.getUserId()});
        if(organizations == null || organizations.isEmpty()){
            return Collections.emptyList();
        }
        OrganizationQuery orgQuery = new OrganizationQuery();
        // With drilling on, the returned organizations form the tree under the user's first
        // organization, and their ids restrict which students match.
        orgQuery.setIsDrill(true);
        List<Organization> orgs = organizationService.listOrganization(organizations.get(0).getOrgId(), orgQuery, null);
        String[] orgIds = orgs.stream().map(item -> {
            return item.getOrgId();
        }).toArray(String[]::new);

        // A null or empty batchId falls back to the current admissions batch, which is looked up
        // only in that case.
        if (StringUtils.isEmpty(batchId)) {
            AdmissionsBatch currentAdmissionsBatch = registerService.getCurrentAdmissionsBatch();
            if (currentAdmissionsBatch == null) {
                return Collections.emptyList();
            }
            batchId = currentAdmissionsBatch.getBatchId();
        }

        ValueMap param = new ValueMap();
        // Each filter is stored exactly as received, null included, and each plural key such as
        // majorIds or planIds holds one value.
        param.put("majorIds", majorId);
        param.put("planIds", planId);
        param.put("name", name);
        param.put("cardType", cardType);
        param.put("idCard", idCard);
        param.put("mobileNumber", mobileNumber);
        param.put("studentNum", studentNum);
        param.put("orgIds", orgIds);
        // The single batch id is wrapped in a one-element array to fit the batchIds parameter.
        param.put("batchIds", new String[]{batchId});
        // Both dictionaries are loaded once per call and then reused for every row.
        Map<String, String> genderMap = DictUtil.getDictDataItemMap("gender");
        Map<String, String> cardTypeMap = DictUtil.getDictDataItemMap("cardType");

        // The page argument is passed through, so only that page of rows is returned.
        ValueMapList list = super.list(super.getQuery(ListStudentQuery.class, param), page);
        List<ListStudentResponse> resultlist = new ArrayList<>();
        List<String> batchIds = new ArrayList<>();
        Set<String> studentIds = new HashSet<>();
        list.stream().forEach(item -> {
            ListStudentResponse result = CopyValueUtil.copyBean(ListStudentResponse.class, item);
            // A non-blank code is replaced by its label, and a code missing from the map becomes
            // null. A blank value is left unchanged.
            if (StringUtils.hasText(result.getGender())) {
                result.setGender(genderMap.get(result.getGender()));
            }
            if (StringUtils.hasText(result.getCardType())) {
                result.setCardType(cardTypeMap.get(result.getCardType()));
            }


            // batchIds gets one entry per row, duplicates included, while the set keeps each
            // student id only once.
            batchIds.add(item.getValueAsString("batchId"));
            studentIds.add(item.getValueAsString("studentId"));
            resultlist.add(result);
        });
        // Returning here skips both follow-up queries when the page is empty.
        if(studentIds.isEmpty()){
            return Collections.emptyList();
        }
        ValueMap paramids = new ValueMap();
        paramids.put("batchIds", batchIds);
        List<AdmissionsBatch> batches = super.listForBean(super.getQuery(AdmissionsBatchQuery.class, paramids),AdmissionsBatch::new);

        // Fetches class membership rows for every student on the page in a single query keyed by
        // the studentIds array.
        List<Class> classes = super.listForBean(super.getQuery(ListClassUserQuery.class,ParamMap.create("studentIds",studentIds.stream().toArray(String[]::new)).toMap()),Class::new);

        resultlist.stream().forEach(item -> {
            // The first batch with an equal id supplies the name; a row with no matching batch
            // keeps its batchName unset.
            AdmissionsBatch admissionsBatch = batches.stream().filter(batch -> {
                return batch.getBatchId().equals(item.getBatchId());
            }).findFirst().orElse(null);
            if(admissionsBatch != null){
                item.setBatchName(admissionsBatch.getBatchName());
            }
            // The first class row whose studentId matches is used, so a student listed in several
            // classes shows only one class name.
            Class student = classes.stream().filter(c -> {
                return c.getValueAsString("studentId").equals(item.getStudentId());
            }).findFirst().orElse(null);
            if(student != null){
                item.setClassName(student.getClassName());
            }
        });
        return resultlist;
    }

    @Override
    public ExportStudentByIdCardResponse exportStudentByIdCard(String majorId, String batchId, String planId, String name, String cardType, String idCard, String mobileNumber, String studentNum, HttpServletRequest request, HttpServletResponse response) throws JsonException {
        return null;
    }

    @Override
    public ExportStudentExamineeNumResponse exportStudentExamineeNum(String majorId, String batchId, String planId, String name, String cardType, String idCard, String mobileNumber, String studentNum, HttpServletRequest request, HttpServletResponse response) throws JsonException {
        return null;
    }

    @Override
    public List<ListBatchResponse> listBatch() throws JsonException {
        ValueMap param = new ValueMap();
        Integer[] state = new Integer[]{AdmissionsBatch.STATE_START,
                AdmissionsBatch.STATE_END,
                AdmissionsBatch.STATE_CLOSE};
        param.put("state", state);

        ValueMapList list = super.list(super.getQuery(ListBatchQuery.class, param));
        List<ListBatchResponse> resultlist = new ArrayList<>();
        list.stream().forEach(item -> {
            ListBatchResponse result = CopyValueUtil.copyBean(ListBatchResponse.class, item);
            resultlist.add(result);
        });
        return resultlist;
    }

    @Override
    public List<ListHistoryStudentResponse> listHistoryStudent(String majorId, String batchId, String planId, String name, String cardType, String idCard, String mobileNumber, String studentNum, Page page) throws JsonException {
        User user = UserHolder.getUser();
        List<Organization> organizations = orgUserService.listByUserIds(new String[]{user.getUserId()});
        if(organizations == null || organizations.isEmpty()){
            return Collections.emptyList();
        }
        OrganizationQuery orgQuery = new OrganizationQuery();
        orgQuery.setIsDrill(true);
        List<Organization> orgs = organizationService.listOrganization(organizations.get(0).getOrgId(), orgQuery, null);
        String[] orgIds = orgs.stream().map(item -> {
            return item.getOrgId();
        }).toArray(String[]::new);

        // Only batches in the end or close state count as history.
        Integer[] state = new Integer[]{AdmissionsBatch.STATE_END,
                AdmissionsBatch.STATE_CLOSE};
        // batchId is passed as received, possibly null, together with the two states.
        List<AdmissionsBatch> admissionsBatches = super.listForBean(getQuery(ListBatchQuery.class,
                ParamMap.create("batchId", batchId).set("state", state).toMap()), AdmissionsBatch::new);
        // When no ended or closed batch qualifies, the student query is skipped and the empty list
        // at the end is returned.
        if((admissionsBatches != null && !admissionsBatches.isEmpty())){
            String[] batchids = admissionsBatches.stream().map(item -> {
                return item.getBatchId();
            }).toArray(String[]::new);
            ValueMap param = new ValueMap();
            param.put("majorIds", majorId);
            param.put("planIds", planId);
            param.put("name", name);
            param.put("cardType", cardType);
            param.put("idCard", idCard);
            param.put("mobileNumber", mobileNumber);
            param.put("studentNum", studentNum);
            param.put("orgIds", orgIds);
            // Every qualifying batch id is used here, not only the one passed in.
            param.put("batchIds", batchids);
            Map<String, String> genderMap = DictUtil.getDictDataItemMap("gender");
            Map<String, String> cardTypeMap = DictUtil.getDictDataItemMap("cardType");

            // Unlike listStudent, an empty page does not return early; the batch query below then
            // runs with an empty id list.
            ValueMapList list = super.list(super.getQuery(ListStudentQuery.class, param), page);
            List<ListHistoryStudentResponse> resultlist = new ArrayList<>();
            List<String> batchIds = new ArrayList<>();
            list.stream().forEach(item -> {
                ListHistoryStudentResponse result = CopyValueUtil.copyBean(ListHistoryStudentResponse.class, item);
                if (StringUtils.hasText(result.getGender())) {
                    result.setGender(genderMap.get(result.getGender()));
                }
                if (StringUtils.hasText(result.getCardType())) {
                    result.setCardType(cardTypeMap.get(result.getCardType()));
                }

                batchIds.add(item.getValueAsString("batchId"));
                resultlist.add(result);
            });
            ValueMap paramids = new ValueMap();
            paramids.put("batchIds", batchIds);
            // Loads the batches referenced by the page rows so their names can be copied onto the
            // beans.
            List<AdmissionsBatch> batches = super.listForBean(super.getQuery(AdmissionsBatchQuery.class, paramids),AdmissionsBatch::new);

            resultlist.stream().forEach(item -> {
                AdmissionsBatch admissionsBatch = batches.stream().filter(batch -> {
                    return batch.getBatchId().equals(item.getBatchId());
                }).findFirst().orElse(null);
                if(admissionsBatch != null){
                    item.setBatchName(admissionsBatch.getBatchName());
                }
            });

            return resultlist;
        }

        return Collections.emptyList();

    }

    @Override
    public GetInfoResponse getInfo(String studentId) throws JsonException {
        Student student = studentService.getStudent(studentId);
        GetInfoResponse result = CopyValueUtil.copyBean(GetInfoResponse.class, student);
        return result;
    }


}
