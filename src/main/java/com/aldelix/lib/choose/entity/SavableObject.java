/*
 * Base for objects that are loaded from and saved to savedPath through the two abstract hooks.
 */
package com.aldelix.lib.choose.entity;

/**
 * 可保存到本地文件的对象，savedPath 为保存路径。
 */
public abstract class SavableObject {
	public String savedPath = null;

	public abstract void onLoad() throws Exception;

	public abstract void onSave() throws Exception;
}
