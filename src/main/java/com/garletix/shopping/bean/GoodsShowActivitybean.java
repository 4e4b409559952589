/*
 * Serializable record of one good's display fields, all public strings, including image, title,
 * details, both prices, several names, send address and remarks.
 */
package com.garletix.shopping.bean;

import java.io.Serializable;

public class GoodsShowActivitybean implements Serializable {
	public String id;
	public String img;
	public String title;
	public String detailed;
	public String integral;
	public String yprice;
	public String xprice;
	public String name;
	public String cnname;
	public String coname;
	public String zan;
	public String sname;
	public String sendaddr;
	public String remarks2;
	public String remarks1;
}
