/*
 * Serves the registration-information screens of an admissions system. It lists current-batch and
 * closed-batch registrations for the organizations tied to the logged-in user, soft-deletes
 * registrations, starts imports, and streams a template, error files and PDFs. The list methods
 * share one path: resolve the user's first organization and the organizations listOrganization
 * returns for it, build a ValueMap of filters, query through the inherited DefaultService helpers,
 * then swap dictionary codes for labels. The roster export writes one landscape PDF per group into
 * a zip on the response. The form exports fill a classpath PDF template through PdfExports.getPdf.
 */
package com.belvefen.module.registerinfo.web;

import com.belvefen.kduck.cache.CacheHelper;
import com.belvefen.kduck.dao.ParamMap;
import com.belvefen.kduck.dao.definition.BeanDefDepository;
import com.belvefen.kduck.dao.definition.BeanEntityDef;
import com.belvefen.kduck.dao.sqlbuilder.ConditionBuilder;
import com.belvefen.kduck.dao.sqlbuilder.UpdateBuilder;
import com.belvefen.kduck.module.datadict.service.DictionaryItem;
import com.belvefen.kduck.module.datadict.service.DictionaryItemService;
import com.belvefen.kduck.module.organization.service.OrgUserService;
import com.belvefen.kduck.module.organization.service.Organization;
import com.belvefen.kduck.module.organization.service.OrganizationQuery;
import com.belvefen.kduck.module.organization.service.OrganizationService;
import com.belvefen.kduck.module.user.UserHolder;
import com.belvefen.kduck.module.user.service.User;
import com.belvefen.kduck.module.utils.excelutils.ExcelDownload;
import com.belvefen.kduck.module.utils.pdf.filed.BaseFiled;
import com.belvefen.kduck.module.utils.pdf.filed.FontSizeRole;
import com.belvefen.kduck.service.DefaultService;
import com.belvefen.kduck.service.Page;
import com.belvefen.kduck.service.ValueMap;
import com.belvefen.kduck.service.ValueMapList;
import com.belvefen.kduck.web.exception.JsonException;
import com.belvefen.module.CopyValueUtil;
import com.belvefen.module.admissionsbatch.query.AdmissionsBatchQuery;
import com.belvefen.module.admissionsbatch.service.AdmissionsBatch;
import com.belvefen.module.admissionsbatch.service.AdmissionsBatchService;
import com.belvefen.module.admissionsplan.service.AdmissionsPlan;
import com.belvefen.module.area.service.AreaLevelService;
import com.belvefen.module.importlog.service.ImportLog;
import com.belvefen.module.importlog.service.ImportLogService;
import com.belvefen.module.major.query.MajorQuery;
import com.belvefen.module.major.service.Major;
import com.belvefen.module.register.constant.RegisterConstant;
import com.belvefen.module.register.service.RegisterService;
import com.belvefen.module.registeraudit.query.StudentRegisterAuditQuery;
import com.belvefen.module.registeraudit.service.StudentRegister;
import com.belvefen.module.registeraudit.service.StudentRegisterAudit;
import com.belvefen.module.registerinfo.bean.PdfExports;
import com.belvefen.module.registerinfo.query.ListHistoryBatchQuery;
import com.belvefen.module.registerinfo.query.ListHistoryRegisterInfoQuery;
import com.belvefen.module.registerinfo.query.ListRegisterInfoQuery;
import com.belvefen.module.registerinfo.query.StudentRegistersQuery;
import com.belvefen.module.registerinfo.service.RegisterImportService;
import com.belvefen.module.registerinfo.web.json.pack1.ListRegisterInfoResponse;
import com.belvefen.module.registerinfo.web.json.pack10.ListHistoryBatchResponse;
import com.belvefen.module.registerinfo.web.json.pack2.ListPlanMajorInfoResponse;
import com.belvefen.module.registerinfo.web.json.pack3.DeleteResponse;
import com.belvefen.module.registerinfo.web.json.pack5.ImportRegisterInfoResponse;
import com.belvefen.module.registerinfo.web.json.pack6.ExportRosterResponse;
import com.belvefen.module.registerinfo.web.json.pack7.ExportRegisterResponse;
import com.belvefen.module.registerinfo.web.json.pack7.ExportRegisterResponses;
import com.belvefen.module.registerinfo.web.json.pack8.ListHistoryRegisterInfoResponse;
import com.belvefen.module.student.query.ListBatchQuery;
import com.belvefen.module.utils.DictUtil;
import com.belvefen.module.utils.ExcelUtils;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;
import org.springframework.web.multipart.MultipartFile;

/**
 * Spring service bean. The list, listForBean, getForBean, getQuery and executeUpdate calls below
 * all come from DefaultService; getQuery pairs a query class with the parameter map built in each
 * method.
 */
@Service
public class RegisterInfoControllerProxyImpl extends DefaultService implements RegisterInfoControllerProxy {

    @Autowired
    private RegisterImportService registerImportService;

    @Autowired
    private OrgUserService orgUserService;

    @Autowired
    private OrganizationService organizationService;

    /**
     * Supplies the entity definition of the k_student_register table, which delete turns into an
     * update statement.
     */
    @Autowired
    private BeanDefDepository depository;

    @Autowired
    private ImportLogService importLogService;

    @Autowired
    private RegisterService registerService;

    @Autowired
    private DictionaryItemService dictionaryItemService;

    @Autowired
    private AreaLevelService areaLevelService;

    @Autowired
    private AdmissionsBatchService admissionsbatchService;

    @Value("${kduck.importFile.expiredSeconds:3600}")
    private long expiredSeconds;

    /**
     * Storage mode handed to ExcelUtils.getFile when downloadError reads an error file; it is
     * "cache" when the property is not set.
     */
    @Value("${kduck.importFile.type:cache}")
    private String type;

    /**
     * Directory setting handed to ExcelUtils.getFile together with type; how it is used is decided
     * inside that utility.
     */
    @Value("${kduck.importFile.temporaryFilePath:}")
    private String temporaryFilePath;


