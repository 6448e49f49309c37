/*
 * Exposes REST endpoints under /dict for dictionaries and their items, passing each request to
 * DictionaryService or DictionaryItemService and wrapping the result in JsonObject. The dictionary
 * add, update and delete handlers and the item add and update handlers catch RuntimeException and
 * return its message with code -1. Item delete, state change and reorder let exceptions propagate.
 * List endpoints return a JsonPageObject built from the bound Page, and the dropdown list returns
 * enabled items only. Dictionary and DictionaryItem arguments are bound from request parameters;
 * @ApiIgnore hides them from Swagger, and ApiImplicitParams documents their fields.
 */
package com.belvefen.kduck.module.datadict.web;

import com.belvefen.kduck.module.datadict.service.Dictionary;
import com.belvefen.kduck.module.datadict.service.DictionaryItem;
import com.belvefen.kduck.module.datadict.service.DictionaryItemService;
import com.belvefen.kduck.module.datadict.service.DictionaryService;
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

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

@RestController
@RequestMapping(value = "/dict")
@Api(tags = "数据字典")
@ModelResource(value = "数据字典")
public class DictionaryController {

    @Autowired
    private DictionaryService dictionaryService;
    @Autowired
    private DictionaryItemService dictionaryItemService;

    @PostMapping(value = "/add")
    @ApiOperation(value = "新建字典")
    @ModelOperate(name = "新建字典")
    @ApiImplicitParams({
            // These entries only document parameters for Swagger; required = true is not enforced,
            // because binding into the bean does not check it.
            @ApiImplicitParam(name = "dictName", value = "字典名称", paramType = "query", required = true),
            @ApiImplicitParam(name = "dictCode", value = "字典编码", paramType = "query", required = true),
            @ApiImplicitParam(name = "groupName", value = "分组名称", paramType = "query", required = true),
            @ApiImplicitParam(name = "orderNum", value = "排序", paramType = "query"),
    })
    public JsonObject addDictionary(@ApiIgnore Dictionary dictionary){
        try {
            dictionaryService.addDictionary(dictionary);
        } catch (RuntimeException e) {
            // No data, code -1 and the exception message: the shape every caught failure in this
            // controller returns.
            JsonObject jsonObject = new JsonObject(null,-1,e.getMessage());
            return jsonObject;
        }
        return JsonObject.SUCCESS;
    }

