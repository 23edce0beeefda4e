/*
 * Stand-in part (README, "The backend's local replacement"): the classic app's cars, packages, tickets & tours and
 * insurance calls. Answers are computed from products.json and base.json: cars are the rental companies and
 * categories at the pickup city priced by the days; packages pair a flight of base.json's airlines with the
 * destination's hotels for the dates; activities are the ones at or near the asked place; insurance plans are priced
 * by days, travellers and region. A booking gets a reservation id and is kept in the Store.
 */
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class ProductsRoutes {

    private static final Pattern DATE = Pattern.compile("(\\d{4})-(\\d{2})-(\\d{2})");
    private static final Pattern HOUR = Pattern.compile("T(\\d{2}):(\\d{2})");
    private static final String CHECKOUTS = "product-checkouts";

    private final Backend backend;
    private final Data data;

    private ProductsRoutes(Backend backend) {
        this.backend = backend;
        this.data = backend.data;
    }

    static void register(Backend backend) {
        ProductsRoutes p = new ProductsRoutes(backend);
        Router r = backend.classic;
        r.get("mapi-cars/availability", p::cars);
        r.get("mapi-cars/providers", p::carProvider);
        r.post("mapi-cars/bookings", p::carCheckout);
        r.patch("mapi-cars/bookings/{id}/forms/{item}", p::book);
        r.get("mapi-destinationservices/insurances/availabilities", p::insurances);
        r.get("mapi-destinationservices/insurances/destinations", req -> p.data.list("products", "insurance_destinations"));
        r.get("mapi-destinationservices/availabilities/pois", p::pois);
        r.get("mapi-destinationservices/availabilities/pois/{id}", p::poi);
        r.get("mapi-destinationservices/availabilities/activities/reviews", p::reviews);
        r.get("mapi-destinationservices/availabilities/activities/trackingid/{id}", p::activity);
        r.get("mapi-destinationservices/availabilities", p::activities);
        r.get("mapi-destinationservices/ab-testing/sort", req -> obj("tests", obj()));
        r.post("mapi-destinationservices/bookings", p::destinationCheckout);
        r.patch("mapi-destinationservices/bookings/{id}", p::book);
        r.get("shapi/packages/suggestions", p::landing);
        r.get("shapi/packages/imbatibles", p::landing);
        r.get("shapi/packages", p::packages);
        r.get("shapi/packages/carts/{cart}", p::cart);
        r.post("shapi/packages/carts/{cart}", p::cart);
        r.get("shapi/packages/carts/{cart}/rooms", p::rooms);
        r.get("shapi/packages/carts/{cart}/flights", p::packageFlights);
        // packages bookings: the checkout, the booking with its computed next step, the risk form
        r.post("mapi-packages/bookings", p::packageCheckout);
        r.post("mapi-packages/bookings/{id}", p::packageBook);
        r.get("mapi-packages/bookings/{id}/form-description", p::packageRiskForm);
    }

    // ---- cars

    private Object cars(Request req) {
        ObjectNode city = city(req.required("pickup_iata"));
        if (city == null) {
            throw Reply.fail(400, "unknown pickup place " + req.param("pickup_iata"));
        }
        ObjectNode dropCity = city(req.param("dropoff_iata", req.param("pickup_iata")));
        long days = days(req.required("pickup_date"), req.required("dropoff_date"));
        ObjectNode currency = currency(req);
        ObjectNode providers = obj();
        ArrayNode categories = Data.JSON.createArrayNode();
        for (JsonNode category : data.list("products", "car_categories")) {
            ArrayNode offers = Data.JSON.createArrayNode();
            for (JsonNode company : data.list("products", "car_companies")) {
                if (!has(company.path("cities"), city.path("code").asText())
                        || dropCity == null || !has(company.path("cities"), dropCity.path("code").asText())) {
                    continue;
                }
                String code = company.path("code").asText();
                providers.set(code, obj("code", code, "name", company.path("name").asText(), "description",
                        company.path("name").asText(), "score", company.path("score").asDouble()));
                long perDay = money(category.path("usd_per_day").asDouble() * company.path("factor").asDouble(), currency);
                long base = perDay * days;
                long charges = Math.round(base * 0.21);
                ArrayNode extras = Data.JSON.createArrayNode();
                for (JsonNode extra : data.list("products", "car_extras")) {
                    extras.add(obj("code", extra.path("code").asText(), "title", extra.path("title").asText(),
                            "description", extra.path("description").asText(),
                            "total", money(extra.path("usd_per_day").asDouble(), currency) * days));
                }
                offers.add(obj("item_id", code + "_" + category.path("code").asText() + "_" + days + "_" + city.path("code").asText()
                                + "_" + dropCity.path("code").asText() + "_" + date(req.required("pickup_date")) + "_" + hour(req.required("pickup_date"))
                                + "_" + hour(req.required("dropoff_date")), "provider_id", code,
                        "rate_code", "STD", "fully_refundable", true, "car", obj("model", category.path("model").asText(),
                                "specifications", obj("transmission", category.path("transmission").asText(),
                                        "has_air_conditioned", category.path("air").asBoolean(), "total_passengers",
                                        category.path("passengers").asInt(), "big_baggage", category.path("big_baggage").asInt(),
                                        "small_baggage", category.path("small_baggage").asInt(),
                                        "distance", obj("distance", 0, "unit", "UNLIMITED"))),
                        "price", obj("currency", currency, "base", base, "charges", charges, "total", base + charges,
                                "daily", perDay, "base_per_day", perDay, "total_per_day", (base + charges) / days,
                                "car_additionals", extras),
                        "cancel_info", obj("cancel_policies_text", "Cancelación gratuita hasta 48 h antes del retiro",
                                "has_cancellation_penalty", false),
                        "full_cancellation_info", obj("cancel_policies_text", "Sin cargo hasta 48 h antes; después se cobra "
                                + currency.path("mask").asText() + " " + perDay, "has_cancellation_penalty", false),
                        "payment_description", "Pagás ahora", "pick_up_office", office(company, city),
                        "drop_off_office", office(company, dropCity),
                        "additionals", Data.JSON.createArrayNode().add(obj("title", "Kilometraje libre",
                                "text", "Sin límite de kilómetros"))));
            }
            if (offers.size() > 0) {
                categories.add(obj("code", category.path("code").asText(), "description",
                        category.path("description").asText(), "number_of_passangers", category.path("passengers").asInt(),
                        "big_baggage", category.path("big_baggage").asInt(), "small_baggage",
                        category.path("small_baggage").asInt(), "sub_items", offers));
            }
        }
        return obj("categories", categories, "providers", providers, "has_prepayment", true, "banners",
                Data.JSON.createArrayNode(), "modals", Data.JSON.createArrayNode(),
                "rental_time", obj("days", days, "hours", 0));
    }

    /** A rental company's office in a city. */
    private static ObjectNode office(JsonNode company, JsonNode city) {
        return obj("code", company.path("code").asText() + "-" + city.path("code").asText(), "address",
                company.path("name").asText() + ", " + city.path("name").asText(), "geo_location",
                obj("latitude", city.path("lat").asDouble(), "longitude", city.path("lon").asDouble()),
                "pickup_info", obj("code", "COUNTER", "name", "Mostrador", "title", "Mostrador en la oficina"));
    }

    private Object carProvider(Request req) {
        String description = req.required("description");
        for (JsonNode company : data.list("products", "car_companies")) {
            if (company.path("name").asText().equalsIgnoreCase(description)
                    || company.path("code").asText().equalsIgnoreCase(description)) {
                return obj("name", company.path("name").asText());
            }
        }
        throw Reply.fail(404, "no rental company " + description);
    }

    private Object carCheckout(Request req) {
        String itemId = req.json().path("search_item_id").asText("");
        String[] parts = itemId.split("_");
        ObjectNode company = parts.length == 8 ? data.find("products", "car_companies", "code", parts[0]) : null;
        ObjectNode category = parts.length == 8 ? data.find("products", "car_categories", "code", parts[1]) : null;
        if (company == null || category == null || city(parts[3]) == null || city(parts[4]) == null) {
            throw Reply.fail(404, "no car offer " + itemId);
        }
        ObjectNode currency = currency(req);
        long days = Long.parseLong(parts[2]);
        long perDay = money(category.path("usd_per_day").asDouble() * company.path("factor").asDouble(), currency);
        long base = perDay * days;
        long charges = Math.round(base * 0.21);
        ObjectNode checkout = checkout("CAR", base + charges, currency, obj("company", company.path("name").asText(),
                "model", category.path("model").asText(), "days", days, "item", itemId, "city", parts[3], // where and when it is picked up
                "pickup_date", parts[5], "dropoff_date", date(parts[5]).plusDays(days).toString(),
                "pickup_time", parts[6].replaceAll("(\\d{2})(\\d{2})", "$1:$2"),
                "dropoff_time", parts[7].replaceAll("(\\d{2})(\\d{2})", "$1:$2")));
        ArrayNode hours = Data.JSON.createArrayNode().add(obj("from", "08:00", "to", "20:00"));
        ArrayNode rentables = Data.JSON.createArrayNode();
        List<JsonNode> extras = new ArrayList<>(Collections.singletonList(null));
        data.list("products", "car_extras").forEach(extras::add);
        for (JsonNode extra : extras) { // the car alone (the base), then with each of the office's extras
            long added = extra == null ? 0 : money(extra.path("usd_per_day").asDouble(), currency) * days;
            long total = base + added + Math.round((base + added) * 0.21);
            ObjectNode price = obj("currency", currency, "base", base + added, "charges", total - base - added, "total", total,
                    "daily", (base + added) / days, "base_per_day", (base + added) / days, "total_per_day", total / days,
                    "difference_against_base", total - base - charges);
            ObjectNode payment = obj("payment_options", obj("prepaid", payments(currency, total)),
                    "pre_payment_price", price, "total_price", price);
            String id = extra == null ? itemId : itemId + "-" + extra.path("code").asText();
            ArrayNode inclusions = Data.JSON.createArrayNode();
            if (extra != null) {
                inclusions.add(obj("code", extra.path("code").asText(), "title", extra.path("title").asText(),
                        "description", extra.path("description").asText(), "total", added));
                checkout.with("extras").set(id, inclusions);
            }
            checkout.with("totals").put(id, total);
            rentables.add(obj("id", id, "base", extra == null, "fully_refundable", true, "car_description",
                    obj("model", category.path("model").asText(), "specifications", obj("transmission",
                            category.path("transmission").asText(), "total_passengers", category.path("passengers").asInt())),
                    "age_policy", obj("minimum_age", 21, "maximum_age", 75), "payment_types", obj("PREPAID", payment),
                    "inclusions", inclusions));
        }
        ObjectNode prepaid = obj("payment", paymentForm());
        JsonNode invoice = data.file("checkout").path("invoices").path(req.site("")); // the invoice form of a site that asks one
        if (invoice.isObject()) {
            prepaid.set("invoice", invoice);
        }
        return obj("id", checkout.path("id").asText(), "form", obj("passengers", passengers(1), "contact", contact(),
                        "checkout_method_options", obj("PREPAID", prepaid)),
                "items", Data.JSON.createArrayNode().add(obj("pick_up_office", office(company, city(parts[3])).set("business_hours", hours),
                        "drop_off_office", office(company, city(parts[4])).set("business_hours", hours), "rentable_cars", rentables)),
                "card_validations_v1_format", data.file("checkout").path("card_validations"), "sign_in_required", false, "tokenization_key", obj("token", "local-" + checkout.path("id").asText()));
    }

    // ---- insurance

    /** A plan's particular conditions for a stay of the given days: its medical cover and the days covered. */
    static ObjectNode condition(JsonNode plan, long days) {
        ArrayNode conditions = Data.JSON.createArrayNode()
                .add(obj("code", "MEDICAL", "title", "Asistencia médica", "content", plan.path("coverage").asText()))
                .add(obj("code", "DAYS", "title", "Días de cobertura", "content", String.valueOf(days)));
        return obj("conditions", conditions, "disclaimers", Data.JSON.createArrayNode().add("Sujeto a las condiciones generales"));
    }

    /** The page of a plan's general conditions. */
    static String conditionsUrl(JsonNode plan) {
        return "https://www.example.com/insurance/" + plan.path("id").asText() + "/conditions";
    }

    private Object insurances(Request req) {
        String regionCode = req.param("regionCode");
        JsonNode region = null;
        for (JsonNode destination : data.list("products", "insurance_destinations")) {
            for (JsonNode each : destination.path("regions")) {
                if (each.path("code").asText().equalsIgnoreCase(regionCode)
                        || each.path("id").asText().equals(req.param("destination"))) {
                    region = each;
                }
            }
        }
        if (region == null) {
            throw Reply.fail(400, "unknown destination " + req.param("destination") + "/" + regionCode);
        }
        long days = days(req.required("from"), req.required("to"));
        int travellers = Math.max(1, req.intParam("adultQuantity", 1));
        ObjectNode currency = currency(req);
        ArrayNode items = Data.JSON.createArrayNode();
        for (JsonNode plan : data.list("products", "insurance_plans")) {
            long perTraveller = money(plan.path("usd_per_day").asDouble() * region.path("factor").asDouble(), currency) * days;
            items.add(obj("id", plan.path("id").asText() + "_" + region.path("code").asText() + "_" + days + "_" + travellers,
                    "name", plan.path("name").asText(), "description", plan.path("coverage").asText(),
                    "type", obj("mainType", plan.path("type").asText()), "highlights", plan.path("highlights"),
                    "images_url", Data.JSON.createArrayNode().add(image("insurance", plan.path("id").asText())),
                    "price", obj("base", perTraveller * travellers, "best", perTraveller * travellers, "currency", currency,
                            "base_price_by_passenger", perTraveller, "price_by_passenger", perTraveller),
                    "particular_condition", condition(plan, days), "general_condition_url", conditionsUrl(plan)));
        }
        return obj("items", items, "paging", obj("offset", 0, "limit", items.size(), "total", items.size()),
                "region", obj("id", region.path("id").asText(), "code", region.path("code").asText(),
                        "description", region.path("description").asText()));
    }

    // ---- tickets & tours

    private Object activities(Request req) {
        ObjectNode city = activityCity(req);
        ArrayNode items = Data.JSON.createArrayNode();
        // The chosen categories narrow the city's activities, which come in the chosen order (best rated first unless
        // asked); the facet counts each category of the city's activities.
        String asked = req.param("category");
        Map<String, Integer> counts = new LinkedHashMap<>();
        List<JsonNode> kept = new ArrayList<>();
        for (JsonNode activity : data.list("products", "activities")) {
            if (near(activity, city)) {
                counts.merge(activity.path("type").asText(), 1, Integer::sum);
                if (asked == null || List.of(asked.split(",")).contains(activity.path("type").asText())) {
                    kept.add(activity);
                }
            }
        }
        String order = req.param("order_by", "rating");
        boolean desc = "desc".equalsIgnoreCase(req.param("order_type", "rating".equals(order) ? "desc" : "asc"));
        Comparator<JsonNode> by = Comparator.comparingDouble(a -> a.path("price".equals(order) ? "usd" : "rating").asDouble());
        kept.sort(desc ? by.reversed() : by);
        for (JsonNode activity : kept) {
            items.add(activity(activity, req));
        }
        int located = items.size();
        ObjectNode sorting = obj("criteria", "order_by", "values", Data.JSON.createArrayNode()
                .add(obj("label", "Best rated", "value", "rating", "type", "desc", "selected", !"price".equals(order)))
                .add(obj("label", "Lowest price", "value", "price", "type", "asc", "selected", "price".equals(order) && !desc))
                .add(obj("label", "Highest price", "value", "price", "type", "desc", "selected", "price".equals(order) && desc)));
        ObjectNode category = obj("criteria", "category", "label", "Category", "type", "DISCRETE");
        counts.forEach((type, count) -> category.withArray("values").add(obj("value", type, "label",
                "TOUR".equals(type) ? "Tours" : "Tickets", "count", count, "selected", asked != null && List.of(asked.split(",")).contains(type))));
        boolean pois = false;
        for (JsonNode poi : data.list("products", "pois")) {
            pois |= city != null && poi.path("city").asText().equals(city.path("code").asText());
        }
        ObjectNode answer = obj("items", items, "paging", obj("offset", 0, "limit", items.size(), "total", items.size()),
                "itemsWithLocation", located, "has_pois", pois, "sorting", sorting,
                "facets", Data.JSON.createArrayNode().add(category));
        if (city != null) {
            ObjectNode node = cityNode(city);
            if (items.size() == 0) {
                node.set("nearest_city", nearestWithActivities(city));
            }
            answer.set("city", node);
        }
        return answer;
    }

    /** The nearest other city that has activities (what an empty answer offers instead), or null. */
    private ObjectNode nearestWithActivities(JsonNode city) {
        ObjectNode nearest = null;
        for (JsonNode activity : data.list("products", "activities")) {
            ObjectNode other = data.place(activity.path("city").asText());
            if (other != null && (nearest == null || Data.distanceKm(city, other) < Data.distanceKm(city, nearest))) {
                nearest = other;
            }
        }
        return nearest == null ? null : obj("id", nearest.path("id").asText(), "code", nearest.path("code").asText(),
                "name", nearest.path("name").asText(), "distance", Math.round(Data.distanceKm(city, nearest)));
    }

    private Object pois(Request req) {
        ObjectNode city = activityCity(req);
        ArrayNode items = Data.JSON.createArrayNode();
        for (JsonNode poi : data.list("products", "pois")) {
            if (near(poi, city)) {
                items.add(poi(poi, req));
            }
        }
        ObjectNode answer = obj("items", items, "paging", obj("offset", 0, "limit", items.size(), "total", items.size()));
        if (city != null) {
            answer.set("city", cityNode(city));
        }
        return answer;
    }

    private Object poi(Request req) {
        ObjectNode poi = data.find("products", "pois", "id", req.path("id"));
        if (poi == null) {
            throw Reply.fail(404, "no point of interest " + req.path("id"));
        }
        return poi(poi, req);
    }

    private Object activity(Request req) {
        ObjectNode activity = data.find("products", "activities", "id", req.path("id"));
        if (activity == null) {
            throw Reply.fail(404, "no activity " + req.path("id"));
        }
        return activity(activity, req);
    }

    private Object reviews(Request req) {
        ArrayNode items = Data.JSON.createArrayNode();
        for (JsonNode review : data.list("products", "reviews")) {
            if (review.path("activity").asText().equals(req.required("trackingId"))) {
                items.add(review(review));
            }
        }
        return obj("items", items, "total", items.size(), "paging", obj("total", items.size()));
    }

    private ObjectNode activity(JsonNode activity, Request req) {
        ObjectNode currency = currency(req);
        long adult = money(activity.path("usd").asDouble(), currency);
        ObjectNode price = obj("base", adult, "best", adult, "child", adult / 2, "currency", currency, "final_price", true);
        ObjectNode city = data.place(activity.path("city").asText());
        JsonNode at = location(activity);
        ArrayNode reviews = Data.JSON.createArrayNode();
        for (JsonNode review : data.list("products", "reviews")) {
            if (review.path("activity").asText().equals(activity.path("id").asText())) {
                reviews.add(review(review));
            }
        }
        String id = activity.path("id").asText();
        ArrayNode dates = Data.JSON.createArrayNode();
        LocalDate today = LocalDate.now();
        for (int i = 1; i <= 14; i++) {
            dates.add(today.plusDays(i).toString());
        }
        String[] length = activity.path("duration").asText().split(" ");
        ObjectNode modality = obj("id", id + "-M1", "name", "Regular", "hot", true, "description", activity.path("name").asText(),
                "price", price, "availableDates", dates, "duration", obj("value", length[length.length - 1].startsWith("d")
                        ? Integer.parseInt(length[0]) : 1), // in days: an activity of hours takes one
                "schedules", Data.JSON.createArrayNode().add(obj("id", "S1", "time", "09:00")).add(obj("id", "S2", "time", "14:00")),
                "capacity", obj("adult", obj("maxCapacity", 9), "childInfant", obj("maxCapacity", 9),
                        "maxTotalCapacity", 9, "minTotalCapacity", 1));
        return obj("id", id, "tracking_id", id, "name", activity.path("name").asText(), "type",
                obj("type", activity.path("type").asText()), "category", activity.path("type").asText(),
                "pickup", "TOUR".equals(activity.path("type").asText()), "description", activity.path("name").asText() + " en "
                        + city.path("name").asText(), "duration", activity.path("duration").asText(),
                "duration_description", activity.path("duration").asText(), "price", price,
                "modalities", modalities(activity, modality, currency), "city", cityNode(city),
                "location", obj("address", city.path("name").asText(), "latitude", at.path("lat").asDouble(),
                        "longitude", at.path("lon").asDouble()),
                "cancellation_info", "Cancelación gratuita hasta 24 h antes",
                "images_urls", Data.JSON.createArrayNode().add(image("activities", id)),
                "adult_age_range", obj("minAge", 12, "maxAge", 99), "child_age_range", obj("minAge", 3, "maxAge", 11),
                "review_information", obj("rating", activity.path("rating").asDouble() * 2, "reviews", reviews, // 0-5 data, 0-10 app
                        "total_comments", reviews.size()));
    }

    /**
     * The activity's regular option with the extras of its data ("additionals", each at its price and at the option's
     * plus its own), then its other options ("modalities", each at its own price per adult).
     */
    private ArrayNode modalities(JsonNode activity, ObjectNode modality, ObjectNode currency) {
        ArrayNode all = Data.JSON.createArrayNode().add(modality);
        long adult = modality.path("price").path("best").asLong();
        for (JsonNode extra : activity.path("additionals")) {
            long each = money(extra.path("usd").asDouble(), currency);
            modality.withArray("additionals").add(obj("id", extra.path("id").asText(), "name", extra.path("name").asText(),
                    "description", extra.path("name").asText(), "price", obj("base", each, "best", each, "child", each / 2, "currency", currency),
                    "priceSum", obj("base", adult + each, "best", adult + each, "child", (adult + each) / 2, "currency", currency)));
        }
        for (JsonNode other : activity.path("modalities")) {
            long each = money(other.path("usd").asDouble(), currency);
            all.add(modality.deepCopy().put("id", activity.path("id").asText() + "-" + other.path("id").asText())
                    .put("name", other.path("name").asText()).put("hot", false).<ObjectNode>set("price", obj("base", each,
                            "best", each, "child", each / 2, "currency", currency, "final_price", true)));
        }
        return all;
    }

    private ObjectNode poi(JsonNode poi, Request req) {
        ArrayNode related = Data.JSON.createArrayNode();
        for (JsonNode activity : data.list("products", "activities")) {
            if (activity.path("poi").asText().equals(poi.path("id").asText())) {
                related.add(activity(activity, req));
            }
        }
        return obj("id", poi.path("id").asText(), "name", poi.path("name").asText(), "description",
                poi.path("name").asText(), "city", cityNode(data.place(poi.path("city").asText())), "related_activities",
                related, "location", obj("address", poi.path("name").asText(), "latitude", poi.path("lat").asDouble(),
                        "longitude", poi.path("lon").asDouble()),
                "included_activities", obj("text", related.size() + (related.size() == 1 ? " actividad" : " actividades")));
    }

    private static ObjectNode review(JsonNode review) {
        return obj("comment", review.path("comment").asText(), "rating", review.path("rating").asDouble(),
                "user", obj("name", review.path("name").asText(), "nationality", review.path("country").asText()));
    }

    /** The asked city (destination by code or id), else the city nearest to latitude/longitude, or null. */
    private ObjectNode activityCity(Request req) {
        String destination = req.param("destination");
        if (destination != null) {
            ObjectNode city = city(destination);
            if (city == null) {
                city = data.find("base", "places", "id", destination);
            }
            if (city == null) {
                throw Reply.fail(400, "unknown destination " + destination);
            }
            return city(city.path("code").asText());
        }
        if (req.param("latitude") == null) {
            throw Reply.fail(400, "missing parameter destination");
        }
        ObjectNode here = obj("lat", Double.parseDouble(req.param("latitude")), "lon", Double.parseDouble(req.required("longitude")));
        ObjectNode nearest = null;
        for (JsonNode place : data.list("base", "places")) {
            if ("city".equals(place.path("type").asText()) && (nearest == null
                    || Data.distanceKm(here, place) < Data.distanceKm(here, nearest))) {
                nearest = (ObjectNode) place;
            }
        }
        return nearest != null && Data.distanceKm(here, nearest) < 100 ? nearest : null;
    }

    /** In the asked city (or the city nearest to the asked point). */
    private static boolean near(JsonNode item, ObjectNode city) {
        return city != null && item.path("city").asText().equals(city.path("code").asText());
    }

    private JsonNode location(JsonNode activity) {
        if (activity.has("lat")) {
            return activity;
        }
        ObjectNode poi = data.find("products", "pois", "id", activity.path("poi").asText());
        return poi != null ? poi : data.place(activity.path("city").asText());
    }

    private ObjectNode cityNode(JsonNode city) {
        ObjectNode country = data.find("base", "countries", "code", city.path("country").asText());
        ObjectNode node = obj("id", city.path("id").asText(), "code", city.path("code").asText(), "name", city.path("name").asText(),
                "full_name", city.path("name").asText() + ", " + country.path("name").asText(),
                "country_code", city.path("country").asText(), "country_name", country.path("name").asText(),
                "location", obj("code", city.path("code").asText(), "name", city.path("name").asText(),
                        "latitude", city.path("lat").asDouble(), "longitude", city.path("lon").asDouble()));
        JsonNode state = data.file("products").path("activity_city_states").path(city.path("code").asText());
        if (state.isTextual()) { // a city whose state the data doesn't hold has no division
            node.set("administrative_division", obj("name", state.asText()));
        }
        return node;
    }

    /** Tickets and insurance share the path: an insurance checkout sends item_id, a tickets one itemId. */
    private Object destinationCheckout(Request req) {
        JsonNode body = req.json();
        ObjectNode currency = currency(req);
        if (body.has("item_id")) {
            String[] parts = body.path("item_id").asText().split("_");
            ObjectNode plan = data.find("products", "insurance_plans", "id", parts[0]);
            if (plan == null || parts.length != 4) {
                throw Reply.fail(404, "no insurance offer " + body.path("item_id").asText());
            }
            double factor = 1;
            for (JsonNode destination : data.list("products", "insurance_destinations")) {
                for (JsonNode region : destination.path("regions")) {
                    factor = region.path("code").asText().equals(parts[1]) ? region.path("factor").asDouble() : factor;
                }
            }
            int travellers = Integer.parseInt(parts[3]);
            long each = money(plan.path("usd_per_day").asDouble() * factor, currency) * Long.parseLong(parts[2]);
            ObjectNode checkout = checkout("INSURANCE", each * travellers, currency, obj("plan", plan.path("name").asText(),
                    "travellers", travellers, "item", body.path("item_id").asText()));
            return obj("id", checkout.path("id").asText(), "price", obj("total", each * travellers, "currency", currency,
                            "adult_description", obj("quantity", travellers, "subtotal", each * travellers),
                            "child_description", obj("quantity", 0, "subtotal", 0),
                            "infant_description", obj("quantity", 0, "subtotal", 0)),
                    "items", Data.JSON.createArrayNode().add(obj("id", plan.path("id").asText(), "name",
                            plan.path("name").asText(), "type", plan.path("type").asText(), "highlights", plan.path("highlights"),
                            "description", plan.path("coverage").asText(),
                            "provider", obj("logo", obj("url", image("insurance", plan.path("id").asText()))))),
                    "form", obj("contact", contact(), "passengers", passengers(travellers), "payment", paymentForm()),
                    "payments", obj("without_interest", payments(currency, each * travellers)),
                    "cancellation_policy", obj("descriptions", Data.JSON.createArrayNode().add("Cancelación sin cargo antes del viaje")),
                    "card_validations", data.file("checkout").path("card_validations"), "sign_in_required", false, "tokenization_key", obj("token", "local-" + checkout.path("id").asText()));
        }
        ObjectNode activity = data.find("products", "activities", "id", body.path("itemId").asText());
        if (activity == null) {
            throw Reply.fail(404, "no activity " + body.path("itemId").asText());
        }
        String distribution = body.path("distribution").asText("1").replace(',', '-'); // the adults, then the children's ages
        ArrayNode passengers = passengers(distribution);
        int adults = 0;
        int infants = 0;
        for (JsonNode passenger : passengers) {
            adults += "ADULT".equals(passenger.path("type").asText()) ? 1 : 0;
            infants += "INFANT".equals(passenger.path("type").asText()) ? 1 : 0;
        }
        int others = passengers.size() - adults;
        double usd = activity.path("usd").asDouble();
        for (JsonNode other : activity.path("modalities")) { // another option of the activity, at its own price
            boolean asked = body.path("modalityId").asText().equals(activity.path("id").asText() + "-" + other.path("id").asText());
            usd = asked ? other.path("usd").asDouble() : usd;
        }
        for (JsonNode extra : activity.path("additionals")) { // the chosen extra (the first one, the base entry, adds nothing)
            usd += extra.path("id").asText().equals(body.path("additionalId").asText()) ? extra.path("usd").asDouble() : 0;
        }
        long adult = money(usd, currency);
        long total = adult * adults + adult / 2 * others;
        ObjectNode checkout = checkout("TICKET", total, currency, obj("activity", activity.path("name").asText(),
                "date", body.path("date").asText(), "schedule", body.path("schedule").asText(), "item", activity.path("id").asText(),
                "modality", body.path("modalityId").asText(), "additional", body.path("additionalId").asText()));
        return obj("id", checkout.path("id").asText(), "price", obj("total", total, "currency", currency,
                        "adultDescription", obj("quantity", adults, "subtotal", adult * adults),
                        "childDescription", obj("quantity", others - infants, "subtotal", adult / 2 * (others - infants)),
                        "infantDescription", obj("quantity", infants, "subtotal", adult / 2 * infants)),
                "form", obj("contact", contact(), "passengers", passengers, "payment", paymentForm(),
                        "hotel", activity.path("hotel_pickup").asBoolean() ? obj("name", obj("required", true, "regexValidations",
                                Data.JSON.createArrayNode())) : null), // where a pickup calls
                "payments", obj("without_interest", payments(currency, total)),
                "cancellation_policy", obj("descriptions", Data.JSON.createArrayNode().add("Cancelación gratuita hasta 24 h antes")),
                "card_validations", data.file("checkout").path("card_validations"), "sign_in_required", false, "tokenization_key", obj("token", "local-" + checkout.path("id").asText()));
    }

    // ---- packages (shapi: the answers' links and forms name the next requests)

    /** The landings: the deals from the origin in one group, or (the unbeatable ones) one group a destination. */
    private Object landing(Request req) {
        ObjectNode from = city(req.param("from", "BUE"));
        boolean unbeatable = req.path.endsWith("imbatibles");
        ObjectNode groups = obj();
        LocalDate departure = LocalDate.now().plusDays(30);
        for (JsonNode hotel : data.list("products", "package_hotels")) {
            ObjectNode to = data.place(hotel.path("city").asText());
            boolean asked = req.param("to") == null || to.path("code").asText().equalsIgnoreCase(req.param("to"));
            if (from != null && asked && !to.path("code").asText().equals(from.path("code").asText())) {
                String key = unbeatable ? to.path("code").asText() : "SUGGESTIONS";
                if (!groups.has(key)) {
                    groups.set(key, obj("code", key, "title", unbeatable ? to.path("name").asText()
                            : "Paquetes desde " + from.path("name").asText(), "items", Data.JSON.createArrayNode()));
                }
                ((ArrayNode) groups.path(key).path("items")).add(cartItem(from, to, hotel, departure, departure.plusDays(7), "2", req));
            }
        }
        ArrayNode items = Data.JSON.createArrayNode();
        groups.elements().forEachRemaining(items::add);
        ObjectNode to = req.param("to") == null ? null : city(req.param("to"));
        return obj("origin", destination(from), "destination", to == null ? obj("id", "", "code", "", "name", "") : destination(to),
                "items", items);
    }

    private Object packages(Request req) {
        ObjectNode from = city(req.required("from"));
        ObjectNode to = city(req.required("to"));
        if (from == null || to == null || from.path("code").asText().equals(to.path("code").asText())) {
            throw Reply.fail(400, "no packages between " + req.param("from") + " and " + req.param("to"));
        }
        LocalDate departure = date(req.required("departure"));
        LocalDate back = date(req.required("back"));
        String distribution = req.param("distribution", "2");
        ArrayNode items = Data.JSON.createArrayNode();
        for (JsonNode hotel : data.list("products", "package_hotels")) {
            if (hotel.path("city").asText().equals(to.path("code").asText())) {
                items.add(cartItem(from, to, hotel, departure, back, distribution, req));
            }
        }
        return obj("items", items, "origin", destination(from), "destination", destination(to), "stay", destination(to));
    }

    /** A cart: the cheapest flight of the route and one hotel; its id carries the whole search (with its distribution). */
    private ObjectNode cartItem(ObjectNode from, ObjectNode to, JsonNode hotel, LocalDate departure, LocalDate back,
            String distribution, Request req) {
        String id = String.join("_", from.path("code").asText(), to.path("code").asText(), hotel.path("id").asText(),
                departure.toString(), back.toString(), distribution, "STD", "0");
        ObjectNode cart = cart(id, req);
        ArrayNode items = Data.JSON.createArrayNode()
                .add(obj("id", "F-" + id, "type", "FLIGHT", "summary", flightSummary(from, to, departure, back, 0)))
                .add(obj("id", "H-" + id, "type", "HOTEL", "summary", hotelSummary(hotel, cart.path("room"), departure, back)));
        return obj("id", id, "initialCurrency", cart.path("currency").asText(), "prices", cart.path("prices"), "items", items,
                "deals", Data.JSON.createArrayNode(),
                "#forms", Data.JSON.createArrayNode().add(obj("rel", "hotel-detail", "id", "hotel-detail",
                        "action", "/shapi/packages/carts/" + id + "?locale=" + req.param("locale"), "method", "GET")));
    }

    /** The parts of a cart id, with its price. */
    private ObjectNode cart(String id, Request req) {
        String[] parts = id.split("_");
        if (parts.length != 8) {
            throw Reply.fail(404, "no cart " + id);
        }
        ObjectNode from = city(parts[0]);
        ObjectNode to = city(parts[1]);
        ObjectNode hotel = data.find("products", "package_hotels", "id", parts[2]);
        ObjectNode room = data.find("products", "package_rooms", "id", parts[6]);
        if (from == null || to == null || hotel == null || room == null) {
            throw Reply.fail(404, "no cart " + id);
        }
        LocalDate departure = date(parts[3]);
        LocalDate back = date(parts[4]);
        int travellers = travellers(parts[5]);
        int flight = Integer.parseInt(parts[7]);
        ObjectNode currency = currency(req);
        long nights = Math.max(1, ChronoUnit.DAYS.between(departure, back));
        long hotelPrice = money(hotel.path("usd_per_night").asDouble() * room.path("factor").asDouble(), currency) * nights;
        long flightPrice = money(fareUsd(from, to, flight), currency) * travellers;
        long total = hotelPrice + flightPrice;
        ObjectNode price = obj("currency", obj("code", currency.path("code").asText(), "symbol", currency.path("mask").asText()),
                "total", obj("value", total, "text", "Total"),
                "advertised", obj("total", total / travellers, "gross", total / travellers, "text", "per person", "charges", "Impuestos incluidos"),
                "discount", obj("value", 0), "difference", obj("value", 0),
                "breakdown", Data.JSON.createArrayNode().add(obj("text", "Vuelos", "value", flightPrice))
                        .add(obj("text", "Hotel", "value", hotelPrice)));
        return obj("id", id, "from", from, "to", to, "hotel", hotel, "room", room, "departure", departure.toString(),
                "back", back.toString(), "travellers", travellers, "distribution", parts[5], "flight", flight, "total", total,
                "currency", currency.path("code").asText(), "prices", obj(currency.path("code").asText(), price));
    }

    /** The cart's detail; a form posted to it (room or flight change) answers the changed cart. */
    private Object cart(Request req) {
        String id = req.path("cart");
        String room = req.param("room") != null ? req.param("room") : formValue(req, "room");
        String flight = req.param("flight") != null ? req.param("flight") : formValue(req, "flight");
        String[] parts = id.split("_");
        if (parts.length == 8 && room != null) {
            parts[6] = room;
        }
        if (parts.length == 8 && flight != null) {
            parts[7] = flight;
        }
        ObjectNode cart = cart(String.join("_", parts), req);
        String cartId = cart.path("id").asText();
        JsonNode hotel = cart.path("hotel");
        LocalDate departure = date(cart.path("departure").asText());
        LocalDate back = date(cart.path("back").asText());
        ObjectNode summary = hotelSummary(hotel, cart.path("room"), departure, back);
        summary.put("id", hotel.path("id").asText());
        summary.put("description", hotel.path("name").asText() + ", " + cart.path("room").path("name").asText());
        summary.put("country", cart.path("to").path("country").asText());
        summary.set("imagesUrls", Data.JSON.createArrayNode().add(image("hotels", hotel.path("id").asText())));
        return obj("id", cartId, "initialCurrency", cart.path("currency").asText(), "prices", cart.path("prices"),
                "deals", Data.JSON.createArrayNode(), "hotelItem", obj("id", "H-" + cartId, "summary", summary, "roomsLink", obj("rel", "rooms",
                        "href", "/shapi/packages/carts/" + cartId + "/rooms?locale=" + req.param("locale"))),
                "flightsLink", obj("rel", "flights", "href", "/shapi/packages/carts/" + cartId + "/flights?locale=" + req.param("locale")));
    }

    /** A value that a posted form carries in its body (JSON or form-encoded), or null. */
    private static String formValue(Request req, String name) {
        String body = req.body().trim();
        if (body.startsWith("{")) {
            return req.json().path(name).asText(null);
        }
        Matcher m = Pattern.compile("(?:^|&)" + name + "=([^&]*)").matcher(body);
        return m.find() ? Request.decode(m.group(1)) : null;
    }

    private Object rooms(Request req) {
        ObjectNode cart = cart(req.path("cart"), req);
        String id = cart.path("id").asText();
        ArrayNode items = Data.JSON.createArrayNode();
        for (JsonNode room : data.list("products", "package_rooms")) {
            String[] parts = id.split("_");
            parts[6] = room.path("id").asText();
            ObjectNode priced = cart(String.join("_", parts), req);
            items.add(obj("id", room.path("id").asText(), "selected", room.path("id").asText().equals(cart.path("room").path("id").asText()),
                    "regime", obj("id", room.path("id").asText(), "text", room.path("regime").asText()),
                    "cancellation", obj("text", "No reembolsable", "refundable", false),
                    "payment", obj("text", "Precio final por persona"),
                    "rooms", Data.JSON.createArrayNode().add(obj("id", room.path("id").asText(), "type",
                            obj("name", room.path("name").asText(), "capacity", obj("value", cart.path("travellers").asInt()),
                                    "imagesUrls", Data.JSON.createArrayNode().add(image("rooms", room.path("id").asText()))),
                            "beds", Data.JSON.createArrayNode().add(obj("room", room.path("id").asText(), "layout", "DOUBLE",
                                    "text", "1 cama doble", "selected", true)))),
                    "initialCurrency", priced.path("currency").asText(), "prices", against(priced, cart),
                    "deals", Data.JSON.createArrayNode(),
                    "#forms", Data.JSON.createArrayNode().add(obj("rel", "change-room", "id", "change-room", "method", "POST",
                            "action", "/shapi/packages/carts/" + id + "?room=" + room.path("id").asText() + "&locale=" + req.param("locale"),
                            "body", obj("room", room.path("id").asText()), "inputs", Data.JSON.createArrayNode().add(obj("name", "beds"))))));
        }
        return obj("items", items);
    }

    private Object packageFlights(Request req) {
        ObjectNode cart = cart(req.path("cart"), req);
        String id = cart.path("id").asText();
        ObjectNode from = (ObjectNode) cart.path("from");
        ObjectNode to = (ObjectNode) cart.path("to");
        ObjectNode airlines = obj();
        ArrayNode items = Data.JSON.createArrayNode();
        JsonNode selected = null;
        int options = Math.min(3, data.list("base", "airlines").size());
        for (int i = 0; i < options; i++) {
            JsonNode airline = data.list("base", "airlines").get(i);
            airlines.set(airline.path("code").asText(), obj("id", airline.path("code").asText(), "code",
                    airline.path("code").asText(), "name", airline.path("name").asText()));
            String[] parts = id.split("_");
            parts[7] = String.valueOf(i);
            ObjectNode priced = cart(String.join("_", parts), req);
            LocalDate departure = date(cart.path("departure").asText());
            LocalDate back = date(cart.path("back").asText());
            ArrayNode outbounds = Data.JSON.createArrayNode();
            ArrayNode inbounds = Data.JSON.createArrayNode();
            ArrayNode forms = Data.JSON.createArrayNode();
            for (int choice = 1; choice <= 2; choice++) {
                outbounds.add(route(from, to, departure, airline, i, 1, choice));
                inbounds.add(route(to, from, back, airline, i, 2, choice));
                for (int inbound = 1; inbound <= 2; inbound++) {
                    forms.add(obj("rel", "change-flight", "id", "change-flight", "method", "POST",
                            "action", "/shapi/packages/carts/" + id + "?flight=" + i + "&locale=" + req.param("locale"), "body", obj("flight", String.valueOf(i)),
                            "data-outbound", choice, "data-inbound", inbound));
                }
            }
            ObjectNode option = obj("id", String.valueOf(i), "selected", i == cart.path("flight").asInt(), "deals", Data.JSON.createArrayNode(),
                    "payment", obj("text", "Precio final por persona"),
                    "initialCurrency", priced.path("currency").asText(), "prices", against(priced, cart),
                    "outbound", outbounds, "inbound", inbounds, "#forms", forms);
            items.add(option);
            selected = i == cart.path("flight").asInt() ? option : selected;
        }
        return obj("items", items, "selected", selected, "airlines", airlines);
    }

    /** A choice's prices with its difference per person against the current cart (both in the site's currency). */
    private static JsonNode against(ObjectNode priced, ObjectNode cart) {
        String code = priced.path("currency").asText();
        ((ObjectNode) priced.path("prices").path(code)).set("difference", obj("value", priced.path("prices").path(code)
                .path("advertised").path("total").asLong() - cart.path("prices").path(code).path("advertised").path("total").asLong(),
                "description", "per person"));
        return priced.path("prices");
    }

    private ObjectNode flightSummary(ObjectNode from, ObjectNode to, LocalDate departure, LocalDate back, int option) {
        JsonNode airline = data.list("base", "airlines").get(option % Math.max(1, data.list("base", "airlines").size()));
        return obj("outbound", route(from, to, departure, airline, option, 1, 1),
                "inbound", route(to, from, back, airline, option, 2, 1),
                "payment", obj("text", "Precio final por persona"));
    }

    /** A leg's route; its choice (1, 2...) numbers it among the leg's routes of an option, the later ones leaving 5 h later. */
    private ObjectNode route(ObjectNode from, ObjectNode to, LocalDate day, JsonNode airline, int option, int leg, int choice) {
        ObjectNode a = data.airports(from.path("code").asText()).isEmpty() ? from : data.airports(from.path("code").asText()).get(0);
        ObjectNode b = data.airports(to.path("code").asText()).isEmpty() ? to : data.airports(to.path("code").asText()).get(0);
        int minutes = (int) (Data.distanceKm(a, b) / 800 * 60) + 40;
        int start = 7 * 60 + option * 180 + leg * 60 + (choice - 1) * 300;
        String departs = String.format("%02d:%02d", start / 60 % 24, start % 60);
        String arrives = String.format("%02d:%02d", (start + minutes) / 60 % 24, (start + minutes) % 60);
        ObjectNode segment = obj("departure", day + "T" + departs + ":00", "arrival",
                (start + minutes >= 24 * 60 ? day.plusDays(1) : day) + "T" + arrives + ":00", "departureTime", departs, "arrivalTime", arrives, "duration", String.format("%d:%02d", minutes / 60, minutes % 60),
                "from", obj("airport", obj("iata", a.path("code").asText(), "name", a.path("name").asText()),
                        "city", obj("iata", from.path("code").asText(), "name", from.path("name").asText()),
                        "cityName", from.path("name").asText()),
                "to", obj("airport", obj("iata", b.path("code").asText(), "name", b.path("name").asText()),
                        "city", obj("iata", to.path("code").asText(), "name", to.path("name").asText()),
                        "cityName", to.path("name").asText()),
                "flight", obj("number", airline.path("code").asText() + (1000 + option * 10 + leg)),
                "airline", obj("id", airline.path("code").asText(), "code", airline.path("code").asText(), "name", airline.path("name").asText()),
                "cabin", obj("type", "Y", "text", "Económica"), "overnight", (start + minutes) >= 24 * 60);
        return obj("id", choice, "duration", segment.path("duration").asText(), "segments",
                Data.JSON.createArrayNode().add(segment), "stopovers", obj("amount", 0, "text", "Directo"));
    }

    private ObjectNode hotelSummary(JsonNode hotel, JsonNode room, LocalDate departure, LocalDate back) {
        long nights = Math.max(1, ChronoUnit.DAYS.between(departure, back));
        return obj("id", hotel.path("id").asInt(), "name", hotel.path("name").asText(), "stars", hotel.path("stars").asInt(),
                "regime", obj("id", room.path("id").asText(), "text", room.path("regime").asText(), "description", room.path("regime").asText()),
                "payment", obj("text", "Precio final por persona"), "thumbnailUrl", image("hotels", hotel.path("id").asText()),
                "rating", obj("score", obj("points", hotel.path("score").asDouble())),
                "nights", obj("value", nights, "text", nights + " noches"),
                "location", obj("address", data.place(hotel.path("city").asText()).path("name").asText(),
                        "latitude", hotel.path("lat").asDouble(), "longitude", hotel.path("lon").asDouble()));
    }

    /** Fare per traveller of an option of the route, from its distance (later options cost a little more). */
    private double fareUsd(JsonNode from, JsonNode to, int option) {
        return (60 + Data.distanceKm(from, to) * 0.09) * (1 + option * 0.08);
    }

    private ObjectNode destination(ObjectNode city) {
        return city == null ? null : obj("id", city.path("id").asText(), "code", city.path("code").asText(),
                "name", city.path("name").asText(), "city", city.path("name").asText());
    }

    /** A package's checkout: one payment of the whole, or two (the flights on one card, the hotel on another). */
    private Object packageCheckout(Request req) {
        String id = req.json().path("id").asText("");
        ObjectNode cart = cart(id, req);
        ObjectNode currency = currency(req);
        long total = cart.path("total").asLong();
        JsonNode breakdown = cart.path("prices").path(currency.path("code").asText()).path("breakdown");
        long flights = breakdown.path(0).path("value").asLong();
        int travellers = cart.path("travellers").asInt();
        ObjectNode checkout = checkout("PACKAGE", total, currency, obj("hotel",
                cart.path("hotel").path("name").asText(), "from", cart.path("from").path("code").asText(), "to",
                cart.path("to").path("code").asText(), "departure", cart.path("departure").asText(),
                "back", cart.path("back").asText(), "item", id));
        String checkoutId = checkout.path("id").asText();
        LocalDate departure = date(cart.path("departure").asText());
        LocalDate back = date(cart.path("back").asText());
        JsonNode airline = data.list("base", "airlines").get(cart.path("flight").asInt() % data.list("base", "airlines").size());
        ObjectNode summary = flightSummary((ObjectNode) cart.path("from"), (ObjectNode) cart.path("to"), departure, back,
                cart.path("flight").asInt());
        ObjectNode flight = obj("outbound", bookedRoute(summary.path("outbound"), departure),
                "inbound", bookedRoute(summary.path("inbound"), back), "adult_passengers", travellers,
                "departure_date", departure.toString(), "arrival_date", back.toString(),
                "provider", airline.path("code").asText(), "validating_carrier", airline.path("code").asText(),
                "commercial_policy_description", "Tarifa no reembolsable");
        ObjectNode hotel = obj("name", cart.path("hotel").path("name").asText(), "address", cart.path("to").path("name").asText(),
                "stars", cart.path("hotel").path("stars").asInt(), "rating", cart.path("hotel").path("score").asDouble(),
                "stay", ChronoUnit.DAYS.between(departure, back), "checkInTime", "14:00", "checkOutTime", "10:00",
                "city", obj("name", cart.path("to").path("name").asText(), "stateName", data.file("products").path("activity_city_states")
                        .path(cart.path("to").path("code").asText()).asText(""), "countryName",
                        data.find("base", "countries", "code", cart.path("to").path("country").asText()).path("name").asText()),
                "mainAmenities", Data.JSON.createArrayNode(), "roompack", obj("choice", cart.path("room").path("id").asText(),
                        "selected", true, "rooms", Data.JSON.createArrayNode().add(obj("name", cart.path("room").path("name").asText(),
                                "bedOptionsDescription", "1 cama doble")),
                        "meal_plan", obj("description", cart.path("room").path("regime").asText()),
                        "cancellation_policy", obj("penalty_short_description", "No reembolsable")));
        return obj("id", checkoutId, "sign_in_required", false, "terms_and_conditions_url", "https://www.example.com/terms",
                "cart", obj("hotel", hotel, "flight", flight),
                "price", obj("currency", currency, "total", total, "traveler", total / travellers, "sub_total", total,
                        "taxes", 0, "charges", 0, "final_price", true, "price_include_taxes", true,
                        "price_disclaimer_message", cart.path("hotel").path("price_disclaimer").asText(null)), // paid at the hotel
                "form", obj("contact", contact(), "passengers", passengers(cart.path("distribution").asText()),
                        "primary_payment", paymentForm(), "secondary_payment", paymentForm()),
                "payments", obj("without_interest", payments(currency, total)),
                "primary_payments", obj("without_interest", payments(currency, flights), "included_products",
                        Data.JSON.createArrayNode().add("FLIGHT")),
                "secondary_payments", obj("without_interest", payments(currency, total - flights), "included_products",
                        Data.JSON.createArrayNode().add("HOTEL")),
                "card_validations", data.file("checkout").path("card_validations"),
                "tokenization_keys", Data.JSON.createArrayNode().add(obj("token", "local-" + checkoutId + "-1"))
                        .add(obj("token", "local-" + checkoutId + "-2")));
    }

    /** A route of a cart's flight summary as the booking's detail shows it. */
    private static ObjectNode bookedRoute(JsonNode route, LocalDate day) {
        JsonNode segment = route.path("segments").path(0);
        ObjectNode from = obj("code", segment.path("from").path("airport").path("iata").asText(),
                "city", segment.path("from").path("city").path("iata").asText(), "cityName", segment.path("from").path("cityName").asText(),
                "description", segment.path("from").path("airport").path("name").asText());
        ObjectNode to = obj("code", segment.path("to").path("airport").path("iata").asText(),
                "city", segment.path("to").path("city").path("iata").asText(), "cityName", segment.path("to").path("cityName").asText(),
                "description", segment.path("to").path("airport").path("name").asText());
        String arrival = (segment.path("overnight").asBoolean() ? day.plusDays(1) : day).toString();
        return obj("choice", 1, "duration", route.path("duration").asText(), "from", from, "to", to, "layovers", 0,
                "departure_time", segment.path("departureTime").asText(), "arrival_time", segment.path("arrivalTime").asText(),
                "segments", Data.JSON.createArrayNode().add(obj("from", from, "to", to, "duration", route.path("duration").asText(),
                        "airline", segment.path("airline"), "flight_id", segment.path("flight").path("number").asText(),
                        "departure_date", day.toString(), "departure_time", segment.path("departureTime").asText(),
                        "arrival_date", arrival, "arrival_time", segment.path("arrivalTime").asText(), "cabin_type", "Económica")));
    }

    /**
     * Books a package checkout; the app branches on the answer's next step. A checkout booked already answers ERROR; a
     * card token the vault doesn't keep asks a new card for that payment's products (new-cc); a primary card owner who
     * travels in none of the seats is asked the risk questions first (their answers, sent alone, book the asked form);
     * else the booking gets a reservation id and is stored as a reservation.
     */
    private Object packageBook(Request req) {
        ObjectNode checkout = backend.store.find("products", CHECKOUTS, req.path("id"));
        if (checkout == null) {
            throw Reply.fail(404, "no checkout " + req.path("id"));
        }
        String checkoutId = checkout.path("id").asText();
        if (checkout.has("reservation")) {
            return obj("id", checkoutId, "next_step", "ERROR");
        }
        JsonNode body = req.json();
        boolean answered = body.path("primary_answers").size() > 0;
        JsonNode form = answered && checkout.has("asked_form") ? checkout.path("asked_form") : body.path("form");
        String email = form.path("contact").path("email").asText("");
        if (!email.contains("@")) {
            throw Reply.fail(400, "contact email missing");
        }
        ArrayNode failed = Data.JSON.createArrayNode();
        for (String[] payment : new String[][]{{"primary_payment", form.has("secondary_payment") ? "FLIGHT" : "FLIGHT,HOTEL"},
                {"secondary_payment", "HOTEL"}}) {
            String token = form.path(payment[0]).path("card").path("token").asText("");
            if (form.has(payment[0]) && backend.store.find("vault", "cards", token) == null) {
                for (String product : payment[1].split(",")) {
                    failed.add(product);
                }
            }
        }
        if (failed.size() > 0) {
            return obj("id", checkoutId, "next_step", "new-cc", "credit_card_failed_products", failed);
        }
        String owner = form.path("primary_payment").path("card").path("owner_name").asText("").trim();
        boolean ownerTravels = owner.isEmpty();
        for (JsonNode passenger : form.path("passengers")) {
            String name = passenger.path("first_name").asText("") + " " + passenger.path("last_name").asText("");
            ownerTravels |= name.trim().equalsIgnoreCase(owner);
        }
        if (!ownerTravels && !answered) {
            checkout.set("asked_form", form);
            return obj("id", checkoutId, "next_step", "COMPLETE-RISK-QUESTIONS");
        }
        ObjectNode reservation = checkout.deepCopy();
        reservation.remove("asked_form");
        reservation.put("id", backend.store.newId("R"));
        reservation.put("checkout_id", checkoutId);
        reservation.put("email", email);
        reservation.put("status", "CONFIRMED");
        reservation.set("passengers", form.path("passengers"));
        reservation.set("payments", Data.JSON.createArrayNode().add(form.path("primary_payment").path("installment"))
                .add(form.path("secondary_payment").path("installment")));
        checkout.put("reservation", reservation.path("id").asText());
        ObjectNode user = backend.store.userForToken(req.header("X-SESSION-TOKEN"));
        backend.store.add(user != null ? user.path("id").asText() : email.toLowerCase(), "reservations", reservation);
        // The app's thanks shows the answer's checkout_id as the request number: the reservation's id.
        return obj("checkout_id", reservation.path("id").asText(), "id", checkoutId);
    }

    /** The risk questions of a checkout that was asked them, for each of its cards. */
    private Object packageRiskForm(Request req) {
        ObjectNode checkout = backend.store.find("products", CHECKOUTS, req.path("id"));
        if (checkout == null || !checkout.has("asked_form")) {
            throw Reply.fail(404, "no risk questions for " + req.path("id"));
        }
        return obj("id", checkout.path("id").asText(), "primary_payment_questions", riskQuestions(),
                "secondary_payment_questions", checkout.path("asked_form").has("secondary_payment")
                        ? riskQuestions() : Data.JSON.createArrayNode());
    }

    // ---- bookings (every product)

    /** A started checkout, kept until its booking. */
    private ObjectNode checkout(String product, long total, ObjectNode currency, ObjectNode details) {
        details.put("product", product);
        details.put("total", total);
        details.put("currency", currency.path("code").asText());
        return backend.store.add("products", CHECKOUTS, details);
    }

    /**
     * Books a started checkout. A booking without answered risk questions whose card owner is none of the passengers
     * is asked them first (status RISK_QUESTIONS); else it gets a reservation id and is stored as a reservation. Answers
     * sent alone (the risk screens send no contact, or a null one) book the form that was asked them.
     */
    private Object book(Request req) {
        ObjectNode checkout = backend.store.find("products", CHECKOUTS, req.path("id"));
        if (checkout == null) {
            throw Reply.fail(404, "no checkout " + req.path("id"));
        }
        JsonNode form = req.json().path("form");
        boolean answered = form.path("risk_questions").size() > 0;
        if (answered && !form.path("contact").isObject() && checkout.has("asked_form")) {
            form = checkout.path("asked_form");
        }
        String email = form.path("contact").path("email").asText("");
        if (!email.contains("@")) {
            throw Reply.fail(400, "contact email missing");
        }
        String owner = form.path("payment").path("card").path("owner_name").asText("").trim();
        boolean ownerTravels = owner.isEmpty();
        for (JsonNode passenger : form.path("passengers")) {
            String name = passenger.path("first_name").asText("") + " " + passenger.path("last_name").asText("");
            ownerTravels |= name.trim().equalsIgnoreCase(owner);
        }
        String forced = req.header("XD-RiskStatus");
        if ("RISK_QUESTIONS".equals(forced) && !answered || forced == null && !ownerTravels && !answered) {
            checkout.set("asked_form", form);
            return obj("checkout_id", checkout.path("id").asText(), "checkOutStatus", "RISK_QUESTIONS",
                    "booking_status", "RISK_QUESTIONS", "risk_questions", riskQuestions(),
                    "billing_address", obj("city", field(true), "postal_code", field(true)));
        }
        ObjectNode reservation = checkout.deepCopy();
        reservation.remove("asked_form");
        if (checkout.has("totals")) { // a car: the chosen rentable's total and extras
            reservation.put("total", checkout.path("totals").path(req.path("item")).asLong(checkout.path("total").asLong()));
            reservation.remove(List.of("totals", "extras"));
            if (checkout.path("extras").has(req.path("item"))) {
                reservation.set("extras", checkout.path("extras").get(req.path("item")));
            }
        }
        reservation.put("id", backend.store.newId("R"));
        reservation.put("checkout_id", checkout.path("id").asText());
        reservation.put("email", email);
        reservation.put("status", "CONFIRMED");
        reservation.set("passengers", form.path("passengers"));
        if (form.has("hotel")) { // a pick-up's hotel
            reservation.set("hotel", form.path("hotel"));
        }
        if (form.path("payment").has("installment")) {
            reservation.set("installment", form.path("payment").path("installment"));
        }
        ObjectNode user = backend.store.userForToken(req.header("X-SESSION-TOKEN"));
        backend.store.add(user != null ? user.path("id").asText() : email.toLowerCase(), "reservations", reservation);
        // The thanks shows the answer's checkout_id as the reservation number (the id the account lists), and a car's
        // description as what the rental counter asks for.
        return obj("checkout_id", reservation.path("id").asText(), "checkOutStatus", "SUCCESS", "booking_status", "SUCCESS",
                "reservation_id", reservation.path("id").asText(), "description", counter(reservation));
    }

    /** What a booked car's pick-up asks at the rental counter (its extras are ready there); null for other products. */
    private String counter(JsonNode reservation) {
        if (!"CAR".equals(reservation.path("product").asText())) {
            return null;
        }
        StringBuilder extras = new StringBuilder();
        for (JsonNode extra : reservation.path("extras")) {
            extras.append(extras.length() == 0 ? " Your " : ", ").append(extra.path("title").asText());
        }
        return "Show your driver's licence and the card you paid with at the " + reservation.path("company").asText()
                + " counter in " + city(reservation.path("city").asText()).path("name").asText() + " on "
                + reservation.path("pickup_date").asText() + "." + (extras.length() == 0 ? "" : extras + " will be ready there.");
    }

    private ArrayNode riskQuestions() {
        ArrayNode out = Data.JSON.createArrayNode();
        int order = 1;
        for (JsonNode question : data.list("products", "risk_questions")) {
            ArrayNode answers = Data.JSON.createArrayNode();
            int n = 1;
            for (JsonNode answer : question.path("answers")) {
                answers.add(obj("id", question.path("id").asText() + "-" + n++, "text", answer.asText()));
            }
            out.add(obj("id", question.path("id").asText(), "order", String.valueOf(order++), "title",
                    question.path("title").asText(), "mandatory", true, "answers", answers));
        }
        return out;
    }

    // ---- forms and shared pieces

    private static ObjectNode field(boolean required) {
        return obj("required", required, "data_type", "TEXT");
    }

    private static ArrayNode passengers(int count) {
        return passengers(String.valueOf(count));
    }

    /**
     * The passengers of a distribution like "2", "2-5" (adults, then the minors' ages) or "2!1-5" (rooms): a minor under 2
     * is an infant, under 12 a child, older an adult.
     */
    private static ArrayNode passengers(String distribution) {
        ArrayNode out = Data.JSON.createArrayNode();
        for (String room : distribution.split("!")) {
            String[] parts = room.split("-");
            for (int i = 0; i < (parts[0].matches("\\d+") ? Integer.parseInt(parts[0]) : 1); i++) {
                out.add(obj("type", "ADULT", "first_name", field(true), "last_name", field(true)));
            }
            for (int i = 1; i < parts.length; i++) {
                int age = parts[i].matches("\\d+") ? Integer.parseInt(parts[i]) : 12;
                out.add(obj("type", age < 2 ? "INFANT" : age < 12 ? "CHILD" : "ADULT", "first_name", field(true),
                        "last_name", field(true)));
            }
        }
        return out;
    }

    private static ObjectNode contact() {
        return obj("email", field(true), "phones", Data.JSON.createArrayNode().add(obj("type", obj("required", true, "data_type", "TEXT",
                        "options", Data.JSON.createArrayNode().add(obj("key", "CELL", "description", "Celular"))),
                "number", field(true), "country_code", field(true), "area_code", field(true))));
    }

    private static ObjectNode paymentForm() {
        return obj("card", obj("number", field(true), "expiration", obj("required", true, "data_type", "year-month",
                        "from", YearMonth.now().toString(), "to", YearMonth.now().plusYears(10).toString()),
                "security_code", field(true), "owner_name", field(true), "bank", field(false), "token", field(false)));
    }

    /** Card payment options: one payment and three installments, without interest. */
    private static ArrayNode payments(ObjectNode currency, long total) {
        ArrayNode out = Data.JSON.createArrayNode();
        for (String card : new String[]{"VI", "CA"}) {
            for (int quantity : new int[]{1, 3}) {
                out.add(obj("id", card + "-" + quantity, "type", "CREDIT", "card", obj("cardCode", card, "cardCompanyCode", card, "cardType", "CREDIT",
                                "name", "VI".equals(card) ? "Visa" : "Mastercard"),
                        "installments", obj("quantity", quantity, "first", total / (float) quantity,
                                "others", total / (float) quantity, "total", total)));
            }
        }
        return out;
    }

    /** The site's currency (base.json countries and currencies) as the apps' CurrencyInfo; without a site, the locale's country's. */
    private ObjectNode currency(Request req) {
        ObjectNode country = data.find("base", "countries", "code", req.site(req.param("locale", "AR").replaceAll(".*[-_]", "")));
        String code = country == null ? "USD" : country.path("currency").asText();
        ObjectNode currency = data.find("base", "currencies", "code", code);
        return obj("code", code, "mask", currency == null ? code : currency.path("symbol").asText(), "ratio", data.rate(code));
    }

    private long money(double usd, ObjectNode currency) {
        return Math.round(usd * currency.path("ratio").asDouble(1));
    }

    /** The city of a place code, id or gid ("city-1", as the suggestions give it; a city, or the city of an airport), or null. */
    private ObjectNode city(String code) {
        String id = code == null ? "" : code.replaceFirst("^(city|airport)-", "");
        ObjectNode place = id.matches("\\d+") ? data.find("base", "places", "id", id) : data.place(code);
        if (place == null) {
            return null;
        }
        String city = "airport".equals(place.path("type").asText()) ? place.path("city").asText() : place.path("code").asText();
        for (JsonNode each : data.list("base", "places")) {
            if ("city".equals(each.path("type").asText()) && each.path("code").asText().equals(city)) {
                return (ObjectNode) each;
            }
        }
        return null;
    }

    private static LocalDate date(String text) {
        Matcher m = DATE.matcher(text == null ? "" : text);
        if (!m.find()) {
            throw Reply.fail(400, "no date: " + text);
        }
        return LocalDate.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
    }

    /** The hour of a search's date and time ("2027-07-01T14:30") as 1430; 1000 when it names none. */
    private static String hour(String text) {
        Matcher m = HOUR.matcher(text);
        return m.find() ? m.group(1) + m.group(2) : "1000";
    }

    /** Days between two dates, at least one; a return before the start answers 400. */
    private static long days(String from, String to) {
        long days = ChronoUnit.DAYS.between(date(from), date(to));
        if (days < 0) {
            throw Reply.fail(400, "the end " + to + " is before the start " + from);
        }
        return Math.max(1, days);
    }

    /** Travellers of a distribution like "2", "2-5" (adults, then children's ages) or "2!1-5" (rooms). */
    private static int travellers(String distribution) {
        int count = 0;
        for (String room : distribution.split("!")) {
            String[] parts = room.split("-");
            count += (parts[0].matches("\\d+") ? Integer.parseInt(parts[0]) : 1) + parts.length - 1;
        }
        return Math.max(1, count);
    }

    /** A picture's address on the media host (which this backend answers, with no picture). */
    private static String image(String kind, String id) {
        return "https://media-server.example/" + kind + "/" + id + ".png";
    }

    private static boolean has(JsonNode array, String value) {
        for (JsonNode item : array) {
            if (item.asText().equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }

    static ObjectNode obj(Object... pairs) {
        ObjectNode node = Data.JSON.createObjectNode();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            node.set((String) pairs[i], Data.JSON.valueToTree(pairs[i + 1]));
        }
        return node;
    }
}
