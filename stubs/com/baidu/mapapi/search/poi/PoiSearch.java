// Stand-in for the Baidu search SDK's PoiSearch; the project only creates it.
package com.baidu.mapapi.search.poi;

public class PoiSearch {
	public static PoiSearch newInstance() {
		return new PoiSearch();
	}
}
