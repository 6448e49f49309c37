/*
 * Implements the student operations on top of the inherited DefaultService table calls, reading
 * register, batch, plan, major and class rows by table code or query class. getStudent loads one
 * row and swaps stored codes for dictionary labels and area names. generateStudent copies a
 * register row into the student table unless a student for it already exists. generateStudentNum
 * builds an ordered number under a lock and remembers the last number it handed out per prefix.
 * createAdmissionNotice reads a template image once, draws each register entry's details on it
 * through handleStuParameters and CreateImageUtil, uploads the result and records the new file id
 * on the register row.
 */
package com.belvefen.module.student.service.impl;

import com.belvefen.kduck.dao.ParamMap;
import com.belvefen.kduck.module.file.service.FileEntity;
import com.belvefen.kduck.module.file.service.FileService;
import com.belvefen.kduck.service.DefaultService;
import com.belvefen.kduck.service.ValueMap;
import com.belvefen.kduck.service.ValueMapList;
import com.belvefen.module.admissionsbatch.service.AdmissionsBatch;
import com.belvefen.module.admissionsplan.query.AdmissionsPlanInfoQuery;
import com.belvefen.module.admissionsplan.service.AdmissionsPlan;
import com.belvefen.module.area.service.AreaLevelService;
import com.belvefen.module.classes.query.ListClassUserQuery;
import com.belvefen.module.major.service.Major;
import com.belvefen.module.registeraudit.service.StudentRegister;
import com.belvefen.module.student.query.StudentNumQuery;
import com.belvefen.module.student.query.StudentQuery;
import com.belvefen.module.student.service.Student;
import com.belvefen.module.student.service.StudentService;
import com.belvefen.module.utils.CommonUtils;
import com.belvefen.module.utils.CreateImageUtil;
import com.belvefen.module.utils.DictUtil;
import com.belvefen.module.utils.StuParameters;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.stream.Collectors;

import javax.activation.MimetypesFileTypeMap;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service
public class StudentServiceImpl extends DefaultService implements StudentService {

    /**
     * Resolves area codes into province and city names for birthplace and postal address.
     */
    @Autowired
    private AreaLevelService areaLevelService;

    /**
     * Reads the notice template and stores each generated notice image.
     */
    @Autowired
    private FileService fileService;

    /**
     * Held for the whole of generateStudentNum. It also guards issuedStudentNums, a plain HashMap
     * that is touched only while this lock is held.
     */
    private Lock lock = new ReentrantLock();

    /**
     * The last student number handed out for each prefix. Callers store a number after the lock is
     * released, so the next number continues from this one until it is in the table.
     */
    private Map<String, String> issuedStudentNums = new HashMap<>();

