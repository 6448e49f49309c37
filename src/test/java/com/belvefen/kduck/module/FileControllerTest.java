/*
 * Takes one file through its lifecycle on the file endpoints as admin. An 800×400 PNG is uploaded
 * into a fresh group with thumbnails on, then listed, downloaded by file id, by group id and as a
 * thumbnail, replaced in place by a text file, moved to another group, listed by id and deleted. A
 * last pass shows that an upload with isReplace=true leaves only the new file in its group, and
 * that deleting by group id empties it.
 */
package com.belvefen.kduck.module;

import static org.assertj.core.api.Assertions.assertThat;

import com.belvefen.ApiTestBase;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpMethod;
import org.springframework.util.LinkedMultiValueMap;

@SuppressWarnings("unchecked")
class FileControllerTest extends ApiTestBase {

    /**
     * Posts one multipart part named "multipartFiles"; overriding getFilename gives the part a
     * file name, from which the server's reply takes fileName and fileExt. Returns the reply's
     * "data" map describing the stored file.
     */
    private Map<String, Object> upload(String url, String name, byte[] content) {
        LinkedMultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
        form.add("multipartFiles", new ByteArrayResource(content) {
            @Override
            public String getFilename() {
                return name;
            }
        });
        return (Map<String, Object>) admin().postForObject(url, form, Map.class).get("data");
    }

    /**
     * isPage=false asks for the whole group as one flat list.
     */
    private List<Map<String, Object>> group(String groupId) {
        return (List<Map<String, Object>>) admin().getForObject("/file/listFilesByGroupId?isPage=false&groupId=" + groupId, Map.class).get("data");
    }

    private byte[] download(String query) {
        return admin().getForObject("/file/downloadFile?" + query, byte[].class);
    }

    @Test
    void filesAreStoredListedDownloadedAndDeleted() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank image is enough: only its bytes and its width are checked.
        ImageIO.write(new BufferedImage(800, 400, BufferedImage.TYPE_INT_RGB), "png", png);
        String groupId = "g" + System.nanoTime();
        Map<String, Object> file = upload("/file/upload?isThumb=true&groupId=" + groupId, "photo.png", png.toByteArray());
        String fileId = (String) file.get("fileId");
        // fileSize must equal the exact byte count sent, png.size().
        assertThat(file).containsEntry("fileExt", ".png").containsEntry("fileSize", png.size());

        assertThat(group(groupId)).extracting(f -> f.get("fileId")).containsExactly(fileId);
        assertThat(download("fileId=" + fileId)).isEqualTo(png.toByteArray());
        // With isGroupId=true the fileId parameter holds a group id, and the group's single file
        // is returned.
        assertThat(download("isGroupId=true&fileId=" + groupId)).isEqualTo(png.toByteArray());
        BufferedImage thumb = ImageIO.read(new ByteArrayInputStream(download("isThumb=true&fileId=" + fileId)));
        // The 800-pixel-wide image comes back as a 200-pixel-wide thumbnail.
        assertThat(thumb.getWidth()).isEqualTo(200);

        // reupload keeps the fileId but replaces the name and the content.
        Map<String, Object> replaced = upload("/file/reupload?fileId=" + fileId, "notes.txt", "hello".getBytes());
        assertThat(replaced).containsEntry("fileId", fileId).containsEntry("fileName", "notes.txt");
        assertThat(new String(download("fileId=" + fileId))).isEqualTo("hello");

        String otherGroup = groupId + "b";
        admin().put("/file/updateGroup?fileIds=" + fileId + "&groupId=" + otherGroup, null);
        assertThat(group(groupId)).isEmpty();
        // listFiles is called with DELETE here, and its reply still lists the file, now with the
        // new group id.
        Map<String, Object> listed = admin().exchange("/file/listFiles?fileIds=" + fileId, HttpMethod.DELETE, null, Map.class).getBody();
        assertThat((List<Map<String, Object>>) listed.get("data")).extracting(f -> f.get("groupId")).containsExactly(otherGroup);
        admin().delete("/file/deleteFiles?fileIds=" + fileId);
        assertThat(group(otherGroup)).isEmpty();

        upload("/file/upload?groupId=" + groupId, "a.txt", "a".getBytes());
        // isReplace=true removes a.txt from the group, so only b.txt remains.
        upload("/file/upload?isReplace=true&groupId=" + groupId, "b.txt", "b".getBytes());
        assertThat(group(groupId)).extracting(f -> f.get("fileName")).containsExactly("b.txt");
        admin().delete("/file/deleteByGroupIds?groupIds=" + groupId);
        assertThat(group(groupId)).isEmpty();
    }
}
