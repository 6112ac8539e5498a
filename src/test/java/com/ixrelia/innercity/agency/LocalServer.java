package com.ixrelia.innercity.agency;

import com.mivenia.module.net.NetController;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.robolectric.shadows.ShadowLooper;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

/**
 * Test helper: an HTTP server on ports 80 and 8081 and an HTTPS server on port 443 of 127.0.0.1 (or
 * of -Dlocal.server.ip), where the hosts file (-Djdk.net.hosts.file, stubs/hosts) points the hosts
 * the code names. A test tells it what to answer on a path (and with which status) and reads back
 * the query and the method and body the app sent. The HTTPS certificate is self-signed for every host of
 * the hosts file; the app's OkHttp client (NetController) is made to trust it.
 */
public final class LocalServer {
	private static HttpServer server;
	private static SSLSocketFactory factory;
	private static X509TrustManager trust;
	private static Path store;
	private static final Map<String, byte[]> answers = new ConcurrentHashMap<String, byte[]>();
	private static final Map<String, Integer> statuses = new ConcurrentHashMap<String, Integer>();
	private static final Map<String, String> queries = new ConcurrentHashMap<String, String>();
	private static final Map<String, String> bodies = new ConcurrentHashMap<String, String>();

	private LocalServer() {
	}

	public static synchronized void answer(String path, String body) throws IOException {
		answer(path, 200, body.getBytes(StandardCharsets.UTF_8));
	}

	public static synchronized void answer(String path, int status, String body) throws IOException {
		answer(path, status, body.getBytes(StandardCharsets.UTF_8));
	}

	public static synchronized void answer(String path, int status, byte[] body) throws IOException {
		start();
		trustInApp();
		answers.put(path, body);
		statuses.put(path, status);
	}

	/**
	 * For clients other than NetController's (loopj, HttpURLConnection): makes the certificate the JVM's
	 * default trust store. Clients that build their TLS context after this call trust it (under
	 * Robolectric: with @ConscryptMode(OFF), since Conscrypt keeps the trust store it loaded first).
	 */
	public static synchronized void https() throws IOException {
		start();
		System.setProperty("javax.net.ssl.trustStore", store.toString());
		System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
		System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
	}

	private static void start() throws IOException {
		if (server == null) {
			String ip = System.getProperty("local.server.ip", "127.0.0.1");
			HttpsServer https = HttpsServer.create(new InetSocketAddress(ip, 443), 0);
			https.setHttpsConfigurator(new HttpsConfigurator(ssl()));
			for (HttpServer each : new HttpServer[] {HttpServer.create(new InetSocketAddress(ip, 8081), 0), https,
					server = HttpServer.create(new InetSocketAddress(ip, 80), 0)}) {
				each.createContext("/", LocalServer::handle);
				each.start();
			}
		}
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
		queries.put(path, String.valueOf(exchange.getRequestURI().getRawQuery()));
		try (InputStream in = exchange.getRequestBody()) {
			bodies.put(path, exchange.getRequestMethod() + " " + new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
		byte[] bytes = answers.get(path);
		int status = bytes == null ? 404 : statuses.get(path);
		if (bytes == null) {
			bytes = new byte[0];
		}
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** A self-signed certificate (made with the JDK's keytool) naming every host of the hosts file. */
	private static SSLContext ssl() throws IOException {
		try {
			Path dir = Files.createTempDirectory("localserver");
			store = dir.resolve("server.p12");
			StringBuilder san = new StringBuilder("SAN=dns:localhost");
			String hosts = System.getProperty("jdk.net.hosts.file");
			if (hosts != null) {
				for (String line : Files.readAllLines(Paths.get(hosts))) {
					String[] parts = line.trim().split("\\s+");
					if (parts.length > 1 && !parts[0].startsWith("#")) {
						san.append(",dns:").append(parts[1]);
					}
				}
			}
			Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
					"-genkeypair", "-alias", "server", "-keyalg", "RSA", "-dname", "CN=localserver", "-ext", san.toString(), "-storetype", "PKCS12",
					"-keystore", store.toString(), "-storepass", "changeit", "-keypass", "changeit")
					.inheritIO().start();
			if (keytool.waitFor() != 0) {
				throw new IOException("keytool failed");
			}
			KeyStore keys = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(store.toFile())) {
				keys.load(in, "changeit".toCharArray());
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
			kmf.init(keys, "changeit".toCharArray());
			final X509Certificate cert = (X509Certificate) keys.getCertificate("server");
			trust = new X509TrustManager() {
				@Override
				public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
					throw new CertificateException("no client certificates");
				}

				@Override
				public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
					if (!cert.equals(chain[0])) {
						throw new CertificateException("not the local server");
					}
				}

				@Override
				public X509Certificate[] getAcceptedIssuers() {
					return new X509Certificate[] {cert};
				}
			};
			// the platform's TLS (Conscrypt under Robolectric) for both ends
			SSLContext ssl = SSLContext.getInstance("TLS");
			ssl.init(kmf.getKeyManagers(), new TrustManager[] {trust}, null);
			factory = ssl.getSocketFactory();
			return ssl;
		} catch (GeneralSecurityException | InterruptedException e) {
			throw new IOException(e);
		}
	}

	/** Gives NetController's OkHttp client (built by the application) the trust of the certificate. */
	private static void trustInApp() throws IOException {
		try {
			Field field = NetController.class.getDeclaredField("mOkHttpClient");
			field.setAccessible(true);
			OkHttpClient client = (OkHttpClient) field.get(NetController.getInstance());
			if (client != null && client.sslSocketFactory() != factory) {
				field.set(NetController.getInstance(),
						client.newBuilder().sslSocketFactory(factory, trust).build());
			}
		} catch (ReflectiveOperationException e) {
			throw new IOException(e);
		}
	}

	/** Idles the main looper until the condition holds (the app's callbacks arrive there). */
	public static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
	}
}
