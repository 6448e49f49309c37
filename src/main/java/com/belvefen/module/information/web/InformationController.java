/*
 * Spring REST handlers under /workbench/information create, update, publish, pin, delete, list and
 * fetch information records, each delegating to InformationService and wrapping the result in a
 * JsonObject. Creation stamps the current user onto the record before saving. Publishing (setting
 * state to 1) first reloads the stored record and, for stored type 2, refuses unless FileService
 * holds at least one file grouped under the record's id. Deletion loads every requested record
 * first and aborts the whole batch if any is already published, so guard checks always run before
 * the write they protect.
 */
package com.belvefen.module.information.web;

import com.belvefen.kduck.module.file.service.FileDefineService;
import com.belvefen.kduck.module.file.service.FileEntity;
import com.belvefen.kduck.module.file.service.FileService;
import com.belvefen.kduck.module.file.service.RuleResolverFactory;
import com.belvefen.kduck.module.role.service.RoleService;
import com.belvefen.kduck.module.role.service.RoleUserService;
import com.belvefen.kduck.module.user.UserHolder;
import com.belvefen.kduck.module.user.service.User;
import com.belvefen.kduck.service.Page;
import com.belvefen.kduck.web.annotation.ModelOperate;
import com.belvefen.kduck.web.annotation.ModelResource;
import com.belvefen.kduck.web.json.JsonObject;
import com.belvefen.kduck.web.json.JsonPageObject;
import com.belvefen.module.information.module.Information;
import com.belvefen.module.information.service.InformationService;
import com.belvefen.module.informationcategory.service.InformationCategoryService;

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
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 资讯公告表Controller
 *
 */
@RestController
@RequestMapping("/workbench/information")
@Api(tags = {"资讯管理"})
@ModelResource("资讯管理")
public class InformationController {

    @Autowired
    private InformationService informationService;

    // Used only by updateState, where an information id doubles as the file group id when looking
    // up uploaded files.
    @Autowired
    private FileService fileService;

    @Autowired
    private FileDefineService fileDefineService;

    @Autowired
    private RuleResolverFactory ruleResolverFactory;

    @Autowired
    private InformationCategoryService informationCategoryService;

    @Autowired
    private RoleUserService roleUserService;

    @Autowired
    private RoleService roleService;

    @ApiOperation(value = "增加资讯", tags = "资讯管理", notes = "新增资讯")
    @ApiOperationSupport(order = 10, author = "DevA",
            responses = @DynamicResponseParameters(properties = {
                    @DynamicParameter(name = "code", value = "状态码 0为成功，1为失败", dataTypeClass = Integer.class),
                    @DynamicParameter(name = "data", value = "数据集"),
                    @DynamicParameter(name = "message", value = "失败信息")
            }),
            params = @DynamicParameters(properties = {
                    @DynamicParameter(name = "title", value = "资讯名称", dataTypeClass = String.class, required = true),
                    @DynamicParameter(name = "informationSource", value = "资讯来源", dataTypeClass = String.class),
                    @DynamicParameter(name = "keyWords", value = "关键字", dataTypeClass = String.class, required = true),
                    @DynamicParameter(name = "terminal", value = "发布端", dataTypeClass = String.class, required = true),
                    @DynamicParameter(name = "informationType", value = "资讯类型", dataTypeClass = String.class),
                    @DynamicParameter(name = "informationDetail", value = "信息内容", dataTypeClass = String.class)
            }
            )
    )
    @PostMapping(value = "/add")
    @ModelOperate
    public JsonObject saveInformation(HttpServletRequest request, @RequestBody Information information) {
        // The current user comes from UserHolder rather than the request body, so any userName or
        // createUser a client sends is overwritten here before the record reaches the service.
        User user = UserHolder.getUser();
        information.setUserName(user.getUserName());
        information.setCreateUser(user.getUserId());
        // The response returns the same instance that was handed to the service, so any fields the
        // service sets on it during saving appear in the returned data.
        informationService.saveInformation(information);
        return new JsonObject(information);
    }

