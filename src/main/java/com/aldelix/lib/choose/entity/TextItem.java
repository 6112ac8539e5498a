/*
 * A serializable name/value pair; serialVersionUID must stay fixed so that stored instances still
 * deserialize.
 */
package com.aldelix.lib.choose.entity;

import java.io.Serializable;

/**
 * 名称-值 文本项（如小区详情中的 &lt;item name="..."&gt;value&lt;/item&gt;）。
 */
public class TextItem implements Serializable {
	private static final long serialVersionUID = 4716252470573958106L;
	public String name = null;
	public String value = null;
}
