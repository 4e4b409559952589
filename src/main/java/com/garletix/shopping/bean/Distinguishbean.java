/*
 * Serializable item with an id, an image, a name and two price strings, yprice and xprice.
 */
package com.garletix.shopping.bean;

import java.io.Serializable;

public class Distinguishbean implements Serializable{
	public String id;
	public String yprice;
	public String xprice;
	public String img;
	public String name;
}
