/*
 * Lets the current portal user page through the information records collected under their id and
 * post changes to a collection entry. Both handlers read the user from UserHolder and pass that
 * user's id to InformationCollectionService. Neither handler takes the user id from the request.
 */
package com.belvefen.module.information.web;

import com.belvefen.kduck.module.user.UserHolder;
import com.belvefen.kduck.module.user.service.User;
import com.belvefen.kduck.service.Page;
import com.belvefen.kduck.web.annotation.ModelOperate;
import com.belvefen.kduck.web.annotation.ModelResource;
import com.belvefen.kduck.web.json.JsonObject;
import com.belvefen.kduck.web.json.JsonPageObject;
import com.belvefen.module.information.module.Information;
import com.belvefen.module.information.module.InformationCollection;
import com.belvefen.module.information.service.InformationCollectionService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiOperationSupport;
import io.swagger.annotations.DynamicParameter;
import io.swagger.annotations.DynamicParameters;
import io.swagger.annotations.DynamicResponseParameters;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 * 收藏管理接口
 */
@RestController
@RequestMapping("/portal/informationCollection")
@Api(tags = {"收藏管理"})
@ModelResource(value = "收藏管理")
public class InformationCollectionController {

    // The only dependency, holding all persistence for both handlers.
    @Autowired
    private InformationCollectionService informationCollectionService;

    /**
     * 查询收藏资讯
     */
    @GetMapping(value = "/list")
    @ApiOperation(value = "查询收藏资讯",tags = "收藏管理",notes = "查询收藏资讯")
    @ApiImplicitParams(value = {
            @ApiImplicitParam(name = "currentPage", value = "当前页"),
            @ApiImplicitParam(name = "pageSize", value = "页条数")
    })
    @ModelOperate
    public JsonObject favorites(HttpServletRequest request, @ApiIgnore Page page){
        User user = UserHolder.getUser();
        // The Page is bound from the currentPage and pageSize parameters and hidden from the API
        // docs by @ApiIgnore. The same Page object goes to the service and then to JsonPageObject
        // for the response.
        List<Information> informations = informationCollectionService.listInformationByuserId(user.getUserId(), page);
        return new JsonPageObject(page, informations);
    }

    /**
     * 收藏/取消收藏
     */
    @PostMapping(value = "/update")
    @ApiOperation(value = "收藏/取消收藏",tags = "收藏管理",notes = "收藏/取消收藏")
    @ApiOperationSupport(order = 10,
            params = @DynamicParameters(properties = {
                    @DynamicParameter(name ="informationId", value="资讯id", required = true,dataTypeClass = String.class)

            }),
            author ="dev01",
            responses = @DynamicResponseParameters(properties = {
                    @DynamicParameter(name = "code",value = "状态码 0为成功，1为失败",dataTypeClass = Integer.class),
                    @DynamicParameter(name = "data",value = "数据集"),
                    @DynamicParameter(name = "message",value = "失败信息")
            })
    )
    @ModelOperate
    public JsonObject update(HttpServletRequest request, @RequestBody InformationCollection informationCollection){
        User user = UserHolder.getUser();
        // userId is overwritten after the body is bound, so any userId the client sends is ignored
        // and the update is always tied to the caller.
        informationCollection.setUserId(user.getUserId());
        informationCollectionService.updateInformationCollection(informationCollection);
        return JsonObject.SUCCESS;
    }
}
