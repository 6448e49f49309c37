/*
 * Produces a zip of student photos named by ID-card number for the current admissions batch.
 * download sets the batch on the request bean, and listStudent queries that batch's rows within
 * the requesting user's organization tree. Each row that has both a head image and an ID-card
 * number is written as a png into a new temp folder. The pngs are zipped, deleted along with the
 * folder, and the zip is returned as a stream. addDownloadTask saves the task under a name built
 * from the current time and the batch name.
 */
package com.belvefen.module.downloadtask.download.impl;

import com.belvefen.kduck.module.file.service.FileService;
import com.belvefen.kduck.module.organization.service.OrgUserService;
import com.belvefen.kduck.module.organization.service.Organization;
import com.belvefen.kduck.module.organization.service.OrganizationQuery;
import com.belvefen.kduck.module.organization.service.OrganizationService;
import com.belvefen.kduck.service.DefaultService;
import com.belvefen.kduck.service.ValueMap;
import com.belvefen.module.MapToObject;
import com.belvefen.module.admissionsbatch.service.AdmissionsBatch;
import com.belvefen.module.downloadtask.download.DownloadBean;
import com.belvefen.module.downloadtask.download.DownloadService;
import com.belvefen.module.downloadtask.download.DownloadStudentBean;
import com.belvefen.module.downloadtask.service.DownloadTask;
import com.belvefen.module.downloadtask.service.DownloadTaskService;
import com.belvefen.module.register.service.RegisterService;
import com.belvefen.module.student.query.ListStudentIdtQuery;
import com.belvefen.module.utils.FileToZip;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service
public class DownloadIdCardStudentServiceImpl extends DefaultService implements DownloadService {

    /**
     * Compared exactly and case-sensitively by supports.
     */
    public static final String TYPE = "idCardStudent";

    @Autowired
    private DownloadTaskService taskService;
    @Autowired
    private OrgUserService orgUserService;
    @Autowired
    private RegisterService registerService;

    @Autowired
    private OrganizationService organizationService;

    @Value("${ouser.unZipPath}")
    private String unZipPath;

    @Autowired
    private FileService fileService;
    /**
     * One shared SimpleDateFormat; it is not thread-safe, so it is used only through formatNow().
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒");

    /**
     * The format has second precision, so calls within the same second return identical text. The
     * task name and the folder name come from separate calls.
     */
    private String formatNow() {
        synchronized (sdf) {
            return sdf.format(new Date());
        }
    }

    @Override
    public boolean supports(String downloadTaskType) {
        // A null type throws NullPointerException, since the argument is the receiver of equals.
        return downloadTaskType.equals(TYPE);
    }

    @Override
    public DownloadBean convert(Map<String, String[]> paramsMap) throws Exception {
        // The result must be a DownloadStudentBean, because download casts to that type.
        return (DownloadBean) MapToObject.mapToObject(paramsMap, DownloadStudentBean.class);

    }
    private List<ValueMap> listStudent(DownloadStudentBean studentBean) {
        // A user who belongs to no org gets no rows.
        List<Organization> organizations = orgUserService.listByUserIds(new String[]{studentBean.getUserId()});
        if (organizations.isEmpty()) {
            return Collections.emptyList();
        }
        OrganizationQuery orgQuery = new OrganizationQuery();
        orgQuery.setIsDrill(true);
        // Only the user's first organization is expanded; with drilling set, every organization
        // listed from it feeds the orgIds filter.
        List<Organization> orgs = organizationService.listOrganization(organizations.get(0).getOrgId(), orgQuery, null);
        String[] orgIds = orgs.stream().map(item -> {
            return item.getOrgId();
        }).toArray(String[]::new);

        // An empty or null batch id ends with no rows, after the organization lookups have already
        // run.
        if (StringUtils.isEmpty(studentBean.getBatchId())) {
            return Collections.emptyList();
        }
        String[] batchIds = new String[]{studentBean.getBatchId()};
        ValueMap param = new ValueMap();
        // orgIds and batchIds go in as String arrays, while the other keys take the bean values as
        // they are; ListStudentIdtQuery decides how each key filters.
        param.put("majorIds", studentBean.getMajorId());
        param.put("planIds", studentBean.getPlanId());
        param.put("name", studentBean.getName());
        param.put("cardType", studentBean.getCardType());
        param.put("idCard", studentBean.getIdCard());
        param.put("mobileNumber", studentBean.getMobileNumber());
        param.put("studentNum", studentBean.getStudentNum());
        param.put("orgIds", orgIds);
        param.put("batchIds", batchIds);
        List<ValueMap> list = super.list(super.getQuery(ListStudentIdtQuery.class, param));
        return list;
    }

