/*
 * Stand-in part (README, "The backend's local replacement"): the classic app's core calls and those of home, sbox,
 * shopping geo and currencies, communications, promotions and travelkit. Answers are computed from base.json's
 * countries, currencies, places and airlines, from core.json (products, domain, per site the default city, the
 * disabled products and the status; subscription types, promotions, landings, coupons) and from what earlier
 * requests stored (devices, subscriptions, notifications, flight bookings).
 */
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.text.Normalizer;
import java.time.LocalDate;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

final class CoreRoutes {

    private CoreRoutes() {
    }

    static void register(Backend backend) {
        Data data = backend.data;
        Router r = backend.classic;
        r.get("confite/mapi/site-configurations", q -> siteConfigurations(data));
        r.get("confite/mapi/status", q -> status(data, q.site("")));
        r.get("home-backend/public/mobile/{site}/{locale}", q -> home(backend, q));
        r.get("mapi-cross/autocomplete/airlines/{name}", q -> airlines(data, q.path("name")));
        r.get("mapi-cross/autocomplete/{alias}", q -> autocomplete(data, q.path("alias"), q.required("search"), q.param("type")));
        r.get("mapi-geo/autocomplete/{alias}", q -> autocomplete(data, q.path("alias"), q.required("search"), q.param("type")));
        r.get("mapi-geo/autocomplete/alerts/{alias}", q -> autocomplete(data, q.path("alias"), q.required("search"), "city"));
        r.get("mapi-geo/cities", q -> cities(data, q.params("ids")));
        r.get("mapi-geo/airports", q -> airports(data, q.params("codes")));
        r.get("mapi-geo/airports/close", q -> closeAirports(data, coordinates(q), q.intParam("limit", 20), q.intParam("distance", 200)));
        r.get("mapi-geo/airports/closest", q -> {
            List<ObjectNode> close = closeAirports(data, coordinates(q), 1, Integer.MAX_VALUE);
            return close.isEmpty() ? Reply.error(404, "no airport") : close.get(0);
        });
        r.get("mapi-subscriptions/utils/currencies", q -> currencies(data));
        r.get("mapi-subscriptions/utils/currencies/{id}", q -> {
            for (JsonNode currency : currencies(data)) {
                if (currency.path("id").asText().equalsIgnoreCase(q.path("id"))) {
                    return currency;
                }
            }
            throw Reply.fail(404, "unknown currency " + q.path("id"));
        });
        r.get("mapi-cross/travellerskit/currencies", q -> currencies(data));
        r.get("mapi-cross/travellerskit/countries", q -> countries(data));
        r.get("mapi-cross/travellerskit/flightstatus/{carrier}/{number}/{date}", q -> flightStatus(data, q));
        // The UPA tracker: a call without an event gives the device its tracker id; an event is taken as it comes.
        r.get("t", q -> q.query().isEmpty() ? Data.JSON.createObjectNode().put("id", backend.store.newId("upa-")) : Reply.status(204));
        communications(backend);
        promotions(backend);
    }

    /** Every site's configuration (one a country of base.json; the app keeps its own site's). */
    static ArrayNode siteConfigurations(Data data) {
        ArrayNode out = Data.JSON.createArrayNode();
        for (JsonNode country : data.list("base", "countries")) {
            out.add(siteConfiguration(data, (ObjectNode) country,
                    data.file("core").path("sites").path(country.path("code").asText())));
        }
        return out;
    }

