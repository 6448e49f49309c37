/*
 * REST endpoints under /wx/message send messages through the default WxMpService account. Two
 * endpoints send customer-service text or news messages to one openID, and one sends a template
 * message. sendNoHaveMessage collects every follower's openID page by page, uploads the cover
 * image, uploads the article as mass news, and mass-sends it by that openID list. Each endpoint
 * reports success with a JsonObject. sendMessage wraps WeChat errors in RuntimeException, while
 * the other endpoints let them propagate.
 */
package com.belvefen.module.wechat.controller;

import com.belvefen.kduck.web.json.JsonObject;
import com.belvefen.module.wechat.entity.GraphicMessage;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.List;

import javax.validation.Valid;

import me.chanjar.weixin.common.bean.result.WxMediaUploadResult;
import me.chanjar.weixin.common.error.WxErrorException;
import me.chanjar.weixin.mp.api.WxMpService;
import me.chanjar.weixin.mp.bean.WxMpMassNews;
import me.chanjar.weixin.mp.bean.WxMpMassOpenIdsMessage;
import me.chanjar.weixin.mp.bean.kefu.WxMpKefuMessage;
import me.chanjar.weixin.mp.bean.result.WxMpMassUploadResult;
import me.chanjar.weixin.mp.bean.result.WxMpUserList;
import me.chanjar.weixin.mp.bean.template.WxMpTemplateData;
import me.chanjar.weixin.mp.bean.template.WxMpTemplateMessage;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

@RestController
@RequestMapping("/wx/message")
@Api(value = "微信——发送消息")
public class WxMessageController {


    @Autowired
    private WxMpService wxMpService;


