/*
 * Turns the server's UTF-8 JSON into Goods, Ads, Account and OrderInfo objects. A null buffer is
 * turned into a JSONException by text(), so every public parser returns null for it. They also
 * return null for malformed JSON or a missing required field. A single bad element anywhere fails
 * the whole result rather than being skipped.
 */
package com.pelmetra.app.utils;

import com.pelmetra.app.entity.Account;
import com.pelmetra.app.entity.Ads;
import com.pelmetra.app.entity.Goods;
import com.pelmetra.app.pay.OrderInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Reads the shop server's JSON; each parser gives null for null or unreadable input. */
public class PaserUtils {

	/** "prdList": the recommended goods, "scrollAds": the ads. */
	public static Map<String, Object> parserHomeAdsJson(byte[] buff) {
		try {
			JSONObject obj = new JSONObject(text(buff));
			// A missing "scrollAds" array throws, so the whole map becomes null, not just the ads.
			JSONArray ads = obj.getJSONArray("scrollAds");
			List<Ads> adsList = new ArrayList<Ads>();
			for (int i = 0; i < ads.length(); i++) {
				Ads ad = new Ads();
				ad.setAdPicUrl(ads.getJSONObject(i).getString("adPicUrl"));
				// The product link is optional; only the picture address is required for each ad.
				ad.setAdPrdUrl(ads.getJSONObject(i).optString("adPrdUrl"));
				adsList.add(ad);
			}
			Map<String, Object> map = new HashMap<String, Object>();
			// An error in any recommended product also makes the whole map null.
			map.put("prdList", goodsList(obj.getJSONArray("prdList")));
			map.put("scrollAds", adsList);
			return map;
		} catch (JSONException e) {
			return null;
		}
	}

	/** A list of goods. */
	public static List<Goods> parserCatalogListJson(byte[] buff) {
		try {
			return goodsList(new JSONArray(text(buff)));
		} catch (JSONException e) {
			return null;
		}
	}

	/** An account; aid 0 when the server knows none. */
	public static Account parserAccountJson(byte[] buff) {
		try {
			JSONObject obj = new JSONObject(text(buff));
			Account acc = new Account();
			// aid is required, so a body without it gives null rather than an Account with aid 0.
			acc.aid = obj.getInt("aid");
			acc.accName = obj.optString("accName");
			acc.accPhone = obj.optString("accPhone");
			acc.accAddress = obj.optString("accAddress");
			acc.accPassword = obj.optString("accPassword");
			return acc;
		} catch (JSONException e) {
			return null;
		}
	}

	public static List<OrderInfo> parserOrderInfoListJson(byte[] buff) {
		try {
			JSONArray array = new JSONArray(text(buff));
			List<OrderInfo> list = new ArrayList<OrderInfo>();
			for (int i = 0; i < array.length(); i++) {
				// One malformed order fails the whole list.
				list.add(order(array.getJSONObject(i)));
			}
			return list;
		} catch (JSONException e) {
			return null;
		}
	}

	public static OrderInfo parserOrderJson(byte[] buff) {
		try {
			return order(new JSONObject(text(buff)));
		} catch (JSONException e) {
			return null;
		}
	}

	private static String text(byte[] buff) throws JSONException {
		// Turning null into a JSONException lets each parser's catch return null for both failed
		// downloads and bad JSON.
		if (buff == null) {
			throw new JSONException("no data");
		}
		return new String(buff, StandardCharsets.UTF_8);
	}

	private static List<Goods> goodsList(JSONArray array) throws JSONException {
		List<Goods> list = new ArrayList<Goods>();
		for (int i = 0; i < array.length(); i++) {
			// A non-object element or a missing prdId, prdName or prdUnitPrice throws and ends the
			// whole list.
			JSONObject obj = array.getJSONObject(i);
			Goods goods = new Goods();
			goods.setPrdId(obj.getString("prdId"));
			goods.setPrdName(obj.getString("prdName"));
			goods.setPrdUnit(obj.optString("prdUnit"));
			goods.setPrdUnitPrice(obj.getString("prdUnitPrice"));
			goods.setPrdPicUrl(obj.optString("prdPicUrl"));
			goods.setPrdLJJPrice(obj.optString("prdLJJPrice"));
			goods.setPrdSCPrice(obj.optString("prdSCPrice"));
			goods.setPrdNumber(obj.optString("prdNumber"));
			goods.setPrdAddress(obj.optString("prdAddress"));
			goods.setPrdCount(obj.optString("prdCount"));
			list.add(goods);
		}
		return list;
	}

	private static OrderInfo order(JSONObject obj) throws JSONException {
		OrderInfo info = new OrderInfo();
		info.userid = obj.getInt("userid");
		info.areacode = obj.optInt("areacode");
		info.buildno = obj.optString("buildno");
		info.roomno = obj.optString("roomno");
		// optDouble gives NaN when the field is missing or not a number.
		info.totalamount = obj.optDouble("totalamount");
		info.score = obj.optInt("score");
		info.status = obj.getInt("status");
		info.type = obj.optInt("type");
		info.usermemo = obj.optString("usermemo");
		info.address = obj.optString("address");
		info.productname = obj.optString("productname");
		// userid, status and outtradeno are required; every other order field is optional.
		info.outtradeno = obj.getString("outtradeno");
		info.sendTime = obj.optString("sendTime");
		info.cTime = obj.optString("cTime");
		// Without "goodItems" the order keeps the empty list that OrderInfo starts with, never
		// null.
		if (obj.has("goodItems")) {
			info.goodItems = goodsList(obj.getJSONArray("goodItems"));
		}
		return info;
	}
}
