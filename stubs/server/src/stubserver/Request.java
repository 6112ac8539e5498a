/*
 * Part of the stand-in for the maker's HTTP servers (see ReplacementServer): one request, with its
 * parameters from the query string and from a form, multipart or JSON body alike.
 */
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Request {
	public final String method;
	public final String path;
	/** The host name the client asked for, without the port (e.g. bj.service.example). */
	public final String host;
	public final byte[] body;
	public final Map<String, String> params = new LinkedHashMap<>();
	/** Files of a multipart body, by field name. */
	public final Map<String, byte[]> files = new LinkedHashMap<>();
	/** The JSON object of a JSON body, else an empty one. */
	public final JsonObject json;

	Request(HttpExchange exchange) throws IOException {
		method = exchange.getRequestMethod();
		path = exchange.getRequestURI().getPath();
		String h = exchange.getRequestHeaders().getFirst("Host");
		host = h == null ? "" : h.replaceFirst(":\\d+$", "");
		try (InputStream in = exchange.getRequestBody()) {
			body = in.readAllBytes();
		}
		form(exchange.getRequestURI().getRawQuery());
		String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
		String text = new String(body, StandardCharsets.UTF_8);
		JsonObject parsed = new JsonObject();
		if (type.startsWith("multipart/")) {
			multipart(type.replaceFirst(".*boundary=", ""));
		} else if (text.trim().startsWith("{")) {
			parsed = JsonParser.parseString(text).getAsJsonObject();
			for (String key : parsed.keySet()) {
				params.put(key, parsed.get(key).isJsonPrimitive() ? parsed.get(key).getAsString() : parsed.get(key).toString());
			}
		} else {
			form(text);
		}
		json = parsed;
	}

	private void form(String encoded) {
		if (encoded == null || encoded.isEmpty()) {
			return;
		}
		for (String pair : encoded.split("&")) {
			int eq = pair.indexOf('=');
			String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
			params.putIfAbsent(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
	}

	/** Fields and files of a multipart/form-data body (its parts split on the boundary). */
	private void multipart(String boundary) {
		byte[] mark = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int at = indexOf(body, mark, 0);
		while (at >= 0) {
			int start = at + mark.length + 2;
			int next = indexOf(body, mark, start);
			if (next < 0) {
				break;
			}
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			byte[] content = Arrays.copyOfRange(body, headEnd + 4, next - 2);
			String name = head.replaceFirst("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
			if (head.contains("filename=")) {
				files.put(name, content);
			} else {
				params.put(name, new String(content, StandardCharsets.UTF_8));
			}
			at = next;
		}
	}

	private static int indexOf(byte[] data, byte[] part, int from) {
		for (int i = from; i <= data.length - part.length; i++) {
			if (Arrays.equals(data, i, i + part.length, part, 0, part.length)) {
				return i;
			}
		}
		return -1;
	}

	/** The parameter, or "" when it was not sent. */
	public String p(String name) {
		String value = params.get(name);
		return value == null ? "" : value;
	}

	/** The parameter as a number, or def when it was not sent or is no number. */
	public int i(String name, int def) {
		try {
			return Integer.parseInt(p(name).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** The city of a per-city host (bj.service.example → bj). */
	public String hostCity() {
		return host.contains(".") ? host.substring(0, host.indexOf('.')) : "";
	}
}