    /**
     * Pages through the current batch's enabled, non-draft registrations visible to the user, then
     * turns dictionary codes into labels. When the user has no organization or there is no current
     * batch, it returns an empty list rather than null, so callers can iterate without a null
     * check.
     */
    @Override
    public List<ListRegisterInfoResponse> listRegisterInfo(String planId, String majorId, String registerWay, String name, String cardType, String idCard, String mobileNumber, List<String> registerState, Integer faceSignType, Page page) throws JsonException {
        User user = UserHolder.getUser();
        // Only the first organization returned for the user serves as the root, so a user linked
        // to several organizations is filtered by whichever one comes first.
        List<Organization> organizations = orgUserService.listByUserIds(new String[]{user.getUserId()});
        if(organizations == null || organizations.isEmpty()){
            return Collections.emptyList();
        }
        OrganizationQuery orgQuery = new OrganizationQuery();
        // With drill set, the ids of every organization listOrganization returns for the root go
        // into orgIds, which limits the query to those organizations.
        orgQuery.setIsDrill(true);
        List<Organization> orgs = organizationService.listOrganization(organizations.get(0).getOrgId(), orgQuery, null);
        String[] orgIds = orgs.stream().map(item -> item.getOrgId()).toArray(String[]::new);
        AdmissionsBatch currentAdmissionsBatch = registerService.getCurrentAdmissionsBatch();

        // isEmpty is checked as well as null, so a batch object that holds no values also counts
        // as having no current batch.
        if(currentAdmissionsBatch == null || currentAdmissionsBatch.isEmpty()){
            return Collections.emptyList();
        }

        ValueMap param = new ValueMap();
        param.put("batchId", currentAdmissionsBatch.getBatchId());
        param.put("planId", planId);
        param.put("majorId", majorId);
        param.put("registerWay", registerWay);
        param.put("name", name);
        param.put("cardType", cardType);
        param.put("idCard", idCard);
        param.put("mobileNumber", mobileNumber);
        param.put("faceSignType", faceSignType);
        param.put("orgIds", orgIds);
        // isEnable 1 hides rows that delete has switched to 0, and noRegisterState keeps drafts
        // out of the list.
        param.put("isEnable", 1);
        param.put("noRegisterState", "draft");
        // A null or empty state list becomes null rather than an empty array, so the query
        // receives no registerStates value at all; for example ["firstWait","firstReturn"] becomes
        // a two-element String array.
        param.put("registerStates", registerState != null && registerState.size()>0?
                registerState.stream().toArray(String[]::new):null);
        // The page object carries the paging window into super.list, so only the rows of the
        // requested page are translated below.
        ValueMapList list = super.list(getQuery(ListRegisterInfoQuery.class, param), page);

        List<ListRegisterInfoResponse> resultlist = new ArrayList<>();

        List<String> majorIds = new ArrayList<>();
        // Each map turns a stored code into its display label. A code that is missing from the map
        // yields null, and that null then replaces the code in the response.
        Map<String, String> genderMap = DictUtil.getDictDataItemMap("gender");
        Map<String, String> cardTypeMap = DictUtil.getDictDataItemMap("cardType");
        Map<String, String> gradationMap = DictUtil.getDictDataItemMap("gradation");
        list.stream().forEach(item -> majorIds.add(item.getValueAsString("majorId")));
        // Majors are queried with the same filter map as the registrations, and each row is
        // matched to a major in memory below by majorId.
        List<Major> majors = super.listForBean(getQuery(MajorQuery.class, param), Major::new);

        list.stream().forEach(item -> {
            // Linear search per row: 20 rows against 50 majors take up to 1000 comparisons. A row
            // with no matching major simply gets no collegeDepartmentName.
            Major major = majors.stream().filter(major1 -> major1.getMajorId().equals(item.getValueAsString("majorId"))).findFirst().orElse(null);
            if(major != null){
                // The department name is put into the row before copyBean, so the copy carries it
                // into the response bean.
                item.put("collegeDepartmentName", major.getCollegeDepartmentName());
            }

            // copyBean builds the response from the row's values. The gender, cardType and
            // gradation fields still hold raw codes at this point and are replaced by labels next.
            ListRegisterInfoResponse result = CopyValueUtil.copyBean(ListRegisterInfoResponse.class, item);

            // hasText skips null, empty and whitespace-only codes, which leaves those fields as
            // they came from the row.
            if(StringUtils.hasText(result.getGender())){
                result.setGender(genderMap.get(result.getGender()));
            }
            if(StringUtils.hasText(result.getCardType())){
                result.setCardType(cardTypeMap.get(result.getCardType()));
            }
            if(StringUtils.hasText(result.getGradation())){
                result.setGradation(gradationMap.get(result.getGradation()));
            }
            // Register way is mapped without a hasText check, so every row gets whatever
            // REGISTER_TYPE_MAP returns for its code.
            result.setRegisterWay(RegisterConstant.REGISTER_TYPE_MAP.get(result.getRegisterWay()));
            resultlist.add(result);
        });

        return resultlist;
    }

    /**
     * Returns null; callers receive no list from this method.
     */
    @Override
    public List<ListPlanMajorInfoResponse> listPlanMajorInfo() throws JsonException {
        return null;
    }

    /**
     * Soft delete: rows stay in k_student_register and only their enable flag changes to 0, which
     * the list queries filter out through isEnable 1.
     */
    @Override
    public DeleteResponse delete(List<String> registerIds) throws JsonException {

        BeanEntityDef studentDef = depository.getEntityDef("k_student_register");
        // One map holds both the id list bound by the IN condition below and the isEnable value 0
        // that the update writes.
        Map<String, Object> paramMap = ParamMap.create("registerId", registerIds).set("isEnable",0).toMap();
        UpdateBuilder updateBuilder = new UpdateBuilder(studentDef, paramMap);
        updateBuilder.where().and("REGISTER_ID",ConditionBuilder.ConditionType.IN,"registerId");
        super.executeUpdate(updateBuilder.build());

        // Returns null once the update has run; errors from executeUpdate propagate to the caller.
        return null;
    }

