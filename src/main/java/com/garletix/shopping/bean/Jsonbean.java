/*
 * Serializable wrapper whose Data list holds shop records. Each Bean stores its fields as strings,
 * such as shop_name, address, phone and img.
 */
package com.garletix.shopping.bean;

import java.io.Serializable;
import java.util.List;

public class Jsonbean implements Serializable {
	public List<Bean> Data;

	/**
	 * An inner, non-static class, so creating a Bean needs an enclosing Jsonbean instance.
	 */
	class Bean {
		public String vip;
		public String id;
		public String address;
		public String enddate;
		public String dimg3;
		public String dimg2;
		public String signState;
		public String detailed;
		public String shop_name;
		public String img;
		public String name;
		public String state;
		public String sec_typeid;
		public String BLimg;
		public String phone;
		public String regdate;
		public String zzjgdm;

	}
}
