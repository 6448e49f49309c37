/*
 * Declares the operations on information items: saving and updating, counting views, pinning,
 * disabling a batch by id, paged and per-category listings, lookup by one id or an id batch, and
 * picking one item for each of several categories.
 */
package com.belvefen.module.information.service;

import com.belvefen.kduck.service.Page;
import com.belvefen.module.information.module.Information;

import java.util.List;
import java.util.Map;

public interface InformationService {

	public void saveInformation(Information information);

	public void updateInformation(Information information);

	/**
	 * 修改浏览次数
	 */
	public void updateInformationBrowserNum(String informationId);
	/**
	 * 置顶/取消置顶
	 */
	public void updateInformationTop(Information information);

	public void deleteInformation(String[] informationIds);

	public List<Information> listInformation(Information information,Page page);

	public Information getInformation(String informationId);

	public List<Information> listInformation(String categoryId);

	public Map<String,Information> getInfomationByCate(String[] categoryIds);

	public List<Information> listInformationByIds(String[] informationIds);
}
