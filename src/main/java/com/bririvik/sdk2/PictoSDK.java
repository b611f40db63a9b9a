package com.bririvik.sdk2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;

import com.bririvik.sdk2.activity.PictoIntroActivity;
import com.bririvik.sdk2.activity.PictoTermsActivity;
import com.bririvik.sdk2.activity.PictoWebViewActivity;
import com.bririvik.sdk2.login.LoginData;
import com.bririvik.sdk2.login.LoginManager;
import com.bririvik.sdk2.res.R;
import com.bririvik.sdk2.result.RequestResultData;
import com.bririvik.sdk2.result.ResultData;
import com.bririvik.sdk2.store.CouponItemInfo;
import com.bririvik.sdk2.util.LogUtil;
import com.bririvik.userdata.UserPreference;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Scanner;

/**
 * The platform SDK. Settings come from the asset picto_sdk_settings.json; the Picto server at its
 * "serverUrl" answers form POSTs with JSON ("errorCode" 0 for success, "errorMessage"). Every
 * answer goes to the Handler given to initSettings, as a Message whose what the wrapper reads.
 */
public class PictoSDK {

	private static final String TAG = "PictoSDK";
	private static final String SETTINGS_FILE = "picto_sdk_settings.json";
	private static final String ILLEGAL_TOOLS_FILE = "picto_illegal_tools.txt";
	private static final String PREF_LANG = "PICTO_LANG";
	private static final String PREF_TERMS_AGREED = "PICTO_TERMS_AGREED";
	private static final PictoSDK sInstance = new PictoSDK();

	private Activity m_mainActivity;
	private Handler m_handler;
	private JSONObject m_jObjSettings;
	private LoginManager m_loginManager;
	private boolean m_bInit;

	/** A server answer on the main thread; null when the server could not be reached. */
	public interface OnServerAnswer {
		void onAnswer(JSONObject jAnswer);
	}

	public static PictoSDK getInstance() {
		return sInstance;
	}

	/**
	 * Loads the settings and starts a new session; null when the settings can't be loaded.
	 */
	public PictoSDK initSettings(Activity activity, Handler handler) {
		try
		{
			m_jObjSettings = new JSONObject(readAsset(activity, SETTINGS_FILE));
		}
		catch (Exception e)
		{
			LogUtil.e(TAG, "Settings load failed: " + e);
			return null;
		}
		m_mainActivity = activity;
		m_handler = handler;
		m_bInit = false;
		m_loginManager = new LoginManager();
		UserPreference.getInstance().init(activity);
		return this;
	}

	public void setMainActivity(Activity activity) {
		m_mainActivity = activity;
	}

	public Activity getMainActivity() {
		return m_mainActivity;
	}

	public JSONObject getSettings() {
		return m_jObjSettings;
	}

	/**
	 * True once the server has answered the initialize request.
	 */
	public boolean isInit() {
		return m_bInit;
	}

	public LoginManager getLoginManager() {
		return m_loginManager;
	}

	public String getLangCode() {
		return UserPreference.getInstance().getValue(PREF_LANG, Locale.getDefault().getLanguage());
	}

	public void setLangCode(String strLangCode) {
		UserPreference.getInstance().put(PREF_LANG, strLangCode);
	}

	public String getGameVersion() {
		try
		{
			return m_mainActivity.getPackageManager().getPackageInfo(m_mainActivity.getPackageName(), 0).versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return "";
		}
	}

	public String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public String getServiceCode() {
		return m_jObjSettings.optString("serviceCode");
	}

	public String getMarketCode() {
		return m_jObjSettings.optString("marketCode");
	}

