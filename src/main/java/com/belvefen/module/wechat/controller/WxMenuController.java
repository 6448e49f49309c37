/*
 * REST endpoints under /wx/menu manage custom menus for several configured official accounts. Most
 * take an appid path variable and call switchoverTo(appid) to get a service scoped to that account
 * before calling its menu service. menuCreateSample instead builds a fixed three-button menu for
 * the first configured account. It fills the last sub-button with an OAuth2 authorization link
 * only when running inside a servlet request. It then switches wxService itself to that account
 * and creates the menu through the unscoped service.
 */
package com.belvefen.module.wechat.controller;

import com.belvefen.module.wechat.config.WxMpProperties;

import io.swagger.annotations.Api;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import me.chanjar.weixin.common.bean.menu.WxMenu;
import me.chanjar.weixin.common.bean.menu.WxMenuButton;
import me.chanjar.weixin.common.error.WxErrorException;
import me.chanjar.weixin.mp.api.WxMpService;
import me.chanjar.weixin.mp.bean.menu.WxMpGetSelfMenuInfoResult;
import me.chanjar.weixin.mp.bean.menu.WxMpMenu;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

@RestController
@RequestMapping("/wx/menu")
@Api(value = "微信——添加菜单")
public class WxMenuController {

    @Autowired
    private WxMpService wxService;

    @Autowired
    private WxMpProperties properties;

    /**
     * @Description: 自定义菜单创建接口
     * @Param: [appid, menu]
     * @return: java.lang.String
     */
    @SuppressWarnings("Duplicates")
    @PostMapping("/create/{appid}")
    public String menuCreate(@PathVariable String appid, @RequestBody WxMenu menu) throws WxErrorException {
        // The menu body arrives as JSON bound to WxMenu, and the call returns the menu service's
        // string result.
        return wxService.switchoverTo(appid).getMenuService().menuCreate(menu);
    }


    /**
     * @Description: 为第一个配置的公众号创建示例菜单
     * @return: java.lang.String
     */
    @SuppressWarnings("Duplicates")
    @GetMapping("/create")
    public String menuCreateSample() throws
        WxErrorException, MalformedURLException {


        // get(0) throws IndexOutOfBoundsException when no account is configured, so at least one
        // entry is required.
        List<WxMpProperties.MpConfig> configs = this.properties.getConfigs();
        String appId = configs.get(0).getAppId();

        WxMenu menu = new WxMenu();

        //生成一级按钮
        WxMenuButton button1 = new WxMenuButton();
        // A click button makes WeChat send an event carrying its key, here V1001_TODAY_MUSIC,
        // rather than opening anything.
        button1.setType("click");
        button1.setName("今日歌曲");
        button1.setKey("V1001_TODAY_MUSIC");

        WxMenuButton button2 = new WxMenuButton();
        // Has no type because it only groups the four sub-buttons added below; the same holds for
        // button3.
        button2.setName("功能列表");

        WxMenuButton button3 = new WxMenuButton();
        button3.setName("菜单");

        menu.getButtons().add(button1);
        menu.getButtons().add(button2);
        menu.getButtons().add(button3);

        WxMenuButton button21 = new WxMenuButton();

        //1、获取的消息是媒体
        button21.setType("media_id");
        button21.setName("获得消息");
        button21.setMediaId("mqK4pjAE4NXLBZAR7m-Ph4llklmq1gssROPreWGw-e0");


        //2、调用摄像头功能
        WxMenuButton button22 = new WxMenuButton();
        // This and the next two buttons open the photo picker, location picker and scanner; each
        // key comes back in the resulting event.
        button22.setType("pic_photo_or_album");
        button22.setName("拍照或相册");
        button22.setKey("PHOTO");

        //3、调用定位功能
        WxMenuButton button23 = new WxMenuButton();
        button23.setType("location_select");
        button23.setName("地图");
        button23.setKey("MAP");

        //4、扫一扫
        WxMenuButton button24 = new WxMenuButton();
        button24.setType("scancode_push");
        button24.setName("扫一扫");
        button24.setKey("QRCODE");

        // Sub-buttons appear in the order they are added.
        button2.getSubButtons().add(button21);
        button2.getSubButtons().add(button22);
        button2.getSubButtons().add(button23);
        button2.getSubButtons().add(button24);


        WxMenuButton button31 = new WxMenuButton();
        // A view button opens its URL directly in the WeChat browser.
        button31.setType("view");
        button31.setName("搜索");
        button31.setUrl("http://www.soso.com/");

        WxMenuButton button32 = new WxMenuButton();
        button32.setType("view");
        button32.setName("视频");
        button32.setUrl("http://v.qq.com/");

        WxMenuButton button33 = new WxMenuButton();
        button33.setType("click");
        button33.setName("赞一下我们");
        button33.setKey("V1001_GOOD");

        WxMenuButton button34 = new WxMenuButton();
        button34.setType("view");
        // Its URL is set only inside the request block below; outside a servlet request it stays
        // unset.
        button34.setName("获取用户信息");

        // getRequestAttributes returns null on a thread with no bound request, so the cast yields
        // null and the OAuth2 step is skipped.
        ServletRequestAttributes servletRequestAttributes = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
        if (servletRequestAttributes != null) {
            HttpServletRequest request = servletRequestAttributes.getRequest();
            new URL(request.getRequestURL().toString());

            // Builds an authorization link with scope snsapi_userinfo and a null state for the
            // first configured account; the user is sent to the fixed bind page after consenting.
            String url1 = wxService.switchoverTo(appId).oauth2buildAuthorizationUrl(String.format("http://192.168.0.169/page/login/wx-bind/wx-bind.html"),
                "snsapi_userinfo", null);
            System.out.println("url1:" + url1);
            button34.setUrl(url1);
        }

        button3.getSubButtons().add(button31);
        button3.getSubButtons().add(button32);
        button3.getSubButtons().add(button33);
        button3.getSubButtons().add(button34);
        //调用切换方法，切换至默认id对应的公众号
        wxService.switchover(appId);
        return wxService.getMenuService().menuCreate(menu);
    }



