package com.belvefen.module.information.service;

import com.belvefen.kduck.service.Page;
import com.belvefen.module.information.module.Information;
import com.belvefen.module.information.module.InformationCollection;

import java.util.List;

/*
	收藏的资讯，
 */
public interface InformationCollectionService {

	/**
	 * 查询用户的收藏资讯
	 * @param userId
	 * @param page
	 */
	public List<Information> listInformationByuserId(String userId, Page page);

	/**
	 * 更新用户的某条收藏资讯 （收藏/取消收藏）
	 * @param informationCollection
	 */
	public void updateInformationCollection(InformationCollection informationCollection);

	/**
	 * 删除某条收藏资讯
	 * @param userid
	 * @param Informationid
	 */
	public void deleteInformationCollection(String userid,String Informationid);
}
