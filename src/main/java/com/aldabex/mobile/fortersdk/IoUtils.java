/*
 * Helpers for reading an input stream as UTF-8 text.
 */
package com.aldabex.mobile.fortersdk;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

/**
 * Utils for IO operations.
 *
 */
public class IoUtils {

	public static BufferedReader openUtf8Reader(InputStream stream) {
		return new BufferedReader(new InputStreamReader(stream, Charset.forName("UTF-8")));
	}
	
	/**
	 * Reads to the end of the stream and joins lines without separators, so "a\nb" becomes "ab".
	 * The reader is left open for the caller to close.
	 */
	public static String readFully(BufferedReader reader) throws IOException {
		StringBuilder builder = new StringBuilder();
		String line = null;
		while ((line = reader.readLine()) != null) {
			builder.append(line);
		}
		
		return builder.toString();
	}
	
	
}
