/*
 * Turns game requests into Analytics hits: each public set... call reads the request's params into
 * a map of Measurement Protocol keys, send adds the hit type "&t", and one tracker sends the map.
 * The constructor calls setContext, so the tracker exists before any hit; a later setContext makes
 * a new tracker, which does not carry the "&uid" set on the old one. Ecommerce hits take their
 * action word from ECOMMERCE_ACTIONS, and the code-only setEcommerce fills in product details from
 * the table that setProductList builds.
 */
package com.bririvik.sdk2.ga;

import android.app.Activity;

import com.bririvik.sdk2.PictoSDK;
import com.bririvik.sdk2.store.ItemBuildInfo;
import com.bririvik.sdk2.wrapper.Define;
import com.bririvik.sdk2.wrapper.WrapperJsonData;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends the game's Analytics hits, with the parameters of the Measurement Protocol, through the
 * tracker of the "gaTrackingId" in the SDK settings. Each set... call sends one hit.
 */
public class GoogleAnalyticsHelper {

	/** Product actions, indexed by Define.GAEcommerceActionIndex. */
	private static final String[] ECOMMERCE_ACTIONS = { "detail", "click", "add", "remove", "checkout", "checkout_option", "purchase", "refund" };

	private Tracker m_tracker;
	/**
	 * Keyed by item code; a later item with the same code replaces the earlier one, and entries
	 * are never removed.
	 */
	private Map<String, ItemBuildInfo> m_products = new HashMap<String, ItemBuildInfo>();

	public GoogleAnalyticsHelper(Activity activity) {
		setContext(activity);
	}

	public void setContext(Activity activity) {
		// optString gives "" when "gaTrackingId" is missing, and the tracker is made with that id.
		m_tracker = GoogleAnalytics.getInstance(activity).newTracker(PictoSDK.getInstance().getSettings().optString("gaTrackingId"));
	}

	/** The user id of later hits; "" when the user signs out. */
	public void onUserSign(String strUserId) {
		m_tracker.set("&uid", strUserId);
	}

	/** The items whose name, category, price and unit ecommerce hits by item code fill in. */
	public void setProductList(ArrayList<ItemBuildInfo> arrItems) {
		// Adds to the table without clearing it, so items from an earlier list stay.
		for(ItemBuildInfo item : arrItems)
			m_products.put(item.m_strCode, item);
	}

	public void setScreenName(WrapperJsonData jsonData) {
		// The screen name is set on the tracker itself, so it stays on every later hit and not
		// only this screenview; a missing name gives "".
		m_tracker.setScreenName(params(jsonData).optString(Define.JsonKey.GA.SCREEN_NAME));
		// The screenview hit carries only "&t"; the screen name comes from the tracker.
		send("screenview", new HashMap<String, String>());
	}

	public void setEvent(WrapperJsonData jsonData) {
		// Each pair maps a request key to the event category, action, label or value; a missing
		// key is sent as "".
		send("event", hit(jsonData, "&ec", Define.JsonKey.GA.CATEGORY, "&ea", Define.JsonKey.GA.ACTION,
				"&el", Define.JsonKey.GA.LABEL, "&ev", Define.JsonKey.GA.VALUE));
	}

	public void setException(WrapperJsonData jsonData) {
		Map<String, String> hit = hit(jsonData, "&exd", Define.JsonKey.GA.DESC);
		// optBoolean is false when the key is missing, so such an exception is sent as non-fatal
		// ("0").
		hit.put("&exf", params(jsonData).optBoolean(Define.JsonKey.GA.IS_FATAL) ? "1" : "0");
		send("exception", hit);
	}

	public void setSocial(WrapperJsonData jsonData) {
		send("social", hit(jsonData, "&sn", Define.JsonKey.GA.NETWORK, "&sa", Define.JsonKey.GA.ACTION, "&st", Define.JsonKey.GA.TARGET));
	}

