/*
 * One class serves both directions: the string constructor parses an incoming request and marks it
 * NOK on bad input, while the other constructors and putResultJson build the result that toString
 * writes out. The written text holds only "func" and "result"; params and the wrapper result code
 * are never part of it.
 */
package com.bririvik.sdk2.wrapper;

import com.bririvik.sdk2.result.ResultData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One message between the game and the wrapper: a request {"func": NAME, "params": {...}} or an
 * answer {"func": NAME, "result": {...}}. m_nWrapperResultCode is Define.WrapperResultCode.NOK,
 * with m_strWrapperResultMessage, when the wrapper could not take the request.
 */
public class WrapperJsonData {
	/**
	 * Stays OK unless setWrapperResultData changes it; inside this class only a failed parse sets
	 * NOK.
	 */
	public int m_nWrapperResultCode = Define.WrapperResultCode.OK;
	public String m_strWrapperResultMessage;
	public String m_strFunc;

	private JSONObject m_jObjParams;
	/**
	 * Starts empty, so toString always writes a "result" object, even for a parsed request.
	 */
	private JSONObject m_jObjResult = new JSONObject();

	public WrapperJsonData(String strJson) {
		try
		{
			JSONObject jObj = new JSONObject(strJson);
			// getString throws when "func" is missing, which lands in the catch as NOK; a present
			// but empty name is caught by the next check.
			m_strFunc = jObj.getString(Define.JsonKey.FUNC);
			// Optional: stays null when "params" is absent or not an object.
			m_jObjParams = jObj.optJSONObject(Define.JsonKey.PARAMS);
			if(m_strFunc.length() == 0)
				setWrapperResultData(Define.WrapperResultCode.NOK, "Empty function name.");
		}
		catch (Exception e)
		{
			// m_strFunc stays null when parsing failed before "func" was read.
			setWrapperResultData(Define.WrapperResultCode.NOK, "Invalid JSON message: " + e.getMessage());
		}
	}

	public WrapperJsonData(String strFunc, ResultData resultData) {
		m_strFunc = strFunc;
		// The request code is stored first, then the process code and message, all in the result
		// object.
		putResultJson(Define.JsonKey.REQ_RES_CODE, resultData.m_nReqResCode);
		setProcessResultData(resultData.m_nProcResCode, resultData.m_strMsg);
	}

	public WrapperJsonData(String strFunc, int nProcResCode, String strMsg) {
		m_strFunc = strFunc;
		setProcessResultData(nProcResCode, strMsg);
	}

	/**
	 * The request's "params", or null when it has none.
	 */
	public JSONObject getJsonParameterObject() {
		return m_jObjParams;
	}

	public void putResultJson(String strKey, Object value) {
		try
		{
			// put replaces an earlier value under the same key; a JSONException, such as for a NaN
			// or infinite number, is only logged.
			m_jObjResult.put(strKey, value);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	public void setProcessResultData(int nProcResCode, String strMsg) {
		putResultJson(Define.JsonKey.PROC_RES_CODE, nProcResCode);
		putResultJson(Define.JsonKey.RES_MSG, strMsg);
	}

	public void setWrapperResultData(int nWrapperResultCode, String strMsg) {
		m_nWrapperResultCode = nWrapperResultCode;
		m_strWrapperResultMessage = strMsg;
	}

	@Override
	public String toString() {
		JSONObject jObj = new JSONObject();
		try
		{
			jObj.put(Define.JsonKey.FUNC, m_strFunc);
			// Nested as a JSON object, not as a quoted string.
			jObj.put(Define.JsonKey.RESULT, m_jObjResult);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return jObj.toString();
	}
}
