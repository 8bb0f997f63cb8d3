// Stand-in for the forum server that the app talks to: serves one forum, read from JSON such as
// forum.json beside this file, over HTTP on a free loopback port.
package forumserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

public final class ForumServer
{
	public static final String DATA = "stubs/server/forumserver/forum.json";
	private final HttpServer server;

	public ForumServer(final String json) throws IOException
	{
		final JsonObject data = JsonParser.parseString(json).getAsJsonObject();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		// The forum's flags.
		server.createContext("/forum", exchange -> send(exchange, 200, data.get("forum")));
		// The user whose name and password match the request's Basic credentials, without the password.
		server.createContext("/user", exchange ->
		{
			String authorization = exchange.getRequestHeaders().getFirst("Authorization");
			for (JsonElement element : data.getAsJsonArray("users"))
			{
				JsonObject user = element.getAsJsonObject().deepCopy();
				String credentials = user.get("name").getAsString() + ":" + user.remove("password").getAsString();
				if (("Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8))).equals(authorization))
				{
					send(exchange, 200, user);
					return;
				}
			}
			send(exchange, 401, new JsonObject());
		});
		server.start();
	}

	public String url()
	{
		return "http://localhost:" + server.getAddress().getPort();
	}

	public void stop()
	{
		server.stop(0);
	}

	private static void send(final HttpExchange exchange, final int code, final JsonElement body) throws IOException
	{
		byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(code, bytes.length);
		try (OutputStream out = exchange.getResponseBody())
		{
			out.write(bytes);
		}
	}
}
