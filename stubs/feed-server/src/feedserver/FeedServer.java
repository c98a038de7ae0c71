// Stand-in for the real feed host, which can't be had here: a small HTTP server on 127.0.0.1 that
// serves the files of one folder (feeds and images) by URL path, and nothing else.
package feedserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Answers GET /a/b.xml with the file a/b.xml under the root folder, and 404 when there is none.
 * One server per port lives in the JVM: starting again on the same port switches its folder.
 */
public class FeedServer {

	private static FeedServer instance;

	private final HttpServer server;
	private final int port;
	private volatile File root;

	private FeedServer(File root, int port) throws IOException {
		this.root = root;
		this.port = port;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::serve);
		server.start();
	}

	public static synchronized FeedServer start(File root, int port) {
		if (instance != null && instance.port == port) {
			instance.root = root;
			return instance;
		}
		try {
			instance = new FeedServer(root, port);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return instance;
	}

	public void stop() {
		synchronized (FeedServer.class) {
			server.stop(0);
			if (instance == this)
				instance = null;
		}
	}

	private void serve(HttpExchange exchange) throws IOException {
		File base = root;
		File file = new File(base, exchange.getRequestURI().getPath());
		byte[] body;
		int status;
		if (file.isFile() && file.getCanonicalPath().startsWith(base.getCanonicalPath() + File.separator)) {
			body = Files.readAllBytes(file.toPath());
			status = 200;
			exchange.getResponseHeaders().set("Content-Type", contentType(file.getName()));
		} else {
			body = "404 Not Found".getBytes(StandardCharsets.UTF_8);
			status = 404;
			exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		}
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static String contentType(String name) {
		String lower = name.toLowerCase();
		if (lower.endsWith(".xml"))
			return "text/xml; charset=UTF-8";
		if (lower.endsWith(".png"))
			return "image/png";
		if (lower.endsWith(".jpg") || lower.endsWith(".jpeg"))
			return "image/jpeg";
		if (lower.endsWith(".gif"))
			return "image/gif";
		if (lower.endsWith(".json"))
			return "application/json; charset=UTF-8";
		if (lower.endsWith(".txt"))
			return "text/plain; charset=UTF-8";
		return "application/octet-stream";
	}

	/**
	 * Arguments: the folder to serve, and optionally the port (8089 when absent).
	 */
	public static void main(String[] args) {
		File folder = new File(args[0]);
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 8089;
		start(folder, port);
		System.out.println("Serving " + folder.getAbsolutePath() + " on http://127.0.0.1:" + port + "/");
	}

}
