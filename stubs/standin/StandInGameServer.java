package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the game servers (the PlanetArcade server under /planetarcade, the Picto platform
 * server under /picto): one small HTTP server on loopback,
 * port PORT, that keeps its data in memory. The examples and the tests start it; the project's code
 * finds it through the server addresses in its shipped settings.
 * Requests are form-encoded POSTs; each answer is JSON with "errorCode" (0 for success) and
 * "errorMessage".
 */
public class StandInGameServer {

	public static final int PORT = 18765;

	public static final int ERROR_UNKNOWN_APP = 1;
	public static final int ERROR_BAD_PARAMETER = 2;
	public static final int ERROR_UNKNOWN_REQUEST = 3;
	public static final int ERROR_REFUSED = 4;
	public static final int ERROR_ALREADY_GIVEN = 99;

	/** A score kept by the server; level is null when none was given. */
	public record Score(String clientId, int userId, int score, Integer level) {}

	private final HttpServer m_httpServer;
	/** client id -> "package keyHash" of each registered app */
	private final Map<String, String> m_apps = Collections.synchronizedMap(new HashMap<String, String>());
	public final List<Score> m_scores = Collections.synchronizedList(new ArrayList<Score>());

	/** Each request's form, with its path under "path". */
	public final List<Map<String, String>> m_requests = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	/** The game version that is current (null: any), whether older ones must update, and where. */
	public String m_strLatestVersion = null;
	public boolean m_bUpdateRequired = false;
	public String m_strDownloadUrl = "market://details?id=com.bririvik.dvjump.google.gl";
	/** Picto accounts under the Define.JsonKey.Login names, plus "password" and "deviceId". */
	public final List<JSONObject> m_accounts = Collections.synchronizedList(new ArrayList<JSONObject>());
	/** Coupon code -> [{itemCode, itemCount}]; each user may use a coupon once. */
	public final Map<String, JSONArray> m_coupons = Collections.synchronizedMap(new HashMap<String, JSONArray>());
	private final List<String> m_usedCoupons = Collections.synchronizedList(new ArrayList<String>());
	/** Purchase token -> transaction id given for it. */
	public final Map<String, String> m_purchases = Collections.synchronizedMap(new HashMap<String, String>());
	/** Cross event key -> reward, given to installs whose referrer names the key. */
	public final Map<String, JSONObject> m_crossEvents = Collections.synchronizedMap(new HashMap<String, JSONObject>());