    private static ObjectNode siteConfiguration(Data data, ObjectNode country, JsonNode site) {
        JsonNode core = data.file("core");
        String code = country.path("code").asText();
        ObjectNode config = Data.JSON.createObjectNode();
        config.put("site", code);
        config.put("language", country.path("language").asText());
        ObjectNode c = config.putObject("country");
        c.put("id", code);
        c.put("name", country.path("name").asText());
        c.put("phone_code", country.path("area_code").asText());
        c.put("intl_access_code", "00");
        ObjectNode city = defaultCity(data, code, site.path("default_city").asText(null));
        ArrayNode products = config.putArray("products");
        for (JsonNode product : core.path("products")) {
            String type = product.path("type").asText();
            ObjectNode p = products.addObject();
            p.put("type", type);
            p.put("status", has(site.path("disabled_products"), type) ? "DISABLED" : "ENABLED");
            p.set("emission_anticipation_days", product.path("emission_anticipation_days"));
            p.set("last_available_hour", product.path("last_available_hour"));
            p.put("last_available_minute", 0);
            if (city != null) {
                p.set("default_city", city);
            }
            ObjectNode currencies = p.putObject("currencies");
            currencies.putArray("local").add(currency(data, country.path("currency").asText()));
            currencies.putArray("non_local").add(currency(data, "USD"));
        }
        config.set("domain", core.path("domain"));
        ObjectNode contact = config.putObject("contact");
        contact.put("phone", "+" + country.path("area_code").asText() + " " + core.path("contact_number").asText());
        contact.put("skype", "N/A");
        ObjectNode extras = config.putObject("extras");
        extras.put("SHOW_LOGIN_AT_STARTUP", String.valueOf(site.path("login_at_startup").asBoolean()));
        // The site's legal and promotions pages, on the site's domain under its country.
        core.path("pages").fields().forEachRemaining(page -> extras.put(page.getKey(), "https://"
                + core.path("domain").path("base").asText() + "/" + code.toLowerCase() + "/" + page.getValue().asText()));
        return config;
    }

    private static ObjectNode defaultCity(Data data, String country, String code) {
        for (JsonNode place : data.list("base", "places")) {
            if ("city".equals(place.path("type").asText()) && (code == null
                    ? country.equals(place.path("country").asText()) : code.equals(place.path("code").asText()))) {
                ObjectNode city = Data.JSON.createObjectNode();
                city.put("id", place.path("code").asText());
                city.put("internal_id", place.path("id").asText());
                city.put("name", place.path("name").asText());
                city.put("country_id", place.path("country").asText());
                city.putObject("geo_location").put("latitude", place.path("lat").asDouble())
                        .put("longitude", place.path("lon").asDouble());
                return city;
            }
        }
        return null;
    }

    private static ObjectNode currency(Data data, String code) {
        ObjectNode found = data.find("base", "currencies", "code", code);
        ObjectNode entry = Data.JSON.createObjectNode();
        entry.put("code", code);
        entry.put("mask", found == null ? code : found.path("symbol").asText());
        entry.put("name", found == null ? code : found.path("name").asText());
        return entry;
    }

