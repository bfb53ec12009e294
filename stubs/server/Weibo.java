/* Stand-in for the Sina and Tencent weibo sign-in services, which cannot be had: grants tokens to whoever asks. */
package server;

import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * OAuth 1.0a-style sign-in of each weibo ("sina", "qq") under /weibo/NAME/: request_token (param oauth_callback)
 * grants a request token; authorize (oauth_token) shows a form asking for the weibo account, and with a non-empty
 * "account" redirects to the callback with oauth_token and oauth_verifier; access_token (oauth_token, oauth_verifier)
 * grants the access token of that account, the same one at every sign-in of the account. Parameters come from the
 * query string or a form body; replies are "k=v&k2=v2" text. No consumer key or signature is asked for.
 */
class Weibo {
	/** Request tokens not yet exchanged. */
	private final Map<String, Grant> grants = new HashMap<String, Grant>();
	/** Access token and secret of each weibo account, by "weibo/account". */
	private final Map<String, String[]> access = new HashMap<String, String[]>();

	private static class Grant {
		String weibo, secret, callback, account, verifier;
	}

	synchronized void serve(HttpExchange exchange, String path) throws Exception {
		String[] parts = path.split("/");
		String weibo = parts.length > 2 ? parts[2] : "", step = parts.length > 3 ? parts[3] : "";
		Map<String, String> params = Request.params(exchange.getRequestURI().getRawQuery());
		params.putAll(Request.params(Server.body(exchange)));
		Grant grant = grants.get(params.get("oauth_token"));
		if (step.equals("request_token")) {
			grant = new Grant();
			grant.weibo = weibo;
			grant.secret = newToken();
			grant.callback = params.get("oauth_callback");
			String token = newToken();
			grants.put(token, grant);
			text(exchange, "oauth_token=" + token + "&oauth_token_secret=" + grant.secret + "&oauth_callback_confirmed=true");
		} else if (grant == null || !grant.weibo.equals(weibo)) {
			text(exchange, "oauth_problem=token_rejected");
		} else if (step.equals("authorize")) {
			String account = params.get("account");
			if (account == null || account.isEmpty()) {
				byte[] page = ("<html><body><form action=\"" + path + "\" method=\"get\">"
						+ "<input type=\"hidden\" name=\"oauth_token\" value=\"" + params.get("oauth_token") + "\"/>"
						+ "帐号 <input name=\"account\"/> <input type=\"submit\" value=\"授权\"/></form></body></html>")
						.getBytes(StandardCharsets.UTF_8);
				Server.send(exchange, "text/html; charset=UTF-8", page);
			} else {
				grant.account = account;
				grant.verifier = newToken();
				String back = grant.callback + (grant.callback.contains("?") ? "&" : "?") + "oauth_token="
						+ params.get("oauth_token") + "&oauth_verifier=" + grant.verifier;
				exchange.getResponseHeaders().set("Location", back);
				exchange.sendResponseHeaders(302, -1);
				exchange.close();
			}
		} else if (step.equals("access_token")) {
			if (grant.verifier == null || !grant.verifier.equals(params.get("oauth_verifier"))) {
				text(exchange, "oauth_problem=verifier_invalid");
				return;
			}
			grants.remove(params.get("oauth_token"));
			String[] token = access.get(weibo + "/" + grant.account);
			if (token == null)
				access.put(weibo + "/" + grant.account, token = new String[] { newToken(), newToken() });
			text(exchange, "oauth_token=" + token[0] + "&oauth_token_secret=" + token[1] + "&user_id=" + grant.account);
		} else {
			text(exchange, "oauth_problem=unknown_step");
		}
	}

	private static String newToken() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	private static void text(HttpExchange exchange, String text) throws Exception {
		Server.send(exchange, "text/plain; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
	}
}
