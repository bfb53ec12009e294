/* Stand-in for the app's server: one request's parameters. */
package server;

import com.sun.net.httpserver.HttpExchange;

import java.net.URLDecoder;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/**
 * The parameters of a request. A body sent by the client's HttpConnect is "k=v&k2=v2" text, URL-encoded as UTF-8
 * with no charset in its Content-Type; each value runs from its name to the nearest following known name; a body that
 * the Apache client sends (Content-Type with charset) is URL-encoded too.
 */
public class Request {
	private final Map<String, String> values = new HashMap<String, String>();

	Request(HttpExchange exchange, String body, String[] names) throws Exception {
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.toLowerCase().contains("charset")) {
			values.putAll(params(body));
			return;
		}
		for (String name : names) {
			int at = body.startsWith(name + "=") ? 0 : body.indexOf("&" + name + "=") + 1;
			if (at == 0 && !body.startsWith(name + "="))
				continue;
			int start = at + name.length() + 1, end = body.length();
			for (String other : names) {
				int next = body.indexOf("&" + other + "=", start);
				if (next >= 0 && next < end)
					end = next;
			}
			values.put(name, URLDecoder.decode(body.substring(start, end), "UTF-8"));
		}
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
