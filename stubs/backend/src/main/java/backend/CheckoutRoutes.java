/*
 * Stand-in part (README, "The backend's local replacement"): the classic app's checkout and shopping calls. The
 * booking forms' lists (banks, cards and their rules, document types, countries, states, cities, fiscal lookups,
 * rate descriptions) come from checkout.json per country; discount codes are checked against its coupons; the card
 * vault is a plain stand-in that gives a card a token; wishlist items and price alerts are kept per user in the
 * store.
 */
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.text.Normalizer;
import java.time.LocalDate;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

final class CheckoutRoutes {

    private CheckoutRoutes() {
    }

    static void register(Backend backend) {
        Data data = backend.data;
        Store store = backend.store;
        JsonNode checkout = data.file("checkout");
        backend.classic
                // The booking forms' lists, per site.
                .get("mapi-cross/banks", r -> bySite(checkout.path("banks"), r.site("AR")))
                .get("mapi-cross/cards", r -> cards(checkout, r.site("AR")))
                .get("mapi-cross/cardValidations", r -> checkout.path("card_validations"))
                .get("mapi-cross/document-types", r -> documentTypes(checkout))
                .get("mapi-cross/travellerskit/countries", r -> countries(data))
                .get("mapi-cross/administrative-divisions/by-country-id/{cc}", r -> states(checkout, r.path("cc")))
                .get("mapi-cross/autocomplete/{cc}/{search}", r -> cities(checkout, data, r))
                .get("mapi-cross/taxes/autocomplete/economic-activities",
                        r -> lookup(checkout.path("economic_activities"), r.required("search")))
                .get("mapi-cross/taxes/autocomplete/fiscal-codes",
                        r -> lookup(checkout.path("fiscal_codes"), r.required("search")))
                .post("mapi-cross/reviews", r -> review(store, r))
                .get("fulfillment/checkout/rate-description", r -> checkout.path("rate_descriptions").has(r.site("AR"))
                        ? checkout.path("rate_descriptions").path(r.site("AR")) : Data.JSON.createObjectNode())
                .get("fulfillment/checkout/iibb-perceptions", r -> perception(checkout, r))
                // Discount codes and the card vault.
                .get("mapi-coupons/{couponId}", r -> coupon(checkout, data, r))
                .post("pbdyy", r -> tokenize(store, r))
                // Shopping: the wishlist and the price alerts of a user.
                .post("mapi-social/users/{uid}/wishlistitems", r -> addWish(store, data, r))
                .get("mapi-social/users/{uid}/wishlistitems", r -> wishlist(store, r))
                .get("mapi-social/users/{uid}/wishlistitems/checkstatus", r -> wishStatus(store, r))
                .delete("mapi-social/users/{uid}/wishlistitems/{itemId}", r -> removeWish(store, r))
                .post("mapi-subscriptions/alerts", r -> saveAlert(store, r, null))
                .put("mapi-subscriptions/alerts/{id}", r -> saveAlert(store, r, r.path("id")))
                .delete("mapi-subscriptions/alerts/{id}", r -> removeAlert(store, r))
                .get("mapi-subscriptions/alerts", r -> alerts(store, r.required("user_id")));
    }

    /** A per-country member of the data: the site's list, else an empty one. */
    private static JsonNode bySite(JsonNode perCountry, String site) {
        JsonNode list = perCountry.path(site);
        return list.isMissingNode() ? Data.JSON.createArrayNode() : list;
    }

    private static ArrayNode cards(JsonNode checkout, String site) {
        JsonNode codes = checkout.path("site_cards").has(site) ? checkout.path("site_cards").path(site)
                : checkout.path("site_cards").path("*");
        ArrayNode out = Data.JSON.createArrayNode();
        for (JsonNode card : checkout.path("cards")) {
            for (JsonNode code : codes) {
                if (code.asText().equals(card.path("code").asText())) {
                    out.add(card);
                }
            }
        }
        return out;
    }

    /** Every country's document types (the app keeps those of its site); a country without its own has a passport. */
    private static ArrayNode documentTypes(JsonNode checkout) {
        ArrayNode out = Data.JSON.createArrayNode();
        checkout.path("document_types").fields().forEachRemaining(country -> {
            for (JsonNode type : country.getValue()) {
                ObjectNode item = ((ObjectNode) type).deepCopy();
                item.put("id", country.getKey() + "_" + type.path("code").asText());
                item.put("country_code", country.getKey());
                item.put("type", type.path("code").asText());
                out.add(item);
            }
        });
        return out;
    }

