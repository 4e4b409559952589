/*
 * Serializable address entry with id, userid, detailed and short address, code, state, namea and
 * phone, all as public strings.
 */
package com.garletix.shopping.bean;

import java.io.Serializable;

public class Addr implements Serializable {
	public String id;
	public String userid;
	public String detailaddr;
	public String code;
	public String simpleaddr;
	public String state;
	public String namea;
	public String phone;
}
