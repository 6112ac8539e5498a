/*
 * Stand-in for the maker's HTTP servers, which can't be had here: one server on 127.0.0.1 (or
 * -Dlocal.server.ip) ports 80, 8081 and 443 (https, with the self-signed keystore the build makes)
 * for every host that stubs/hosts points at this machine. Requests are routed by path to the
 * handlers of Users, Agency and Choose, which work on the seed data in stubs/server/data; a path
 * without a handler is served from stubs/server/www (banner, web pages, the update file).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ReplacementServer {
	/** A handler of one path: it reads the request and the data and gives the reply. */
	public interface Handler {
		Reply handle(Request request) throws Exception;
	}

	static final Map<String, Handler> ROUTES = new ConcurrentHashMap<>();
	/** Answers a test set for a path in place of the handler (error paths the data can't give). */
	private static final Map<String, Reply> overrides = new ConcurrentHashMap<>();
	private static final Map<String, String> queries = new ConcurrentHashMap<>();
	private static final Map<String, String> bodies = new ConcurrentHashMap<>();
	private static final Map<String, String> schemes = new ConcurrentHashMap<>();
	private static boolean started;
	private static final AtomicInteger open = new AtomicInteger();
	private static volatile long lastAnswered;

	private ReplacementServer() {
	}

	/** Starts the server unless it runs; does nothing when another process listens on its ports. */
	public static synchronized void start() throws IOException {
		if (started) {
			return;
		}
		Data.load();
		Users.register(ROUTES);
		Choose.register(ROUTES);
		Agency.register(ROUTES);
		String ip = System.getProperty("local.server.ip", "127.0.0.1");
		HttpServer plain;
		try {
			plain = HttpServer.create(new InetSocketAddress(ip, 80), 0);
		} catch (BindException e) {
			System.out.println("replacement server: port 80 is taken, using the server that listens there");
			started = true;
			return;
		}
		HttpsServer https = HttpsServer.create(new InetSocketAddress(ip, 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl()));
		for (HttpServer each : new HttpServer[] {plain, HttpServer.create(new InetSocketAddress(ip, 8081), 0), https}) {
			each.createContext("/", ReplacementServer::handle);
			each.setExecutor(Executors.newCachedThreadPool());
			each.start();
		}
		started = true;
	}

	/**
	 * The seed data again, and no test answers: each test starts from the same server. Requests
	 * still open (from the test before) are answered first, so none is kept as this test's.
	 */
	public static synchronized void reset() throws InterruptedException {
		for (int i = 0; i < 500 && open.get() > 0; i++) {
			Thread.sleep(10);
		}
		overrides.clear();
		queries.clear();
		bodies.clear();
		schemes.clear();
		Data.load();
		Users.reset();
	}

	public static void answer(String path, int status, byte[] body) {
		overrides.put(path, new Reply(status, "text/plain; charset=utf-8", body));
	}

	/** The query string of the last request on the path. */
	public static String query(String path) {
		return queries.get(path);
	}

	/** The method and body of the last request on the path, e.g. "POST a=1&b=2". */
	public static String body(String path) {
		return bodies.get(path);
	}

	/** "https" or "http": how the last request on the path came. */
	public static String scheme(String path) {
		return schemes.get(path);
	}

	/** When the server last answered, or now while a request is open (the start waits for the app's answers). */
	public static long lastAnswered() {
		return open.get() > 0 ? System.currentTimeMillis() : lastAnswered;
	}

	private static void handle(HttpExchange exchange) throws IOException {
		open.incrementAndGet();
		try {
			answer(exchange);
		} finally {
			lastAnswered = System.currentTimeMillis();
			open.decrementAndGet();
		}
	}

	private static void answer(HttpExchange exchange) throws IOException {
		Reply reply;
		try {
			Request request = new Request(exchange);
			reply = overrides.get(request.path);
			if (reply == null) {
				Handler handler = ROUTES.get(request.path);
				reply = handler != null ? handler.handle(request) : Reply.file(request.path);
			}
			// kept once the request is handled, so a test that sees it sees its effect too
			queries.put(request.path, String.valueOf(exchange.getRequestURI().getRawQuery()));
			bodies.put(request.path, request.method + " " + new String(request.body, StandardCharsets.UTF_8));
			schemes.put(request.path, exchange instanceof HttpsExchange ? "https" : "http");
			if (reply.status == 404) {
				System.out.println("replacement server: nothing at " + request.method + " " + request.host + request.path);
			}
		} catch (Exception e) {
			e.printStackTrace();
			reply = Reply.error(500, 500, "serverError", String.valueOf(e));
		}
		if (!reply.type.isEmpty()) {
			exchange.getResponseHeaders().set("Content-Type", reply.type);
		}
		exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(reply.body);
		}
	}

	/** The keystore build/prepare.sh makes with keytool (its SANs are the hosts of stubs/hosts). */
	private static SSLContext ssl() throws IOException {
		Path store = Paths.get(System.getProperty("stub.server.keystore", "target/stub-server/server.p12"));
		try (InputStream in = new FileInputStream(store.toFile())) {
			KeyStore keys = KeyStore.getInstance("PKCS12");
			keys.load(in, "changeit".toCharArray());
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(keys, "changeit".toCharArray());
			SSLContext ssl = SSLContext.getInstance("TLS");
			ssl.init(kmf.getKeyManagers(), null, null);
			// the JDK's TLS sets itself up now, before Robolectric puts Conscrypt first among the
			// providers (whose EC parameters it can't set up with)
			ssl.createSSLEngine();
			return ssl;
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	static Path dir() {
		return Paths.get(System.getProperty("stub.server.dir", "stubs/server"));
	}

	static byte[] read(Path file) throws IOException {
		return Files.readAllBytes(file);
	}
}
