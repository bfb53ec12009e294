/* Stand-in for the app's server, which cannot be had: a small HTTP server on 127.0.0.1 that keeps real state. */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Answers the paths under /ixvavio_mobile as the client sends them (runs of '/' count as one), each from the
 * state in {@link Store}; serves the images it hands out under /img/ and /upload/. Every answer is HTTP 200.
 * The paths of each part of the app are registered by UserPaths, TicketPaths, FavoritePaths, BlogPaths,
 * MessagePaths, PeoplePaths, ShopPaths and ThirdPaths; the weibo sign-in stand-in is {@link Weibo}, under /weibo/.
 */
public class Server {
	public static final String ROOT = "/ixvavio_mobile";

	/** Answers one request: a JSONObject, a JSONArray or a String, sent as compact JSON text. */
	public interface Handler {
		Object answer(Request request) throws Exception;
	}

	public final Store store;
	private final HttpServer http;
	private final Map<String, Handler> handlers = new HashMap<String, Handler>();
	private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	private final Weibo weibo;

	private Server(File data) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		store = new Store(data);
		weibo = new Weibo();
		UserPaths.register(this);
		TicketPaths.register(this);
		FavoritePaths.register(this);
		BlogPaths.register(this);
		MessagePaths.register(this);
		PeoplePaths.register(this);
		ShopPaths.register(this);
		ThirdPaths.register(this);
		http.createContext("/", exchange -> {
			try {
				serve(exchange);
			} catch (Exception e) {
				e.printStackTrace();
				send(exchange, "text/plain", "{\"mark\":-1}".getBytes(StandardCharsets.UTF_8));
			}
		});
		http.start();
	}

	/** Starts a server on a free port of 127.0.0.1 with the data under stubs/server/data. */
	public static Server start() throws IOException {
		return new Server(new File(System.getProperty("ixvavio.stubs", "stubs"), "server/data"));
	}

	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** Registers a path under /ixvavio_mobile (e.g. "/user/login"). */
	public void on(String path, Handler handler) {
		handlers.put(ROOT + path, handler);
	}

	/**
	 * The absolute URL of an image path that the state keeps (e.g. /img/photo.png, a placeholder image under
	 * stubs/server/img/, or an uploaded one); an empty path stays empty.
	 */
	public String link(String path) {
		return path == null || path.isEmpty() ? "" : url() + path;
	}

	/** Keeps an uploaded image and returns the path of its medium size; the original is the same path with src for mid. */
	public String upload(byte[] image) {
		String name = "/upload/mid/" + (uploads.size() / 2 + 1) + ".jpg";
		uploads.put(name, image);
		uploads.put(name.replace("mid", "src"), image);
		return name;
	}

	private void serve(HttpExchange exchange) throws Exception {
		String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
		if (path.startsWith("/weibo/")) {
			weibo.serve(exchange, path);
		} else if (uploads.containsKey(path)) {
			send(exchange, "image/jpeg", uploads.get(path));
		} else if (path.startsWith("/img/")) {
			File file = new File(store.data.getParentFile(), path.substring(1));
			send(exchange, "image/png", Files.readAllBytes(file.toPath()));
		} else if (path.startsWith("/download/")) {
			send(exchange, "application/vnd.android.package-archive", store.download(path.substring(10)));
		} else {
			Handler handler = handlers.get(path);
			Object answer = handler == null ? new JSONObject().put("mark", -1)
					: handler.answer(new Request(body(exchange)));
			send(exchange, "text/plain; charset=UTF-8", answer.toString().getBytes(StandardCharsets.UTF_8));
		}
	}

	static String body(HttpExchange exchange) throws IOException {
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;)
			out.write(buffer, 0, n);
		return out.toString("UTF-8");
	}

	static void send(HttpExchange exchange, String type, byte[] bytes) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	/** A list reply with the trailing count record that the client reads: one page of rows, then {"count":N}. */
	public static JSONArray page(JSONArray rows, String page, int size) throws Exception {
		int p = !Request.given(page) ? 0 : Integer.parseInt(page);
		JSONArray answer = new JSONArray();
		int from = p <= 0 ? 0 : (p - 1) * size, to = p <= 0 ? rows.length() : Math.min(rows.length(), from + size);
		for (int i = from; i < to; i++)
			answer.put(rows.get(i));
		return answer.put(new JSONObject().put("count", rows.length()));
	}
}
