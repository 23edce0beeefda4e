/*
 * Stand-in part (README, "The backend's local replacement"): one request to the local backend, with its path values,
 * query parameters (decoded, repeated names kept in order), headers and body.
 */
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.MissingNode;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Request {

    private static final ObjectMapper JSON = new ObjectMapper();

    public final String method;
    public final String path;
    public final Backend backend;
    private final Map<String, String> values;
    private final Map<String, List<String>> query = new LinkedHashMap<>();
    private final HttpExchange exchange;
    private final String body;

    Request(HttpExchange exchange, Map<String, String> values, Backend backend) throws IOException {
        this.exchange = exchange;
        this.method = exchange.getRequestMethod();
        this.path = exchange.getRequestURI().getRawPath();
        this.values = values;
        this.backend = backend;
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                query.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
            }
        }
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static String decode(String text) {
        return URLDecoder.decode(text.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    /** A {name} value of the route's path. */
    public String path(String name) {
        return values.get(name);
    }

    /** A query parameter, or null. */
    public String param(String name) {
        List<String> all = query.get(name);
        return all == null || all.isEmpty() ? null : all.get(0);
    }

    public String param(String name, String fallback) {
        String value = param(name);
        return value == null || value.isEmpty() ? fallback : value;
    }

    /** Every value of a repeated parameter, and of comma-separated ones. */
    public List<String> params(String name) {
        List<String> out = new ArrayList<>();
        for (String value : query.getOrDefault(name, List.of())) {
            for (String part : value.split(",")) {
                if (!part.isEmpty()) {
                    out.add(part);
                }
            }
        }
        return out;
    }

    /** A query parameter that the call can't do without: its absence answers 400. */
    public String required(String name) {
        String value = param(name);
        if (value == null || value.isEmpty()) {
            throw Reply.fail(400, "missing parameter " + name);
        }
        return value;
    }

    public int intParam(String name, int fallback) {
        String value = param(name);
        try {
            return value == null || value.isEmpty() ? fallback : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw Reply.fail(400, "parameter " + name + " is no number: " + value);
        }
    }

    public Map<String, List<String>> query() {
        return query;
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    public String body() {
        return body;
    }

    /** The body as JSON (a missing node when there is none); a body that isn't JSON answers 400. */
    public JsonNode json() {
        if (body.isBlank()) {
            return MissingNode.getInstance();
        }
        try {
            return JSON.readTree(body);
        } catch (IOException e) {
            throw Reply.fail(400, "body is no JSON: " + e.getMessage());
        }
    }

    /** The site the app asks for (query "site", upper case), or the fallback. */
    public String site(String fallback) {
        return param("site", fallback).toUpperCase();
    }
}