    /** base.json's countries as the travellers kit lists them: code as id, area code as phone code. */
    private static ArrayNode countries(Data data) {
        ArrayNode out = Data.JSON.createArrayNode();
        int oid = 1;
        for (JsonNode country : data.list("base", "countries")) {
            ObjectNode item = out.addObject();
            item.put("id", country.path("code").asText());
            item.put("name", country.path("name").asText());
            item.put("phone_code", country.path("area_code").asText());
            item.put("intl_access_code", "1".equals(country.path("area_code").asText()) ? "011" : "00");
            item.put("internal_id", String.valueOf(oid++));
        }
        return out;
    }

    private static ArrayNode states(JsonNode checkout, String country) {
        ArrayNode out = Data.JSON.createArrayNode();
        for (JsonNode state : checkout.path("states").path(country.toUpperCase())) {
            ObjectNode item = ((ObjectNode) state).deepCopy();
            item.remove("cities");
            out.add(item);
        }
        return out;
    }

    /** The country's cities whose name starts a word with the search, in the asked state if one is given. */
    private static ArrayNode cities(JsonNode checkout, Data data, Request r) {
        String country = r.path("cc").toUpperCase();
        String division = r.param("administrative_division_id");
        String search = plain(r.path("search"));
        int limit = r.intParam("city_result", 20);
        ObjectNode countryNode = data.find("base", "countries", "code", country);
        ArrayNode out = Data.JSON.createArrayNode();
        for (JsonNode state : checkout.path("states").path(country)) {
            if (division != null && !division.isEmpty() && !division.equals(state.path("internal_id").asText())
                    && !division.equalsIgnoreCase(state.path("id").asText())) {
                continue;
            }
            for (JsonNode city : state.path("cities")) {
                String name = plain(city.path("name").asText());
                if (out.size() < limit && (name.startsWith(search) || name.contains(" " + search))) {
                    ObjectNode item = ((ObjectNode) city).deepCopy();
                    item.put("country_code", country);
                    item.put("country_name", countryNode == null ? country : countryNode.path("name").asText());
                    item.put("full_name", city.path("name").asText() + ", " + state.path("name").asText() + ", "
                            + item.path("country_name").asText());
                    item.put("state_name", state.path("name").asText());
                    ObjectNode division2 = item.putObject("administrative_division");
                    division2.put("id", state.path("internal_id").asText());
                    division2.put("name", state.path("name").asText());
                    out.add(item);
                }
            }
        }
        return out;
    }

    /** The entries of a fiscal list whose description or id holds the search (accents and case aside). */
    private static ArrayNode lookup(JsonNode list, String search) {
        String wanted = plain(search);
        ArrayNode out = Data.JSON.createArrayNode();
        for (JsonNode item : list) {
            if (plain(item.path("description").asText()).contains(wanted) || item.path("id").asText().startsWith(wanted)) {
                out.add(item);
            }
        }
        return out;
    }

    static String plain(String text) {
        return Normalizer.normalize(text == null ? "" : text, Normalizer.Form.NFD).replaceAll("\\p{M}", "")
                .toLowerCase(Locale.ROOT).trim();
    }

    private static Reply review(Store store, Request r) {
        JsonNode review = r.json();
        if (!review.isObject()) {
            throw Reply.fail(400, "a review needs a body");
        }
        store.add("reviews", r.param("type", "experience"), ((ObjectNode) review).deepCopy());
        return Reply.status(201);
    }

    /** The gross-income perception of a state for a CUIT (11 digits); a state without it answers an empty one. */
    private static ObjectNode perception(JsonNode checkout, Request r) {
        String state = r.required("state");
        String cuit = r.required("cuit").replaceAll("[^0-9]", "");
        if (cuit.length() != 11) {
            throw Reply.fail(400, "invalid cuit " + r.param("cuit"));
        }
        double rate = checkout.path("iibb_rates").path(state).asDouble(0);
        ObjectNode out = Data.JSON.createObjectNode();
        if (rate > 0) {
            String percent = (rate == Math.rint(rate) ? String.valueOf((int) rate) : String.valueOf(rate)) + "%";
            out.put("title", "Percepción IIBB " + percent);
            out.put("description", "Percepción de Ingresos Brutos del " + percent + " sobre el total para la CUIT "
                    + cuit + ".");
        }
        return out;
    }

