/*
 * Query condition for community lists, adding a location flag, a keyword and a page size to
 * AbstractCondition. toHttpParam builds the request string, and onClone and onCopy duplicate the
 * fields. saveData and loadData persist the fields to an object stream in one fixed order. reset
 * clears the search but keeps the city and the page size.
 */
package com.belvetra.fytperson.Data.Condition;

import com.lib.Data.Condition.AbstractCondition;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URLEncoder;

/**
 * 小区（楼盘）列表的查询条件。
 */
public class CommCondition extends AbstractCondition
{
	private static final long serialVersionUID = 1L;

	/**
	 * 0 实时定位，1 区域查询
	 */
	public int locationflag = 0;
	public String keyword = "";
	public int pageCount = 30;

	public CommCondition(String savedpath)
	{
		super(savedpath);
	}

	// 转换成http请求参数
	public String toHttpParam()
	{
		// Every parameter begins with '&', so the result is meant to be appended to a URL. For
		// example, city bj, an empty keyword and page 2 give &city=bj&page=2&percount=30.
		StringBuffer sb = new StringBuffer();
		if(cityCode != null && cityCode.length() != 0)
			sb.append("&city=" + cityCode);
		if(keyword != null && keyword.length() != 0)
			sb.append("&keyword=" + URLEncoder.encode(keyword));
		if(page > 0)
			sb.append("&page=" + page);
		sb.append("&percount=" + pageCount);
		return sb.toString();
	}

	@Override
	protected AbstractCondition onClone()
	{
		CommCondition result = new CommCondition(this.savedPath);
		result.onCopy(this);
		return result;
	}

	@Override
	protected void onCopy(AbstractCondition aimCondition)
	{
		CommCondition aim = (CommCondition)aimCondition;
		this.locationflag = aim.locationflag;
		this.cityCode = aim.cityCode;
		this.keyword = aim.keyword;
		this.page = aim.page;
		this.pageCount = aim.pageCount;
	}

	@Override
	protected void saveData(ObjectOutputStream os) throws Exception
	{
		// loadData must read in exactly this order. Subclasses call super first and then append
		// their own fields.
		os.writeInt(this.locationflag);
		os.writeObject(this.cityCode);
		os.writeObject(this.keyword);
		os.writeInt(this.page);
		os.writeInt(this.pageCount);
	}

	@Override
	protected void loadData(ObjectInputStream is) throws Exception
	{
		this.locationflag = is.readInt();
		this.cityCode = (String)is.readObject();
		this.keyword = (String)is.readObject();
		this.page = is.readInt();
		this.pageCount = is.readInt();
	}

	/**
	 * 城市和每页条数保留。
	 */
	@Override
	public void reset()
	{
		this.locationflag = 0;
		this.keyword = "";
		this.page = 0;
	}
}
