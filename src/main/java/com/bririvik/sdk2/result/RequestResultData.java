package com.bririvik.sdk2.result;

import org.json.JSONObject;

/**
 * ResultData with the request's own values in m_objExt1 and m_objExt2, and the server's whole
 * answer in m_jObj (empty when there is none).
 */
public class RequestResultData extends ResultData {
	public Object m_objExt1;
	public Object m_objExt2;
	public JSONObject m_jObj = new JSONObject();

	public RequestResultData(int nReqResCode, int nProcResCode, String strMsg) {
		super(nReqResCode, nProcResCode, strMsg);
	}

	public RequestResultData(JSONObject jAnswer) {
		super(jAnswer);
		if(jAnswer != null)
			m_jObj = jAnswer;
	}
}