    /**
     * @Description: 用POST方法
     * @Param: [openID, content]
     * @return: com.belvefen.kduck.web.json.JsonObject
     */
    @PostMapping("/sendMessage")
    @ApiOperation(value = "给指定用户发送消息")
    @ApiImplicitParams({
        @ApiImplicitParam(name = "openID", value = "openID", paramType = "query"),
        @ApiImplicitParam(name = "content", value = "消息内容", paramType = "query")})
    public JsonObject sendMessage(String openID, String content) {
        // Builds a plain text customer-service message addressed to openID.
        WxMpKefuMessage message = WxMpKefuMessage.TEXT().toUser(openID).content(content).build();
        try {
            wxMpService.getKefuService().sendKefuMessage(message);
        } catch (WxErrorException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        // Returns a JsonObject carrying "发送成功" together with the SUCCESS code and message.
        return new JsonObject("发送成功", JsonObject.SUCCESS.getCode(), JsonObject.SUCCESS.getMessage());
    }

    /**
     * @Description: 给所有关注用户推送消息
     * @Param: [GraphicMessage]
     * @return: com.belvefen.kduck.web.json.JsonObject
     */

    @PostMapping("/sendNoHaveMessage")
    @ApiOperation(value = "上传并群发图文消息")
    @ApiImplicitParams({
        @ApiImplicitParam(name = "file", value = "封面图片", dataType = "file", paramType = "query"),
        @ApiImplicitParam(name = "title", value = "标题", paramType = "query"),
        @ApiImplicitParam(name = "content", value = "正文", paramType = "query"),
        @ApiImplicitParam(name = "author", value = "作者", paramType = "query"),
        @ApiImplicitParam(name = "contentSourceUrl", value = "阅读原文url", paramType = "query"),
        @ApiImplicitParam(name = "digest", value = "摘要", paramType = "query")
    })
    public JsonObject sendNoHaveMessage(@ApiIgnore @Valid GraphicMessage message) throws WxErrorException {
        // A null next-openid asks for the first page of followers.
        WxMpUserList wxUserList = wxMpService.getUserService().userList(null);
        // Copied into an ArrayList so later pages can be appended.
        List<String> list = new ArrayList<>(wxUserList.getOpenids());
        // Keeps paging while the last page was non-empty and gave a non-blank cursor. For example,
        // page one has count 3 and next "c", so page "c" is fetched; if that has count 0, the loop
        // stops.
        while (wxUserList.getCount() > 0 && wxUserList.getNextOpenid() != null && !wxUserList.getNextOpenid().isEmpty()) {
            wxUserList = wxMpService.getUserService().userList(wxUserList.getNextOpenid());
            list.addAll(wxUserList.getOpenids());
        }

        // 上传素材,获得mediaId
        WxMediaUploadResult uploadMediaRes = wxMpService.getMaterialService().mediaUpload("image", message.getFile());
        WxMpMassNews news = new WxMpMassNews();
        WxMpMassNews.WxMpMassNewsArticle article = new WxMpMassNews.WxMpMassNewsArticle();
        article.setTitle(message.getTitle());
        article.setContent(message.getContent());
        article.setShowCoverPic(true);
        article.setThumbMediaId(uploadMediaRes.getMediaId());
        article.setAuthor(message.getAuthor());
        article.setContentSourceUrl(message.getContentSourceUrl());
        news.addArticle(article);

        // The article must be uploaded as mass news first; the returned mediaId is what the mass
        // send refers to.
        WxMpMassUploadResult massUploadResult = wxMpService.getMassMessageService().massNewsUpload(news);

        // 根据OpenId群发
        WxMpMassOpenIdsMessage massMessage = new WxMpMassOpenIdsMessage();
        // The mpnews type tells the platform to treat mediaId as the uploaded news.
        massMessage.setMsgType("mpnews");
        massMessage.setMediaId(massUploadResult.getMediaId());
        // Adds every collected follower, so the recipient list is exactly the paged result.
        for (String openid : list) {
            massMessage.getToUsers().add(openid);
        }
        wxMpService.getMassMessageService().massOpenIdsMessageSend(massMessage);
        return new JsonObject("发送成功", JsonObject.SUCCESS.getCode(), JsonObject.SUCCESS.getMessage());
    }


    /**
     * @Description: 用POST方法,  只能在用户的聊天窗口查看自定义图文
     * @Param: [openID, url, PicUrl, description, title]
     * @return: com.belvefen.kduck.web.json.JsonObject
     */
    @PostMapping("/sendKfMessage")
    @ApiOperation(value = "发送客服图片消息")
    @ApiImplicitParams({
        @ApiImplicitParam(name = "url", value = "详情url", paramType = "query"),
        @ApiImplicitParam(name = "PicUrl", value = "图片url", paramType = "query"),
        @ApiImplicitParam(name = "description", value = "描述", paramType = "query"),
        @ApiImplicitParam(name = "title", value = "标题", paramType = "query"),
        @ApiImplicitParam(name = "openID", value = "openID", paramType = "query")})
    public JsonObject sendKfMessage(String openID, String url, String PicUrl, String description, String title) throws WxErrorException {
        // One article makes a single-item news message that shows only in that user's chat window.
        WxMpKefuMessage.WxArticle article1 = new WxMpKefuMessage.WxArticle();
        article1.setUrl(url);
        article1.setPicUrl(PicUrl);
        article1.setDescription(description);
        article1.setTitle(title);
        WxMpKefuMessage message = WxMpKefuMessage.NEWS().toUser(openID).addArticle(article1).build();
        //发送消息
        wxMpService.getKefuService().sendKefuMessage(message);
        return new JsonObject("发送成功", JsonObject.SUCCESS.getCode(), JsonObject.SUCCESS.getMessage());
    }


    /**
     * @Description: 用POST方法
     * @Param: [openID, templateID, url]
     * @return: com.belvefen.kduck.web.json.JsonObject
     */
    @PostMapping("/sendTemplateMessage")
    @ApiOperation(value = "发送模板消息")
    @ApiImplicitParams({
        @ApiImplicitParam(name = "url", value = "详情url", paramType = "query"),
        @ApiImplicitParam(name = "templateID", value = "模板id", paramType = "query"),
        @ApiImplicitParam(name = "openID", value = "openID", paramType = "query")})
    public JsonObject sendTemplateMessage(String openID, String templateID, String url) throws WxErrorException {
        // The template message is addressed to openID and links to url when opened.
        WxMpTemplateMessage templateMessage =
            WxMpTemplateMessage.builder()
                .toUser(openID)
                .templateId(templateID)
                .url(url)
                .build();
        // Adds one fixed data entry named "message" with its text and display colour.
        templateMessage.addData(new WxMpTemplateData("message", "我是jjj，你呢？", "#FF00FF"));
        wxMpService.getTemplateMsgService().sendTemplateMsg(templateMessage);
        return new JsonObject("发送成功", JsonObject.SUCCESS.getCode(), JsonObject.SUCCESS.getMessage());
    }
}
