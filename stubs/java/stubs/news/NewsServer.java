package stubs.news;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the broker hub's news feed (the address HubCallback.newsUrl names). Serves, on
 * loopback, GET ?b=&lt;broker code&gt;&amp;u=&lt;user id&gt; with the news categories of that
 * broker as {@code <News><Category code en tc sc th/><Headline code time>text</Headline></News>}
 * (each category followed by its headlines), read from /news_categories.txt. A request without
 * a broker code or user id gets 400.
 */
public final class NewsServer
{
	private final HttpServer server;
	private final List<String[]> categories = new ArrayList<String[]>();
	private final List<String[]> headlines = new ArrayList<String[]>();

	public NewsServer(int port) throws IOException
	{
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				NewsServer.class.getResourceAsStream("/news_categories.txt"), StandardCharsets.UTF_8)))
		{
			for (String line; (line = in.readLine()) != null;)
			{
				if (line.startsWith("headline|"))
					headlines.add(line.split("\\|"));
				else if (!line.startsWith("#") && line.trim().length() > 0)
					categories.add(line.split("\\|"));
			}
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::answer);
		server.start();
	}

	public int getPort()
	{
		return server.getAddress().getPort();
	}

	public void stop()
	{
		server.stop(0);
	}

	private void answer(HttpExchange exchange) throws IOException
	{
		Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
		String broker = query.get("b");
		int status = 200;
		StringBuilder body = new StringBuilder();

		if (broker == null || broker.isEmpty() || query.get("u") == null || query.get("u").isEmpty())
		{
			status = 400;
			body.append("<Error>b and u are required</Error>");
		}
		else
		{
			body.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?><News>");
			for (String[] c : categories)
			{
				if (c[0].equals("*") || c[0].equals(broker))
				{
					body.append("<Category code=\"").append(escape(c[1])).append("\" en=\"").append(escape(c[2]))
							.append("\" tc=\"").append(escape(c[3])).append("\" sc=\"").append(escape(c[4]))
							.append("\" th=\"").append(escape(c[5])).append("\"/>");
					for (String[] h : headlines)
					{
						if (h[1].equals(c[1]))
							body.append("<Headline code=\"").append(escape(h[1])).append("\" time=\"").append(escape(h[2]))
									.append("\">").append(escape(h[3])).append("</Headline>");
					}
				}
			}
			body.append("</News>");
		}

		byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody())
		{
			out.write(bytes);
		}
	}

	private static Map<String, String> parseQuery(String raw)
	{
		Map<String, String> query = new HashMap<String, String>();
		if (raw != null)
		{
			for (String pair : raw.split("&"))
			{
				int eq = pair.indexOf('=');
				if (eq > 0)
					query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return query;
	}

	private static String escape(String text)
	{
		return text.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
	}

	public static void main(String[] args) throws IOException
	{
		NewsServer server = new NewsServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("news stand-in on 127.0.0.1:" + server.getPort());
	}
}
