/*
 * Stores uploaded content on local disk and records each file as a k_file row. Each write copies
 * the stream to a new path under a date folder and fills the entity's name, extension, type, size
 * and relative path before the row is inserted or updated. Thumbnails are made from image content,
 * stored through the same addFile path with no group, and linked from the original row. Deleting a
 * file removes its thumbnail, then its disk content, then its row; replace and update write the
 * new content before removing the old.
 */
package com.belvefen.kduck.module.file.service;

import com.belvefen.kduck.dao.ParamMap;
import com.belvefen.kduck.dao.sqlbuilder.ConditionBuilder;
import com.belvefen.kduck.dao.sqlbuilder.SelectBuilder;
import com.belvefen.kduck.service.DefaultService;
import com.belvefen.kduck.service.Page;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import javax.imageio.ImageIO;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.multipart.MultipartFile;

/**
 * Files kept on disk under {@code kduck.file.storage-path}, one row each in k_file (FILE_PATH is
 * relative to that folder). A thumbnail, when asked for, is a file row of its own whose id is
 * kept in THUMB_FILE_ID of the original.
 */
@Service
public class FileService extends DefaultService {

    public static final String TABLE_CODE = "k_file";

    /**
     * Longest side, in pixels, of a generated thumbnail.
     */
    private static final int THUMB_SIZE = 200;

    /**
     * A relative path resolves against the working directory; the default is the folder files.
     */
    @Value("${kduck.file.storage-path:files}")
    private String storagePath;

    public FileEntity addFile(String groupId, String fileName, String userId, String mime, Long size, InputStream in) {
        return addFile(groupId, fileName, userId, mime, size, in, false);
    }

    @Transactional
    public FileEntity addFile(String groupId, String fileName, String userId, String mime, Long size, InputStream in, boolean isThumb) {
        FileEntity file = new FileEntity();
        file.setGroupId(groupId);
        file.setValue("createUserId", userId);
        file.setValue("createTime", new Date());
        // Content is written first because the thumbnail needs its bytes and the row needs the
        // path and size that write fills in.
        byte[] bytes = write(file, fileName, mime, in);
        if (isThumb) {
            // Null when the content is not an image, so the column is then left empty.
            file.setValue("thumbFileId", addThumb(fileName, userId, bytes));
        }
        super.add(TABLE_CODE, file);
        return file;
    }

    @Transactional
    public FileEntity addFile(String groupId, String userId, MultipartFile[] files, Boolean isThumb, Boolean isReplace) {
        // the replaced files go only once the new ones are stored
        List<FileEntity> replaced = Boolean.TRUE.equals(isReplace) ? listFilesByGroupId(new String[]{groupId}, null) : new ArrayList<>();
        FileEntity last = null;
        for (MultipartFile file : files) {
            // The group list was read before this loop, so the new files, which share the groupId,
            // are not among those replaced; only the last stored file is returned, or null when
            // files is empty.
            last = addFile(groupId, file.getOriginalFilename(), userId, file.getContentType(), file.getSize(), stream(file), Boolean.TRUE.equals(isThumb));
        }
        delete(replaced);
        return last;
    }

    @Transactional
    public FileEntity updateFile(String fileId, String userId, MultipartFile multipartFile, Boolean isThumb) {
        // The old row is read before anything changes, because deleteStored later needs its old
        // path and thumbnail id.
        FileEntity file = getFileEntity(fileId);
        FileEntity update = new FileEntity();
        update.setFileId(fileId);
        // New content goes to a new path; the name, extension, type, size and path in this partial
        // entity replace the old ones on update.
        byte[] bytes = write(update, multipartFile.getOriginalFilename(), multipartFile.getContentType(), stream(multipartFile));
        // write has already set the file name used for the thumbnail; without isThumb the link is
        // set to null, since the old thumbnail is removed below.
        update.setValue("thumbFileId", Boolean.TRUE.equals(isThumb) ? addThumb(update.getFileName(), userId, bytes) : null);
        super.update(TABLE_CODE, update);
        // the old content goes only once the new one is stored
        deleteStored(file);
        // Re-read so the caller gets the stored row with the new values alongside the columns left
        // untouched.
        return getFileEntity(fileId);
    }

    public List<FileEntity> listFilesByGroupId(String[] groupIds, Page page) {
        SelectBuilder selectBuilder = new SelectBuilder(super.getEntityDef(TABLE_CODE), ParamMap.create("groupIds", groupIds).toMap());
        selectBuilder.where("GROUP_ID", ConditionBuilder.ConditionType.IN, "groupIds").orderBy().asc("CREATE_TIME");
        return super.listForBean(selectBuilder.build(), page, FileEntity::new);
    }

    public List<FileEntity> listFiles(String[] fileIds) {
        SelectBuilder selectBuilder = new SelectBuilder(super.getEntityDef(TABLE_CODE), ParamMap.create("fileIds", fileIds).toMap());
        selectBuilder.where("FILE_ID", ConditionBuilder.ConditionType.IN, "fileIds");
        return super.listForBean(selectBuilder.build(), FileEntity::new);
    }

