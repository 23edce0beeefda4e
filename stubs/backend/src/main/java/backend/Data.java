/*
 * Stand-in part (README, "The backend's local replacement"): the data that the local backend computes its answers
 * from, read from the JSON files under resources/backend/ (each file is one member of the root, by its name:
 * base.json is data.root.get("base")), with the lookups that several modules share.
 */
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public final class Data {

    public static final ObjectMapper JSON = new ObjectMapper();

    public final ObjectNode root = JSON.createObjectNode();

    Data() {
        try {
            for (String name : files()) {
                try (InputStream in = Data.class.getResourceAsStream("/backend/" + name + ".json")) {
                    root.set(name, JSON.readTree(in));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("backend: data files: " + e, e);
        }
    }

    private static List<String> files() throws IOException {
        List<String> names = new ArrayList<>();
        URL base = Data.class.getResource("/backend/base.json");
        if ("jar".equals(base.getProtocol())) {
            try (JarFile jar = ((JarURLConnection) base.openConnection()).getJarFile()) {
                for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                    String entry = e.nextElement().getName();
                    if (entry.matches("backend/[^/]+\\.json")) {
                        names.add(entry.substring(8, entry.length() - 5));
                    }
                }
            }
        } else {
            for (File file : new File(base.getPath()).getParentFile().listFiles()) {
                if (file.getName().endsWith(".json")) {
                    names.add(file.getName().replace(".json", ""));
                }
            }
        }
        return names;
    }

    /** The stubs/backend folder (property backend.home, else found from the built classes). */
    static String home() {
        String home = System.getProperty("backend.home");
        if (home != null) {
            return home;
        }
        File classes = new File(Data.class.getProtectionDomain().getCodeSource().getLocation().getPath());
        return classes.getParentFile().getParentFile().getPath();
    }

    /** A data file's root (base, flights, hotels...). */
    public JsonNode file(String name) {
        return root.path(name);
    }

    /** The array member of a data file. */
    public ArrayNode list(String file, String member) {
        JsonNode node = root.path(file).path(member);
        return node.isArray() ? (ArrayNode) node : JSON.createArrayNode();
    }

    /** The first entry of a data file's array whose field equals the value (case-insensitive), or null. */
    public ObjectNode find(String file, String member, String field, String value) {
        if (value == null) {
            return null;
        }
        for (JsonNode item : list(file, member)) {
            if (value.equalsIgnoreCase(item.path(field).asText())) {
                return (ObjectNode) item;
            }
        }
        return null;
    }

    /** A place of base.json (city or airport) by its code, or null. */
    public ObjectNode place(String code) {
        return find("base", "places", "code", code);
    }

    /** The airports of a place: itself if it is one, else the airports of that city. */
    public List<ObjectNode> airports(String code) {
        List<ObjectNode> out = new ArrayList<>();
        ObjectNode place = place(code);
        if (place == null) {
            return out;
        }
        if ("airport".equals(place.path("type").asText())) {
            out.add(place);
            return out;
        }
        for (JsonNode item : list("base", "places")) {
            if ("airport".equals(item.path("type").asText()) && code.equalsIgnoreCase(item.path("city").asText())) {
                out.add((ObjectNode) item);
            }
        }
        return out;
    }

    /** Great-circle distance in kilometres between two places with lat/lon. */
    public static double distanceKm(JsonNode a, JsonNode b) {
        double lat1 = Math.toRadians(a.path("lat").asDouble());
        double lat2 = Math.toRadians(b.path("lat").asDouble());
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(b.path("lon").asDouble() - a.path("lon").asDouble());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.asin(Math.sqrt(h));
    }

    /** Units of a currency per US dollar (base.json currencies' rate); 1 for an unknown code. */
    public double rate(String currency) {
        ObjectNode found = find("base", "currencies", "code", currency);
        return found == null ? 1 : found.path("rate").asDouble(1);
    }
}
