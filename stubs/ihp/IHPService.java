// Stand-in for the IHP platform's /ihp/IHPService endpoint (SALT and LOGIN), for running and testing PasswordUtils here.
package ihp;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class IHPService {
	private final String appCode;
	private final String appSecretKey;
	private final Map<String, String> fixed = new ConcurrentHashMap<>();// 用户固定盐
	private final Map<String, String> stored = new ConcurrentHashMap<>();// SHA-256hex(password + fixed)
	private final Map<String, String> salts = new ConcurrentHashMap<>();// 当前一次性盐

	private IHPService(String appCode, String appSecretKey, String... users) throws Exception {
		this.appCode = appCode;
		this.appSecretKey = appSecretKey;
		for (String user : users) {
			String[] nameAndPassword = user.split(":", 2);
			fixed.put(nameAndPassword[0], random());
			stored.put(nameAndPassword[0], sha256(nameAndPassword[1] + fixed.get(nameAndPassword[0])));
		}
	}

	public static HttpServer start(int port, String appCode, String appSecretKey, String... users) throws Exception {
		IHPService service = new IHPService(appCode, appSecretKey, users);
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/ihp/IHPService", service::handle);
		server.start();
		return server;
	}

	public static void main(String[] args) throws Exception {
		HttpServer server = start(Integer.parseInt(args[0]), args[1], args[2], Arrays.copyOfRange(args, 3, args.length));
		System.out.println("IHP stand-in listening on port " + server.getAddress().getPort());
	}

	private void handle(HttpExchange exchange) throws java.io.IOException {
		JSONObject request = JSONObject.parseObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		JSONObject body = new JSONObject();
		String code;
		try {
			code = answer(request, body);
		} catch (Exception e) {
			code = "9";
		}
		JSONObject header = new JSONObject();
		header.put("resultCode", code);
		JSONObject reply = new JSONObject();
		reply.put("header", header);
		reply.put("body", body);
		byte[] bytes = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private String answer(JSONObject request, JSONObject reply) throws Exception {
		JSONObject header = request.getJSONObject("header");
		JSONObject body = request.getJSONObject("body");
		if (!appCode.equals(header.getString("appCode")) || !appSecretKey.equals(header.getString("appSecretKey"))) {
			return "1";
		}
		String user = body.getString("userName");
		if (!stored.containsKey(user)) {
			return "3";
		}
		if ("SALT".equals(request.getString("action"))) {
			String salt = random();
			salts.put(user, salt);
			reply.put("salt", salt);
			reply.put("fixed", fixed.get(user));
			return "0";
		}
		if ("LOGIN".equals(request.getString("action"))) {
			String salt = body.getString("salt");
			if (salt == null || !salts.remove(user, salt)
					|| !sha256(stored.get(user) + salt).equals(body.getString("password"))) {
				return "4";
			}
			reply.put("userName", user);
			reply.put("userType", body.getString("userType"));
			return "0";
		}
		return "2";
	}

	private static String random() {
		byte[] bytes = new byte[16];
		new SecureRandom().nextBytes(bytes);
		return hex(bytes);
	}

	private static String sha256(String text) throws Exception {
		return hex(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
	}

	private static String hex(byte[] bytes) {
		StringBuilder hex = new StringBuilder();
		for (byte b : bytes) {
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}
}
