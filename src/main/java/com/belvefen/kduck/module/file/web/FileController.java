/*
 * Exposes REST endpoints under /file that upload, replace, stream, list, regroup, delete and look
 * up stored files, handing every storage operation to FileService. Upload starts a new random
 * group when no group id is sent, so each such call creates its own group. Download resolves
 * either one file (optionally its thumbnail) or a whole group. A group goes to the optional
 * FileDownloadController bean when one exists, and otherwise only its first file is streamed
 * through the private download helper, which writes the headers and then copies the bytes.
 */
package com.belvefen.kduck.module.file.web;

import com.belvefen.kduck.module.file.service.FileEntity;
import com.belvefen.kduck.module.file.service.FileService;
import com.belvefen.kduck.module.utils.excelutils.ExcelDownload;
import com.belvefen.kduck.service.Page;
import com.belvefen.kduck.web.annotation.ModelOperate;
import com.belvefen.kduck.web.annotation.ModelResource;
import com.belvefen.kduck.web.json.JsonObject;
import com.belvefen.kduck.web.json.JsonPageObject;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

import springfox.documentation.annotations.ApiIgnore;

/**
 * 文件服务
 */
@RestController
@RequestMapping("/file")
@Api(tags = "文件管理")
@ModelResource(value = "文件管理")
public class FileController {

    private static final String LOG_TYPE_OPERATE = "2";//操作日志标识

    @Autowired
    private FileService fileService;
    
    /**
     * Not required, so the field stays null when no such bean exists; downloadFile checks for that
     * before using it.
     */
    @Autowired(required = false)
    private FileDownloadController fileDownloadController;

