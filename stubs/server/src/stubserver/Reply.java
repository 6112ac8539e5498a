/*
 * Part of the stand-in for the maker's HTTP servers (see ReplacementServer): the status, type and
 * bytes a handler answers with, in the shapes the app's parsers read.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public final class Reply {
	final int status;
	final String type;
	final byte[] body;

	Reply(int status, String type, byte[] body) {
		this.status = status;
		this.type = type;
		this.body = body;
	}

	public static Reply json(Object value) {
		return json(200, value);
	}

	public static Reply json(int status, Object value) {
		String text = value instanceof String ? (String) value : new Gson().toJson(value);
		return new Reply(status, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
	}

	public static Reply xml(String xml) {
		return new Reply(200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
	}

	public static Reply text(String text) {
		return text(200, text);
	}

	public static Reply text(int status, String text) {
		return new Reply(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
	}

	public static Reply bytes(String type, byte[] body) {
		return new Reply(200, type, body);
	}

	/** 200 with no body: what the REST calls answer when a change went through. */
	public static Reply empty() {
		return new Reply(200, "", new byte[0]);
	}

	/** The error shape the app reads (ErrorEntity, com.lib ErrorInfo): {"error":{code,message,detail}}. */
	public static Reply error(int status, Object code, String message, String detail) {
		JsonObject error = new JsonObject();
		if (code instanceof Number) {
			error.addProperty("code", (Number) code);
		} else {
			error.addProperty("code", String.valueOf(code));
		}
		error.addProperty("message", message);
		error.addProperty("detail", detail);
		JsonObject root = new JsonObject();
		root.add("error", error);
		return json(status, root);
	}

	/** A file of stubs/server/www at the path, or 404. */
	static Reply file(String path) throws IOException {
		Path www = ReplacementServer.dir().resolve("www").normalize();
		Path file = www.resolve(path.replaceFirst("^/+", "")).normalize();
		if (!file.startsWith(www) || !Files.isRegularFile(file)) {
			return new Reply(404, "", new byte[0]);
		}
		String name = file.getFileName().toString();
		String type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg"
				: name.endsWith(".xml") ? "text/xml; charset=utf-8" : name.endsWith(".apk") ? "application/vnd.android.package-archive"
				: "text/html; charset=utf-8";
		return bytes(type, Files.readAllBytes(file));
	}
}
