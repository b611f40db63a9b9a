package com.unity3d.player;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Unity engine's UnityPlayer: UnitySendMessage logs each message and records it
 * as "gameObject.method(message)" in sMessages, so that a run can read what the game received.
 */
public class UnityPlayer {

	public static final List<String> sMessages = Collections.synchronizedList(new ArrayList<String>());

	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.i("UnityPlayer", "UnitySendMessage " + gameObject + "." + method + "(" + message + ")");
		sMessages.add(gameObject + "." + method + "(" + message + ")");
	}
}
