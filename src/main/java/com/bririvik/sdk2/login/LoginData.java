/*
 * Holds one account read from a server answer, as LoginManager keeps and reloads it. A missing key
 * leaves 0 or "" instead of failing, so a partial answer still builds an object.
 */
package com.bririvik.sdk2.login;

import com.bririvik.sdk2.wrapper.Define;

import org.json.JSONObject;

/**
 * A Picto account as the server gives it, under the Define.JsonKey.Login names.
 */
public class LoginData {
	public int m_nAccountType;
	/**
	 * LoginManager uses this index to replace an earlier save of the same account.
	 */
	public int m_nUserIdx;
	public String m_strName;
	public String m_strSecret;
	public String m_strConnGpId;
	public String m_strConnFbId;
	public String m_strGuestRestoreCode;
	public String m_strPictoToken;

	public LoginData(JSONObject jObj) {
		m_nAccountType = jObj.optInt(Define.JsonKey.Login.TYPE);
		m_nUserIdx = jObj.optInt(Define.JsonKey.Login.USER_IDX);
		m_strName = jObj.optString(Define.JsonKey.Login.USER_NAME);
		m_strSecret = jObj.optString(Define.JsonKey.Login.USER_SECRET);
		m_strConnGpId = jObj.optString(Define.JsonKey.Login.CONN_GP_ID);
		m_strConnFbId = jObj.optString(Define.JsonKey.Login.CONN_FB_ID);
		m_strGuestRestoreCode = jObj.optString(Define.JsonKey.Login.RESTORE_CODE);
		m_strPictoToken = jObj.optString(Define.JsonKey.Login.TOKEN);
	}
}
