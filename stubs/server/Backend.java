/*
 * In this server all state sits in static fields that handle reaches only under its lock, songs
 * are sorted once by their sixth column, newest first, and list answers wrap records in Response
 * and Data.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's backend (the .ashx handlers under Data.UrlHeader) and for the Graph API's
 * /me: a small working server in plain JDK on port 80 of this machine, which stubs/hosts points the
 * app's host names at. It keeps registered names, wishes and their photos in memory, reads the songs
 * from songs.tsv beside it, and lists both newest first, a page at a time.
 * Run it from the project's root: java stubs/server/Backend.java
 */
public class Backend {
	public static final Map<String, String> names = new HashMap<>();
	/** Wishes as JSON objects, newest first. */
	public static final List<String> wishes = new ArrayList<>();
	static final List<byte[]> photos = new ArrayList<>();
	static final List<String> songs = new ArrayList<>();
	private static HttpServer server;

	public static void main(String[] args) throws IOException {
		start();
	}

	public static synchronized void start() throws IOException {
		if (server != null) return;
		List<String[]> rows = new ArrayList<>();
		for (String line : Files.readAllLines(Paths.get("stubs/server/songs.tsv"))) rows.add(line.split("\t"));
		rows.sort((a, b) -> Long.compare(Long.parseLong(b[5]), Long.parseLong(a[5])));
		for (String[] f : rows) {
			songs.add(json("ID", f[0], "Title", f[1], "Description", f[2], "Pubdate", f[3], "YoutubeLink", f[4],
					"Image", "http://i1.ytimg.com/vi/" + f[4] + "/hqdefault.jpg", "Timestamp", f[5]));
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", Backend::handle);
		server.start();
	}

	static synchronized void handle(HttpExchange ex) throws IOException {
		Map<String, String> p = params(ex);
		String path = ex.getRequestURI().getPath(), ok = "{\"Response\":{\"Status\":\"OK\"}}";
		switch (path) {
		case "/RegisterHandler.ashx":
			names.put(p.get("SocialID"), p.get("UserName"));
			answer(ex, 200, ok);
			break;
		case "/WallHandler.ashx":
			String photo = "";
			if (p.containsKey("Photo")) {
				photos.add(p.get("Photo").getBytes(StandardCharsets.ISO_8859_1));
				photo = "http://" + ex.getRequestHeaders().getFirst("Host") + "/photo/" + (photos.size() - 1);
			}
			wishes.add(0, json("SocialID", p.get("SocialID"), "UserName", names.getOrDefault(p.get("SocialID"), ""),
					"Message", p.get("Message"), "Timestamp", "" + System.currentTimeMillis() / 1000, "Pheto", photo));
			answer(ex, 200, ok);
			break;
		case "/GetWallHandler.ashx":
			answer(ex, 200, page(wishes, p));
			break;
		case "/VideoWallHandler.ashx":
			answer(ex, 200, page(songs, p));
			break;
		case "/me":
			String name = p.get("access_token");
			if (name == null) answer(ex, 400, "{\"error\":\"no access_token\"}");
			else answer(ex, 200, json("id", Long.toString(name.hashCode() & 0xffffffffL), "name", name));
			break;
		default:
			int n = path.startsWith("/photo/") ? Integer.parseInt(path.substring(7)) : -1;
			if (n >= 0 && n < photos.size()) {
				ex.getResponseHeaders().set("Content-Type", "image/png");
				send(ex, 200, photos.get(n));
			} else send(ex, 404, new byte[0]);
		}
	}

	static String page(List<String> records, Map<String, String> p) {
		int size = Integer.parseInt(p.getOrDefault("pagesize", "20"));
		// Page 2 of 20 over 21 wishes starts at 20 and holds one; pages past the end are empty.
		int from = Math.min(records.size(), (Integer.parseInt(p.getOrDefault("pageindex", "1")) - 1) * size);
		return "{\"Response\":{\"Data\":[" + String.join(",", records.subList(from, Math.min(records.size(), from + size))) + "]}}";
	}

	/** The query and the form or multipart body; every value as ISO-8859-1 text of its bytes but form values. */
	static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<>();
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		if (type.startsWith("multipart/form-data")) {
			String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
			for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
				int head = part.indexOf("\r\n\r\n"), name = part.indexOf("name=\"");
				if (head < 0 || name < 0) continue;
				String key = part.substring(name + 6, part.indexOf('"', name + 6));
				String value = part.substring(head + 4, part.length() - 2);
				p.put(key, key.equals("Photo") ? value : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
			body = "";
		}
		String query = ex.getRequestURI().getRawQuery();
		for (String pair : ((query == null ? "" : query) + "&" + body).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) p.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return p;
	}

	static String json(String... keysAndValues) {
		StringBuilder b = new StringBuilder("{");
		for (int i = 0; i < keysAndValues.length; i += 2) {
			b.append(i == 0 ? "" : ",").append(quote(keysAndValues[i])).append(':').append(quote(keysAndValues[i + 1]));
		}
		return b.append('}').toString();
	}

	static String quote(String s) {
		StringBuilder b = new StringBuilder("\"");
		for (char c : String.valueOf(s).toCharArray()) {
			if (c == '"' || c == '\\') b.append('\\').append(c);
			else if (c < ' ') b.append(String.format("\\u%04x", (int) c));
			else b.append(c);
		}
		return b.append('"').toString();
	}

	static void answer(HttpExchange ex, int code, String json) throws IOException {
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		send(ex, code, json.getBytes(StandardCharsets.UTF_8));
	}

	static void send(HttpExchange ex, int code, byte[] body) throws IOException {
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
