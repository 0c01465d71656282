/*
 * Stand-in for the shop server, which can't be had here: a small HTTP server on this machine.
 * The catalogue (categories, goods, ads, accounts and orders to start with) comes from a data
 * file, stubs/shop.json (the property "shop.data" names another); the pictures it names are
 * served from the img folder beside it. Accounts registered and orders submitted are kept in
 * memory. Register prints "code for PHONE: CODE" in place of the SMS.
 */
package shopserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ShopServer {

	private final JSONObject data;
	private final File imgDir;
	private final HttpServer server;
	private final SecureRandom random = new SecureRandom();

	private ShopServer(int port) throws IOException, JSONException {
		File file = new File(System.getProperty("shop.data", "stubs/shop.json"));
		data = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
		imgDir = new File(file.getParentFile(), "img");
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** Starts a server with the data file's contents on the port given. */
	public static ShopServer start(int port) throws IOException, JSONException {
		return new ShopServer(port);
	}

	public void stop() {
		server.stop(0);
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		// A GET takes its values from the query, a POST from its body alone.
		boolean post = "POST".equals(ex.getRequestMethod());
		Map<String, String> q = form(post ? new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)
				: ex.getRequestURI().getRawQuery());
		try {
			if (path.startsWith("/img/")) {
				File img = new File(imgDir, path.substring(5));
				if (img.isFile() && img.getParentFile().equals(imgDir)) {
					send(ex, 200, "image/png", Files.readAllBytes(img.toPath()));
				} else {
					send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				}
				return;
			}
			Object answer = answer(ex.getRequestMethod() + " " + path, q, "http://" + ex.getRequestHeaders().getFirst("Host") + "/");
			if (answer == null) {
				send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
			}
		} catch (JSONException | RuntimeException e) {
			send(ex, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
		}
	}

	private Object answer(String request, Map<String, String> q, String base) throws JSONException {
		switch (request) {
		case "GET /home": {
			JSONArray goods = new JSONArray();
			JSONArray ids = data.getJSONArray("recommended");
			for (int i = 0; i < ids.length(); i++) {
				goods.put(goods(ids.getString(i), base));
			}
			JSONArray ads = new JSONArray();
			JSONArray all = data.getJSONArray("ads");
			for (int i = 0; i < all.length(); i++) {
				JSONObject ad = new JSONObject(all.getJSONObject(i).toString());
				ads.put(ad.put("adPicUrl", base + ad.getString("adPicUrl")));
			}
			return new JSONObject().put("prdList", goods).put("scrollAds", ads);
		}
		case "GET /category":
			return data.getJSONArray("categories");
		case "GET /goods":
		case "POST /search": {
			JSONArray found = new JSONArray();
			JSONArray all = data.getJSONArray("goods");
			for (int i = 0; i < all.length(); i++) {
				JSONObject g = all.getJSONObject(i);
				boolean match = request.equals("GET /goods") ? g.getString("cid").equals(q.get("cid"))
						: q.get("keyword") != null && g.getString("prdName").contains(q.get("keyword"));
				if (match) {
					found.put(withPicture(g, base));
				}
			}
			return found;
		}
		case "POST /login": {
			JSONObject acc = account(q.get("phone"));
			if (acc == null || !acc.optString("accPassword").equals(q.get("password"))) {
				return new JSONObject().put("aid", 0);
			}
			return withoutPassword(acc);
		}
		case "POST /register":
			return register(q.get("phone"));
		case "GET /orders": {
			JSONArray found = new JSONArray();
			JSONArray all = data.getJSONArray("orders");
			for (int i = 0; i < all.length(); i++) {
				if (String.valueOf(all.getJSONObject(i).getInt("userid")).equals(q.get("aid"))) {
					found.put(order(all.getJSONObject(i), base));
				}
			}
			return found;
		}
		case "POST /order":
			return submit(q, base);
		default:
			return null;
		}
	}

	private JSONObject register(String phone) throws JSONException {
		if (phone == null || phone.isEmpty()) {
			return new JSONObject().put("aid", 0);
		}
		JSONObject acc = account(phone);
		if (acc == null) {
			JSONArray accounts = data.getJSONArray("accounts");
			int aid = 0;
			for (int i = 0; i < accounts.length(); i++) {
				aid = Math.max(aid, accounts.getJSONObject(i).getInt("aid"));
			}
			acc = new JSONObject().put("aid", aid + 1).put("accName", phone).put("accPhone", phone)
					.put("accAddress", "");
			accounts.put(acc);
		}
		String code = String.valueOf(100000 + random.nextInt(900000));
		acc.put("accPassword", code);
		System.out.println("code for " + phone + ": " + code);
		return withoutPassword(acc);
	}

	private JSONObject submit(Map<String, String> q, String base) throws JSONException {
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		JSONObject order = new JSONObject();
		for (String key : new String[] {"buildno", "roomno", "usermemo", "address", "productname", "outtradeno"}) {
			order.put(key, q.get(key));
		}
		for (String key : new String[] {"userid", "areacode", "score", "status", "type"}) {
			order.put(key, Integer.parseInt(q.get(key)));
		}
		order.put("totalamount", Double.parseDouble(q.get("totalamount")));
		order.put("cTime", now).put("sendTime", now).put("goodItems", new JSONArray());
		data.getJSONArray("orders").put(order);
		return order(order, base);
	}

	/** A product of the catalogue, its picture as a full address. */
	private JSONObject goods(String prdId, String base) throws JSONException {
		JSONArray all = data.getJSONArray("goods");
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).getString("prdId").equals(prdId)) {
				return withPicture(all.getJSONObject(i), base);
			}
		}
		throw new JSONException("no product " + prdId);
	}

	/** A copy of the product, its picture as a full address. */
	private static JSONObject withPicture(JSONObject stored, String base) throws JSONException {
		JSONObject g = new JSONObject(stored.toString());
		return g.put("prdPicUrl", base + g.getString("prdPicUrl"));
	}

	/** An order with each goods line as the whole product and its count. */
	private JSONObject order(JSONObject stored, String base) throws JSONException {
		JSONObject order = new JSONObject(stored.toString());
		JSONArray lines = new JSONArray();
		JSONArray items = stored.getJSONArray("goodItems");
		for (int i = 0; i < items.length(); i++) {
			JSONObject line = items.getJSONObject(i);
			lines.put(goods(line.getString("prdId"), base).put("prdCount", line.getString("prdCount")));
		}
		return order.put("goodItems", lines);
	}

	private JSONObject account(String phone) throws JSONException {
		JSONArray accounts = data.getJSONArray("accounts");
		for (int i = 0; i < accounts.length(); i++) {
			if (accounts.getJSONObject(i).getString("accPhone").equals(phone)) {
				return accounts.getJSONObject(i);
			}
		}
		return null;
	}

	private static JSONObject withoutPassword(JSONObject acc) throws JSONException {
		JSONObject copy = new JSONObject(acc.toString());
		copy.remove("accPassword");
		return copy;
	}

	private static Map<String, String> form(String text) {
		Map<String, String> map = new HashMap<String, String>();
		if (text != null && !text.isEmpty()) {
			for (String pair : text.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
							URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return map;
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}
}
