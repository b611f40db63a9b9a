package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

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

/**
 * Stand-in for the game servers (the PlanetArcade server): one small HTTP server on loopback,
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

	/** A score kept by the server; level is null when none was given. */
	public record Score(String clientId, int userId, int score, Integer level) {}

	private final HttpServer m_httpServer;
	/** client id -> "package keyHash" of each registered app */
	private final Map<String, String> m_apps = Collections.synchronizedMap(new HashMap<String, String>());
	public final List<Score> m_scores = Collections.synchronizedList(new ArrayList<Score>());

	private StandInGameServer() throws IOException {
		m_httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
		m_httpServer.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				JSONObject answer;
				try
				{
					answer = answer(exchange.getRequestURI().getPath(), readForm(exchange));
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
