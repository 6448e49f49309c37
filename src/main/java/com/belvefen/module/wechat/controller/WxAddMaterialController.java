/*
 * REST endpoints under /wx/material push images and news articles to the WeChat material service
 * of the injected WxMpService. Both image endpoints copy the multipart upload to a temporary file
 * through toTempFile, hand that file to the material service, and delete it in a finally block
 * whether or not the upload succeeds. Results are only printed to standard output, and nothing is
 * returned to the caller. addMeterial builds one fixed news article and stores it as permanent
 * news material.
 */
package com.belvefen.module.wechat.controller;

import io.swagger.annotations.Api;

import java.io.File;
import java.io.IOException;

import me.chanjar.weixin.common.bean.result.WxMediaUploadResult;
import me.chanjar.weixin.common.error.WxErrorException;
import me.chanjar.weixin.mp.api.WxMpService;
import me.chanjar.weixin.mp.bean.material.WxMpMaterial;
import me.chanjar.weixin.mp.bean.material.WxMpMaterialNews;
import me.chanjar.weixin.mp.bean.material.WxMpMaterialUploadResult;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * @ClassName:WxAddMaterialController
 * @Description:添加图片
 */
@RestController
@RequestMapping("/wx/material")
@Api(value = "微信——添加图片")
public class WxAddMaterialController {

    @Autowired
    private WxMpService wxMpService;


    /**
     * @Description: 上传临时素材
     * @Param: []
     * @return: void
     */
    @PostMapping("/uploadTemporary")
    public void uploadTemporary(MultipartFile image) throws IOException {
        File file = toTempFile(image);
        // Starting at null satisfies definite assignment; if the upload throws, the catch
        // rethrows, so res is never read while null.
        WxMediaUploadResult res = null;
        try {
            //第一个参数是素材类型,共有四种类型:image(图片),voice(语音),video(视频),thumb(缩略图)
            res = wxMpService.getMaterialService().mediaUpload("image", file);
        } catch (WxErrorException e) {
            e.printStackTrace();
            // Wraps the checked WeChat error as unchecked, because this method declares only
            // IOException; the finally block still runs first.
            throw new RuntimeException(e);
        } finally {
            file.delete();
        }
        res.getType();
        res.getCreatedAt();
        System.out.println("临时的图片ThumbMediaId:" + res.getThumbMediaId() + ",临时的图片MediaId:" + res.getMediaId());
    }

    @PostMapping("/uploadPermanent")
    public void uploadPermanent(MultipartFile image) throws WxErrorException, IOException {
        File file = toTempFile(image);
        WxMpMaterial wxMaterial = new WxMpMaterial();
        wxMaterial.setFile(file);
        wxMaterial.setName(image.getOriginalFilename());
        // Left unassigned; the compiler accepts the later read because the finally block does not
        // swallow a failed upload.
        WxMpMaterialUploadResult res;
        try {
            // Unlike uploadTemporary, a WxErrorException here propagates unchanged to the caller
            // after the temp file is deleted.
            res = wxMpService.getMaterialService().materialFileUpload("image", wxMaterial);
        } finally {
            file.delete();
        }

        System.out.println("永久素材的图片MediaId:" + res.getMediaId());
    }

    /**
     * 上传的图片存为临时文件，保留原文件名的后缀
     */
    private File toTempFile(MultipartFile image) throws IOException {
        // The original name is appended so the suffix survives: "cat.png" gives a file named like
        // material12345-cat.png. A null name becomes "-null" by string concatenation.
        File file = File.createTempFile("material", "-" + image.getOriginalFilename());
        image.transferTo(file);
        return file;
    }

    @PostMapping("/add")
    public void addMeterial() throws WxErrorException {
        WxMpMaterialNews wxMpMaterialNewsSingle = new WxMpMaterialNews();
        WxMpMaterialNews.WxMpMaterialNewsArticle mpMaterialNewsArticleSingle = new WxMpMaterialNews.WxMpMaterialNewsArticle();
        mpMaterialNewsArticleSingle.setAuthor("JJJ");
        mpMaterialNewsArticleSingle.setThumbMediaId("mqK4pjAE4NXLBZAR7m-Ph0jAcwQWivDX_7XizI2mBjs");
        mpMaterialNewsArticleSingle.setTitle("这是一个马还是一个独角兽?");
        mpMaterialNewsArticleSingle.setContent("这是一个马还是一个独角兽???");
        mpMaterialNewsArticleSingle.setContentSourceUrl("www.baidu.com");
        mpMaterialNewsArticleSingle.setShowCoverPic(true);
        mpMaterialNewsArticleSingle.setDigest("single news");
        // One added article makes this a single-article news item.
        wxMpMaterialNewsSingle.addArticle(mpMaterialNewsArticleSingle);
        WxMpMaterialUploadResult resSingle = wxMpService.getMaterialService().materialNewsUpload(wxMpMaterialNewsSingle);
        System.out.println("新增的图文MediaID是：" + resSingle.getMediaId());
    }
}