    /**
     * A coupon of the data: a fixed amount (in its currency, converted to the asked one) or a percent of the total,
     * for its products only; an unknown code or another product is refused with the coupon error code the app reads.
     */
    private static ObjectNode coupon(JsonNode checkout, Data data, Request r) {
        String code = r.path("couponId");
        JsonNode coupon = null;
        for (JsonNode each : checkout.path("coupons")) {
            if (each.path("code").asText().equalsIgnoreCase(code.trim())) {
                coupon = each;
            }
        }
        String product = r.param("products");
        boolean forProduct = coupon != null && (!coupon.has("products") || product == null
                || coupon.path("products").toString().contains("\"" + product + "\""));
        if (!forProduct) {
            throw new Reply.Failure(new Reply(400, Map.of("code", "400100", "message", "unknown coupon " + code)));
        }
        String currency = r.required("currency").toUpperCase();
        double total = Double.parseDouble(r.required("total_amount"));
        double amount = coupon.has("percent") ? total * coupon.path("percent").asDouble() / 100
                : coupon.path("amount").asDouble() * data.rate(currency) / data.rate(coupon.path("currency").asText("USD"));
        amount = Math.min(Math.floor(amount), total);
        ObjectNode out = Data.JSON.createObjectNode();
        out.put("amount", amount);
        out.put("currency", currency);
        out.put("total_amount_with_discount_applied", total - amount);
        if (coupon.has("filters")) {
            out.set("filters", coupon.get("filters"));
        }
        return out;
    }

    /** The card vault: keeps what the app sends (without number and code) under a new secure token. */
    private static ObjectNode tokenize(Store store, Request r) {
        String key = r.header("X-Tokenize-Key");
        JsonNode card = r.json();
        String number = card.path("number").asText("").replaceAll("[^0-9]", "");
        if (key == null || key.isBlank() || number.isEmpty()) {
            throw Reply.fail(400, key == null || key.isBlank() ? "missing X-Tokenize-Key" : "missing card number");
        }
        ObjectNode kept = Data.JSON.createObjectNode();
        kept.put("id", UUID.randomUUID().toString());
        kept.put("bin", number.substring(0, Math.min(6, number.length())));
        kept.put("last_digits", number.substring(Math.max(0, number.length() - 4)));
        for (String field : List.of("expiration", "bank", "brand_code", "holder_name")) {
            if (card.hasNonNull(field)) {
                kept.set(field, card.get(field));
            }
        }
        store.add("vault", "cards", kept);
        ObjectNode out = Data.JSON.createObjectNode();
        out.put("secure_token", kept.path("id").asText());
        return out;
    }

    // ---- wishlist

    private static String owner(Request r) {
        String session = r.header("X-SESSION-TOKEN");
        if (session == null || session.isBlank()) {
            throw Reply.fail(401, "missing session token");
        }
        return r.path("uid");
    }

    private static ObjectNode addWish(Store store, Data data, Request r) {
        String owner = owner(r);
        JsonNode body = r.json();
        String id = body.path("id").asText("");
        String type = body.path("product_type").asText("").toUpperCase();
        if (!type.equals("HOTEL") && !type.equals("FLIGHT")) {
            throw Reply.fail(400, "unknown product_type " + type);
        }
        ObjectNode item = Data.JSON.createObjectNode();
        for (ObjectNode existing : store.items(owner, "wishlist")) {
            if (existing.path("product").path("id").asText().equals(id)
                    && existing.path("product_type").asText().equals(type)) {
                item.put("id", existing.path("id").asText());
                return item;
            }
        }
        ObjectNode wish = Data.JSON.createObjectNode();
        wish.put("id", store.newId("w"));
        wish.put("product_type", type);
        wish.put("creation_date", java.time.Instant.now().truncatedTo(java.time.temporal.ChronoUnit.SECONDS).toString());
        ObjectNode product = wish.putObject("product");
        product.put("id", id);
        if (type.equals("HOTEL")) {
            JsonNode hotel = data.find("hotels", "hotels", "id", id);
            if (hotel == null) {
                throw Reply.fail(404, "unknown hotel " + id);
            }
            product.put("name", hotel.path("name").asText());
            product.put("stars", hotel.path("stars").asInt(0));
            product.put("main_picture", hotel.path("picture").asText(""));
            product.set("city", city(data, hotel.path("city").asText()));
        } else {
            if (data.place(body.path("departure_city_iata").asText(null)) == null
                    || data.place(body.path("destination_city_iata").asText(null)) == null) {
                throw Reply.fail(400, "unknown departure or destination city");
            }
            product.set("departure_city", city(data, body.path("departure_city_iata").asText(null)));
            product.set("destination_city", city(data, body.path("destination_city_iata").asText(null)));
            product.put("departure_date", body.path("departure_date").asText(LocalDate.now().toString()));
            if (body.hasNonNull("return_date")) {
                product.put("return_date", body.path("return_date").asText());
            }
            product.put("trip_type", body.path("trip_type").asText("ROUNDTRIP"));
            product.putObject("distribution").put("adults", 1);
        }
        store.add(owner, "wishlist", wish);
        item.put("id", wish.path("id").asText());
        return item;
    }

