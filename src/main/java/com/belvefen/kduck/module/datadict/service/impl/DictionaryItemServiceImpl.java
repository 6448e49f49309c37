/*
 * Manages rows of k_dictionary_item: duplicate-checked add and update, delete, enable or disable,
 * filtered listing and drag reordering. Add, update, delete and state change each evict the
 * DictionaryHelper cache for the affected dictionary. Name and code uniqueness is checked within
 * one dictionary through ExistDictionaryItemQuery. Reordering is delegated to UpdateOrderUtils,
 * which this class feeds through an OrderExecutor that reads items, shifts sibling order numbers
 * and writes the moved item's order.
 */
package com.belvefen.kduck.module.datadict.service.impl;

import com.belvefen.kduck.dao.ParamMap;
import com.belvefen.kduck.dao.definition.BeanEntityDef;
import com.belvefen.kduck.dao.query.QuerySupport;
import com.belvefen.kduck.dao.sqlbuilder.ConditionBuilder;
import com.belvefen.kduck.dao.sqlbuilder.UpdateBuilder;
import com.belvefen.kduck.dao.sqlbuilder.template.update.UpdateFragmentTemplate;
import com.belvefen.kduck.dao.sqlbuilder.template.update.impl.FieldIncrease;
import com.belvefen.kduck.module.datadict.cache.DictionaryHelper;
import com.belvefen.kduck.module.datadict.query.DictionaryItemQuery;
import com.belvefen.kduck.module.datadict.query.ExistDictionaryItemQuery;
import com.belvefen.kduck.module.datadict.service.DictionaryItem;
import com.belvefen.kduck.module.datadict.service.DictionaryItemService;
import com.belvefen.kduck.module.utils.UpdateOrderUtils;
import com.belvefen.kduck.service.DefaultService;
import com.belvefen.kduck.service.Page;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class DictionaryItemServiceImpl extends DefaultService implements DictionaryItemService {

    @Autowired
    private DictionaryHelper dictionaryHelper;

    /**
     * Runs in one transaction that rolls back on any exception, so a failure while reordering also
     * undoes the insert.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void addDictionaryItem(DictionaryItem dictionaryItem) {
        // Name and code are checked for duplicates on add, as on update; a
        // null itemId means no row is excluded from the check.
        if(existItemName(dictionaryItem.getItemName(),null,dictionaryItem.getDictId())){
            // DictionaryController catches this RuntimeException and returns its message to the
            // client with code -1.
            throw new RuntimeException("字典项名称已存在，请重新输入");
        }
        if(existItemCode(dictionaryItem.getItemCode(),null,dictionaryItem.getDictId())){
            throw new RuntimeException("字典项编码已存在，请重新输入");
        }

        // The item is stored enabled with order 0, then updateOrder runs with no target so
        // UpdateOrderUtils can place it; it reads the row by getItemId(), so it must run after the
        // add.
        dictionaryItem.setState(1);
        dictionaryItem.setOrderNum(0);
        super.add("k_dictionary_item",dictionaryItem);
        updateOrder(dictionaryItem.getItemId(),null);

        dictionaryHelper.evictCacheByDictId(dictionaryItem.getDictId());
    }

    @Override
    public void updateDictionary(String itemId,DictionaryItem dictionaryItem) {
        // The current itemId is passed so the item's own name and code do not count as duplicates.
        // The request carries no dictId, so the item's dictionary is read from the stored row.
        if(dictionaryItem.getDictId()==null) dictionaryItem.setDictId(getDictionaryItem(itemId).getDictId());
        if(existItemName(dictionaryItem.getItemName(),itemId,dictionaryItem.getDictId())){
            throw new RuntimeException("字典项名称已存在，请重新输入");
        }
        if(existItemCode(dictionaryItem.getItemCode(),itemId,dictionaryItem.getDictId())){
            throw new RuntimeException("字典项编码已存在，请重新输入");
        }
        super.update("k_dictionary_item",dictionaryItem);
        // Eviction uses the dictId resolved above, so it must stay after the null dictId has been
        // filled in.
        dictionaryHelper.evictCacheByDictId(dictionaryItem.getDictId());
    }

    @Override
    public void deleteDictionaryItemByIds(String[] itemIds) {
        // A null or empty array does nothing. Only itemIds[0] goes to cache eviction, and that
        // happens before the delete while the row is still stored.
        if(ArrayUtils.isNotEmpty(itemIds)){
            dictionaryHelper.evictCacheByDictItemId(itemIds[0]);
            super.delete("k_dictionary_item",itemIds);
        }
    }

    @Override
    public void updateItemState(String itemId, boolean state) {
        // Only itemId and state are set on the new bean; 1 means enabled and 0 disabled, the same
        // values that addDictionaryItem sets and the dropdown endpoint filters on.
        DictionaryItem item = new DictionaryItem();
        item.setItemId(itemId);
        if(state){
            item.setState(1);
        }else{
            item.setState(0);
        }
        super.update("k_dictionary_item",item);

        dictionaryHelper.evictCacheByDictItemId(itemId);
    }

    @Override
    public List<DictionaryItem> listDictionaryItem(String dictId, String dictCode, String itemName, String itemCode, Integer state, Page page) {
        // All five filters go into the map under the keys DictionaryItemQuery reads; the dropdown
        // endpoint calls this with state 1 and a null page.
        Map<String, Object> valueMap = ParamMap.create("dictId", dictId)
                .set("dictCode",dictCode)
                .set("itemName", itemName)
                .set("itemCode",itemCode)
                .set("state",state).toMap();
        QuerySupport query = super.getQuery(DictionaryItemQuery.class,valueMap);

        return super.listForBean(query,page, DictionaryItem::new);
    }


    /**
     * 判断字典项的名称是否存在
     * @param itemName
     * @param itemId
     * @return
     */
    private boolean existItemName(String itemName,String itemId,String dictId){
        // Same query as existItemCode; the condition applied depends on which of itemName or
        // itemCode is present, and itemId excludes the item being edited; a name not given has no duplicate.
        if(StringUtils.isEmpty(itemName)) return false;
        Map<String, Object> valueMap = ParamMap.create("itemName", itemName)
                .set("itemId",itemId)
                .set("dictId",dictId).toMap();
        boolean exist=super.exist(super.getQuery(ExistDictionaryItemQuery.class,valueMap));
        return exist;
    }


    /**
     * 判断字典项的编码是否存在
     * @param itemCode
     * @param itemId
     * @return
     */
    private boolean existItemCode(String itemCode,String itemId,String dictId){
        // An empty code never counts as a duplicate, the same as an empty name.
        if(StringUtils.isEmpty(itemCode)) return false;
        Map<String, Object> valueMap = ParamMap.create("itemCode", itemCode)
                .set("itemId",itemId)
                .set("dictId",dictId).toMap();
        boolean exist=super.exist(super.getQuery(ExistDictionaryItemQuery.class,valueMap));
        return exist;
    }

    /**
     * addDictionaryItem calls this with a null targetId right after insert; the controller passes
     * the dragged and target ids.
     */
    @Override
    public void updateOrder(String sourceId, String targetId) {
        UpdateOrderUtils.updateOrder(sourceId, targetId, new UpdateOrderUtils.OrderExecutor<DictionaryItem>() {
            @Override
            public DictionaryItem getObject(Serializable id) {
                DictionaryItem item = getForBean("k_dictionary_item",id.toString(), DictionaryItem::new);
                return item;
            }
            @Override
            public Integer getOrder(DictionaryItem sourceBo) {
                return sourceBo.getOrderNum();
            }
            // Siblings for reordering are the items of one dictionary, so the dictId serves as the
            // parent id.
            @Override
            public String getParentId(DictionaryItem sourceBo) {
                return sourceBo.getDictId();
            }
            // Applies FieldIncrease to orderNum on every item of the same dictionary whose
            // ORDER_NUM compares to order by the condition type that UpdateOrderUtils chooses,
            // shifting the siblings around the moved item's slot.
            public void updateTarget(String parentId, Integer order, ConditionBuilder.ConditionType conditionType) {
                Map valueMap = ParamMap.create("parentId",parentId)
                        .set("order",order).toMap();

                BeanEntityDef entityDef =  getEntityDef("k_dictionary_item");

                UpdateBuilder updateBuiler = new UpdateBuilder(entityDef, valueMap,new UpdateFragmentTemplate[]{
                        new FieldIncrease("orderNum")});
                // parentId and order name the value-map keys set above, so the two must stay in
                // step.
                updateBuiler.where("DICT_ID", ConditionBuilder.ConditionType.EQUALS,"parentId")
                        .and("ORDER_NUM",conditionType,"order");
                executeUpdate(updateBuiler.build());
            }
            // Writes the moved item's new order to the row matched by itemId.
            public void updateSource(String sourceId, Integer orderNum) {
                Map updateMap = ParamMap.create("itemId", sourceId)
                        .set("orderNum", orderNum).toMap();
                update("k_dictionary_item","itemId", updateMap);
            }
        });
    }

    /**
     * updateDictionary also uses this to read the stored dictId when the request carries none.
     */
    public DictionaryItem getDictionaryItem(String dictItemId){
        return super.getForBean("k_dictionary_item",dictItemId,DictionaryItem::new);
    }
}