    static boolean has(JsonNode list, String value) {
        for (JsonNode item : list) {
            if (item.asText().equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }

    /** The site's status: core.json's status, with what the site's own "status" sets in its place. */
    static ObjectNode status(Data data, String site) {
        if (data.find("base", "countries", "code", site) == null) {
            throw Reply.fail(400, "unknown site " + site);
        }
        ObjectNode status = data.file("core").path("status").deepCopy();
        JsonNode own = data.file("core").path("sites").path(site).path("status");
        if (own.isObject()) {
            status.setAll((ObjectNode) own.deepCopy());
        }
        status.put("site", site);
        return status;
    }

    /** Lower case without accents, for the autocompletes' matching. */
    static String plain(String text) {
        return Normalizer.normalize(text == null ? "" : text, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase();
    }

    /** The place that a site's offers start from: the nearest city to the given point, else the site's default. */
    private static JsonNode origin(Data data, String site, double[] point) {
        JsonNode best = null;
        for (JsonNode place : data.list("base", "places")) {
            if (!"city".equals(place.path("type").asText())) {
                continue;
            }
            if (point == null) {
                String code = data.file("core").path("sites").path(site).path("default_city").asText(null);
                if (code == null ? site.equals(place.path("country").asText()) : code.equals(place.path("code").asText())) {
                    return place;
                }
            } else if (best == null || Data.distanceKm(at(point), place) < Data.distanceKm(at(point), best)) {
                best = place;
            }
        }
        return best != null ? best : data.list("base", "places").get(0);
    }

    private static ObjectNode at(double[] point) {
        return Data.JSON.createObjectNode().put("lat", point[0]).put("lon", point[1]);
    }

    /** A round trip's price for one adult, in US dollars, from the distance. */
    static long fare(JsonNode from, JsonNode to) {
        return Math.round(80 + Data.distanceKm(from, to) * 0.11);
    }

    static String money(Data data, String currency, double usd) {
        ObjectNode found = data.find("base", "currencies", "code", currency);
        return (found == null ? currency : found.path("symbol").asText()) + " "
                + String.format(Locale.US, "%,d", Math.round(usd * data.rate(currency))).replace(',', '.');
    }

    private static ObjectNode reference(JsonNode place) {
        return Data.JSON.createObjectNode().put("id", place.path("id").asText()).put("iata", place.path("code").asText())
                .put("name", place.path("name").asText());
    }

    private static ObjectNode label(String main, String... arguments) {
        ObjectNode label = Data.JSON.createObjectNode().put("main", main);
        ArrayNode args = label.putArray("arguments");
        for (String argument : arguments) {
            args.add(argument);
        }
        return label;
    }

    /** Home content: flight and hotel offers from the site's origin (or the caller's location) to the nearest cities. */
    static ObjectNode home(Backend backend, Request q) {
        Data data = backend.data;
        String site = q.path("site").toUpperCase();
        ObjectNode country = data.find("base", "countries", "code", site);
        if (country == null || !q.path("locale").toUpperCase().endsWith("-" + site)) {
            throw Reply.fail(400, "unknown site or locale " + site + "/" + q.path("locale"));
        }
        double[] point = null;
        if (q.header("lat") != null && q.header("long") != null) {
            point = new double[]{Double.parseDouble(q.header("lat")), Double.parseDouble(q.header("long"))};
        }
        JsonNode from = origin(data, site, point);
        List<JsonNode> cities = new ArrayList<>();
        for (JsonNode place : data.list("base", "places")) {
            if ("city".equals(place.path("type").asText()) && place != from) {
                cities.add(place);
            }
        }
        cities.sort(Comparator.comparingDouble(c -> Data.distanceKm(from, c)));
        String currency = country.path("currency").asText();
        LocalDate departure = LocalDate.now().plusDays(30);
        ObjectNode home = Data.JSON.createObjectNode();
        home.set("title", label("Viajá desde %s", from.path("name").asText()));
        ArrayNode modules = home.putArray("modules");
        ArrayNode flights = modules.addObject().set("subtitles", label("Vuelos desde %s", from.path("name").asText()))
                .withArray("offers");
        ArrayNode hotels = modules.addObject().set("subtitles", label("Hoteles en destinos cercanos")).withArray("offers");
        for (JsonNode to : cities.subList(0, Math.min(4, cities.size()))) {
            String code = to.path("code").asText();
            ObjectNode flight = offer(flights, "f-" + from.path("code").asText() + "-" + code, "FlightRouteOffer", "Flights", to);
            flight.set("origin", reference(from));
            flight.set("destination", reference(to));
            flight.put("tripType", "roundtrip");
            String fare = money(data, currency, fare(from, to));
            flight.set("subtitle", label("Ida y vuelta desde %s", fare).put("secondary", "Ida y vuelta desde " + fare));
            flight.put("link", "https://mobile.ixnerex.com/shop/flights/results/roundtrip/" + from.path("code").asText() + "/"
                    + code + "/" + departure + "/" + departure.plusDays(7) + "/1/0/0");
            ObjectNode hotel = offer(hotels, "h-" + code, "HotelsInCityOffer", "Hotels", to);
            hotel.set("city", reference(to));
            hotel.put("title", "Hoteles en " + to.path("name").asText());
            hotel.set("subtitle", label(to.path("name").asText()));
            hotel.put("link", "https://mobile.ixnerex.com/hoteles/search/" + to.path("id").asText() + "/" + departure + "/"
                    + departure.plusDays(3) + "/2");
        }
        ObjectNode profile = home.putObject("mobileProfile").put("lastActivity", "NO_HISTORY");
        ObjectNode user = q.param("userSocialId") == null ? null : backend.store.user(q.param("userSocialId"));
        if (user != null && !AccountRoutes.reservations(backend, user).isEmpty()) {
            profile.put("lastActivity", "BUY").put("buyerEmail", user.path("email").asText());
        }
        home.putArray("banners");
        return home;
    }

    private static ObjectNode offer(ArrayNode offers, String id, String type, String product, JsonNode to) {
        ObjectNode container = offers.addObject().put("id", id).put("priceable", true).put("count", offers.size());
        container.putObject("span").put("cols", 1).put("rows", 1);
        return container.putObject("offer").put("_type", type).put("product", product).put("title", to.path("name").asText())
                .put("monoDestination", true).put("picture", "https://media-server.example/cities/" + to.path("code").asText() + ".jpg");
    }

    /**
     * Cities and airports (only cities when the type asks, and for hotels, packages and activities) whose name or code
     * starts as searched; an airport also when its city does.
     */
    static ArrayNode autocomplete(Data data, String alias, String search, String type) {
        if (!Arrays.asList("hotels", "flights", "cars", "packages", "destination-services").contains(alias)) {
            throw Reply.fail(404, "unknown product " + alias);
        }
        String wanted = plain(search).trim();
        if (wanted.length() < 3) {
            throw Reply.fail(400, "search needs three letters");
        }
        boolean citiesOnly = "city".equals(type) || !alias.equals("flights") && !alias.equals("cars");
        ArrayNode out = Data.JSON.createArrayNode();
        for (JsonNode place : data.list("base", "places")) {
            String kind = place.path("type").asText();
            if (citiesOnly && !"city".equals(kind)) {
                continue;
            }
            JsonNode city = "airport".equals(kind) ? data.place(place.path("city").asText()) : place;
            if (named(place, wanted) || city != null && named(city, wanted)) {
                ObjectNode country = data.find("base", "countries", "code", place.path("country").asText());
                ObjectNode item = out.addObject().put("type", kind).put("id", place.path("id").asLong())
                        .put("code", place.path("code").asText()).put("country_code", place.path("country").asText())
                        .put("gid", kind + "-" + place.path("id").asText())
                        .put("name", place.path("name").asText() + (country == null ? "" : ", " + country.path("name").asText()))
                        .put("has_airport", "airport".equals(kind) || !data.airports(place.path("code").asText()).isEmpty());
                item.putObject("geo_location").put("latitude", place.path("lat").asDouble()).put("longitude", place.path("lon").asDouble());
            }
        }
        return out;
    }

    /** Whether a word of the place's name starts as searched, or its code is the search. */
    private static boolean named(JsonNode place, String wanted) {
        String name = plain(place.path("name").asText());
        return name.startsWith(wanted) || Arrays.stream(name.split("[ -]")).anyMatch(word -> word.startsWith(wanted))
                || plain(place.path("code").asText()).equals(wanted);
    }

    static ArrayNode cities(Data data, List<String> ids) {
        ArrayNode out = Data.JSON.createArrayNode();
        for (JsonNode place : data.list("base", "places")) {
            if ("city".equals(place.path("type").asText()) && ids.contains(place.path("code").asText())) {
                out.addObject().put("id", place.path("id").asText()).put("code", place.path("code").asText())
                        .put("name", place.path("name").asText()).put("full_name", place.path("name").asText())
                        .put("country_code", place.path("country").asText()).put("gid", "city-" + place.path("id").asText())
                        .put("picture_url", "https://media-server.example/cities/" + place.path("code").asText() + ".jpg");
            }
        }
        return out;
    }

    private static ObjectNode airport(Data data, JsonNode place) {
        JsonNode city = data.place(place.path("city").asText());
        ObjectNode country = data.find("base", "countries", "code", place.path("country").asText());
        return Data.JSON.createObjectNode().put("code", place.path("code").asText()).put("name", place.path("name").asText())
                .put("id", place.path("id").asInt()).put("city_code", place.path("city").asText())
                .put("city_name", city == null ? "" : city.path("name").asText()).put("city_id", city == null ? 0 : city.path("id").asInt())
                .put("country_code", place.path("country").asText())
                .put("country_name", country == null ? "" : country.path("name").asText());
    }

    static ArrayNode airports(Data data, List<String> codes) {
        ArrayNode out = Data.JSON.createArrayNode();
        for (String code : codes) {
            for (ObjectNode place : data.airports(code)) {
                out.add(airport(data, place));
            }
        }
        return out;
    }

    private static double[] coordinates(Request q) {
        try {
            return new double[]{Double.parseDouble(q.required("latitude")), Double.parseDouble(q.required("longitude"))};
        } catch (NumberFormatException e) {
            throw Reply.fail(400, "latitude and longitude must be numbers");
        }
    }

    /** Airports within the distance (km) of the point, nearest first. */
    static List<ObjectNode> closeAirports(Data data, double[] point, int limit, int distanceKm) {
        List<JsonNode> found = new ArrayList<>();
        for (JsonNode place : data.list("base", "places")) {
            if ("airport".equals(place.path("type").asText()) && Data.distanceKm(at(point), place) <= distanceKm) {
                found.add(place);
            }
        }
        found.sort(Comparator.comparingDouble(p -> Data.distanceKm(at(point), p)));
        List<ObjectNode> out = new ArrayList<>();
        for (JsonNode place : found.subList(0, Math.min(limit, found.size()))) {
            out.add(airport(data, place));
        }
        return out;
    }

    /** The currencies with their value in US dollars (ratio) and the first country that uses each. */
    static ArrayNode currencies(Data data) {
        ArrayNode out = Data.JSON.createArrayNode();
        for (JsonNode currency : data.list("base", "currencies")) {
            String code = currency.path("code").asText();
            ObjectNode country = data.find("base", "countries", "currency", code);
            out.addObject().put("id", code).put("description", currency.path("name").asText())
                    .put("country_id", country == null ? "" : country.path("code").asText())
                    .put("ratio", 1 / currency.path("rate").asDouble(1)).put("symbol", currency.path("symbol").asText());
        }
        return out;
    }

    static ArrayNode countries(Data data) {
        ArrayNode out = Data.JSON.createArrayNode();
        int index = 0;
        for (JsonNode country : data.list("base", "countries")) {
            out.addObject().put("id", country.path("code").asText()).put("name", country.path("name").asText())
                    .put("phone_code", country.path("area_code").asText()).put("intl_access_code", "1".equals(country.path("area_code").asText()) ? "011" : "00")
                    .put("internal_id", String.valueOf(++index));
        }
        return out;
    }

    static ArrayNode airlines(Data data, String name) {
        String wanted = plain(name).trim();
        ArrayNode out = Data.JSON.createArrayNode();
        for (JsonNode airline : data.list("base", "airlines")) {
            if (wanted.length() >= 2 && plain(airline.path("name").asText()).contains(wanted) || plain(airline.path("code").asText()).equals(wanted)) {
                out.addObject().put("code", airline.path("code").asText()).put("name", airline.path("name").asText());
            }
        }
        return out;
    }

    /**
     * A flight's status: the airline flies from its country's first airport to another airport chosen by the flight
     * number; the departure hour and the delay come from the number, the duration from the distance, and the state
     * from the date against now.
     */
    static Object flightStatus(Data data, Request q) {
        ObjectNode airline = data.find("base", "airlines", "code", q.path("carrier"));
        if (airline == null || !q.path("number").matches("\\d{1,4}")) {
            throw Reply.fail(404, "no flight " + q.path("carrier") + q.path("number"));
        }
        LocalDate date;
        try {
            date = LocalDate.parse(q.path("date"));
        } catch (DateTimeParseException e) {
            throw Reply.fail(400, "date is no yyyy-MM-dd: " + q.path("date"));
        }
        List<JsonNode> airports = new ArrayList<>();
        JsonNode from = null;
        for (JsonNode place : data.list("base", "places")) {
            if ("airport".equals(place.path("type").asText())) {
                if (from == null && place.path("country").asText().equals(airline.path("country").asText())) {
                    from = place;
                } else {
                    airports.add(place);
                }
            }
        }
        if (from == null) {
            from = airports.remove(0);
        }
        int number = Integer.parseInt(q.path("number"));
        JsonNode origin = from;
        airports.removeIf(a -> a.path("city").asText().equals(origin.path("city").asText()));
        JsonNode to = airports.get(number % airports.size());
        LocalDateTime departure = date.atTime(6 + number % 16, number % 4 * 15);
        long delay = number % 3 * 10;
        LocalDateTime arrival = departure.plusMinutes(Math.round((Data.distanceKm(from, to) / 800 + 0.5) * 60));
        LocalDateTime now = LocalDateTime.now();
        ObjectNode status = Data.JSON.createObjectNode();
        status.put("status", now.isAfter(arrival.plusMinutes(delay)) ? "LANDED" : now.isAfter(departure.plusMinutes(delay))
                ? "ACTIVE" : "SCHEDULED");
        status.put("from", from.path("code").asText()).put("to", to.path("code").asText());
        status.put("departure_terminal", String.valueOf(1 + number % 2)).put("departure_gate", String.valueOf(1 + number % 30));
        status.put("arrival_terminal", "1").put("arrival_gate", String.valueOf(1 + number % 20));
        status.set("departure_time", times(departure, delay));
        status.set("arrival_time", times(arrival, delay));
        status.putObject("delays").put("departure_gate", delay).put("arrival_gate", delay).put("arrival_runway", delay);
        return Data.JSON.createArrayNode().add(status);
    }

    private static ObjectNode times(LocalDateTime scheduled, long delayMinutes) {
        DateTimeFormatter format = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS");
        return Data.JSON.createObjectNode().put("published", scheduled.format(format)).put("scheduled_gate", scheduled.format(format))
                .put("estimated", scheduled.plusMinutes(delayMinutes).format(format));
    }

    /** Devices registered for pushes, their notifications inbox, subscriptions, and bookings followed for flight status. */
    private static void communications(Backend backend) {
        Router r = backend.classic;
        Store store = backend.store;
        r.post("hawaii/mapi/devices/{id}", q -> {
            JsonNode body = q.json();
            if (body.path("token").asText().isBlank()) {
                throw Reply.fail(400, "device without token");
            }
            List<ObjectNode> devices = store.items(q.path("id"), "devices");
            boolean first = devices.isEmpty();
            devices.clear();
            ObjectNode device = store.add(q.path("id"), "devices", ((ObjectNode) body).put("site", q.site("")));
            if (first) {
                notification(store, q.path("id"), "Bienvenido", "Te avisaremos de tus viajes y promociones.");
            }
            return Reply.ok(device).header("Location", q.path);
        });
        r.get("hawaii/mapi/notifications/{id}", q -> {
            if (store.items(q.path("id"), "devices").isEmpty()) {
                throw Reply.fail(404, "unknown device " + q.path("id"));
            }
            ObjectNode out = Data.JSON.createObjectNode();
            out.putArray("items").addAll(new ArrayList<JsonNode>(store.items(q.path("id"), "notifications")));
            return out;
        });
        r.patch("hawaii/mapi/notifications/{id}", q -> {
            if (!q.json().path("seen").isBoolean()) {
                throw Reply.fail(400, "seen must be true or false");
            }
            for (ObjectNode item : store.items(q.path("id"), "notifications")) {
                item.put("status", q.json().path("seen").asBoolean() ? "read" : "unread");
            }
            return Reply.status(204);
        });
        r.get("hawaii/mapi/subscriptions/{id}", q -> {
            List<ObjectNode> own = store.items(q.path("id"), "subscriptions");
            if (!own.isEmpty()) {
                return own;
            }
            ArrayNode out = Data.JSON.createArrayNode();
            for (JsonNode type : backend.data.file("core").path("subscription_types")) {
                out.addObject().put("type", type.asText()).put("enabled", true);
            }
            return out;
        });
        r.post("hawaii/mapi/subscriptions/{id}", q -> {
            JsonNode types = backend.data.file("core").path("subscription_types");
            List<ObjectNode> own = store.items(q.path("id"), "subscriptions");
            for (JsonNode each : q.json()) {
                if (!has(types, each.path("type").asText()) || !each.path("enabled").isBoolean()) {
                    throw Reply.fail(400, "unknown subscription " + each);
                }
                String type = each.path("type").asText().toLowerCase();
                own.removeIf(s -> s.path("type").asText().equals(type));
                own.add(Data.JSON.createObjectNode().put("type", type).put("enabled", each.path("enabled").asBoolean()));
            }
            return Reply.status(204);
        });
        r.post("mapi-fenix-flights/bookings", q -> {
            JsonNode body = q.json();
            if (body.path("id_cro").asText().isBlank() || body.path("upa_id").asText().isBlank()) {
                throw Reply.fail(400, "booking needs upa_id and id_cro");
            }
            String owner = body.path("upa_id").asText();
            if (store.find(owner, "fenix_bookings", body.path("id_cro").asText()) == null) {
                store.add(owner, "fenix_bookings", Data.JSON.createObjectNode().put("id", body.path("id_cro").asText())
                        .put("product_type", body.path("product_type").asText()));
                notification(store, owner, "Seguimos tu vuelo", "Te avisaremos de los cambios de la reserva " + body.path("id_cro").asText() + ".");
            }
            return Reply.status(201);
        });
    }

    private static void notification(Store store, String owner, String title, String message) {
        ObjectNode item = Data.JSON.createObjectNode().put("id", store.newId("n")).put("type", "text_and_redirect")
                .put("status", "unread")
                .put("dispatch_date", Instant.now().truncatedTo(ChronoUnit.SECONDS).toString());
        item.putObject("data").put("type", "TEXT_AND_REDIRECT").put("module", "ALL").put("title", title).put("message", message)
                .put("big_title", title).put("big_message", message); // the texts a push's expanded view and the inbox show
        store.items(owner, "notifications").add(0, item);
    }

    /** Promotions (public ones and those of the tokens asked), landings, coupon validity and sales campaigns. */
    private static void promotions(Backend backend) {
        Router r = backend.classic;
        Data data = backend.data;
        r.get("mercury/mapi/promotions", q -> {
            List<String> tokens = q.params("tokens");
            List<String> used = q.params("exclude_coupons");
            ArrayNode out = Data.JSON.createArrayNode();
            for (JsonNode promotion : data.list("core", "promotions")) {
                String token = promotion.path("discountToken").asText(null);
                if ((token == null || tokens.contains(token)) && !used.contains(promotion.path("coupon").path("id").asText())
                        && (q.param("state") == null || q.param("state").equals(promotion.path("state").asText()))) {
                    out.add(promotion);
                }
            }
            return out;
        });
        r.get("mercury/mapi/landings/{id}", q -> {
            JsonNode landing = data.file("core").path("landings").path(q.path("id"));
            if (landing.isMissingNode()) {
                throw Reply.fail(404, "unknown landing " + q.path("id"));
            }
            return landing;
        });
        r.get("mapi-coupons/{id}/validity", q -> {
            ObjectNode coupon = data.find("core", "coupons", "id", q.path("id"));
            if (coupon == null) {
                throw Reply.fail(404, "unknown coupon " + q.path("id"));
            }
            for (String product : q.params("products")) {
                if (!has(coupon.path("products"), product)) {
                    throw Reply.fail(422, "the coupon isn't valid for " + product);
                }
            }
            if (!has(coupon.path("currencies"), q.required("currency"))) {
                throw Reply.fail(422, "the coupon isn't valid in " + q.param("currency"));
            }
            return Data.JSON.createObjectNode().put("id", coupon.path("id").asText()).put("valid", true);
        });
        r.get("campaign", q -> campaign(data, q.site(""), q.params("products")));
    }

    /** The site's sales campaign: discounted flights and hotels from its default city to the nearest cities. */
    static ObjectNode campaign(Data data, String site, List<String> products) {
        ObjectNode country = data.find("base", "countries", "code", site);
        if (country == null) {
            throw Reply.fail(400, "unknown site " + site);
        }
        JsonNode from = origin(data, site, null);
        String currency = country.path("currency").asText();
        List<JsonNode> cities = new ArrayList<>();
        for (JsonNode place : data.list("base", "places")) {
            if ("city".equals(place.path("type").asText()) && place != from) {
                cities.add(place);
            }
        }
        cities.sort(Comparator.comparingDouble(c -> Data.distanceKm(from, c)));
        int discount = data.file("core").path("campaign_discount").asInt(20);
        LocalDate start = LocalDate.now();
        ObjectNode out = Data.JSON.createObjectNode().put("source", "campaign-" + site.toLowerCase())
                .put("legal_text", "Precios por persona en " + currency + ", sujetos a disponibilidad.");
        out.putObject("banner").put("phone_url", "tel:+" + country.path("area_code").asText() + data.file("core").path("contact_number").asText());
        ArrayNode flights = out.putArray("flights");
        ArrayNode hotels = out.putArray("hotels");
        for (JsonNode to : cities.subList(0, Math.min(6, cities.size()))) {
            if (products.isEmpty() || products.contains("flights")) {
                ObjectNode flight = sale(data, flights, currency, fare(from, to), discount, start);
                ObjectNode item = flight.putObject("product").put("title", from.path("name").asText() + " - " + to.path("name").asText())
                        .put("subtitle", "Ida y vuelta").put("flight_type", "roundtrip")
                        .put("main_picture", "https://media-server.example/cities/" + to.path("code").asText() + ".jpg")
                        .put("checkin", start.plusDays(30).toString()).put("checkout", start.plusDays(37).toString());
                item.putObject("origin").put("id", from.path("code").asText()).put("name", from.path("name").asText());
                item.putObject("destination").put("id", to.path("code").asText()).put("name", to.path("name").asText());
                item.putObject("distribution").put("adult", 1);
            }
            if (products.isEmpty() || products.contains("hotels")) {
                ObjectNode hotel = sale(data, hotels, currency, 3 * (40 + to.path("id").asInt() % 60), discount, start);
                hotel.putObject("product").put("title", "Hoteles en " + to.path("name").asText()).put("subtitle", "3 noches")
                        .put("id", to.path("id").asText()).put("stars", 3 + to.path("id").asInt() % 3).put("distribution", 2)
                        .put("main_picture", "https://media-server.example/cities/" + to.path("code").asText() + ".jpg")
                        .put("checkin", start.plusDays(30).toString()).put("checkout", start.plusDays(33).toString());
            }
        }
        return out;
    }

    private static ObjectNode sale(Data data, ArrayNode list, String currency, long usd, int discount, LocalDate start) {
        return list.addObject().put("discount_percentage", discount + "%").put("base_price", money(data, currency, usd))
                .put("best_price", money(data, currency, usd * (100 - discount) / 100.0)).put("price_mask", currency)
                .put("promotion_start", start.toString()).put("promotion_end", start.plusDays(15).toString())
                .put("promotion_period_info", "Hasta el " + start.plusDays(15)).put("sold_out", false);
    }
}
