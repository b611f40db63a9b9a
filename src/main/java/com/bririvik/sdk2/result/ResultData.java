package com.bririvik.sdk2.result;

import org.json.JSONObject;

/**
 * Answer of an SDK request. m_nReqResCode is 1 when the request went through, -1 when not;
 * m_nProcResCode is 1 success, -1 failure, -3 canceled, 99 already consumed.
 */
public class ResultData {
	public int m_nReqResCode;
	public int m_nProcResCode;
	public String m_strMsg;

	public ResultData(int nReqResCode, int nProcResCode, String strMsg) {
		m_nReqResCode = nReqResCode;
		m_nProcResCode = nProcResCode;
		m_strMsg = strMsg;
	}

	/**
	 * From a server answer ("errorCode" 0 for success, "errorMessage"); null when the server
	 * could not be reached.
	 */
	public ResultData(JSONObject jAnswer) {
		if(jAnswer == null)
		{
			m_nReqResCode = -1;
			m_nProcResCode = -1;
			m_strMsg = "Network error.";
			return;
		}
		int nErrorCode = jAnswer.optInt("errorCode", -1);
		m_nReqResCode = 1;
		m_nProcResCode = nErrorCode == 0 ? 1 : (nErrorCode == 99 ? 99 : -1);
		m_strMsg = jAnswer.optString("errorMessage", "Success.");
	}
}