    @ApiOperation(value = "修改资讯", tags = "资讯管理", notes = "根据资讯id修改资讯")
    @ApiOperationSupport(order = 10, author = "DevA",
            responses = @DynamicResponseParameters(properties = {
                    @DynamicParameter(name = "code", value = "状态码 0为成功，1为失败", dataTypeClass = Integer.class),
                    @DynamicParameter(name = "data", value = "数据集"),
                    @DynamicParameter(name = "message", value = "失败信息")
            }),
            params = @DynamicParameters(properties = {
                    @DynamicParameter(name = "informationId", value = "资讯id", dataTypeClass = String.class, required = true),
                    @DynamicParameter(name = "title", value = "资讯名称", dataTypeClass = String.class, required = true),
                    @DynamicParameter(name = "informationSource", value = "资讯来源", dataTypeClass = String.class),
                    @DynamicParameter(name = "keyWords", value = "关键字", dataTypeClass = String.class, required = true),
                    @DynamicParameter(name = "terminal", value = "发布端", dataTypeClass = String.class, required = true),
                    @DynamicParameter(name = "informationType", value = "资讯类型", dataTypeClass = String.class),
                    @DynamicParameter(name = "informationDetail", value = "信息内容", dataTypeClass = String.class)
            }
            ))
    @PostMapping(value = "/update")
    @ModelOperate
    public JsonObject updateInformation(@RequestBody Information information) {
        // Unlike saveInformation, no user fields are restamped here; the body is passed through
        // as-is, so whatever the client sends for those fields reaches the service.
        informationService.updateInformation(information);
        return new JsonObject(information);
    }

    @ApiOperation(value = "修改资讯状态", tags = "资讯管理", notes = "根据资讯id修改资讯状态")
    @ApiOperationSupport(order = 10, author = "DevA",
            responses = @DynamicResponseParameters(properties = {
                    @DynamicParameter(name = "code", value = "状态码 0为成功，1为失败", dataTypeClass = Integer.class),
                    @DynamicParameter(name = "data", value = "数据集"),
                    @DynamicParameter(name = "message", value = "失败信息")
            }),
            params = @DynamicParameters(properties = {
                    @DynamicParameter(name = "informationId", value = "资讯id", dataTypeClass = String.class, required = true),
                    @DynamicParameter(name = "title", value = "资讯名称", dataTypeClass = String.class, required = true),
                    @DynamicParameter(name = "informationSource", value = "资讯来源", dataTypeClass = String.class),
                    @DynamicParameter(name = "keyWords", value = "关键字", dataTypeClass = String.class, required = true),
                    @DynamicParameter(name = "terminal", value = "发布端", dataTypeClass = String.class, required = true),
                    @DynamicParameter(name = "informationType", value = "资讯类型", dataTypeClass = String.class),
                    @DynamicParameter(name = "informationDetail", value = "信息内容", dataTypeClass = String.class)
            }
            ))
    @PutMapping(value = "/updateState")
    @ModelOperate
    public JsonObject updateState(@RequestBody Information information) {
        // Only a transition to state 1 is guarded; any other state value skips the file check and
        // goes straight to the update below.
        if (information.getState() == 1) {
            // The type is read from the stored record, not the request body, so a client cannot
            // skip the file check by sending a different or missing informationType.
            Information info = informationService.getInformation(information.getInformationId());
            // type 2 information must have an uploaded file before publishing
            if (info.getInformationType() == 2) {
                // The lookup wraps the single information id in a one-element group array; the
                // null second argument is passed through unchanged to FileService.
                List<FileEntity> fileList = fileService.listFilesByGroupId(new String[]{information.getInformationId()}, null);
                if (fileList.isEmpty()) {
                    // Returning here means nothing is written; for example, state 1 with stored
                    // type 2 and zero grouped files yields the FAIL code with null data, while
                    // stored type 1 with zero files proceeds to the update.
                    return new JsonObject(null, JsonObject.FAIL.getCode(), "请先上传资讯文件再进行发布");
                }
            }
        }
        // Reached on every path that did not fail above, including non-publish state changes and
        // publishes of types other than 2.
        informationService.updateInformation(information);
        return new JsonObject(information);
    }

    @ApiOperation(value = "资讯置顶", tags = "资讯管理", notes = "资讯置顶")
    @ApiOperationSupport(order = 10,
            params = @DynamicParameters(properties = {
                    @DynamicParameter(name = "informationId", value = "资讯id", dataTypeClass = String.class, required = true),
                    @DynamicParameter(name = "isTop", value = "是否置顶", dataTypeClass = Integer.class, required = true)}
            ),
            responses = @DynamicResponseParameters(properties = {
                    @DynamicParameter(name = "code", value = "状态码 0为成功，1为失败", dataTypeClass = Integer.class),
                    @DynamicParameter(name = "data", value = "数据集"),
                    @DynamicParameter(name = "message", value = "失败信息")
            })
    )
    @PutMapping("/update/top")
    @ModelOperate
    public JsonObject updateInformationTop(Information information) {
        // No @RequestBody here, so informationId and isTop bind from query or form parameters
        // rather than a JSON body, unlike the other write endpoints.
        informationService.updateInformationTop(information);
        // Returns the shared SUCCESS constant instead of the record, so callers receive no updated
        // data.
        return JsonObject.SUCCESS;
    }


