/*
 * Holds one product and is Serializable, so it can go into an Intent or Bundle. Five public string
 * fields sit beside private fields with accessors. The price display reads xprice directly and
 * c_price through its getter, so the two prices are stored in different forms: a String and a
 * double.
 */
package com.garletix.shopping.bean;

import java.io.Serializable;

// 商品
public class Goods implements Serializable {
	public String yprice;
	public String id;
	public String img;
	public String name;
	public String xprice;

	private String cname;
	/**
	 * A primitive double, so an unset price reads as 0.0 rather than null.
	 */
	private double c_price;
	private String cimg;
	private int c_zan;
	private int cid;
	private int mid;
	private String cDetailed;
	private String c_rebate;
	private String size;
	private String color;

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public double getC_price() {
		return c_price;
	}

	public void setC_price(double c_price) {
		this.c_price = c_price;
	}

	public String getCimg() {
		return cimg;
	}

	public void setCimg(String cimg) {
		this.cimg = cimg;
	}

	public int getC_zan() {
		return c_zan;
	}

	public void setC_zan(int c_zan) {
		this.c_zan = c_zan;
	}

	public int getCid() {
		return cid;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	public void setMid(int mid) {
		this.mid = mid;
	}

	public String getcDetailed() {
		return cDetailed;
	}

	public void setcDetailed(String cDetailed) {
		this.cDetailed = cDetailed;
	}

	public void setC_rebate(String c_rebate) {
		this.c_rebate = c_rebate;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public void setColor(String color) {
		this.color = color;
	}
}
