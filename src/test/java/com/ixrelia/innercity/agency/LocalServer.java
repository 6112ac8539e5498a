package com.ixrelia.innercity.agency;

import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/**
 * Test helper: the replacement server (stubs/server, stubserver.ReplacementServer) as the tests and
 * the start use it. Each Robolectric sandbox loads its own copy of the test classes, so the server
 * is loaded once, by the system class loader, and reached here by reflection: one server on the
 * ports, whichever sandbox a test runs in. ServerReset gives each test the seed data again.
 */
public final class LocalServer {
	private LocalServer() {
	}

	private static Object call(String type, String name, Object... args) {
		try {
			Class<?> server = Class.forName("stubserver." + type, true, ClassLoader.getSystemClassLoader());
			for (Method method : server.getMethods()) {
				if (method.getName().equals(name) && method.getParameterCount() == args.length) {
					return method.invoke(null, args);
				}
			}
			throw new NoSuchMethodException(name);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Starts the replacement server unless it runs (or another one listens on its ports). */
	public static void start() {
		call("ReplacementServer", "start");
	}

	/** The server answers the path with the body (status 200) until the test ends. */
	public static void answer(String path, String body) {
		answer(path, 200, body);
	}

	public static void answer(String path, int status, String body) {
		answer(path, status, body.getBytes(StandardCharsets.UTF_8));
	}

	public static void answer(String path, int status, byte[] body) {
		start();
		call("ReplacementServer", "answer", path, status, body);
	}

	/** When the server last answered, or now while a request is open. */
	public static long lastAnswered() {
		return (Long) call("ReplacementServer", "lastAnswered");
	}

	public static String query(String path) {
		return (String) call("ReplacementServer", "query", path);
	}

	/** The method and body of the last request on the path, e.g. "POST a=1&b=2". */
	public static String body(String path) {
		return (String) call("ReplacementServer", "body", path);
	}

	/** "https" or "http": how the last request on the path came. */
	public static String scheme(String path) {
		return (String) call("ReplacementServer", "scheme", path);
	}

	/** The text of the last SMS the server sent to the phone. */
	public static String sms(String phone) {
		return (String) call("Users", "sms", phone);
	}

	/** The code the server's captcha picture of the state shows (what a person would read off it). */
	public static String captcha(String state) {
		return (String) call("Users", "captcha", state);
	}

	/** The server's login answer for a seeded or registered account (JSON), null when refused. */
	public static String login(String phone, String password) {
		start();
		return (String) call("Users", "login", phone, password);
	}

	/**
	 * Idles the main looper until the condition holds (the app's callbacks arrive there), then
	 * until the server has been quiet for 100 ms, so that answers already on their way are in.
	 */
	public static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
		for (int i = 0; i < 100 && System.currentTimeMillis() - lastAnswered() < 100; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
		ShadowLooper.idleMainLooper();
	}
}
