/*
 * Stand-in for the game's server, bound to 127.0.0.1 on the port it is given: login verification
 * (/login), pay verification (/pay) and the launch and login reports (/report).
 * Run it with: java -cp target/classes gameserver.GameServer [port]
 */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cylara.klmmx.utils.EncryptUtils;

/**
 * Serves three local endpoints from one HttpServer. /login answers retcode 0 only when sign equals
 * EncryptUtils.md5 of the channelId and token pair, /pay accepts any non-empty str, and /report
 * prints and records the query. A key without "=" gets an empty value, a repeated key keeps its
 * last value, and every answer is status 200.
 */
public class GameServer {
    private final HttpServer server;
    /** Each report received, as the line that was printed for it. */
    public final List<String> reports = Collections.synchronizedList(new ArrayList<String>());

    private GameServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/login", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> query = query(exchange);
                String sign = EncryptUtils.md5("channelId=" + query.get("channelId") + "token=" + query.get("token"));
                answer(exchange, sign.equals(query.get("sign")) ? "{\"retcode\":0}" : "{\"retcode\":1,\"msg\":\"bad sign\"}");
            }
        });
        server.createContext("/pay", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String str = query(exchange).get("str");
                answer(exchange, str != null && !str.isEmpty() ? "{\"retcode\":0}" : "{\"retcode\":1}");
            }
        });
        server.createContext("/report", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String line = "report " + query(exchange);
                System.out.println(line);
                reports.add(line);
                answer(exchange, "OK");
            }
        });
        server.start();
    }

    public static GameServer start(int port) throws IOException {
        return new GameServer(port);
    }

    public void stop() {
        server.stop(0);
    }

    private static Map<String, String> query(HttpExchange exchange) throws UnsupportedEncodingException {
        Map<String, String> fields = new LinkedHashMap<String, String>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                fields.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return fields;
    }

    private static void answer(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        start(port);
        System.out.println("game server on 127.0.0.1:" + port);
    }
}
