/*
 * STAND-IN: the game's server and the analytics collector, which cannot be had here.
 * A plain HTTP server on 127.0.0.1 (a free port) that the SDK reaches through its own settings.
 * Each area adds its endpoints with route(); replies are computed from the requests and from
 * the state the handlers keep, never canned.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class StandInServer {

    /** One request as the handlers see it: query and form fields merged into params. */
    public static class Request {
        public String method;
        public String path;
        /** The raw query of the URL, "" when it has none. */
        public String query;
        public String body;
        public java.net.InetAddress remote;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> headers = new LinkedHashMap<>();
    }

    /** Returns the reply body (JSON text); an exception answers 500. */
    public interface Handler {
        String handle(Request request) throws Exception;
    }

    private static StandInServer running;

    private final HttpServer http;
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    /** Every request served, in order, so a run can show what reached the server. */
    public final List<Request> requests = new CopyOnWriteArrayList<>();

    private StandInServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts the server once per process and returns it. */
    public static synchronized StandInServer start() {
        if (running == null) {
            try {
                running = new StandInServer();
            } catch (IOException e) {
                throw new IllegalStateException("stand-in server did not start", e);
            }
        }
        return running;
    }

    /** Base URL with a trailing slash, e.g. http://127.0.0.1:40123/ */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Registers the handler of a path ("/ga/track"); a later route for the same path wins. */
    public StandInServer route(String path, Handler handler) {
        routes.put(path, handler);
        return this;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Request request = new Request();
        request.method = exchange.getRequestMethod();
        request.path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
        request.query = java.util.Objects.toString(exchange.getRequestURI().getRawQuery(), "");
        request.body = read(exchange.getRequestBody());
        request.remote = exchange.getRemoteAddress().getAddress();
        exchange.getRequestHeaders().forEach((k, v) -> request.headers.put(k.toLowerCase(), v.get(0)));
        parse(exchange.getRequestURI().getRawQuery(), request.params);
        String type = request.headers.getOrDefault("content-type", "");
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parse(request.body, request.params);
        }
        Handler handler = routes.get(request.path);
        int status = 200;
        String reply;
        if (handler == null) {
            status = 404;
            reply = "{\"error\":\"no route " + request.path + "\"}";
        } else {
            try {
                reply = handler.handle(request);
            } catch (Exception e) {
                status = 500;
                reply = "{\"error\":\"" + e + "\"}";
            }
        }
        // recorded once handled, so what a test finds here is already in the server's state
        requests.add(request);
        byte[] out = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static void parse(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        in.transferTo(buffer);
        return buffer.toString(StandardCharsets.UTF_8);
    }
}
