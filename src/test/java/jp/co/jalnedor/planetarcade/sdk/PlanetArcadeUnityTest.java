/*
 * Checks PlanetArcadeUnity's create and score calls against a StandInGameServer on loopback. Each
 * call answers later through UnitySendMessage, recorded in UnityPlayer.sMessages as
 * "PlanetArcade.<callback>(true|false)". setUp clears those messages, starts the server and gives
 * the activity a fixed signing certificate, so getHashKey always yields the same hash. Tests
 * register that hash when validation should pass, and create before scoring, waiting for each
 * answer so message positions stay fixed.
 */
package jp.co.jalnedor.planetarcade.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.Signature;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import standin.StandInGameServer;

@RunWith(RobolectricTestRunner.class)
public class PlanetArcadeUnityTest {

	private StandInGameServer m_server;
	private Activity m_activity;

	@Before
	public void setUp() throws Exception {
		// sMessages is static and kept across tests, so it is cleared here for awaitUnityMessage's
		// counts to start at zero.
		UnityPlayer.sMessages.clear();
		m_server = StandInGameServer.start();
		m_activity = Robolectric.buildActivity(Activity.class).setup().get();
		// getHashKey derives the hash from these signatures, so every test sees the same key hash.
		shadowOf(m_activity.getPackageManager()).getInternalMutablePackageInfo(m_activity.getPackageName()).signatures =
				new Signature[] { new Signature(new byte[] { 1, 2, 3, 4 }) };
	}

	@After
	public void tearDown() {
		// unreachableServerAnswersFalse stops the server itself and sets the field to null, so it
		// must not be stopped twice.
		if(m_server != null)
			m_server.stop();
	}

	/** Runs the main looper until Unity has received nCount messages, then returns the last one. */
	static String awaitUnityMessage(int nCount) throws InterruptedException {
		// Polls at most 500 times with 10 ms sleeps, about 5 seconds, idling the main looper each
		// time so answers posted to it run.
		for(int i = 0; i < 500 && UnityPlayer.sMessages.size() < nCount; i++)
		{
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Checks equality rather than "at least", so an extra unexpected message also fails.
		assertEquals(nCount, UnityPlayer.sMessages.size());
		// Messages are numbered from 1, so awaitUnityMessage(2) returns the second one.
		return UnityPlayer.sMessages.get(nCount - 1);
	}

	@Test
	public void createValidatesRegisteredAppAndLogsKeyHash() throws Exception {
		String strKeyHash = PlanetArcadeSDKHelper.getHashKey(m_activity);
		m_server.registerApp("client-1", m_activity.getPackageName(), strKeyHash);

		PlanetArcadeUnity.CreatePlanetArcadeUnity(m_activity, true, "OnCreated");

		assertEquals("PlanetArcade.OnCreated(true)", awaitUnityMessage(1));
		// SHA-1 of the certificate bytes 01 02 03 04, Base64
		assertEquals("EtraH/9NR4et4zMxRyAsO0Q+N28=", strKeyHash);
		boolean bLogged = false;
		for(ShadowLog.LogItem item : ShadowLog.getLogsForTag("XXX"))
			bLogged |= item.msg.equals(" Your Key hash " + strKeyHash);
		assertTrue(bLogged);
	}

	@Test
	public void createAnswersFalseForAnUnregisteredAppOrAnotherKey() throws Exception {
		// The package matches but the key hash does not; validate looks up the "package keyHash"
		// pair, so it refuses.
		m_server.registerApp("client-1", m_activity.getPackageName(), "another key");

		PlanetArcadeUnity.CreatePlanetArcadeUnity(m_activity, false, "OnCreated");

		assertEquals("PlanetArcade.OnCreated(false)", awaitUnityMessage(1));
	}

	@Test
	public void submitScoreIsKeptByTheServer() throws Exception {
		m_server.registerApp("client-1", m_activity.getPackageName(), PlanetArcadeSDKHelper.getHashKey(m_activity));
		PlanetArcadeUnity.CreatePlanetArcadeUnity(m_activity, false, "OnCreated");
		// Waiting for the create answer makes the score answer message 2 in the next step.
		awaitUnityMessage(1);

		PlanetArcadeUnity.SubmitScore("client-1", 7, 1200, "OnScore");

		assertEquals("PlanetArcade.OnScore(true)", awaitUnityMessage(2));
		// Record equality compares every field; the call without a level is kept with a null
		// level.
		assertEquals(new StandInGameServer.Score("client-1", 7, 1200, null), m_server.m_scores.get(0));
	}

	@Test
	public void submitScoreWithLevelKeepsTheLevel() throws Exception {
		m_server.registerApp("client-1", m_activity.getPackageName(), PlanetArcadeSDKHelper.getHashKey(m_activity));
		PlanetArcadeUnity.CreatePlanetArcadeUnity(m_activity, false, "OnCreated");
		awaitUnityMessage(1);

		PlanetArcadeUnity.SubmitScore("client-1", 7, 1500, 3, "OnLevelScore");

		assertEquals("PlanetArcade.OnLevelScore(true)", awaitUnityMessage(2));
		assertEquals(new StandInGameServer.Score("client-1", 7, 1500, 3), m_server.m_scores.get(0));
	}

	@Test
	public void refusedScoresAnswerFalse() throws Exception {
		m_server.registerApp("client-1", m_activity.getPackageName(), PlanetArcadeSDKHelper.getHashKey(m_activity));
		PlanetArcadeUnity.CreatePlanetArcadeUnity(m_activity, false, "OnCreated");
		awaitUnityMessage(1);

		// An unregistered client id is refused by the server.
		PlanetArcadeUnity.SubmitScore("unknown-client", 7, 10, "OnScore");
		assertEquals("PlanetArcade.OnScore(false)", awaitUnityMessage(2));
		// A negative score is refused as a bad parameter.
		PlanetArcadeUnity.SubmitScore("client-1", 7, -5, 2, "OnLevelScore");
		assertEquals("PlanetArcade.OnLevelScore(false)", awaitUnityMessage(3));
		// Neither refused submission is kept.
		assertTrue(m_server.m_scores.isEmpty());
	}

	@Test
	public void unreachableServerAnswersFalse() throws Exception {
		// With the server stopped, both calls fail to connect and answer false.
		m_server.stop();
		m_server = null;

		PlanetArcadeUnity.CreatePlanetArcadeUnity(m_activity, false, "OnCreated");
		assertEquals("PlanetArcade.OnCreated(false)", awaitUnityMessage(1));
		PlanetArcadeUnity.SubmitScore("client-1", 7, 10, "OnScore");
		assertEquals("PlanetArcade.OnScore(false)", awaitUnityMessage(2));
	}
}