    /**
     * Returns the row with display labels in place of codes, plus an extra className key, so the
     * stored codes are no longer in the returned object.
     */
    @Override
    public Student getStudent(String studentId) {
        Student student = super.getForBean(TABLE_CODE,studentId,Student::new);

        // All five dictionaries are loaded on every call, even when the matching field is empty.
        Map<String,String> genderMap = DictUtil.getDictDataItemMap("gender");
        Map<String,String> cardTypeMap = DictUtil.getDictDataItemMap("cardType");
        Map<String,String> gradationMap = DictUtil.getDictDataItemMap("gradation");
        Map<String,String> politicalMap = DictUtil.getDictDataItemMap("political");
        Map<String,String> learnTypeMap = DictUtil.getDictDataItemMap("learnType");

        // A code with no dictionary entry makes get return null, so the field is replaced with
        // null rather than kept. Empty or blank codes are left unchanged.
        if(StringUtils.hasText(student.getGender())){
            student.setGender(genderMap.get(student.getGender()));
        }
        if(StringUtils.hasText(student.getCardType())){
            student.setCardType(cardTypeMap.get(student.getCardType()));
        }
        if(StringUtils.hasText(student.getGradation())){
            student.setGradation(gradationMap.get(student.getGradation()));
        }
        if(StringUtils.hasText(student.getPolitical())){
            student.setPolitical(politicalMap.get(student.getPolitical()));
        }
        if(StringUtils.hasText(student.getLearnType())){
            student.setLearnType(learnTypeMap.get(student.getLearnType()));
        }

        // The result is province, city and the stored free text joined with no separator. For
        // example, a stored text of 'X Road' ends up after the province and city names.
        if(StringUtils.hasText(student.getBornPlaceCode())){
            ValueMap valueMap = new ValueMap();
            valueMap.put("cityCode",student.getBornPlaceCode());
            ValueMapList valueMaps = areaLevelService.cityList(valueMap);
            if(valueMaps != null && !valueMaps.isEmpty()){
                ValueMap bornPlace = valueMaps.get(0);
                // Only the first matching area row is used; a null stored text appends nothing.
                student.setBornPlace(bornPlace.getValueAsString("province")+bornPlace.getValueAsString("city")+(student.getBornPlace() != null ? student.getBornPlace() : ""));
            }
        }
        // Builds the postal address the same way as the birthplace, from its own code and stored
        // text.
        if(StringUtils.hasText(student.getPostalAddressCode())){
            ValueMap valueMap = new ValueMap();
            valueMap.put("cityCode",student.getPostalAddressCode());
            ValueMapList valueMaps = areaLevelService.cityList(valueMap);
            if(valueMaps != null && !valueMaps.isEmpty()){
                ValueMap postalAddress = valueMaps.get(0);
                student.setPostalAddress(postalAddress.getValueAsString("province")+postalAddress.getValueAsString("city")+(student.getPostalAddress() != null ? student.getPostalAddress() : ""));
            }
        }
        // Classes come from ListClassUserQuery filtered by this student id. Only the first row's
        // name is kept, and no className key is added when the list is empty.
        List<com.belvefen.module.classes.service.Class> classes = super.listForBean(getQuery(ListClassUserQuery.class, ParamMap.create("studentIds",studentId).toMap()), com.belvefen.module.classes.service.Class::new);
        if(classes != null && !classes.isEmpty()){
            student.put("className", classes.get(0).getClassName());
        }
        return student;
    }

    @Override
    public void generateStudent(String registerId) {
        // Looks for a student already created from this register id.
        List<ValueMap> list = super.list(getQuery(StudentQuery.class, ParamMap.create("registerId",registerId).toMap()));

        // Returning early keeps repeated calls for the same register id from adding a second
        // student.
        if(list != null && !list.isEmpty()){
            return;
        }
        ValueMap valueMap = super.get("k_student_register",registerId);
        // The register row itself becomes the new student row under the same keys, with only
        // lastModifyTime added before the insert.
        valueMap.setValue("lastModifyTime",new Date());
        super.add(TABLE_CODE,valueMap);
    }