    /**
     * Overload of menuCreate that takes the raw JSON text as the body; the different path keeps it
     * apart from the WxMenu version.
     */
    @PostMapping("/{appid}/createByJson")
    public String menuCreate(@PathVariable String appid, @RequestBody String json) throws WxErrorException {
        return wxService.switchoverTo(appid).getMenuService().menuCreate(json);
    }

    @GetMapping("/{appid}/delete")
    public void menuDelete(@PathVariable String appid) throws WxErrorException {
        // Without a menuId, this removes the account's menu entirely; the overload below removes
        // only the menu with that id.
        wxService.switchoverTo(appid).getMenuService().menuDelete();
    }

    @GetMapping("/{appid}/delete/{menuId}")
    public void menuDelete(@PathVariable String appid, @PathVariable String menuId) throws WxErrorException {
        wxService.switchoverTo(appid).getMenuService().menuDelete(menuId);
    }

    @GetMapping("/{appid}/get")
    public WxMpMenu menuGet(@PathVariable String appid) throws WxErrorException {
        return wxService.switchoverTo(appid).getMenuService().menuGet();
    }

    /**
     * @Description: 测试个性化菜单匹配结果
     * @Param: [appid, userid]
     * @return: me.chanjar.weixin.common.bean.menu.WxMenu
     */
    @GetMapping("/{appid}/menuTryMatch/{userid}")
    public WxMenu menuTryMatch(@PathVariable String appid, @PathVariable String userid) throws WxErrorException {
        // Returns the menu that the given user would be shown, which allows personalized menu
        // matching rules to be checked.
        return wxService.switchoverTo(appid).getMenuService().menuTryMatch(userid);
    }


    /**
     * @Description: 自定义菜单配置接口
     * @Param: [appid]
     * @return: me.chanjar.weixin.mp.bean.menu.WxMpGetSelfMenuInfoResult
     */
    @GetMapping("/{appid}/getSelfMenuInfo")
    public WxMpGetSelfMenuInfoResult getSelfMenuInfo(@PathVariable String appid) throws WxErrorException {
        // Returns the menu configuration as the platform reports it, which may differ from what
        // menuGet returns.
        return wxService.switchoverTo(appid).getMenuService().getSelfMenuInfo();
    }

}
