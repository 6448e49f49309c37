package com.belvefen.sltas.model;

import java.io.Serializable;

import org.hibernate.validator.constraints.Range;
import org.hibernate.validator.constraints.NotEmpty;

/**
 * @description 分页参数
 *
 */
public class APIPage extends APIBase implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 在列表中显示的响应数据的数量 */
	@Range(min = 1, max = 100)
	private Integer limit = 10;
	/**
	 * 查询起点 (开始点) 表示查询的起点，指明与创建时间相关的数据列表中的起始项 object 的标识符。 返回的列表将包括该对象，但以此为界。
	 * 当查询第一个页面的数据时，此字段应当省略。
	 */
	private String startingAfter;
	/**
	 * 查询终点(结束点) 表示查询的终点，指出与创建时间相关的数据列表中的结束项 object 的标识符。 返回的列表将包括该对象，但以此为界。
	 */
	@NotEmpty(message = "endingBefore不能为空")
	private String endingBefore;

}
