/*
 * Serializable entry that stores id, image, name, commodity id, total price, size, count and color
 * as strings, plus a boolean flag named is.
 */
package com.garletix.shopping.bean;

import java.io.Serializable;

public class FourthPagerbean implements Serializable {
	public String id;
	public String img;
	public String name;
	public String commodityid;
	public String totalprice;
	public String size;
	public String count;
	public String color;
	public boolean is;

}
