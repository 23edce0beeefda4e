/*
 * Stand-in part (README, "The backend's local replacement"): the classic app's account calls. The login host's calls
 * (login-wapi) are a plain stand-in for the sign-in service, not a rebuild of it: users register and log in with their
 * password (backend.store), get session tokens that the other calls accept, log out, recover and change passwords and
 * list their sessions. Profile, phones, emails, travellers, reservations, trips and special requests are kept per user;
 * reservations come from the products' bookings (store "reservations", owner = user id or contact email) and from
 * account.json. Also the flight reschedule calls (Bifrost).
 */
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AccountRoutes {

    private AccountRoutes() {
    }

    static void register(Backend backend) {
        Store store = backend.store;
        Router r = backend.classic;
        seed(backend);

        // The login host: paths {sdk}/{appVersion}/{authVersion}/... (the router drops the leading segments).
        r.post("user", q -> {
            JsonNode body = q.json();
            String email = body.path("email").asText(""), password = body.path("password").asText("");
            if (!email.contains("@") || password.isEmpty()) {
                throw notify("Datos incompletos", "Email y contraseña son obligatorios");
            }
            ObjectNode user = store.register(email, password);
            if (user == null) {
                throw notify("Email registrado", "Ya existe una cuenta con " + email);
            }
            user.put("name", email.substring(0, email.indexOf('@')));
            newUser(store, user);
            link(store, "confirmations", user);
            return Reply.status(201);
        });
        r.post("login", q -> {
            JsonNode body = q.json();
            if ("refresh".equals(q.param("action"))) {
                ObjectNode user = store.userForToken(body.path("refresh_token").asText(null));
                if (user == null) {
                    throw Reply.fail(401, "refresh token unknown or revoked");
                }
                store.revoke(body.path("refresh_token").asText());
                store.revoke(body.path("access_token").asText(null));
                String access = store.issueToken(user);
                return Map.of("access_token", access, "refresh_token", store.issueToken(user));
            }
            ObjectNode user = store.login(body.path("username").asText(null), body.path("password").asText(null));
            if (user == null) {
                throw Reply.fail(401, "wrong email or password");
            }
            return session(store, user, q);
        });
        r.get("magic-link", q -> {
            ObjectNode user = store.userByEmail(q.required("email"));
            if (user == null) {
                throw notify("Email desconocido", "No hay una cuenta con " + q.param("email"));
            }
            link(store, "magic-links", user);
            return Reply.status(200);
        });
        r.post("magic-link/{token}", q -> {
            Map<String, Object> out = session(store, byLink(store, "magic-links", q.path("token")), q);
            out.put("redirect_url", "https://mobile.ixnerex.com/"); // where the signed-in app goes on: the site's home
            return out;
        });
        r.post("user/confirm/{token}", q -> {
            ObjectNode user = byLink(store, "confirmations", q.path("token"));
            user.put("confirmed", true);
            return session(store, user, q);
        });
        r.post("user/recover-password", q -> {
            ObjectNode user = store.userByEmail(q.json().path("email").asText(null));
            if (user == null) {
                throw notify("Email desconocido", "No hay una cuenta con " + q.json().path("email").asText());
            }
            link(store, "recoveries", user);
            return Reply.status(200);
        });
        r.post("user/password", q -> {
            JsonNode body = q.json();
            String token = q.header("X-Session-Token");
            ObjectNode user;
            if (token != null) {
                user = store.userForToken(token);
                if (user == null || !user.get("id").asText().equals(body.path("user_id").asText())
                        || !user.path("password").asText().equals(body.path("old_password").asText())) {
                    throw notify("Contraseña incorrecta", "La contraseña actual no es correcta");
                }
            } else {
                user = byLink(store, "recoveries", body.path("token").asText());
            }
            user.put("password", body.path("new_password").asText());
            return Reply.status(200);
        });
        r.get("sessions", q -> {
            ObjectNode user = authorized(store, q.header("X-Session-Token"));
            ObjectNode out = Data.JSON.createObjectNode();
            ArrayNode others = out.putArray("others");
            for (ObjectNode device : store.items(user.get("id").asText(), "sessions")) {
                ObjectNode shown = device.deepCopy();
                shown.remove("tokens");
                if (device.path("id").asText().equals(q.param("device_id"))) {
                    out.set("current", shown);
                } else {
                    others.add(shown);
                }
            }
            return out;
        });
        r.post("logout", q -> {
            ObjectNode user = authorized(store, q.header("X-Session-Token"));
            String uid = user.get("id").asText();
            ObjectNode device = store.find(uid, "sessions", q.json().path("device_id").asText());
            if (device == null) {
                throw Reply.fail(404, "no session on that device");
            }
            device.path("tokens").forEach(t -> store.revoke(t.asText()));
            store.remove(uid, "sessions", device.get("id").asText());
            return Reply.status(200);
        });

        // mapi-social: the user's profile, kept per user.
        r.get("mapi-social/users/{uid}", q -> user(store, q));
        r.post("mapi-social/users/{uid}/personalInfo", q -> {
            ObjectNode user = owner(store, q);
            ObjectNode info = traveller(q, "me");
            user.set("user_info", info);
            return info;
        });
        r.post("mapi-social/users/{uid}/phones", q -> {
            ObjectNode phone = (ObjectNode) q.json();
            if (phone.path("number").asText("").isBlank()) {
                throw Reply.fail(400, "a phone needs a number");
            }
            return store.add(owner(store, q).get("id").asText(), "phones", phone.put("id", store.newId("p")));
        });
        r.delete("mapi-social/users/{uid}/phones/{id}", q -> removed(store, q, "phones", q.path("id")));
        r.post("mapi-social/users/{uid}/emails", q -> {
            String uid = owner(store, q).get("id").asText();
            String email = q.json().path("email").asText("");
            if (!email.contains("@")) {
                throw Reply.fail(400, "not an email: " + email);
            }
            for (ObjectNode known : store.items(uid, "emails")) {
                if (known.path("email").asText().equalsIgnoreCase(email)) {
                    throw new Reply.Failure(code(400, 1221, "email already associated"));
                }
            }
            return store.add(uid, "emails", Data.JSON.createObjectNode().put("id", store.newId("e"))
                    .put("email", email).put("is_primary", false).put("is_confirmed", false));
        });
        r.delete("mapi-social/users/{uid}/emails/{email}", q -> {
            String uid = owner(store, q).get("id").asText();
            for (ObjectNode known : store.items(uid, "emails")) {
                if (known.path("email").asText().equalsIgnoreCase(q.path("email"))
                        || known.path("id").asText().equals(q.path("email"))) {
                    if (known.path("is_primary").asBoolean()) {
                        throw Reply.fail(400, "the primary email stays");
                    }
                    return removed(store, q, "emails", known.path("id").asText());
                }
            }
            throw Reply.fail(404, "no such email");
        });
        r.get("mapi-social/users/{uid}/emails/{id}/confirm", q -> {
            if (store.find(owner(store, q).get("id").asText(), "emails", q.path("id")) == null) {
                throw Reply.fail(404, "no such email");
            }
            return Reply.status(200);
        });
        r.post("mapi-social/users/{uid}/passengers", q -> store.add(owner(store, q).get("id").asText(),
                "passengers", traveller(q, store.newId("t"))));
        r.post("mapi-social/users/{uid}/passengers/{tid}", q -> {
            String uid = owner(store, q).get("id").asText();
            if (!store.remove(uid, "passengers", q.path("tid"))) {
                throw Reply.fail(404, "no such traveller");
            }
            return store.add(uid, "passengers", traveller(q, q.path("tid")));
        });
        r.delete("mapi-social/users/{uid}/passengers/{tid}", q -> removed(store, q, "passengers", q.path("tid")));
        r.get("mapi-social/reservations", q -> {
            ObjectNode user = authorized(store, q.header("X-SESSION-TOKEN"));
            ObjectNode out = Data.JSON.createObjectNode();
            ArrayNode current = out.putArray("current"), past = out.putArray("past");
            for (ObjectNode res : reservations(backend, user)) {
                ObjectNode shortDetail = shortDetail(backend, res);
                if (shortDetail != null) {
                    (end(res).isBefore(LocalDate.now()) ? past : current).add(shortDetail);
                }
            }
            return out;
        });

        // Reservation detail and after-sale calls.
        r.get("mapi-hotels/transactions/{code}", q -> Map.of("hotel_reservation", selfService(backend,
                reservation(backend, q.path("code"), "HOTEL"))));
        r.delete("mapi-hotels/transactions/{id}", q -> {
            ObjectNode res = reservation(backend, q.path("id"), "HOTEL");
            if (!q.required("hash").equals(res.path("hash").asText(res.path("id").asText()))) {
                throw Reply.fail(403, "the cancellation hash does not match");
            }
            if (state(res).equals("CANCELLED")) {
                throw Reply.fail(409, "already cancelled");
            }
            res.put("state", "CANCELLED").put("updated", System.currentTimeMillis());
            return Map.of("transaction_id", res.get("id").asText());
        });
        r.get("aftersale/timeline/{code}/{token}", q -> {
            ObjectNode res = reservation(backend, q.path("code"), null);
            return Map.of("transaction_timeline", Map.of("state", timelineState(res), "lastUpdateDate",
                    res.path("updated").asLong(System.currentTimeMillis())));
        });
        r.get("mapi-flights/reservations/{tx}/reserved-flights", q -> flightDetail(backend,
                reservation(backend, q.path("tx"), "FLIGHT")));
        r.get("mapi-flights/reservations/{tx}/reserved-flights/{rf}/special-requests", q -> {
            reservation(backend, q.path("tx"), "FLIGHT");
            return store.items(q.path("tx"), "special-requests");
        });
        r.post("mapi-flights/reservations/{tx}/reserved-flights/{rf}/special-requests", q -> {
            reservation(backend, q.path("tx"), "FLIGHT");
            JsonNode body = q.json();
            if (body.path("reason").asText("").isBlank() || body.path("entities").size() == 0) {
                throw Reply.fail(400, "a special request needs a reason and passengers");
            }
            ObjectNode request = Data.JSON.createObjectNode().put("id", body.path("reason").asText())
                    .put("status", "in_progress").put("productId", q.path("rf"))
                    .put("date", java.time.LocalDateTime.now().withNano(0).toString());
            request.set("entities", body.path("entities"));
            ObjectNode answer = Data.JSON.createObjectNode();
            answer.set("special_request", request);
            store.items(q.path("tx"), "special-requests").add(answer);
            return answer;
        });
        r.get("aftersale/android/{version}/trips", q -> {
            String bearer = q.header("Authorization");
            ObjectNode user = authorized(store, bearer != null && bearer.startsWith("Bearer ") ? bearer.substring(7)
                    : q.header("X-SESSION-TOKEN"));
            ArrayNode trips = Data.JSON.createArrayNode();
            for (ObjectNode res : reservations(backend, user)) {
                ObjectNode trip = trip(backend, res);
                if (trip != null) {
                    trips.add(trip);
                }
            }
            return Map.of("trips", trips);
        });
        r.put("juaniyo/events", q -> {
            JsonNode body = q.json();
            if (!body.isObject() && !body.isArray()) {
                throw Reply.fail(400, "no events");
            }
            store.items("juaniyo", "events").add(Data.JSON.createObjectNode().set("event", body));
            return Reply.status(204);
        });

        // Bifrost (flight reschedule): {version}/flights/{fid}/reschedulings/{rid}.
        r.get("{version}/flights/{fid}/reschedulings/{rid}/alternatives", q -> rescheduling(backend, q));
        r.patch("{version}/flights/{fid}/reschedulings/{rid}", q -> {
            ObjectNode rescheduling = rescheduling(backend, q);
            if (!rescheduling.path("state").asText().equals("WAITING_ANSWER")) {
                throw Reply.fail(409, "the rescheduling was answered already");
            }
            JsonNode body = q.json();
            boolean accept = body.path("action").asText().equals("ACTION_CLIENT_ACCEPT_ALTERNATIVE_ONLINE");
            if (!accept && !body.path("action").asText().equals("ACTION_CLIENT_REJECT_ALTERNATIVE_ONLINE")) {
                throw Reply.fail(400, "unknown action " + body.path("action").asText());
            }
            String chosen = null;
            for (Map.Entry<String, JsonNode> e : (Iterable<Map.Entry<String, JsonNode>>) () -> body.path(
                    "alternative_status").fields()) {
                chosen = e.getValue().asText().equals("ACCEPTED") ? e.getKey() : chosen;
            }
            if (accept && chosen == null) {
                throw Reply.fail(400, "no alternative accepted");
            }
            String status = accept ? "ACCEPTED" : "REJECTED";
            backend.store.add("reschedulings", "answers", Data.JSON.createObjectNode()
                    .put("id", q.path("fid") + "/" + q.path("rid")).put("state", status).put("alternative", chosen));
            return Map.of("status", status, "title", accept ? "Cambio confirmado" : "Cambio rechazado",
                    "sub_title", accept ? "Tu nuevo vuelo es el " + chosen : "Te contactaremos para ofrecerte otra opción");
        });
    }

    /** A rescheduling of account.json: its flight moved by the airline, and alternatives on the same route. */
    private static ObjectNode rescheduling(Backend backend, Request q) {
        JsonNode found = null;
        for (JsonNode each : backend.data.list("account", "reschedulings")) {
            if (each.path("flight_id").asText().equals(q.path("fid")) && each.path("id").asText().equals(q.path("rid"))) {
                found = each;
            }
        }
        if (found == null) {
            throw Reply.fail(404, "no rescheduling " + q.path("rid") + " for flight " + q.path("fid"));
        }
        if (!authorized(backend.store, q.header("X-Session-Token")).get("email").asText().equals(found.path("user").asText())) {
            throw Reply.fail(403, "not this user's flight");
        }
        ObjectNode answer = backend.store.find("reschedulings", "answers", q.path("fid") + "/" + q.path("rid"));
        ObjectNode out = Data.JSON.createObjectNode().put("flight_id", q.path("fid"))
                .put("rescheduling_request_id", q.path("rid")).put("user_id", found.path("user").asText())
                .put("state", answer == null ? "WAITING_ANSWER" : answer.get("state").asText())
                .put("description", "La aerolínea cambió el horario de tu vuelo");
        String from = found.path("from").asText(), to = found.path("to").asText();
        double km = Data.distanceKm(backend.data.place(from), backend.data.place(to));
        long minutes = Math.round(45 + km / 800 * 60);
        long old = java.time.LocalDateTime.parse(found.path("departure").asText()).toInstant(java.time.ZoneOffset.UTC)
                .toEpochMilli();
        ArrayNode items = out.putObject("alternatives").putArray("items");
        int n = 0;
        for (JsonNode airline : backend.data.list("base", "airlines")) {
            if (n == 3 || !(airline.path("code").asText().equals(found.path("airline").asText()) || n > 0)) {
                continue;
            }
            long shift = found.path("delay_hours").asLong() * 3_600_000L * (n + 1);
            ObjectNode itinerary = Data.JSON.createObjectNode().put("id", q.path("rid") + "-" + (++n))
                    .put("itinerary_type", "ONE_WAY").put("validating_carrier", airline.path("code").asText())
                    .put("reschedule_type", n == 1 ? "PROTECTED" : "UNPROTECTED").put("flow_type", "SEMI")
                    .put("title", "Opción " + n);
            ObjectNode route = itinerary.putArray("reschedule_routes").addObject().put("position", 0)
                    .put("old_duration", minutes).put("new_duration", minutes).put("segments_has_changed", true);
            ObjectNode segment = route.putArray("reschedule_segments").addObject().put("position", 0);
            segment.putArray("old_segments").add(segment(backend, from, to, found.path("airline").asText(),
                    found.path("number").asInt(), old, minutes));
            segment.putArray("new_segments").add(segment(backend, from, to, airline.path("code").asText(),
                    found.path("number").asInt() + n - 1, old + shift, minutes));
            if (n == 1) {
                out.set("priority_alternative", itinerary);
            } else {
                items.add(itinerary);
            }
        }
        return out;
    }

    private static ObjectNode segment(Backend backend, String from, String to, String carrier, int number, long at,
            long minutes) {
        ObjectNode s = Data.JSON.createObjectNode().put("departure_airport", from).put("arrival_airport", to)
                .put("departure_time_zoned_date_time", at).put("arrival_time_zoned_date_time", at + minutes * 60_000)
                .put("flight_number", number).put("duration", minutes);
        s.putObject("departure_city").put("code", from).put("description", cityName(backend, from));
        s.putObject("arrival_city").put("code", to).put("description", cityName(backend, to));
        ObjectNode airline = backend.data.find("base", "airlines", "code", carrier);
        s.putObject("marketing_carrier").put("code", carrier).put("description",
                airline == null ? carrier : airline.path("name").asText());
        return s;
    }

    /** The users of account.json, registered once with their reservations. */
    private static void seed(Backend backend) {
        for (JsonNode u : backend.data.list("account", "users")) {
            ObjectNode user = backend.store.register(u.path("email").asText(), u.path("password").asText());
            user.put("name", u.path("name").asText());
            newUser(backend.store, user);
            ObjectNode info = (ObjectNode) user.get("user_info");
            info.put("first_name", u.path("name").asText()).put("last_name", u.path("last_name").asText());
            u.path("reservations").forEach(res -> backend.store.items(user.get("email").asText(), "reservations")
                    .add(((ObjectNode) res.deepCopy()).put("email", user.get("email").asText())));
        }
    }

    private static void newUser(Store store, ObjectNode user) {
        String uid = user.get("id").asText();
        store.add(uid, "emails", Data.JSON.createObjectNode().put("id", store.newId("e"))
                .put("email", user.get("email").asText()).put("is_primary", true).put("is_confirmed", true));
        user.putObject("user_info").put("id", "me").put("is_user_info", true).put("first_name", user.path("name").asText());
    }

    /** A 400 with the body that the login screens show ({notify, title, message}). */
    private static Reply.Failure notify(String title, String message) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("notify", true);
        body.put("title", title);
        body.put("message", message);
        return new Reply.Failure(new Reply(400, body));
    }

    /** An error with the numeric code that the account module's validator maps (e.g. 1207: token invalid). */
    private static Reply code(int status, int code, String message) {
        return new Reply(status, Map.of("code", code, "message", message));
    }

    /** A login answer: one session token for the device, which the other calls accept, and a refresh token. */
    private static Map<String, Object> session(Store store, ObjectNode user, Request q) {
        String uid = user.get("id").asText();
        String token = store.issueToken(user), refresh = store.issueToken(user);
        String deviceId = store.newId("d");
        String client = q.header("X-ClientInfo");
        ObjectNode device = Data.JSON.createObjectNode().put("id", deviceId)
                .put("last_used_date", System.currentTimeMillis())
                .put("name", client == null || client.length() < 3 ? "Android" : "Android " + Math.abs(client.hashCode() % 1000));
        device.putArray("tokens").add(token).add(refresh);
        store.add(uid, "sessions", device);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("level1_token", token);
        out.put("level2_token", token);
        out.put("access_token", token);
        out.put("refresh_token", refresh);
        out.put("device_id", deviceId);
        out.put("user", Map.of("id", uid, "email", user.get("email").asText(), "name", user.path("name").asText()));
        return out;
    }

    /** A one-time link token (magic link, confirmation, recovery) that the app gets by email. */
    private static void link(Store store, String kind, ObjectNode user) {
        store.add("links", kind, Data.JSON.createObjectNode().put("id", store.newId(kind.substring(0, 1)))
                .put("user", user.get("id").asText()));
    }

    /** The user of a link token, which the link uses up. */
    private static ObjectNode byLink(Store store, String kind, String token) {
        ObjectNode link = store.find("links", kind, token);
        if (link == null) {
            throw notify("Enlace vencido", "El enlace ya no es válido");
        }
        store.remove("links", kind, token);
        return store.user(link.get("user").asText());
    }

    private static ObjectNode authorized(Store store, String token) {
        ObjectNode user = store.userForToken(token);
        if (user == null) {
            throw new Reply.Failure(code(401, 1207, "session token unknown or revoked"));
        }
        return user;
    }

    /** The signed-in user, who must be the one the path names. */
    private static ObjectNode owner(Store store, Request q) {
        ObjectNode user = authorized(store, q.header("X-SESSION-TOKEN"));
        if (!user.get("id").asText().equals(q.path("uid"))) {
            throw Reply.fail(403, "not this user's profile");
        }
        return user;
    }

    private static ObjectNode user(Store store, Request q) {
        ObjectNode user = owner(store, q);
        String uid = user.get("id").asText();
        ObjectNode out = Data.JSON.createObjectNode().put("id", uid);
        out.set("user_info", user.get("user_info"));
        List<String> wanted = q.params("userproperties");
        for (String kind : List.of("phones", "emails", "passengers")) {
            if (wanted.isEmpty() || wanted.contains(kind)) {
                out.set(kind, Data.JSON.valueToTree(store.items(uid, kind)));
            }
        }
        return out;
    }

    private static ObjectNode traveller(Request q, String id) {
        JsonNode body = q.json();
        if (!body.isObject() || body.path("first_name").asText("").isBlank()
                || body.path("last_name").asText("").isBlank()) {
            throw Reply.fail(400, "a traveller needs a first and a last name");
        }
        ObjectNode kept = ((ObjectNode) body.deepCopy()).put("id", id);
        List<String> unset = new ArrayList<>(); // absent, not null, as the app reads them back
        kept.fields().forEachRemaining(field -> unset.add(field.getValue().isNull() ? field.getKey() : null));
        kept.remove(unset);
        return kept;
    }

    private static Reply removed(Store store, Request q, String kind, String id) {
        if (!store.remove(owner(store, q).get("id").asText(), kind, id)) {
            throw Reply.fail(404, "no such item in " + kind);
        }
        return Reply.status(200);
    }

    // Reservations: the products' bookings, kept under the user's id or email, and account.json's.

    static List<ObjectNode> reservations(Backend backend, ObjectNode user) {
        java.util.Set<String> owners = new java.util.LinkedHashSet<>(List.of(user.get("id").asText()));
        for (ObjectNode email : backend.store.items(user.get("id").asText(), "emails")) {
            owners.add(email.path("email").asText());
            owners.add(email.path("email").asText().toLowerCase());
        }
        List<ObjectNode> out = new ArrayList<>();
        owners.forEach(owner -> out.addAll(backend.store.items(owner, "reservations")));
        return out;
    }

    private static ObjectNode reservation(Backend backend, String id, String product) {
        for (ObjectNode res : backend.store.all("reservations")) {
            if (res.path("id").asText().equals(id) && (product == null || product(res).equals(product))) {
                return res;
            }
        }
        throw Reply.fail(404, "no reservation " + id);
    }

    /** FLIGHT, HOTEL, CAR... from the booking's product word ("flights", "hotel"...). */
    static String product(JsonNode res) {
        String p = res.path("product").asText("").toUpperCase();
        return p.endsWith("S") ? p.substring(0, p.length() - 1) : p;
    }

    private static String state(JsonNode res) {
        return res.path("state").asText(res.path("status").asText("CONFIRMED"));
    }

    /** The booking's state as the app's timeline states name it: cancelled, or its voucher sent. */
    private static String timelineState(JsonNode res) {
        return state(res).equals("CANCELLED") ? "RESERVATION_CANCELLED" : "VOUCHER_SENDING";
    }

    private static String text(JsonNode res, String... names) {
        for (String name : names) {
            if (res.hasNonNull(name) && !res.get(name).isContainerNode()) {
                return res.get(name).asText();
            }
        }
        return null;
    }

    private static LocalDate date(JsonNode res, String... names) {
        String value = text(res, names);
        try {
            return value == null || value.length() < 10 ? null : LocalDate.parse(value.substring(0, 10));
        } catch (java.time.format.DateTimeParseException e) {
            return null; // not an ISO date: the booking's other dates decide
        }
    }

    private static LocalDate start(JsonNode res) {
        LocalDate d = date(res, "checkin", "departure_date", "departure", "date", "from_date", "pickup_date", "start_date");
        return d == null ? LocalDate.now() : d;
    }

    private static LocalDate end(JsonNode res) {
        LocalDate d = date(res, "checkout", "return_date", "back", "to_date", "dropoff_date", "end_date");
        return d == null ? start(res) : d;
    }

    private static String cityName(Backend backend, String code) {
        ObjectNode place = code == null ? null : backend.data.place(code);
        if (place != null && place.hasNonNull("city")) {
            ObjectNode city = backend.data.place(place.get("city").asText());
            return city == null ? place.path("name").asText() : city.path("name").asText();
        }
        return place == null ? code : place.path("name").asText();
    }

    private static ObjectNode shortDetail(Backend backend, ObjectNode res) {
        String product = product(res);
        ObjectNode out = Data.JSON.createObjectNode().put("product_type", product)
                .put("transaction_id", res.get("id").asText()).put("pnr", text(res, "pnr", "code"))
                .put("state", state(res));
        if (product.equals("HOTEL")) {
            return out.put("hotel_name", text(res, "hotel_name", "name")).put("hotel_address", text(res, "address"))
                    .put("hotel_stars", res.path("stars").asInt()).put("checkin_date", start(res).toString())
                    .put("checkout_date", end(res).toString()).put("checkin_time", "14:00")
                    .put("checkout_time", "10:00");
        }
        if (product.equals("FLIGHT")) {
            out.put("itinerary_type", res.hasNonNull("return_date") ? "ROUND_TRIP" : "ONE_WAY");
            String from = text(res, "from", "origin"), to = text(res, "to", "destination");
            ArrayNode routes = out.putArray("routes");
            routes.addObject().put("departure_city_name", cityName(backend, from))
                    .put("arrival_city_name", cityName(backend, to)).put("departure_airport_code", from)
                    .put("departure_date", start(res).toString()).put("departure_time", time(res, 0));
            if (res.hasNonNull("return_date")) {
                routes.addObject().put("departure_city_name", cityName(backend, to))
                        .put("arrival_city_name", cityName(backend, from)).put("departure_airport_code", to)
                        .put("departure_date", end(res).toString()).put("departure_time", time(res, 1));
            }
            return out;
        }
        return null; // the list shows flights and hotels only
    }

    private static ObjectNode hotel(Backend backend, ObjectNode res) {
        ObjectNode out = base(res);
        ObjectNode hotel = out.putObject("hotel").put("hotel_name", text(res, "hotel_name", "name"))
                .put("hotel_stars", res.path("stars").asInt()).put("hotel_address", text(res, "address"));
        ObjectNode place = backend.data.place(text(res, "city", "destination") == null ? "" : text(res, "city", "destination"));
        if (place != null) {
            ObjectNode location = hotel.putObject("location");
            location.putObject("city").put("name", place.path("name").asText());
            location.putObject("coordinates").put("latitude", place.path("lat").asDouble())
                    .put("longitude", place.path("lon").asDouble());
        }
        out.put("checkin", start(res) + "T14:00:00Z").put("checkout", end(res) + "T10:00:00Z")
                .put("checkin_time", "14:00").put("checkout_time", "10:00")
                .put("nights", (int) (end(res).toEpochDay() - start(res).toEpochDay()));
        out.putArray("rooms");
        return out;
    }

    /**
     * A car booking as a trip's card reads it: its company and model, picked up and dropped off in its city (with its
     * coordinates) at the booked hours (10:00 for a booking that keeps none), and its driver, the first passenger.
     */
    private static ObjectNode car(Backend backend, ObjectNode res) {
        ObjectNode out = base(res);
        out.putObject("company").put("description", text(res, "company"));
        out.putObject("specs").put("model", text(res, "model"));
        ObjectNode place = backend.data.place(text(res, "city") == null ? "" : text(res, "city"));
        for (String side : List.of("pick_up", "drop_off")) {
            ObjectNode location = out.putObject(side).put("date", (side.equals("pick_up") ? start(res) : end(res)) + "T"
                    + res.path(side.equals("pick_up") ? "pickup_time" : "dropoff_time").asText("10:00") + ":00Z")
                    .putObject("location");
            location.putObject("city").put("code", text(res, "city")).put("description", cityName(backend, text(res, "city")));
            if (place != null) {
                location.putObject("coordinates").put("latitude", place.path("lat").asDouble())
                        .put("longitude", place.path("lon").asDouble());
            }
        }
        JsonNode driver = res.path("passengers").path(0);
        if (driver.isObject()) {
            out.putObject("driver").put("first_name", text(driver, "first_name")).put("last_name", text(driver, "last_name"));
        }
        return out;
    }

    /** A hotel booking as the after-sale detail shows it, with the cancellation penalty of today. */
    private static ObjectNode selfService(Backend backend, ObjectNode res) {
        java.time.format.DateTimeFormatter day = java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy");
        int nights = (int) Math.max(1, end(res).toEpochDay() - start(res).toEpochDay());
        double total = res.path("total").asDouble(res.path("price").path("total").asDouble());
        long daysLeft = start(res).toEpochDay() - LocalDate.now().toEpochDay();
        double penalty = daysLeft > 2 ? 0 : Math.round(total / nights * 100) / 100.0;
        String currency = text(res, "currency") == null ? "USD" : text(res, "currency");
        ObjectNode out = Data.JSON.createObjectNode().put("transactionCode", res.get("id").asText())
                .put("hotelName", text(res, "hotel_name", "name")).put("address", text(res, "address"))
                .put("cityId", text(res, "city", "destination")).put("starRating", res.path("stars").asDouble())
                .put("checkInDate", start(res).format(day) + " 14:00").put("checkOutDate", end(res).format(day) + " 10:00")
                .put("totalPrice", total).put("currencyCode", currency).put("refundable", !state(res).equals("CANCELLED"))
                .put("timeLimitBeforePenaltyInHours", 48);
        if (state(res).equals("CANCELLED") || daysLeft < 0) {
            out.put("reason", daysLeft < 0 ? "AFTER_CHECKIN" : "CANCELLED");
        }
        out.putObject("penalty").put("charge", penalty).put("penaltyCharge", penalty)
                .put("returnedReservation", total - penalty).put("fullReservation", total)
                .put("hash", res.path("hash").asText(res.get("id").asText()))
                .put("penaltyType", penalty == 0 ? "NONE" : "PARTIAL")
                .putObject("currency").put("id", currency).put("symbol", currency.equals("USD") ? "US$" : "$");
        out.putArray("rooms").addObject().put("description", text(res, "room"))
                .put("passenger_name", text(res, "holder", "email"));
        return out;
    }

    private static ObjectNode base(ObjectNode res) {
        ObjectNode out = Data.JSON.createObjectNode().put("id", res.get("id").asText())
                .put("deeplink_id", res.get("id").asText()).put("transaction_id", res.get("id").asText())
                .put("pnr", text(res, "pnr", "code")).put("email", text(res, "email"));
        // The level picks the card's state colour and word (its title), as the list names the state.
        out.putObject("state").put("code", state(res)).put("title", state(res).charAt(0) + state(res).substring(1).toLowerCase())
                .put("level", state(res).equals("CANCELLED") ? "error" : state(res).equals("PENDING") ? "warning" : "success");
        if (res.has("total") || res.has("price")) {
            out.putObject("price").put("total", res.path("total").asDouble(res.path("price").path("total").asDouble()))
                    .put("currency", text(res, "currency") == null ? "USD" : text(res, "currency"));
        }
        return out;
    }

    /** A flight booking as its after-sale detail reads it: timeline, passengers, the special requests that
     *  account.json offers, charge and itinerary. */
    private static ObjectNode flightDetail(Backend backend, ObjectNode res) {
        ObjectNode out = Data.JSON.createObjectNode();
        ObjectNode detail = out.putObject("reservation").put("transactionCode", res.get("id").asText())
                .put("productId", res.get("id").asText() + "-1").put("currencyCode", text(res, "currency") == null ? "USD"
                        : text(res, "currency")).put("departure_date", start(res) + "T" + time(res, 0) + ":00");
        detail.putObject("transactionTimeline").put("state", timelineState(res)).put("lastUpdateDate", res.path("updated").asLong(System.currentTimeMillis()));
        ArrayNode passengers = detail.putArray("passengers");
        for (JsonNode p : res.path("passengers")) {
            int id = passengers.size() + 1;
            passengers.addObject().put("id", id).put("type", "ADULT").put("full_name",
                    p.path("first_name").asText() + " " + p.path("last_name").asText());
        }
        detail.set("allowed_special_requests", backend.data.file("account").path("special_requests"));
        detail.putObject("charge").put("total", res.path("total").asDouble());
        JsonNode legs = itinerary(backend, res, Data.JSON.createObjectNode()).path("itinerary");
        ObjectNode itinerary = detail.putObject("itinerary").put("type", legs.path("type").asText("ONE_WAY"));
        ArrayNode routes = itinerary.putArray("routes");
        for (JsonNode leg : legs.path("routes")) {
            JsonNode seg = leg.path("segments").get(0);
            ObjectNode segment = routes.addObject().put("position", leg.path("position").asInt()).putArray("segments")
                    .addObject().put("flight_number", seg.path("flight_number").asInt())
                    .put("minutes", seg.path("duration").asLong())
                    .put("departure_date", seg.path("departure_schedule").path("date").asText().substring(0, 16))
                    .put("arrival_date", seg.path("arrival_schedule").path("date").asText().substring(0, 16));
            segment.set("marketing_carrier", seg.path("marketing_carrier"));
            segment.set("operating_carrier", seg.path("marketing_carrier"));
            for (String end : List.of("departure", "arrival")) {
                JsonNode at = seg.path(end + "_schedule").path("location");
                segment.putObject(end + "_airport").put("code", at.path("airport").path("code").asText())
                        .put("description", at.path("airport").path("description").asText())
                        .put("cityName", at.path("city").path("description").asText());
                segment.put(end.equals("departure") ? "departurel_city_code" : "arrival_city_code",
                        at.path("city").path("code").asText());
            }
        }
        return out;
    }

    /** One trip a reservation: its place, its dates and the reservation. */
    private static ObjectNode trip(Backend backend, ObjectNode res) {
        String product = product(res);
        String key = product.equals("HOTEL") ? "hotels" : product.equals("FLIGHT") ? "flights" : product.equals("CAR") ? "cars" : null;
        if (key == null) {
            return null;
        }
        String place = text(res, "to", "destination", "city");
        ObjectNode trip = Data.JSON.createObjectNode().put("id", "trip-" + res.get("id").asText())
                .put("name", place == null ? text(res, "hotel_name", "name") : cityName(backend, place))
                .put("from_date", start(res) + "T00:00:00Z").put("to_date", end(res) + "T23:59:59Z")
                .put("is_current", !end(res).isBefore(LocalDate.now()));
        trip.putObject("state").put("code", state(res)).put("title", state(res));
        trip.putArray("products").addObject().put("id", res.get("id").asText()).put("type", product)
                .put("from_date", start(res) + "T00:00:00Z").put("to_date", end(res) + "T23:59:59Z");
        ObjectNode item = product.equals("HOTEL") ? hotel(backend, res) : product.equals("CAR") ? car(backend, res)
                : itinerary(backend, res, base(res));
        trip.putArray(key).add(item);
        return trip;
    }

    /** A flight's itinerary (one route a way, one segment each, timed as booked, else at 10:00 and from the distance)
     *  and its after-sale operations: a change until departure, a cancellation within 24 hours of booking. */
    private static ObjectNode itinerary(Backend backend, ObjectNode res, ObjectNode out) {
        String from = text(res, "from", "origin"), to = text(res, "to", "destination");
        String id = res.get("id").asText(), site = "https://www.travelapp.example/aftersale/reservations/flight/" + id;
        boolean flown = !start(res).isAfter(LocalDate.now());
        boolean fresh = System.currentTimeMillis() - res.path("created").asLong(0) < 86_400_000L;
        ArrayNode operations = out.putArray("operations");
        operations.addObject().put("operation_code", "CHANGE").put("allowed", !flown).put("url", site + "/change")
                .put("operation_description", "Cambiar vuelo").put("open_in", "APP");
        operations.addObject().put("operation_code", "CANCEL").put("allowed", fresh && !flown).put("url", site + "/cancel")
                .put("operation_description", "Cancelar vuelo").put("open_in", "APP")
                .put("allowed_description", "Se cancela dentro de las 24 horas de la compra");
        if (backend.data.place(from == null ? "" : from) == null || backend.data.place(to == null ? "" : to) == null) {
            return out; // a booking without its airports: the reservation's card alone
        }
        String carrier = text(res, "airline") == null ? backend.data.list("base", "airlines").get(0).path("code").asText()
                : text(res, "airline");
        long minutes = Math.round(45 + Data.distanceKm(backend.data.place(from), backend.data.place(to)) / 800 * 60);
        ObjectNode itinerary = out.putObject("itinerary").put("type", res.hasNonNull("return_date") ? "ROUND_TRIP" : "ONE_WAY");
        ArrayNode routes = itinerary.putArray("routes");
        String[][] ways = res.hasNonNull("return_date") ? new String[][] {{from, to}, {to, from}} : new String[][] {{from, to}};
        for (int i = 0; i < ways.length; i++) {
            java.time.LocalDateTime leaves = (i == 0 ? start(res) : end(res)).atTime(java.time.LocalTime.parse(time(res, i)));
            java.time.LocalDateTime lands = res.path("legs").has(i)
                    ? java.time.LocalDateTime.parse(res.path("legs").path(i).path("arrival").asText()) : leaves.plusMinutes(minutes);
            ObjectNode segment = routes.addObject().put("position", i).putArray("segments").addObject().put("position", 0)
                    .put("flight_number", String.valueOf(res.path("number").asInt(100) + i))
                    .put("duration", String.valueOf(java.time.Duration.between(leaves, lands).toMinutes())).put("flight_class", "Economy");
            ObjectNode airline = backend.data.find("base", "airlines", "code", carrier);
            segment.putObject("marketing_carrier").put("code", carrier).put("description",
                    airline == null ? carrier : airline.path("name").asText());
            schedule(backend, segment.putObject("departure_schedule"), ways[i][0], leaves);
            schedule(backend, segment.putObject("arrival_schedule"), ways[i][1], lands);
        }
        return out;
    }

    /** A way's booked departure time ("HH:mm"); 10:00 for a booking that keeps none (account.json's). */
    private static String time(JsonNode res, int way) {
        return res.path("legs").path(way).path("departure").asText("T10:00").split("T")[1];
    }

    private static void schedule(Backend backend, ObjectNode schedule, String airport, java.time.LocalDateTime at) {
        schedule.put("date", at + ":00Z");
        ObjectNode location = schedule.putObject("location");
        location.putObject("city").put("code", airport).put("description", cityName(backend, airport));
        location.putObject("airport").put("code", airport).put("description", backend.data.place(airport).path("name").asText());
    }
}
