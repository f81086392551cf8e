// Stand-in for the update server and the ad config server, which can't be had: serves the files
// of a folder over HTTP on a loopback port; a path ending in '/' serves the folder's index file.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class FolderServer implements HttpHandler {
	final File root;
	final String index;
	final HttpServer server;

	public FolderServer(File root, String index) throws IOException {
		this.root = root;
		this.index = index;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this);
		server.start();
	}

	// scheme://host:port of the server
	public String address() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		File file = new File(root, path.endsWith("/") ? path + index : path);
		if (file.isFile()) {
			byte[] body = Files.readAllBytes(file.toPath());
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		} else {
			exchange.sendResponseHeaders(404, -1);
		}
		exchange.close();
	}
}
