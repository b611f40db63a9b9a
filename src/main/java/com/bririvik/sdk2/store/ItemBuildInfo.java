/*
 * Reads one on-sale item from a settings entry; missing strings become "" and a missing price
 * becomes NaN, so the object always builds.
 */
package com.bririvik.sdk2.store;

import com.bririvik.sdk2.wrapper.Define;

import org.json.JSONObject;

/**
 * An item on sale, as listed in the SDK settings under the Define.JsonKey.Item names.
 */
public class ItemBuildInfo {
	public String m_strCode;
	public String m_strName;
	public String m_strCategory;
	public double m_dPrice;
	public String m_strUnit;
	public String m_strDesc;

	/**
	 * jObj must not be null; StoreManager passes optJSONObject's result, which is null for an
	 * entry that is not an object.
	 */
	public ItemBuildInfo(JSONObject jObj) {
		m_strCode = jObj.optString(Define.JsonKey.Item.CODE);
		m_strName = jObj.optString(Define.JsonKey.Item.NAME);
		m_strCategory = jObj.optString(Define.JsonKey.Item.CATEGORY);
		m_dPrice = jObj.optDouble(Define.JsonKey.Item.PRICE);
		m_strUnit = jObj.optString(Define.JsonKey.Item.UNIT);
		m_strDesc = jObj.optString(Define.JsonKey.Item.DESC);
	}
}
