// Stand-in for the Gyyx platform server (not the real one): a small HTTP server on 127.0.0.1, on a
// port chosen at start, with the four calls the adapter makes. Each answer is computed from the request.
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class GyyxServer {
	/** The user id given for each login token. */
	public final Map<String, String> users = new ConcurrentHashMap<>();
	private final AtomicInteger userCount = new AtomicInteger();
	private final AtomicInteger orderCount = new AtomicInteger();
	private final HttpServer server;

	private interface Answer {
		Map<String, Object> to(JSONObject request) throws Exception;
	}

	public GyyxServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		on("/startlog", request -> request.optString("appId").isEmpty() ? refuse("app id missing") : Map.of("code", 0));
		on("/token", request -> {
			String token = request.optString("token");
			if (token.isEmpty()) {
				return refuse("token refused");
			}
			return Map.of("code", 0, "userId", users.computeIfAbsent(token, t -> "gy" + userCount.incrementAndGet()));
		});
		on("/order", request -> {
			String userId = request.optString("userId");
			if (!users.containsValue(userId) || request.optString("order").isEmpty()) {
				return refuse("unknown user or empty order");
			}
			String orderNo = "GY" + orderCount.incrementAndGet();
			String accountId = "uc-" + userId;
			byte[] digest = MessageDigest.getInstance("MD5").digest(
					(accountId + orderNo + request.optString("amount")).getBytes(StandardCharsets.UTF_8));
			JSONObject common = new JSONObject(Map.of("accountId", accountId, "sign", String.format("%032x", new BigInteger(1, digest))));
			return Map.of("code", 0, "orderNo", orderNo, "userId", userId, "commonParam", common.toString());
		});
		on("/role", request -> request.optString("roleId").isEmpty() ? refuse("role id missing") : Map.of("code", 0));
		server.start();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private static Map<String, Object> refuse(String message) {
		return Map.of("code", 1, "message", message);
	}

	private void on(String path, Answer answer) {
		server.createContext(path, exchange -> {
			byte[] reply;
			int status = 200;
			try {
				JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
				reply = new JSONObject(answer.to(request)).toString().getBytes(StandardCharsets.UTF_8);
			} catch (Exception e) {
				status = 400;
				reply = e.toString().getBytes(StandardCharsets.UTF_8);
			}
			exchange.sendResponseHeaders(status, reply.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(reply);
			}
		});
	}
}
