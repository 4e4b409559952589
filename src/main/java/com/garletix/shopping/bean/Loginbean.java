/*
 * Plain holder of five vip_ strings: address, phone, email, name and id.
 */
package com.garletix.shopping.bean;

public class Loginbean {
	public String vip_address;
	public String vip_phone;
	public String vip_email;
	public String vip_name;
	public String vip_id;
}
