/*
 * Stores and reads information items in k_information. Writes go through the inherited add and
 * update helpers after defaults are filled in or protected keys are removed from the bean map.
 * UpdateBuilder statements handle the cases where a column must be set to null or a batch flagged.
 * Reads use InformationPageQuery for paged, per-category and id-batch listings and InfomationQuery
 * for the per-category pick, attaching a category bean or a file list under extra keys. Pinning
 * goes through updateInformation, so it gets the same key removal and publish handling.
 */
package com.belvefen.module.information.service.impl;

import com.belvefen.kduck.dao.ParamMap;
import com.belvefen.kduck.dao.definition.BeanEntityDef;
import com.belvefen.kduck.dao.query.QuerySupport;
import com.belvefen.kduck.dao.sqlbuilder.ConditionBuilder;
import com.belvefen.kduck.dao.sqlbuilder.UpdateBuilder;
import com.belvefen.kduck.module.file.service.FileEntity;
import com.belvefen.kduck.module.file.service.FileService;
import com.belvefen.kduck.module.user.service.UserService;
import com.belvefen.kduck.service.DefaultService;
import com.belvefen.kduck.service.Page;
import com.belvefen.module.information.dao.query.InfomationQuery;
import com.belvefen.module.information.dao.query.InformationPageQuery;
import com.belvefen.module.information.module.Information;
import com.belvefen.module.information.service.InformationService;
import com.belvefen.module.informationcategory.module.InformationCategory;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class InformationServiceImpl extends DefaultService implements InformationService {
	@Autowired
	private UserService userService;
    @Autowired
	private FileService fileService;

	@Override
	public void saveInformation(Information information) {
		// Any caller values for creation date, state, top flag, enable flag and browser count are
		// replaced with these fixed starting values.
		information.setCreateDate(new Date());
		information.setState(2);
		information.setIsTop(2);
		information.setIsEnable(1);
		information.setBrowserNum(0);
		String informationRange = information.getInformationRange();
		// An empty or "all" range is removed from the map, so no range is written for the new row.
		if(informationRange!=null&&(informationRange.equals("")||informationRange.equals("all"))){
			information.remove("informationRange");
		}
		String tableName = "k_information";
		add(tableName, information);
	}

	@Override
	public void updateInformation(Information information){
		//不允许修改以下属性的值
		information.setUpdateTime(new Date());
		// These keys are removed before the update so a caller cannot change them through this
		// method.
		information.remove("publishDate");
		information.remove("categoryId");
		information.remove("browserNum");
		information.remove("createUser");
		information.remove("userName");
		information.remove("createDate");
		//发布操作
		if(information.getState()!=null&&information.getState()==1){
			// State 1 is the publish action, so publishing stamps a new publishDate even though
			// any incoming one was removed above.
			information.setPublishDate(new Date());
		}
		String informationRange = information.getInformationRange();
		// Removing "" or "all" keeps the general update from carrying the range; "" therefore
		// leaves the stored range as it is, while "all" is set to null by the separate statement
		// below.
		if(informationRange!=null&&(informationRange.equals("")||informationRange.equals("all"))){
			information.remove("informationRange");
		}
		String tableName = "k_information";
		this.update(tableName, information);
		//如果提交过来的informationRange为all,单独update
		if("all".equals(informationRange)){
			//修改informationRange为空
			Map<String, Object> paramMap = ParamMap.create("informationRange",null).set("informationId", information.getInformationId()).toMap();
			BeanEntityDef entityDef = getEntityDef(tableName);
			UpdateBuilder builder = new UpdateBuilder(entityDef, paramMap);
			builder.where("information_id", ConditionBuilder.ConditionType.EQUALS, "informationId");
			executeUpdate(builder.build());
		}
	}
	/**
	 * 修改浏览次数
	 */
	@Override
	public synchronized void updateInformationBrowserNum(String informationId) {
		// Reads the current count and writes count+1. Synchronized stops two calls on this bean
		// from reading the same count, so two views of an item at 5 end at 7.
		Information info = this.getInformation(informationId);
		// A fresh bean holding only the id and the new count limits the update to browserNum.
		Information information = new Information();
		information.setInformationId(informationId);
		information.setBrowserNum(info.getBrowserNum()+1);
		String tableName = "k_information";
		this.update(tableName, information);
	}

	/**
	 * 置顶/取消置顶
	 */
	@Override
	public void updateInformationTop(Information information) {
		// A top flag of 1 stamps topDate with the current time, any other value clears it, and the
		// result then goes through updateInformation.
		if(information.getIsTop()==1){
			information.setTopDate(new Date());
		}else{
			information.setTopDate(null);
		}
		this.updateInformation(information);
	}

	@Override
	public void deleteInformation(String[] informationIds) {
		// Rows are not removed: every id in the array gets isEnable set to 2, matched through an
		// IN on the informationIds key.
		Map<String, Object> paramMap = ParamMap.create("isEnable", 2).set("informationIds", informationIds).toMap();
		String tableName = "k_information";
		BeanEntityDef entityDef = getEntityDef(tableName);
		UpdateBuilder builder = new UpdateBuilder(entityDef, paramMap);
		builder.where("information_id", ConditionBuilder.ConditionType.IN, "informationIds");
		executeUpdate(builder.build());
	}

	@Override
	public List<Information> listInformation(Information information, Page page) {
		if(information.containsKey("startTime")&&!information.getValueAsString("startTime").equals("")){
			// Each date filter keeps its first 10 characters and is widened to a whole day, so
			// yyyy-MM-ddTHH:mm becomes yyyy-MM-dd 00:00:00 for a start and yyyy-MM-dd 23:59:59 for
			// an end. A non-empty value shorter than 10 characters throws
			// StringIndexOutOfBoundsException.
			information.setValue("startTime",information.getValueAsString("startTime").substring(0,10)+" "+"00:00:00");
		}if(information.containsKey("endTime")&&!information.getValueAsString("endTime").equals("")){
			information.setValue("endTime",information.getValueAsString("endTime").substring(0,10)+" "+"23:59:59");
		}if(information.containsKey("publishDateStart")&&!information.getValueAsString("publishDateStart").equals("")){
			information.setValue("publishDateStart",information.getValueAsString("publishDateStart").substring(0,10)+" "+"00:00:00");
		}if(information.containsKey("publishDateEnd")&&!information.getValueAsString("publishDateEnd").equals("")){
			information.setValue("publishDateEnd",information.getValueAsString("publishDateEnd").substring(0,10)+" "+"23:59:59");
		}
		QuerySupport query = this.getQuery(InformationPageQuery.class, information);
		List<Information> list = this.listForBean(query, page,Information::new);
		return list;
	}

	@Override
	public Information getInformation(String informationId) {
		Information information = (Information) getForBean("k_information", informationId, Information::new);
		// The category bean is returned under the informationCateGory key.
		InformationCategory informationCategory =(InformationCategory) getForBean("K_INFORMATION_CATEGORY", information.getCategoryId(), InformationCategory::new);
		information.setValue("informationCateGory",informationCategory);
		return information;
	}

	@Override
	public List<Information> listInformation(String categoryId) {
		Map<String, Object> stringObjectMap = ParamMap.create("categoryId", categoryId).toMap();
		QuerySupport query = this.getQuery(InformationPageQuery.class, stringObjectMap);
		return this.listForBean(query,Information::new);
	}

	@Override
	public Map<String,Information> getInfomationByCate(String[] categoryIds) {
		Map<String,Information> map = new HashMap<String,Information>();
		for(String categoryId:categoryIds){
			// Only items with state 1 count, and a page size of 1 keeps just the first row the
			// query returns for each category.
			Map<String, Object> paramMap = ParamMap.create("cateGoryId",categoryId).set("state",1).toMap();
			QuerySupport query = this.getQuery(InfomationQuery.class, paramMap);
			Page page = new Page();
			page.setPageSize(1);
			List<Information> list = this.listForBean(query, page,Information::new);
			if(list.size()>0){
				Information info = list.get(0);
				// The item's id is the file group id. Categories with no match are left out of the
				// map, and a repeated category id overwrites its entry.
				List<FileEntity> fileList = fileService.listFilesByGroupId(new String[]{info.getInformationId()}, null);
				info.put("fileList", fileList);
				map.put(categoryId,info);
			}
		}
		return map;
	}

	@Override
	public List<Information> listInformationByIds(String[] informationIds) {
		// No page is passed, so every row matching the id batch is returned.
		Map<String, Object> condition = ParamMap.create("informationIds", informationIds).toMap();
		QuerySupport query = this.getQuery(InformationPageQuery.class, condition);
		return this.listForBean(query, Information::new);
	}

}
