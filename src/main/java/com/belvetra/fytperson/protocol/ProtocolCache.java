/*
 * Reads and writes whole text files that hold the protocols' local copies of server replies. read
 * throws when there is nothing to read, so callers can fall back to downloading, while write
 * reports failures only by printing them and never throws.
 */
package com.belvetra.fytperson.protocol;

import com.lib.io.IOTools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * 协议把服务器的回答原样存到本地文件，下次先从文件读出。
 */
class ProtocolCache {
	/**
	 * 路径为空或文件不存在时抛出 FileNotFoundException。
	 */
	static String read(String path) throws Exception {
		if (path == null || path.length() == 0 || !new File(path).isFile()) {
			throw new FileNotFoundException(path);
		}
		FileInputStream input = new FileInputStream(path);
		try {
			return IOTools.readInputstreamToString(input);
		} finally {
			input.close();
		}
	}

	/**
	 * 路径为空时不存；存不下时只记录。
	 */
	static void write(String path, String text) {
		if (path == null || path.length() == 0 || text == null) {
			return;
		}
		try {
			File file = new File(path);
			if (file.getParentFile() != null) {
				// Missing parent directories are created, so a path inside a folder that does not
				// exist yet can still be written.
				file.getParentFile().mkdirs();
			}
			FileOutputStream output = new FileOutputStream(file);
			try {
				// Text is stored as UTF-8 bytes.
				output.write(text.getBytes("UTF-8"));
			} finally {
				output.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
