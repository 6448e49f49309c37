/*
 * Manages a user's saved information items, stored in the K_INFORMATION_COLLECTION table. Listing
 * reads the user's collection rows page by page, loads the matching items through
 * InformationService, and adds to each its category name from InformationCategoryService and the
 * date it was saved. Updating works as a toggle: it looks for a row matching the given bean,
 * deletes it through deleteInformationCollection if found, and otherwise inserts a new row.
 */
package com.belvefen.module.information.service.impl;

import com.belvefen.kduck.dao.ParamMap;
import com.belvefen.kduck.dao.definition.BeanEntityDef;
import com.belvefen.kduck.dao.query.QuerySupport;
import com.belvefen.kduck.dao.sqlbuilder.ConditionBuilder;
import com.belvefen.kduck.dao.sqlbuilder.DeleteBuilder;
import com.belvefen.kduck.service.DefaultService;
import com.belvefen.kduck.service.Page;
import com.belvefen.module.information.dao.query.InformationCollectionQuery;
import com.belvefen.module.information.module.Information;
import com.belvefen.module.information.module.InformationCollection;
import com.belvefen.module.information.service.InformationCollectionService;
import com.belvefen.module.information.service.InformationService;
import com.belvefen.module.informationcategory.module.InformationCategory;
import com.belvefen.module.informationcategory.service.InformationCategoryService;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class InformationCollectionServiceImpl extends DefaultService implements InformationCollectionService {

	@Autowired
	private InformationService informationService;
	@Autowired
	private InformationCategoryService informationCategoryService;

	@Override
	public List<Information> listInformationByuserId(String userId, Page page) {

		// Only userId is a condition, so the page counts collection rows, not information items.
		Map<String, Object> userMap = ParamMap.create("userId",userId).toMap();
		QuerySupport query = getQuery(InformationCollectionQuery.class, userMap);
		List<InformationCollection> collections = listForBean(query, page, InformationCollection::new);

		if(collections!=null&&!collections.isEmpty()) {
			// Every collected id goes in one batch to listInformationByIds, and each loaded item
			// is matched back to its row by id below.
			String[] ids = collections.stream().map(InformationCollection::getInformationId).toArray(String[]::new);
			List<Information> informations = informationService.listInformationByIds(ids);
			informations.forEach(item -> {
				InformationCategory params = new InformationCategory();
				params.setCategoryId(item.getCategoryId());
				// A null page fetches the categories without paging; only the first match supplies
				// the name, and an item with no matching category gets no categoryName key.
				List<InformationCategory> informationCategories = this.informationCategoryService.listCategoryBasic(params, null);
				if(informationCategories!=null&&!informationCategories.isEmpty()){
					item.put("categoryName", informationCategories.get(0).getCategoryName());
				}
				//设置收藏日期
				Optional<InformationCollection> optional = collections.stream().filter(i -> i.getInformationId().equals(item.getInformationId())).findFirst();
				// The first collection row with the same informationId supplies collectionDate.
				if(optional.isPresent()) {
					item.put("collectionDate",optional.get().getCreateDate());
				}
			});
			return informations;
		}
		// With no collection rows for the user the method returns null rather than an empty list,
		// so callers must check for null.
		return null;
	}


	@Override
	public void updateInformationCollection(InformationCollection informationCollection) {
		QuerySupport query = getQuery(InformationCollectionQuery.class, informationCollection);
		// The argument itself is the query condition, so calling this twice with the same user and
		// item first adds the row and then removes it.
		InformationCollection collection = (InformationCollection)getForBean(query, InformationCollection::new);
		if(collection!=null&&!collection.isEmpty()) {
			//如果已经收藏，则执行删除操作
			this.deleteInformationCollection(informationCollection.getUserId(), informationCollection.getInformationId());
		}else {
			//否则执行收藏行为
			informationCollection.setCreateDate(new Date());
			String tableName = "K_INFORMATION_COLLECTION";
			add(tableName, informationCollection);
		}
	}

	@Override
	public void deleteInformationCollection(String userid,String Informationid) {

		String tableName = "K_INFORMATION_COLLECTION";
		BeanEntityDef entityDef = getEntityDef(tableName);

		// These map keys are the parameter names the where and and clauses refer to, so a key
		// renamed on one side only no longer matches.
		Map<String, Object> condention = ParamMap.create("userid", userid).set("Informationid", Informationid).toMap();

		DeleteBuilder builder = new DeleteBuilder(entityDef, condention);
		builder.where("user_id", ConditionBuilder.ConditionType.EQUALS, "userid")
			   .and("information_id", ConditionBuilder.ConditionType.EQUALS, "Informationid");
		executeUpdate(builder.build());
	}
}
