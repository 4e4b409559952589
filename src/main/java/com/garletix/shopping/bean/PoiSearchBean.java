package com.garletix.shopping.bean;

/**
 * A place found by a POI search. The screens only declare lists of it.
 */
public class PoiSearchBean {
}
