// Shared base of the stand-in route results (not a Baidu class name used by the project).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

class RouteResult<L> extends SearchResult {
	List<L> lines;

	public List<L> getRouteLines() {
		return lines;
	}
}