	/**
	 * Sends what 11 (check for illegal tools), then asks the server whether this version is current
	 * and sends its answer as what 1: m_objExt1 the check status (1 current, 2 update required,
	 * 3 update offered), m_objExt2 the download address.
	 */
	public void requestInitialize() {
		post(11, null);
		Uri.Builder form = form()
				.appendQueryParameter("version", getGameVersion())
				.appendQueryParameter("referrer", PictoInstallReferrerReceiver.getReferrer(m_mainActivity));
		request("init", form, jAnswer -> {
			RequestResultData resData = new RequestResultData(jAnswer);
			resData.m_objExt1 = resData.m_jObj.optInt("checkStatus");
			resData.m_objExt2 = resData.m_jObj.optString("downloadUrl");
			m_bInit = resData.m_nProcResCode == 1;
			post(1, resData);
		});
	}

	/**
	 * The first package of the shipped illegal tool list that is installed, or null.
	 */
	public String getRunningIllegalTool() throws FileNotFoundException {
		String strList;
		try
		{
			strList = readAsset(m_mainActivity, ILLEGAL_TOOLS_FILE);
		}
		catch (IOException e)
		{
			throw new FileNotFoundException(e.toString());
		}
		for(String strPackage : strList.split("\\s+"))
		{
			try
			{
				m_mainActivity.getPackageManager().getPackageInfo(strPackage, 0);
				return strPackage;
			}
			catch (PackageManager.NameNotFoundException e)
			{
				// not installed
			}
		}
		return null;
	}

	/** Shows the intro logo, then sends what 200. */
	public void showIntroLogoActivity(int nLogoType) {
		m_mainActivity.startActivity(new Intent(m_mainActivity, PictoIntroActivity.class));
	}

	/** Shows the game rating strRatings (a drawable and string name), then sends what 201. */
	public void showIntroRatingsActivity(String strRatings, int nRatingsContentsFlags) {
		m_mainActivity.startActivity(new Intent(m_mainActivity, PictoIntroActivity.class).putExtra(PictoIntroActivity.EXTRA_RATINGS, strRatings));
	}

	/**
	 * Shows the terms until both are agreed (then what 220); false when they already are.
	 */
	public boolean showTermsActivity() {
		if(UserPreference.getInstance().getValue(PREF_TERMS_AGREED, false))
			return false;
		m_mainActivity.startActivity(new Intent(m_mainActivity, PictoTermsActivity.class));
		return true;
	}

	public void setTermsAgreed(boolean bAgreed) {
		UserPreference.getInstance().put(PREF_TERMS_AGREED, bAgreed);
	}

	public void deleteTermsAgreement() {
		setTermsAgreed(false);
	}

	public void showOpeningNoticeActivity(boolean bShowForce) {
		showNotice("openingNoticeUrl", 210, bShowForce);
	}

	public void showNoticeActivity(boolean bShowForce) {
		showNotice("noticeUrl", 211, bShowForce);
	}

	/**
	 * Shows the notice page unless "don't show today" was chosen today and bShowForce is false;
	 * either way sends nWhat once it is done.
	 */
	private void showNotice(String strUrlKey, int nWhat, boolean bShowForce) {
		String strHideKey = "PICTO_HIDE_" + strUrlKey;
		if(!bShowForce && today().equals(UserPreference.getInstance().getValue(strHideKey, "")))
		{
			post(nWhat, new ResultData(1, 1, "Not shown today."));
			return;
		}
		showWebView(R.layout.picto_webview_notice, m_jObjSettings.optString(strUrlKey), nWhat, strHideKey);
	}

	public static String today() {
		return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
	}

	/** Shows strUrl in the common web view, then sends what 214. */
	public void showCommonWebViewActivity(String strUrl) {
		showWebView(R.layout.picto_webview_common, strUrl, 214, null);
	}

	/** Shows the customer service page, then sends what 230. */
	public void showCustomerService() {
		showWebView(R.layout.picto_webview_common, m_jObjSettings.optString("customerServiceUrl"), 230, null);
	}