    /**
     * Streams the zipped import template from the classpath to the response as an attachment.
     */
    @Override
    public void downloadTemple(HttpServletRequest request, HttpServletResponse response) throws JsonException {
        // The template is looked up under /template at the classpath root. If it is absent,
        // getResourceAsStream gives null, the read below fails, and the catch turns this into the
        // same JsonException as any other read error.
        try (InputStream is = this.getClass().getResourceAsStream("/template/imp-registrationinformation.zip")){
            try(ServletOutputStream out = response.getOutputStream()){
                // The name is encoded to GB2312 bytes and those bytes are read back as ISO-8859-1,
                // so each byte travels as one header character that a client decoding GB2312 shows
                // as the original name.
                String fileName = new String("报名信息导入模板文件包.zip".getBytes("GB2312"), "ISO-8859-1");
                // reset clears any status, headers and buffered body set earlier, before the
                // attachment headers are written.
                response.reset();
                response.setHeader("Content-Disposition", "attachment;fileName=" + fileName);
                response.setContentType("application/octet-stream;charset=UTF-8");

                // Copies in 1024-byte chunks until read returns -1. A 2500-byte file takes three
                // writes: 1024, 1024 and 452 bytes.
                byte[] bs = new byte[1024];
                int len;
                while ((len = is.read(bs)) != -1) {
                    out.write(bs, 0, len);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Every failure reaches the client as one JsonException with a fixed message; the
            // stack trace goes only to standard error.
            throw new JsonException("文件读取失败");
        }
    }

    /**
     * Records an import log before the import runs, so the log's id can be returned as the
     * response token.
     */
    @Override
    public ImportRegisterInfoResponse importRegisterInfo(MultipartFile file, HttpServletRequest request, HttpServletResponse response) throws JsonException {
        ImportRegisterInfoResponse result = new ImportRegisterInfoResponse();

        ImportLog log = new ImportLog();
        log.setLogType("register");
        // The log starts in state "going". The import service receives this same log object, so
        // any later state it records lands on the log whose id is returned.
        log.setState("going");
        log.setFileName(file.getOriginalFilename());
        // The token is read from the log only after addLog has run on it.
        importLogService.addLog(log);
        result.setToken(log.getLogId());

        try {
            InputStream in = file.getInputStream();
            registerImportService.importRegisterInfo(in,log);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return result;
    }

    /**
     * Writes a zip of roster PDFs for the current batch: one PDF per combination of plan
     * organization name, gradation label and major name, each listing its registrations with their
     * audit flags. Returns null on every path. Output goes to the response, and nothing is written
     * when there is no current batch or the user has no organization.
     */
    @Override
    public ExportRosterResponse exportRoster(String planId, String majorId, String registerWay, String name, String cardType, String idCard, String mobileNumber, List<String> registerState, Integer faceSignType, HttpServletRequest request, HttpServletResponse response) throws JsonException {
        AdmissionsBatch currentAdmissionsBatch = registerService.getCurrentAdmissionsBatch();
        // Without a current batch the method returns before it touches the response.
        if(currentAdmissionsBatch == null || currentAdmissionsBatch.isEmpty()){
            return null;
        }

        String batchName = currentAdmissionsBatch.getBatchName();

        User user = UserHolder.getUser();
        List<Organization> organizations = orgUserService.listByUserIds(new String[]{user.getUserId()});
        if(organizations == null || organizations.isEmpty()){
            return null;
        }
        OrganizationQuery orgQuery = new OrganizationQuery();
        orgQuery.setIsDrill(true);
        List<Organization> orgs = organizationService.listOrganization(organizations.get(0).getOrgId(), orgQuery, null);
        String[] orgIds = orgs.stream().map(item -> item.getOrgId()).toArray(String[]::new);

        ValueMap param = new ValueMap();
        param.put("orgIds", orgIds);
        param.put("batchId", currentAdmissionsBatch.getBatchId());
        param.put("isEnable", 1);
        // The excluded states are fixed here: a registration is listed only if its state is none
        // of draft, firstWait, firstNoPass or firstReturn. They are passed under noRegisterStates,
        // a plural key distinct from the single noRegisterState used by listRegisterInfo.
        registerState = new ArrayList<>();
        registerState.add("draft");
        registerState.add("firstWait");
        registerState.add("firstNoPass");
        registerState.add("firstReturn");
        param.put("noRegisterStates", registerState);
        // Rows come back as StudentRegister beans. The grouping below also reads planOrgName and
        // majorName from each bean as extra values.
        List<StudentRegister> list = super.listForBean(getQuery(ListRegisterInfoQuery.class, param), StudentRegister::new);


        // Used inside the grouping key. A gradation code missing from the dictionary makes the
        // middle part the text null, as in "OrgA,null,Nursing", and that text then also shows in
        // the PDF header.
        Map<String, String> gradationMap = DictUtil.getDictDataItemMap("gradation");
        // The ids of all roster rows feed a single audit query, so audits are fetched in one call
        // rather than once per student.
        String[] registers = list.stream().map(r -> r.getRegisterId()).toArray(String[]::new);
        List<StudentRegisterAudit> studentRegisterAudits = super.listForBean(getQuery(StudentRegisterAuditQuery.class, ParamMap.create("registers", registers).toMap()), StudentRegisterAudit::new);
        // Indexes audits by registerId. When one register has two audits, the merge function keeps
        // the first one met, so a later audit never replaces it.
        Map<String, StudentRegisterAudit> auditMap = studentRegisterAudits.stream().collect(Collectors.toMap(s -> s.getRegisterId(), s -> s, (s1, s2) -> s1));
        //按照招生单位、层次、专业分组并转换name
        Map<String, List<StudentRegister>> map = list.stream().collect(Collectors.groupingBy(r -> r.getValueAsString("planOrgName")
                + "," + gradationMap.get(r.getGradation())
                + "," + r.getValueAsString("majorName")));

        try{
            response.setContentType("application/octet-stream");

            // The zip name is the batch name plus a fixed suffix. It is sent as UTF-8 bytes read
            // back as ISO8859-1, so each byte travels as one header character that a client
            // decoding UTF-8 shows as the original text.
            response.setHeader("Content-Disposition", "attachment;filename=" + new String((batchName + "初审通过花名册.zip").getBytes("utf-8"), "ISO8859-1"));
            // The zip stream wraps the response output, so each entry is written to the response
            // as its PDF is added.
            try (ZipOutputStream zipOutputStream = new ZipOutputStream(response.getOutputStream())) {
            Map<String, Organization> orgMap = new HashMap<>();

            // One pass per group key, such as "OrgA,Undergraduate,Nursing". Each pass writes a
            // complete PDF to a temporary file, copies it into the zip and deletes it.
            for (String key : map.keySet()) {
                // A fresh temporary directory per group keeps the PDFs of different groups from
                // colliding on disk.
                File tempDir = Files.createTempDirectory("roster").toFile();
                // Commas are stripped from the key for the file name. With batch "B1", the key
                // "OrgA,Undergraduate,Nursing" gives "B1OrgAUndergraduateNursing" followed by the
                // fixed suffix, and that name also becomes the zip entry name.
                File temp  = new File(tempDir, batchName + key.replace(",", "")+ "初审通过花名册.pdf");
                try (FileOutputStream tempOut = new FileOutputStream(temp)) {
                temp.createNewFile();

                Document document = new Document();
                // The rectangle takes A4's height as its width and A4's width as its height, which
                // gives a landscape page wide enough for nine columns.
                Rectangle pageSize = new Rectangle( PageSize.A4.getHeight() ,PageSize.A4.getWidth() );
                pageSize.rotate();
                document.setPageSize(pageSize);
                // The writer has to be bound to the document before open, and open has to come
                // before any add, because iText rejects content added to a document that is not
                // open.
                PdfWriter writer = PdfWriter.getInstance(document, tempOut);
                // Strict image sequence keeps images in the order they are added, instead of
                // letting text move ahead of them.
                writer.setStrictImageSequence(true);
                document.open();
                //添加标题
                BaseFont baseFont = BaseFont.createFont("STSong-Light", "UniGB-UCS2-H",BaseFont.NOT_EMBEDDED);
                Font titleFont = new Font(baseFont, 22, Font.BOLD);
                Paragraph title = new Paragraph("示范远程学院新生审核通过花名册",titleFont);
                title.setAlignment(Element.ALIGN_CENTER);
                document.add(title);

                //添加头部分组信息
                String[] info = key.split(",");
                // The header reads info[0], info[1] and info[2] from the key split on commas. This
                // matches the order in which the grouping key was built (organization, gradation,
                // major), so the two must change together.
                Font headStringFont = new Font(baseFont, 12);
                Chunk dw = new Chunk("招生单位 ：",headStringFont);
                Chunk dwm = new Chunk(info[0],headStringFont);
                dwm.setUnderline(0.2f, -2f); //0.2f 下划线高度，-2f 下划线的位置
                Chunk gz = new Chunk("（盖章）      招生批次：",headStringFont);
                Chunk pc = new Chunk(batchName,headStringFont);
                pc.setUnderline(0.2f, -2f); //0.2f 下划线高度，-2f 下划线的位置
                Chunk cc = new Chunk("                              层次：",headStringFont);
                Chunk ccm = new Chunk(info[1],headStringFont);
                ccm.setUnderline(0.2f, -2f); //0.2f 下划线高度，-2f 下划线的位置
                Chunk zy = new Chunk("    招生专业：",headStringFont);
                Chunk zym = new Chunk(info[2],headStringFont);
                zym.setUnderline(0.2f, -2f); //0.2f 下划线高度，-2f 下划线的位置
                Paragraph headString = new Paragraph();
                headString.setAlignment(Element.ALIGN_CENTER);
                // Spacing after the header leaves a 5-point gap before the table.
                headString.setSpacingAfter(5f);
                headString.add(dw);
                headString.add(dwm);
                headString.add(gz);
                headString.add(pc);
                headString.add(cc);
                headString.add(ccm);
                headString.add(zy);
                headString.add(zym);
                document.add(headString);


                //添加表格
                PdfPTable talbe = new PdfPTable(9);
                Rectangle rectangle1 = new Rectangle(PageSize.A4);
                // The nine widths sum to 580. setWidthPercentage uses them as relative column
                // widths and sets the table width to 580 of portrait A4's 595 points, about 97
                // percent of the available width. The ID number column gets 100/580 of the table.
                talbe.setWidthPercentage(new float[] { 40, 40,100, 120, 60, 60, 40, 80, 40 }, rectangle1);
                Font tableHeadFont = new Font(baseFont, 10.5f ,Font.BOLD);
                // The nine header cells must keep the same order as the body cells below, because
                // the table fills cells left to right and starts a new row after every ninth.
                addTable(talbe,tableHeadFont,"序号");
                addTable(talbe,tableHeadFont,"姓名");
                addTable(talbe,tableHeadFont,"身份证号");
                addTable(talbe,tableHeadFont,"前置学历毕业学校");
                addTable(talbe,tableHeadFont,"联系电话");
                addTable(talbe,tableHeadFont,"报名登记表");
                addTable(talbe,tableHeadFont,"是否在京");
                addTable(talbe,tableHeadFont,"前置学历是否合格");
                addTable(talbe,tableHeadFont,"审核人");

                Font tableBodyFont = new Font(baseFont, 10.5f);
                // Row numbers start at 1 in each group's PDF.
                int index = 1;
                // org is reset for each group and resolved from the first student whose plan leads
                // to an organization; it feeds the footer's officer name and phone.
                Organization org = null;
                for (StudentRegister bean : map.get(key)) {
                    //通过计划获取招生单位
                    if (org == null) {
                        // Looks up the plan in k_admissions_plan, then the plan's organization in
                        // k_organization. If the plan is missing, org stays null and the next
                        // student tries again.
                        if (orgMap.get(bean.getPlanId()) == null) {
                            AdmissionsPlan plan = super.getForBean("k_admissions_plan", bean.getPlanId(), AdmissionsPlan::new);
                            if (plan != null) {
                                org = super.getForBean("k_organization", plan.getOrgId(), Organization::new);
                            }
                        } else {
                            org = orgMap.get(bean.getPlanId());
                        }
                    }
                    // A student with no audit row gets "no" for all three flags and an empty
                    // reviewer cell.
                    StudentRegisterAudit audit = auditMap.get(bean.getRegisterId());
                    //序号
                    addTable(talbe,tableBodyFont,index + "");
                    //姓名
                    addTable(talbe, tableBodyFont, bean.getName());
                    //身份证号
                    addTable(talbe, tableBodyFont, bean.getIdCard());
                    //前置学历毕业学校
                    addTable(talbe, tableBodyFont, bean.getPreGraduateSchool());
                    //联系电话
                    addTable(talbe, tableBodyFont, bean.getMobileNumber());
                    //是否有报名登记表
                    if (audit != null && audit.getIsHaveRegister() != null && audit.getIsHaveRegister() == 1) {
                        // Each flag column prints the yes text only for the value 1; null, 0 or
                        // any other number prints the no text.
                        addTable(talbe, tableBodyFont, "是");
                    } else {
                        addTable(talbe, tableBodyFont, "否");
                    }
                    //是否在京
                    if (audit != null && audit.getIsInBeijing() != null && audit.getIsInBeijing() == 1) {
                        addTable(talbe, tableBodyFont, "是");
                    } else {
                        addTable(talbe, tableBodyFont, "否");
                    }
                    //前置学历是否合格
                    if (audit != null && audit.getIsQualifiedPreGraduate() != null && audit.getIsQualifiedPreGraduate() == 1) {
                        addTable(talbe, tableBodyFont, "是");
                    } else {
                        addTable(talbe, tableBodyFont, "否");
                    }
                    //审核人
                    if (audit != null) {
                        // The reviewer column shows the audit's first-audit user name.
                        addTable(talbe, tableBodyFont, audit.getFirstAuditUserName());
                    } else {
                        addTable(talbe, tableBodyFont, "");
                    }
                    index++;
                }
                // The table is added only after all rows are in, so iText lays it out as a whole
                // and carries it over pages as needed.
                document.add(talbe);

                //添加底部信息
                Chunk fzr = new Chunk("招生单位负责人：",headStringFont);
                // The officer name and phone fall back to empty text when no organization was
                // found for the group.
                Chunk fzrm = new Chunk(org==null?"":org.getAdmissionsOfficer(),headStringFont);
                Chunk hd = new Chunk("           联系电话：",headStringFont);
                Chunk dhm = new Chunk(org == null ? "" : org.getAdmissionsOfficerPhone(),headStringFont);
                Chunk rq = new Chunk("                                             报表日期：",headStringFont);
                // The report date is the current day in yyyy-MM-dd form, taken when each group's
                // PDF is written; a new formatter is made for each group.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Chunk rqm = new Chunk(sdf.format(new Date()),headStringFont);
                Paragraph footString = new Paragraph();
                footString.setAlignment(Element.ALIGN_CENTER);
                footString.add(fzr);
                footString.add(fzrm);
                footString.add(hd);
                footString.add(dhm);
                footString.add(rq);
                footString.add(rqm);

                document.add(footString);

                // Closing the document finishes the PDF in the temporary file. It has to happen
                // before compressFileToZipStream reads the file, or the zip entry would hold an
                // unfinished PDF.
                document.close();
                compressFileToZipStream(zipOutputStream, temp);
                } finally {
                // The finally block removes the file first and then its directory, whether or not
                // writing succeeded. The directory delete only works once the directory is empty,
                // hence the order.
                temp.delete();
                tempDir.delete();
                }
            }
            zipOutputStream.close();
            }
        }catch (Exception e){
            // Any failure, including one in a single group, ends the whole export with one
            // JsonException and a fixed message.
            e.printStackTrace();
            throw new JsonException("花名册导出失败");
        }

        // Returns null even on success; the client receives the zip through the response.
        return null;
    }

    /**
     * Appends one centred cell holding the text in the given font; the table puts it in the next
     * free column and wraps to a new row after the last column.
     */
    private void addTable(PdfPTable table,Font font,String name){
        PdfPCell cell = new PdfPCell(new Paragraph(name,font));
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        table.addCell(cell);
    }

    /**
     * Copies a file into the zip as one entry named after the file's own name, so the archive has
     * no folders. putNextEntry also closes any entry still open.
     */
    private void compressFileToZipStream(ZipOutputStream zipOutputStream, File file) {
        byte[] buf = new byte[1024];
        try (FileInputStream is = new FileInputStream(file)) {
            zipOutputStream.putNextEntry(new ZipEntry(file.getName()));
            int len;
            // The loop stops when read returns -1 at end of file; each pass writes exactly the
            // number of bytes just read.
            while ((len = is.read(buf)) > 0) {
                zipOutputStream.write(buf, 0, len);
            }
            zipOutputStream.closeEntry();
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
            // The IOException is rethrown unchecked, so the caller's catch-all turns it into its
            // own JsonException.
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Fills the registration-form PDF template with one student's data and major, then writes it
     * to the response as an attachment. registerId must match a registration, and its majorId must
     * match a major. Both lists are read with get(0), so an empty result throws
     * IndexOutOfBoundsException outside the try and never becomes the JsonException below.
     */
    @Override
    public  ExportRegisterResponse exportRegister(String registerId, HttpServletRequest request, HttpServletResponse response) throws JsonException {



        ValueMap param = new ValueMap();
        param.put("registerId",registerId);
        List<StudentRegister> registers = super.listForBean(getQuery(StudentRegistersQuery.class, param), StudentRegister::new);
        // When several rows match, only the first is used.
        StudentRegister register = registers.get(0);
        // majorId is added to the same param map, so the major query also receives registerId.
        param.put("majorId",registers.get(0).getMajorId());
        List<Major> majors = super.listForBean(getQuery(MajorQuery.class, param), Major::new);
        Major major = majors.get(0);

        //学生信息
        String name = register.getName();
        String gender = register.getGender();
        String  nationality = register.getNationality();
        Date  birthday = register.getBirthday();
        String   political = register.getPolitical();
        String  cardType = register.getCardType();
        String  idCard = register.getIdCard();
        Integer jobState = register.getJobState();
        String  bornPlace = register.getBornPlace();
        String  mobileNumber = register.getMobileNumber();
        String  postalAddress = register.getPostalAddress();
        String  zipCode = register.getZipCode();
        String  email = register.getEmail();
        String  headImage = register.getHeadImage();
        String  preGraduateGradation = register.getPreGraduateGradation();
        String  preGraduateSchool = register.getPreGraduateSchool();
        Date preGraduateSchoolTime = register.getPreGraduateSchoolTime();
        String preGraduateCert = register.getPreGraduateCert();

        //学校信息
        String majorGradation = major.getGradation();
        String majorName = major.getMajorName();

        // The template is looked up by name at the classpath root, and try-with-resources closes
        // it after filling.
        try (InputStream resourceAsStream = this.getClass().getClassLoader().getResourceAsStream("报名登记表.pdf");){
            // Each entry pairs a key with a BaseFiled holding the value, plus a date formatter or
            // a FontSizeRole for some keys; the whole map goes to PdfExports.getPdf.
            Map<String, BaseFiled> filedMap = new HashMap<>();
            filedMap.put("name",new BaseFiled(name));
            // Gender code "1" prints the male label; any other value, null included, prints the
            // female label.
            filedMap.put("gender",new BaseFiled(Objects.equals(gender,"1")?"男":"女"));

            // Scans the nation dictionary items. When no item code equals the stored code, the key
            // stays out of the map; when several match, the last one wins.
            List<DictionaryItem> nation = dictionaryItemService.listDictionaryItem(null,"nation",null,null,1,null);
            nation.forEach((dictionaryItem)-> {
                if(Objects.equals(nationality, dictionaryItem.getItemCode())){
                    filedMap.put("nationality",new BaseFiled(dictionaryItem.getItemName()));
                }
            });

            // Dates print as a four-digit year and two-digit month, each followed by its Chinese
            // marker; a null date gives null.
            Function<Date,String> dateFormatFunc = d -> {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月");
                return  d==null?null:   sdf.format(d);
            };
            filedMap.put("birthday",new BaseFiled(birthday,dateFormatFunc));

            // The political and cardType lookups follow the same rule: the key is set only on an
            // exact code match.
            List<DictionaryItem> p = dictionaryItemService.listDictionaryItem(null,"political",null,null,1,null);
            p.forEach((dictionaryItem)-> {
                if(Objects.equals(political, dictionaryItem.getItemCode())){
                    filedMap.put("political",new BaseFiled(dictionaryItem.getItemName()));

                }
            });
            List<DictionaryItem> ct = dictionaryItemService.listDictionaryItem(null,"cardType",null,null,1,null);
            ct.forEach((dictionaryItem)-> {
                if(Objects.equals(cardType, dictionaryItem.getItemCode())){
                    filedMap.put("cardType",new BaseFiled(dictionaryItem.getItemName()));
                }
            });
            filedMap.put("idCard",new BaseFiled(idCard));
            // jobState 1 ticks the first box and 2 ticks the second; null or any other value
            // leaves both empty. String.valueOf returns the chosen String unchanged.
            filedMap.put("jobState",new BaseFiled(String.valueOf(jobState==null?"":jobState==1?"√":"")));
            filedMap.put("jobState2",new BaseFiled(String.valueOf(jobState==null?"":jobState==2?"√":"")));


            // The birthplace code is resolved through areaLevelService to province and city names,
            // which are placed in front of the stored detail text.
            if(StringUtils.hasText(register.getBornPlaceCode())){
                ValueMap valueMap = new ValueMap();
                valueMap.put("cityCode",register.getBornPlaceCode());
                ValueMapList valueMaps = areaLevelService.cityList(valueMap);
                if (valueMaps != null && !valueMaps.isEmpty()) {
                    ValueMap value = valueMaps.get(0);

                    // Equal province and city names are written once; otherwise both are joined.
                    // Province "P" with city "P" gives "P", and province "P" with city "C" gives
                    // "PC". The detail text follows, so "PC" with detail "X" gives "PCX". When the
                    // code finds no rows, the stored text is used as it is.
                    String  str = value.getValueAsString("province").equals(value.getValueAsString("city"))? value.getValueAsString("city"):value.getValueAsString("province")+value.getValueAsString("city");
                    bornPlace = str+(bornPlace == null ? "" : bornPlace);
                 }
            }


            // The postal address uses the same rule with its own area code.
            if(StringUtils.hasText(register.getPostalAddressCode())){
                ValueMap valueMap = new ValueMap();
                valueMap.put("cityCode",register.getPostalAddressCode());
                ValueMapList valueMaps = areaLevelService.cityList(valueMap);
                if (valueMaps != null && !valueMaps.isEmpty()) {
                    ValueMap value = valueMaps.get(0);

                    String str = value.getValueAsString("province").equals(value.getValueAsString("city"))? value.getValueAsString("city"):value.getValueAsString("province")+value.getValueAsString("city");
                    postalAddress = str+(postalAddress == null ? "" : postalAddress);
                }
            }




            filedMap.put("bornPlace",new BaseFiled(bornPlace));
            filedMap.put("mobileNumber",new BaseFiled(mobileNumber));
            filedMap.put("postalAddress",new BaseFiled(postalAddress));
            filedMap.put("zipCode",new BaseFiled(zipCode));
            filedMap.put("email",new BaseFiled(email,new FontSizeRole(15,10)));
            filedMap.put("headImage",new BaseFiled(headImage));


            // The previous gradation is looked up in the preAcademicLevel dictionary with the same
            // exact-match rule.
            List<DictionaryItem> g = dictionaryItemService.listDictionaryItem(null,"preAcademicLevel",null,null,1,null);
            g.forEach((dictionaryItem)-> {
                if(Objects.equals(preGraduateGradation, dictionaryItem.getItemCode())){
                    filedMap.put("preGraduateGradation",new BaseFiled(dictionaryItem.getItemName(),new FontSizeRole(18,10)));
                }
            });


            filedMap.put("preGraduateSchool",new BaseFiled(preGraduateSchool));

            Function<Date,String> time = d -> {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月");
                return  d==null?null:   sdf.format(d);
            };
            filedMap.put("preGraduateSchoolTime",new BaseFiled(preGraduateSchoolTime,time));
            filedMap.put("preGraduateCert",new BaseFiled(preGraduateCert));

            // Major gradation code "5" ticks the majorGradation box and "6" ticks majorGradation3;
            // any other code leaves both empty.
            filedMap.put("majorGradation",new BaseFiled(Objects.equals(majorGradation,"5")? "√":""));
            filedMap.put("majorGradation3",new BaseFiled(Objects.equals(majorGradation,"6")? "√":""));

            filedMap.put("majorName",new BaseFiled(majorName));



            // getPdf returns the filled PDF in memory. ExcelDownload.setHeader then sets the
            // download headers for the given name before the bytes are written.
            ByteArrayOutputStream pdf = PdfExports.getPdf(resourceAsStream, filedMap);
            ExcelDownload.setHeader("报名登记表.pdf",response,request);
            InputStream inputStream = new ByteArrayInputStream(pdf.toByteArray());



            // The output stream is closed after the single write, so nothing can be added to the
            // response afterwards.
            response.getOutputStream().write(pdf.toByteArray());
            response.getOutputStream().close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw new JsonException("报名登记表导出失败");
        } catch (IOException e) {
            e.printStackTrace();
            throw new JsonException("报名登记表导出失败");
        } catch (Exception e) {
            e.printStackTrace();
            throw new JsonException("报名登记表导出失败");
        }
        // Returns null on success; the PDF travels in the response body.
        return null;
    }

    /**
     * Returns the same student and major fields as a response object instead of a PDF, without
     * translation: gender, nationality, political, cardType and gradation stay as stored codes,
     * and no area names are added to bornPlace or postalAddress. The same get(0) preconditions
     * apply as in exportRegister.
     */
    @Override
    public ExportRegisterResponses exportRegisters(String registerId, HttpServletRequest request, HttpServletResponse response) throws JsonException {



        ValueMap param = new ValueMap();
        param.put("registerId",registerId);
        List<StudentRegister> registers = super.listForBean(getQuery(StudentRegistersQuery.class, param), StudentRegister::new);
        StudentRegister register = registers.get(0);
        param.put("majorId",registers.get(0).getMajorId());
        List<Major> majors = super.listForBean(getQuery(MajorQuery.class, param), Major::new);
        Major major = majors.get(0);

        //学生信息
        String name = register.getName();
        String gender = register.getGender();
        String  nationality = register.getNationality();
        Date  birthday = register.getBirthday();
        String   political = register.getPolitical();
        String  cardType = register.getCardType();
        String  idCard = register.getIdCard();
        Integer jobState = register.getJobState();
        String  bornPlace = register.getBornPlace();
        String  mobileNumber = register.getMobileNumber();
        String  postalAddress = register.getPostalAddress();
        String  zipCode = register.getZipCode();
        String  email = register.getEmail();
        String  headImage = register.getHeadImage();
        // Unlike the PDF exports, this reads the register's gradation rather than
        // preGraduateGradation.
        String  gradation = register.getGradation();
        String  preGraduateSchool = register.getPreGraduateSchool();
        Date preGraduateSchoolTime = register.getPreGraduateSchoolTime();
        String preGraduateCert = register.getPreGraduateCert();

        //学校信息
        String majorGradation = major.getGradation();
        String majorName = major.getMajorName();

        // The constructor takes twenty values by position, so their order must match
        // ExportRegisterResponses exactly; swapping two Strings would still compile and would swap
        // the fields.
        ExportRegisterResponses exportRosterResponse = new ExportRegisterResponses(name,gender,nationality,birthday,political,cardType,idCard,jobState
        ,bornPlace,mobileNumber,postalAddress,zipCode,email,headImage,gradation,preGraduateSchool,preGraduateSchoolTime,preGraduateCert,majorGradation,majorName);
        return exportRosterResponse;
    }

    /**
     * Pages through registrations of closed batches that are visible to the user. A blank batchId,
     * no organization, or no closed batch matching batchId and batchCode all give an empty list.
     */
    @Override
    public List<ListHistoryRegisterInfoResponse> listHistoryRegisterInfo(String planId, String majorId, String registerWay, String name, String cardType, String idCard, String mobileNumber, List<String> registerState, Integer faceSignType, String batchId, String batchCode, Page page) throws JsonException {
        if(StringUtils.isEmpty(batchId)){
            return Collections.emptyList();
        }
        User user = UserHolder.getUser();
        List<Organization> organizations = orgUserService.listByUserIds(new String[]{user.getUserId()});
        if(organizations == null || organizations.isEmpty()){
            return Collections.emptyList();
        }
        OrganizationQuery orgQuery = new OrganizationQuery();
        orgQuery.setIsDrill(true);
        List<Organization> orgs = organizationService.listOrganization(organizations.get(0).getOrgId(), orgQuery, null);
        String[] orgIds = orgs.stream().map(item -> item.getOrgId()).toArray(String[]::new);
        // Only batches in the closed state qualify, so the id of a batch that is still open
        // returns nothing here.
        Integer[] state = {AdmissionsBatch.STATE_CLOSE};
        List<AdmissionsBatch> admissionsBatches = super.listForBean(getQuery(ListBatchQuery.class, ParamMap.create("batchId", batchId).set("state", state).set("batchCode",batchCode).toMap()), AdmissionsBatch::new);

        if(admissionsBatches == null || admissionsBatches.isEmpty()){
            return Collections.emptyList();
        }
        // The ids of the matching closed batches go into the query as batchIds, next to batchId.
        String[] batchids = admissionsBatches.stream().map(item-> item.getBatchId()).toArray(String[]::new);

        ValueMap param = new ValueMap();
        param.put("planId", planId);
        param.put("majorId", majorId);
        param.put("registerWay", registerWay);
        param.put("name", name);
        param.put("cardType", cardType);
        param.put("idCard", idCard);
        param.put("mobileNumber", mobileNumber);
        param.put("noRegisterState", "draft");
        param.put("faceSignType", faceSignType);
        param.put("isEnable", 1);
        param.put("batchId", batchId);
        param.put("batchIds", batchids);
        param.put("orgIds", orgIds);
        // Unlike listRegisterInfo, the state list is passed as given, so an empty list reaches the
        // query as an empty list rather than null.
        param.put("registerStates",registerState);
        Map<String, String> genderMap = DictUtil.getDictDataItemMap("gender");
        Map<String, String> cardTypeMap = DictUtil.getDictDataItemMap("cardType");
        Map<String, String> gradationMap = DictUtil.getDictDataItemMap("gradation");
        // The page object limits the rows fetched, so only the requested page is translated and
        // joined below.
        ValueMapList list = super.list(getQuery(ListHistoryRegisterInfoQuery.class, param), page);

        List<ListHistoryRegisterInfoResponse> resultlist = new ArrayList<>();

        List<String> batchIds = new ArrayList<>();
        List<String> majorIds = new ArrayList<>();

        // Translation matches listRegisterInfo: gender, cardType and gradation codes become
        // labels, missing codes become null, and register way is mapped for every row.
        list.stream().forEach(item -> {
            ListHistoryRegisterInfoResponse result = CopyValueUtil.copyBean(ListHistoryRegisterInfoResponse.class, item);
            if(StringUtils.hasText(result.getGender())){
                result.setGender(genderMap.get(result.getGender()));
            }
            if(StringUtils.hasText(result.getCardType())){
                result.setCardType(cardTypeMap.get(result.getCardType()));
            }
            if(StringUtils.hasText(result.getGradation())){
                result.setGradation(gradationMap.get(result.getGradation()));
            }
            result.setRegisterWay(RegisterConstant.REGISTER_TYPE_MAP.get(result.getRegisterWay()));

            batchIds.add(item.getValueAsString("batchId"));
            majorIds.add(item.getValueAsString("majorId"));
            resultlist.add(result);
        });

        // Batches and majors come from two queries built on the same param map and are joined to
        // the rows in memory by id below.
        List<AdmissionsBatch> batches = super.listForBean(getQuery(AdmissionsBatchQuery.class, param), AdmissionsBatch::new);
        List<Major> majors = super.listForBean(getQuery(MajorQuery.class, param), Major::new);

        resultlist.stream().forEach(item -> {
            // For each result, the first batch and the first major with an equal id supply the
            // names and the batch code; results without a match keep what copyBean gave them.
            AdmissionsBatch admissionsBatch = batches.stream().filter(batch -> batch.getBatchId().equals(item.getBatchId())).findFirst().orElse(null);
            if(admissionsBatch != null){
                item.setBatchName(admissionsBatch.getBatchName());
                item.setBatchCode(admissionsBatch.getBatchCode());
            }
            Major major = majors.stream().filter(major1 -> major1.getMajorId().equals(item.getMajorId())).findFirst().orElse(null);
            if(major != null){
                item.setMajorName(major.getMajorName());
                item.setCollegeDepartmentName(major.getCollegeDepartmentName());
            }
        });

        return resultlist;
    }

    /**
     * Lists batches in the closed state and copies each row into a response bean without
     * translation; no user or organization filter is applied.
     */
    @Override
    public List<ListHistoryBatchResponse> listHistoryBatch() throws JsonException {
        ValueMap param = new ValueMap();
        param.put("state", AdmissionsBatch.STATE_CLOSE);
        ValueMapList list = super.list(getQuery(ListHistoryBatchQuery.class,param));
        List<ListHistoryBatchResponse> resultlist = new ArrayList<>();
        list.stream().forEach(item -> {
            ListHistoryBatchResponse result = CopyValueUtil.copyBean(ListHistoryBatchResponse.class, item);
            resultlist.add(result);
        });
        return resultlist;
    }

    @Override
    public void downloadError(String token, HttpServletRequest request, HttpServletResponse response) throws JsonException {
        try {
            // The download name is read from the importRegisterInfoFile cache under the token. The
            // bytes come from ExcelUtils.getFile under the same token, using the configured type
            // and temporaryFilePath. importRegisterInfo returns the import log id as its token.
            ExcelDownload.setHeader(CacheHelper.getByCacheName("importRegisterInfoFile",token, String.class),response,request);
           response.getOutputStream().write(ExcelUtils.getFile("importRegisterInfo",token,type, temporaryFilePath));
        } catch (Exception e) {
           // Any exception from the two lookups or from the write ends in one JsonException with a
           // fixed message.
           e.printStackTrace();
           throw new JsonException("错误文件下载失败");
        }
    }

    /**
     * Builds the same filled registration form as the web exportRegister, but returns it as an
     * in-memory stream instead of writing to a response. A caught IOException returns null after
     * printing the trace; other exceptions propagate. The field mapping repeats the web version,
     * so a change to any form field needs the same change in both.
     */
    public InputStream exportRegister(String registerId) {
        ValueMap param = new ValueMap();
        param.put("registerId",registerId);
        List<StudentRegister> registers = super.listForBean(getQuery(StudentRegistersQuery.class, param), StudentRegister::new);
        // Like the web version, this reads get(0) without a check, so a registerId with no rows
        // throws IndexOutOfBoundsException.
        StudentRegister register = registers.get(0);
        param.put("majorId",registers.get(0).getMajorId());
        List<Major> majors = super.listForBean(getQuery(MajorQuery.class, param), Major::new);
        Major major = majors.get(0);

        //学生信息
        String name = register.getName();
        String gender = register.getGender();
        String  nationality = register.getNationality();
        Date  birthday = register.getBirthday();
        String   political = register.getPolitical();
        String  cardType = register.getCardType();
        String  idCard = register.getIdCard();
        Integer jobState = register.getJobState();
        String  bornPlace = register.getBornPlace();
        String  mobileNumber = register.getMobileNumber();
        String  postalAddress = register.getPostalAddress();
        String  zipCode = register.getZipCode();
        String  email = register.getEmail();
        String  headImage = register.getHeadImage();
        String  preGraduateGradation = register.getPreGraduateGradation();
        String  preGraduateSchool = register.getPreGraduateSchool();
        Date preGraduateSchoolTime = register.getPreGraduateSchoolTime();
        String preGraduateCert = register.getPreGraduateCert();

        //学校信息
        String majorGradation = major.getGradation();
        String majorName = major.getMajorName();

        try (InputStream resourceAsStream = this.getClass().getClassLoader().getResourceAsStream("报名登记表.pdf");){
            Map<String, BaseFiled> filedMap = new HashMap<>();
            filedMap.put("name",new BaseFiled(name));
            filedMap.put("gender",new BaseFiled(Objects.equals(gender,"1")?"男":"女"));

            List<DictionaryItem> nation = dictionaryItemService.listDictionaryItem(null,"nation",null,null,1,null);
            nation.forEach((dictionaryItem)-> {
                if(Objects.equals(nationality, dictionaryItem.getItemCode())){
                    filedMap.put("nationality",new BaseFiled(dictionaryItem.getItemName()));
                }
            });

            Function<Date,String> dateFormatFunc = d -> {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月");
                return  d==null?null:   sdf.format(d);
            };
            filedMap.put("birthday",new BaseFiled(birthday,dateFormatFunc));

            List<DictionaryItem> p = dictionaryItemService.listDictionaryItem(null,"political",null,null,1,null);
            p.forEach((dictionaryItem)-> {
                if(Objects.equals(political, dictionaryItem.getItemCode())){
                    filedMap.put("political",new BaseFiled(dictionaryItem.getItemName()));

                }
            });
            List<DictionaryItem> ct = dictionaryItemService.listDictionaryItem(null,"cardType",null,null,1,null);
            ct.forEach((dictionaryItem)-> {
                if(Objects.equals(cardType, dictionaryItem.getItemCode())){
                    filedMap.put("cardType",new BaseFiled(dictionaryItem.getItemName()));
                }
            });
            filedMap.put("idCard",new BaseFiled(idCard));
            filedMap.put("jobState",new BaseFiled(String.valueOf(jobState==null?"":jobState==1?"√":"")));
            filedMap.put("jobState2",new BaseFiled(String.valueOf(jobState==null?"":jobState==2?"√":"")));


            if(StringUtils.hasText(register.getBornPlaceCode())){
                ValueMap valueMap = new ValueMap();
                valueMap.put("cityCode",register.getBornPlaceCode());
                ValueMapList valueMaps = areaLevelService.cityList(valueMap);
                if (valueMaps != null && !valueMaps.isEmpty()) {
                    ValueMap value = valueMaps.get(0);

                    String  str = value.getValueAsString("province").equals(value.getValueAsString("city"))? value.getValueAsString("city"):value.getValueAsString("province")+value.getValueAsString("city");
                    bornPlace = str+(bornPlace == null ? "" : bornPlace);
                }
            }


            if(StringUtils.hasText(register.getPostalAddressCode())){
                ValueMap valueMap = new ValueMap();
                valueMap.put("cityCode",register.getPostalAddressCode());
                ValueMapList valueMaps = areaLevelService.cityList(valueMap);
                if (valueMaps != null && !valueMaps.isEmpty()) {
                    ValueMap value = valueMaps.get(0);

                    String str = value.getValueAsString("province").equals(value.getValueAsString("city"))? value.getValueAsString("city"):value.getValueAsString("province")+value.getValueAsString("city");
                    postalAddress = str+(postalAddress == null ? "" : postalAddress);
                }
            }




            filedMap.put("bornPlace",new BaseFiled(bornPlace));
            filedMap.put("mobileNumber",new BaseFiled(mobileNumber));
            filedMap.put("postalAddress",new BaseFiled(postalAddress));
            filedMap.put("zipCode",new BaseFiled(zipCode));
            filedMap.put("email",new BaseFiled(email,new FontSizeRole(15,10)));
            filedMap.put("headImage",new BaseFiled(headImage));


            List<DictionaryItem> g = dictionaryItemService.listDictionaryItem(null,"preAcademicLevel",null,null,1,null);
            g.forEach((dictionaryItem)-> {
                if(Objects.equals(preGraduateGradation, dictionaryItem.getItemCode())){
                    filedMap.put("preGraduateGradation",new BaseFiled(dictionaryItem.getItemName(),new FontSizeRole(18,10)));
                }
            });


            filedMap.put("preGraduateSchool",new BaseFiled(preGraduateSchool));

            Function<Date,String> time = d -> {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月");
                return  d==null?null:   sdf.format(d);
            };
            filedMap.put("preGraduateSchoolTime",new BaseFiled(preGraduateSchoolTime,time));
            filedMap.put("preGraduateCert",new BaseFiled(preGraduateCert));

            filedMap.put("majorGradation",new BaseFiled(Objects.equals(majorGradation,"5")? "√":""));
            filedMap.put("majorGradation3",new BaseFiled(Objects.equals(majorGradation,"6")? "√":""));

            filedMap.put("majorName",new BaseFiled(majorName));



            // The PDF bytes are copied into a ByteArrayInputStream, which needs no closing and
            // stays usable after try-with-resources closes the template stream.
            ByteArrayOutputStream pdf = PdfExports.getPdf(resourceAsStream, filedMap);
            InputStream inputStream = new ByteArrayInputStream(pdf.toByteArray());
            return inputStream;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // null comes back only after a caught IOException, so callers must check for it.
        return null;
    }
}
