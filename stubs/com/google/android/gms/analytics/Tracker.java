package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Analytics tracker: each hit sent, with the tracker's own parameters ("&tid",
 * and those set), is kept in sHits in place of being sent to Analytics.
 */
public class Tracker {

	public static final List<Map<String, String>> sHits = Collections.synchronizedList(new ArrayList<Map<String, String>>());

	private final Map<String, String> m_params = new HashMap<String, String>();

	Tracker(String strTrackingId) {
		m_params.put("&tid", strTrackingId);
	}

	public void set(String strKey, String strValue) {
		m_params.put(strKey, strValue);
	}

	public void setScreenName(String strScreenName) {
		set("&cd", strScreenName);
	}

	public void send(Map<String, String> hit) {
		Map<String, String> all = new HashMap<String, String>(m_params);
		all.putAll(hit);
		sHits.add(all);
	}
}
