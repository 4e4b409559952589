/*
 * Converts server JSON into Goods and Details objects, and converts delete lists to and from JSON
 * arrays of sid objects. Image fields become absolute URLs under the /qcqy/ path of the host from
 * getIp, which reloads the properties resource for every URL it builds. On error, the two goods
 * list parsers and changeArrayDateToJson return null. changeJsonToArray and parseJsonLife return
 * whatever was parsed before the error.
 */
package com.garletix.shopping.utils;

import com.garletix.shopping.bean.Details;
import com.garletix.shopping.bean.Goods;
import com.garletix.shopping.fragment.GoodsDelete;
import com.garletix.shopping.views.Promotion;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON解析
 * 
 *
 */
public class JsonParseUtils {


	/**
	 * 解析更多商品列表
	 * 
	 * @param data
	 * @return
	 */
	public static List<Goods> parseJsonMore(String data) {

		// Missing fields fall back to an empty string from optString and to 0 from optInt, so only
		// malformed JSON makes parsing fail.
		List<Goods> lists = new ArrayList<Goods>();
		try {
			JSONArray list = new JSONArray(data);
			for (int i = 0; i < list.length(); i++) {

				JSONObject mJsonObject2 = list.optJSONObject(i);
				Goods mGoods = new Goods();

				mGoods.setCname(mJsonObject2.optString("name"));

				// The numeric price here comes from yprice, defaulting to 0, while xprice is kept
				// separately as text.
				mGoods.setC_price(mJsonObject2.optDouble("yprice", 0));
				// 图片
				mGoods.setCimg("http://" + getIp() + "/qcqy/"
						+ mJsonObject2.optString("img"));
				// 热度
				mGoods.setC_zan(mJsonObject2.optInt("zan"));
				// Id
				mGoods.setCid(mJsonObject2.optInt("id"));
				// 商户id
				mGoods.setMid(mJsonObject2.optInt("merchantid"));

				mGoods.setcDetailed(mJsonObject2.optString("detailed"));

				mGoods.xprice = mJsonObject2.optString("xprice");
				lists.add(mGoods);
			}
			return lists;
		} catch (JSONException e) {
			e.printStackTrace();

			// null, not an empty list, signals malformed input, so callers must check for it.
			return null;
		}
	}
	
	/**
	 * 
	 * 这是后台的热门商品
	 * @param data
	 * @return
	 */
	public static List<Goods> parseJsonHot(String data) {

		List<Goods> lists = new ArrayList<Goods>();
		try {
			JSONArray list = new JSONArray(data);
			for (int i = 0; i < list.length(); i++) {

				JSONObject mJsonObject2 = list.optJSONObject(i);
				Goods mGoods = new Goods();

				mGoods.setCname(mJsonObject2.optString("name"));

				// Unlike parseJsonMore, this parser takes the numeric price from xprice.
				mGoods.setC_price(mJsonObject2.optDouble("xprice", 0));
				// 图片
				mGoods.setCimg("http://" + getIp() + "/qcqy/"
						+ mJsonObject2.optString("img"));
				// 热度
				mGoods.setC_zan(mJsonObject2.optInt("zan"));
				// Id
				mGoods.setCid(mJsonObject2.optInt("id"));
				// 商户id
				mGoods.setMid(mJsonObject2.optInt("merchantid"));

				mGoods.setcDetailed(mJsonObject2.optString("detailed"));

				//获取这个商品的折扣
				mGoods.setC_rebate(mJsonObject2.optString("rebate"));
				mGoods.xprice = mJsonObject2.optString("xprice");

				lists.add(mGoods);
			}
			return lists;
		} catch (JSONException e) {
			e.printStackTrace();

			return null;
		}
	}
	
