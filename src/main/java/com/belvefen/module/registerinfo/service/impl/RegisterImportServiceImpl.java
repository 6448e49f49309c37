/*
 * Imports a zip of student registrations: the upload is unpacked into a fresh directory, the first
 * .xlsx found is read row by row, and each column is checked against dictionaries, area data, the
 * open admissions plans and majors, existing accounts and registrations, and the image files named
 * after the row's id card number. When every row passes, each StudentRegister has its images
 * stored, a user created or updated, and a register record, step row and state instance written.
 * When any cell fails, tips are added to the cells and the annotated workbook goes to the import
 * log and to cacheFile, and nothing is inserted. The ImportLog passed in is the only channel for
 * the outcome; its state moves through "exceptionError", "checkError", "importError" and "success"
 * and is saved at the end whatever happens. All inserts share one transaction and are undone back
 * to a savepoint if any step throws.
 */
package com.belvefen.module.registerinfo.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.belvefen.fsm.instance.StateInstanceService;
import com.belvefen.kduck.cache.CacheHelper;
import com.belvefen.kduck.dao.ParamMap;
import com.belvefen.kduck.dao.query.QuerySupport;
import com.belvefen.kduck.module.file.service.FileEntity;
import com.belvefen.kduck.module.file.service.FileService;
import com.belvefen.kduck.module.organization.service.OrganizationService;
import com.belvefen.kduck.module.utils.TimedFile;
import com.belvefen.kduck.module.user.query.UserQuery;
import com.belvefen.kduck.module.user.service.User;
import com.belvefen.kduck.module.user.service.UserService;
import com.belvefen.kduck.service.DefaultService;
import com.belvefen.kduck.service.ValueMapList;
import com.belvefen.module.admissionsbatch.service.AdmissionsBatch;
import com.belvefen.module.admissionsplan.query.AdmissionsPlanInfoQuery;
import com.belvefen.module.admissionsplan.service.AdmissionsPlan;
import com.belvefen.module.admissionsplanmajor.query.AdmissionsPlanMajorInfoQuery;
import com.belvefen.module.admissionsplanmajor.service.AdmissionsPlanMajor;
import com.belvefen.module.area.query.AreaLevelQuery;
import com.belvefen.module.area.service.AreaLevel;
import com.belvefen.module.importlog.service.ImportLog;
import com.belvefen.module.importlog.service.ImportLogService;
import com.belvefen.module.register.service.RegisterService;
import com.belvefen.module.registeraudit.query.StudentRegisterQuery;
import com.belvefen.module.registeraudit.service.StudentRegister;
import com.belvefen.module.registeraudit.service.StudentRegisterStep;
import com.belvefen.module.registerinfo.constant.ImportConstant;
import com.belvefen.module.registerinfo.service.ImgItem;
import com.belvefen.module.registerinfo.service.ImgSizeModel;
import com.belvefen.module.registerinfo.service.ImportResult;
import com.belvefen.module.registerinfo.service.RegisterImportService;
import com.belvefen.module.registerinfo.service.RowItem;
import com.belvefen.module.registerinfo.service.RowItemCheck;
import com.belvefen.module.utils.DictUtil;
import com.belvefen.module.utils.ExcelUtils;
import com.belvefen.module.utils.IdcardValidatorUtil;
import com.telrifen.ms.authentication.baseaccount.service.Account;
import com.telrifen.ms.authentication.baseaccount.service.AccountCredential;
import com.telrifen.ms.authentication.baseaccount.service.AccountCredentialService;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.activation.MimetypesFileTypeMap;
import javax.imageio.ImageIO;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;
import org.springframework.util.StringUtils;

@Service
public class RegisterImportServiceImpl extends DefaultService implements RegisterImportService {

    /**
     * Base directory for unpacked uploads; createTempDir appends "/" and the current time in
     * milliseconds.
     */
    @Value("${ouser.unZipPath}")
    private String unZipPath;

    /**
     * Lifetime of the cached annotated workbook, used for the cached file name, the cached bytes
     * and the disk file alike; 3600 if unset.
     */
    @Value("${kduck.importFile.expiredSeconds:3600}")
    private long expiredSeconds;

    /**
     * "disk" writes the annotated workbook under temporaryFilePath; any other value, including the
     * default "cache", keeps the bytes in CacheHelper.
     */
    @Value("${kduck.importFile.type:cache}")
    private String type;

    /**
     * Only read when type is "disk"; the file is written to this path plus the log id.
     */
    @Value("${kduck.importFile.temporaryFilePath:}")
    private String temporaryFilePath;

    @Autowired
    private RegisterService registerService;
    @Autowired
    private AccountCredentialService accountCredentialService;

    @Autowired
    private UserService userService;

    @Autowired
    private FileService fileService;

    /**
     * Receives the annotated workbook, exception details and the final log state.
     */
    @Autowired
    private ImportLogService importLogService;

    /**
     * Drives the "registrationStatus" state machine for each inserted register in
     * addStudentRegister.
     */
    @Autowired
    private StateInstanceService stateInstanceService;

    @Autowired
    private OrganizationService organizationService;