    /**
     * Accepts only multipart/form-data requests, and binds the single part named multipartFiles.
     */
    @PostMapping(value = "/upload", consumes = "multipart/*", headers = "content-type=multipart/form-data")
    @ApiOperation("上传文件")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "groupId", value = "附件组主键", dataTypeClass = String.class, paramType = "query"),
            @ApiImplicitParam(name = "isThumb", value = "是否生成缩略图", dataTypeClass = Boolean.class, paramType = "query"),
            @ApiImplicitParam(name = "isReplace", value = "是否覆盖之前的文件", dataTypeClass = Boolean.class, paramType = "query"),
    })
    public JsonObject uploadFile(@RequestParam(value = "groupId", required = false) String groupId,
                                 @RequestParam(value = "isThumb", required = false, defaultValue = "false") Boolean isThumb,
                                 @RequestParam(value = "isReplace", required = false, defaultValue = "false") Boolean isReplace,
                                 @RequestPart MultipartFile multipartFiles) {
        // A null part returns JsonObject.FAIL without calling the service.
        if (multipartFiles != null) {
            // StringUtils.hasText treats null, "" and whitespace-only values alike, so each of
            // them gets a fresh random UUID as its group.
            if (!StringUtils.hasText(groupId)) {
                groupId = UUID.randomUUID().toString();
            }
            String userId = "";//当前用户ID
            // addFile takes an array, so the one uploaded file is wrapped in a one-element array;
            // isThumb and isReplace are passed through unchanged for the service to act on.
            FileEntity fileEntity = fileService.addFile(groupId, userId, new MultipartFile[]{multipartFiles}, isThumb, isReplace);
            return new JsonObject(fileEntity);
        }
        return JsonObject.FAIL;
    }

    @PostMapping(value = "/reupload", consumes = "multipart/*", headers = "content-type=multipart/form-data")
    @ApiOperation("重新上传文件")
    @ModelOperate(name = "重新上传文件", group = LOG_TYPE_OPERATE)
    @ApiImplicitParams({
            @ApiImplicitParam(name = "fileId", value = "附件主键", dataTypeClass = String.class, paramType = "query"),
            @ApiImplicitParam(name = "isThumb", value = "是否生成缩略图", dataTypeClass = Boolean.class, paramType = "query"),
    })
    public JsonObject reupload(@RequestParam(value = "fileId", required = true) String fileId,
                               @RequestParam(value = "isThumb", required = false, defaultValue = "false") Boolean isThumb,
                               @RequestPart MultipartFile multipartFiles) {

        if (multipartFiles != null) {
            String userId = "";//当前用户ID
            FileEntity fileEntity = fileService.updateFile(fileId, userId,multipartFiles, isThumb);
            return new JsonObject(fileEntity);
        }
        return JsonObject.FAIL;
    }

    @ApiOperation("下载文件")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "fileId", value = "附件主键", dataTypeClass = String.class, paramType = "query", required = true),
            @ApiImplicitParam(name = "isThumb", value = "是否使用缩略图", dataTypeClass = Boolean.class, paramType = "query", required = false),
            @ApiImplicitParam(name = "isGroupId", value = "是否为文件组主键", dataTypeClass = Boolean.class, paramType = "query", required = false)
    })
    @GetMapping(value = "/downloadFile", produces = MediaType.APPLICATION_OCTET_STREAM_VALUE)
    public void downloadFile(@RequestParam("fileId") String fileId, 
                             @RequestParam(value = "isThumb",required = false, defaultValue = "false") Boolean isThumb,
                             @RequestParam(value = "isGroupId",required = false, defaultValue = "false") Boolean isGroupId,
                             HttpServletResponse response, HttpServletRequest request) throws Exception {
        // When isGroupId is true, the fileId parameter is read as a group id; isThumb is then not
        // used.
        if (isGroupId) {
            // A null page is the same call the unpaged listing uses, so every file of the group is
            // fetched.
            List<FileEntity> fileEntities = fileService.listFilesByGroupId(new String[]{fileId}, null);
            if(fileDownloadController != null){
                // The whole list is handed over, even when it is empty.
                fileDownloadController.download(response,fileEntities);
            }else{
                // Without the extra controller only the first file of the group is sent; an empty
                // group writes no headers and no body.
                if (!fileEntities.isEmpty()) {
                    FileEntity fileEntity = fileEntities.get(0);
                    download(fileEntity, response, request);
                }
            }
        }else{
            // Single-file path: isThumb lets the service pick the thumbnail entity instead of the
            // original.
            FileEntity fileEntity = fileService.getFileEntity(fileId,isThumb);
            download(fileEntity, response, request);
        }
    }

    /**
     * Headers must all be set before the body is streamed, because once the servlet output is
     * committed they can no longer change.
     */
    private void download(FileEntity fileEntity,HttpServletResponse response,HttpServletRequest request) throws Exception {
        //设置响应文件格式
        response.setContentType(fileEntity.getMimeType());
        // Uses the stored file name to build the response headers for the requesting client.
        ExcelDownload.setHeader2(fileEntity.getFileName(), response, request);
        // Content-Length is sent only when the size is known and positive; otherwise the length is
        // left for the container to handle.
        if (fileEntity.getFileSize() != null && fileEntity.getFileSize() > 0) {
            response.setContentLength(fileEntity.getFileSize().intValue());
        }
        // The service copies the stored bytes for this entity's id straight into the servlet
        // output stream.
        fileService.getOutputStream(fileEntity.getFileId(), response.getOutputStream());
    }

    @ApiOperation("根据附件组主键查询附件列表")
    @ModelOperate(name = "根据附件组主键查询附件列表", group = LOG_TYPE_OPERATE)
    @ApiImplicitParams({
            @ApiImplicitParam(name = "groupId", value = "附件组主键", allowMultiple = true, paramType = "query", required = true),
            @ApiImplicitParam(name = "isPage", value = "是否分页", paramType = "query", dataTypeClass = Boolean.class),
    })
    @GetMapping("/listFilesByGroupId")
    public JsonObject listFilesByGroupId(@RequestParam("groupId") String[] groupId,
                                         @RequestParam(value = "isPage",required = false, defaultValue = "true") Boolean isPage,
                                         @ApiIgnore Page page) {
        List<FileEntity> fileEntities = null;
        // A null or empty group array returns JsonObject.SUCCESS with no data.
        if (groupId != null && groupId.length > 0) {
            // isPage=false returns every matching file as a plain list; otherwise the service
            // fills page and the result is wrapped with it in JsonPageObject.
            if(!isPage){
                fileEntities = fileService.listFilesByGroupId(groupId, null);
                return new JsonObject(fileEntities);
            }
            fileEntities = fileService.listFilesByGroupId(groupId, page);
            return new JsonPageObject(page, fileEntities);
        }
        return JsonObject.SUCCESS;
    }

    @ApiOperation("更新文件所在组")
    @ModelOperate(name = "更新文件所在组", group = LOG_TYPE_OPERATE)
    @ApiImplicitParams({
            @ApiImplicitParam(name = "fileIds", value = "文件主键数组", allowMultiple = true, paramType = "query", required = true),
            @ApiImplicitParam(name = "groupId", value = "附件组主键", paramType = "query", required = true),
    })
    @PutMapping("/updateGroup")
    public JsonObject updateGroup(@RequestParam("fileIds") String[] fileIds, @RequestParam("groupId") String groupId) {
        // Moves each listed file into groupId, and returns SUCCESS once the service call finishes
        // without an exception.
        fileService.updateGroup(fileIds, groupId);
        return JsonObject.SUCCESS;
    }


    @ApiOperation("根据附件主键删除附件")
    @ModelOperate(name = "根据附件主键删除附件", group = LOG_TYPE_OPERATE)
    @ApiImplicitParams({
            @ApiImplicitParam(name = "fileIds", value = "附件主键数组", dataTypeClass = String.class, paramType = "query", required = true, allowMultiple = true)
    })
    @DeleteMapping("/deleteFiles")
    public JsonObject deleteFiles(@RequestParam("fileIds") String[] fileIds) {
        // Deletes the files by id; each deleted id is also recorded under the operate log group.
        fileService.deleteFiles(fileIds);
        return JsonObject.SUCCESS;
    }

    @ApiOperation("根据附件组删除附件")
    @ModelOperate(name = "根据附件组删除附件", group = LOG_TYPE_OPERATE)
    @ApiImplicitParams({
            @ApiImplicitParam(name = "groupIds", value = "附件组", dataTypeClass = String.class, paramType = "query", required = true, allowMultiple = true)
    })
    @DeleteMapping("/deleteByGroupIds")
    public JsonObject deleteByGroupIds(@RequestParam("groupIds") String[] groupIds) {
        // Deletes every file in each of the given groups.
        fileService.deleteByGroupIds(groupIds);
        return JsonObject.SUCCESS;
    }


    @ApiOperation("根据附件主键查找附件")
    @ModelOperate(name = "根据附件主键查找附件", group = LOG_TYPE_OPERATE)
    @ApiImplicitParams({
            @ApiImplicitParam(name = "fileIds", value = "附件主键数组", dataTypeClass = String.class, paramType = "query", required = true, allowMultiple = true)
    })
    @DeleteMapping("/listFiles")
    public JsonObject listFiles(@RequestParam("fileIds") String[] fileIds) {
        return new JsonObject(fileService.listFiles(fileIds));
    }
}
