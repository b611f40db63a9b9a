/*
 * Static bridge that Unity calls to set up a PlanetArcadeSDKHelper, validate it and submit scores,
 * reporting each asynchronous result back through UnitySendMessage to the game object named
 * PlanetArcade. The caller passes the name of the Unity method to invoke, and that method receives
 * the string true on success or false on failure. CreatePlanetArcadeUnity must run before either
 * SubmitScore overload, since both read the static helper it assigns.
 */
package jp.co.jalnedor.planetarcade.sdk;

import android.app.Activity;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class PlanetArcadeUnity  {
	/**
	 * Shared by all calls; it stays null until CreatePlanetArcadeUnity runs and is replaced by
	 * each later call to it.
	 */
	static PlanetArcadeSDKHelper mPlanetArcadeSDKHelper;

	public static void CreatePlanetArcadeUnity(Activity activity , boolean isDebug, final String callback ){

        Log.e("CreatePlanetArcadeUnity","CreatePlanetArcadeUnity=============================");
        Log.e("CreatePlanetArcadeUnity", "CreatePlanetArcadeUnity===============1==============");
		mPlanetArcadeSDKHelper = new PlanetArcadeSDKHelper(activity);
        Log.e("CreatePlanetArcadeUnity", "CreatePlanetArcadeUnity===============2==============");
		Log.d("XXX", " Your Key hash " + PlanetArcadeSDKHelper.getHashKey(activity));
		PlanetArcadeSDKHelper.setDebugMode(isDebug);
        Log.e("CreatePlanetArcadeUnity", "CreatePlanetArcadeUnity===============FINISH==============");
        // Unity hears nothing until validate invokes one of these callbacks; the error code and
        // message are only logged, not forwarded to Unity.
        mPlanetArcadeSDKHelper.validate(new OnValidateCallback() {
			@Override
			public void onSuccess() {
                Log.e("OnValidateCallback", "OnValidateCallback onSuccess ");
                UnityPlayer.UnitySendMessage("PlanetArcade", callback, "true");

            }

			@Override
			public void onFailure(int errorCode, String errorMessage) {
                Log.e("OnValidateCallback", "OnValidateCallback onFailure -> errorCode"+errorCode + " errorMessage -> " + errorMessage);
                UnityPlayer.UnitySendMessage("PlanetArcade", callback, "false");

            }
		});
	}

	/**
	 * Without a level this goes to submitScore; the overload below adds a level and uses
	 * submitScoreWithLevel, with the same result reporting.
	 */
	public static void SubmitScore(String clientId, int userId, int score ,final String callback ){
		mPlanetArcadeSDKHelper.submitScore(clientId, userId, score, new OnScoreCallback() {
			@Override
			public void onSuccess() {
                Log.e("CreatePlanetArcadeUnity", "submitScore================onSuccess=============");
                UnityPlayer.UnitySendMessage("PlanetArcade", callback, "true");
			}

			@Override
			public void onFailure(int errorCode, String errorMessage) {
				Log.e("CreatePlanetArcadeUnity", "submitScore=================onFailure============");
                UnityPlayer.UnitySendMessage("PlanetArcade", callback, "false");
			}
		});
	}

	public static void SubmitScore(String clientId, int userId, int score, int level,final String callback ){
		mPlanetArcadeSDKHelper.submitScoreWithLevel(clientId, userId, score, level, new OnScoreCallback() {
			@Override
			public void onSuccess() {
                Log.e("CreatePlanetArcadeUnity", "submitScore================onSuccess=============");
                UnityPlayer.UnitySendMessage("PlanetArcade", callback, "true");

            }

			@Override
			public void onFailure(int errorCode, String errorMessage) {
				Log.e("CreatePlanetArcadeUnity","submitScore=================onFailure============");
                UnityPlayer.UnitySendMessage("PlanetArcade", callback, "false");
            }
		});
	}
}