    /**
     * Builds the next student number: two-digit year, gradation code, org code,
     * quarter flag, then a four-character sequence that continues from the latest existing number.
     */
    @Override
    public String generateStudentNum(String registerId) {
        // Serializes number generation in this process so two calls do not hand out the same
        // number; it does not guard other processes.
        lock.lock();
        try{
            ValueMap valueMap = super.get("k_student_register",registerId);
            // The batch supplies the year and the quarter flag. The plan, found through its info
            // query, supplies orgCode.
            AdmissionsBatch admissionsBatch = super.getForBean("k_admissions_batch", valueMap.getValueAsString(Student.BATCH_ID),AdmissionsBatch::new);

            AdmissionsPlan admissionsPlan = super.getForBean(getQuery(AdmissionsPlanInfoQuery.class,ParamMap.create("planId",valueMap.getValueAsString(Student.PLAN_ID)).toMap()),AdmissionsPlan::new);

            Integer year = admissionsBatch.getYear();
            String gradation = valueMap.getValueAsString(Student.GRADATION);
            // Maps the gradation to one character: 6 gives 7, 5 gives 1, and any other value,
            // including null, gives x.
            if("6".equals(gradation)){
                gradation = "7";
            }else if("5".equals(gradation)){
                gradation = "1";
            }else{
                gradation = "x";
            }
            // Worked example: year 2023, gradation 6, orgCode 105 and a non-Q batch give the
            // prefix 2371050.
            String studentNum = (year%100)+gradation+admissionsPlan.getValueAsString("orgCode");
            if("Q".equals(admissionsBatch.getQuarter())){
                studentNum += "Q";
            }else{
                studentNum += "0";
            }
            // Takes the studentNum of the row StudentNumQuery returns for this prefix as the
            // latest number to continue from.
            ValueMap studentNumMap = super.get(getQuery(StudentNumQuery.class,ParamMap.create("studentNum",studentNum).toMap()));
            String prefix = studentNum;
            String issued = issuedStudentNums.get(prefix);
            // A remembered number wins when the table has none or when it sorts after the table's
            // value, so numbers handed out but not yet saved are not issued again.
            if(issued != null && (null == studentNumMap || studentNumMap.getValueAsString("studentNum") == null
                    || issued.compareTo(studentNumMap.getValueAsString("studentNum")) > 0)){
                studentNumMap = new ValueMap();
                studentNumMap.setValue("studentNum", issued);
            }
            if(null != studentNumMap && studentNumMap.getValueAsString("studentNum") != null){
                String sn = studentNumMap.getValueAsString("studentNum");
                // The suffix is what remains once the prefix is removed; for example, 23710500042
                // gives 0042.
                String replace = sn.replace(studentNum, "");
                // Numeric suffixes below 9999 are incremented and zero-padded, so 0042 becomes
                // 0043. A suffix of 0999 also takes this branch and becomes 1000 before the 999
                // check is reached.
                if(org.apache.commons.lang3.StringUtils.isNumeric(replace) && Integer.parseInt(replace)<9999){
                    int r = Integer.parseInt(replace);
                    studentNum += String.format("%04d",r+1);
                }else if("9999".equals(replace)){
                    studentNum += "A000";
                }else if(replace.indexOf("999")>=0){
                    int i = CommonUtils.letterToNumber(replace.substring(0, 1));
                    String s = CommonUtils.numberToLetter(i+1);
                    studentNum += s+"000";
                }else{
                    int r = Integer.parseInt(replace.substring(1));
                    studentNum += replace.substring(0,1)+String.format("%03d",r+1);
                }
            }else{
                // With neither a stored nor a remembered number, the sequence starts at 0001.
                studentNum += "0001";
            }

            // Remembered whether or not the caller saves the number, so the next call for the same
            // prefix continues after it.
            issuedStudentNums.put(prefix, studentNum);
            return studentNum;
        }catch (Exception e){
            // Any exception thrown while building the number is rethrown unchecked with its cause.
            // issuedStudentNums is not updated on that path.
            throw new RuntimeException("生成学号失败",e);
        }finally {
            // Releasing in finally means a failed call does not leave later callers blocked on the
            // lock.
            lock.unlock();
        }
    }

