/*
 * Stand-in part (README, "The backend's local replacement"): the whitelabel app's calls (port 8080,
 * wl_core_backend_url). Answers are computed from the request, whitelabel.json and base.json (trips, flights, reels,
 * campaigns, widgets, onboarding, A/B tests, referral codes, loyalty tiers) and what the store keeps (users and their
 * sessions, short links, trips added by a test, UPA events, log-tracker intake, geo tracks, referrals). The login web
 * API is a plain sign-in stand-in: register, log in with the registered password, refresh, sessions, logout, confirm,
 * recover.
 */
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

final class WhitelabelRoutes {

    private static final String WL = "whitelabel";
    private static final DateTimeFormatter MINUTES = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm");
    private static final DateTimeFormatter SECONDS = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    private WhitelabelRoutes() {
    }

    static void register(Backend backend) {
        Router r = backend.whitelabel;
        Data data = backend.data;
        Store store = backend.store;

        // Sign-in stand-in (login-wapi/android/{os}/{app}/{auth}/...).
        r.post("login", q -> "refresh".equals(q.param("action")) ? refresh(q) : login(q));
        r.post("user", q -> {
            JsonNode body = q.json();
            String email = body.path("email").asText(""), password = body.path("password").asText("");
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") || password.length() < 8) {
                return loginError(400, "Check your email and a password of at least 8 characters");
            }
            ObjectNode user = store.register(email, password);
            if (user == null) {
                return loginError(400, "Email already used");
            }
            grant(store, "confirm", user);
            user.put("enrolled", LocalDate.now().toString());
            return Reply.status(201);
        });
        r.post("user/confirm/{token}", q -> {
            ObjectNode user = userWith(store, "confirm", q.path("token"));
            if (user == null) {
                return loginError(400, "This confirmation link is no longer valid");
            }
            user.put("confirmed", true);
            return session(q, user);
        });
        r.post("user/recover-password", q -> {
            ObjectNode user = store.userByEmail(q.json().path("email").asText(null));
            if (user == null) {
                return loginError(400, "No account with this email");
            }
            grant(store, "reset", user);
            return Reply.ok("");
        });
        r.post("user/password", q -> {
            JsonNode body = q.json();
            String password = body.path("new_password").asText("");
            if (password.length() < 8) {
                return loginError(400, "The new password needs at least 8 characters");
            }
            ObjectNode user = body.hasNonNull("token") ? userWith(store, "reset", body.path("token").asText())
                    : store.userForToken(q.header("X-Session-Token"));
            if (user == null || body.hasNonNull("current_password")
                    && !user.path("password").asText().equals(body.path("current_password").asText())) {
                return loginError(400, "The link or the current password is not valid");
            }
            user.put("password", password);
            return Reply.ok("");
        });
        r.post("magic-link", q -> {
            ObjectNode user = signedIn(q);
            grant(store, "magic", user);
            return Reply.ok("");
        });
        r.post("magic-link/{token}", q -> {
            ObjectNode user = userWith(store, "magic", q.path("token"));
            if (user == null) {
                return loginError(401, "This link is no longer valid");
            }
            return session(q, user);
        });
        r.get("sessions", q -> {
            ObjectNode user = signedIn(q);
            if (!user.path("id").asText().equals(q.param("user_id"))) {
                throw Reply.fail(403, "sessions of another user");
            }
            ObjectNode out = Data.JSON.createObjectNode();
            ArrayNode others = out.putArray("others");
            for (ObjectNode s : store.items(user.path("id").asText(), "sessions")) {
                ObjectNode device = Data.JSON.createObjectNode().put("id", s.path("id").asText())
                        .put("name", s.path("name").asText()).put("last_used_date", s.path("last_used_date").asText());
                if (s.path("access_token").asText().equals(q.header("X-Session-Token"))) {
                    out.set("current", device);
                } else {
                    others.add(device);
                }
            }
            return out;
        });
        r.delete("sessions", q -> closeSession(q, false));
        r.post("logout", q -> closeSession(q, true));

        // Home, balance, account, navigation bar.
        r.get("v1/resource/shifu", q -> etagged(q, home(q)));
        r.get("mrpotato/android/balance", q -> balance(q, signedIn(q)));
        r.get("v1/resources/my-account", q -> etagged(q, account(q)));
        r.get("v1/configs", q -> {
            ObjectNode out = Data.JSON.createObjectNode();
            if (q.params("configs").contains("NAVBAR_V2")) {
                out.putObject("NAVBAR_V2").set("NAVBAR", localized(data.file(WL).path("navbar"), lang(q)));
            }
            return out;
        });

        // Short links (kept in the store, answered on the host the app called).
        r.post("utilities/v1/shorten-url", q -> {
            String url = q.json().path("url").asText("");
            if (!url.matches("https?://.+")) {
                throw Reply.fail(400, "url is no link: " + url);
            }
            ObjectNode link = store.add("minime", "links", Data.JSON.createObjectNode()
                    .put("id", Long.toString(Math.abs((long) url.hashCode()) + store.newId("").hashCode(), 36)).put("url", url));
            return Data.JSON.createObjectNode().put("transformed_url", "http://" + q.header("Host") + "/" + link.path("id").asText());
        });
        r.get("utilities/v1/unshorten-url/{token}", q -> {
            ObjectNode link = store.find("minime", "links", q.path("token"));
            if (link == null) {
                throw Reply.fail(404, "no short link " + q.path("token"));
            }
            return Data.JSON.createObjectNode().put("transformed_url", link.path("url").asText());
        });

