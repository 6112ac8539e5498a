/*
 * Adds a hot-area code to the house condition. The code is appended as &hotarea= after the
 * parent's parameters, copied along with the parent's fields, and cleared by reset.
 */
package com.belvetra.fytperson.Data.Condition;

import com.lib.Data.Condition.AbstractCondition;

/**
 * 按行政区和热点区域查询房源的条件。
 */
public class DistrictHouseCondition extends HouseCondition
{
	private static final long serialVersionUID = 1L;

	public String hotAreaCode = null;

	public DistrictHouseCondition(String savedpath)
	{
		super(savedpath);
	}

	public String toHttpParam(boolean has_dist, String apikey)
	{
		StringBuffer sb = new StringBuffer(super.toHttpParam(has_dist, apikey));
		// A null or empty code adds no parameter.
		if(hotAreaCode != null && hotAreaCode.length() != 0)
			sb.append("&hotarea=" + hotAreaCode);
		return sb.toString();
	}

	@Override
	protected AbstractCondition onClone()
	{
		DistrictHouseCondition result = new DistrictHouseCondition(this.savedPath);
		result.copy(this);
		return result;
	}

	@Override
	protected void onCopy(AbstractCondition aimCondition)
	{
		super.onCopy(aimCondition);
		// The instanceof check lets a plain HouseCondition be copied in; in that case hotAreaCode
		// is left unchanged.
		if(aimCondition instanceof DistrictHouseCondition)
			this.hotAreaCode = ((DistrictHouseCondition)aimCondition).hotAreaCode;
	}

	@Override
	public void reset()
	{
		super.reset();
		this.hotAreaCode = null;
	}
}
