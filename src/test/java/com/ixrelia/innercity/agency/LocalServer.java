package com.ixrelia.innercity.agency;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

/**
 * Test helper: an HTTP server on port 80 of 127.0.0.1 (or of -Dlocal.server.ip), where the hosts file
 * (-Djdk.net.hosts.file, stubs/hosts) points the hosts the code names. A test tells it what to answer
 * on a path and reads back the query the app sent.
 */
public final class LocalServer {
	private static HttpServer server;
	private static final Map<String, String> answers = new ConcurrentHashMap<String, String>();
	private static final Map<String, String> queries = new ConcurrentHashMap<String, String>();
	private static final Map<String, String> bodies = new ConcurrentHashMap<String, String>();
	private static final Map<String, Integer> statuses = new ConcurrentHashMap<String, Integer>();

	private LocalServer() {
	}

	public static synchronized void answer(String path, String body) throws IOException {
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress(System.getProperty("local.server.ip", "127.0.0.1"), 80), 0);
			server.createContext("/", LocalServer::handle);
			server.start();
			// the same answers on port 8081, where the data/trend hosts are called
			HttpServer server8081 = HttpServer.create(new InetSocketAddress(System.getProperty("local.server.ip", "127.0.0.1"), 8081), 0);
			server8081.createContext("/", LocalServer::handle);
			server8081.start();
		}
		answers.put(path, body);
		statuses.remove(path);
	}

	/** As answer(path, body), with another HTTP status than 200. */
	public static void answer(String path, int status, String body) throws IOException {
		answer(path, body);
		statuses.put(path, status);
	}

	public static String query(String path) {
		return queries.get(path);
	}

	/** The method and body of the last request on the path, e.g. "POST a=1&b=2". */
	public static String body(String path) {
		return bodies.get(path);
	}

	private static void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		bodies.put(path, exchange.getRequestMethod() + " "
				+ new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		queries.put(path, String.valueOf(exchange.getRequestURI().getRawQuery()));
		String body = answers.get(path);
		byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(body == null ? 404 : statuses.getOrDefault(path, 200), bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** Idles the main looper until the condition holds (the app's callbacks arrive there). */
	public static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
	}
}
