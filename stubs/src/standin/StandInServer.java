package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the app's back-end server (".../BSW/api/<name>", form POST). It keeps its data in
 * memory, loaded from the seed files beside it (made-up sample data), binds 127.0.0.1 only and also
 * serves the placeholder images that the data's image URLs point at. The endpoints are registered
 * by the *Api classes of this package, one per area of the app.
 */
public class StandInServer {

	/** Answers one endpoint from the request's parameters with a JSONObject, JSONArray or text. */
	public interface Handler {
		Object handle(Map<String, String> params) throws Exception;
	}

	private static final String[] SEEDS = { "account", "home", "listings", "shop", "order" };
	private static StandInServer shared;

	private final HttpServer http;
	private final Map<String, Handler> handlers = new HashMap<String, Handler>();
	/** SMS codes "sent" to each mobile (the stand-in for the SMS gateway). */
	final Map<String, String> codes = new HashMap<String, String>();
	JSONObject data;

	public StandInServer(int port) throws IOException {
		reset();
		AccountApi.register(this);
		HomeApi.register(this);
		ListingsApi.register(this);
		ShopApi.register(this);
		OrderApi.register(this);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", exchange -> {
			try {
				serve(exchange);
			} catch (Exception e) {
				e.printStackTrace();
				reply(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			}
		});
		http.start();
	}

	/**
	 * The one server of this class loader, on the port of the system property standin.port (a free
	 * port when unset). It points the app's setting baisheng.server at itself, so it must start
	 * before the app's NetInterface is first used.
	 */
	public static synchronized StandInServer shared() throws IOException {
		if (shared == null) {
			shared = new StandInServer(Integer.getInteger("standin.port", 0));
			System.setProperty("baisheng.server", shared.base() + "BSW/api/");
		}
		return shared;
	}

	public String base() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
	}

	/** Reloads the seed data, undoing every change. */
	public synchronized void reset() {
		try {
			data = new JSONObject();
			for (String seed : SEEDS) {
				JSONObject part = new JSONObject(new String(resource("seed-" + seed + ".json"), StandardCharsets.UTF_8));
				for (java.util.Iterator<String> keys = part.keys(); keys.hasNext();) {
					String key = keys.next();
					data.put(key, part.get(key));
				}
			}
			codes.clear();
		} catch (IOException | JSONException e) {
			throw new IllegalStateException("seed data", e);
		}
	}

	/** The last code sent to this mobile, or null. */
	public synchronized String smsCode(String mobile) {
		return codes.get(mobile);
	}

	public void stop() {
		http.stop(0);
	}

	void on(String name, Handler handler) {
		handlers.put(name, handler);
	}

	private void serve(HttpExchange exchange) throws Exception {
		String path = exchange.getRequestURI().getPath();
		if (path.startsWith("/img/")) {
			byte[] png = resource("img/" + path.substring(5));
			if (png == null) {
				reply(exchange, 404, "text/plain", new byte[0]);
			} else {
				reply(exchange, 200, "image/png", png);
			}
			return;
		}
		String name = path.substring(path.lastIndexOf('/') + 1);
		Handler handler = handlers.get(name);
		if (!path.startsWith("/BSW/api/") || handler == null) {
			reply(exchange, 404, "text/plain", ("no such endpoint: " + path).getBytes(StandardCharsets.UTF_8));
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		parse(exchange.getRequestURI().getRawQuery(), params);
		parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
		Object answer;
		synchronized (this) {
			answer = handler.handle(params);
		}
		// org.json writes "/" as "\/"
		String text = String.valueOf(answer).replace("@img\\/", "@img/").replace("@img/", base() + "img/");
		reply(exchange, 200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
	}

	private static void parse(String form, Map<String, String> into) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
			into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
	}

	private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static byte[] resource(String name) throws IOException {
		try (InputStream in = StandInServer.class.getResourceAsStream("/standin/" + name)) {
			return in == null ? null : readAll(in);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	// ---- helpers for the *Api classes ----

	/** The records of one table of the data. */
	public JSONArray table(String name) throws JSONException {
		if (!data.has(name)) {
			data.put(name, new JSONArray());
		}
		return data.getJSONArray(name);
	}

	/** The records of a table whose field equals the value (compared as text). */
	List<JSONObject> where(String table, String field, Object value) throws JSONException {
		List<JSONObject> found = new ArrayList<JSONObject>();
		JSONArray rows = table(table);
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.getJSONObject(i);
			if (String.valueOf(value).equals(row.optString(field, null))) {
				found.add(row);
			}
		}
		return found;
	}

	/** The first record of a table whose field equals the value, or null. */
	public JSONObject first(String table, String field, Object value) throws JSONException {
		List<JSONObject> found = where(table, field, value);
		return found.isEmpty() ? null : found.get(0);
	}

	/** One more than the largest number in that field of the table. */
	int nextId(String table, String field) throws JSONException {
		int max = 0;
		JSONArray rows = table(table);
		for (int i = 0; i < rows.length(); i++) {
			max = Math.max(max, rows.getJSONObject(i).optInt(field));
		}
		return max + 1;
	}

	/**
	 * The page of the list that the parameters pageSize and currentPage ask for (page 1 when absent);
	 * the announcement, housekeeping and order callers name the page curragePage.
	 */
	static JSONArray page(List<JSONObject> all, Map<String, String> params) {
		int size = number(params.get("pageSize"), 10);
		int page = number(params.containsKey("currentPage") ? params.get("currentPage") : params.get("curragePage"), 1);
		JSONArray out = new JSONArray();
		for (int i = (page - 1) * size; i >= 0 && i < all.size() && i < page * size; i++) {
			out.put(all.get(i));
		}
		return out;
	}

	static int number(String text, int otherwise) {
		try {
			return text == null ? otherwise : Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	/** {"result": result, "message": message} */
	static JSONObject result(String result, String message) throws JSONException {
		return new JSONObject().put("result", result).put("message", message);
	}

	static List<JSONObject> list(JSONArray rows) throws JSONException {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (int i = 0; i < rows.length(); i++) {
			out.add(rows.getJSONObject(i));
		}
		return out;
	}
}
