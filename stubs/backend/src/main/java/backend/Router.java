/*
 * Stand-in part (README, "The backend's local replacement"): the local backend's routes. A route is a method and a
 * path pattern whose {name} segments bind path values; a request is tried with its whole path and then with its
 * leading segments dropped one by one, so the apps' base paths (/v3, /v1, /vault, /login-wapi/android...) need no
 * listing.
 */
package backend;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Router {

    /** Answers a request; it returns the body (a JsonNode, a Map/List, a String) or a Reply. */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    private static final ObjectMapper JSON = new ObjectMapper();

    private final List<Object[]> routes = new ArrayList<>(); // {method, String[] segments, Handler}
    /** Every request served, "METHOD path?query", for the tests to look at. */
    public final List<String> log = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** Every request's log line with the headers it carried, for the tests to look at. */
    public final List<Map.Entry<String, Headers>> received = new java.util.concurrent.CopyOnWriteArrayList<>();

    public Router get(String pattern, Handler handler) {
        return add("GET", pattern, handler);
    }

    public Router post(String pattern, Handler handler) {
        return add("POST", pattern, handler);
    }

    public Router put(String pattern, Handler handler) {
        return add("PUT", pattern, handler);
    }

    public Router patch(String pattern, Handler handler) {
        return add("PATCH", pattern, handler);
    }

    public Router delete(String pattern, Handler handler) {
        return add("DELETE", pattern, handler);
    }

    public synchronized Router add(String method, String pattern, Handler handler) {
        routes.add(new Object[]{method, split(pattern), handler});
        return this;
    }

    private static String[] split(String path) {
        String trimmed = path.replaceAll("^/+|/+$", "");
        return trimmed.isEmpty() ? new String[0] : trimmed.split("/+");
    }

    void serve(HttpExchange exchange, Backend backend) throws IOException {
        String raw = exchange.getRequestURI().getRawPath();
        String query = exchange.getRequestURI().getRawQuery();
        String line = exchange.getRequestMethod() + " " + raw + (query == null ? "" : "?" + query);
        log.add(line);
        received.add(Map.entry(line, exchange.getRequestHeaders()));
        Reply reply;
        try {
            reply = dispatch(exchange, backend, split(raw));
        } catch (Reply.Failure failure) {
            reply = failure.reply;
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.error(500, "backend: " + e);
        }
        byte[] body = reply.body == null ? new byte[0]
                : reply.body instanceof String ? ((String) reply.body).getBytes(StandardCharsets.UTF_8)
                : reply.body instanceof byte[] ? (byte[]) reply.body
                : JSON.writeValueAsBytes(reply.body);
        exchange.getResponseHeaders().add("Content-Type", reply.contentType);
        for (Map.Entry<String, String> header : reply.headers.entrySet()) {
            exchange.getResponseHeaders().add(header.getKey(), header.getValue());
        }
        boolean empty = body.length == 0 || reply.status == 204 || reply.status == 304;
        exchange.sendResponseHeaders(reply.status, empty ? -1 : body.length);
        if (!empty) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private Reply dispatch(HttpExchange exchange, Backend backend, String[] path) throws Exception {
        boolean pathKnown = false;
        for (int skip = 0; skip <= path.length; skip++) {
            for (Object[] route : routes) {
                Map<String, String> values = match((String[]) route[1], path, skip);
                if (values == null) {
                    continue;
                }
                pathKnown = true;
                if (!route[0].equals(exchange.getRequestMethod())) {
                    continue;
                }
                Object answer = ((Handler) route[2]).handle(new Request(exchange, values, backend));
                return answer instanceof Reply ? (Reply) answer : Reply.ok(answer);
            }
        }
        return Reply.error(pathKnown ? 405 : 404, "no route for " + exchange.getRequestMethod() + " "
                + exchange.getRequestURI().getRawPath());
    }

    private static Map<String, String> match(String[] pattern, String[] path, int skip) {
        if (path.length - skip != pattern.length) {
            return null;
        }
        Map<String, String> values = new ConcurrentHashMap<>();
        for (int i = 0; i < pattern.length; i++) {
            String part = pattern[i];
            String value = Request.decode(path[skip + i]);
            if (part.startsWith("{") && part.endsWith("}")) {
                values.put(part.substring(1, part.length() - 1), value);
            } else if (!part.equals(path[skip + i])) {
                return null;
            }
        }
        return values;
    }
}
