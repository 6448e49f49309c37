/*
 * Declares the category operations. It covers saving, updating and deleting categories, plus flat
 * paged listings and a tree listing. It also reads information items by category and manages
 * category managers. Managers are users assigned to a category, and a manager's user id yields the
 * categories they may view.
 */
package com.belvefen.module.informationcategory.service;

import com.belvefen.kduck.module.user.service.User;
import com.belvefen.kduck.service.Page;
import com.belvefen.kduck.utils.TreeNodeUtils;
import com.belvefen.module.information.module.Information;
import com.belvefen.module.informationcategory.module.InformationCategory;

import java.util.List;

public interface InformationCategoryService {
	
	void saveInformationCategory(InformationCategory informationCategory);
	void updateInformationCategory(InformationCategory informationCategory);
	void deleteInformation(String[] categoryIds);
	
	List<Information> listInformationByCategoryId(String categoryId);
	List<InformationCategory> listCategory(InformationCategory informationCategory,Page page);
	List<InformationCategory> listCategoryBasic(InformationCategory informationCategory,Page page);
	/**
	 * Returns tree nodes that wrap categories instead of a flat list, and takes no filter or page.
	 */
	List<TreeNodeUtils.Node<InformationCategory>> listCategoryTree();
	
	//分类管理员
	List<User> listCategoryManager(User user, Page page);
	/**
	 * Takes one category and many user ids, so one call assigns several managers to the same
	 * category.
	 */
	void addCategoryManager(String categoryId, String[] userIds);
	void delCategoryManager(String categoryId, String[] userIds);
	
	//管理员可以查看的分类
	List<TreeNodeUtils.Node<InformationCategory>> listCategoryTreeByManager(String userId);
	List<String> listCategoryByManager(String userId);
}
