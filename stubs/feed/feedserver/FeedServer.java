// Stand-in for the comic content server: serves the sample feed files in stubs/feed/files over
// HTTP on 127.0.0.1 and a free port. In the XML files "${base}" reads as this server's own
// address, so the links inside them point back at it. A missing file answers 404.
package feedserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FeedServer {
	private final HttpServer server;
	private final String base;

	public FeedServer(final File folder) throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		server.createContext("/", exchange -> {
			File file = new File(folder, exchange.getRequestURI().getPath());
			byte[] body;
			if (!file.isFile()) {
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
				return;
			}
			body = Files.readAllBytes(file.toPath());
			if (file.getName().endsWith(".xml")) {
				body = new String(body, StandardCharsets.UTF_8).replace("${base}", base)
						.getBytes(StandardCharsets.UTF_8);
			}
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
	}

	/** The sample feed of this checkout, stubs/feed/files. */
	public static FeedServer sample() throws Exception {
		return new FeedServer(new File("stubs/feed/files"));
	}

	/** The full link of a file in the served folder. */
	public String url(String path) {
		return base + "/" + path;
	}

	public void stop() {
		server.stop(0);
	}
}
