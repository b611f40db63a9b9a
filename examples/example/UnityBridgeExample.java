/*
 * Plays Unity's side against the PlanetArcade server over Robolectric. The run registers the app
 * under its package name and signature hash, then makes each bridge call. After each call it
 * drives the main looper until UnityPlayer.sMessages holds one more message, so each call's answer
 * is in place before the next call goes out.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.Signature;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import jp.co.jalnedor.planetarcade.sdk.PlanetArcadeSDKHelper;
import jp.co.jalnedor.planetarcade.sdk.PlanetArcadeUnity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInGameServer;

/**
 * Plays Unity's part: starts the stand-in PlanetArcade server, registers this app with it, makes
 * the bridge's calls as a Unity game does, and prints what Unity receives.
 * Run: mvn -q test -Dtest=UnityBridgeExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityBridgeExample {

	@Test
	public void run() throws Exception {
		StandInGameServer server = StandInGameServer.start();
		try
		{
			Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
			// Gives the package a signature, so that getHashKey has something to hash and the
			// server can register the app under that hash.
			shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).signatures =
					new Signature[] { new Signature("308201a2") };
			server.registerApp("arcade-client", activity.getPackageName(), PlanetArcadeSDKHelper.getHashKey(activity));

			PlanetArcadeUnity.CreatePlanetArcadeUnity(activity, true, "OnCreated");
			// Counts are cumulative: the nth call waits until Unity has received n messages in
			// all.
			waitForUnity(1);
			PlanetArcadeUnity.SubmitScore("arcade-client", 7, 1200, "OnScore");
			waitForUnity(2);
			PlanetArcadeUnity.SubmitScore("arcade-client", 7, 1500, 3, "OnLevelScore");
			waitForUnity(3);
			// The client id is one the server was never given, and the call is still expected to
			// produce a fourth message.
			PlanetArcadeUnity.SubmitScore("unknown-client", 7, 900, "OnScore");
			waitForUnity(4);

			for(String strMessage : UnityPlayer.sMessages)
				System.out.println("Unity received: " + strMessage);
			for(StandInGameServer.Score score : server.m_scores)
				System.out.println("Server keeps: " + score);
		}
		finally
		{
			server.stop();
		}
	}

	/**
	 * Each turn sleeps 10 ms so the request threads can answer, then runs the main looper's queued
	 * work. After 500 turns (about 5 s) it returns without an error, even if fewer than nCount
	 * messages came.
	 */
	private static void waitForUnity(int nCount) throws InterruptedException {
		for(int i = 0; i < 500 && UnityPlayer.sMessages.size() < nCount; i++)
		{
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
