/*
 * Declares the class-management operations the web layer offers: paged searches over classes,
 * class history, students and headmasters, plus actions that create, delete, submit, return and
 * staff classes. List methods take optional filter values and a Page and return lists of per-row
 * response types. Action methods take a request model or a list of IDs and return one response
 * object. Every method may throw JsonException. Methods named with All take exactly the same
 * parameters as their counterparts.
 */
package com.belvefen.module.classes.web;

import com.belvefen.kduck.service.Page;
import com.belvefen.kduck.web.exception.JsonException;
import com.belvefen.module.classes.web.json.pack1.ListClassHistoryResponse;
import com.belvefen.module.classes.web.json.pack10.SetUpHeadmasterResponse;
import com.belvefen.module.classes.web.json.pack11.SubmitClassResponse;
import com.belvefen.module.classes.web.json.pack12.DistributionTotalResponse;
import com.belvefen.module.classes.web.json.pack13.ReturnAdjustmentResponse;
import com.belvefen.module.classes.web.json.pack14.MajordirectionListResponse;
import com.belvefen.module.classes.web.json.pack15.HeadmasterListResponse;
import com.belvefen.module.classes.web.json.pack16.BatchClassUserResponse;
import com.belvefen.module.classes.web.json.pack17.ListAllClassHistoryResponse;
import com.belvefen.module.classes.web.json.pack18.ListAllClassResponse;
import com.belvefen.module.classes.web.json.pack19.ListAllUnassignedUserResponse;
import com.belvefen.module.classes.web.json.pack2.ListClassResponse;
import com.belvefen.module.classes.web.json.pack20.DistributionAllTotalResponse;
import com.belvefen.module.classes.web.json.pack3.AddClassResponse;
import com.belvefen.module.classes.web.json.pack4.AutoDivisionResponse;
import com.belvefen.module.classes.web.json.pack5.DelClassResponse;
import com.belvefen.module.classes.web.json.pack6.ListUnassignedUserResponse;
import com.belvefen.module.classes.web.json.pack7.ListClassUserResponse;
import com.belvefen.module.classes.web.json.pack8.ListClassUserNoAssignedResponse;
import com.belvefen.module.classes.web.json.pack9.DelClassUserResponse;
import com.belvefen.module.classes.web.model.AddClassModel;
import com.belvefen.module.classes.web.model.BatchClassUserModel;
import com.belvefen.module.classes.web.model.SetUpHeadmasterModel;
import com.belvefen.module.classes.web.model.SubmitClassModel;

import java.util.List;

public interface ClassControllerProxy{
 	/**
 	 * Takes the same filters as listClass plus batchId, so history can be narrowed to one batch;
 	 * each returned row also carries its batch name.
 	 */
 	public List<ListClassHistoryResponse> listClassHistory(String className,String classNo,String majorName,String majorDirection,String batchId,Page page) throws JsonException;
	public List<ListClassResponse> listClass(String className,String classNo,String majorName,String majorDirection,Page page) throws JsonException;
	public AddClassResponse addClass(AddClassModel addClassModel) throws JsonException;
	/**
	 * classNum is boxed, so an implementation can be handed null rather than a count.
	 */
	public AutoDivisionResponse autoDivision(Integer classNum) throws JsonException;
	/**
	 * Takes a list of class IDs so several classes are removed in one call; delClassUser and
	 * returnAdjustment follow the same pattern.
	 */
	public DelClassResponse delClass(List<String> classIds) throws JsonException;
	/**
	 * sex is the only numeric filter; being an Integer, it can be null just like the string
	 * filters.
	 */
	public List<ListUnassignedUserResponse> listUnassignedUser(String unassignedName,String unassignedId,String mobilePhone,String college,String majorName,Integer sex,String majorDirection,String classNo,Page page) throws JsonException;
	public List<ListClassUserResponse> listClassUser(String className,String classNo,String name,String userNo,String mobilePhone,String college,Integer sex,String majorName,String majorDirection,Page page) throws JsonException;
	/**
	 * Differs from listClassUser by adding batchId and dropping mobilePhone.
	 */
	public List<ListClassUserNoAssignedResponse> listClassUserNoAssigned(String className,String classNo,String name,String userNo,String college,Integer sex,String majorName,String majorDirection,String batchId,Page page) throws JsonException;
	public DelClassUserResponse delClassUser(List<String> classUserIds) throws JsonException;
	/**
	 * The response types of this method, submitClass, returnAdjustment and batchClassUser declare
	 * no fields, so these calls hand no data back to the caller.
	 */
	public SetUpHeadmasterResponse setUpHeadmaster(SetUpHeadmasterModel setUpHeadmasterModel) throws JsonException;
	public SubmitClassResponse submitClass(SubmitClassModel submitClassModel) throws JsonException;
	/**
	 * Returns the assigned and unassigned counts and the batch name for one batch; the
	 * three-argument constructor of that response leaves its batchId unset.
	 */
	public DistributionTotalResponse distributionTotal(String batchId) throws JsonException;
	public ReturnAdjustmentResponse returnAdjustment(List<String> classIds) throws JsonException;
	/**
	 * Takes a college and returns code and name pairs of major directions, with no paging.
	 */
	public List<MajordirectionListResponse> majordirectionList(String college) throws JsonException;
	/**
	 * Filters headmasters by name, phone, number, service status string and college; each row
	 * reports an organization name rather than the college it was filtered by.
	 */
	public List<HeadmasterListResponse> headmasterList(String name,String mobilePhone,String headmasterNo,String onservice,String college,Page page) throws JsonException;
	public BatchClassUserResponse batchClassUser(BatchClassUserModel batchClassUserModel) throws JsonException;
	public List<ListAllClassHistoryResponse> listAllClassHistory(String className,String classNo,String majorName,String majorDirection,String batchId,Page page) throws JsonException;
	public List<ListAllClassResponse> listAllClass(String className,String classNo,String majorName,String majorDirection,Page page) throws JsonException;
	public List<ListAllUnassignedUserResponse> listAllUnassignedUser(String unassignedName,String unassignedId,String mobilePhone,String college,String majorName,Integer sex,String majorDirection,String classNo,Page page) throws JsonException;
	public DistributionAllTotalResponse distributionAllTotal(String batchId) throws JsonException;

}
