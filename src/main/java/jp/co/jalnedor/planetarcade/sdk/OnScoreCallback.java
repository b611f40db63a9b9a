package jp.co.jalnedor.planetarcade.sdk;

/**
 * Answer of PlanetArcadeSDKHelper.submitScore and submitScoreWithLevel, on the main thread.
 */
public interface OnScoreCallback {
	void onSuccess();

	void onFailure(int errorCode, String errorMessage);
}
