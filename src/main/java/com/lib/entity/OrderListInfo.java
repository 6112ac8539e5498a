/*
 * Serializable list response: success is an int flag and orderlist holds OrderInfo entries, which
 * are Serializable themselves, so the whole list can be serialized.
 */
package com.lib.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 定制的订单（找房需求）列表，success 为 1 表示成功
 */
public class OrderListInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private int success;
	private ArrayList<OrderInfo> orderlist;

	public int getSuccess() {
		return success;
	}
	public void setSuccess(int success) {
		this.success = success;
	}
	public ArrayList<OrderInfo> getOrderlist() {
		return orderlist;
	}
	public void setOrderlist(ArrayList<OrderInfo> orderlist) {
		this.orderlist = orderlist;
	}
}