    /**
     * Runs asynchronously, so the caller gets no return value or exception; it learns the result
     * only through the log, which the finally block saves after success, validation failure or
     * rollback alike.
     */
    @Async
    @Transactional(rollbackFor = java.lang.Exception.class)
    public void importRegisterInfo(InputStream in, ImportLog log) {
        // Preset so that a throw before any later state is set leaves the log marked as an
        // exception; the state last set is the one handed to handleExceptionLog.
        log.setState("exceptionError");
        File filePath = null;
        // Taken before any insert, so rolling back to it in the catch undoes every register added
        // for earlier rows while keeping the transaction usable for the log update in finally.
        Object savePoint = TransactionAspectSupport.currentTransactionStatus().createSavepoint();
        try {
            filePath = createTempDir();
            unzipFile(in, filePath.getPath());
            File[] files = filePath.listFiles();
            ImportResult result = new ImportResult();
            boolean hasExcel = false;
            //只处理第一个excel文件
            for(File f : files){
                String extension = FilenameUtils.getExtension(f.getName());
                // The comparison ignores case, so "A.XLSX" is accepted, while an .xls file is
                // never picked.
                if("xlsx".equalsIgnoreCase(extension)){
                    result = handleImportList(f, filePath, log);
                    hasExcel = true;
                    break;
                }
            }
            // The exception is caught below, so its message becomes the log message.
            if(!hasExcel)throw new RuntimeException("zip包中没有excel文件");
            // A failed validation returns normally with success false; handleImportList has
            // already set "checkError" and stored the annotated file, so nothing is inserted here.
            if(result.isSuccess()){
                // Set before the inserts so that a failure inside add is recorded with this state
                // rather than "exceptionError".
                log.setState("importError");
                // Rows are added in sheet order; if one fails, the savepoint rollback also removes
                // all rows added before it.
                for(StudentRegister studentRegister : result.getList()){
                    add(studentRegister);
                }
                log.setState("success");
            }
        } catch (Exception e) {
            log.setMsg(e.getMessage());
            e.printStackTrace();
            // The exception is not rethrown, so the method ends normally and the log changes made
            // after this rollback are kept.
            TransactionAspectSupport.currentTransactionStatus().rollbackToSavepoint(savePoint);
            importLogService.handleExceptionLog(log, e);
        }finally {
            importLogService.updateLog(log);
            try {
                // The temporary directory is removed even after a failure; an IOException here is
                // rethrown and leaves the async method.
                FileUtils.deleteDirectory(filePath);
            } catch (IOException e) {
                throw new RuntimeException("删除临时文件出错", e);
            }
        }
    }

