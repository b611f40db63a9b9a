package com.bririvik.sdk2.result;

import com.bririvik.sdk2.login.LoginData;

import org.json.JSONObject;

/**
 * Answer of a login, account change or social link request; m_nType is the LoginType of the
 * request, m_loginData the account on success.
 */
public class LoginResultData extends ResultData {
	public int m_nType;
	public LoginData m_loginData;

	public LoginResultData(int nType, int nReqResCode, int nProcResCode, String strMsg) {
		super(nReqResCode, nProcResCode, strMsg);
		m_nType = nType;
	}

	public LoginResultData(int nType, JSONObject jAnswer) {
		super(jAnswer);
		m_nType = nType;
		if(m_nProcResCode == 1)
			m_loginData = new LoginData(jAnswer);
	}
}