	private StandInGameServer() throws IOException {
		m_httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
		m_httpServer.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				JSONObject answer;
				try
				{
					Map<String, String> form = readForm(exchange);
					form.put("path", exchange.getRequestURI().getPath());
					m_requests.add(form);
					if(form.get("path").startsWith("/picto/page/"))
					{
						page(exchange);
						return;
					}
					answer = form.get("path").startsWith("/picto/") ? answerPicto(form.get("path").substring(7), form) : answer(form.get("path"), form);
				}
				catch (Exception e)
				{
					answer = error(ERROR_BAD_PARAMETER, e.toString());
				}
				byte[] body = answer.toString().getBytes("UTF-8");
				exchange.getResponseHeaders().set("Content-Type", "application/json");
				exchange.sendResponseHeaders(200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		m_httpServer.start();
	}

	public static StandInGameServer start() throws IOException {
		return new StandInGameServer();
	}

	public void stop() {
		m_httpServer.stop(0);
	}

	/** What a developer does in the PlanetArcade console: registers the app's package and key hash under a client id. */
	public void registerApp(String clientId, String packageName, String keyHash) {
		m_apps.put(clientId, packageName + " " + keyHash);
	}

	private JSONObject answer(String strPath, Map<String, String> form) throws Exception {
		if(strPath.equals("/planetarcade/validate"))
		{
			if(!m_apps.containsValue(form.get("package") + " " + form.get("keyHash")))
				return error(ERROR_UNKNOWN_APP, "App not registered: " + form.get("package"));
			return ok();
		}
		if(strPath.equals("/planetarcade/score"))
		{
			String clientId = form.get("clientId");
			if(clientId == null || !m_apps.containsKey(clientId))
				return error(ERROR_UNKNOWN_APP, "Unknown client id: " + clientId);
			int userId = Integer.parseInt(form.get("userId"));
			int score = Integer.parseInt(form.get("score"));
			if(userId <= 0 || score < 0)
				return error(ERROR_BAD_PARAMETER, "Bad user id or score.");
			String level = form.get("level");
			m_scores.add(new Score(clientId, userId, score, level == null ? null : Integer.valueOf(level)));
			return ok();
		}
		return error(ERROR_UNKNOWN_REQUEST, "Unknown request: " + strPath);
	}

	private JSONObject answerPicto(String strPath, Map<String, String> form) throws Exception {
		if(strPath.equals("init"))
		{
			int nStatus = m_strLatestVersion == null || m_strLatestVersion.equals(form.get("version")) ? 1 : (m_bUpdateRequired ? 2 : 3);
			return ok().put("checkStatus", nStatus).put("downloadUrl", m_strDownloadUrl);
		}
		if(strPath.equals("login") || strPath.equals("restoreGuest"))
		{
			JSONObject jAccount = strPath.equals("restoreGuest") ? find("restoreCode", form.get("restoreCode"), 1) : login(form);
			if(jAccount == null)
				return error(ERROR_REFUSED, "Login refused.");
			return account(jAccount.put("token", UUID.randomUUID().toString()));
		}
		if(strPath.equals("crossEvent"))
		{
			String strKey = form.get("eventKey");
			if(!m_crossEvents.containsKey(strKey) || !form.get("referrer").contains(strKey))
				return error(ERROR_REFUSED, "No reward for " + strKey + ".");
			return ok().put("data", m_crossEvents.get(strKey));
		}
		JSONObject jUser = find("userIdx", form.get("userIdx"), 0);
		if(jUser == null || !jUser.getString("userSecret").equals(form.get("userSecret")))
			return error(ERROR_REFUSED, "Login first.");
		String strType = form.get("type");
		if(strPath.equals("changeGuest") || strPath.equals("socialConnect"))
		{
			String strId = strType.equals("2") ? form.get("id") : form.get("socialId");
			if(strPath.equals("changeGuest") && jUser.getInt("type") != 1 || find(idKey(strType), strId, 0) != null)
				return error(ERROR_REFUSED, "Account change refused.");
			if(strPath.equals("changeGuest"))
				jUser.put("type", Integer.parseInt(strType)).put("userName", strType.equals("2") ? strId : jUser.get("userName")).put("password", form.get("password"));
			return account(jUser.put(idKey(strType), strId));
		}
		if(strPath.equals("socialDisconnect"))
			return account(jUser.put(idKey(strType), ""));
		if(strPath.equals("coupon"))
		{
			String strUse = form.get("code") + " " + jUser.get("userIdx");
			if(!m_coupons.containsKey(form.get("code")) || m_usedCoupons.contains(strUse))
				return error(ERROR_REFUSED, "Unknown or used coupon.");
			m_usedCoupons.add(strUse);
			return ok().put("items", m_coupons.get(form.get("code")));
		}
		if(strPath.equals("purchase"))
		{
			String strToken = form.get("purchaseToken");
			if(m_purchases.containsKey(strToken))
				return error(ERROR_ALREADY_GIVEN, "Purchase already given.").put("trId", m_purchases.get(strToken));
			m_purchases.put(strToken, "TR" + (m_purchases.size() + 1));
			return ok().put("trId", m_purchases.get(strToken));
		}
		return error(ERROR_UNKNOWN_REQUEST, "Unknown request: " + strPath);
	}

	/**
	 * The account of a login: a guest by device, a Picto account by id (made on its first login,
	 * then only with its password), a Google or Facebook one by its id, or a saved one by index
	 * and secret. null when refused.
	 */
	private JSONObject login(Map<String, String> form) throws Exception {
		if(form.containsKey("userIdx"))
		{
			JSONObject jAccount = find("userIdx", form.get("userIdx"), 0);
			return jAccount != null && jAccount.getString("userSecret").equals(form.get("userSecret")) ? jAccount : null;
		}
		String strType = form.get("type");
		String strKey = strType.equals("1") ? "deviceId" : idKey(strType);
		String strId = strType.equals("1") ? form.get("deviceId") : (strType.equals("2") ? form.get("id") : form.get("socialId"));
		if(strId == null || strId.length() == 0)
			return null;
		JSONObject jAccount = find(strKey, strId, strType.equals("1") ? 1 : 0);
		if(jAccount != null)
			return strType.equals("2") && !jAccount.getString("password").equals(form.get("password")) ? null : jAccount;
		int nIdx = m_accounts.size() + 1;
		String strName = strType.equals("1") ? "Guest" + nIdx : (strType.equals("2") ? strId : form.get("name"));
		jAccount = new JSONObject().put("userIdx", nIdx).put("type", Integer.parseInt(strType)).put("userName", strName)
				.put("userSecret", UUID.randomUUID().toString()).put("restoreCode", strType.equals("1") ? "R" + (100000 + nIdx) : "")
				.put(strKey, strId).put("password", form.get("password"));
		m_accounts.add(jAccount);
		return jAccount;
	}

	/** The key of the account's id for a login type: "id" (Picto), "connGpId" or "connFbId". */
	private static String idKey(String strType) {
		return strType.equals("2") ? "id" : (strType.equals("3") ? "connGpId" : "connFbId");
	}

	/** The account whose strKey is strValue (of type nType, or any for 0), or null. */
	private JSONObject find(String strKey, String strValue, int nType) {
		synchronized(m_accounts)
		{
			for(JSONObject jAccount : m_accounts)
			{
				if(jAccount.optString(strKey).equals(strValue) && (nType == 0 || jAccount.optInt("type") == nType))
					return jAccount;
			}
		}
		return null;
	}

	private static JSONObject account(JSONObject jAccount) throws Exception {
		JSONObject jAnswer = new JSONObject(jAccount.toString()).put("errorCode", 0);
		jAnswer.remove("password");
		return jAnswer;
	}

	/** The web pages the SDK shows: terms, notices, customer service, cross event. */
	private static void page(HttpExchange exchange) throws IOException {
		byte[] body = ("<html><body><h1>" + exchange.getRequestURI().getPath().substring(12) + "</h1></body></html>").getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "text/html");
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		for(int n; (n = in.read(buf)) > 0; )
			body.write(buf, 0, n);
		Map<String, String> form = new HashMap<String, String>();
		for(String pair : body.toString("UTF-8").split("&"))
		{
			int eq = pair.indexOf('=');
			if(eq > 0)
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return form;
	}

	private static JSONObject ok() throws Exception {
		return new JSONObject().put("errorCode", 0);
	}

	private static JSONObject error(int nCode, String strMessage) {
		try
		{
			return new JSONObject().put("errorCode", nCode).put("errorMessage", strMessage);
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}
}