    /**
     * 批量生产入学通知书
     * @param registerIds
     */
    @Override
    public void createAdmissionNotice(List<String> registerIds) {
        // A null or empty list returns before any dictionary or file is read.
        if(registerIds == null || registerIds.isEmpty()){
            return;
        }

        // The admissionNotice dictionary holds the template's file id under img. Every entry, img
        // included, is also turned into a drawn parameter whose prop value is the entry's value.
        Map<String, String> dictMap = DictUtil.getDictDataItemMap("admissionNotice");

        // The template's file entity is kept for its extension, which sets the image format of
        // every notice.
        FileEntity file = fileService.getFileEntity(dictMap.get("img"));

        ByteArrayOutputStream out = null;
        byte[] loadFile = null;
        // If reading the template fails the error is printed and no notice is created; the
        // payment that led here still completes.
        try {
            // The template bytes are read once here and reused for every register id in the list.
            out = new ByteArrayOutputStream();
            fileService.getOutputStream(dictMap.get("img"),out);
            loadFile = out.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }finally {
            try {
                if(out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Each register id is handled on its own. A failure is printed and the loop moves on, so
        // some rows may get a notice while others do not.
        for (String registerId:registerIds) {
            StudentRegister studentRegister = super.getForBean("k_student_register",registerId,StudentRegister::new);
            try {
                List<StuParameters> list = handleStuParameters(studentRegister,dictMap);
                // Parameters with no text are dropped. This removes the img entry, any key
                // handleStuParameters does not handle, and fields that are empty for this register
                // entry.
                list = list.stream().filter(item-> StringUtils.hasText(item.getParameterDefaultValue())).collect(Collectors.toList());
                // The extension minus its first character is passed as the output format; for
                // example, .png gives png.
                File tempFile = CreateImageUtil.createImage(loadFile,list,file.getFileExt().substring(1,file.getFileExt().length()));
                FileEntity fileEntity;
                // The temporary image is deleted after the upload whether or not the upload
                // succeeded. The stored name joins the register id, the notice label and the temp
                // file name, and the MIME type is guessed from that name.
                try (FileInputStream in = new FileInputStream(tempFile)) {
                    fileEntity = fileService.addFile(UUID.randomUUID().toString(), registerId + "_入学通知书_" + tempFile.getName(), null, new MimetypesFileTypeMap().getContentType(tempFile.getName()), tempFile.length(), in,false);
                } finally {
                    tempFile.delete();
                }
                // Only registerId and admissionNotice are set on this object before the update,
                // which points the register row at the new file id.
                StudentRegister update = new StudentRegister();
                update.setRegisterId(registerId);
                update.setAdmissionNotice(fileEntity.getFileId());
                super.update("k_student_register",update);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Builds the text parameters drawn onto the admission notice image, one per dictionary entry.
     * @param studentRegister
     * @param dictMap
     * @return {@link List< StuParameters >}
     */
    private List<StuParameters> handleStuParameters(StudentRegister studentRegister, Map<String, String> dictMap) {
        Map<String,String> genderMap = DictUtil.getDictDataItemMap("gender");
        Map<String,String> gradationMap = DictUtil.getDictDataItemMap("gradation");
        Map<String,String> nationMap = DictUtil.getDictDataItemMap("nation");
        List<StuParameters> list = new ArrayList<>();
        // One timestamp serves year, month and day so the three always agree. SimpleDateFormat
        // formats them in the JVM's default time zone.
        Date date = new Date();
        // Every dictionary entry adds a parameter, even when its key matches no case below. Those
        // parameters keep no default text and are dropped by the caller's filter.
        dictMap.forEach((key,value)->{
            StuParameters stuParameters = new StuParameters();
            stuParameters.setParameterPropValue(value);
            switch (key){
                case "studentNum":
                    stuParameters.setParameterDefaultValue(studentRegister.getStudentNum());
                    break;
                case "name":
                    stuParameters.setParameterDefaultValue(studentRegister.getName());
                    break;
                case "gender":
                    // Gender and gradation are shown as dictionary labels, and a missing label
                    // leaves the text null.
                    stuParameters.setParameterDefaultValue(genderMap.get(studentRegister.getGender()));
                    break;
                case "nationality":
                    // Nationality is shown as its nation dictionary label. Nothing is set when the
                    // code has no label.
                    String nation = nationMap.get(studentRegister.getNationality());
                    if(StringUtils.hasText(nation)){
                        // left-pad with spaces to a width of 5
                        for (int i = nation.length();i<5;i++){
                            nation = " "+nation;
                        }
                        // For example, a two-character label gets three leading spaces.
                        stuParameters.setParameterDefaultValue(nation);
                    }
                    break;
                case "idCard":
                    stuParameters.setParameterDefaultValue(studentRegister.getIdCard());
                    break;
                case "major":
                    // The major name is read from the major table by id. When there is no major
                    // row, no text is set.
                    Major major = super.getForBean("k_major", studentRegister.getMajorId(), Major::new);
                    if(major != null){
                        String majorName = major.getMajorName();
                        // left-pad with spaces to a width of 14
                        for(int i=majorName.length();i<14;i++){
                            majorName = " "+majorName;
                        }
                        // A name of 14 or more characters is used unchanged, while a 10-character
                        // name gets 4 leading spaces.
                        stuParameters.setParameterDefaultValue(majorName);
                    }
                    break;
                case "gradation":
                    stuParameters.setParameterDefaultValue(gradationMap.get(studentRegister.getGradation()));
                    break;
                case "year":
                    // The year is written with four digits; month and day are zero-padded to two,
                    // so month 3 is written 03.
                    stuParameters.setParameterDefaultValue(new SimpleDateFormat("yyyy").format(date));
                    break;
                case "month":
                    stuParameters.setParameterDefaultValue(new SimpleDateFormat("MM").format(date));
                    break;
                case "day":
                    stuParameters.setParameterDefaultValue(new SimpleDateFormat("dd").format(date));
                    break;
                default:
                    break;
            }
            // Added even when no default text was set; filtering happens in createAdmissionNotice.
            list.add(stuParameters);
        });
        return list;

    }

}
