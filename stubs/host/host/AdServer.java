// Stand-in for the ad server (see README): serves the ads a test gives it, on 127.0.0.1.
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Answers an ad request by its zone (the r parameter): an HTML ad with its
 * HTTP-X-ADS-REFRESH-RATE header, VAST XML as application/xml for a video zone, and 204 for a
 * zone with no ad. Each request's parameters are kept in requests.
 */
public class AdServer implements HttpHandler {
    public final List<Map<String, String>> requests = new CopyOnWriteArrayList<>();
    private final Map<String, String[]> ads = new ConcurrentHashMap<>();
    private final HttpServer server;

    public AdServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this);
        server.start();
    }

    /** The base URL the ad library sends its requests to. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void addHtmlAd(String zone, String html, String refreshRate) {
        ads.put(zone, new String[]{"text/html; charset=utf-8", html, refreshRate});
    }

    public void addVideoAd(String zone, String vastXml) {
        ads.put(zone, new String[]{"application/xml", vastXml, null});
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            query.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        requests.add(query);
        String[] ad = query.containsKey("r") ? ads.get(query.get("r")) : null;
        if (ad == null) {
            exchange.sendResponseHeaders(204, -1);
        } else {
            byte[] body = ad[1].getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", ad[0]);
            if (ad[2] != null) {
                exchange.getResponseHeaders().set("HTTP-X-ADS-REFRESH-RATE", ad[2]);
            }
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private static String decode(String text) throws UnsupportedEncodingException {
        return URLDecoder.decode(text, "UTF-8");
    }
}
