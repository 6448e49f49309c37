/*
 * Issues temporary WeChat QR codes for scan login and lets a client poll whether one was scanned.
 * The scan and subscribe event handlers store ticket to openID in CacheHelper. check reads that
 * entry once and evicts it, so only one poll receives each scan.
 */
package com.belvefen.module.wechat.controller;

import com.belvefen.kduck.cache.CacheHelper;
import com.belvefen.kduck.web.json.JsonObject;

import io.swagger.annotations.Api;

import me.chanjar.weixin.mp.api.WxMpService;
import me.chanjar.weixin.mp.bean.result.WxMpQrCodeTicket;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/wx/open/scan")
@Api("微信——扫码")
public class WxScanController {

    @Autowired
    private WxMpService wxMpService;

    @GetMapping
    public JsonObject getQrCode() {
        try {
            // 临时二维码
            WxMpQrCodeTicket ticket = wxMpService.getQrcodeService().qrCodeCreateTmpTicket(System.currentTimeMillis() + "", 3600);
            return new JsonObject(ticket,JsonObject.SUCCESS.getCode(),JsonObject.SUCCESS.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception yields the shared FAIL object with no ticket.
            return JsonObject.FAIL;
        }
    }

    @GetMapping("/check")
    public JsonObject check(String ticket) {
        // An empty openId still comes back with SUCCESS, so callers must test the data rather than
        // the code to tell whether a scan has happened.
        String openId = "";
        if (CacheHelper.get(ticket) != null) {
            openId = String.valueOf((Object) CacheHelper.get(ticket));
            // Evicting right after reading makes each result one-shot.
            CacheHelper.evict(ticket);// 清除缓存
        }
        return new JsonObject(openId,JsonObject.SUCCESS.getCode(),JsonObject.SUCCESS.getMessage());
    }


}
