/*
 * Stand-in part (README, "The backend's local replacement"): what the local backend keeps between requests, in
 * memory: registered users with their passwords and session tokens, and per-owner collections (reservations,
 * price alerts, wishlist items, travellers, cards...) that the calls add to, list and remove from.
 */
package backend;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class Store {

    private final AtomicLong ids = new AtomicLong(1000);
    private final Map<String, ObjectNode> usersByEmail = new ConcurrentHashMap<>();
    private final Map<String, ObjectNode> usersById = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>(); // token -> user id
    private final Map<String, List<ObjectNode>> collections = new ConcurrentHashMap<>(); // owner/kind -> items

    /** A new id, unique in this server's run: the prefix and a number. */
    public String newId(String prefix) {
        return prefix + ids.incrementAndGet();
    }

    /** Registers a user (its id, email and password are set); null if the email is taken. */
    public synchronized ObjectNode register(String email, String password) {
        String key = email.trim().toLowerCase();
        if (usersByEmail.containsKey(key)) {
            return null;
        }
        ObjectNode user = Data.JSON.createObjectNode();
        user.put("id", newId("u"));
        user.put("email", key);
        user.put("password", password);
        usersByEmail.put(key, user);
        usersById.put(user.get("id").asText(), user);
        return user;
    }

    /** The user with this email and password, or null. */
    public ObjectNode login(String email, String password) {
        ObjectNode user = email == null ? null : usersByEmail.get(email.trim().toLowerCase());
        return user != null && user.path("password").asText().equals(password) ? user : null;
    }

    public ObjectNode userByEmail(String email) {
        return email == null ? null : usersByEmail.get(email.trim().toLowerCase());
    }

    public ObjectNode user(String id) {
        return id == null ? null : usersById.get(id);
    }

    /** A new session token for the user. */
    public String issueToken(ObjectNode user) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, user.get("id").asText());
        return token;
    }

    /** The user a token was issued to, or null (unknown or revoked). */
    public ObjectNode userForToken(String token) {
        return token == null ? null : user(tokens.get(token));
    }

    public void revoke(String token) {
        if (token != null) {
            tokens.remove(token);
        }
    }

    /** The live list of an owner's items of a kind (e.g. "reservations"); it is kept, so adding to it stores. */
    public List<ObjectNode> items(String owner, String kind) {
        return collections.computeIfAbsent(owner + "/" + kind, k -> new java.util.concurrent.CopyOnWriteArrayList<>());
    }

    /** Adds an item, giving it an id (field "id") if it has none, and returns it. */
    public ObjectNode add(String owner, String kind, ObjectNode item) {
        if (!item.hasNonNull("id")) {
            item.put("id", newId(kind.substring(0, 1)));
        }
        items(owner, kind).add(item);
        return item;
    }

    /** The owner's item of a kind with this id, or null. */
    public ObjectNode find(String owner, String kind, String id) {
        for (ObjectNode item : items(owner, kind)) {
            if (item.path("id").asText().equals(id)) {
                return item;
            }
        }
        return null;
    }

    /** Removes the owner's item with this id; false if there was none. */
    public boolean remove(String owner, String kind, String id) {
        return items(owner, kind).removeIf(item -> item.path("id").asText().equals(id));
    }

    /** Every owner's items of a kind (e.g. a booking looked up by its id alone). */
    public List<ObjectNode> all(String kind) {
        List<ObjectNode> out = new ArrayList<>();
        collections.forEach((key, list) -> {
            if (key.endsWith("/" + kind)) {
                out.addAll(list);
            }
        });
        return out;
    }
}
