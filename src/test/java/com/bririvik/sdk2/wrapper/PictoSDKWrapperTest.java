/*
 * Drives PictoSDKWrapper end to end with the JSON messages the native game sends, against a local
 * game server. send goes through handleNativeMessage and waits for the queued answer, while now
 * calls doNativeMessage, which answers at once. Answers read as a code, a space and JSON: code 0
 * means the wrapper handled the message, and the JSON's result holds procResCode (1 for success)
 * and the call's fields. Tests that open dialogs or screens call pump to run the UI, act on the
 * views, then await the answer.
 */
package com.bririvik.sdk2.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bririvik.dvjump.google.gl.R;
import com.bririvik.sdk2.PictoInstallReferrerReceiver;
import com.bririvik.sdk2.activity.PictoIntroActivity;
import com.bririvik.sdk2.activity.PictoWebViewActivity;
import com.bririvik.userdata.PictoCustomDialog;
import com.bririvik.userdata.UserPreference;
import com.facebook.FacebookSdk;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.games.Games;

import example.CocosGame;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInBilling;
import standin.StandInGameServer;

/**
 * instrumentedPackages lets Robolectric instrument the wrapper's classes, and
 * CocosGame.ShadowNative replaces the game's native bridge so the wrapper can answer the test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.bririvik.sdk2.wrapper", shadows = CocosGame.ShadowNative.class)
public class PictoSDKWrapperTest {

	private StandInGameServer m_server;
	private CocosGame m_game;

	@Before
	public void setUp() throws Exception {
		// Each test gets a new server, stopped in tearDown, so requests, coupons and versions set
		// in one test don't carry over.
		m_server = StandInGameServer.start();
		m_game = new CocosGame();
	}

	@After
	public void tearDown() {
		m_server.stop();
	}

	/** handleNativeMessage, then the answer's "result" (an error answer fails). */
	private JSONObject send(String strFunc, String strParams) throws Exception {
		return result(m_game.send(message(strFunc, strParams)));
	}

	private static JSONObject result(String strAnswer) throws Exception {
		// A -1 answer fails here, with the answer as the assertion message; substring(2) drops the
		// code and its space.
		assertTrue(strAnswer, strAnswer.startsWith("0 "));
		return new JSONObject(strAnswer.substring(2)).getJSONObject("result");
	}

	/** doNativeMessage's "result", or null when it answers nothing. */
	private static JSONObject now(String strFunc, String strParams) throws Exception {
		// Null here means doNativeMessage gave no immediate answer, as for the JSON array in
		// badMessagesGetTheWrapperError.
		String strAnswer = PictoSDKWrapper.doNativeMessage(message(strFunc, strParams));
		return strAnswer == null ? null : new JSONObject(strAnswer).getJSONObject("result");
	}

	private static String message(String strFunc, String strParams) {
		// Built by concatenation, so strParams must already be valid JSON: message("reqLogin",
		// "{\"type\":1}") gives {"func":"reqLogin","params":{"type":1}}, and null leaves params
		// out.
		return "{\"func\":\"" + strFunc + "\"" + (strParams == null ? "" : ",\"params\":" + strParams) + "}";
	}

	private static void click(int nButtonId) {
		// Clicks a button on the most recent dialog, so it must follow the step that opened that
		// dialog.
		ShadowDialog.getLatestDialog().findViewById(nButtonId).performClick();
	}

	private PictoWebViewActivity closeWebView(boolean bHideToday) {
		// Assumes the current screen is the web view. The today checkbox is set only when the
		// layout has one, then the close button ends the screen.
		PictoWebViewActivity screen = (PictoWebViewActivity)m_game.screen();
		CheckBox chkToday = screen.findViewById(com.bririvik.sdk2.res.R.id.picto_notice_today_show_chk);
		if(chkToday != null)
			chkToday.setChecked(bHideToday);
		screen.findViewById(com.bririvik.sdk2.res.R.id.ibtn_close).performClick();
		return screen;
	}

	@Test
	public void initializeShowsTheIntroAndSendsTheReferrer() throws Exception {
		// The referrer is stored before reqInitialize so that the server's first request carries
		// it.
		new PictoInstallReferrerReceiver().onReceive(m_game.m_activity,
				new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=ad"));

		JSONObject result = send("reqInitialize", null);

		// The intro screen opens first, then a ratings screen with the age-rating text; no dialog
		// appears when the server offers no newer version.
		assertEquals(1, result.getInt("procResCode"));
		assertEquals(PictoIntroActivity.class, m_game.m_screens.get(0).getClass());
		assertEquals("Rated for all ages", ((TextView)m_game.m_screens.get(1).findViewById(com.bririvik.sdk2.res.R.id.picto_game_ratings_text)).getText().toString());
		assertEquals("utm_source=ad", m_server.m_requests.get(0).get("referrer"));
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void initializeAsksForRequiredAndOfferedUpdates() throws Exception {
		// A newer version alone shows a dialog, and clicking btn_right lets initialization finish
		// with 1.
		m_server.m_strLatestVersion = "2.0.0";
		PictoSDKWrapper.handleNativeMessage(message("reqInitialize", null));
		m_game.await(1);
		click(R.id.btn_right);
		assertEquals(1, result(m_game.await(1)).getInt("procResCode"));

		// Once the update is required, the dialog text changes; btn_left then finishes the game
		// and starts an ACTION_VIEW activity.
		m_server.m_bUpdateRequired = true;
		PictoSDKWrapper.handleNativeMessage(message("reqInitialize", null));
		m_game.await(2);
		PictoCustomDialog dialog = (PictoCustomDialog)ShadowDialog.getLatestDialog();
		assertEquals("A new version is required. Please update the game.", ((TextView)dialog.findViewById(R.id.txt_content)).getText().toString());
		click(R.id.btn_left);
		assertTrue(CocosGame.sFinished);
		assertEquals(Intent.ACTION_VIEW, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
	}

	@Test
	public void illegalToolStopsTheGame() throws Exception {
		PackageInfo tool = new PackageInfo();
		// An installed package with this name makes initialize show a dialog naming it, and
		// btn_left then ends the game.
		tool.packageName = "org.sbtools.gamehack";
		shadowOf(m_game.m_activity.getPackageManager()).installPackage(tool);

		send("reqInitialize", null);

		assertTrue(((TextView)ShadowDialog.getLatestDialog().findViewById(R.id.txt_content)).getText().toString().contains("org.sbtools.gamehack"));
		click(R.id.btn_left);
		assertTrue(CocosGame.sFinished);
	}

	@Test
	public void loginsAreSavedUntilLogout() throws Exception {
		// Type 1 is a guest login; the server's item list comes back with it, gem_60 second.
		JSONObject guest = send("reqLogin", "{\"type\":1}");
		assertEquals("Guest1", guest.getJSONObject("loginInfo").getString("userName"));
		assertEquals("gem_60", guest.getJSONArray("itemInfoList").getJSONObject(1).getString("code"));

		// Type 2 asks for a name and a password in an AlertDialog whose view holds two EditTexts
		// in that order.
		PictoSDKWrapper.handleNativeMessage(message("reqLogin", "{\"type\":2}"));
		m_game.pump();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		LinearLayout fields = (LinearLayout)shadowOf(dialog).getView();
		((EditText)fields.getChildAt(0)).setText("alice");
		((EditText)fields.getChildAt(1)).setText("secret");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(2, result(m_game.await(2)).getJSONObject("loginInfo").getInt("type"));

		// Saved logins are listed newest first: the type 2 login, then the guest. saveIdx 1 picks
		// the guest, whose userIdx is 1, and an index past the list gives -1.
		JSONArray saved = now("getSavedLoginDataList", null).getJSONArray("loginSaveDataList");
		assertEquals("alice", saved.getJSONObject(0).getString("userName"));
		assertEquals("Guest1", saved.getJSONObject(1).getString("userName"));
		assertEquals(1, send("reqLoginSaveData", "{\"saveIdx\":1}").getJSONObject("loginInfo").getInt("userIdx"));
		assertEquals(-1, send("reqLoginSaveData", "{\"saveIdx\":5}").getInt("procResCode"));

		// Types 3 and 4 log in through the games and social connectors, whose ids come from those
		// libraries' local users.
		assertEquals("g-local-player", send("reqLogin", "{\"type\":3}").getJSONObject("loginInfo").getString("connGpId"));
		assertEquals("fb-local-user", send("reqLogin", "{\"type\":4}").getJSONObject("loginInfo").getString("connFbId"));
		// logout clears the saved list. An unknown login type fails the whole message with -1
		// instead of returning a result.
		now("logout", null);
		assertFalse(now("getSavedLoginDataList", null).has("loginSaveDataList"));
		assertEquals("-1 Invalid requestLogin parameters.", m_game.send(message("reqLogin", "{\"type\":9}")));
	}

	@Test
	public void guestAccountsChangeAndRestore() throws Exception {
		// The guest's restore code is kept before the account changes to type 4; once it is type
		// 4, a change to type 2 fails with a resMsg.
		String strRestoreCode = send("reqLogin", "{\"type\":1}").getJSONObject("loginInfo").getString("restoreCode");
		JSONObject changed = send("reqChangeGuestAccount", "{\"type\":4}");
		assertEquals(4, changed.getJSONObject("loginInfo").getInt("type"));
		assertEquals("Change Guest to Picto account failed. Please check login status.",
				send("reqChangeGuestAccount", "{\"type\":2}").getString("resMsg"));

		now("logout", null);
		// The first guest was converted, so its code gives -1. A new guest's code restores that
		// guest as userIdx 2, which can then change to type 3.
		assertEquals(-1, send("reqRestoreGuestAccount", "{\"restoreCode\":\"" + strRestoreCode + "\"}").getInt("procResCode"));
		String strNewCode = send("reqLogin", "{\"type\":1}").getJSONObject("loginInfo").getString("restoreCode");
		now("logout", null);
		assertEquals(2, send("reqRestoreGuestAccount", "{\"restoreCode\":\"" + strNewCode + "\"}").getJSONObject("loginInfo").getInt("userIdx"));
		assertEquals(3, send("reqChangeGuestAccount", "{\"type\":3}").getJSONObject("loginInfo").getInt("type"));
	}

	@Test
	public void socialAccountsConnectAndDisconnect() throws Exception {
		// Connecting before any login fails with a resMsg; after a guest login, type 3 reports not
		// connected.
		assertEquals("Facebook social SDK connection failed. Please check login status.",
				send("reqConnectSocial", "{\"type\":4}").getString("resMsg"));
		send("reqLogin", "{\"type\":1}");
		assertFalse(now("isSocialConnected", "{\"type\":3}").getBoolean("socialConnected"));

		// The requested picture size is passed through, so height 60 comes back in the answer.
		JSONObject connected = send("reqConnectSocial", "{\"type\":4,\"width\":50,\"height\":60}");
		assertEquals("fb-local-user", connected.getString("id"));
		assertEquals(60, connected.getInt("height"));
		assertTrue(now("isSocialConnected", "{\"type\":4}").getBoolean("socialConnected"));

		// Disconnect answers with the type it disconnected and sets isSocialConnected back to
		// false.
		assertEquals(4, send("reqDisconnectSocial", "{\"type\":4}").getInt("type"));
		assertFalse(now("isSocialConnected", "{\"type\":4}").getBoolean("socialConnected"));
		assertEquals("Local Player", send("reqConnectSocial", "{\"type\":3}").getString("name"));
	}

	@Test
	public void playGamesNeedsSignInThenKeepsAchievementsScoresAndSaves() throws Exception {
		// Games calls fail before a type 3 login, and immediate and queued calls report different
		// messages.
		assertEquals("G+ login first.", now("gpgUnlockAchiev", "{\"gpgItemId\":\"a1\"}").getString("resMsg"));
		assertEquals("Google+ login first.", send("reqLaunchSocialFunc", "{\"launchCode\":2}").getString("resMsg"));
		send("reqLogin", "{\"type\":3}");

		assertEquals(1, now("gpgUnlockAchiev", "{\"gpgItemId\":\"a1\"}").getInt("procResCode"));
		now("gpgIncrementAchiev", "{\"gpgItemId\":\"a2\",\"gpgAchievStep\":3}");
		now("gpgSubmitScore", "{\"gpgItemId\":\"board\",\"gpgScore\":420}");
		// After sign-in, the Games library records an unlock as -1 and an increment as its step
		// count, and keeps the leaderboard score as a long.
		assertEquals(-1, (int)Games.sAchievements.get("a1"));
		assertEquals(3, (int)Games.sAchievements.get("a2"));
		assertEquals(420L, (long)Games.sLeaderboardScores.get("board"));

		// launchCode 3 starts the saved-games chooser for a result. The test calls
		// onActivityResult with request code 1045103 itself: first with a new snapshot, which
		// answers bSave true, then cancelled, which answers procResCode -3.
		PictoSDKWrapper.handleNativeMessage(message("reqLaunchSocialFunc", "{\"launchCode\":3}"));
		m_game.pump();
		assertEquals(Games.ACTION_SAVED_GAMES, m_game.m_forResult.get(0).getAction());
		PictoSDKWrapper.getInstance().getGooglePlusConnector().onActivityResult(1045103, Activity.RESULT_OK,
				new Intent().putExtra(Games.EXTRA_SNAPSHOT_NEW, true));
		JSONObject saveChosen = result(m_game.await(3));
		assertTrue(saveChosen.getBoolean("bSave"));
		PictoSDKWrapper.getInstance().getGooglePlusConnector().onActivityResult(1045103, Activity.RESULT_CANCELED, null);
		assertTrue(m_game.await(4).contains("\"procResCode\":-3"));

		// Data saved under slot1 loads back with a trailing newline added; a name never saved
		// gives -1.
		send("reqGameData", "{\"bSave\":true,\"saveName\":\"slot1\",\"saveDesc\":\"World 2\",\"saveData\":\"AQID\"}");
		assertEquals("AQID\n", send("reqGameData", "{\"bSave\":false,\"saveName\":\"slot1\"}").getString("saveData"));
		assertEquals(-1, send("reqGameData", "{\"bSave\":false,\"saveName\":\"none\"}").getInt("procResCode"));
	}

	@Test
	public void facebookFriendsAndGameRequests() throws Exception {
		// Friend lists need a type 4 login first; sFriends is cleared so that only these two users
		// exist.
		assertEquals("Facebook SDK is not connected.", send("reqGetFbFriendsList", "{\"friendsType\":\"friends\",\"width\":9,\"height\":9}").getString("resMsg"));
		FacebookSdk.sFriends.clear();
		FacebookSdk.sFriends.add(new FacebookSdk.User("f1", "Bo", true));
		FacebookSdk.sFriends.add(new FacebookSdk.User("f2", "Cy", false));
		send("reqLogin", "{\"type\":4}");

		// invitable_friends returns one of the two users and echoes the requested picture size; an
		// unknown friendsType gives -1.
		JSONArray friends = send("reqGetFbFriendsList", "{\"friendsType\":\"invitable_friends\",\"width\":9,\"height\":9}").getJSONArray("friendsList");
		assertEquals(1, friends.length());
		assertEquals(9, friends.getJSONObject(0).getJSONObject("picture").getJSONObject("data").getInt("width"));
		assertEquals(-1, send("reqGetFbFriendsList", "{\"friendsType\":\"family\",\"width\":9,\"height\":9}").getInt("procResCode"));

		// The game request opens a dialog for a result. Passing its recipients back through
		// onActivityResult with code 1045201 answers with f2 listed, while the second send,
		// answered with an error extra, gives -1.
		String strRequest = message("reqFbGameRequest", "{\"msg\":\"Join!\",\"filter\":0,\"recipientList\":[\"f2\"]}");
		PictoSDKWrapper.handleNativeMessage(strRequest);
		m_game.pump();
		Intent dialog = m_game.m_forResult.get(0);
		PictoSDKWrapper.getInstance().getFacebookConnector().onActivityResult(1045201, Activity.RESULT_OK,
				new Intent().putExtra(FacebookSdk.EXTRA_REQUEST_ID, "req-1").putExtra(FacebookSdk.EXTRA_TO, dialog.getStringArrayListExtra(FacebookSdk.EXTRA_TO)));
		assertTrue(m_game.await(5).contains("\"recipientList\":[\"f2\"]"));
		PictoSDKWrapper.handleNativeMessage(strRequest);
		m_game.pump();
		PictoSDKWrapper.getInstance().getFacebookConnector().onActivityResult(1045201, Activity.RESULT_OK, new Intent().putExtra(FacebookSdk.EXTRA_ERROR, "blocked"));
		assertTrue(m_game.await(6).contains("\"procResCode\":-1"));
	}

	@Test
	public void purchasesNeedPaymentThenGiveTheTransaction() throws Exception {
		send("reqLogin", "{\"type\":1}");
		// A logged-in purchase fails until billing is set to paid; finally resets that flag even
		// if an assert fails.
		assertEquals("Purchase not paid.", send("reqBuyItem", "{\"code\":\"gem_10\"}").getString("resMsg"));
		try
		{
			StandInBilling.setPaid(true);
			JSONObject bought = send("reqBuyItem", "{\"code\":\"gem_10\"}");
			assertEquals("TR1", bought.getString("trId"));
			assertEquals("gem_10", bought.getString("code"));
		}
		finally
		{
			StandInBilling.setPaid(false);
		}
		// The completed purchase is also tracked as a purchase hit carrying the product's name.
		assertEquals("purchase", Tracker.sHits.get(Tracker.sHits.size() - 1).get("&pa"));
		assertEquals("10 Gems", Tracker.sHits.get(Tracker.sHits.size() - 1).get("&pr1nm"));
	}

	@Test
	public void couponsAreUsedOnce() throws Exception {
		// The server holds one coupon worth three gem_10. Using it a second time, or using an
		// unknown code, gives -1.
		m_server.m_coupons.put("HELLO", new JSONArray("[{\"itemCode\":\"gem_10\",\"itemCount\":3}]"));
		send("reqLogin", "{\"type\":1}");
		assertEquals(3, send("reqVerifyCoupon", "{\"code\":\"HELLO\"}").getJSONArray("itemInfoList").getJSONObject(0).getInt("itemCount"));
		assertEquals(-1, send("reqVerifyCoupon", "{\"code\":\"HELLO\"}").getInt("procResCode"));
		assertEquals(-1, send("reqVerifyCoupon", "{\"code\":\"BYE\"}").getInt("procResCode"));
	}

	@Test
	public void termsAreAskedUntilAgreed() throws Exception {
		// Terms open a screen with two checkboxes, and ticking both answers Agreed.
		PictoSDKWrapper.handleNativeMessage(message("reqShowTerms", null));
		m_game.pump();
		((CheckBox)m_game.screen().findViewById(com.bririvik.sdk2.res.R.id.chk_picto_terms1_agreement)).setChecked(true);
		((CheckBox)m_game.screen().findViewById(com.bririvik.sdk2.res.R.id.chk_picto_terms2_agreement)).setChecked(true);
		assertTrue(m_game.await(1).contains("Agreed."));

		// Once agreed, reqShowTerms answers 1 at once without a new screen, until
		// deleteTermsAgreement clears the agreement.
		assertEquals(1, send("reqShowTerms", null).getInt("procResCode"));
		assertEquals(1, m_game.m_screens.size());
		now("deleteTermsAgreement", null);
		PictoSDKWrapper.handleNativeMessage(message("reqShowTerms", null));
		m_game.pump();
		assertEquals(2, m_game.m_screens.size());
	}

	@Test
	public void noticesCanBeHiddenForToday() throws Exception {
		PictoSDKWrapper.handleNativeMessage(message("reqShowOpeningNotice", null));
		m_game.pump();
		// Closing with the today box checked hides the opening notice, so the next request opens
		// no screen; bShowForce opens it anyway.
		closeWebView(true);
		assertTrue(m_game.await(1).startsWith("0 {\"func\":\"reqShowOpeningNotice\""));
		send("reqShowOpeningNotice", null);
		assertEquals(1, m_game.m_screens.size());
		PictoSDKWrapper.handleNativeMessage(message("reqShowOpeningNotice", "{\"bShowForce\":true}"));
		m_game.pump();
		assertEquals(2, m_game.m_screens.size());

		// reqShowNotice loads the server's notice page and answers once the web view closes.
		PictoSDKWrapper.handleNativeMessage(message("reqShowNotice", null));
		m_game.pump();
		assertEquals("http://127.0.0.1:18765/picto/page/notice", shadowOf(closeWebView(false).<android.webkit.WebView>findViewById(com.bririvik.sdk2.res.R.id.webview)).getLastLoadedUrl());
		assertTrue(m_game.await(3).startsWith("0 {\"func\":\"reqShowNotice\""));
	}

	@Test
	public void webPagesAndCrossEvent() throws Exception {
		// A common web view without a url is rejected with -1 before any screen opens.
		assertEquals("-1 Invalid requestShowCommonWebView parameters.", m_game.send(message("reqShowCommonWebView", "{}")));
		PictoSDKWrapper.handleNativeMessage(message("reqShowCommonWebView", "{\"url\":\"http://127.0.0.1:18765/picto/page/event\"}"));
		m_game.pump();
		closeWebView(false);
		assertTrue(m_game.await(2).startsWith("0 {\"func\":\"reqShowCommonWebView\""));
		PictoSDKWrapper.handleNativeMessage(message("reqShowCustomerService", null));
		m_game.pump();
		closeWebView(false);
		assertTrue(m_game.await(3).startsWith("0 {\"func\":\"reqShowCustomerService\""));

		// Only the event key the server knows pays out. The stored referrer is added,
		// percent-encoded, to the cross-event page's query.
		m_server.m_crossEvents.put("EVT7", new JSONObject("{\"gem\":5}"));
		UserPreference.getInstance().put("REFERRER_KEY", "utm_campaign=EVT7");
		assertEquals(5, send("reqCheckRewardCrossEvent", "{\"eventKey\":\"EVT7\"}").getJSONObject("data").getInt("gem"));
		assertEquals(-1, send("reqCheckRewardCrossEvent", "{\"eventKey\":\"EVT8\"}").getInt("procResCode"));
		PictoSDKWrapper.handleNativeMessage(message("reqShowCrossEvent", "{\"eventKey\":\"EVT7\"}"));
		m_game.pump();
		assertTrue(m_game.screen().getIntent().getStringExtra(PictoWebViewActivity.EXTRA_URL).contains("eventKey=EVT7&referrer=utm_campaign%3DEVT7"));
	}

	@Test
	public void immediateCallsAnswerAtOnce() throws Exception {
		// setLangCode without params answers with an error text; with params, its code is read
		// back by getLangCode.
		assertEquals("NO Parameters.", now("setLangCode", null).getString("resMsg"));
		now("setLangCode", "{\"lang\":\"ja\"}");
		assertEquals("ja", now("getLangCode", null).getString("lang"));
		assertEquals("1.0.0", now("getGameVersion", null).getString("ver"));
		// getDeviceId gives the same answer on repeated calls.
		assertEquals(PictoSDKWrapper.doNativeMessage(message("getDeviceId", null)), PictoSDKWrapper.doNativeMessage(message("getDeviceId", null)));
		// MD5 of "DVJUMP&market=GOOGLE&idx=7"
		assertEquals("b9712b505dd90a715a6fe58ce6894796", now("getEventCodeKey", "{\"userIdx\":\"7\"}").getString("eventKey"));

		// Each ga call records one analytics hit, and the test reads fields of the latest one.
		now("gaSetEvent", "{\"category\":\"ui\",\"action\":\"tap\",\"label\":\"play\",\"value\":2}");
		assertEquals("tap", Tracker.sHits.get(Tracker.sHits.size() - 1).get("&ea"));
		// With these fields, gaSetEcommerce records a refund action.
		now("gaSetEcommerce", "{\"prodId\":\"gem_60\",\"prodActIdx\":7,\"prodActTrId\":\"TR9\"}");
		assertEquals("refund", Tracker.sHits.get(Tracker.sHits.size() - 1).get("&pa"));
		now("gaSetTiming", "{\"category\":\"load\",\"value\":120,\"variable\":\"level\"}");
		assertEquals("120", Tracker.sHits.get(Tracker.sHits.size() - 1).get("&utt"));
	}

	@Test
	public void badMessagesGetTheWrapperError() throws Exception {
		// Unknown functions and unparseable JSON get -1 answers, while a JSON array makes
		// doNativeMessage return null.
		assertEquals("-1 Invalid function name.", m_game.send(message("reqNothing", null)));
		assertTrue(m_game.send("{func").startsWith("-1 Invalid JSON message"));
		assertNull(PictoSDKWrapper.doNativeMessage("[]"));
	}

	@Test
	public void checkPermissionAsksForAccounts() throws Exception {
		// Before reqInitialize, checkPermission requests nothing. After it, checkPermission asks
		// for GET_ACCOUNTS, and once a rationale should be shown it opens a dialog titled Need
		// permission instead.
		PictoSDKWrapper.getInstance().checkPermission();
		assertNull(shadowOf(m_game.m_activity).getLastRequestedPermission());
		send("reqInitialize", null);
		PictoSDKWrapper.getInstance().checkPermission();
		assertEquals("android.permission.GET_ACCOUNTS", shadowOf(m_game.m_activity).getLastRequestedPermission().requestedPermissions[0]);
		shadowOf(m_game.m_activity.getPackageManager()).setShouldShowRequestPermissionRationale("android.permission.GET_ACCOUNTS", true);
		PictoSDKWrapper.getInstance().checkPermission();
		assertEquals("Need permission", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}
}
