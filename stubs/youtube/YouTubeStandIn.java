// Stand-in for the YouTube Data API v3 search list, for runs and tests here; not the real service.
// Start it from the project's folder: java stubs/youtube/YouTubeStandIn.java PORT KEY...
// It listens on 127.0.0.1:PORT, accepts only the KEYs given, and answers from catalogue.tsv beside it.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import javax.imageio.ImageIO;

public class YouTubeStandIn {
	public static void main(String[] args) throws IOException {
		int port = Integer.parseInt(args[0]);
		List<String> keys = Arrays.asList(args).subList(1, args.length);
		List<String> catalogue = Files.readAllLines(Paths.get("stubs", "youtube", "catalogue.tsv"), StandardCharsets.UTF_8);
		String root = "http://127.0.0.1:" + port;

		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/search", exchange -> {
			log(exchange);
			Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
			if (!keys.contains(query.get("key"))) {
				send(exchange, 403, "application/json",
						"{\"error\":{\"code\":403,\"message\":\"The request cannot be completed: bad key or quota exceeded.\"}}");
				return;
			}
			String[] words = query.getOrDefault("q", "").toLowerCase(Locale.ROOT).trim().split("\\s+");
			StringBuilder items = new StringBuilder();
			for (String line : catalogue) {
				String[] video = line.split("\t");
				// Keeps a row only when its title holds every word of q, in any order; the YouTube
				// search ranks results by relevance and does not require this.
				if (!Arrays.stream(words).allMatch(video[1].toLowerCase(Locale.ROOT)::contains)) {
					continue;
				}
				items.append(items.length() == 0 ? "" : ",")
						.append("{\"id\":{\"videoId\":")
						.append(json(video[0])).append("},\"snippet\":{\"title\":").append(json(video[1]))
						.append(",\"thumbnails\":{\"default\":{\"url\":").append(json(root + "/thumbnail/" + video[0]))
						.append("}}}}");
			}
			// Every match goes into one response with no kind, pageInfo or nextPageToken; YouTube
			// returns at most five items by default and pages the rest.
			send(exchange, 200, "application/json", "{\"items\":[" + items + "]}");
		});
		server.createContext("/thumbnail/", exchange -> {
			log(exchange);
			// One solid colour a video, taken from its id.
			BufferedImage image = new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB);
			String id = exchange.getRequestURI().getPath().substring("/thumbnail/".length());
			Color colour = Color.getHSBColor((id.hashCode() & 0xff) / 255f, 0.6f, 0.8f);
			Graphics graphics = image.getGraphics();
			graphics.setColor(colour);
			graphics.fillRect(0, 0, 120, 90);
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(image, "png", png);
			send(exchange, 200, "image/png", png.toByteArray());
		});
		server.start();
		System.out.println("YouTube stand-in listening on " + root);
	}

	private static void log(HttpExchange exchange) {
		System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI());
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> values = new HashMap<>();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				values.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return values;
	}

	private static String json(String text) {
		return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
		send(exchange, status, type, body.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
