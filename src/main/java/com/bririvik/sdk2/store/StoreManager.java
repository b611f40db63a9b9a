/*
 * Builds the item list from the SDK settings on every call, with nothing cached.
 */
package com.bririvik.sdk2.store;

import com.bririvik.sdk2.PictoSDK;

import org.json.JSONArray;

import java.util.ArrayList;

public class StoreManager {
	/**
	 * The items listed under "items" in the SDK settings.
	 */
	public static ArrayList<ItemBuildInfo> getItemBuildInfo() {
		ArrayList<ItemBuildInfo> arrItems = new ArrayList<ItemBuildInfo>();
		JSONArray jArrItems = PictoSDK.getInstance().getSettings().optJSONArray("items");
		// A missing or non-array "items" gives an empty list, because the null check sits in the
		// loop condition.
		for(int i = 0; jArrItems != null && i < jArrItems.length(); i++)
			arrItems.add(new ItemBuildInfo(jArrItems.optJSONObject(i)));
		return arrItems;
	}
}
