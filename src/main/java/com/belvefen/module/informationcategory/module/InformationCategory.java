/*
 * Wraps one K_INFORMATION_CATEGORY row as a key-value map. Each constant is the map key of one
 * column, and each setter and getter pair writes or reads that key through the ValueMap base.
 * Reads convert the stored value to String, Integer or Date. IS_SHOW_Y and IS_SHOW_N give the two
 * values that isShow takes. The same key spellings, such as parentId, isShow and isEnable, serve
 * as parameter keys in the category page query.
 */
package com.belvefen.module.informationcategory.module;

import com.belvefen.kduck.service.ValueMap;

import java.util.Date;
import java.util.Map;

/** 
 * 新闻资讯分类
 */
public class InformationCategory extends ValueMap {

	 // 表名称： K_INFORMATION_CATEGORY
	 // 表注释：新闻资讯分类
	
	/**
     * CATEGORY_ID - 主键
     * PARENT_ID - 父级分类ID
     * CATEGORY_NAME - 分类名称
     * CATEGORY_CODE - 分类编号
     * TREE_PATH - 分类全路径编号，反映分类的多级树形结构
     * TREE_VALUE - 树形值
     * IS_SHOW - 是否显示：1：是，2：否
     * IS_ENABLE - 是否启用
     * CREATE_USER - 创建人
     * CREATE_DATE - 创建时间
     * ORDER_NUM - 排序值
     * IS_TOP - 是否置顶
     * IS_DEFAULT - 是否默认
     * CATEGORY_NAME_FULL - 分类全称
     * CATEGORY_MANAGER - 管理人员
	 */
    public static final String CATEGORY_ID = "categoryId";
    /**
     * Keys are camel-case forms of the column names listed above, not the column names themselves.
     */
    public static final String PARENT_ID = "parentId";
	public static final String CATEGORY_NAME = "categoryName";
	public static final String CATEGORY_CODE = "categoryCode";
	/**
	 * treePath holds the full chain of category codes through the tree, per the column note above.
	 * It is stored as a plain String and is not parsed here.
	 */
	public static final String TREE_PATH = "treePath";
	public static final String TREE_VALUE = "treeValue";
	/**
	 * isShow uses 1 for shown and 2 for hidden, matching IS_SHOW_Y and IS_SHOW_N, rather than 1
	 * and 0.
	 */
	public static final String IS_SHOW = "isShow";
	/**
	 * isEnable is the key the category page query always sets to 1, so only enabled categories are
	 * listed there.
	 */
	public static final String IS_ENABLE = "isEnable";
	public static final String CREATE_USER = "createUser";
	public static final String CREATE_DATE = "createDate";
	public static final String ORDER_NUM = "orderNum";
	public static final String IS_TOP = "isTop";
	public static final String IS_DEFAULT = "isDefault";
	public static final String CATEGORY_NAME_FULL = "categoryNameFull";
	public static final String CATEGORY_MANAGER = "categoryManager";

    /**
     * 是否显示:1-是
     */
    public static final int IS_SHOW_Y = 1;
    /**
     * 是否显示:2-否
     */
    public static final int IS_SHOW_N = 2;
	
    /**
     * Starts with no keys set; values are filled in through the setters.
     */
    public InformationCategory(){}

    /**
     * Hands the given map to ValueMap's constructor, so its keys should use the constant spellings
     * above for the getters to find them.
     */
    public InformationCategory(Map<String, Object> valueMap){
        super(valueMap);
    }

    public void setCategoryId(String categoryId){
        super.setValue(CATEGORY_ID, categoryId);
    }
    public String getCategoryId(){
        return super.getValueAsString(CATEGORY_ID);
    }

    public void setParentId(String parentId){
        super.setValue(PARENT_ID, parentId);
    }
    public String getParentId(){
        return super.getValueAsString(PARENT_ID);
    }

    public void setCategoryName(String categoryName){
        super.setValue(CATEGORY_NAME, categoryName);
    }
    public String getCategoryName(){
        return super.getValueAsString(CATEGORY_NAME);
    }

    public void setCategoryCode(String categoryCode){
        super.setValue(CATEGORY_CODE, categoryCode);
    }
    public String getCategoryCode(){
        return super.getValueAsString(CATEGORY_CODE);
    }

    public void setTreePath(String treePath){
        super.setValue(TREE_PATH, treePath);
    }
    public String getTreePath(){
        return super.getValueAsString(TREE_PATH);
    }

    /**
     * treeValue is stored as given and read back through getValueAsInteger, so reads depend on
     * ValueMap's Integer conversion.
     */
    public void setTreeValue(Integer treeValue){
        super.setValue(TREE_VALUE, treeValue);
    }
    public Integer getTreeValue(){
        return super.getValueAsInteger(TREE_VALUE);
    }

    public void setIsShow(Integer isShow){
        super.setValue(IS_SHOW, isShow);
    }
    public Integer getIsShow(){
        return super.getValueAsInteger(IS_SHOW);
    }

    public void setIsEnable(Integer isEnable){
        super.setValue(IS_ENABLE, isEnable);
    }
    public Integer getIsEnable(){
        return super.getValueAsInteger(IS_ENABLE);
    }

    public void setCreateUser(String createUser){
        super.setValue(CREATE_USER, createUser);
    }
    public String getCreateUser(){
        return super.getValueAsString(CREATE_USER);
    }

    /**
     * createDate is read back through getValueAsDate. The page query sorts on it descending as the
     * second key.
     */
    public void setCreateDate(Date createDate){
        super.setValue(CREATE_DATE, createDate);
    }
    public Date getCreateDate(){
        return super.getValueAsDate(CREATE_DATE);
    }

    /**
     * orderNum is the first sort key in the page query, ascending, so a category with orderNum 1
     * lists before one with 5.
     */
    public void setOrderNum(Integer orderNum){
        super.setValue(ORDER_NUM, orderNum);
    }
    public Integer getOrderNum(){
        return super.getValueAsInteger(ORDER_NUM);
    }

    public void setIsTop(Integer isTop){
        super.setValue(IS_TOP, isTop);
    }
    public Integer getIsTop(){
        return super.getValueAsInteger(IS_TOP);
    }

    public void setIsDefault(Integer isDefault){
        super.setValue(IS_DEFAULT, isDefault);
    }
    public Integer getIsDefault(){
        return super.getValueAsInteger(IS_DEFAULT);
    }

    public void setCategoryNameFull(String categoryNameFull){
        super.setValue(CATEGORY_NAME_FULL, categoryNameFull);
    }
    public String getCategoryNameFull(){
        return super.getValueAsString(CATEGORY_NAME_FULL);
    }

    public void setCategoryManager(String categoryManager){
        super.setValue(CATEGORY_MANAGER, categoryManager);
    }
    public String getCategoryManager(){
        return super.getValueAsString(CATEGORY_MANAGER);
    }
}