    /** A city of base.json as the mapi lists it (id, code, name, country); a node with the code alone if unknown. */
    static ObjectNode city(Data data, String code) {
        ObjectNode out = Data.JSON.createObjectNode();
        ObjectNode place = data.place(code);
        if (place != null && "airport".equals(place.path("type").asText()) && place.hasNonNull("city")) {
            place = data.place(place.path("city").asText());
        }
        out.put("code", code);
        if (place != null) {
            out.put("id", place.path("id").asText());
            out.put("code", place.path("code").asText());
            out.put("name", place.path("name").asText());
            out.put("country_code", place.path("country").asText());
            ObjectNode country = data.find("base", "countries", "code", place.path("country").asText());
            out.put("full_name", place.path("name").asText() + (country == null ? "" : ", " + country.path("name").asText()));
        }
        return out;
    }

    private static ArrayNode wishlist(Store store, Request r) {
        List<String> types = r.params("product_types");
        int offset = r.intParam("offset", 0);
        int limit = r.intParam("limit", 50);
        ArrayNode out = Data.JSON.createArrayNode();
        int index = 0;
        for (ObjectNode wish : store.items(owner(r), "wishlist")) {
            if ((types.isEmpty() || types.contains(wish.path("product_type").asText())) && index++ >= offset
                    && out.size() < limit) {
                out.add(wish);
            }
        }
        return out;
    }

    /** The item id of a product in the user's wishlist; an empty answer when it isn't there. */
    private static ObjectNode wishStatus(Store store, Request r) {
        String id = r.required("id");
        String type = r.required("product_type").toUpperCase();
        ObjectNode out = Data.JSON.createObjectNode();
        for (ObjectNode wish : store.items(owner(r), "wishlist")) {
            if (wish.path("product").path("id").asText().equals(id) && wish.path("product_type").asText().equals(type)) {
                out.put("id", wish.path("id").asText());
            }
        }
        return out;
    }

    private static Reply removeWish(Store store, Request r) {
        if (!store.remove(owner(r), "wishlist", r.path("itemId"))) {
            throw Reply.fail(404, "no wishlist item " + r.path("itemId"));
        }
        return Reply.status(204);
    }

    // ---- price alerts (kept per client id, the user that the app sends in the alert)

    private static Reply saveAlert(Store store, Request r, String id) {
        if (r.header("X-SESSION-TOKEN") == null) {
            throw Reply.fail(401, "missing session token");
        }
        JsonNode body = r.json();
        String owner = body.path("client").path("id").asText("");
        if (owner.isEmpty() || !body.path("options").isArray() || body.path("options").size() == 0) {
            throw Reply.fail(400, "an alert needs a client and an option");
        }
        ObjectNode alert = ((ObjectNode) body).deepCopy();
        if (id == null) {
            alert.put("id", Long.parseLong(store.newId("")));
        } else {
            ObjectNode old = findAlert(store, id);
            if (old == null) {
                throw Reply.fail(404, "no alert " + id);
            }
            store.remove(old.path("client").path("id").asText(), "alerts", id);
            alert.put("id", Long.parseLong(id));
        }
        store.add(owner, "alerts", alert);
        return id == null ? Reply.status(201) : Reply.status(204);
    }

    private static ObjectNode findAlert(Store store, String id) {
        for (ObjectNode alert : store.all("alerts")) {
            if (alert.path("id").asText().equals(id)) {
                return alert;
            }
        }
        return null;
    }

    private static Reply removeAlert(Store store, Request r) {
        ObjectNode alert = findAlert(store, r.path("id"));
        if (r.header("X-SESSION-TOKEN") == null) {
            throw Reply.fail(401, "missing session token");
        }
        if (alert == null) {
            throw Reply.fail(404, "no alert " + r.path("id"));
        }
        store.remove(alert.path("client").path("id").asText(), "alerts", r.path("id"));
        return Reply.status(204);
    }

    /** The user's alerts; one without a route (an alert on one hotel) answers an empty route. */
    private static ArrayNode alerts(Store store, String userId) {
        ArrayNode out = Data.JSON.createArrayNode();
        for (ObjectNode alert : store.items(userId, "alerts")) {
            ObjectNode item = out.addObject().setAll(alert);
            if (!item.has("route")) {
                item.putObject("route");
            }
        }
        return out;
    }
}
