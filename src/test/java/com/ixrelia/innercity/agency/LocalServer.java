package com.ixrelia.innercity.agency;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.robolectric.shadows.ShadowLooper;

import java.io.File;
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
 * on a path and reads back the query the app sent.
 */
public final class LocalServer {
	private static HttpServer server;
	private static final Map<String, String> answers = new ConcurrentHashMap<String, String>();
	private static final Map<String, String> queries = new ConcurrentHashMap<String, String>();
	private static final Map<String, String> bodies = new ConcurrentHashMap<String, String>();
	private static final Map<String, Integer> statuses = new ConcurrentHashMap<String, Integer>();
	private static HttpsServer server443;
	/** Host names the https certificate is made for; add the https hosts a test calls. */
	private static final String[] HTTPS_HOSTS = {"api.valuation-hub.example"};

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

	/**
	 * Serves the same answers over https on port 443 too, with a self-signed certificate for HTTPS_HOSTS,
	 * made the JVM's default trust store. Clients that build their TLS context after this call trust it
	 * (under Robolectric: with @ConscryptMode(OFF), since Conscrypt keeps the trust store it loaded first).
	 */
	public static synchronized void https() throws Exception {
		if (server443 != null) {
			return;
		}
		String ip = System.getProperty("local.server.ip", "127.0.0.1");
		File store = new File("target/local-server-" + ip + ".p12");
		store.delete();
		StringBuilder san = new StringBuilder("SAN=");
		for (String host : HTTPS_HOSTS) {
			san.append(san.length() > 4 ? "," : "").append("dns:").append(host);
		}
		new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "local",
				"-keyalg", "RSA", "-dname", "CN=local", "-ext", san.toString(), "-validity", "3650", "-storetype", "PKCS12",
				"-keystore", store.getPath(), "-storepass", "changeit", "-keypass", "changeit").inheritIO().start().waitFor();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(store)) {
			ks.load(in, "changeit".toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, "changeit".toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		server443 = HttpsServer.create(new InetSocketAddress(ip, 443), 0);
		server443.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server443.createContext("/", LocalServer::handle);
		server443.start();
		System.setProperty("javax.net.ssl.trustStore", store.getAbsolutePath());
		System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
		System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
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
