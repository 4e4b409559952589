/*
 * Carries only the sid of one cart entry, as a string.
 */
package com.garletix.shopping.fragment;

// 要删除的购物车商品
public class GoodsDelete {
	private String sid;

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}
}
