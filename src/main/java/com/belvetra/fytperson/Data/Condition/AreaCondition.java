/*
 * Query condition for hot areas that sends only the city code as an HTTP parameter.
 */
package com.belvetra.fytperson.Data.Condition;

/**
 * 热点区域列表的查询条件。
 */
public class AreaCondition
{
	public String cityCode = null;

	// 转换成http请求参数
	public String toHttpParam()
	{
		return "city=" + cityCode;
	}
}