    @DeleteMapping("/delete")
    @ApiOperation("删除资讯")
    @ApiImplicitParams({
            // allowMultiple lets the ids be sent as repeated query parameters, which Spring binds
            // into the String[] argument.
            @ApiImplicitParam(name = "ids", value = "要删除的数据主键数组", allowMultiple = true, paramType = "query")
    })
    @ModelOperate
    public JsonObject deleteInformation(String[] ids) {
        // All target records are loaded before anything is deleted so the published-state check
        // can cover the whole batch.
        List<Information> informations = informationService.listInformationByIds(ids);
        for (Information info : informations) {
            // One published record rejects the entire request; for ids [a, b] where only b has
            // state 1, neither a nor b is deleted.
            if (info.getState() == 1) {
                return new JsonObject(null, JsonObject.FAIL.getCode(), "不能删除已发布的资讯");
            }
        }
        // The original ids array is passed to the delete, so ids that matched no record in the
        // lookup above were never checked and are still sent to the service.
        informationService.deleteInformation(ids);
        return JsonObject.SUCCESS;
    }


    @GetMapping("/list")
    @ApiOperation(value = "通知公告", tags = "资讯管理", notes = "除置顶公告，最新在第一条显示")
    @ApiOperationSupport(order = 10, author = "DevA",
            params = @DynamicParameters(properties = {
                    @DynamicParameter(name = "informationId", value = "资讯id", dataTypeClass = String.class, required = false),
                    @DynamicParameter(name = "categoryId", value = "资讯分类id", dataTypeClass = String.class, required = false),
                    @DynamicParameter(name = "treePath", value = "资讯分类treePath", dataTypeClass = String.class, required = false),
                    @DynamicParameter(name = "title", value = "资讯名称", dataTypeClass = String.class, required = false),
                    @DynamicParameter(name = "startTime", value = "开始时间", dataTypeClass = String.class, required = false),
                    @DynamicParameter(name = "endTime", value = "结束时间", dataTypeClass = String.class, required = false),
                    @DynamicParameter(name = "informationSource", value = "资讯来源", dataTypeClass = String.class, required = false),
                    @DynamicParameter(name = "publishDate", value = "发布日期", dataTypeClass = String.class, required = false),
                    @DynamicParameter(name = "createDate", value = "创建日期", dataTypeClass = String.class, required = false),
                    @DynamicParameter(name = "createUser", value = "创建人", dataTypeClass = String.class, required = false),
                    @DynamicParameter(name = "state", value = "发布状态", dataTypeClass = String.class, required = false)
            }),
            responses = @DynamicResponseParameters(properties = {
                    @DynamicParameter(name = "code", value = "状态码 0为成功，1为失败", dataTypeClass = Integer.class),
                    @DynamicParameter(name = "data", value = "数据集"),
                    @DynamicParameter(name = "message", value = "失败信息")
            })
    )
    @ModelOperate
    public JsonObject listInformation(HttpServletRequest request, Information information, Page page) {
        UserHolder.getUser();
        // The bound Information object acts as the filter, and the same Page instance goes to the
        // service and then into JsonPageObject, so the response wraps whatever that page holds
        // after the query.
        List<Information> list = informationService.listInformation(information, page);
        return new JsonPageObject(page, list);
    }


    @GetMapping("/get")
    @ApiOperation(value = "查询资讯详情", tags = "资讯管理", notes = "查询资讯详情")
    @ApiOperationSupport(order = 10, author = "DevA",
            responses = @DynamicResponseParameters(properties = {
                    @DynamicParameter(name = "code", value = "状态码 0为成功，1为失败", dataTypeClass = Integer.class),
                    @DynamicParameter(name = "data", value = "数据集"),
                    @DynamicParameter(name = "message", value = "失败信息")
            }),
            params = @DynamicParameters(properties = {
                    @DynamicParameter(name = "informationId", dataTypeClass = String.class, value = "资讯id", required = true)
            }
            )
    )
    public JsonObject getInformation(String informationId) {
        // Whatever the service returns is wrapped directly, so an unknown id produces a success
        // envelope around null data rather than a FAIL code.
        return new JsonObject(informationService.getInformation(informationId));
    }

}