    @Override
    public InputStream download(DownloadBean bean) throws Exception {
        // Casting fails with ClassCastException for other bean types; setBatchId then replaces any
        // batch id the request carried.
        DownloadStudentBean studentBean = (DownloadStudentBean) bean;
        AdmissionsBatch currentAdmissionsBatch = registerService.getCurrentAdmissionsBatch();
        // With no current admissions batch, nothing is written and the method returns null.
        if (currentAdmissionsBatch != null){
            studentBean.setBatchId(currentAdmissionsBatch.getBatchId());
            List<ValueMap> valueMaps = listStudent(studentBean);
            // A random part in the folder name keeps concurrent same-second requests apart.
            String path = System.getProperty("java.io.tmpdir") + "/" + formatNow() + "-" + UUID.randomUUID() + "-" + currentAdmissionsBatch.getBatchName()+"证件照（证件号）";
            File file = new File(path);
            file.mkdirs();
            List<File> srcFiles = new ArrayList<File>();
            valueMaps.stream().forEach(item -> {
                String headImg = item.getValueAsString("headImage");
                String idCard = item.getValueAsString("idCard");
                // Example: headImage h1 with idCard X9 yields X9.png, and rows lacking either
                // value are skipped. Two rows with the same idCard write one path, so the later
                // file replaces the earlier one.
                if (StringUtils.hasText(headImg) && StringUtils.hasText(idCard)) {
                    File f = new File(path + "/" + idCard + ".png");
                    OutputStream out = null;
                    try {
                        // Checked exceptions cannot escape the forEach lambda, so
                        // FileNotFoundException is rethrown unchecked. The file is listed only
                        // after the copy into it returns.
                        out = new FileOutputStream(f);
                        fileService.getOutputStream(headImg, out);
                        srcFiles.add(f);
                    } catch (FileNotFoundException e) {
                        throw new RuntimeException(e);
                    } finally {
                        // Closing in finally frees the handle on both success and failure, before
                        // the zip step reads the file.
                        if (out != null) {
                            try {
                                out.close();
                            } catch (IOException e) {
                                throw new RuntimeException(e);
                            }
                        }
                    }
                }


            });
            File zipFile = new File(path + ".zip");
            FileToZip.toZip(srcFiles,zipFile);
            // Each png is removed before the folder, because File.delete removes only an empty
            // directory.
            for (File src : srcFiles) {
                src.delete();
            }
            file.delete();
            return FileToZip.openDeletingOnClose(zipFile);
        }
        return null;
    }

    @Override
    public void addDownloadTask(DownloadTask task) {
        AdmissionsBatch currentAdmissionsBatch = registerService.getCurrentAdmissionsBatch();
        // Requires a current admissions batch, since its name is read directly; without one the
        // call throws before saving. Unlike the download folder name, this name has no UUID part.
        task.setDownloadTaskName(formatNow() + "-" + currentAdmissionsBatch.getBatchName()+"证件照（证件号）.zip");
        taskService.addDownloadTask(task);
    }

    @Override
    public void updateDownloadTask(DownloadTask task) {
        taskService.updateDownloadTask(task);
    }
}
