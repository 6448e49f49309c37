/*
 * Row of a paged class-history listing: one class with its number, major, direction, college,
 * headmaster, count of distributed students, state and batch name. Every field is a String or a
 * boxed Integer, so any of them may be null, and the no-argument constructor leaves them all null
 * for setters to fill. Because classUserNum is an Integer, null stays distinct from a count of
 * zero.
 */
package com.belvefen.module.classes.web.json.pack1;

public class ListClassHistoryResponse{

	// 班级名称
	private String className;
	// 班级编号
	private String classNo;
	// 专业名称
	private String majorName;
	// 专业方向名称
	private String majorDirection;
	// 学院名称
	private String college;
	// 班级分发人数
	private Integer classUserNum;
	// 班主任
	private String headmaster;
	// 主键
	private String classId;
	// 状态
	private Integer state;
	// 批次名称
	private String batchName;


	public ListClassHistoryResponse(){
	
	}

	/**
	 * Arguments are bound by name, not by the order of assignment: classNo is second in the
	 * parameter list but stored last. Any reordering of the parameters must keep callers' argument
	 * order in step.
	 */
	public ListClassHistoryResponse(String className, String classNo,String majorName, String majorDirection, String college, Integer classUserNum, String headmaster, String classId, Integer state, String batchName){
		super();
		this.className = className;
		this.majorName = majorName;
		this.majorDirection = majorDirection;
		this.college = college;
		this.classUserNum = classUserNum;
		this.headmaster = headmaster;
		this.classId = classId;
		this.state = state;
		this.batchName = batchName;
		this.classNo=classNo;
	}

	public String getclassNo() {
		return classNo;
	}

	public void setclassNo(String classNo) {
		this.classNo = classNo;
	}
	public void setClassName(String className){
		this.className=className;
	}
	public String getClassName(){
		return className;
	}
	public void setMajorName(String majorName){
		this.majorName=majorName;
	}
	public String getMajorName(){
		return majorName;
	}
	public void setMajorDirection(String majorDirection){
		this.majorDirection=majorDirection;
	}
	public String getMajorDirection(){
		return majorDirection;
	}
	public void setCollege(String college){
		this.college=college;
	}
	public String getCollege(){
		return college;
	}
	public void setClassUserNum(Integer classUserNum){
		this.classUserNum=classUserNum;
	}
	public Integer getClassUserNum(){
		return classUserNum;
	}
	public void setHeadmaster(String headmaster){
		this.headmaster=headmaster;
	}
	public String getHeadmaster(){
		return headmaster;
	}
	public void setClassId(String classId){
		this.classId=classId;
	}
	public String getClassId(){
		return classId;
	}
	/**
	 * state is stored exactly as given; this class places no range on its values.
	 */
	public void setState(Integer state){
		this.state=state;
	}
	public Integer getState(){
		return state;
	}
	public void setBatchName(String batchName){
		this.batchName=batchName;
	}
	public String getBatchName(){
		return batchName;
	}

}
