package adserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Stand-in for the ad server, run on this machine by the start run and the tests. Every request with a user id
 * (uid) and a device id (did) gets {"code":0,"content":…}, the ads in Base64, which the CryptUtil stand-in reads
 * back; a request without them gets {"code":1}.
 */
public class AdServer {
    /** The ads of ads.json: an account id and a list of text and duration (ms). */
    public static String ads() throws IOException {
        try (InputStream in = AdServer.class.getResourceAsStream("ads.json")) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Serves ads on host:port (one of ServerConfig.HOSTS) until stopped. */
    public static HttpServer start(String host, String ads) throws IOException {
        String[] hostPort = host.split(":");
        HttpServer server = HttpServer.create(new InetSocketAddress(hostPort[0], Integer.parseInt(hostPort[1])), 0);
        String content = Base64.getEncoder().encodeToString(ads.getBytes(StandardCharsets.UTF_8));
        server.createContext("/", exchange -> {
            String query = "&" + exchange.getRequestURI().getRawQuery() + "&";
            boolean known = has(query, "uid") && has(query, "did");
            byte[] body = (known ? "{\"code\":0,\"content\":\"" + content + "\"}" : "{\"code\":1}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    private static boolean has(String query, String name) {
        return query.matches(".*&" + name + "=(?!null&)[^&]+&.*");
    }
}
