/* Stand-in for the app's server: one request's parameters. */
package server;

import java.net.URLDecoder;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/** The parameters of a request: its body, URL-encoded "k=v&k2=v2" text, as both of the client's HTTP clients send it. */
public class Request {
	private final Map<String, String> values = new HashMap<String, String>();

	Request(String body) throws Exception {
		values.putAll(params(body));
	}

	/** The pairs of URL-encoded "k=v&k2=v2" text (a body or a query string), none for null. */
	static Map<String, String> params(String text) throws Exception {
		Map<String, String> map = new HashMap<String, String>();
		if (text != null)
			for (String pair : text.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0)
					map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		return map;
	}

	/** Whether a value was sent: the client sends a missing one as "null" (or empty). */
	static boolean given(String value) {
		return value != null && !value.isEmpty() && !value.equals("null");
	}

	/** The value of a parameter, null when it was not sent. */
	public String get(String name) {
		return values.get(name);
	}

	public long id(String name) {
		String value = get(name);
		return given(value) ? Long.parseLong(value.trim()) : 0;
	}

	/** A base64 image parameter, null for none. */
	public byte[] image(String name) {
		String value = get(name);
		return value == null || value.isEmpty() ? null : Base64.getMimeDecoder().decode(value);
	}
}
