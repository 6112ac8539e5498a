/*
 * Part of the stand-in for the maker's HTTP servers (see ReplacementServer): the seed data of
 * stubs/server/data/*.json (each file an object of named tables, arrays of records, beside an
 * "about" text) in memory.
 * Handlers read and change it; reset() and each start load the seed again.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

public final class Data {
	private static final Map<String, JsonArray> tables = new ConcurrentHashMap<>();

	private Data() {
	}

	static synchronized void load() {
		tables.clear();
		try (DirectoryStream<Path> files = Files.newDirectoryStream(ReplacementServer.dir().resolve("data"), "*.json")) {
			for (Path file : files) {
				JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
				for (String name : root.keySet()) {
					if (root.get(name).isJsonArray()) {
						table(name).addAll(root.getAsJsonArray(name));
					}
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** The records of a table (an empty table is made on first use). */
	public static JsonArray table(String name) {
		return tables.computeIfAbsent(name, n -> new JsonArray());
	}

	/** The records of the table that match, in the table's order. */
	public static List<JsonObject> where(String name, Predicate<JsonObject> test) {
		List<JsonObject> found = new ArrayList<>();
		for (JsonElement each : table(name)) {
			if (test.test(each.getAsJsonObject())) {
				found.add(each.getAsJsonObject());
			}
		}
		return found;
	}

	/** The first record whose field has the value, or null. */
	public static JsonObject find(String name, String field, String value) {
		List<JsonObject> found = where(name, r -> value != null && value.equals(s(r, field)));
		return found.isEmpty() ? null : found.get(0);
	}

	public static void add(String name, JsonObject record) {
		table(name).add(record);
	}

	public static void remove(String name, JsonObject record) {
		table(name).remove(record);
	}

	/** A new id for a table: one more than the largest numeric id in the field. */
	public static synchronized String nextId(String name, String field) {
		long max = 0;
		for (JsonObject each : where(name, r -> true)) {
			try {
				max = Math.max(max, Long.parseLong(s(each, field)));
			} catch (NumberFormatException e) {
				// ids that are no numbers don't count
			}
		}
		return String.valueOf(max + 1);
	}

	/** Page page (from 1) of size records; a page past the end is empty. */
	public static <T> List<T> page(List<T> all, int page, int size) {
		int from = Math.max(0, (Math.max(page, 1) - 1) * size);
		return size <= 0 ? all : all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()));
	}

	/** A field as text ("" when absent or null). */
	public static String s(JsonObject record, String field) {
		JsonElement value = record == null ? null : record.get(field);
		return value == null || value.isJsonNull() ? "" : value.isJsonPrimitive() ? value.getAsString() : value.toString();
	}

	/** A field as a number (0 when absent or no number). */
	public static double d(JsonObject record, String field) {
		try {
			return Double.parseDouble(s(record, field));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** The name of a district by its id. */
	public static String district(String id) {
		return s(find("districts", "id", id), "name");
	}

	/** Metres between two points (lat, lng), near enough for a city. */
	public static double metres(double lat1, double lng1, double lat2, double lng2) {
		double x = Math.toRadians(lng2 - lng1) * Math.cos(Math.toRadians((lat1 + lat2) / 2)), y = Math.toRadians(lat2 - lat1);
		return Math.sqrt(x * x + y * y) * 6371000;
	}

	/** Text safe inside an XML element. */
	public static String x(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
