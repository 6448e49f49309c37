/*
 * Declares the organization operations: add, update and delete, single and list lookups, a tree
 * from a root id, existence checks, and order adjustment. Records travel as Organization, list
 * criteria as OrganizationQuery, and paging through Page.
 */
package com.belvefen.kduck.module.organization.service;

import com.belvefen.kduck.service.Page;
import com.belvefen.kduck.utils.TreeNodeUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public interface OrganizationService {
	
	/**
	 * Name of the table the organization records are kept in.
	 */
	public static final String TABLE_ORGANIZATION = "k_organization";
	
	/**
	 * Status values 1 through 7 are distinct ints; addOrganization, updateOrganization and
	 * deleteOrganization each return an int.
	 */
	public static final int SUCCESS = 1;
	
	public static final int EXIST_ORG_NAME = 2;
	
	public static final int EXIST_ORG_CODE = 3;
	
	public static final int EXIST_ORG_SHORTNAME = 4;
	
	public static final int EXIST_SUB_ORG = 5;
	
	public static final int EXIST_ORG_USER = 6;
	
	public static final int EXIST_ORG_POST = 7;
	
	/**
	 * ROOT_ID is the String "-1", while treeOrganization takes its root as Serializable.
	 */
	public static final String ROOT_ID = "-1";
	
	int addOrganization(Organization organization);
	
	int updateOrganization(Serializable orgId, Organization organization);
	
	int deleteOrganization(Serializable[] orgIds);
	
	Organization getOrganization(Serializable orgId);
	

	public List<Organization> listOrganization(Serializable parentId,OrganizationQuery query,Page page);

	List<Organization> listOrganization(OrganizationQuery query,Page page);
	
	public List<TreeNodeUtils.Node<Organization>> treeOrganization(Serializable rootId,OrganizationQuery query);

	public Organization getOrganizationByCode(String orgCode);

	boolean existOrgName(String orgName, Serializable excludeOrgId);

	boolean existShortName(Serializable excludeOrgId, String shortName, Serializable parentId);

	boolean existSubOrg(Serializable[] orgIds);

	/** 顺序调整 */
	void updateOrder(String orderType, String orgId, Integer orderNumber);

	/**
	 * These overloads differ only in the second parameter type (String or Integer), so a call such
	 * as updateOrderNum("5", null) is ambiguous and does not compile.
	 */
	void updateOrderNum(String orgId, String parentId);

	void updateOrderNum(String orgId, Integer unitType);

	List<Organization> listOrganization(String[] orgIds);

	List<Organization> listOrganization();

	List<Organization> listOrganizationIsEnableY();

	/**
	 * Takes a raw Map for each organization instead of Organization objects, and returns no
	 * status.
	 */
	void addOrganization(List<Map> organizationListEntity);

	void updateAdmissionsState(Organization organization);
}
