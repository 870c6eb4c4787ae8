// A stand-in for the app's book server: serves the app's book API (/api/book/*.php) and the
// cover images (/covers/*.png), computing every reply from the data in stubs/server/books.json.
package bookserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

public class BookServer {
	static final String COVER_ROOT = "http://books.example/covers/";

	private final JSONArray categories;
	private final JSONArray books;
	private final File coversDir;
	/** Server start time in epoch seconds; update dates are this minus each book's age. */
	private final long startSeconds = System.currentTimeMillis() / 1000;
	private HttpServer server;
	private ExecutorService executor;

	public BookServer() throws IOException {
		this(new File("stubs/server/books.json"));
	}

	public BookServer(File data) throws IOException {
		try (Reader in = new InputStreamReader(Files.newInputStream(data.toPath()), StandardCharsets.UTF_8)) {
			JSONObject root = (JSONObject) JSONValue.parseWithException(in);
			categories = (JSONArray) root.get("categories");
			books = (JSONArray) root.get("books");
		} catch (org.json.simple.parser.ParseException | ClassCastException e) {
			throw new IOException("Bad data file " + data + ": " + e, e);
		}
		coversDir = new File(data.getAbsoluteFile().getParentFile(), "covers");
	}

	public void start() throws IOException {
		start(80);
	}

