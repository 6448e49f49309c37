/*
 * Manages k_dictionary rows: adds and updates them after checking that no other dictionary has the
 * same name or code, deletes them only when none of the given ids still owns a row in
 * k_dictionary_item, lists them with filters, and groups the full list into a two-level tree by
 * group name. The uniqueness checks and the item check are separate queries run before the write.
 */
package com.belvefen.kduck.module.datadict.service;

import com.belvefen.kduck.dao.ParamMap;
import com.belvefen.kduck.dao.sqlbuilder.ConditionBuilder;
import com.belvefen.kduck.dao.sqlbuilder.SelectBuilder;
import com.belvefen.kduck.service.DefaultService;
import com.belvefen.kduck.service.Page;
import com.belvefen.kduck.utils.TreeNodeUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * Dictionaries (k_dictionary). Names and codes are unique; a dictionary that still has items is
 * not deleted.
 */
@Service
public class DictionaryService extends DefaultService {

    public static final String TABLE_CODE = "k_dictionary";

    public void addDictionary(Dictionary dictionary) {
        // No id is passed on add, since there is no row of its own to leave out.
        checkUnique(null, dictionary);
        super.add(TABLE_CODE, dictionary);
    }

    public void updateDictionary(String dictId, Dictionary dictionary) {
        // The id is put into the map so the update targets this row; checkUnique gets it
        // separately to leave this row out.
        dictionary.setDictId(dictId);
        checkUnique(dictId, dictionary);
        super.update(TABLE_CODE, dictionary);
    }

    public void deleteDictionaryByIds(String[] dictIds) {
        // One existence query covers all ids: if any single dictionary still has items, none of
        // them is deleted.
        SelectBuilder selectBuilder = new SelectBuilder(super.getEntityDef("k_dictionary_item"), ParamMap.create("dictIds", dictIds).toMap());
        selectBuilder.where("DICT_ID", ConditionBuilder.ConditionType.IN, "dictIds");
        if (super.exist(selectBuilder.build())) {
            throw new RuntimeException("字典下存在字典项，无法删除");
        }
        super.delete(TABLE_CODE, dictIds);
    }

    public List<Dictionary> listDictionary(String groupName, String dictName, String dictCode, Page page) {
        Map<String, Object> paramMap = ParamMap.create("groupName", groupName).set("dictName", dictName).set("dictCode", dictCode).toMap();
        SelectBuilder selectBuilder = new SelectBuilder(super.getEntityDef(TABLE_CODE), paramMap);
        // Group name must match exactly, name and code by substring; the order by group name then
        // ORDER_NUM sets the order of groups and children in treeDictionary.
        selectBuilder.where()
                .and("GROUP_NAME", ConditionBuilder.ConditionType.EQUALS, "groupName")
                .and("DICT_NAME", ConditionBuilder.ConditionType.CONTAINS, "dictName")
                .and("DICT_CODE", ConditionBuilder.ConditionType.CONTAINS, "dictCode")
                .orderBy().asc("GROUP_NAME").asc("ORDER_NUM");
        return super.listForBean(selectBuilder.build(), page, Dictionary::new);
    }

    /**
     * One node per group name, holding that group's dictionaries.
     */
    public List<TreeNodeUtils.Node<Dictionary>> treeDictionary() {
        // Insertion-ordered map, so groups keep the order of the sorted list: rows
        // (A,d1),(A,d2),(B,d3) give node A with d1 and d2, then node B with d3.
        Map<String, TreeNodeUtils.Node<Dictionary>> groups = new LinkedHashMap<>();
        for (Dictionary dictionary : listDictionary(null, null, null, null)) {
            String groupName = dictionary.getValueAsString("groupName");
            TreeNodeUtils.Node<Dictionary> group = groups.computeIfAbsent(groupName, name -> {
                // Group nodes carry no dictionary; their id and title are both the group name.
                TreeNodeUtils.Node<Dictionary> node = new TreeNodeUtils.Node<>(null);
                node.setId(name);
                node.setTitle(name);
                return node;
            });
            TreeNodeUtils.Node<Dictionary> node = new TreeNodeUtils.Node<>(dictionary);
            node.setId(dictionary.getDictId());
            node.setTitle(dictionary.getDictName());
            group.getChildren().add(node);
        }
        return new ArrayList<>(groups.values());
    }

    private void checkUnique(String dictId, Dictionary dictionary) {
        if (exist("DICT_NAME", dictionary.getDictName(), dictId)) {
            throw new RuntimeException("字典名称已存在，请重新输入");
        }
        if (exist("DICT_CODE", dictionary.getDictCode(), dictId)) {
            throw new RuntimeException("字典编码已存在，请重新输入");
        }
    }

    private boolean exist(String column, String value, String dictId) {
        // A missing name or code is not checked at all, so it never counts as a clash.
        if (value == null) {
            return false;
        }
        SelectBuilder selectBuilder = new SelectBuilder(super.getEntityDef(TABLE_CODE), ParamMap.create("value", value).set("dictId", dictId).toMap());
        selectBuilder.where(column, ConditionBuilder.ConditionType.EQUALS, "value")
                .and("DICT_ID", ConditionBuilder.ConditionType.NOT_EQUALS, "dictId");
        return super.exist(selectBuilder.build());
    }
}
