package com.google.android.gms.games;

import android.content.Intent;
import android.graphics.Bitmap;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Play Games with Google sign-in. signIn signs in one local player at once;
 * achievements, leaderboard scores and saved games are kept in memory. Its screens are intents
 * that the game starts for a result; the saved games screen answers EXTRA_SNAPSHOT_NEW (a new
 * save) or EXTRA_SNAPSHOT_NAME (the save chosen to load).
 */
public class Games {

	public static final String ACTION_LEADERBOARDS = "com.google.android.gms.games.VIEW_LEADERBOARDS";
	public static final String ACTION_ACHIEVEMENTS = "com.google.android.gms.games.VIEW_ACHIEVEMENTS";
	public static final String ACTION_SAVED_GAMES = "com.google.android.gms.games.SHOW_SAVED_GAMES";
	public static final String EXTRA_SNAPSHOT_NEW = "com.google.android.gms.games.SNAPSHOT_NEW";
	public static final String EXTRA_SNAPSHOT_NAME = "com.google.android.gms.games.SNAPSHOT_NAME";

	public record Player(String id, String name, String pictureUrl) {}

	public record Snapshot(byte[] data, String description, Bitmap coverImage) {}

	public static final Player LOCAL_PLAYER = new Player("g-local-player", "Local Player", "content://standin.games/player.png");

	/** Achievement id -> steps (an unlocked one: -1). */
	public static final Map<String, Integer> sAchievements = Collections.synchronizedMap(new HashMap<String, Integer>());
	/** Leaderboard id -> the player's best score. */
	public static final Map<String, Long> sLeaderboardScores = Collections.synchronizedMap(new HashMap<String, Long>());
	public static final Map<String, Snapshot> sSnapshots = Collections.synchronizedMap(new HashMap<String, Snapshot>());

	private static Player sPlayer;

	public static Player signIn() {
		sPlayer = LOCAL_PLAYER;
		return sPlayer;
	}

	public static void signOut() {
		sPlayer = null;
	}

	public static Player getSignedInPlayer() {
		return sPlayer;
	}

	public static void unlock(String strAchievementId) {
		sAchievements.put(strAchievementId, -1);
	}

	public static void increment(String strAchievementId, int nSteps) {
		Integer nOld = sAchievements.get(strAchievementId);
		if(nOld == null || nOld >= 0)
			sAchievements.put(strAchievementId, (nOld == null ? 0 : nOld) + nSteps);
	}

	public static void submitScore(String strLeaderboardId, long nScore) {
		sLeaderboardScores.merge(strLeaderboardId, nScore, Math::max);
	}

	public static Intent getLeaderboardsIntent() {
		return new Intent(ACTION_LEADERBOARDS);
	}

	public static Intent getAchievementsIntent() {
		return new Intent(ACTION_ACHIEVEMENTS);
	}

	public static Intent getSelectSnapshotIntent(String strTitle) {
		return new Intent(ACTION_SAVED_GAMES).putExtra(Intent.EXTRA_TITLE, strTitle);
	}
}
