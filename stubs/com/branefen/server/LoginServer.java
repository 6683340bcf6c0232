// Stand-in for the game's login server, which can't be had here. It listens on this
// machine's loopback at port 5555 and answers /cp/user/paylog/checkLoginP with SUCCESS
// when the uin and sess asked about are the session it was started with, FAIL otherwise.
package com.branefen.server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class LoginServer {

	public static HttpServer start(final String uin, final String sess) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 5555), 0);
		server.createContext("/cp/user/paylog/checkLoginP", exchange -> {
			Map<String, String> params = new HashMap<>();
			for (String pair : String.valueOf(exchange.getRequestURI().getRawQuery()).split("&")) {
				String[] kv = pair.split("=", 2);
				params.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
			boolean holds = uin.equals(params.get("uin")) && sess.equals(params.get("sess"));
			byte[] body = (holds ? "SUCCESS" : "FAIL").getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}
}
