/*
 * Builds a zip of student photos named by exam number for the current admissions batch. download
 * writes the batch onto the request bean and calls listStudent, which keeps rows from
 * organizations under the requesting user's first organization. Each row that has both a head
 * image and an exam number is copied to a png in a fresh temp folder. The pngs are then zipped,
 * deleted along with their folder, and the zip is returned as a stream. addDownloadTask names the
 * task from the current time and the batch name.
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
public class DownloadExamineeStudentServiceImpl extends DefaultService implements DownloadService {

    /**
     * supports matches this exact, case-sensitive string.
     */
    public static final String TYPE = "examineeNumStudent";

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
     * SimpleDateFormat is not thread-safe, so this singleton bean only uses the shared instance
     * while holding its lock.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒");

    /**
     * download and addDownloadTask each call this, and each call reads a new Date, so the task
     * name and the temp folder name can carry different seconds.
     */
    private String formatNow() {
        synchronized (sdf) {
            return sdf.format(new Date());
        }
    }

    @Override
    public boolean supports(String downloadTaskType) {
        // The requested type is the receiver of equals, so a null type throws NullPointerException
        // rather than returning false.
        return downloadTaskType.equals(TYPE);
    }

    @Override
    public DownloadBean convert(Map<String, String[]> paramsMap) throws Exception {
        // download casts the bean back to DownloadStudentBean, so this method and download must
        // agree on that type.
        return (DownloadBean) MapToObject.mapToObject(paramsMap, DownloadStudentBean.class);

    }
    private List<ValueMap> listStudent(DownloadStudentBean studentBean) {
        // Takes the first org of the requesting user and drills down to all sub-orgs. A user with
        // no org gets an empty result.
        List<Organization> organizations = orgUserService.listByUserIds(new String[]{studentBean.getUserId()});
        if (organizations.isEmpty()) {
            return Collections.emptyList();
        }
        OrganizationQuery orgQuery = new OrganizationQuery();
        orgQuery.setIsDrill(true);
        List<Organization> orgs = organizationService.listOrganization(organizations.get(0).getOrgId(), orgQuery, null);
        String[] orgIds = orgs.stream().map(item -> {
            return item.getOrgId();
        }).toArray(String[]::new);

        // This check runs only after both organization lookups; an empty or null batch id yields
        // an empty list. In download the id comes from the current batch, so it is empty only if
        // that batch's id is.
        if (StringUtils.isEmpty(studentBean.getBatchId())) {
            return Collections.emptyList();
        }
        String[] batchIds = new String[]{studentBean.getBatchId()};
        ValueMap param = new ValueMap();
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
        // A bean of any other type fails here with ClassCastException. Any batch id the bean
        // already carried is overwritten by the current batch.
        DownloadStudentBean studentBean = (DownloadStudentBean) bean;
        AdmissionsBatch currentAdmissionsBatch = registerService.getCurrentAdmissionsBatch();
        // With no current admissions batch, no folder is made and null is returned instead of a
        // stream.
        if (currentAdmissionsBatch != null){
            studentBean.setBatchId(currentAdmissionsBatch.getBatchId());
            List<ValueMap> valueMaps = listStudent(studentBean);
            // The timestamp plus a random suffix keeps folder and zip names distinct, even for two
            // requests in the same second for the same batch.
            String path = System.getProperty("java.io.tmpdir") + "/" + formatNow() + "-" + currentAdmissionsBatch.getBatchName()+"证件照（考试号）" + "-" + UUID.randomUUID();
            File file = new File(path);
            file.mkdirs();
            List<File> srcFiles = new ArrayList<File>();
            // Example: a row with headImage h1 and examineeNum E01 becomes E01.png, and a row
            // missing either value is skipped. Two rows sharing E01 write the same path, so the
            // later file replaces the earlier one and the path is listed twice.
            valueMaps.stream().forEach(item -> {
                String headImg = item.getValueAsString("headImage");
                String examineeNum = item.getValueAsString("examineeNum");
                if (StringUtils.hasText(headImg) && StringUtils.hasText(examineeNum)) {
                    File f = new File(path + "/" + examineeNum + ".png");
                    OutputStream out = null;
                    try {
                        // A forEach lambda cannot throw checked exceptions, so
                        // FileNotFoundException is wrapped. The file joins srcFiles only after the
                        // copy returns, so a failed copy adds nothing.
                        out = new FileOutputStream(f);
                        fileService.getOutputStream(headImg, out);
                        srcFiles.add(f);
                    } catch (FileNotFoundException e) {
                        throw new RuntimeException(e);
                    } finally {
                        // Closing in finally releases the handle even when the copy throws, and it
                        // finishes the png before the zip step reads it.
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
            // The pngs are deleted first because File.delete removes a directory only when it is
            // empty.
            srcFiles.forEach(File::delete);
            file.delete();
            return FileToZip.openDeletingOnClose(zipFile);
        }
        return null;
    }

    @Override
    public void addDownloadTask(DownloadTask task) {
         AdmissionsBatch currentAdmissionsBatch = registerService.getCurrentAdmissionsBatch();
        // Needs a current admissions batch, since its name is read directly; without one this
        // throws before the task is saved.
        task.setDownloadTaskName(formatNow() + "-" + currentAdmissionsBatch.getBatchName()+"证件照（考试号）.zip");
        taskService.addDownloadTask(task);
    }

    @Override
    public void updateDownloadTask(DownloadTask task) {
        taskService.updateDownloadTask(task);
    }
}