    /**
     * Creates a directory named after the current epoch milliseconds, e.g. unZipPath "/tmp/u" at
     * 1234567890123 ms gives "/tmp/u/1234567890123"; mkdirs runs only when the directory is
     * missing.
     */
    private File createTempDir() {
        Date date = new Date();
        String outPath = unZipPath;
        outPath += "/" + date.getTime();

        File dir = new File(outPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Entry names are decoded as GBK. Directory entries are skipped and each file is written under
     * its base name only, so "a/b/zjz-1.png" lands as tempPath/zjz-1.png, and two entries with the
     * same base name leave the later one on disk.
     */
    private void unzipFile(InputStream in, String tempPath) {
        try (ZipInputStream zin = new ZipInputStream(in, Charset.forName("GBK"));) {
            ZipEntry entry;
            while ((entry = zin.getNextEntry()) != null) {
                if (entry.isDirectory()) {
                } else {
                    String entryName = entry.getName();
                    FileOutputStream out = null;
                    try {
                        String filePath = tempPath + "/" + FilenameUtils.getName(entryName);
                        File f = new File(filePath);
                        // createNewFile does nothing if the file exists; the FileOutputStream then
                        // truncates it, so a repeated name is overwritten rather than appended.
                        f.createNewFile();
                        out = new FileOutputStream(f);
                        byte[] array = new byte[1024];
                        int num = -1;
                        // read returns -1 at the end of the current entry, so this loop copies
                        // exactly one entry in 1024-byte chunks.
                        while ((num = zin.read(array, 0, array.length)) > -1) {
                            out.write(array, 0, num);
                        }
                    } catch (IOException e) {
                        throw new RuntimeException("解压报错", e);
                    }finally {
                        // An IOException from this close is not caught by the inner catch and ends
                        // up as the outer "解压失败" exception.
                        if(out != null)out.close();
                    }
                }
                zin.closeEntry();
            }
        } catch (IOException e) {
            throw new RuntimeException("解压失败", e);
        }finally {
            // The caller's stream is closed here on every path, so it cannot be reused after
            // unzipFile.
            if(in != null){
                try {
                    in.close();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    /**
     * Reads the first sheet from row index 2 onward, since rows 0 and 1 are skipped. Each row
     * becomes a StudentRegister and each failing cell gets a tip, and every row is checked even
     * after a failure so that all errors are marked at once. Throws a RuntimeException when there
     * is no current batch or no active plan.
     */
    public ImportResult handleImportList(File file, File parentFile, ImportLog log){
        ImportResult result = new ImportResult();
        XSSFWorkbook workbook = null;
        ByteArrayOutputStream baos = null;
        try {
            workbook = new XSSFWorkbook(new FileInputStream(file));
            XSSFSheet sheet = workbook.getSheetAt(0);
            // Wrap-text style applied only to the remarks cell when it is overwritten with image
            // error messages, which can be long.
            XSSFCellStyle cellStyle = workbook.createCellStyle();
            cellStyle.setWrapText(true);
            // getLastRowNum is zero-based and inclusive, hence the <= in the row loop.
            int lastRowNum = sheet.getLastRowNum();

            //校验文件中是否有重复的手机号和身份证号
            Set<String> phones = new HashSet<>();
            // Both sets span the whole sheet, so the first occurrence of a mobile number or id
            // card is accepted and each later one in the file is flagged.
            Set<String> idCards = new HashSet<>();

            // Workbook-wide flag: any failing cell clears it, and a cleared flag means no row is
            // inserted.
            boolean isSuccess = true;

            List<StudentRegister> list = new ArrayList<>();
            AdmissionsBatch currentAdmissionsBatch = registerService.getCurrentAdmissionsBatch();

            //当前是否有进行的
            if (currentAdmissionsBatch != null) {
                //查询当前进行的招录计划
                QuerySupport query = getQuery(AdmissionsPlanInfoQuery.class, ParamMap.create("batchId", currentAdmissionsBatch.getBatchId()).set("state", 1).toMap());
                // Only plans with state 1 in the current batch are candidates for the orgCode
                // column.
                List<AdmissionsPlan> admissionsPlans = this.listForBean(query, AdmissionsPlan::new);
                if (!(admissionsPlans == null || admissionsPlans.isEmpty())) {
                    Map<String, AdmissionsPlan> planMap = new HashMap<>();
                    List<String> planIds = new ArrayList<>();
                    for (AdmissionsPlan admissionsPlan : admissionsPlans) {
                        // A single plan without an org code aborts the whole import before any row
                        // is read.
                        if (admissionsPlan.get("orgCode") == null) {
                            throw new RuntimeException("单位代码不存在：" + admissionsPlan.getPlanId());
                        }
                        // The map is keyed by org name, because the orgCode column holds a name
                        // that is swapped for the plan id below; if two plans share a name, the
                        // later one in the list is kept.
                        planMap.put(admissionsPlan.getValueAsString("orgName"), admissionsPlan);
                        planIds.add(admissionsPlan.getPlanId());
                    }

                    //由计划id查询对应的计划专业信息
                    List<AdmissionsPlanMajor> majors = this.listForBean(getQuery(AdmissionsPlanMajorInfoQuery.class, ParamMap.create("planIds", planIds).set("state", 1).toMap()), AdmissionsPlanMajor::new);
                    // Plans with no active majors have no entry here, so majorList stays null for
                    // their rows and the gradation and major checks are skipped.
                    Map<String, List<AdmissionsPlanMajor>> majorMap = majors.stream().collect(Collectors.groupingBy(item -> item.getPlanId()));

                    //获取字典数据值
                    Map<String, Map<String, String>> dictMap = getDictMap(new String[]{"cardType", "gradation", "learnType", "gender", "political", "nation", "preAcademicLevel"});
                    Map<String, String> jobStateMap = new HashMap<>();
                    jobStateMap.put("是", "1");
                    jobStateMap.put("否", "0");
                    dictMap.put("jobState",jobStateMap);
                    Map<String, String> preIdCardSameMap = new HashMap<>();
                    preIdCardSameMap.put("是", "1");
                    preIdCardSameMap.put("否", "0");
                    dictMap.put("preIdCardSame",preIdCardSameMap);

                    //获取地区数据
                    Map<String, Map<String, String>> cityInfo = getCityInfo();

                    // A preGraduateGradation value of "5" makes preGraduateMajor mandatory for
                    // that row; isCollege is reset at the start of each row.
                    String bkCode = "5";
                    boolean isCollege = false;
                    for (int i = 2; i <= lastRowNum; i++) {
                        StudentRegister sr = new StudentRegister();
                        isCollege = false;
                        // Batch and creator are set before the columns are read, because
                        // checkMobileInfo and checkIdCard filter by the row's batch id.
                        sr.setBatchId(currentAdmissionsBatch.getBatchId());
                        sr.setCreateUserId(log.getUserId());
                        XSSFRow row = sheet.getRow(i);
                        // A row that was never written has no name cell, so reading stops here.
                        if (row == null) {
                            break;
                        }

                        //是否校验手机号中
                        boolean isCheckMobile = true;

                        // Carries the province read in a province column to the code column that
                        // follows it; born and postal addresses share it, so each code column uses
                        // the province read last.
                        Map<String, String> provinceMap = null;
                        // majorList is set by orgCode and narrowed into admissionsPlanMajors by
                        // gradation for the majorName check, so these checks depend on ROW_ITEMS
                        // listing the columns in that order.
                        List<AdmissionsPlanMajor> majorList = null;
                        List<AdmissionsPlanMajor> admissionsPlanMajors = null;

                        boolean endFlag = false;
                        for (RowItem rowItem : ImportConstant.ROW_ITEMS) {
                            // Missing cells are created blank so that a tip can still be attached
                            // to them.
                            XSSFCell cell = row.getCell(rowItem.getColumn(), Row.MissingCellPolicy.CREATE_NULL_AS_BLANK);
                            Object value = ExcelUtils.getCellValue(cell);
                            //姓名为空视为读取结束
                            if ("name".equals(rowItem.getKey()) && StringUtils.isEmpty(value)) {
                                endFlag = true;
                                break;
                            }
                            // The remarks column is where image problems are reported; checkImg
                            // needs the id card already in sr. On an error the cell text is
                            // replaced and remarks is not stored, and with no error the remarks
                            // value is handled like any other column.
                            if ("remarks".equals(rowItem.getKey())) {
                                String s = checkImg(sr, parentFile.getPath());
                                if (StringUtils.hasText(s)) {
                                    cell.setCellValue(s);
                                    cell.setCellStyle(cellStyle);
                                    isSuccess = false;
                                    continue;
                                }
                            }
                            // A continue anywhere in this loop leaves the key out of sr and moves
                            // to the next column of the same row.
                            if (rowItem.isRequire() && StringUtils.isEmpty(value)) {
                                ExcelUtils.addTip(cell, "数据检查未通过，未填写内容。");
                                isSuccess = false;
                                continue;
                            }
                            //值校验
                            RowItemCheck rowItemCheck = rowItem.checkInfo(cell, dictMap);
                            if (!rowItemCheck.isSuccess()) {
                                ExcelUtils.addTip(cell, rowItemCheck.getMessage());
                                isSuccess = false;
                                continue;
                            } else {
                                value = rowItemCheck.getValue();
                                if ("preGraduateGradation".equals(rowItem.getKey()) && bkCode.equals(value)) {
                                    isCollege = true;
                                }
                                // Uses the converted value, so a blank major fails only when this
                                // row's preGraduateGradation was the bkCode value.
                                if (isCollege && "preGraduateMajor".equals(rowItem.getKey()) && (value == null || "".equals(value.toString()))) {
                                    isSuccess = false;
                                    ExcelUtils.addTip(cell, "数据检查未通过，未填写内容。");
                                    continue;
                                }
                                if ("bornPlaceProvince".equals(rowItem.getKey()) || "postalAddressProvince".equals(rowItem.getKey())) {
                                    provinceMap = cityInfo.get(value);
                                    if (provinceMap == null) {
                                        isSuccess = false;
                                        ExcelUtils.addTip(cell, "数据检查未通过，填写内容无效。");
                                        continue;
                                    }
                                } else if ("bornPlaceCode".equals(rowItem.getKey()) || "postalAddressCode".equals(rowItem.getKey())) {
                                    // With no valid province, the code column is skipped with no
                                    // tip of its own, since the province cell already carries one.
                                    if (provinceMap == null) {
                                        continue;
                                    }
                                    String city = provinceMap.get(value);
                                    if (city == null) {
                                        isSuccess = false;
                                        ExcelUtils.addTip(cell, "数据检查未通过，填写内容无效。");
                                        continue;
                                    }
                                    // The city name is stored as its code, e.g. city "C" with code
                                    // "X" in the chosen province puts "X" under bornPlaceCode.
                                    value = city;
                                }
                                //根据单位名，获取计划id
                                if ("orgCode".equals(rowItem.getKey())) {
                                    // The sheet holds the org name; it is replaced by the plan id,
                                    // so sr's orgCode ends up holding the plan id, and planId and
                                    // planOrgName are stored alongside.
                                    AdmissionsPlan admissionPlan = planMap.get(value);
                                    if (admissionPlan == null) {
                                        isSuccess = false;
                                        ExcelUtils.addTip(cell, "数据检查未通过，填写内容无效。");
                                        continue;
                                    } else {
                                        value = admissionPlan.getPlanId();
                                        sr.put("planId", admissionPlan.getPlanId());
                                        sr.put("planOrgName", admissionPlan.getValueAsString("orgName"));
                                        majorList = majorMap.get(admissionPlan.getPlanId());
                                    }
                                }

                                //根据层次筛选专业
                                if ("gradation".equals(rowItem.getKey())) {
                                    String v = value.toString();

                                    if (majorList != null) {
                                        // Keeps only the plan's majors whose gradation code equals
                                        // the row's code; an empty result means the plan offers no
                                        // major at that level.
                                        admissionsPlanMajors = majorList.stream().filter(m -> v.equals(m.get("gradation"))).collect(Collectors.toList());
                                        if (admissionsPlanMajors == null || admissionsPlanMajors.isEmpty()) {
                                            isSuccess = false;
                                            ExcelUtils.addTip(cell, "数据检查未通过，填写的层次与专业不匹配。");
                                            continue;
                                        }
                                    }
                                }
                                // The name must match one of the filtered majors exactly; its
                                // majorId is stored. With no filtered list the name is stored
                                // unchecked.
                                if ("majorName".equals(rowItem.getKey()) && admissionsPlanMajors != null && !admissionsPlanMajors.isEmpty()) {
                                    boolean isError = true;
                                    for (AdmissionsPlanMajor major : admissionsPlanMajors) {
                                        if (StringUtils.hasText(major.getValueAsString("majorName")) && major.getValueAsString("majorName").equals(value)) {
                                            isError = false;
                                            value = major.getValueAsString("majorName");
                                            sr.put("majorId", major.getMajorId());
                                            break;
                                        }
                                    }
                                    if (isError) {
                                        isSuccess = false;
                                        ExcelUtils.addTip(cell, "数据检查未通过，填写的专业无效。");
                                        continue;
                                    }
                                }

                                // Stored before the duplicate and format checks below, so a
                                // failing value still sits in sr; this is harmless because any
                                // failure blocks all inserts.
                                sr.put(rowItem.getKey(), value);
                                if ("mobileNumber".equals(rowItem.getKey())) {
                                    // Only the second and later occurrences fail; the first stays
                                    // in the set and is checked against the database.
                                    if (phones.contains(sr.getMobileNumber())) {
                                        ExcelUtils.addTip(cell, "数据检查未通过，手机号或身份证号在文件中重复。");
                                        isSuccess = false;
                                        isCheckMobile = false;
                                        continue;
                                    } else {
                                        phones.add(sr.getMobileNumber());
                                        if (isCheckMobile) {
                                            // Returns null unless mobile, id card and card type
                                            // are all set, so the result depends on which of those
                                            // columns came earlier.
                                            String s = checkMobileInfo(sr);
                                            if (s != null) {
                                                isSuccess = false;
                                                ExcelUtils.addTip(cell, s);
                                            }
                                        }
                                    }
                                } else if ("idCard".equals(rowItem.getKey())) {
                                    if (idCards.contains(sr.getIdCard())) {
                                        ExcelUtils.addTip(cell, "数据检查未通过，手机号或身份证号在文件中重复。");
                                        isSuccess = false;
                                        isCheckMobile = false;
                                        continue;
                                    } else {
                                        idCards.add(sr.getIdCard());
                                        // Format check runs only on the first occurrence; a
                                        // malformed number also suppresses the database lookups
                                        // later in the row.
                                        if(!IdcardValidatorUtil.isValidatedAllIdcard(sr.getIdCard())){
                                            ExcelUtils.addTip(cell, "数据检查未通过，身份证号码格式不正确。");
                                            isSuccess = false;
                                            isCheckMobile = false;
                                            continue;
                                        }
                                        if (isCheckMobile) {
                                            // Looks for an existing registration with this id card
                                            // in the same batch.
                                            String s = checkIdCard(sr);
                                            if (s != null) {
                                                isSuccess = false;
                                                ExcelUtils.addTip(cell, s);
                                            }
                                        }
                                    }
                                } else if ("email".equals(rowItem.getKey())) {
                                    boolean regular = ExcelUtils.isEmail(sr.getEmail());
                                    if (!regular) {
                                        ExcelUtils.addTip(cell, "数据检查未通过，邮箱地址格式不正确。");
                                        isSuccess = false;
                                        continue;
                                    }
                                }
                            }
                        }
                        // A row with an empty name is discarded and reading stops, even if more
                        // rows follow.
                        if (endFlag) {
                            break;
                        }
                        // Rows with errors are added too; the list is only used when the whole
                        // sheet passed.
                        list.add(sr);
                    }
                    result.setSuccess(isSuccess);
                    result.setList(list);
                    if (isSuccess) {
                        workbook.close();
                        return result;
                    } else {
                        //生成带注解的文件
                        baos = new ByteArrayOutputStream();
                        workbook.write(baos);
                        InputStream input = new ByteArrayInputStream(baos.toByteArray());
                        log.setState("checkError");
                        log.put("excelName", file.getName());
                        this.importLogService.handleInputStreamLog(log, input);
                        cacheFile(baos, log.getLogId(), file.getName());
                    }
                } else {
                    // Reached when the batch exists but has no plan with state 1.
                    throw new RuntimeException("当前没有进行中的计划");
                }
            }else {
                throw new RuntimeException("当前没有进行中的批次");
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }finally {
            if(baos != null){
                try {
                    baos.close();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
            if (workbook != null) {
                try {
                    workbook.close();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        // Reached only on the failure path, with success false and the rows read so far.
        return result;
    }

    /**
     * Keeps the annotated workbook for downloadError under the log id as token, in the cache or
     * on disk as kduck.importFile.type says.
     */
    private void cacheFile(ByteArrayOutputStream baos, String token, String fileName) throws IOException {
        // The file name is cached in both modes so downloadError can name the file; only the bytes
        // go to disk or cache.
        CacheHelper.put(ImportConstant.CACHE_FILE_NAME, token, fileName, expiredSeconds);
        if ("disk".equals(type)) {
            File f = TimedFile.getInstance().createFile(temporaryFilePath + File.separator + token, expiredSeconds);
            FileUtils.writeByteArrayToFile(f, baos.toByteArray());
        } else {
            CacheHelper.put(ImportConstant.CACHE_NAME, token, baos.toByteArray(), expiredSeconds);
        }
    }

    /**
     * Builds province → city → code from every AreaLevel row; a city name repeated within one
     * province keeps the code read last, e.g. rows (P, C, 01) then (P, C, 02) leave C → 02.
     */
    public Map<String, Map<String, String>> getCityInfo() {
        QuerySupport queryBean = getQuery(AreaLevelQuery.class, null);
        List<AreaLevel> areaLevels = this.listForBean(queryBean, AreaLevel::new);
        Map<String,Map<String,String>> result = new HashMap<>();
        for(AreaLevel areaLevel : areaLevels){
            Map<String, String> provinceMap = result.get(areaLevel.getProvince());
            if(provinceMap == null){
                provinceMap = new HashMap<>();
            }
            provinceMap.put(areaLevel.getCity(),areaLevel.getCityCode());
            result.put(areaLevel.getProvince(),provinceMap);
        }
        return result;
    }

    /**
     * One name-to-code map per dictionary key, keyed by the dictionary key.
     */
    public Map<String, Map<String, String>> getDictMap(String[] dictKeys) {
        Map<String, Map<String, String>> map = new HashMap<>();
        for (String dictKey : dictKeys) {
            Map<String, String> dictMap = DictUtil.getDictDataItemNameMap(dictKey);
            map.put(dictKey, dictMap);
        }
        return map;
    }

    /**
     * Returns an error message or null. With no account for the phone, the id card must not belong
     * to any user; with an account, its user's id number and type must match and it must have no
     * registration in this batch. Null is also returned when mobile, id card or card type is
     * missing.
     */
    public String checkMobileInfo(StudentRegister studentRegister) {
        if(!StringUtils.isEmpty(studentRegister.getMobileNumber()) && !StringUtils.isEmpty(studentRegister.getIdCard()) && !StringUtils.isEmpty(studentRegister.getCardType())){
            Account account = accountCredentialService.getAccountByName(studentRegister.getMobileNumber(), AccountCredential.CREDENTIALTYPE_PHONE);
            //若账号不存在，校验身份证是否被其他账号使用
            if (account == null) {
                QuerySupport uquery = super.getQuery(UserQuery.class, ParamMap.create("idCardNum", studentRegister.getIdCard()).set("idType", studentRegister.getCardType()).toMap());
                ValueMapList list = super.list(uquery);
                //存在证件号码已被其他手机号关联，不允许使用
                if (list != null && !list.isEmpty()) {
                    return "数据检查未通过，证件号码已被其他手机号绑定的账号使用。";
                }
                return null;
            }
            // A missing user skips the identity comparison and goes straight to the registration
            // check.
            User user = userService.getUser(account.getUserId());
            //手机号绑定的证件信息与填写的身份证信息不一致，不允许使用
            if (user != null && StringUtils.hasText(user.getIdCardNum())
                && (!user.getIdCardNum().equals(studentRegister.getIdCard()) || !studentRegister.getCardType().equals(user.getIdType()))) {
                return "数据检查未通过，证件类型和证件号码与手机号绑定的账号信息不一致。";
            }

            //校验手机号是否有报名信息
            String userId = account.getUserId();
            // Registrations in other batches do not block the import.
            QuerySupport query = super.getQuery(StudentRegisterQuery.class, ParamMap.create("userId", userId).set("batchId", studentRegister.getBatchId()).toMap());
            List<StudentRegister> studentRegisters = this.listForBean(query, StudentRegister::new);
            if (studentRegisters != null && !studentRegisters.isEmpty()) {
                return "数据检查未通过，手机号在当前批次已有报名信息。";
            }
            return null;
        } else {
            return null;
        }
    }

    /**
     * Null when the row has no id card; otherwise any registration with this number in the same
     * batch is an error.
     */
    public String checkIdCard(StudentRegister studentRegister) {
        if(StringUtils.isEmpty(studentRegister.getIdCard())){
            return null;
        } else {
            QuerySupport query = super.getQuery(StudentRegisterQuery.class, ParamMap.create("idCard", studentRegister.getIdCard()).set("batchId", studentRegister.getBatchId()).toMap());
            List<StudentRegister> studentRegisters = this.listForBean(query, StudentRegister::new);
            if (studentRegisters != null && !studentRegisters.isEmpty()) {
                return "数据检查未通过，身份证号已存在报名信息。";
            }
            return null;
        }
    }

    /**
     * Order matters: uploadImg replaces local paths with stored file ids before addUser copies
     * headImage, and addUser supplies the user id that addStudentRegister saves.
     */
    public void add(StudentRegister studentRegister) {
        uploadImg(studentRegister);
        String userId = addUser(studentRegister);
        studentRegister.setUserId(userId);
        addStudentRegister(studentRegister);
    }

    /**
     * Each image key that checkImg filled with a local path is stored through FileService and
     * replaced by the new file id; keys left empty are skipped.
     */
    public void uploadImg(StudentRegister studentRegister){
        for(ImgItem imgItem : getImgItems()){
            String imgUrl = studentRegister.getValueAsString(imgItem.getKey());
            if(StringUtils.isEmpty(imgUrl)){
                continue;
            }
            File file = new File(imgUrl);
            FileEntity fileEntity = null;
            FileInputStream in = null;
            try {
                in = new FileInputStream(file);
                // The content type is guessed from the file name by MimetypesFileTypeMap.
                fileEntity = fileService.addFile(UUID.randomUUID().toString(),file.getName(), null, new MimetypesFileTypeMap().getContentType(file.getName()), file.length(),in , false);
            } catch (FileNotFoundException e) {
                throw new RuntimeException(e);
            }finally {
                if(in != null){
                    try {
                        in.close();
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
            studentRegister.put(imgItem.getKey(), fileEntity.getFileId());
        }
    }

    /**
     * For each image item looks for prefix + idCard + ".png", then ".jpg", in the unpacked
     * directory, preferring .png when both exist; e.g. prefix "zjz-" and id card "X" looks for
     * "zjz-X.png". Returns the joined messages, "" when all pass, or null with no id card.
     */
    public String checkImg(StudentRegister sr, String parentPath){
        if(StringUtils.hasText(sr.getIdCard())) {
            List<String> errorMsg = new ArrayList<>();
            for(ImgItem imgItem : getImgItems()) {
                String prefix = imgItem.getPrefix();
                File file = new File(parentPath + "/" + prefix + sr.getIdCard() + ".png");
                File fileJpg = new File(parentPath + "/" + prefix + sr.getIdCard() + ".jpg");
                boolean fileExist = file.exists();
                if (!fileExist) {
                    if (fileJpg.exists()) {
                        fileExist = true;
                        file = fileJpg;
                    }
                }
                if (fileExist) {
                    // The path is recorded before the image checks, so a file that fails them is
                    // still recorded; the failure message stops the import.
                    sr.put(imgItem.getKey(), file.getPath());
                    BufferedImage sourceImg = null;
                    FileInputStream in = null;
                    try {
                        in = new FileInputStream(file);
                        sourceImg = ImageIO.read(in);
                        if (sourceImg == null) {
                            errorMsg.add("数据检查未通过，" + imgItem.getName() + "文件不符合要求，无法读取图片。");
                            // The finally block still closes the stream; an image ImageIO cannot
                            // read gets no size or dimension check.
                            continue;
                        }
                        int height = sourceImg.getHeight();
                        int width = sourceImg.getWidth();
                        long length = file.length();

                        boolean isError = false;
                        // Limits are in kilobytes: maxSize 200 fails files over 204800 bytes,
                        // minSize 20 fails files under 20480 bytes.
                        if((imgItem.getMaxSize() != null && length > imgItem.getMaxSize() * 1024) || (imgItem.getMinSize() != null && length < imgItem.getMinSize() * 1024)){
                            isError = true;
                            errorMsg.add(getSizeErrorMsg(imgItem));
                        }
                        // A size failure suppresses the dimension check, so one item adds at most
                        // one of the two messages.
                        if(!isError){
                            // Dimensions must match exactly, and are checked only when both width
                            // and height are configured.
                            if(imgItem.getWidth() != null && imgItem.getHeight() != null && (height != imgItem.getHeight() || width != imgItem.getWidth())){
                                errorMsg.add("数据检查未通过，" + imgItem.getName() + "文件不符合要求，要求尺寸为" + imgItem.getWidth() + "px*" + imgItem.getHeight() + "px。");
                            }
                        }
                    } catch (IOException e) {
                        throw new RuntimeException("图片读取失败: " + file.getName(),e);
                    }finally {
                        if(in != null){
                            try {
                                in.close();
                            } catch (IOException e) {
                                throw new RuntimeException(e);
                            }
                        }
                    }
                } else {
                    if(imgItem.isRequire()){
                        errorMsg.add("数据检查未通过，报名信息对应的报读材料文件不完整。");
                        // The first missing mandatory file stops the loop, so later items are
                        // neither checked nor recorded.
                        break;
                    } else if(sr.getPreIdCardSame() != null && sr.getPreIdCardSame() == 0 && "idCardChangeImage".equals(imgItem.getKey())){
                        errorMsg.add("数据检查未通过，报名信息对应的报读材料文件不完整。");
                        break;
                    } else if(sr.getBornPlaceCode() != null && !sr.getBornPlaceCode().startsWith("110") && "proofInBeijing".equals(imgItem.getKey())){
                        errorMsg.add("数据检查未通过，报名信息对应的报读材料文件不完整。");
                        break;
                    } else if(!"4".equals(sr.getGradation()) && "5".equals(sr.getGradation()) && "highestDiplomaImage".equals(imgItem.getKey())){
                        errorMsg.add("数据检查未通过，报名信息对应的报读材料文件不完整。");
                        break;
                    }
                }
            }
            // Messages are concatenated with no separator; an empty list yields "", which hasText
            // treats as no error.
            return org.apache.commons.lang3.StringUtils.join(errorMsg, "");
        } else {
            return null;
        }
    }

    /**
     * Picks the wording for whichever limits are set; returns null when neither is, which checkImg
     * never reaches because it calls this only after a limit is broken.
     */
    private String getSizeErrorMsg(ImgItem imgItem){
        if(imgItem.getMaxSize() != null && imgItem.getMinSize() == null){
            return "数据检查未通过，" + imgItem.getName() + "文件不符合要求，要求为大小不超过" + getShowSize(imgItem.getMaxSize()) + "。";
        } else if(imgItem.getMaxSize() != null && imgItem.getMinSize() != null){
            return "数据检查未通过，" + imgItem.getName() + "文件不符合要求，要求为大小不超过" + getShowSize(imgItem.getMaxSize()) + ",并且不低于" + getShowSize(imgItem.getMinSize()) + "。";
        } else if(imgItem.getMaxSize() == null && imgItem.getMinSize() != null){
            return "数据检查未通过，" + imgItem.getName() + "文件不符合要求，要求为大小不低于" + getShowSize(imgItem.getMinSize()) + "。";
        }
        return null;
    }

    /**
     * Converts kilobytes for display with integer division: 1536 shows "1m", 500 shows "500kb";
     * the caller passes only non-null sizes.
     */
    private String getShowSize(Integer size){
        if(size >= 1024){
            return size / 1024 + "m";
        }
        return size + "kb";
    }

    /**
     * An existing account for the phone keeps its user and only gets the row's id number and type
     * written to it; otherwise a new user is created with an account and its generated id is
     * returned.
     */
    public String addUser(StudentRegister studentRegister){
        String userId;
        Account account = accountCredentialService.getAccountByName(studentRegister.getMobileNumber(), AccountCredential.CREDENTIALTYPE_PHONE);
        if(account != null){
            User user = new User();
            user.setUserId(account.getUserId());
            user.setIdCardNum(studentRegister.getIdCard());
            user.setIdType(studentRegister.getCardType());
            userService.updateUser(user);
            userId = account.getUserId();
        } else {
            User user = new User();
            user.setUserName(studentRegister.getName());
            user.setHeadImg(studentRegister.getHeadImage());
            user.setPhone(studentRegister.getMobileNumber());
            user.setBirthday(studentRegister.getBirthday());
            // Only the gender code "1" (男) maps to 1. Every other value, including null, maps
            // to 2.
            user.setGender("1".equals(studentRegister.getGender())?1:2);
            user.setIdType(studentRegister.getCardType());
            user.setIdCardNum(studentRegister.getIdCard());
            user.setPolitical(studentRegister.getPolitical());
            user.setNationality(studentRegister.getNationality());
            user.setNation(studentRegister.getNationality());
            user.setNativePlace(studentRegister.getBornPlaceCode());
            userService.addUserAndAssignAccount(user);

            userId = user.getUserId();
        }

        return userId;
    }

    /**
     * Sets the fixed import values, inserts the register, adds a step row at step 1, then creates
     * the state instance before firing "submit", since the transition needs the instance to exist.
     */
    public void addStudentRegister(StudentRegister studentRegister) {
        studentRegister.setRegisterWay("jtbm");
        studentRegister.setRegisterState("firstWait");
        studentRegister.setIsEnable(1);
        studentRegister.setCreateTime(new Date());

        Object add = super.add("k_student_register", studentRegister);
        // The id returned by the insert is the business key for the step row and the state
        // machine.
        String id = add.toString();

        StudentRegisterStep step = new StudentRegisterStep();
        step.setRegisterId(id);
        step.setCurrentStep(1);
        super.add("k_student_register_step", step);

        //状态流转
        stateInstanceService.createStateInstanceByCode("registrationStatus", id);
        //以导入方式提交
        stateInstanceService.transitionStateByBusinessKey(id, "submit", ParamMap.create("isImport", true).toMap());

    }

    /**
     * Reads the "ImgSize" JSON from the "registerImgSize" dictionary into ImgSizeModel and builds
     * the eight image items in a fixed order, which is also the order checkImg checks them and
     * stops at; it is rebuilt on every call, once per row and once per insert.
     */
    public List<ImgItem> getImgItems(){
        Map<String, String> registerImgSize = DictUtil.getDictDataItemMap("registerImgSize");
        String imgSize = registerImgSize.get("ImgSize");
        ImgSizeModel imgSizeModel = JSONObject.parseObject(imgSize, ImgSizeModel.class);
        List<ImgItem> list = new ArrayList<>();
        list.add(new ImgItem("idCardHand", "scsfz-","手持身份证照片", imgSizeModel.getScsfz()));
        list.add(new ImgItem("idCardFace", "sfzzm-","身份证正面", imgSizeModel.getSfzzm()));
        list.add(new ImgItem("idCardBack", "sfzfm-","身份证反面", imgSizeModel.getSfzfm()));
        list.add(new ImgItem("headImage", "zjz-","证件照", imgSizeModel.getZjz()));
        list.add(new ImgItem("highestDiplomaImage", "zgxlbyz-","最高学历毕业证照片", imgSizeModel.getZgxlbyz()));
        list.add(new ImgItem("educationCopyImage", "xlzm-","教育部学历注册备案表或学历认证报告扫描件", imgSizeModel.getXlzm()));
        list.add(new ImgItem("proofInBeijing", "zjzm-","在京证明（社保卡、居住登记卡等照片）", imgSizeModel.getZjzm()));
        list.add(new ImgItem("idCardChangeImage", "sfzbgcl-","身份证变更材料（姓名变更或身份证号变更）", imgSizeModel.getSfzbgcl()));
        return list;
    }
}
