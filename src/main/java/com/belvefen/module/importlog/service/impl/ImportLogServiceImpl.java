/*
 * Stores import-log rows and attaches error files to them. addLog stamps the current user, that
 * user's first organization and the time, then inserts the row and writes the returned id back.
 * The two handle methods store a file and put its id or a failure message into the log object.
 * They do not save the log, so those changes reach the table only through a later add or update.
 */
package com.belvefen.module.importlog.service.impl;

import com.belvefen.kduck.module.file.service.FileEntity;
import com.belvefen.kduck.module.file.service.FileService;
import com.belvefen.kduck.module.organization.service.OrgUserService;
import com.belvefen.kduck.module.organization.service.Organization;
import com.belvefen.kduck.module.user.UserHolder;
import com.belvefen.kduck.service.DefaultService;
import com.belvefen.module.importlog.service.ImportLog;
import com.belvefen.module.importlog.service.ImportLogService;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * <pre>
 * 模块名称：导入日志Service实现类
 * 功能说明：
 * </pre>
 */
@Service
public class ImportLogServiceImpl extends DefaultService implements ImportLogService {

    /**
     * Directory where the temporary stack-trace file is written before it is stored.
     */
    @Value("${ouser.unZipPath}")
    private String unZipPath;

    @Autowired
    private OrgUserService orgUserService;
    @Autowired
    private FileService fileService;

    @Override
    public void addLog(ImportLog log) {
        // The caller must be logged in; the user's first organization becomes the log's owner, and
        // a user with none is refused.
        String userId = UserHolder.getUserId();
        List<Organization> organizations = orgUserService.listByUserIds(new String[]{userId});
        if(organizations == null || organizations.isEmpty()){
            throw new RuntimeException("当前用户未关联机构");
        }

        log.setUserId(userId);
        log.setUserName(UserHolder.getUserName());
        log.setOrgId(organizations.get(0).getOrgId());
        log.setCreateTime(new Date());
        Object id = super.add(TABLE_CODE, log);
        log.setLogId(id.toString());
    }

    @Override
    public void updateLog(ImportLog log) {
        super.update(TABLE_CODE, log);
    }

    @Override
    public void handleExceptionLog(ImportLog log, Exception e) {
        //生成错误日志文件
        PrintStream printStream = null;
        InputStream input = null;
        File file = null;
        try {
            // A random UUID name keeps concurrent failures from sharing one file under unZipPath,
            // and the same name is used for the stored file record.
            String errorFile = UUID.randomUUID().toString() + ".txt";
            file = new File(unZipPath + "/" + errorFile);
            printStream = new PrintStream(file);
            e.printStackTrace(printStream);

            //保存文件记录
            input = new FileInputStream(file);
            FileEntity fileEntity = fileService.addFile("", errorFile, log.getUserId(), "",
                    null, input);
            log.setErrorFileId(fileEntity.getFileId());

        } catch (IOException e1) {
            // A failure to write or store the trace is recorded in msg rather than thrown, so
            // errorFileId stays unset.
            log.setMsg("生成错误日志时报错，" + e1.getMessage());
            e1.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e1) {
                    throw new RuntimeException(e1);
                }
            }
            if (printStream != null) {
                printStream.flush();
                printStream.close();
            }
            // Runs after both streams are closed, so the temporary file is removed whether or not
            // storing succeeded.
            file.delete();
        }
    }

    @Override
    public void handleInputStreamLog(ImportLog log, InputStream in) {
        //保存输入流
        try {
            // Uses the log's excelName entry as the file name; this key is not among ImportLog's
            // constants, so the caller must set it. The stream is not closed here.
            FileEntity fileEntity = fileService.addFile("", log.getValueAsString("excelName"), log.getUserId(),
                    "", null, in);
            log.setErrorFileId(fileEntity.getFileId());
        } catch (Exception e) {
            log.setMsg("错误日志保存报错，" + e.getMessage());
            e.printStackTrace();
        }
    }
}
