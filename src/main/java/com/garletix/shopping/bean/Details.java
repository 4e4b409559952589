package com.garletix.shopping.bean;

import java.util.HashMap;

// 指爱生活的商户，键与商户列表的map相同，可直接交给ClassifyShanghu4
public class Details extends HashMap<String, Object> {
}
