/*
 * Sends the app's identity, or a player's score, to a server and reports the server's verdict
 * through a callback. The constructor reads the server address from an asset properties file.
 * validate, submitScore and submitScoreWithLevel each build form parameters and hand them to
 * request. request POSTs them on a new thread, reads the JSON answer and posts the outcome to the
 * main looper. An errorCode of 0 calls onSuccess. Any other code calls onFailure, and so does
 * ERROR_NETWORK when sending or parsing throws. sDebugMode is static and shared by every instance,
 * so setDebugMode affects all of them.
 */
package jp.co.jalnedor.planetarcade.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Properties;

/**
 * Client of the PlanetArcade server, whose address is server_url in the asset
 * planetarcade.properties. Requests run on their own thread; callbacks run on the main thread.
 * The server answers JSON with "errorCode" (0 for success) and "errorMessage".
 */
public class PlanetArcadeSDKHelper {

	private static final String TAG = "PlanetArcadeSDKHelper";
	private static final String SETTINGS_FILE = "planetarcade.properties";
	/** errorCode given to the callback when the server can't be reached or its answer can't be read. */
	private static final int ERROR_NETWORK = -1;

	/**
	 * Read by each request as it runs, so turning it on also logs requests already in flight that
	 * have not yet reached their log lines.
	 */
	private static boolean sDebugMode = false;

	private final Activity m_activity;
	private final Handler m_mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Stays null when the asset can't be read or lacks server_url; request then builds the address
	 * from the text "null", opening it throws, and the callback gets ERROR_NETWORK.
	 */
	private String m_strServerUrl;

	public PlanetArcadeSDKHelper(Activity activity) {
		m_activity = activity;
		try
		{
			InputStream in = activity.getAssets().open(SETTINGS_FILE);
			Properties settings = new Properties();
			settings.load(in);
			in.close();
			m_strServerUrl = settings.getProperty("server_url");
		}
		catch (Exception e)
		{
			Log.e(TAG, "Settings load failed: " + e);
		}
	}

	/**
	 * Base64 of the SHA-1 of the app's signing certificate, or null when the app has none.
	 */
	public static String getHashKey(Context context) {
		try
		{
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			// A package with no signatures yields null, and validate then sends the text "null" as
			// keyHash because of String.valueOf.
			if(info.signatures == null || info.signatures.length == 0)
				return null;
			MessageDigest md = MessageDigest.getInstance("SHA-1");
			// Only the first certificate is hashed. Its 20-byte SHA-1 becomes 28 Base64
			// characters, and NO_WRAP keeps them on one line so they fit in a single form field.
			md.update(info.signatures[0].toByteArray());
			return Base64.encodeToString(md.digest(), Base64.NO_WRAP);
		}
		catch (Exception e)
		{
			Log.e(TAG, "getHashKey failed: " + e);
			return null;
		}
	}

	/**
	 * In debug mode each request and answer is logged.
	 */
	public static void setDebugMode(boolean bDebug) {
		sDebugMode = bDebug;
	}

	public void validate(OnValidateCallback callback) {
		Uri.Builder params = new Uri.Builder()
				.appendQueryParameter("package", m_activity.getPackageName())
				.appendQueryParameter("keyHash", String.valueOf(getHashKey(m_activity)));
		request("validate", params, callback);
	}

	public void submitScore(String clientId, int userId, int score, OnScoreCallback callback) {
		request("score", scoreParams(clientId, userId, score), callback);
	}

	public void submitScoreWithLevel(String clientId, int userId, int score, int level, OnScoreCallback callback) {
		// Appends level after the three score fields, so the body reads
		// clientId=…&userId=…&score=…&level=…; both score calls post to the same score path.
		request("score", scoreParams(clientId, userId, score).appendQueryParameter("level", String.valueOf(level)), callback);
	}

	/**
	 * appendQueryParameter percent-encodes each value, so a clientId holding & or = stays one
	 * field; userId 7 and score 420 become userId=7&score=420.
	 */
	private static Uri.Builder scoreParams(String clientId, int userId, int score) {
		return new Uri.Builder()
				.appendQueryParameter("clientId", clientId)
				.appendQueryParameter("userId", String.valueOf(userId))
				.appendQueryParameter("score", String.valueOf(score));
	}

	/**
	 * POSTs the form to server_url/strPath off the main thread, then answers callback (an
	 * OnValidateCallback or an OnScoreCallback) on the main thread.
	 */
	private void request(final String strPath, final Uri.Builder params, final Object callback) {
		// Each call starts its own thread, so concurrent requests run in parallel and their
		// callbacks may arrive in any order.
		new Thread(new Runnable() {
			@Override
			public void run() {
				int nErrorCode;
				String strErrorMessage;
				try
				{
					// getEncodedQuery yields the already-escaped form body, such as
					// package=…&keyHash=…, which is written below as UTF-8 bytes.
					String strBody = params.build().getEncodedQuery();
					if(sDebugMode)
						Log.d(TAG, "request " + strPath + " " + strBody);
					HttpURLConnection conn = (HttpURLConnection)new URL(m_strServerUrl + "/" + strPath).openConnection();
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					OutputStream out = conn.getOutputStream();
					out.write(strBody.getBytes("UTF-8"));
					out.close();
					// Codes 400 and above keep their body in the error stream, so a server error
					// still yields readable JSON with its own errorCode.
					InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
					ByteArrayOutputStream answer = new ByteArrayOutputStream();
					byte[] buf = new byte[1024];
					// The loop ends at end of stream, where read returns -1.
					for(int n; (n = in.read(buf)) > 0; )
						answer.write(buf, 0, n);
					in.close();
					if(sDebugMode)
						Log.d(TAG, "answer " + strPath + " " + answer.toString("UTF-8"));
					JSONObject jObj = new JSONObject(answer.toString("UTF-8"));
					// getInt throws when errorCode is missing or not a number, which lands in the
					// catch as ERROR_NETWORK; optString gives an empty string when errorMessage is
					// absent.
					nErrorCode = jObj.getInt("errorCode");
					strErrorMessage = jObj.optString("errorMessage");
				}
				catch (Exception e)
				{
					// Any failure, from a bad address to unreadable JSON, is reported with code -1
					// and the exception's text as the message.
					nErrorCode = ERROR_NETWORK;
					strErrorMessage = e.toString();
				}
				// Copied into finals so the main-thread Runnable can capture them.
				final int nCode = nErrorCode;
				final String strMessage = strErrorMessage;
				// Posting through the main looper's Handler runs the callback on the UI thread,
				// never on this worker thread.
				m_mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// The callback must be one of the two callback types, since anything that
						// is not an OnValidateCallback is cast to OnScoreCallback.
						if(callback instanceof OnValidateCallback)
						{
							if(nCode == 0)
								((OnValidateCallback)callback).onSuccess();
							else
								((OnValidateCallback)callback).onFailure(nCode, strMessage);
						}
						else
						{
							if(nCode == 0)
								((OnScoreCallback)callback).onSuccess();
							else
								((OnScoreCallback)callback).onFailure(nCode, strMessage);
						}
					}
				});
			}
		}).start();
	}
}
