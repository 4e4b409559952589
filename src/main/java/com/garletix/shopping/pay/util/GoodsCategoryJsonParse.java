/*
 * Turns a category JSON object into a list of category entries, one per top-level key, each
 * holding one string map per goods item. The JSON must be an object whose values are arrays of
 * goods objects. Image paths are joined to the given server host to form full URLs. On malformed
 * JSON the entries parsed so far are still returned, because the LiveInfo is created before
 * parsing starts.
 */
package com.garletix.shopping.pay.util;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsCategoryJsonParse {

	
	public static class LiveInfo implements Serializable {
		public ArrayList<FirstItem> first = new ArrayList<FirstItem>();

		/**
		 * One category: key is the JSON key, and second holds one map per goods entry with the
		 * keys name, img, xprice and detailed.
		 */
		public class FirstItem implements Serializable {
			public String key;
			public List<HashMap<String, String>> second = new ArrayList<HashMap<String, String>>();
		}

	}
	
	
	
	/**
	 * 获取商品分类JSON解析
	 * @param json 商品分类的JSON字符串
	 * @param ip 图片服务器地址
	 * @return
	 */
		public static ArrayList<LiveInfo.FirstItem> get(String json, String ip) {
			LiveInfo mLiveInfo = null;
			try {
				mLiveInfo = new LiveInfo();
				JSONObject jo = new JSONObject(json);
				Iterator<String> keys = jo.keys();
				while (keys.hasNext()) {
					String key = keys.next().toString();
					Log.i("key", "keys---------------->" + key);
					LiveInfo.FirstItem firstItem = mLiveInfo.new FirstItem();
					firstItem.key = key;
					JSONArray array = jo.optJSONArray(key);
					Log.i("key", "array.length()::::" + array.length());
					for (int i = 0; i < array.length(); i++) {
						JSONObject obj = array.optJSONObject(i);
						HashMap<String, String> hashMap = new HashMap<String, String>();
						// optString yields an empty string for a missing field, so every map gets
						// all four keys.
						String name = obj.optString("name");
						String img = "http://" + ip + "/" + obj.optString("img");
						String xprice = obj.optString("xprice");
						String detailed = obj.optString("detailed");
						hashMap.put("detailed", detailed);
						hashMap.put("name", name);
						hashMap.put("img", img);
						hashMap.put("xprice", xprice);
						Log.i("key", "name:" + name + "--img:" + img
								+ "item.xprice" + xprice);
						firstItem.second.add(hashMap);
					}

					mLiveInfo.first.add(firstItem);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return mLiveInfo.first;
		}
}