	public void start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "book-server");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(executor);
		server.createContext("/", this::handle);
		server.start();
	}

	public void stop() {
		if (server != null) server.stop(0);
		if (executor != null) executor.shutdownNow();
		server = null;
		executor = null;
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
		new BookServer().start(port);
		System.out.println("Book server listening on http://127.0.0.1:" + port + "/");
		Thread.currentThread().join();
	}

	// ------------------------------------------------------------------ dispatch

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getRawPath();
			Map<String, String> q = query(ex.getRequestURI().getRawQuery());
			if (path.startsWith("/covers/")) {
				String file = path.substring("/covers/".length());
				File f = new File(coversDir, file);
				if (file.matches("[A-Za-z0-9_-]+\\.png") && f.isFile()) {
					send(ex, 200, "image/png", Files.readAllBytes(f.toPath()));
				} else {
					sendJson(ex, 404, error("not found"));
				}
				return;
			}
			Object reply = path.startsWith("/api/book/") ? api(path.substring("/api/book/".length()), q) : null;
			sendJson(ex, reply == null ? 404 : 200, reply == null ? error("not found") : reply);
		} catch (RuntimeException e) {
			sendJson(ex, 500, error(String.valueOf(e)));
		} finally {
			ex.close();
		}
	}

	private Object api(String name, Map<String, String> q) {
		Map<String, Object> out = new LinkedHashMap<>();
		switch (name) {
			case "getCategories.php": {
				List<Object> list = new ArrayList<>();
				for (Object c : categories) list.add(category((JSONObject) c));
				out.put("categories", list);
				return out;
			}
			case "getHomeBooks.php": {
				int n = num(q.get("bookNoPerCategory"), 6, 0);
				List<Object> list = new ArrayList<>();
				for (Object o : categories) {
					Map<String, Object> c = category((JSONObject) o);
					List<JSONObject> mine = byCategory(str((JSONObject) o, "id"));
					c.put("books", books(mine.subList(0, Math.min(n, mine.size()))));
					list.add(c);
				}
				out.put("home", list);
				return out;
			}
			case "getCategoryBooks.php":
				return bookPage(byCategory(q.get("categoryID")), q);
			case "getTopBooks.php": {
				List<JSONObject> all = allBooks();
				all.sort(Comparator.comparingLong((JSONObject b) -> -num(str(b, "viewed_count"), 0L)));
				return bookPage(all, q);
			}
			case "getNewBooks.php": {
				long since = num(q.get("lastUpdateTime"), 0L);
				List<JSONObject> hits = new ArrayList<>();
				for (JSONObject b : allBooks()) if (updated(b) >= since) hits.add(b);
				hits.sort(Comparator.comparingLong((JSONObject b) -> -updated(b)));
				return bookPage(hits, q);
			}
			case "getSearchBooks.php": {
				String key = q.getOrDefault("booksKey", "").toLowerCase(Locale.ROOT);
				List<JSONObject> hits = new ArrayList<>();
				for (JSONObject b : allBooks()) {
					if (str(b, "name").toLowerCase(Locale.ROOT).contains(key)
							|| str(b, "author").toLowerCase(Locale.ROOT).contains(key)) hits.add(b);
				}
				return bookPage(hits, q);
			}
			case "getBookContents.php": {
				JSONObject book = null;
				for (JSONObject b : allBooks()) if (str(b, "id").equals(q.get("bookID"))) book = b;
				List<?> chapters = book == null ? new JSONArray() : (JSONArray) book.get("chapters");
				List<Object> list = new ArrayList<>();
				for (Object o : page(chapters, q.get("pageNo"), q.get("chapterNoPerPage"), 20)) {
					JSONObject c = (JSONObject) o;
					Map<String, Object> m = new LinkedHashMap<>();
					m.put("id", str(c, "id"));
					m.put("story_title", str(book, "name"));
					m.put("cover_url", COVER_ROOT + str(categoryOf(book), "cover"));
					m.put("name", str(c, "name"));
					m.put("content", str(c, "content"));
					m.put("book_id", str(book, "id"));
					list.add(m);
				}
				out.put("chapters", list);
				out.put("numrow", String.valueOf(chapters.size()));
				return out;
			}
			default:
				return null;
		}
	}

	// ------------------------------------------------------------------ data helpers

	private Map<String, Object> bookPage(List<JSONObject> all, Map<String, String> q) {
		Map<String, Object> out = new LinkedHashMap<>();
		out.put("books", books(page(all, q.get("pageNo"), q.get("bookNoPerPage"), 30)));
		out.put("numrow", String.valueOf(all.size()));
		return out;
	}

	private static <T> List<T> page(List<T> all, String pageNo, String size, int defaultSize) {
		int p = num(pageNo, 1, 1), n = num(size, defaultSize, 1);
		long from = (long) (p - 1) * n;
		if (from >= all.size()) return new ArrayList<>();
		return all.subList((int) from, (int) Math.min(all.size(), from + n));
	}

	private List<Object> books(List<JSONObject> list) {
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
		List<Object> out = new ArrayList<>();
		for (JSONObject b : list) {
			String cover = COVER_ROOT + str(categoryOf(b), "cover");
			Map<String, Object> m = new LinkedHashMap<>();
			for (String k : new String[] {"id", "name", "cover_url", "introduction", "author", "thumb_url",
					"rated_score", "status", "viewed_count", "update_date", "create_date", "status_id"}) {
				m.put(k, str(b, k));
			}
			m.put("cover_url", cover);
			m.put("thumb_url", cover);
			m.put("update_date", fmt.format(new Date(updated(b) * 1000)));
			out.add(m);
		}
		return out;
	}

	private Map<String, Object> category(JSONObject c) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("id", str(c, "id"));
		m.put("name", str(c, "name"));
		m.put("description", str(c, "description"));
		m.put("thumb_url", COVER_ROOT + str(c, "cover"));
		return m;
	}

	private List<JSONObject> allBooks() {
		List<JSONObject> list = new ArrayList<>();
		for (Object o : books) list.add((JSONObject) o);
		return list;
	}

	private List<JSONObject> byCategory(String id) {
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject b : allBooks()) if (str(b, "category_id").equals(id)) list.add(b);
		return list;
	}

	private JSONObject categoryOf(JSONObject book) {
		for (Object c : categories) if (str((JSONObject) c, "id").equals(str(book, "category_id"))) return (JSONObject) c;
		return null;
	}

	/** Epoch seconds of the book's last update: server start time minus its stored age. */
	private long updated(JSONObject b) {
		return startSeconds - num(str(b, "updated_seconds_ago"), 0L);
	}

	private static String str(JSONObject o, String key) {
		Object v = o == null ? null : o.get(key);
		return v == null ? "" : v.toString();
	}

	private static int num(String s, int dflt, int min) {
		long v = num(s, dflt);
		return v < min || v > Integer.MAX_VALUE ? dflt : (int) v;
	}

	private static long num(String s, long dflt) {
		try {
			return Long.parseLong(s.trim());
		} catch (RuntimeException e) {
			return dflt;
		}
	}

	// ------------------------------------------------------------------ HTTP helpers

	/** Splits a raw query into UTF-8-decoded values; '+' stays literal because the app encodes spaces as %20. */
	private static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<>();
		if (raw == null) return q;
		// Raw non-ASCII bytes reach us one char per byte; put them back together as UTF-8.
		if (raw.chars().allMatch(c -> c < 256)) {
			raw = new String(raw.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
		}
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
			q.putIfAbsent(decode(k), decode(v));
		}
		return q;
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	private static Map<String, Object> error(String message) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("error", message);
		return m;
	}

	private static void sendJson(HttpExchange ex, int code, Object body) throws IOException {
		send(ex, code, "application/json; charset=utf-8", JSONValue.toJSONString(body).getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}
}
