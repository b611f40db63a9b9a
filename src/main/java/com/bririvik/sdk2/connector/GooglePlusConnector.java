/*
 * Connects a Google Play Games player to the Picto login and handles achievements, leaderboards
 * and saved games. Login, change and connect call signIn and pass the player id to LoginManager
 * under account type 3. The social screens are started for a result through a shared helper. The
 * host must forward onActivityResult, which turns each screen's result into one listener call.
 * Snapshots are kept in Games.sSnapshots by name.
 */
package com.bririvik.sdk2.connector;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.bririvik.sdk2.def.LoginType;
import com.bririvik.sdk2.login.LoginManager;
import com.google.android.gms.games.Games;

/**
 * Google sign-in and Play Games. The social screens are started for a result; the game's activity
 * forwards onActivityResult here, and the result goes to the OnSocialUIResultListener.
 */
public class GooglePlusConnector {

	/**
	 * The three codes are consecutive, so onActivityResult can accept them with a single range
	 * check.
	 */
	public static final int REQUEST_LEADERBOARDS = 1045101;
	public static final int REQUEST_ACHIEVEMENTS = 1045102;
	public static final int REQUEST_SAVED_GAMES = 1045103;

	public interface OnSocialUIResultListener {
		/** strSaveName is null when the saved games screen was canceled. */
		void onSocialUIResult(int nRequestCode, boolean bSave, String strSaveName);
	}

	public interface OnGameDataCompleteListener {
		/** data is the loaded save (empty when none was loaded). */
		void onGameDataComplete(int nProcessResultCode, String strErrMsg, byte[] data);
	}

	private Activity m_mainActivity;
	private LoginManager m_loginManager;
	/**
	 * null until signIn sets it and again after disconnectSDK, which is what isSignedIn tests.
	 */
	private Games.Player m_player;
	private OnSocialUIResultListener m_socialUIResultListener;

	public GooglePlusConnector(Activity mainActivity, LoginManager loginManager) {
		m_mainActivity = mainActivity;
		m_loginManager = loginManager;
	}

	public void setMainActivity(Activity mainActivity) {
		m_mainActivity = mainActivity;
	}

	public boolean isSignedIn() {
		return m_player != null;
	}

	private Games.Player signIn() {
		m_player = Games.signIn();
		return m_player;
	}

	/** Signs in, then logs in to the Picto account of this Google account. */
	public void login() {
		// signIn() is evaluated first, so m_player is set before m_player.name() is read.
		m_loginManager.requestSocialLogin(3, signIn().id(), m_player.name());
	}

	public boolean changeGuestAccount() {
		// Only a guest account (type 1) can be changed. The short circuit skips the sign-in
		// otherwise, and CHANGE_GUEST | 3 adds the change flag to the Google account type.
		return m_loginManager.getLoginAccountType() == 1
				&& m_loginManager.requestChangeGuestAccount(LoginType.CHANGE_GUEST | 3, signIn().id());
	}

	public boolean connectSocial(int nWidth, int nHeight) {
		// Needs an existing login; without one it returns false without signing in.
		return m_loginManager.getLoginData() != null
				&& m_loginManager.requestSocialConnect(3, signIn().id(), m_player.name());
	}

	public void disconnectSDK() {
		if(m_player != null)
			Games.signOut();
		m_player = null;
	}

	public void logout() {
		disconnectSDK();
		m_loginManager.logout();
	}

	public String getUserId() {
		return m_player == null ? null : m_player.id();
	}

	public String getUserName() {
		return m_player == null ? null : m_player.name();
	}

	public String getUserPictureUrl() {
		return m_player == null ? null : m_player.pictureUrl();
	}

	/**
	 * The result is false when not signed in, and then nothing is sent to Games. The increment and
	 * score methods below follow the same rule.
	 */
	public boolean unlockAchievements(String strAchievementId) {
		if(isSignedIn())
			Games.unlock(strAchievementId);
		return isSignedIn();
	}

	public boolean incrementAchievements(String strAchievementId, int nStep) {
		if(isSignedIn())
			Games.increment(strAchievementId, nStep);
		return isSignedIn();
	}

	public boolean submitScoreLeaderboards(String strLeaderboardId, int nScore) {
		if(isSignedIn())
			Games.submitScore(strLeaderboardId, nScore);
		return isSignedIn();
	}

	public boolean showLeaderboards(OnSocialUIResultListener listener) {
		return showSocialUI(Games.getLeaderboardsIntent(), REQUEST_LEADERBOARDS, listener);
	}

	public boolean showAchievements(OnSocialUIResultListener listener) {
		return showSocialUI(Games.getAchievementsIntent(), REQUEST_ACHIEVEMENTS, listener);
	}

	public boolean showSavedGamesUI(OnSocialUIResultListener listener) {
		return showSocialUI(Games.getSelectSnapshotIntent("Saved games"), REQUEST_SAVED_GAMES, listener);
	}

	/**
	 * Each shown screen replaces the stored listener, so only the latest caller hears the result.
	 */
	private boolean showSocialUI(Intent intent, int nRequestCode, OnSocialUIResultListener listener) {
		if(!isSignedIn())
			return false;
		m_socialUIResultListener = listener;
		m_mainActivity.startActivityForResult(intent, nRequestCode);
		return true;
	}

	/**
	 * The game's activity forwards its results here. A new save on the saved games screen is
	 * named by the time it is made.
	 */
	public void onActivityResult(int nRequestCode, int nResultCode, Intent data) {
		// Skips results when no screen was opened here, or when the code is outside 1045101 to
		// 1045103.
		if(m_socialUIResultListener == null || nRequestCode < REQUEST_LEADERBOARDS || nRequestCode > REQUEST_SAVED_GAMES)
			return;
		boolean bSave = false;
		String strSaveName = null;
		// Only an OK result from the saved games screen carries a save. The other screens, and a
		// canceled pick, report bSave false with a null name.
		if(nRequestCode == REQUEST_SAVED_GAMES && nResultCode == Activity.RESULT_OK && data != null)
		{
			bSave = data.getBooleanExtra(Games.EXTRA_SNAPSHOT_NEW, false);
			// A new save is named "save-" followed by the current milliseconds, for example
			// "save-12345". An existing pick keeps the name the screen returned.
			strSaveName = bSave ? "save-" + System.currentTimeMillis() : data.getStringExtra(Games.EXTRA_SNAPSHOT_NAME);
		}
		m_socialUIResultListener.onSocialUIResult(nRequestCode, bSave, strSaveName);
	}

	public void writeSnapshot(String strName, byte[] data, Bitmap coverImg, String strDesc, OnGameDataCompleteListener listener) {
		if(!isSignedIn())
		{
			// A failure reports code -1 and an empty array, never null data.
			listener.onGameDataComplete(-1, "Google+ login first.", new byte[0]);
			return;
		}
		Games.sSnapshots.put(strName, new Games.Snapshot(data, strDesc, coverImg));
		// The result reports the data that was written, with code 1.
		listener.onGameDataComplete(1, "Success.", data);
	}

	public void loadFromSnapshot(String strName, OnGameDataCompleteListener listener) {
		Games.Snapshot snapshot = Games.sSnapshots.get(strName);
		// The sign-in check comes first, so a signed-out call reports "login first" even when the
		// name is unknown.
		if(!isSignedIn() || snapshot == null)
			listener.onGameDataComplete(-1, isSignedIn() ? "No saved game " + strName + "." : "Google+ login first.", new byte[0]);
		else
			listener.onGameDataComplete(1, "Success.", snapshot.data());
	}
}
