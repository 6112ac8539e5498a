package com.lib.io;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Reads a whole stream as UTF-8 text. The stream is left open for the caller to close.
 */
public class IOTools {

	public static String readInputstreamToString(InputStream is) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = is.read(buffer)) != -1) {
			baos.write(buffer, 0, len);
		}
		return new String(baos.toByteArray(), "UTF-8");
	}

	/**
	 * Reads line by line, for replies of several lines; line ends become "\n".
	 */
	public static String MultiReadInputstreamToString(InputStream is) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
		StringBuilder sb = new StringBuilder();
		String line;
		boolean first = true;
		while ((line = reader.readLine()) != null) {
			if (!first) {
				sb.append("\n");
			}
			sb.append(line);
			first = false;
		}
		return sb.toString();
	}
}