    @PutMapping(value = "/update")
    @ApiOperation(value = "修改字典")
    @ModelOperate(name = "修改字典")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "dictId", value = "字典Id", paramType = "query", required = true),
            @ApiImplicitParam(name = "dictName", value = "字典名称", paramType = "query"),
            @ApiImplicitParam(name = "dictCode", value = "字典编码", paramType = "query"),
            @ApiImplicitParam(name = "groupName", value = "分组名称", paramType = "query"),
            @ApiImplicitParam(name = "orderNum", value = "排序", paramType = "query"),
    })
    public JsonObject updateDictionary(@RequestParam String dictId,@ApiIgnore Dictionary dictionary){
        try {
            dictionaryService.updateDictionary(dictId,dictionary);
        } catch (RuntimeException e) {
            JsonObject jsonObject = new JsonObject(null,-1,e.getMessage());
            return jsonObject;
        }
        return JsonObject.SUCCESS;
    }

    @DeleteMapping(value = "/delete")
    @ApiOperation(value = "删除字典")
    @ModelOperate(name = "删除字典")
    @ApiImplicitParams({
            // allowMultiple documents that several dictIds can be sent for one delete.
            @ApiImplicitParam(name = "dictIds", value = "字典Ids", paramType = "query", required = true, allowMultiple = true),
    })
    public JsonObject deleteDictionary(String[] dictIds){
        try {
            dictionaryService.deleteDictionaryByIds(dictIds);
        } catch (RuntimeException e) {
            JsonObject jsonObject = new JsonObject(null,-1,e.getMessage());
            return jsonObject;
        }
        return JsonObject.SUCCESS;
    }

    @GetMapping(value = "/list")
    @ApiOperation(value = "数据字典列表")
    @ModelOperate(name = "数据字典列表")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "groupName", value = "分组名称", paramType = "query"),
            @ApiImplicitParam(name = "dictName", value = "字典名称", paramType = "query"),
            @ApiImplicitParam(name = "dictCode", value = "字典编码", paramType = "query"),
    })
    public JsonObject listGroupDictionary(String groupName,String dictName,String dictCode,@ApiIgnore Page page){
        // The same Page object goes to the service and then to JsonPageObject, so any paging data
        // the service sets on it is returned with the rows.
        List<Dictionary> listDictionary = dictionaryService.listDictionary(groupName, dictName, dictCode, page);
        return new JsonPageObject(page,listDictionary);
    }

    @GetMapping(value = "/tree")
    @ApiOperation(value = "数据字典树")
    @ModelOperate(name = "数据字典树")
    public JsonObject treeDictionary() {
        // The service's tree becomes the data of the response.
        return new JsonObject(dictionaryService.treeDictionary());
    }


    @PostMapping(value = "/item/add")
    @ApiOperation(value = "新建字典项")
    @ModelOperate(name = "新建字典项")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "dictId", value = "字典Id", paramType = "query", required = true),
            @ApiImplicitParam(name = "itemName", value = "字典项名称", paramType = "query", required = true),
            @ApiImplicitParam(name = "itemCode", value = "字典项编码", paramType = "query", required = true),
            @ApiImplicitParam(name = "itemValue", value = "字典项值", paramType = "query", required = true),
            @ApiImplicitParam(name = "orderNum", value = "排序", paramType = "query"),
    })
    public JsonObject addDictionaryItem(@ApiIgnore DictionaryItem dictionaryItem){
        try {
            dictionaryItemService.addDictionaryItem(dictionaryItem);
        } catch (RuntimeException e) {
            JsonObject jsonObject = new JsonObject(null,-1,e.getMessage());
            return jsonObject;
        }
        return JsonObject.SUCCESS;
    }

    @PutMapping(value = "/item/update")
    @ApiOperation(value = "修改字典项")
    @ModelOperate(name = "修改字典项")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "itemId", value = "字典项Id", paramType = "query", required = true),
            @ApiImplicitParam(name = "itemName", value = "字典项名称", paramType = "query"),
            @ApiImplicitParam(name = "itemCode", value = "字典项编码", paramType = "query"),
            @ApiImplicitParam(name = "itemValue", value = "字典项值", paramType = "query"),
            @ApiImplicitParam(name = "orderNum", value = "排序", paramType = "query"),
    })
    public JsonObject updateDictionaryItem(@RequestParam String itemId,@ApiIgnore DictionaryItem dictionaryItem){
        try {
            dictionaryItemService.updateDictionary(itemId,dictionaryItem);
        } catch (RuntimeException e) {
            JsonObject jsonObject = new JsonObject(null,-1,e.getMessage());
            return jsonObject;
        }
        return JsonObject.SUCCESS;
    }

    @DeleteMapping(value = "/item/delete")
    @ApiOperation(value = "删除字典项")
    @ModelOperate(name = "删除字典项")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "itemIds", value = "字典项Ids", paramType = "query", required = true, allowMultiple = true),
    })
    public JsonObject deleteDictionaryItem(String[] itemIds){
        // Unlike the item add and update handlers, no exception is caught here, so failures reach
        // Spring's error handling.
        dictionaryItemService.deleteDictionaryItemByIds(itemIds);
        return JsonObject.SUCCESS;
    }

    @PutMapping(value = "/item/state/update")
    @ApiOperation(value = "修改字典项启用状态")
    @ModelOperate(name = "修改字典项启用状态")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "itemId", value = "字典项Id", paramType = "query", required = true),
            @ApiImplicitParam(name = "state", value = "状态", paramType = "query", required = true),
    })
    public JsonObject updateItemState(@RequestParam String itemId,@RequestParam boolean state){
        dictionaryItemService.updateItemState(itemId,state);
        return JsonObject.SUCCESS;
    }

    @GetMapping(value = "/item/pagelist")
    @ApiOperation(value = "数据字典项列表")
    @ModelOperate(name = "数据字典项列表")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "dictId", value = "字典Id", paramType = "query"),
            @ApiImplicitParam(name = "dictCode", value = "字典Code", paramType = "query"),
            @ApiImplicitParam(name = "itemName", value = "字典项名称", paramType = "query"),
            @ApiImplicitParam(name = "itemCode", value = "字典项编码", paramType = "query"),
            @ApiImplicitParam(name = "state", value = "字典项状态", paramType = "query"),
    })
    public JsonObject listDictionaryItem(String dictId, String dictCode, String itemName, String itemCode, Integer state, @ApiIgnore Page page){
        // Any filter may be null; state filters by 1 for enabled or 0 for disabled.
        List<DictionaryItem> list = dictionaryItemService.listDictionaryItem(dictId, dictCode, itemName, itemCode, state, page);
        return new JsonPageObject(page,list);
    }

    @GetMapping(value = "/item/list")
    @ApiOperation(value = "数据字典项下拉数据")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "dictId", value = "字典Id", paramType = "query"),
            @ApiImplicitParam(name = "dictCode", value = "字典Code", paramType = "query"),
    })
    public JsonObject listDictionaryItem(String dictId,String dictCode){
        List<DictionaryItem> list = dictionaryItemService.listDictionaryItem(dictId, dictCode, null, null, 1, null);
        return new JsonObject(list);
    }

    @PutMapping(value = "/item/updateOrder")
    @ApiOperation(value = "拖动排序数据字典项")
    @ModelOperate(name = "拖动排序数据字典项")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "sourceId", value = "拖动主键", paramType = "query"),
            @ApiImplicitParam(name = "targetId", value = "目标主键", paramType = "query"),
    })
    public JsonObject updateOrder(String sourceId, String targetId){
        dictionaryItemService.updateOrder(sourceId,targetId);
        return JsonObject.SUCCESS;
    }

}
