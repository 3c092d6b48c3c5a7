package stubs.time;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stand-in for the vendor's time service (the URL in TimeSyncTask.url). Answers every GET, on
 * loopback, with its clock and the caller's address:
 * {@code <Time><DateTime>yyyy-MM-dd HH:mm:ss</DateTime><TimeMillis>..</TimeMillis><IP>..</IP></Time>}.
 */
public final class TimeServer {
	private final HttpServer server;

	public TimeServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::answer);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		TimeServer time = new TimeServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("time stand-in on http://127.0.0.1:" + time.getPort() + "/");
	}

	private void answer(HttpExchange exchange) throws IOException {
		long now = System.currentTimeMillis();
		// Only loopback clients can connect, so IP always holds a loopback address, unlike the
		// vendor's service, which is reached over the network and sees the caller's network
		// address.
		byte[] body = ("<Time><DateTime>" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now))
				+ "</DateTime><TimeMillis>" + now + "</TimeMillis><IP>"
				+ exchange.getRemoteAddress().getAddress().getHostAddress() + "</IP></Time>").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
