package com.bririvik.sdk2.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.net.Uri;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.bririvik.sdk2.PictoSDK;
import com.bririvik.sdk2.def.LoginType;
import com.bririvik.sdk2.result.LoginResultData;
import com.bririvik.sdk2.wrapper.Define;
import com.bririvik.userdata.UserPreference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Logins and account changes against the Picto server. Each answer goes to the wrapper's handler
 * as a LoginResultData: what 2 for logins and account changes, 3 for a social link, 4 for its
 * removal. Successful logins are saved on the device (account type, user name, index, secret).
 */
public class LoginManager {

	private static final String PREF_SAVED_LOGINS = "PICTO_SAVED_LOGINS";

	private LoginData m_loginData;

	/** The logged-in account, or null. */
	public LoginData getLoginData() {
		return m_loginData;
	}

	public int getLoginAccountType() {
		return m_loginData == null ? 0 : m_loginData.m_nAccountType;
	}

	public void logout() {
		m_loginData = null;
	}

	public ArrayList<LoginData> getSavedLoginDataList() {
		ArrayList<LoginData> arrSaved = new ArrayList<LoginData>();
		JSONArray jArrSaved = getSavedLogins();
		for(int i = 0; i < jArrSaved.length(); i++)
			arrSaved.add(new LoginData(jArrSaved.optJSONObject(i)));
		return arrSaved;
	}

	public void clearSavedLoginDataList() {
		UserPreference.getInstance().put(PREF_SAVED_LOGINS, "[]");
	}

	public void requestGuestLogin() {
		send("login", LoginType.LOGIN | 1, 2, PictoSDK.getInstance().form().appendQueryParameter("type", "1"));
	}

	/** Asks for the Picto account's id and password, then logs in. */
	public void requestPictoLogin() {
		askPictoAccount(LoginType.LOGIN | 2, "login", PictoSDK.getInstance().form().appendQueryParameter("type", "2"));
	}

	/** Logs in with a Google (3) or Facebook (4) account that its connector has signed in. */
	public void requestSocialLogin(int nAccountType, String strSocialId, String strName) {
		send("login", LoginType.LOGIN | nAccountType, 2, socialForm(PictoSDK.getInstance().form(), nAccountType, strSocialId, strName));
	}

	public void requestSavedDataLogin(int nSaveIdx) {
		JSONObject jObjSaved = getSavedLogins().optJSONObject(nSaveIdx);
		if(jObjSaved == null)
		{
			PictoSDK.getInstance().post(2, new LoginResultData(LoginType.LOGIN, 1, -1, "No saved login " + nSaveIdx + "."));
			return;
		}
		LoginData saved = new LoginData(jObjSaved);
		send("login", LoginType.LOGIN | saved.m_nAccountType, 2, PictoSDK.getInstance().form()
				.appendQueryParameter("userIdx", String.valueOf(saved.m_nUserIdx))
				.appendQueryParameter("userSecret", saved.m_strSecret));
	}

	/**
	 * Makes the logged-in guest account a Picto (asking id and password), Google or Facebook
	 * account; false when no guest is logged in.
	 */
	public boolean requestChangeGuestAccount(int nLoginType, String strSocialId) {
		if(getLoginAccountType() != 1)
			return false;
		int nAccountType = LoginType.getAccountType(nLoginType);
		Uri.Builder form = PictoSDK.getInstance().userForm();
		if(nAccountType == 2)
			askPictoAccount(nLoginType, "changeGuest", form.appendQueryParameter("type", "2"));
		else
			send("changeGuest", nLoginType, 2, socialForm(form, nAccountType, strSocialId, null));
		return true;
	}

	/** Logs in to the guest account that strRestoreCode names; false when another account is logged in. */
	public boolean requestRestoreGuestAccount(String strRestoreCode) {
		if(getLoginAccountType() > 1)
			return false;
		send("restoreGuest", LoginType.RESTORE_GUEST | 1, 2, PictoSDK.getInstance().form().appendQueryParameter("restoreCode", strRestoreCode));
		return true;
	}

	/** Links a signed-in Google or Facebook account to the logged-in account; false when none is logged in. */
	public boolean requestSocialConnect(int nAccountType, String strSocialId, String strName) {
		if(m_loginData == null)
			return false;
		send("socialConnect", nAccountType, 3, socialForm(PictoSDK.getInstance().userForm(), nAccountType, strSocialId, strName));
		return true;
	}

	public boolean requestDeleteSocialConnect(int nAccountType) {
		if(m_loginData == null)
			return false;
		send("socialDisconnect", nAccountType, 4, PictoSDK.getInstance().userForm().appendQueryParameter("type", String.valueOf(nAccountType)));
		return true;
	}

	private static Uri.Builder socialForm(Uri.Builder form, int nAccountType, String strSocialId, String strName) {
		form.appendQueryParameter("type", String.valueOf(nAccountType)).appendQueryParameter("socialId", strSocialId);
		return strName == null ? form : form.appendQueryParameter("name", strName);
	}

	/**
	 * A dialog built in code asks for the id and password; OK sends the request, Cancel answers
	 * -3.
	 */
	private void askPictoAccount(final int nLoginType, final String strPath, final Uri.Builder form) {
		Activity activity = PictoSDK.getInstance().getMainActivity();
		final EditText editId = new EditText(activity);
		editId.setHint("ID");
		final EditText editPassword = new EditText(activity);
		editPassword.setHint("Password");
		editPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(editId);
		layout.addView(editPassword);
		new AlertDialog.Builder(activity)
				.setTitle("Picto account")
				.setView(layout)
				.setCancelable(false)
				.setPositiveButton("OK", (dialog, which) -> send(strPath, nLoginType, 2, form
						.appendQueryParameter("id", editId.getText().toString())
						.appendQueryParameter("password", editPassword.getText().toString())))
				.setNegativeButton("Cancel", (dialog, which) ->
						PictoSDK.getInstance().post(2, new LoginResultData(nLoginType, 1, -3, "Canceled.")))
				.show();
	}

	/**
	 * Sends the request; on success the answer's account becomes the logged-in one and is saved.
	 */
	private void send(String strPath, final int nLoginType, final int nWhat, Uri.Builder form) {
		PictoSDK.getInstance().request(strPath, form, jAnswer -> {
			LoginResultData resData = new LoginResultData(nLoginType, jAnswer);
			if(resData.m_loginData != null)
			{
				m_loginData = resData.m_loginData;
				save(jAnswer);
			}
			PictoSDK.getInstance().post(nWhat, resData);
		});
	}

	private static JSONArray getSavedLogins() {
		try
		{
			return new JSONArray(UserPreference.getInstance().getValue(PREF_SAVED_LOGINS, "[]"));
		}
		catch (JSONException e)
		{
			return new JSONArray();
		}
	}

	/** Saves the account first in the list, in place of an earlier save of the same account. */
	private static void save(JSONObject jAccount) {
		JSONArray jArrSaved = getSavedLogins();
		JSONArray jArrNew = new JSONArray().put(jAccount);
		for(int i = 0; i < jArrSaved.length(); i++)
		{
			if(jArrSaved.optJSONObject(i).optInt(Define.JsonKey.Login.USER_IDX) != jAccount.optInt(Define.JsonKey.Login.USER_IDX))
				jArrNew.put(jArrSaved.optJSONObject(i));
		}
		UserPreference.getInstance().put(PREF_SAVED_LOGINS, jArrNew.toString());
	}
}
