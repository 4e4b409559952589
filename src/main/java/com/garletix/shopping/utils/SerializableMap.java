/*
 * Wraps a map so it can travel as a Serializable extra; the values inside must also be
 * serializable, or writing fails.
 */
package com.garletix.shopping.utils;

import java.io.Serializable;
import java.util.Map;

// 把Map包装成Serializable，以便放进Bundle里传递
public class SerializableMap implements Serializable {
	private Map<String, Object> map;

	public Map<String, Object> getMap() {
		return map;
	}

	public void setMap(Map<String, Object> map) {
		this.map = map;
	}
}
