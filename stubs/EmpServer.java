package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the engine's server (device info upload, app store) and the debug log server.
 * POST /device keeps and prints the device info; GET /log answers 200 and POST /log prints the line;
 * GET /apps?userId=U answers user U's apps from an apps file (stubs/apps.json), [] for an unknown user.
 * Run: java stubs/EmpServer.java PORT
 */
public class EmpServer {

	public final List<String> devices = new CopyOnWriteArrayList<>();
	public final List<String> logs = new CopyOnWriteArrayList<>();
	private final HttpServer server;
	private final Path appsFile;

	public EmpServer(int port, Path appsFile) throws IOException {
		this.appsFile = appsFile;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/device", exchange -> {
			String body = body(exchange);
			devices.add(body);
			System.out.println("device: " + body);
			answer(exchange, 200, "{\"result\":\"ok\"}");
		});
		server.createContext("/log", exchange -> {
			if ("POST".equals(exchange.getRequestMethod())) {
				String line = body(exchange);
				logs.add(line);
				System.out.println("log: " + line);
			}
			answer(exchange, 200, "");
		});
		server.createContext("/apps", exchange -> {
			String query = exchange.getRequestURI().getRawQuery();
			String user = query == null || !query.startsWith("userId=") ? ""
					: URLDecoder.decode(query.substring(7), StandardCharsets.UTF_8);
			answer(exchange, 200, appsOf(Files.readString(this.appsFile), user));
		});
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** The array that stands under "user" at the top level of the apps file's object. */
	static String appsOf(String json, String user) {
		String key = "\"" + user + "\"";
		int depth = 0;
		for (int i = 0; i < json.length(); i++) {
			char c = json.charAt(i);
			if (c == '{' || c == '[') {
				depth++;
			} else if (c == '}' || c == ']') {
				depth--;
			} else if (depth == 1 && json.startsWith(key, i)) {
				int start = json.indexOf('[', i + key.length());
				int end = start;
				for (int level = 0; ; end++) {
					level += json.charAt(end) == '[' ? 1 : json.charAt(end) == ']' ? -1 : 0;
					if (level == 0) {
						return json.substring(start, end + 1);
					}
				}
			} else if (c == '"') {
				i = json.indexOf('"', i + 1);
			}
		}
		return "[]";
	}

	private static String body(HttpExchange exchange) throws IOException {
		return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
	}

	private static void answer(HttpExchange exchange, int status, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	public static void main(String[] args) throws IOException {
		EmpServer server = new EmpServer(Integer.parseInt(args[0]), Path.of("stubs/apps.json"));
		System.out.println("EmpServer listening on 127.0.0.1:" + server.port());
	}
}
