package com.ixrelia.innercity.agency;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.robolectric.shadows.ShadowLooper;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Test helper: an HTTP server on port 80 of 127.0.0.1 (or of -Dlocal.server.ip), where the hosts file
 * (-Djdk.net.hosts.file, stubs/hosts) points the hosts the code names. A test tells it what to answer
 * on a path and reads back the query the app sent. The same answers are served on port 8081 and, with the
 * build's self-signed key (the -Djavax.net.ssl.trustStore the JVM trusts), over https on port 443.
 */
public final class LocalServer {
	private static HttpServer server;
	private static final Map<String, String> answers = new ConcurrentHashMap<String, String>();
	private static final Map<String, String> queries = new ConcurrentHashMap<String, String>();
	private static final Map<String, Integer> statuses = new ConcurrentHashMap<String, Integer>();

	private LocalServer() {
	}

	public static synchronized void answer(String path, String body) throws IOException {
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress(System.getProperty("local.server.ip", "127.0.0.1"), 80), 0);
			server.createContext("/", LocalServer::handle);
			server.start();
			start(HttpServer.create(new InetSocketAddress(server.getAddress().getAddress(), 8081), 0));
			String store = System.getProperty("javax.net.ssl.trustStore");
			if (store != null) {
				HttpsServer https = HttpsServer.create(new InetSocketAddress(server.getAddress().getAddress(), 443), 0);
				https.setHttpsConfigurator(new HttpsConfigurator(sslContext(store,
						System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray())));
				start(https);
			}
		}
		answers.put(path, body);
		statuses.remove(path);
	}

	/** Answers the path with this HTTP status (an error body in the shape the code parses, for instance). */
	public static void answer(String path, int status, String body) throws IOException {
		answer(path, body);
		statuses.put(path, status);
	}

	private static void start(HttpServer other) {
		other.createContext("/", LocalServer::handle);
		other.start();
	}

	private static SSLContext sslContext(String store, char[] password) throws IOException {
		try (FileInputStream in = new FileInputStream(store)) {
			KeyStore keys = KeyStore.getInstance("PKCS12");
			keys.load(in, password);
			KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			factory.init(keys, password);
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(factory.getKeyManagers(), null, null);
			return context;
		} catch (java.security.GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	public static String query(String path) {
		return queries.get(path);
	}

	private static void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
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