    public FileEntity getFileEntity(String fileId) {
        return super.getForBean(TABLE_CODE, fileId, FileEntity::new);
    }

    /**
     * With isThumb the file's thumbnail, when it has one.
     */
    public FileEntity getFileEntity(String fileId, Boolean isThumb) {
        FileEntity file = getFileEntity(fileId);
        // Falls back to the original file when no thumbnail is linked or isThumb is not TRUE; null
        // only when fileId has no row.
        if (Boolean.TRUE.equals(isThumb) && file != null && file.getValueAsString("thumbFileId") != null) {
            return getFileEntity(file.getValueAsString("thumbFileId"));
        }
        return file;
    }

    public void getOutputStream(String fileId, OutputStream out) {
        FileEntity file = getFileEntity(fileId);
        if (file == null) {
            throw new RuntimeException("文件不存在：" + fileId);
        }
        try {
            // Copies the stored bytes into the caller's stream, which is left open.
            Files.copy(resolve(file.getValueAsString("filePath")), out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void updateGroup(String[] fileIds, String groupId) {
        // One update per id, each setting only the id and the new group.
        for (String fileId : fileIds) {
            FileEntity update = new FileEntity();
            update.setFileId(fileId);
            update.setGroupId(groupId);
            super.update(TABLE_CODE, update);
        }
    }

    @Transactional
    public void deleteFiles(String[] fileIds) {
        delete(listFiles(fileIds));
    }

    @Transactional
    public void deleteByGroupIds(String[] groupIds) {
        delete(listFilesByGroupId(groupIds, null));
    }

    private void delete(List<FileEntity> files) {
        for (FileEntity file : files) {
            // The disk content and thumbnail go before the row, one file at a time.
            deleteStored(file);
            super.delete(TABLE_CODE, new String[]{file.getFileId()});
        }
    }

    private void deleteStored(FileEntity file) {
        String thumbFileId = file.getValueAsString("thumbFileId");
        if (thumbFileId != null) {
            // Thumbnails are stored with isThumb false, so they carry no thumbFileId and this
            // recursion stops after one level.
            delete(listFiles(new String[]{thumbFileId}));
        }
        try {
            Files.deleteIfExists(resolve(file.getValueAsString("filePath")));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Stores the content on disk and fills name, extension, type, size and path into the entity.
     */
    private byte[] write(FileEntity file, String fileName, String mime, InputStream in) {
        // The path under storagePath is a yyyyMMdd folder plus a 32-character UUID without dashes,
        // so the stored name never comes from the upload.
        String relative = new SimpleDateFormat("yyyyMMdd").format(new Date()) + "/" + UUID.randomUUID().toString().replace("-", "");
        // The caller's stream is closed here when reading ends, even on failure.
        try (InputStream input = in) {
            byte[] bytes = input.readAllBytes();
            Path path = resolve(relative);
            Files.createDirectories(path.getParent());
            Files.write(path, bytes);
            // The extension keeps its dot and only the last part counts: a.tar.gz gives .gz,
            // README gives an empty extension.
            int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
            file.setFileName(fileName);
            file.setFileExt(dot < 0 ? "" : fileName.substring(dot));
            // An empty or missing MIME type is guessed from the file name by
            // Files.probeContentType, which may return null.
            file.setMimeType(mime == null || mime.isEmpty() ? Files.probeContentType(Paths.get(String.valueOf(fileName))) : mime);
            file.setFileSize((long) bytes.length);
            file.setValue("filePath", relative);
            return bytes;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * A copy of an image scaled to fit 200x200 (PNG); null when the content is not an image.
     */
    private String addThumb(String fileName, String userId, byte[] bytes) {
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(bytes));
            if (image == null) {
                return null;
            }
            // Only shrinks: 800x400 gives scale 0.25 and a 200x100 thumbnail, while 100x50 keeps
            // scale 1.
            double scale = Math.min(1.0, (double) THUMB_SIZE / Math.max(image.getWidth(), image.getHeight()));
            // At least one pixel each way: 1000x2 scales its height to 0.4, which the cast makes 0
            // and max raises to 1.
            int width = Math.max(1, (int) (image.getWidth() * scale));
            int height = Math.max(1, (int) (image.getHeight() * scale));
            BufferedImage thumb = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
            Graphics2D graphics = thumb.createGraphics();
            graphics.drawImage(image, 0, 0, width, height, null);
            graphics.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(thumb, "png", out);
            // Drops the last extension and adds .png: photo.jpg becomes thumb_photo.png.
            String name = "thumb_" + (fileName == null ? "" : fileName.replaceAll("\\.[^.]*$", "")) + ".png";
            // Stored with no group through the six-argument addFile, which passes isThumb false,
            // so a thumbnail never gets its own thumbnail.
            return addFile(null, name, userId, "image/png", (long) out.size(), new ByteArrayInputStream(out.toByteArray())).getFileId();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private Path resolve(String relative) {
        return Paths.get(storagePath).resolve(relative);
    }

    private static InputStream stream(MultipartFile file) {
        try {
            // The checked IOException is rethrown unchecked so callers can pass the stream inline.
            return file.getInputStream();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