        // Trips: trip mode, products, boarding passes, flight status, vouchers.
        r.get("v1/trip-mode/home", q -> {
            ObjectNode trip = currentTrip(q, signedIn(q));
            return trip == null ? Reply.status(204) : tripModeHome(q, trip);
        });
        r.get("v2/trip-mode", q -> {
            ObjectNode user = store.userForToken(q.header("X-Session-Token"));
            ObjectNode trip = user == null ? null : currentTrip(q, user);
            return trip == null ? Reply.status(204) : etagged(q, tripModeV2(q, trip));
        });
        r.get("v1/trip-products-info", q -> {
            ObjectNode out = Data.JSON.createObjectNode();
            ArrayNode list = out.putArray("flights_info_list");
            for (ObjectNode trip : trips(q, signedIn(q))) {
                ObjectNode product = list.addObject().put("product_id", trip.path("product_id").asText());
                ArrayNode segments = product.putArray("routes").addObject().putArray("segments");
                for (JsonNode leg : trip.path("flights")) {
                    segments.add(segment(q, trip, leg));
                }
            }
            return out;
        });
        r.get("v1/boarding-pass/information", q -> {
            String product = q.required("product_id"), carrier = q.required("carrier_code");
            ObjectNode out = Data.JSON.createObjectNode();
            ArrayNode passes = out.putArray("data");
            for (ObjectNode trip : trips(q, signedIn(q))) {
                if (!product.equals(trip.path("product_id").asText())) {
                    continue;
                }
                for (JsonNode leg : trip.path("flights")) {
                    ObjectNode flight = flight(q, leg.path("flight").asText());
                    ZonedDateTime departs = departure(q, flight, trip, leg);
                    // Check-in (and so the pass) opens 48 hours before the flight and closes at its departure.
                    Duration left = Duration.between(ZonedDateTime.now(), departs);
                    if (flight.path("carrier").asText().equals(carrier) && !left.isNegative() && left.toHours() < 48) {
                        String segment = flight.path("from").asText() + "-" + flight.path("to").asText();
                        passes.addObject().put("segment", segment).putArray("boarding_pass").addObject().put("id",
                                base(q) + "boarding-pass/" + product + "/" + leg.path("flight").asText() + ".png");
                    }
                }
            }
            return out;
        });
        r.get("boarding-pass/{product}/{flight}", q -> {
            BufferedImage image = new BufferedImage(120, 40, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 120; x++) { // a bar code of the flight and product
                int bit = (q.path("flight") + q.path("product")).hashCode() >> (x % 31) & 1;
                for (int y = 0; y < 40; y++) {
                    image.setRGB(x, y, bit == 1 ? 0 : 0xFFFFFF);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            Reply reply = Reply.ok(png.toByteArray());
            reply.contentType = "image/png";
            return reply;
        });
        r.get("v1/flight-stats/status", q -> flightStatus(q));
        r.get("vouchers/{trip}", q -> {
            String id = q.path("trip").replace(".pdf", "");
            ObjectNode trip = null;
            for (ObjectNode t : allTrips(q)) {
                trip = id.equals(t.path("id").asText()) ? t : trip;
            }
            if (trip == null) {
                throw Reply.fail(404, "no trip " + id);
            }
            Reply reply = Reply.ok(pdf("Voucher " + id + " - " + cityName(q, trip.path("city").asText())));
            reply.contentType = "application/pdf";
            return reply;
        });

        // Engagement and content.
        r.get("v1/resources/onboarding", q -> {
            JsonNode site = data.file(WL).path("onboarding").path(q.site("AR"));
            if (site.isMissingNode()) {
                return Reply.status(204);
            }
            ObjectNode onboarding = (ObjectNode) localized(site, lang(q));
            ObjectNode link = q.param("token_minime") == null ? null : store.find("minime", "links", q.param("token_minime"));
            onboarding.put("onboarding_access_path", link == null ? q.param("onb_access_path", "organic")
                    : java.net.URI.create(link.path("url").asText()).getPath());
            ObjectNode out = Data.JSON.createObjectNode();
            out.set("ONBOARDING", onboarding);
            return out;
        });
        r.get("reels/{topic}", q -> reels(q));
        r.get("kauai/in-app/campaigns/{country}/{company}/{upa}", q -> {
            ArrayNode out = Data.JSON.createArrayNode();
            boolean loggedIn = !q.param("social_id", "").isEmpty();
            String lang = q.param("locale", "es_AR").substring(0, 2);
            for (JsonNode c : data.list(WL, "campaigns")) {
                if (!has(c.path("sites"), q.path("country").toUpperCase())
                        || c.has("logged_in") && c.path("logged_in").asBoolean() != loggedIn) {
                    continue;
                }
                ObjectNode campaign = ((ObjectNode) localized(c, lang)).without(List.of("sites", "logged_in"));
                if (c.has("logged_in")) {
                    campaign.putObject("conditions").put("IS_LOGGED_IN", loggedIn);
                }
                out.add(campaign);
            }
            return out;
        });
        r.get("v2/widgets", q -> widgets(q));
        r.post("v1/referrals", q -> {
            JsonNode body = q.json();
            String code = body.path("referral_code").asText(""), country = body.path("country").asText("");
            if (code.isEmpty() || country.isEmpty()) {
                throw Reply.fail(400, "referral_code and country are needed");
            }
            JsonNode known = data.find(WL, "referral_codes", "code", code);
            if (known == null || !has(known.path("sites"), country.toUpperCase())) {
                throw Reply.fail(404, "no referral program for " + code + " in " + country);
            }
            ObjectNode referral = Data.JSON.createObjectNode().put("referral_code", code.toUpperCase())
                    .put("country", country.toUpperCase()).put("upa_id", q.header("X-UpaId"))
                    .put("reward", known.path("reward_usd").asDouble() * data.rate(currency(data, country)))
                    .put("currency", currency(data, country));
            return new Reply(201, store.add(known.path("owner").asText(), "referrals", referral));
        });

        // Push, background and tracking.
        r.post("v1/tracks", q -> {
            String site = q.required("site");
            ObjectNode city = mainCity(data, q.param("phone_country", site));
            ObjectNode track = Data.JSON.createObjectNode().put("site", site).put("phone_country", q.param("phone_country"))
                    .put("upa_id", q.header("X-UpaId")).put("uow", q.header("X-UOW"))
                    .put("city", city == null ? null : city.path("name").asText());
            return new Reply(201, store.add("geo", "tracks", track));
        });
        r.get("v1/abs/activateAbs", q -> {
            String upa = q.header("X-UpaId") != null ? q.header("X-UpaId") : q.header("X-UOW");
            String country = q.required("locale").replaceAll(".*[-_]", "").toUpperCase();
            ObjectNode abs = Data.JSON.createObjectNode();
            for (JsonNode test : data.list(WL, "abtests")) {
                JsonNode branches = test.path("branches");
                if (has(test.path("sites"), country) && branches.size() > 0) {
                    String name = test.path("name").asText();
                    abs.put(name, branches.get(Math.floorMod((upa + name).hashCode(), branches.size())).asText());
                }
            }
            return abs.isEmpty() ? Reply.status(204) : Data.JSON.createObjectNode().set("abs", abs);
        });
        r.get("v1/clients", q -> {
            List<ObjectNode> trips = trips(q, signedIn(q));
            LocalDate today = LocalDate.now();
            String status = trips.isEmpty() ? "NO_TRIP" : "POST_TRIP";
            for (ObjectNode trip : trips) {
                LocalDate start = start(trip), end = start.plusDays(trip.path("nights").asInt());
                status = !today.isBefore(start) && !today.isAfter(end) ? "IN_TRIP"
                        : today.isBefore(start) && !"IN_TRIP".equals(status) ? "PRE_TRIP" : status;
            }
            return Data.JSON.createObjectNode().put("trip_status", status)
                    .put("travel_history", trips.isEmpty() ? "NON_BUYER" : "BUYER");
        });
        r.post("tracker-api/front/t/batch", q -> {
            if (!q.json().isArray()) {
                throw Reply.fail(400, "a batch is a list of events");
            }
            for (JsonNode event : q.json()) {
                keep(store, "upa", "events", event, "batch");
            }
            return Reply.ok(Data.JSON.createObjectNode().put("received", q.json().size()));
        });
        r.post("hermes-service/topic/{topic}", q -> {
            keep(store, "upa", "events", q.json(), q.path("topic"));
            return Reply.ok(Data.JSON.createObjectNode().put("received", 1));
        });
        for (String kind : new String[]{"breadcrumb", "exception"}) {
            r.post("v1/tracking/" + kind, q -> {
                keep(store, "logtracker", kind, q.json().path("data"), null);
                return Reply.status(201);
            });
            r.post("v1/tracking/" + kind + "-batch", q -> {
                for (JsonNode item : q.json()) {
                    keep(store, "logtracker", kind, item.path("data"), null);
                }
                return Reply.status(201);
            });
        }
    }

    // ---- sign-in stand-in

    private static Object login(Request q) {
        JsonNode body = q.json();
        Store store = q.backend.store;
        ObjectNode user = store.login(body.path("username").asText(null), body.path("password").asText(null));
        if (user == null) {
            return Reply.error(401, "wrong email or password");
        }
        return session(q, user);
    }

    /** A new device session of the user: its tokens, kept as one of the user's sessions. */
    private static Object session(Request q, ObjectNode user) {
        Store store = q.backend.store;
        String access = store.issueToken(user), refresh = store.issueToken(user);
        String agent = q.header("User-Agent");
        ObjectNode session = store.add(user.path("id").asText(), "sessions", Data.JSON.createObjectNode()
                .put("id", store.newId("device-")).put("name", agent == null ? "Android" : agent.replaceAll("[/ (].*", ""))
                .put("last_used_date", LocalDateTime.now().format(SECONDS))
                .put("access_token", access).put("refresh_token", refresh));
        ObjectNode out = Data.JSON.createObjectNode().put("access_token", access).put("refresh_token", refresh)
                .put("device_id", session.path("id").asText()).put("caller", q.header("X-Caller"))
                .put("access_token_creation_date", System.currentTimeMillis());
        // The account's type is the one its first typed login named (the login body's "type").
        if (q.json().hasNonNull("type") && !user.has("account_type")) {
            user.put("account_type", q.json().path("type").asText());
        }
        out.putObject("user").put("id", user.path("id").asText()).put("email", user.path("email").asText())
                .set("account_type", user.get("account_type"));
        return out;
    }

    private static Object refresh(Request q) {
        String token = q.json().path("refresh_token").asText("");
        Store store = q.backend.store;
        for (ObjectNode session : store.all("sessions")) {
            if (session.path("refresh_token").asText().equals(token)) {
                ObjectNode user = store.userForToken(token);
                store.revoke(session.path("access_token").asText());
                store.revoke(token);
                session.put("access_token", store.issueToken(user)).put("refresh_token", store.issueToken(user))
                        .put("last_used_date", LocalDateTime.now().format(SECONDS));
                return Data.JSON.createObjectNode().put("access_token", session.path("access_token").asText())
                        .put("refresh_token", session.path("refresh_token").asText());
            }
        }
        return Reply.error(401, "unknown refresh token");
    }

    private static Object closeSession(Request q, boolean own) {
        ObjectNode user = signedIn(q);
        String id = user.path("id").asText(), device = q.json().path("device_id").asText("");
        ObjectNode session = q.backend.store.find(id, "sessions", device);
        if (session == null || !id.equals(q.json().path("user_id").asText(id))) {
            throw Reply.fail(404, "no session " + device);
        }
        q.backend.store.revoke(session.path("access_token").asText());
        q.backend.store.revoke(session.path("refresh_token").asText());
        q.backend.store.remove(id, "sessions", device);
        return Reply.ok("");
    }

    private static Reply loginError(int status, String message) {
        ObjectNode body = Data.JSON.createObjectNode().put("notify", true).put("title", "Oops").put("message", message);
        body.putArray("actions").addObject().put("title", "OK").put("type", "POSITIVE");
        return new Reply(status, body);
    }

    /** A one-use token of a kind (confirm, reset, magic) for the user, kept until it is used. */
    private static void grant(Store store, String kind, ObjectNode user) {
        store.add("tokens", kind, Data.JSON.createObjectNode().put("id", store.newId(kind + "-")).put("user", user.path("id").asText()));
    }

    /** The user a token of the kind was granted to (the token is used up), or null. */
    private static ObjectNode userWith(Store store, String kind, String token) {
        ObjectNode granted = token == null ? null : store.find("tokens", kind, token);
        if (granted == null) {
            return null;
        }
        store.remove("tokens", kind, token);
        return store.user(granted.path("user").asText());
    }

    /** The user of the request's session token (header, else the dss2 cookie); none answers 401. */
    private static ObjectNode signedIn(Request q) {
        String token = q.header("X-Session-Token");
        String cookie = q.header("Cookie");
        if (token == null && cookie != null && cookie.contains("dss2=")) {
            token = cookie.replaceAll(".*dss2=([^;]*).*", "$1");
        }
        ObjectNode user = q.backend.store.userForToken(token);
        if (user == null) {
            throw Reply.fail(401, "no session");
        }
        return user;
    }

    // ---- home, balance, account

    private static ObjectNode home(Request q) {
        JsonNode home = localized(q.backend.data.file(WL).path("home"), lang(q));
        ObjectNode user = q.backend.store.userForToken(q.header("X-Session-Token"));
        ObjectNode header = Data.JSON.createObjectNode();
        header.putObject("background").put("color", home.path("color").asText());
        ObjectNode title = header.putObject("title").put("default", home.path("greeting").asText());
        if (user != null) {
            title.put("logged_in_greeting", home.path("greeting").asText() + ", " + user.path("email").asText().replaceAll("@.*", ""));
        }
        ArrayNode products = header.putArray("products");
        for (JsonNode p : home.path("products")) {
            products.add(component(p.path("id").asText(), p.path("text").asText(), site(q) + p.path("path").asText()));
        }
        ObjectNode search = header.putObject("search_button");
        search.putObject("view").put("type", "SEARCH").put("size", "LARGE");
        search.putArray("actions").addObject().put("type", "link").put("link", site(q) + "search");
        header.set("cart", component("cart", home.path("cart").asText(), site(q) + "cart"));
        ObjectNode out = Data.JSON.createObjectNode();
        out.set("header", header);
        return out;
    }

    private static ObjectNode balance(Request q, ObjectNode user) {
        int points = 0;
        for (ObjectNode trip : trips(q, user)) {
            for (JsonNode leg : trip.path("flights")) { // a point every 10 km flown
                ObjectNode flight = flight(q, leg.path("flight").asText());
                points += (int) (Data.distanceKm(port(q, flight.path("from").asText()), port(q, flight.path("to").asText())) / 10);
            }
        }
        JsonNode tier = null;
        for (JsonNode t : q.backend.data.list(WL, "tiers")) {
            tier = points >= t.path("from_points").asInt() ? t : tier;
        }
        ObjectNode out = Data.JSON.createObjectNode().put("available_points", points)
                .put("enrollment_date", user.path("enrolled").asText(LocalDate.now().toString()));
        out.putObject("tier").put("code", tier.path("code").asText()).put("name", tier.path("name").asText());
        return out;
    }

    private static ObjectNode account(Request q) {
        JsonNode texts = localized(q.backend.data.file(WL).path("account"), lang(q));
        ObjectNode user = q.backend.store.userForToken(q.header("X-Session-Token"));
        ObjectNode header = Data.JSON.createObjectNode().put("title", texts.path("title").asText());
        header.putObject("logged_out_item").put("title", texts.path("logged_out").asText())
                .set("button", component("login", texts.path("login").asText(), site(q) + "login"));
        if (user != null) {
            header.putObject("logged_in_item").put("title", user.path("email").asText());
        }
        ObjectNode screen = Data.JSON.createObjectNode().put("name", "MyAccount");
        ArrayNode sections = screen.putArray("sections");
        // One section a row: a list container with the row, whose tap navigates to its page (a signed-in user's
        // last row is the logout, "<site>logout").
        for (JsonNode item : texts.path("items")) {
            if (user != null || !"logout".equals(item.path("path").asText())) {
                ObjectNode row = component(item.path("id").asText(), item.path("text").asText(), site(q) + item.path("path").asText());
                ((ObjectNode) row.path("actions").get(0)).put("type", "navigate");
                sections.addObject().put("id", item.path("id").asText()).putArray("containers").addObject()
                        .put("template", "LIST").putArray("items").add(row);
            }
        }
        ObjectNode out = Data.JSON.createObjectNode();
        out.set("header", header);
        out.putArray("content_view").add(screen);
        return out;
    }

    // ---- trips

    /** The user's trips: those of the data for the user's email, then those a test stored for it. */
    private static List<ObjectNode> trips(Request q, ObjectNode user) {
        List<ObjectNode> out = new ArrayList<>();
        String email = user.path("email").asText();
        for (ObjectNode trip : allTrips(q)) {
            if (email.equalsIgnoreCase(trip.path("traveller").asText())) {
                out.add(trip);
            }
        }
        return out;
    }

    private static List<ObjectNode> allTrips(Request q) {
        List<ObjectNode> out = new ArrayList<>();
        q.backend.data.list(WL, "trips").forEach(t -> out.add((ObjectNode) t));
        out.addAll(q.backend.store.all("trips"));
        return out;
    }

    private static LocalDate start(JsonNode trip) {
        return LocalDate.now().plusDays(trip.path("starts_in_days").asInt());
    }

    /** The trip that is on, or else the next one (its timeline tells the app when trip mode opens). */
    private static ObjectNode currentTrip(Request q, ObjectNode user) {
        ObjectNode best = null;
        for (ObjectNode trip : trips(q, user)) {
            LocalDate start = start(trip), end = start.plusDays(trip.path("nights").asInt());
            if (!LocalDate.now().isAfter(end) && (best == null || start.isBefore(start(best)))) {
                best = trip;
            }
        }
        return best;
    }

    private static ObjectNode timeline(Request q, ObjectNode trip) {
        LocalDate start = start(trip);
        ObjectNode timeline = Data.JSON.createObjectNode().put("available_trip_mode_date", start.minusDays(7).toString())
                .put("end_trip", start.plusDays(trip.path("nights").asInt()).toString());
        ArrayNode cities = timeline.putArray("cities_by_date");
        for (JsonNode leg : trip.path("flights")) {
            ObjectNode to = port(q, flight(q, leg.path("flight").asText()).path("to").asText());
            ObjectNode city = q.backend.data.place(to.path("city").asText(to.path("code").asText()));
            cities.addObject().put("date", start.plusDays(leg.path("day").asInt()).toString())
                    .put("city_name", city.path("name").asText()).put("city_code", city.path("code").asText())
                    .put("city_lat", city.path("lat").asDouble()).put("city_long", city.path("lon").asDouble())
                    .put("city_id", city.path("id").asText()).put("country_code", city.path("country").asText());
        }
        return timeline;
    }

    private static ObjectNode tripModeHome(Request q, ObjectNode trip) {
        JsonNode texts = localized(q.backend.data.file(WL).path("trip_mode"), lang(q));
        String city = cityName(q, trip.path("city").asText());
        long days = Duration.between(LocalDate.now().atStartOfDay(), start(trip).atStartOfDay()).toDays();
        ObjectNode out = Data.JSON.createObjectNode().put("trip_id", trip.path("id").asText());
        out.putObject("header").put("nav_title", texts.path("title").asText()).put("city_name", city)
                .put("title", days > 0 ? String.format(texts.path("starts_in").asText(), city, days)
                        : String.format(texts.path("on_trip").asText(), city));
        ObjectNode home = out.putArray("content_view").addObject().put("name", "home");
        ArrayNode items = home.putArray("sections").addObject().put("id", "flights").put("title", texts.path("flights").asText())
                .putArray("containers").addObject().put("template", "LIST").put("style", "CARDS").putArray("items");
        for (JsonNode leg : trip.path("flights")) {
            ObjectNode flight = flight(q, leg.path("flight").asText());
            ZonedDateTime departs = departure(q, flight, trip, leg);
            items.add(component(leg.path("flight").asText(), flight.path("from").asText() + " - " + flight.path("to").asText()
                    + " " + departs.format(MINUTES), site(q) + "app/flightStatus?flightNumber=" + flight.path("number").asText()
                    + "&carrierCode=" + flight.path("carrier").asText() + "&date=" + departs.toLocalDate()));
        }
        out.set("timeline", timeline(q, trip));
        out.putArray("content_prefetch").add(base(q) + "vouchers/" + trip.path("id").asText() + ".pdf");
        out.putArray("refresh_actions");
        return out;
    }

    private static ObjectNode tripModeV2(Request q, ObjectNode trip) {
        JsonNode texts = localized(q.backend.data.file(WL).path("trip_mode"), lang(q));
        ObjectNode out = Data.JSON.createObjectNode().put("trip_id", trip.path("id").asText());
        ObjectNode home = out.putObject("home");
        home.putObject("header").put("title", cityName(q, trip.path("city").asText())).put("tip_title", texts.path("title").asText());
        JsonNode legacy = tripModeHome(q, trip).path("content_view").get(0);
        home.set(q.param("channel_id", "1:app").replaceAll(".*:", "") + "_view_legacy", legacy);
        // A flight status card per flight (its status and its boarding pass), online and offline alike.
        ArrayNode cards = home.putArray("online");
        for (JsonNode leg : legacy.at("/sections/0/containers/0/items")) {
            ObjectNode card = cards.addObject().put("type", "FlightStatusTMModel");
            card.putObject("flight_status_item").put("id", leg.path("id").asText()).put("title", leg.path("id").asText() + " "
                    + leg.path("text").asText()).putArray("actions").addObject().put("type", "navigate").put("link", leg.at("/actions/0/link").asText());
            card.putObject("boarding_pass_item").put("title", texts.path("boarding_pass").asText()).putArray("actions").addObject()
                    .put("type", "navigate").put("link", site(q) + "app/boardingpass?productID=" + trip.path("product_id").asText());
        }
        home.set("offline", cards);
        out.set("timeline", timeline(q, trip));
        out.putArray("screens");
        out.putArray("content_prefetch").add(base(q) + "vouchers/" + trip.path("id").asText() + ".pdf");
        return out;
    }

    private static ObjectNode flight(Request q, String code) {
        for (JsonNode f : q.backend.data.list(WL, "flights")) {
            if ((f.path("carrier").asText() + f.path("number").asText()).equalsIgnoreCase(code)) {
                return (ObjectNode) f;
            }
        }
        throw Reply.fail(404, "no flight " + code);
    }

    /** An airport by its code (a city of the same code gives way to its airport). */
    private static ObjectNode port(Request q, String code) {
        List<ObjectNode> airports = q.backend.data.airports(code);
        return airports.isEmpty() ? q.backend.data.place(code) : airports.get(0);
    }

    private static ZoneId zone(Request q, String airport) {
        String country = port(q, airport).path("country").asText();
        return ZoneId.of(q.backend.data.file(WL).path("timezones").path(country).asText("UTC"));
    }

    private static ZonedDateTime departure(Request q, JsonNode flight, JsonNode trip, JsonNode leg) {
        return departure(q, flight, start(trip).plusDays(leg.path("day").asInt()));
    }

    private static ZonedDateTime departure(Request q, JsonNode flight, LocalDate day) {
        return day.atTime(LocalTime.parse(flight.path("departs").asText())).atZone(zone(q, flight.path("from").asText()));
    }

    /** Flight time: cruising at 800 km/h plus half an hour of taxi, climb and descent. */
    private static Duration duration(Request q, JsonNode flight) {
        double km = Data.distanceKm(port(q, flight.path("from").asText()), port(q, flight.path("to").asText()));
        return Duration.ofMinutes(30 + Math.round(km / 800 * 60));
    }

    private static ObjectNode segment(Request q, ObjectNode trip, JsonNode leg) {
        ObjectNode flight = flight(q, leg.path("flight").asText());
        ZonedDateTime departs = departure(q, flight, trip, leg);
        ZonedDateTime arrives = departs.plus(duration(q, flight)).withZoneSameInstant(zone(q, flight.path("to").asText()));
        ObjectNode from = port(q, flight.path("from").asText()), to = port(q, flight.path("to").asText());
        ObjectNode out = Data.JSON.createObjectNode().put("flight_number", flight.path("number").asText())
                .put("marketing_carrier_code", flight.path("carrier").asText())
                .put("is_international", !from.path("country").equals(to.path("country")));
        out.set("departure_location", location(from, departs));
        out.set("arrival_location", location(to, arrives));
        return out;
    }

    private static ObjectNode location(ObjectNode airport, ZonedDateTime at) {
        return Data.JSON.createObjectNode().put("airport", airport.path("code").asText())
                .put("city_code", airport.path("city").asText()).put("country_code", airport.path("country").asText())
                .put("gmt_date_time", at.withZoneSameInstant(ZoneId.of("UTC")).format(MINUTES))
                .put("timezone", at.getZone().getId()).put("local_date", at.format(MINUTES));
    }

    private static ObjectNode flightStatus(Request q) {
        ObjectNode flight = flight(q, q.required("airline") + q.required("flight_number"));
        ZonedDateTime departs = departure(q, flight, LocalDate.parse(q.required("flight_date")));
        ZonedDateTime arrives = departs.plus(duration(q, flight)).withZoneSameInstant(zone(q, flight.path("to").asText()));
        int delay = flight.path("delay_minutes").asInt();
        ZonedDateTime leaves = departs.plusMinutes(delay), lands = arrives.plusMinutes(delay);
        long toDeparture = Duration.between(ZonedDateTime.now(), leaves).toMinutes();
        String status = flight.path("cancelled").asBoolean() ? "CANCELLED" : delay > 0 ? "DELAY"
                : toDeparture >= 0 && toDeparture <= 45 ? "BOARDING" : "ON_TIME";
        JsonNode texts = localized(q.backend.data.file(WL).path("flight_status"), q.param("locale", "es-AR").substring(0, 2));
        ObjectNode out = Data.JSON.createObjectNode();
        JsonNode airline = q.backend.data.find("base", "airlines", "code", flight.path("carrier").asText());
        out.putObject("ticketHeader").put("flightNumber", flight.path("number").asText())
                .putObject("carrier").put("name", airline == null ? null : airline.path("name").asText())
                .put("fs", flight.path("carrier").asText());
        out.set("departureAirport", airport(q, flight.path("from").asText(), departs, leaves, flight.path("terminal").asText(null), flight.path("gate").asText(null)));
        out.set("arrivalAirport", airport(q, flight.path("to").asText(), arrives, lands, null, null));
        Duration length = duration(q, flight);
        out.putObject("additionalFlightInfo").put("flightDuration", length.toHours() + "h " + length.toMinutesPart() + "m");
        out.putObject("schedule").put("scheduledDepartureUTC", utc(departs)).put("scheduledArrivalUTC", utc(arrives))
                .put("estimatedActualDepartureUTC", utc(leaves)).put("estimatedActualArrivalUTC", utc(lands));
        ObjectNode state = out.putObject("status").put("status", status).put("statusCode", status)
                .put("statusDescription", texts.path(status).asText())
                .put("lastUpdatedText", LocalTime.now().withNano(0).toString());
        ObjectNode delays = state.putObject("delay");
        delays.putObject("departure").put("minutes", delay);
        delays.putObject("arrival").put("minutes", delay);
        return out;
    }

    private static ObjectNode airport(Request q, String code, ZonedDateTime scheduled, ZonedDateTime estimated, String terminal, String gate) {
        ObjectNode place = port(q, code);
        ObjectNode out = Data.JSON.createObjectNode().put("name", place.path("name").asText()).put("iata", code)
                .put("city", cityName(q, place.path("city").asText())).put("date", scheduled.format(MINUTES))
                .put("terminal", terminal).put("gate", gate);
        ObjectNode times = out.putObject("times");
        times.putObject("scheduled").put("time24", scheduled.toLocalTime().toString()).put("timezone", scheduled.getZone().getId());
        times.putObject("estimatedActual").put("time24", estimated.toLocalTime().toString()).put("timezone", estimated.getZone().getId());
        return out;
    }

    private static String utc(ZonedDateTime at) {
        return at.withZoneSameInstant(ZoneId.of("UTC")).format(MINUTES);
    }

    // ---- content

    private static ObjectNode reels(Request q) {
        Data data = q.backend.data;
        int page = q.intParam("page", 0), size = 3;
        String topic = q.path("topic");
        ObjectNode origin = mainCity(data, q.site("AR"));
        String currency = currency(data, q.site("AR"));
        List<JsonNode> reels = new ArrayList<>();
        for (JsonNode reel : data.list(WL, "reels")) {
            if ("more".equals(topic) || topic.equalsIgnoreCase(reel.path("destination").asText())) {
                reels.add(reel);
            }
        }
        ObjectNode out = Data.JSON.createObjectNode();
        ArrayNode videos = out.putArray("videos");
        for (JsonNode reel : reels.subList(Math.min(page * size, reels.size()), Math.min(page * size + size, reels.size()))) {
            ObjectNode video = videos.addObject().put("id", reel.path("id").asText()).put("title", reel.path("title").asText());
            video.putArray("videos").add(base(q) + "media/" + reel.path("id").asText() + ".mp4");
            ObjectNode destination = data.place(reel.path("destination").asText());
            // A round trip from the site's main city: 60 USD plus 0.1 USD a kilometre each way.
            long price = Math.round((60 + 0.2 * Data.distanceKm(origin, destination)) * data.rate(currency));
            ObjectNode offer = video.putObject("offerInfo").put("destination", destination.path("name").asText())
                    .put("title", reel.path("title").asText()).put("type", "FLIGHT")
                    .put("url", site(q) + "flights/" + origin.path("code").asText() + "/" + destination.path("code").asText());
            offer.putObject("pricebox").put("currencyMask", data.find("base", "currencies", "code", currency).path("symbol").asText())
                    .put("priceTotal", String.valueOf(price)).put("priceHighlighted", String.valueOf(price));
        }
        if (page * size + size < reels.size()) {
            out.put("apiServiceUrl", "/reels/" + topic + "?page=" + (page + 1));
        }
        return out;
    }

    private static ObjectNode widgets(Request q) {
        Data data = q.backend.data;
        String site = q.site("AR");
        JsonNode texts = localized(data.file(WL).path("widget"), data.find("base", "countries", "code", site) == null ? "es"
                : data.find("base", "countries", "code", site).path("language").asText());
        ObjectNode out = Data.JSON.createObjectNode();
        ArrayNode widgets = out.putArray("widgets");
        ObjectNode user = q.backend.store.userForToken(q.header("X-Session-Token"));
        ObjectNode trip = user == null ? null : currentTrip(q, user);
        if (trip != null) {
            long days = Math.max(0, Duration.between(LocalDate.now().atStartOfDay(), start(trip).atStartOfDay()).toDays());
            widgets.add(widget(0, String.format(texts.path("trip").asText(), cityName(q, trip.path("city").asText()), days),
                    texts.path("trip_button").asText(), site(q) + "trip-mode"));
            out.set("timeline", timeline(q, trip));
        }
        ObjectNode origin = mainCity(data, site);
        String currency = currency(data, site);
        int priority = 1;
        for (JsonNode offer : data.list(WL, "widget_offers")) {
            ObjectNode to = data.place(offer.asText());
            if (to == null || origin == null || to.path("country").equals(origin.path("country"))) {
                continue;
            }
            long price = Math.round((60 + 0.2 * Data.distanceKm(origin, to)) * data.rate(currency));
            widgets.add(widget(priority++, String.format(texts.path("offer").asText(), to.path("name").asText(),
                    data.find("base", "currencies", "code", currency).path("symbol").asText() + " " + price),
                    texts.path("offer_button").asText(), site(q) + "flights/" + origin.path("code").asText() + "/" + to.path("code").asText()));
        }
        return out;
    }

    private static ObjectNode widget(int priority, String title, String button, String link) {
        ObjectNode widget = Data.JSON.createObjectNode().put("priority", priority);
        widget.putArray("conditions"); // none: shown to everyone
        ObjectNode content = widget.putObject("content");
        for (String size : new String[]{"small", "medium"}) {
            ObjectNode c = content.putObject(size).put("title", title).put("button_text", button);
            c.putArray("image_list");
            c.putArray("primary_actions").addObject().put("type", "link").put("link", link);
        }
        return widget;
    }

    // ---- shared helpers

    /** Answers the body with its ETag, or 304 when the app already holds it. */
    private static Reply etagged(Request q, ObjectNode body) {
        String etag = Integer.toHexString(body.toString().hashCode());
        if (etag.equals(q.header("If-None-Match"))) {
            return Reply.status(304).header("Etag", etag);
        }
        if (body.has("e_tag")) {
            body.put("e_tag", etag);
        }
        return Reply.ok(body).header("Etag", etag);
    }

    /** A copy of the node in which each {"es": ..., "en": ..., "pt": ...} object is replaced by its language's value. */
    static JsonNode localized(JsonNode node, String lang) {
        if (node.isObject()) {
            if (node.has("es") && node.has("en")) {
                return localized(node.has(lang) ? node.get(lang) : node.get("en"), lang);
            }
            ObjectNode out = Data.JSON.createObjectNode();
            node.fields().forEachRemaining(e -> out.set(e.getKey(), localized(e.getValue(), lang)));
            return out;
        }
        if (node.isArray()) {
            ArrayNode out = Data.JSON.createArrayNode();
            node.forEach(item -> out.add(localized(item, lang)));
            return out;
        }
        return node;
    }

    private static ObjectNode component(String id, String text, String link) {
        ObjectNode c = Data.JSON.createObjectNode().put("id", id).put("text", text).put("type", "DEFAULT").put("available", "ALWAYS");
        c.putArray("actions").addObject().put("type", "link").put("link", link);
        return c;
    }

    /** The language asked for (locale es-AR / es_AR / lang), Spanish by default. */
    private static String lang(Request q) {
        ObjectNode country = q.backend.data.find("base", "countries", "code", q.site("AR"));
        String fallback = country == null ? "es" : country.path("language").asText();
        return q.param("locale", q.param("lang", fallback)).substring(0, 2).toLowerCase();
    }

    /** The site's web address (whitelabel.json's domain). */
    private static String site(Request q) {
        return q.backend.data.file(WL).path("domain").asText();
    }

    /** This server as the app called it. */
    private static String base(Request q) {
        return "http://" + q.header("Host") + "/";
    }

    private static String cityName(Request q, String code) {
        ObjectNode place = q.backend.data.place(code);
        return place == null ? code : place.path("name").asText();
    }

    private static ObjectNode mainCity(Data data, String country) {
        String code = data.file(WL).path("main_cities").path(country.toUpperCase()).asText(null);
        return data.place(code);
    }

    private static String currency(Data data, String country) {
        ObjectNode found = data.find("base", "countries", "code", country);
        return found == null ? "USD" : found.path("currency").asText();
    }

    private static boolean has(JsonNode list, String value) {
        for (JsonNode item : list) {
            if (item.asText().equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }

    private static void keep(Store store, String owner, String kind, JsonNode item, String topic) {
        if (!item.isObject()) {
            throw Reply.fail(400, "an event is a JSON object");
        }
        ObjectNode kept = ((ObjectNode) item).deepCopy();
        if (topic != null) {
            kept.put("topic", topic);
        }
        kept.remove("id");
        store.add(owner, kind, kept);
    }

    /** A one-page PDF showing the text. */
    private static byte[] pdf(String text) {
        String content = "BT /F1 18 Tf 40 780 Td (" + text.replaceAll("[()\\\\]", "") + ") Tj ET";
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format("%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
