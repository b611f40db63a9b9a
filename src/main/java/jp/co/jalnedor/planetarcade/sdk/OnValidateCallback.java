package jp.co.jalnedor.planetarcade.sdk;

/**
 * Answer of PlanetArcadeSDKHelper.validate, on the main thread.
 */
public interface OnValidateCallback {
	void onSuccess();

	void onFailure(int errorCode, String errorMessage);
}