	//读取服务器地址的配置文件
	public static String getIp() {

		// If the resource is missing, in is null and load throws a NullPointerException, which the
		// IOException catch does not handle.
		InputStream in = Promotion.class.getClassLoader()
				.getResourceAsStream("shopping_config.properties");

		// 加载配置文件
		Properties pro = new Properties();
		try {
			pro.load(in);
			in.close();
		} catch (IOException e1) {

			e1.printStackTrace();
		}
		// Returns null when the file has no ip key.
		return pro.getProperty("ip");
	}
	
	
	//把需要删除的商品列表转换为Json
	public static String changeArrayDateToJson(ArrayList<GoodsDelete> deleteList) {
		try {
			JSONArray array = new JSONArray();
			// An empty list gives "[]".
			int length = deleteList.size();
			for (int i = 0; i < length; i++) {
				GoodsDelete delete = deleteList.get(i); 
				
				String sId = delete.getSid();
				
				
				JSONObject stoneObject = new JSONObject();
				// Example: sids "3" and "7" produce [{"sid":"3"},{"sid":"7"}].
				stoneObject.put("sid", sId);
				
				array.put(stoneObject);
			}
			return array.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	//需要删除的Json集合
		public static ArrayList<GoodsDelete> changeJsonToArray(String Json) {
			ArrayList<GoodsDelete> gameList = new ArrayList<GoodsDelete>();
			try {
				JSONArray aJsonArray = new JSONArray(Json);
							
				
				
				int length = aJsonArray.length();
				for (int i = 0; i < length; i++) {
					// getJSONObject throws on an element that is not an object, which ends the
					// loop but keeps the entries read so far; a missing sid becomes an empty
					// string.
					String  sId = aJsonArray.getJSONObject(i).optString("sid");
					
					
					GoodsDelete gDelete = new GoodsDelete();
					gDelete.setSid(sId);
					
					gameList.add(gDelete);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return gameList;
		}

		
		//商品点赞
		public static Goods parseJsonLike(ArrayList<HashMap<String, Object>> map,int position) {		
			// Every pass of the loop reads the same entry at position, so the result holds only
			// that entry's values; an empty list returns a Goods with nothing set.
			Goods mGoods = new Goods();
			for(int i=0;i<map.size();i++){
				
				// Each key must be present with a parseable value: a missing key throws
				// NullPointerException, and a bad number throws NumberFormatException.
				mGoods.setcDetailed(map.get(position).get("detailed").toString());
				mGoods.setC_price(Double.parseDouble(map.get(position).get("xprice").toString()));
				mGoods.setC_zan(Integer.parseInt(map.get(position).get("zan").toString()));
				//图片
				mGoods.setCimg(map.get(position).get("img").toString());
				//商品id
				mGoods.setCid(Integer.parseInt(map.get(position).get("id").toString()));
				//商品大小 
				mGoods.setSize(map.get(position).get("size").toString());
				//商品颜色
				mGoods.setColor(map.get(position).get("color").toString());
				
			}
			return mGoods;
		}

		//指爱生活的商户列表，每个商户的键与ClassifyShanghu2放入map的相同
		public static List<Details> parseJsonLife(String data) {
			List<Details> lists = new ArrayList<Details>();
			try {
				JSONArray list = new JSONArray(data);
				for (int i = 0; i < list.length(); i++) {
					JSONObject obj = list.getJSONObject(i);
					Details mDetails = new Details();
					// getString throws if any key is missing, which ends parsing and returns the
					// entries read before it.
					for (String key : new String[] { "id", "shop_name", "phone", "address", "business_hours", "discount" }) {
						mDetails.put(key, obj.getString(key));
					}
					for (String key : new String[] { "img", "BLimg", "dimg2", "dimg3" }) {
						mDetails.put(key, "http://" + getIp() + "/qcqy/" + obj.getString(key));
					}
					// isNull is true for an absent key or a JSON null; flag 1 marks a shop without
					// coordinates and flag 2 a shop with both.
					if (obj.isNull("longitude")) {
						mDetails.put("flag", 1);
					} else {
						mDetails.put("longitude", obj.getDouble("longitude"));
						// When longitude is present, latitude must be present too, or getDouble
						// throws.
						mDetails.put("latitude", obj.getDouble("latitude"));
						mDetails.put("flag", 2);
					}
					lists.add(mDetails);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return lists;
		}
	
}
