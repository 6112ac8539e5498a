/*
 * Adds district and hot-area codes to the community condition. Each override calls the parent
 * first and then handles the two extra fields, so parameters, copies and stored data keep the
 * parent's fields in front.
 */
package com.belvetra.fytperson.Data.Condition;

import com.lib.Data.Condition.AbstractCondition;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 按行政区和热点区域查询小区的条件。
 */
public class DistrctCommCondition extends CommCondition
{
	private static final long serialVersionUID = 1L;

	public String districtCode = null;
	public String hotAreaCode = null;

	public DistrctCommCondition(String savedpath)
	{
		super(savedpath);
	}

	// 转换成http请求参数
	public String toHttpParam()
	{
		// For example, the parent's &city=bj&percount=30 with district 01 gives
		// &city=bj&percount=30&distcode=01.
		StringBuffer sb = new StringBuffer(super.toHttpParam());
		if(districtCode != null && districtCode.length() != 0)
			sb.append("&distcode=" + districtCode);
		if(hotAreaCode != null && hotAreaCode.length() != 0)
			sb.append("&hotarea=" + hotAreaCode);
		return sb.toString();
	}

	@Override
	protected AbstractCondition onClone()
	{
		DistrctCommCondition result = new DistrctCommCondition(this.savedPath);
		result.onCopy(this);
		return result;
	}

	@Override
	protected void onCopy(AbstractCondition aimCondition)
	{
		super.onCopy(aimCondition);
		// The source must also be a DistrctCommCondition, or this cast throws ClassCastException.
		DistrctCommCondition aim = (DistrctCommCondition)aimCondition;
		this.districtCode = aim.districtCode;
		this.hotAreaCode = aim.hotAreaCode;
	}

	@Override
	protected void saveData(ObjectOutputStream os) throws Exception
	{
		super.saveData(os);
		os.writeObject(this.districtCode);
		os.writeObject(this.hotAreaCode);
	}

	@Override
	protected void loadData(ObjectInputStream is) throws Exception
	{
		super.loadData(is);
		// These reads come after the parent's reads, matching the write order in saveData.
		this.districtCode = (String)is.readObject();
		this.hotAreaCode = (String)is.readObject();
	}

	@Override
	public void reset()
	{
		super.reset();
		this.districtCode = null;
		this.hotAreaCode = null;
	}
}
