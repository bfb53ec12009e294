/*
 * Reads a whole UTF-8 stream into one string, line by line.
 */
package ixvavio.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class HttpClientUtil {

	/**
	 * 读出服务器返回的全部文字（UTF-8），每行后加换行
	 */
	public static String convertStreamToString(InputStream is) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
		StringBuilder sb = new StringBuilder();
		String line;
		try {
			// Every line, the last included, gets "\n", so a body without a final newline gains
			// one.
			while ((line = reader.readLine()) != null) {
				sb.append(line).append("\n");
			}
		} finally {
			// The stream is closed even when reading throws.
			is.close();
		}
		return sb.toString();
	}
}