	public void setTiming(WrapperJsonData jsonData) {
		// VALUE fills "&utt", the timing time, alongside category, variable and label.
		send("timing", hit(jsonData, "&utc", Define.JsonKey.GA.CATEGORY, "&utt", Define.JsonKey.GA.VALUE,
				"&utv", Define.JsonKey.GA.VARIABLE, "&utl", Define.JsonKey.GA.LABEL));
	}

	public void setEcommerce(WrapperJsonData jsonData) {
		JSONObject jObjParams = params(jsonData);
		// optInt gives 0 when PRODACT_IDX is missing, which picks "detail"; an index outside 0 to
		// 7 throws ArrayIndexOutOfBoundsException in ecommerceHit.
		Map<String, String> hit = ecommerceHit(jObjParams.optInt(Define.JsonKey.GA.PRODACT_IDX),
				jObjParams.optString(Define.JsonKey.GA.PRODACT_TR_ID), jObjParams.optDouble(Define.JsonKey.GA.PRODACT_REVENUE, 0));
		// Unlike the code-only overload, id, name, category, price and unit come from the request,
		// not from the item table.
		hit.putAll(hit(jsonData, "&pr1id", Define.JsonKey.GA.PROD_ID, "&pr1nm", Define.JsonKey.GA.PROD_NAME,
				"&pr1ca", Define.JsonKey.GA.PROD_CATEGORY, "&pr1pr", Define.JsonKey.GA.PROD_PRICE, "&cu", Define.JsonKey.GA.PROD_UNIT));
		// Sent as an event hit with category "Ecommerce", so the product action travels on an
		// event.
		send("event", hit);
	}

	/** An ecommerce hit for the listed item strCode. */
	public void setEcommerce(String strCode, int nActionIndex, String strTrId, double dRevenue) {
		Map<String, String> hit = ecommerceHit(nActionIndex, strTrId, dRevenue);
		hit.put("&pr1id", strCode);
		// An unlisted code still sends the hit, with only the id "&pr1id".
		ItemBuildInfo item = m_products.get(strCode);
		if(item != null)
		{
			hit.put("&pr1nm", item.m_strName);
			hit.put("&pr1ca", item.m_strCategory);
			hit.put("&pr1pr", String.valueOf(item.m_dPrice));
			hit.put("&cu", item.m_strUnit);
		}
		send("event", hit);
	}

	private static Map<String, String> ecommerceHit(int nActionIndex, String strTrId, double dRevenue) {
		Map<String, String> hit = new HashMap<String, String>();
		hit.put("&ec", "Ecommerce");
		// The same word serves as event action and product action; index 6 gives "purchase" for
		// both "&ea" and "&pa".
		hit.put("&ea", ECOMMERCE_ACTIONS[nActionIndex]);
		hit.put("&pa", ECOMMERCE_ACTIONS[nActionIndex]);
		hit.put("&ti", strTrId);
		// Revenue is sent as text: 1.99 becomes "1.99", and the default 0 becomes "0.0".
		hit.put("&tr", String.valueOf(dRevenue));
		return hit;
	}

	/** A hit of the request's parameters: pairs of hit parameter and Define.JsonKey.GA key. */
	private static Map<String, String> hit(WrapperJsonData jsonData, String... arrParamKeys) {
		JSONObject jObjParams = params(jsonData);
		Map<String, String> hit = new HashMap<String, String>();
		// Even positions are hit keys and odd ones request keys; arrParamKeys must have even
		// length, or reading the last pair throws ArrayIndexOutOfBoundsException.
		for(int i = 0; i < arrParamKeys.length; i += 2)
			hit.put(arrParamKeys[i], jObjParams.optString(arrParamKeys[i + 1]));
		return hit;
	}

	private static JSONObject params(WrapperJsonData jsonData) {
		JSONObject jObjParams = jsonData.getJsonParameterObject();
		// An empty object lets every opt read return its default, so a request with no params
		// still sends a hit.
		return jObjParams == null ? new JSONObject() : jObjParams;
	}

	private void send(String strHitType, Map<String, String> hit) {
		// Every hit passes through here, so the type is always set, replacing any "&t" already in
		// the map.
		hit.put("&t", strHitType);
		m_tracker.send(hit);
	}
}