	private void showWebView(int nLayout, String strUrl, int nWhat, String strHideKey) {
		m_mainActivity.startActivity(new Intent(m_mainActivity, PictoWebViewActivity.class)
				.putExtra(PictoWebViewActivity.EXTRA_LAYOUT, nLayout)
				.putExtra(PictoWebViewActivity.EXTRA_URL, strUrl)
				.putExtra(PictoWebViewActivity.EXTRA_WHAT, nWhat)
				.putExtra(PictoWebViewActivity.EXTRA_HIDE_KEY, strHideKey));
	}

	/**
	 * Asks the server what the coupon gives the logged-in user; sends what 110 with the items as
	 * m_objExt1 (CouponItemInfo[]).
	 */
	public void requestVerifyCoupon(String strCouponCode) {
		request("coupon", userForm().appendQueryParameter("code", strCouponCode), jAnswer -> {
			RequestResultData resData = new RequestResultData(jAnswer);
			JSONArray jArrItems = resData.m_jObj.optJSONArray("items");
			if(jArrItems != null)
			{
				CouponItemInfo[] arrItems = new CouponItemInfo[jArrItems.length()];
				for(int i = 0; i < arrItems.length; i++)
					arrItems[i] = new CouponItemInfo(jArrItems.optJSONObject(i).optString("itemCode"), jArrItems.optJSONObject(i).optInt("itemCount"));
				resData.m_objExt1 = arrItems;
			}
			post(110, resData);
		});
	}

	/**
	 * Asks the server for the cross event's reward; sends what 20 with the answer in m_jObj.
	 */
	public void sendCrossEventReferrerCode(String strEventKey, String strReferrer) {
		Uri.Builder form = userForm().appendQueryParameter("eventKey", strEventKey).appendQueryParameter("referrer", strReferrer);
		request("crossEvent", form, jAnswer -> post(20, new RequestResultData(jAnswer)));
	}

	public String getCrossEventURL(String strEventKey, String strReferrer) {
		return Uri.parse(m_jObjSettings.optString("crossEventUrl")).buildUpon()
				.appendQueryParameter("serviceCode", getServiceCode())
				.appendQueryParameter("eventKey", strEventKey)
				.appendQueryParameter("referrer", strReferrer)
				.build().toString();
	}

	/** Sends an answer to the wrapper's handler. */
	public void post(int nWhat, Object obj) {
		m_handler.sendMessage(m_handler.obtainMessage(nWhat, obj));
	}

	/** The fields every server request carries. */
	public Uri.Builder form() {
		return new Uri.Builder()
				.appendQueryParameter("serviceCode", getServiceCode())
				.appendQueryParameter("market", getMarketCode())
				.appendQueryParameter("deviceId", getDeviceId(m_mainActivity));
	}

	/** form() with the logged-in user's index and secret, when there is one. */
	public Uri.Builder userForm() {
		Uri.Builder form = form();
		LoginData loginData = m_loginManager.getLoginData();
		if(loginData != null)
			form.appendQueryParameter("userIdx", String.valueOf(loginData.m_nUserIdx)).appendQueryParameter("userSecret", loginData.m_strSecret);
		return form;
	}

	/**
	 * POSTs form to the server's strPath off the main thread; answer runs on the main thread.
	 */
	public void request(final String strPath, final Uri.Builder form, final OnServerAnswer answer) {
		final String strUrl = m_jObjSettings.optString("serverUrl") + "/" + strPath;
		new Thread(() -> {
			JSONObject jAnswer = null;
			try
			{
				HttpURLConnection conn = (HttpURLConnection)new URL(strUrl).openConnection();
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				OutputStream out = conn.getOutputStream();
				out.write(form.build().getEncodedQuery().getBytes("UTF-8"));
				out.close();
				jAnswer = new JSONObject(new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A").next());
			}
			catch (Exception e)
			{
				LogUtil.e(TAG, strPath + " failed: " + e);
			}
			final JSONObject jResult = jAnswer;
			m_handler.post(() -> answer.onAnswer(jResult));
		}).start();
	}

	private static String readAsset(Context context, String strName) throws IOException {
		InputStream in = context.getAssets().open(strName);
		String strText = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		return strText;
	}
}
