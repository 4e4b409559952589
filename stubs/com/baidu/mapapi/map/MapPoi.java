// Stand-in for the Baidu map SDK's MapPoi (a tapped map point of interest).
package com.baidu.mapapi.map;

public class MapPoi {
}
