/*
 * Only a namespace for the empty nested CategoryItem type; neither holds any data.
 */
package com.garletix.shopping.utils;

// 分类菜单
public class CategoryMenu {

	public static class CategoryItem {
	}
}
