/*
 * start binds one HttpServer to a free port and keeps its address, so later calls reuse that
 * server, and fills settings with links back to it; handle reads each body as JSON, keeps a copy
 * tagged with its path, and passes it to answer, which switches on the path under the class lock
 * and keeps per-key counts and per-account uids across requests.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the game's servers, the platform API and the push server, on 127.0.0.1: each POST
 * carries a JSON object and is answered with JSON computed from it. Every request is kept in
 * {@link #requests} with its "path"; {@link #settings} holds the game's settings.
 */
public class GameServer {
	public static final List<JSONObject> requests = Collections.synchronizedList(new ArrayList<JSONObject>());
	public static final JSONObject settings = new JSONObject();
	private static final Map<String, Integer> counts = new HashMap<>();
	private static final Map<String, String> uids = new HashMap<>();
	private static String url;

	/** Starts the server once, on a free port, and returns its address. */
	public static synchronized String start() throws IOException, JSONException {
		if (url != null) return url;
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		url = "http://127.0.0.1:" + server.getAddress().getPort();
		settings.put("agreementUrl", url + "/agreement").put("forceFacebookHidden", true)
				.put("facebookInviteUrl", url + "/invite").put("facebookShareUrl", url + "/share")
				.put("forceGGHidden", false).put("pref", new JSONArray().put(new JSONObject().put("key", "music").put("value", "on")));
		server.createContext("/", GameServer::handle);
		server.start();
		return url;
	}

	private static void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath(), answer;
		try {
			Scanner in = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
			JSONObject request = new JSONObject(in.hasNext() ? in.next() : "{}");
			requests.add(new JSONObject(request.toString()).put("path", path));
			answer = answer(path, request);
		} catch (JSONException e) {
			answer = "{\"status\":0,\"msg\":\"" + e.getMessage() + "\"}";
		}
		byte[] body = answer.getBytes("UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static synchronized String answer(String path, JSONObject request) throws JSONException {
		JSONObject reply = new JSONObject().put("status", 1);
		switch (path) {
			case "/agreement":
				return "<html><body>Terms of service</body></html>";
			case "/statistic":
				return reply.put("msg", "launch from " + request.optString("from") + " recorded").put("launches", count(path)).toString();
			case "/settings":
				return settings.toString();
			case "/login":
				if (request.optString("token").isEmpty()) return reply.put("status", 0).put("msg", "Sign-in token missing").toString();
				String account = request.optString("type") + "_" + request.optString("id");
				if (!uids.containsKey(account)) uids.put(account, String.valueOf(1000 + uids.size()));
				return reply.put("msg", "ok").put("uid", uids.get(account)).put("account", account)
						.put("token", UUID.randomUUID().toString()).toString();
			case "/purchase":
				boolean paid = "1".equals(request.optString("status")) && !request.optString("token").isEmpty();
				return reply.put("status", paid ? 1 : 0).put("msg", paid ? "purchase " + request.optString("tradeNo") + " recorded" : "purchase not paid").toString();
			case "/update":
				return reply.put("msg", "game status " + request.optInt("gameStatus") + " saved").put("uid", request.optString("uid")).toString();
			case "/pnote/register":
				return reply.put("msg", "device " + request.optString("guid") + " registered").toString();
			case "/pnote/count":
				return reply.put("count", count(path + request.optString("mid"))).toString();
			default:
				return reply.put("status", 0).put("msg", "unknown action " + path).toString();
		}
	}

	private static int count(String key) {
		Integer n = counts.get(key);
		counts.put(key, n == null ? 1 : n + 1);
		return counts.get(key);
	}
}
