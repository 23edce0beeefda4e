/*
 * Stand-in part (README, "The backend's local replacement"): the classic app's flight shopping. Itineraries are the
 * data's airlines (base.json) between the asked airports on the asked dates (a route asked without dates, as its
 * landing asks, is a round trip on the landing dates of flights.json): a flight's duration follows from the
 * great-circle distance (flights.json: speed, ground time, a stop over a distance), its price from the distance and
 * the passengers (fare per km, child and infant shares, taxes), converted at the asked currency's rate. A search's
 * itineraries are kept, so upselling and checkout find them by id. A checkout starts from a kept itinerary (a fare
 * of its upselling raises the price by the fare's factor) and is kept, offering the insurance plans of products.json
 * for the trip's region (less the site's discount of flights.json), a chosen one booked with the flight at its price;
 * its booking is checked against that start (passengers, a card of the vault, a coupon for flights): a start older
 * than the price hold books only once the new
 * price is accepted, a card holder who isn't the first passenger answers the risk questions first (an answer the data
 * marks as rejecting cancels the booking), and a booked checkout becomes a reservation of its contact.
 */
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class FlightsRoutes {

    static final String OWNER = "flights";

    private FlightsRoutes() {
    }

    static void register(Backend backend) {
        Router r = backend.classic;
        r.get("shop/flights-busquets/api/v1/mobile/search", FlightsRoutes::search);
        r.get("shop/flights-busquets/api/v1/mobile/upselling", FlightsRoutes::upselling);
        r.get("mapi-flights/itineraries", FlightsRoutes::itineraries);
        r.get("mapi-flights/itineraries/{id}", q -> kept(itinerary(q.backend, q.path("id"))));
        r.get("mapi-flights/calendar-offers/v2", FlightsRoutes::calendar);
        r.get("mapi-flights/wishlist-codes", FlightsRoutes::wishlistCode);
        r.get("mapi-flights/checkouts/{id}/startcheckout", FlightsRoutes::startCheckout);
        r.post("mapi-flights/checkouts/{id}/completecheckout", q -> book(q, latestStart(q.backend, q.path("id")), q.json().path("form")));
        r.post("mapi-flights/checkouts/{id}/pricedifference", FlightsRoutes::priceDifference);
        r.post("mapi-flights/checkouts/{id}", FlightsRoutes::answers);
        r.get("mapi-flights/airlines", q -> {
            String text = q.required("description").toLowerCase();
            for (JsonNode airline : q.backend.data.list("base", "airlines")) {
                if (airline.path("name").asText().toLowerCase().contains(text) || airline.path("code").asText().equalsIgnoreCase(text)) {
                    return airline;
                }
            }
            throw Reply.fail(404, "no airline " + text);
        });
    }

    /** One asked leg: from, to (codes of base.json places) and date. */
    private static final class Leg {
        final ObjectNode from;
        final ObjectNode to;
        final LocalDate date;

        Leg(Data data, String from, String to, String date) {
            this.from = airport(data, from);
            this.to = airport(data, to);
            if (this.from == this.to) {
                throw Reply.fail(400, "origin and destination are the same: " + from);
            }
            try {
                this.date = LocalDate.parse(date.trim());
            } catch (RuntimeException e) {
                throw Reply.fail(400, "no date: " + date);
            }
        }
    }

    static ObjectNode airport(Data data, String code) {
        List<ObjectNode> airports = data.airports(code == null ? "" : code.trim());
        if (airports.isEmpty()) {
            throw Reply.fail(400, "unknown place " + code);
        }
        return airports.get(0);
    }

    /** The legs of a search: from/to/departureDate[/returnDate], or the multi-city steps. */
    static List<Leg> legs(Request q, String fromName, String toName, String departureName, String returnName) {
        Data data = q.backend.data;
        List<Leg> legs = new ArrayList<>();
        List<String> steps = q.params("stepsFrom");
        if (!steps.isEmpty()) {
            List<String> to = q.params("stepsTo");
            List<String> dates = q.params("stepsDates");
            if (to.size() != steps.size() || dates.size() != steps.size()) {
                throw Reply.fail(400, "steps differ in length");
            }
            for (int i = 0; i < steps.size(); i++) {
                legs.add(new Leg(data, steps.get(i), to.get(i), dates.get(i)));
            }
        } else {
            legs.add(new Leg(data, q.required(fromName), q.required(toName), q.required(departureName)));
            String back = q.param(returnName);
            if (back != null && !back.isEmpty()) {
                legs.add(new Leg(data, q.param(toName), q.param(fromName), back));
            }
        }
        checkOrder(legs);
        return legs;
    }

    /** Passengers: adults, children, infants; at least one adult and no more infants than adults. */
    static int[] passengers(Request q) {
        int[] p = {q.intParam("adults", 1), q.intParam("children", 0), q.intParam("infants", 0)};
        if (p[0] < 1 || p[1] < 0 || p[2] < 0 || p[2] > p[0] || p[0] + p[1] > 9) {
            throw Reply.fail(400, "passengers out of range");
        }
        return p;
    }

    /** Price per adult in USD of a set of legs on an airline (its position spreads the fares). */
    static double adultUsd(Data data, List<Leg> legs, int airlineIndex) {
        JsonNode fare = data.file("flights").path("fare");
        double km = 0;
        for (Leg leg : legs) {
            km += Data.distanceKm(leg.from, leg.to);
        }
        double net = legs.size() * fare.path("base_usd").asDouble() + km * fare.path("per_km_usd").asDouble();
        return net * (1 + 0.07 * airlineIndex) * (1 + fare.path("taxes").asDouble());
    }

    static double totalUsd(Data data, double adultUsd, int[] p) {
        JsonNode fare = data.file("flights").path("fare");
        return adultUsd * (p[0] + p[1] * fare.path("child").asDouble() + p[2] * fare.path("infant").asDouble());
    }

    private static Object search(Request q) {
        Backend backend = q.backend;
        Data data = backend.data;
        List<Leg> legs = legs(q, "from", "to", "departureDate", "returnDate");
        int[] p = passengers(q);
        String currency = q.param("currency", data.find("base", "countries", "code", legs.get(0).from.path("country").asText())
                .path("currency").asText("USD"));
        double rate = data.rate(currency);
        ArrayNode airlines = data.list("base", "airlines");
        boolean multi = !q.params("stepsFrom").isEmpty();
        List<ObjectNode> clusters = new ArrayList<>();
        ObjectNode ref = Data.JSON.createObjectNode();
        for (int a = 0; a < airlines.size(); a++) {
            JsonNode airline = airlines.get(a);
            String code = airline.path("code").asText();
            ref.with("airlines").put(code, airline.path("name").asText());
            ObjectNode cluster = Data.JSON.createObjectNode();
            cluster.put("id", backend.store.newId("FL"));
            cluster.put("validatingCarrier", code);
            cluster.putArray("airlines").add(code);
            long minutes = 0;
            boolean nonStop = true;
            for (int i = 0; i < legs.size(); i++) {
                Leg leg = legs.get(i);
                ObjectNode route = route(data, leg, code, a + i);
                minutes += route.path("minutes").asLong();
                nonStop &= route.path("stopsCount").asInt() == 0;
                ObjectNode choice = cluster.withArray("routeChoices").addObject();
                choice.put("type", multi ? "STEP" : i == 0 ? "OUTBOUND" : "INBOUND");
                choice.putArray("routes").add(route);
                for (ObjectNode place : new ObjectNode[]{leg.from, leg.to}) {
                    ref.with("airports").put(place.path("code").asText(), place.path("name").asText());
                    String city = place.path("city").asText();
                    ref.with("citiesCodeByAirport").put(place.path("code").asText(), city);
                    ref.with("cities").put(city, data.find("base", "places", "code", city).path("name").asText());
                }
            }
            cluster.put("nonStop", nonStop);
            cluster.put("seatsRemaining", 9 - a % 5);
            double adult = adultUsd(data, legs, a);
            long adultAmount = Math.round(adult * rate);
            long total = Math.round(totalUsd(data, adult, p) * rate);
            ObjectNode price = cluster.putObject("priceDetail");
            price.put("currencyCode", currency);
            price.putObject("mainFare").put("amount", adultAmount).put("primaryMessage", "Price per adult");
            price.putObject("totalFare").put("amount", total).put("message", "Total");
            price.putArray("items").addObject().put("type", "ADULTS").put("amount", adultAmount * p[0])
                    .put("message", p[0] + " adults");
            cluster.put("minutes", minutes);
            clusters.add(cluster);
        }
        String order = q.param("orderBy", "TOTAL_PRICE_ASCENDING");
        Comparator<ObjectNode> byPrice = Comparator.comparingLong(c -> c.path("priceDetail").path("totalFare").path("amount").asLong());
        clusters.sort(order.startsWith("DURATION") ? Comparator.comparingLong(c -> c.path("minutes").asLong())
                : order.equals("TOTAL_PRICE_DESCENDING") ? byPrice.reversed() : byPrice);
        for (ObjectNode cluster : clusters) {
            ObjectNode kept = cluster.deepCopy();
            kept.put("currency", currency).put("adults", p[0]).put("children", p[1]).put("infants", p[2]);
            backend.store.add(OWNER, "itineraries", kept);
        }
        int offset = q.intParam("offset", 0);
        int limit = q.intParam("limit", 20);
        ObjectNode out = Data.JSON.createObjectNode();
        out.put("searchId", backend.store.newId("S"));
        out.putArray("clusters").addAll(new ArrayList<JsonNode>(clusters.subList(Math.min(offset, clusters.size()),
                Math.min(offset + limit, clusters.size()))));
        out.putObject("pagination").put("itemsCount", clusters.size()).put("offset", offset).put("limit", limit);
        ObjectNode sorting = out.putObject("sorting").put("criteria", "orderBy");
        for (String[] item : new String[][]{{"TOTAL_PRICE_ASCENDING", "Lowest price"}, {"TOTAL_PRICE_DESCENDING", "Highest price"},
                {"DURATION_ASCENDING", "Shortest"}}) {
            sorting.withArray("sortingItems").addObject().put("code", item[0]).put("name", item[1]).put("selected", item[0].equals(order));
        }
        ObjectNode lowest = out.putObject("highlights").putObject("lowestFare");
        ObjectNode cheapest = clusters.stream().min(byPrice).get();
        lowest.put("id", cheapest.path("id").asText()).putObject("adultPrice")
                .put("amount", cheapest.path("priceDetail").path("mainFare").path("amount").asLong()).put("currencyCode", currency);
        out.set("referenceData", ref);
        out.set("origin", place(data, legs.get(0).from));
        out.set("destination", place(data, legs.get(0).to));
        for (String code : new String[]{currency, "USD"}) {
            if (!out.path("currencies").toString().contains('"' + code + '"')) {
                ObjectNode c = out.withArray("currencies").addObject().put("code", code).put("ratio", data.rate(code)).put("selected", code.equals(currency));
                c.put("mask", data.find("base", "currencies", "code", code) == null ? code
                        : data.find("base", "currencies", "code", code).path("symbol").asText());
            }
        }
        return out;
    }

    /** The mapi answer: each airline's availability with two outbound (and inbound) choices, or its multi-city routes. */
    private static Object itineraries(Request q) {
        Backend backend = q.backend;
        Data data = backend.data;
        List<String> from = q.params("from");
        List<String> to = q.params("to");
        List<String> dates = q.params("departure_date");
        String back = q.param("return_date");
        if (dates.isEmpty() && back == null && from.size() == 1) {
            // A route's landing (no dates): a round trip on the data's landing dates.
            JsonNode landing = data.file("flights").path("landing");
            LocalDate out = LocalDate.now().plusDays(landing.path("days_ahead").asLong());
            dates = List.of(out.toString());
            back = out.plusDays(landing.path("stay_days").asLong()).toString();
        }
        List<Leg> legs = new ArrayList<>();
        boolean multi = from.size() > 1;
        if (from.isEmpty() || from.size() != to.size() || from.size() != dates.size()) {
            throw Reply.fail(400, "from, to and departure_date differ in length");
        }
        for (int i = 0; i < from.size(); i++) {
            legs.add(new Leg(data, from.get(i), to.get(i), dates.get(i)));
        }
        if (back != null && !multi) {
            legs.add(new Leg(data, to.get(0), from.get(0), back));
        }
        checkOrder(legs);
        int[] p = passengers(q);
        JsonNode country = data.find("base", "countries", "code", q.site(legs.get(0).from.path("country").asText()));
        String currency = q.param("currency_code", country == null ? "USD" : country.path("currency").asText("USD"));
        double rate = data.rate(currency);
        ObjectNode money = Data.JSON.createObjectNode().put("code", currency).put("mask", mask(data, currency)).put("ratio", rate);
        ArrayNode airlines = data.list("base", "airlines");
        List<ObjectNode> items = new ArrayList<>();
        String only = q.param("airlines", q.param("marketing_carrier"));
        List<String> chosen = only == null ? List.of() : List.of(only.toUpperCase().split(","));
        String stopsAsked = q.param("stops");
        ObjectNode airlineFacet = Data.JSON.createObjectNode().put("criteria", "airlines").put("label", "Airlines").put("type", "DISCRETE");
        ObjectNode stopsFacet = Data.JSON.createObjectNode().put("criteria", "stops").put("label", "Stops").put("type", "DISCRETE");
        int stops = 0;
        for (Leg leg : legs) {
            stops = Math.max(stops, route(data, leg, "", 0).path("stopsCount").asInt());
        }
        String stopsValue = stops == 0 ? "NONE" : "ONE";
        for (String[] value : new String[][]{{"NONE", "Direct"}, {"ONE", "1 stop"}}) {
            stopsFacet.withArray("values").addObject().put("value", value[0]).put("label", value[1])
                    .put("count", value[0].equals(stopsValue) ? airlines.size() : 0)
                    .put("selected", stopsAsked != null && List.of(stopsAsked.split(",")).contains(value[0]));
        }
        for (int a = 0; a < airlines.size(); a++) {
            JsonNode airline = airlines.get(a);
            boolean shown = chosen.isEmpty() || chosen.contains(airline.path("code").asText().toUpperCase());
            airlineFacet.withArray("values").addObject().put("value", airline.path("code").asText()).put("label", airline.path("name").asText())
                    .put("count", 1).put("selected", only != null && shown);
            if (!shown || stopsAsked != null && !List.of(stopsAsked.split(",")).contains(stopsValue)) {
                continue;
            }
            ObjectNode item = Data.JSON.createObjectNode();
            item.put("id", backend.store.newId("IT"));
            ObjectNode carrier = Data.JSON.createObjectNode().put("code", airline.path("code").asText()).put("name", airline.path("name").asText());
            item.set("airline", carrier);
            item.put("validating_carrier", airline.path("code").asText());
            double adult = adultUsd(data, legs, a);
            double total = totalUsd(data, adult, p);
            JsonNode fare = data.file("flights").path("fare");
            double taxes = total - total / (1 + fare.path("taxes").asDouble());
            item.set("currency", money);
            item.put("price", Math.round(adult * rate)).put("final_price", true);
            ObjectNode detail = item.putObject("price_detail");
            detail.set("currency", money);
            detail.put("total", Math.round(total * rate)).put("adult_base", Math.round(adult * rate))
                    .put("adults_subtotal", Math.round(adult * rate * p[0]))
                    .put("children_subtotal", Math.round(adult * rate * p[1] * fare.path("child").asDouble()))
                    .put("infants_subtotal", Math.round(adult * rate * p[2] * fare.path("infant").asDouble()))
                    .put("taxes", Math.round(taxes * rate)).put("charges", 0).put("final_price", true);
            if (multi) {
                for (int i = 0; i < legs.size(); i++) {
                    item.withArray("routes").add(mapiRoute(data, legs.get(i), carrier, a + i, 1));
                }
                item.putObject("booking_info_map").putObject("_0_-1").put("itineraryId", item.path("id").asText() + "_0_-1");
            } else {
                for (int c = 0; c < 2; c++) {
                    item.withArray("outbound").add(mapiRoute(data, legs.get(0), carrier, a + 2 * c, c + 1));
                    if (legs.size() > 1) {
                        item.withArray("inbound").add(mapiRoute(data, legs.get(1), carrier, a + 2 * c + 1, c + 1));
                    }
                }
                for (int o = 0; o < 2; o++) {
                    for (int i = legs.size() > 1 ? 0 : -1; i < (legs.size() > 1 ? 2 : 0); i++) {
                        String key = "_" + o + "_" + i;
                        item.with("booking_info_map").putObject(key).put("itineraryId", item.path("id").asText() + key)
                                .put("upselling_available", true);
                    }
                }
            }
            ObjectNode kept = item.deepCopy();
            kept.put("multi", multi).put("adults", p[0]).put("children", p[1]).put("infants", p[2]).put("usd", total);
            backend.store.add(OWNER, "itineraries", kept);
            items.add(item);
        }
        String order = q.param("order_by", "total_price");
        boolean desc = "total_price".equals(order) && "desc".equalsIgnoreCase(q.param("order_type"));
        Comparator<ObjectNode> byPrice = Comparator.comparingLong(i -> i.path("price_detail").path("total").asLong());
        items.sort(desc ? byPrice.reversed() : byPrice);
        int offset = q.intParam("offset", 0);
        int limit = q.intParam("limit", 20);
        ObjectNode out = Data.JSON.createObjectNode();
        out.putArray("items").addAll(new ArrayList<JsonNode>(items.subList(Math.min(offset, items.size()), Math.min(offset + limit, items.size()))));
        out.putObject("paging").put("offset", offset).put("limit", limit).put("total", items.size());
        out.put("total_flights", items.size()).put("itineraries_ttl", 1200);
        ObjectNode city = data.find("base", "places", "code", legs.get(0).to.path("city").asText());
        out.putObject("destination_city").put("code", city.path("code").asText()).put("name", city.path("name").asText())
                .put("country_code", city.path("country").asText());
        if (!items.isEmpty()) {
            ObjectNode cheapest = items.stream().min(byPrice).get();
            out.putObject("metadata").putObject("highlights").putObject("lowest_fare")
                    .put("amount", cheapest.path("price").asLong()).put("currency", currency);
        }
        ObjectNode sorting = out.putObject("sorting").put("criteria", "order_by");
        sorting.withArray("values").addObject().put("label", "Lowest price").put("value", "total_price").put("type", "asc").put("selected", !desc);
        sorting.withArray("values").addObject().put("label", "Highest price").put("value", "total_price").put("type", "desc").put("selected", desc);
        out.putArray("facets").add(airlineFacet).add(stopsFacet);
        ObjectNode currencies = out.putObject("currencies").put("criteria", "currency_code");
        for (String code : currency.equals("USD") ? new String[]{"USD"} : new String[]{currency, "USD"}) {
            currencies.withArray("values").addObject().put("label", mask(data, code)).put("value", code).put("selected", code.equals(currency));
        }
        return out;
    }

    /** A kept itinerary as the app reads it back (FlightAvailability or FlightAvailabilityMulti). */
    static ObjectNode kept(ObjectNode itinerary) {
        ObjectNode out = itinerary.deepCopy();
        out.remove(List.of("multi", "adults", "children", "infants", "usd", "currency_code"));
        return out;
    }

    static void checkOrder(List<Leg> legs) {
        for (int i = 1; i < legs.size(); i++) {
            if (legs.get(i).date.isBefore(legs.get(i - 1).date)) {
                throw Reply.fail(400, "a leg departs before the one before it: " + legs.get(i).date);
            }
        }
        if (legs.get(0).date.isBefore(LocalDate.now())) {
            throw Reply.fail(400, "departure in the past: " + legs.get(0).date);
        }
    }

    static String mask(Data data, String currency) {
        JsonNode known = data.find("base", "currencies", "code", currency);
        return known == null ? currency : known.path("symbol").asText();
    }

    /** A leg as the mapi routes read it: choice, airports, times, segments. */
    static ObjectNode mapiRoute(Data data, Leg leg, ObjectNode airline, int slot, int choice) {
        ObjectNode busquets = route(data, leg, airline.path("code").asText(), slot);
        ObjectNode route = Data.JSON.createObjectNode();
        route.put("choice", choice).put("duration", busquets.path("totalDuration").asText());
        route.set("from", mapiAirport(data, leg.from));
        route.set("to", mapiAirport(data, leg.to));
        route.put("departure", busquets.path("departure").path("time").asText()).put("arrival", busquets.path("arrival").path("time").asText());
        route.put("layovers", busquets.path("stopsCount").asInt());
        if (busquets.path("daysDifference").asInt() > 0) { // only an arrival on a later day, as the row shows it ("+1")
            route.put("daysDifference", "+" + busquets.path("daysDifference").asInt());
        }
        JsonNode s = busquets.path("segments").get(0);
        ObjectNode segment = route.withArray("segments").addObject();
        segment.set("from", route.get("from"));
        segment.set("to", route.get("to"));
        segment.set("airline", airline);
        segment.set("operated_by", airline);
        segment.put("duration", s.path("duration").asText()).put("flight_id", s.path("flightId").asText()).put("cabin_type", "Economy")
                .put("departure_date", s.path("departure").path("date").asText().substring(0, 10)).put("departure_time", s.path("departure").path("time").asText())
                .put("arrival_date", s.path("arrival").path("date").asText().substring(0, 10)).put("arrival_time", s.path("arrival").path("time").asText());
        return route;
    }

    static ObjectNode mapiAirport(Data data, ObjectNode airport) {
        ObjectNode city = data.find("base", "places", "code", airport.path("city").asText());
        return Data.JSON.createObjectNode().put("code", airport.path("code").asText()).put("description", airport.path("name").asText())
                .put("city_name", city == null ? "" : city.path("name").asText());
    }

    /** Three days around the asked one: the cheapest airline's price on each, compared with the asked day's. */
    private static Object calendar(Request q) {
        Data data = q.backend.data;
        List<Leg> legs = legs(q, "from", "to", "departure_date", "return_date");
        String currency = q.param("currency_code", "USD");
        ObjectNode out = Data.JSON.createObjectNode();
        out.putObject("currency").put("id", currency).put("mask", mask(data, currency));
        double asked = adultUsd(data, legs, 0);
        double best = asked;
        for (int shift = -1; shift <= 1; shift++) {
            LocalDate day = legs.get(0).date.plusDays(shift);
            if (day.isBefore(LocalDate.now())) {
                continue;
            }
            double usd = asked * (1 + 0.04 * shift * shift - 0.03 * shift);
            best = Math.min(best, usd);
            ObjectNode offer = out.withArray("priceOffers").addObject().put("departure_date", day.toString())
                    .put("amount", Math.round(usd * data.rate(currency))).put("better_price", usd < asked);
            if (legs.size() > 1) {
                offer.put("return_date", legs.get(1).date.plusDays(shift).toString());
            }
        }
        out.put("offerType", best < asked ? "BETTER_PRICE" : "FLEXIBLE").put("discount", Math.round((asked - best) / asked * 100));
        return out;
    }

    private static ObjectNode place(Data data, ObjectNode airport) {
        ObjectNode city = data.find("base", "places", "code", airport.path("city").asText());
        return Data.JSON.createObjectNode().put("code", airport.path("code").asText()).put("type", "AIRPORT")
                .put("name", city == null ? airport.path("name").asText() : city.path("name").asText())
                .put("airportDescription", airport.path("name").asText()).put("countryCode", airport.path("country").asText());
    }

    /** A leg flown by an airline: one segment, or two through a stop midway when the distance asks for one. */
    static ObjectNode route(Data data, Leg leg, String airline, int slot) {
        JsonNode conf = data.file("flights");
        JsonNode departures = conf.path("departures");
        double km = Data.distanceKm(leg.from, leg.to);
        long minutes = Math.round(km / conf.path("speed_kmh").asDouble() * 60) + conf.path("ground_minutes").asLong();
        int stops = km > conf.path("stop_over_km").asDouble() ? 1 : 0;
        minutes += stops * 90L;
        LocalDateTime start = leg.date.atTime(java.time.LocalTime.parse(departures.get(slot % departures.size()).asText()));
        LocalDateTime end = start.plusMinutes(minutes);
        ObjectNode route = Data.JSON.createObjectNode();
        route.set("departure", schedule(leg.from, start));
        route.set("arrival", schedule(leg.to, end));
        route.put("totalDuration", duration(minutes));
        route.put("minutes", minutes);
        route.put("stopsCount", stops);
        route.put("daysDifference", end.toLocalDate().toEpochDay() - start.toLocalDate().toEpochDay());
        route.putArray("airlines").add(airline);
        route.put("highestCabinType", "ECONOMY");
        ObjectNode segment = route.withArray("segments").addObject();
        segment.set("departure", schedule(leg.from, start));
        segment.set("arrival", schedule(leg.to, end));
        segment.put("duration", duration(minutes)).put("airlineCode", airline).put("operatedBy", airline)
                .put("flightId", airline + (1000 + Math.abs((leg.from.path("code").asText() + leg.to.path("code").asText()).hashCode() % 8000)))
                .put("cabinType", "ECONOMY").put("daysDifference", route.path("daysDifference").asInt());
        return route;
    }

    private static ObjectNode schedule(ObjectNode airport, LocalDateTime at) {
        return Data.JSON.createObjectNode().put("airportCode", airport.path("code").asText())
                .put("date", at.toString().length() == 16 ? at + ":00" : at.toString())
                .put("time", at.toLocalTime().toString());
    }

    static String duration(long minutes) {
        return String.format("%02d:%02d", minutes / 60, minutes % 60);
    }

    /** A kept itinerary by its id, or 404. */
    static ObjectNode itinerary(Backend backend, String id) {
        ObjectNode found = backend.store.find(OWNER, "itineraries", id.split("[_-]")[0]);
        if (found == null) {
            throw Reply.fail(404, "no itinerary " + id);
        }
        return found;
    }

    private static Object upselling(Request q) {
        String id = q.required("id");
        ObjectNode itinerary = itinerary(q.backend, id);
        String kept = itinerary.path("currency").path("code").asText(itinerary.path("currency").asText());
        String currency = q.param("currency", kept);
        double total = (itinerary.has("price_detail") ? itinerary.path("price_detail").path("total")
                : itinerary.path("priceDetail").path("totalFare").path("amount")).asDouble()
                / q.backend.data.rate(kept) * q.backend.data.rate(currency);
        ObjectNode out = Data.JSON.createObjectNode();
        for (JsonNode fare : q.backend.data.file("flights").path("fares")) {
            ObjectNode item = out.withArray("items").addObject();
            item.put("id", id + "-" + fare.path("id").asText());
            item.put("title", fare.path("title").asText());
            for (JsonNode line : fare.path("includes")) {
                item.withArray("descriptions").addObject().put("message", line.asText()).put("highlighted", false);
            }
            double factor = fare.path("factor").asDouble();
            ObjectNode price = item.putObject("priceDetail");
            price.put("amount", Math.round(total * factor)).put("percentage", (float) ((factor - 1) * 100))
                    .put("currencyCode", currency).put("primaryMessage", "Total");
            JsonNode known = q.backend.data.find("base", "currencies", "code", currency);
            price.put("currencyMask", known == null ? currency : known.path("symbol").asText());
        }
        return out;
    }

    // ---- checkout (mapi-flights/checkouts)

    /** Starts a checkout of a kept itinerary's choices (or of an upselling fare of them): its price and its form. */
    private static Object startCheckout(Request q) {
        Backend backend = q.backend;
        Data data = backend.data;
        String selected = q.path("id");
        ObjectNode itinerary = itinerary(backend, selected);
        if (!itinerary.has("price_detail")) {
            throw Reply.fail(404, "no itinerary " + selected);
        }
        double factor = 1;
        JsonNode rules = null;
        for (JsonNode fare : data.file("flights").path("fares")) {
            if (selected.endsWith("-" + fare.path("id").asText())) {
                factor = fare.path("factor").asDouble();
                rules = fare.get("fare_rules");
            }
        }
        int[] p = {itinerary.path("adults").asInt(1), itinerary.path("children").asInt(), itinerary.path("infants").asInt()};
        ObjectNode price = itinerary.path("price_detail").deepCopy();
        for (String field : new String[]{"total", "adult_base", "adults_subtotal", "children_subtotal", "infants_subtotal", "taxes"}) {
            price.put(field, Math.round(price.path(field).asDouble() * factor));
        }
        String currency = price.path("currency").path("code").asText();
        JsonNode site = data.find("base", "countries", "code", q.site(""));
        if (data.file("flights").path("charged_in_site_currency").asBoolean() && site != null
                && !site.path("currency").asText().equals(currency)) { // listed in another currency: charged in the site's
            String charged = site.path("currency").asText();
            for (String field : new String[]{"total", "adult_base", "adults_subtotal", "children_subtotal", "infants_subtotal", "taxes"}) {
                price.put(field, Math.round(price.path(field).asDouble() / data.rate(currency) * data.rate(charged)));
            }
            // its ratio as the app's price calculators read it: US dollars a unit
            price.putObject("currency").put("code", charged).put("mask", mask(data, charged)).put("ratio", 1 / data.rate(charged));
            currency = charged;
        }
        JsonNode paid = data.find("base", "countries", "currency", currency);
        ArrayNode insurances = insurances(data, itinerary, p[0] + p[1] + p[2], price.path("currency"),
                data.file("flights").path("insurance_discounts").path(q.site(paid == null ? "" : paid.path("code").asText())).asInt());
        price.put("total_with_insurance", price.path("total").asLong() + insurances.path(0).path("price").path("best").asLong());
        ObjectNode checkout = Data.JSON.createObjectNode().put("itinerary", selected).put("started", System.currentTimeMillis());
        checkout.put("adults", p[0]).put("children", p[1]).put("infants", p[2]).set("price", price);
        checkout.set("insurances", insurances);
        backend.store.add(OWNER, "checkouts", checkout);

        ObjectNode out = Data.JSON.createObjectNode();
        out.set("price", price);
        out.set("fare_rules", rules);
        out.putObject("payments").set("without_interest", payments(currency, price.path("total").asLong()));
        ObjectNode form = out.putObject("form");
        ObjectNode contact = form.putObject("contact");
        contact.set("email", field(true));
        ObjectNode phone = contact.putArray("phones").addObject();
        phone.set("type", field(true).put("value", "CELL"));
        phone.with("type").putArray("options").addObject().put("key", "CELL").put("description", "Mobile");
        for (String part : new String[]{"country_code", "area_code", "number"}) {
            phone.set(part, field(true));
        }
        String[] types = {"adults", "children", "infants"};
        for (int i = 0; i < 3; i++) {
            if (p[i] > 0) {
                form.with("passengers").putArray(types[i]).addObject().put("max_quantity", p[i])
                        .<ObjectNode>set("first_name", field(true)).set("last_name", field(true));
            }
        }
        ObjectNode payment = form.putObject("payments").putArray("credit_cards").addObject();
        payment.set("installments", field(true));
        ObjectNode card = payment.putObject("card");
        for (String part : new String[]{"number", "security_code", "card_holder_name", "bank", "token"}) {
            card.set(part, field(!part.equals("bank") && !part.equals("token")));
        }
        card.with("number").putArray("validations").addObject().put("validation_type", "REGEX").put("error_code", "INVALID_LENGTH")
                .put("regex", "^[0-9]{13,19}$");
        ObjectNode type = card.putObject("type").put("required", true).put("data_type", "TEXT");
        ObjectNode byType = card.putArray("validations").addObject().put("validation_type", "CONDITIONAL")
                .put("conditional_field", "type").put("validated_field", "number").putObject("validations");
        for (JsonNode rule : data.file("checkout").path("card_validations")) {
            String code = rule.path("card_code").asText();
            if (!"*".equals(code) && "CREDIT".equals(rule.path("card_type").asText())) {
                type.withArray("options").addObject().put("key", code).put("description", code);
                byType.putArray(code).addObject().put("validation_type", "REGEX").put("error_code", "INVALID_CARD_NUMBER")
                        .put("regex", rule.path("number_regex").asText());
            }
        }
        ObjectNode expiration = card.putObject("expiration").put("required", true).put("data_type", "YEAR_MONTH");
        expiration.putArray("validations").addObject().put("validation_type", "DATE_RANGE")
                .put("from", java.time.YearMonth.now().toString()).put("to", java.time.YearMonth.now().plusYears(10).toString());
        for (ObjectNode kept : backend.store.all("reservations")) {
            if (kept.path("itinerary").asText().split("-")[0].equals(selected.split("-")[0])) {
                form.putArray("messages").addObject().put("code", "DUPLICATED_TRANSACTION").put("description", "Already booked: " + kept.path("id").asText());
            }
        }
        form.with("payments").putArray("coupons").addObject().<ObjectNode>set("coupon_id", field(false)).set("beneficiary", field(false));
        form.set("insurances", insurances);
        JsonNode banks = data.file("checkout").path("banks").path(q.site(paid == null ? "" : paid.path("code").asText()));
        for (JsonNode bank : banks) { // a bank deposit of the total at each bank of the site's country, held the data's hours
            ObjectNode deposit = out.with("payments").withArray("without_interest").addObject().put("id", "DEP-" + bank.path("code").asText())
                    .put("type", "deposit");
            deposit.putObject("card").put("cardCode", "DEP").put("cardCompanyCode", "DEP").put("cardType", "deposit")
                    .put("bankCode", bank.path("code").asText()).put("name", bank.path("short_name").asText());
            deposit.putObject("installments").put("quantity", 1).put("first", price.path("total").asLong()).put("others", 0)
                    .put("total", price.path("total").asLong());
        }
        if (banks.size() > 0) { // the deposit's form: its bank (one of the options), who pays it and their document
            ObjectNode bank = form.with("payments").putArray("deposits").addObject().<ObjectNode>set("contact_full_name", field(true))
                    .<ObjectNode>set("document_number", field(true)).putObject("bank").setAll(field(true));
            for (JsonNode each : banks) {
                bank.withArray("options").addObject().put("key", each.path("code").asText()).put("description", each.path("short_name").asText());
            }
            checkout.set("banks", bank.path("options"));
            int hours = data.file("flights").path("deposit_hold_hours").asInt();
            out.with("payments").putObject("messages").put("deposit_payment_title", "Bank deposit")
                    .put("deposit_payment_description", "Pay the deposit at your bank within " + hours + " hours")
                    .put("deposit_payment_warning_message", "The seats are held " + hours + " hours; the ticket is issued once the deposit is credited");
        }
        out.putObject("tokenization_key").put("token", "local-" + checkout.path("id").asText());
        if (insurances.size() > 0) { // the insurance is paid apart: its card goes to the vault with this key
            out.putObject("insurance_tokenization_key").put("token", "local-insurance-" + checkout.path("id").asText());
        }
        out.putArray("risk_analysis_providers");
        out.put("sign_in_required", false);
        return out;
    }

    /**
     * The insurance plans of products.json for the trip's region (its first destination's country), priced per
     * passenger for its days (at least one) in the checkout's currency less the site's discount percentage, paid by card.
     */
    private static ArrayNode insurances(Data data, ObjectNode itinerary, int travellers, JsonNode currency, int discount) {
        JsonNode routes = itinerary.has("routes") ? itinerary.path("routes") : itinerary.path("outbound");
        JsonNode last = itinerary.has("inbound") ? itinerary.path("inbound").path(0) : routes.path(routes.size() - 1);
        String country = data.place(routes.path(0).path("to").path("code").asText()).path("country").asText();
        JsonNode region = null;
        for (JsonNode destination : data.list("products", "insurance_destinations")) {
            for (JsonNode each : destination.path("regions")) {
                region = each.path("countries").toString().contains('"' + country + '"') ? each : region;
            }
        }
        ArrayNode out = Data.JSON.createArrayNode();
        long days = Math.max(1, java.time.temporal.ChronoUnit.DAYS.between(LocalDate.parse(routes.path(0).path("segments").path(0)
                .path("departure_date").asText()), LocalDate.parse(last.path("segments").path(0).path("departure_date").asText())));
        for (JsonNode plan : region == null ? Data.JSON.createArrayNode() : data.list("products", "insurance_plans")) {
            long base = Math.round(plan.path("usd_per_day").asDouble() * region.path("factor").asDouble()
                    * data.rate(currency.path("code").asText())) * days;
            long each = Math.round(base * (100 - discount) / 100.0);
            ObjectNode item = out.addObject().put("id", plan.path("id").asText() + "_" + region.path("code").asText() + "_" + days + "_" + travellers)
                    .put("name", plan.path("name").asText()).put("description", plan.path("coverage").asText());
            item.putObject("type").put("mainType", plan.path("type").asText());
            item.set("highlights", plan.path("highlights"));
            item.putArray("images_url").add("https://media-server.example/insurance/" + plan.path("id").asText() + ".png");
            item.put("general_condition_url", ProductsRoutes.conditionsUrl(plan)).set("particular_condition", ProductsRoutes.condition(plan, days));
            item.putObject("price").put("base", base * travellers).put("best", each * travellers).put("discount_percentage", discount)
                    .put("base_price_by_passenger", base).put("price_by_passenger", each).set("currency", currency);
            if (discount > 0) {
                item.put("promotion_description", discount + "% off, booked with your flight");
            }
            item.putObject("payments").set("without_interest", payments(currency.path("code").asText(), each * travellers));
        }
        return out;
    }

    private static ObjectNode field(boolean required) {
        return Data.JSON.createObjectNode().put("required", required).put("data_type", "TEXT");
    }

    /** Card payments of the total: one payment or three installments, without interest. */
    private static ArrayNode payments(String currency, long total) {
        ArrayNode out = Data.JSON.createArrayNode();
        for (String card : new String[]{"VI", "CA"}) {
            for (int quantity : new int[]{1, 3}) {
                ObjectNode option = out.addObject().put("id", card + "-" + quantity).put("type", "CREDIT");
                option.putObject("card").put("cardCode", card).put("cardCompanyCode", card).put("cardType", "CREDIT").put("name", "VI".equals(card) ? "Visa" : "Mastercard");
                option.putObject("installments").put("quantity", quantity).put("first", total / (float) quantity)
                        .put("others", total / (float) quantity).put("total", total);
            }
        }
        return out;
    }

    /** The newest start of an itinerary's choices that isn't booked yet. */
    private static ObjectNode latestStart(Backend backend, String itinerary) {
        ObjectNode found = null;
        for (ObjectNode checkout : backend.store.items(OWNER, "checkouts")) {
            if (checkout.path("itinerary").asText().equals(itinerary) && !checkout.has("reservation")) {
                found = checkout;
            }
        }
        if (found == null) {
            throw Reply.fail(404, "no started checkout of " + itinerary);
        }
        return found;
    }

    private static ObjectNode answer(ObjectNode checkout, String status) {
        ObjectNode out = Data.JSON.createObjectNode().put("id", checkout.path("id").asText()).put("status", status);
        out.put("finalized", "SUCCESS".equals(status));
        return out;
    }

    /**
     * Books a started checkout with the form the app sent, checked against the start: its passengers, a card of the
     * vault, a flight coupon. A card holder who isn't the first passenger answers the risk questions first, and an old
     * start asks to accept the new price (the form waits in the checkout).
     */
    private static Object book(Request q, ObjectNode checkout, JsonNode form) {
        Backend backend = q.backend;
        boolean priceAccepted = checkout.path("accepted").asBoolean();
        JsonNode flights = backend.data.file("flights");
        String[] types = {"adults", "children", "infants"};
        for (String type : types) {
            int named = 0;
            for (JsonNode passenger : form.path("passengers").path(type)) {
                named += passenger.path("first_name").path("value").asText("").isBlank() ? 0 : 1;
            }
            if (named != checkout.path(type).asInt()) {
                throw Reply.fail(400, checkout.path(type).asInt() + " " + type + " were started, " + named + " sent");
            }
        }
        String email = form.path("contact").path("email").path("value").asText("");
        if (!email.contains("@")) {
            throw Reply.fail(400, "contact email missing");
        }
        JsonNode deposit = form.path("payments").path("deposits").path(0);
        String bank = deposit.path("bank").path("value").asText("");
        boolean cash = !bank.isEmpty(); // a bank deposit: no card to check nor to ask about, the reservation waits for it
        if (cash && (!checkout.path("banks").toString().contains("\"key\":\"" + bank + "\"") || deposit.path("contact_full_name").path("value").asText("").isBlank()
                || deposit.path("document_number").path("value").asText("").isBlank())) {
            throw Reply.fail(400, "the deposit needs a known bank, who pays it and their document");
        }
        JsonNode card = form.path("payments").path("credit_cards").path(0).path("card");
        if (!cash && backend.store.find("vault", "cards", card.path("token").path("value").asText("")) == null) {
            ObjectNode out = answer(checkout, "NEW_CREDIT_CARD");
            out.putObject("tokenization_key").put("token", "local-" + checkout.path("id").asText());
            return out;
        }
        String coupon = form.path("payments").path("coupons").path(0).path("coupon_id").path("value").asText("");
        JsonNode known = coupon.isEmpty() ? null : backend.data.find("checkout", "coupons", "code", coupon);
        if (!coupon.isEmpty() && (known == null || known.has("products") && !known.path("products").toString().contains("\"flights\""))) {
            throw Reply.fail(400, "the coupon " + coupon + " isn't valid for flights");
        }
        String holder = card.path("card_holder_name").path("value").asText("").trim();
        JsonNode first = form.path("passengers").path("adults").path(0);
        String passenger = (first.path("first_name").path("value").asText("") + " " + first.path("last_name").path("value").asText("")).trim();
        if (!cash && !checkout.has("answers") && !holder.equalsIgnoreCase(passenger)) {
            checkout.set("asked_form", form);
            ObjectNode out = answer(checkout, "QUESTIONS");
            for (JsonNode question : flights.path("risk_questions")) {
                out.withArray("risk_questions").addObject().put("id", question.path("id").asText())
                        .put("question", question.path("question").asText()).put("data_type", "single_choice")
                        .put("optional", false).put("category", "RISK").set("options", question.path("options"));
            }
            return out;
        }
        JsonNode price = checkout.path("price");
        String plan = form.path("insurance").path("id").path("value").asText("");
        long insurance = 0; // the price of the offered plan the form chose
        for (JsonNode offered : checkout.path("insurances")) {
            insurance = offered.path("id").asText().equals(plan) ? offered.path("price").path("best").asLong() : insurance;
        }
        long minutes = (System.currentTimeMillis() - checkout.path("started").asLong()) / 60000;
        if (!priceAccepted && minutes >= flights.path("price_hold_minutes").asLong()) {
            checkout.set("asked_form", form);
            double jump = 1 + flights.path("price_jump").asDouble();
            long total = Math.round(price.path("total").asDouble() * jump);
            ObjectNode out = answer(checkout, "BOOKING_CONFIRMATION");
            ObjectNode reprice = out.putObject("reprice_info");
            reprice.put("amount_difference", total - price.path("total").asLong()).put("original_total_price", price.path("total").asLong());
            reprice.set("currency", price.path("currency"));
            ObjectNode info = reprice.putObject("price_info").put("total", total).put("taxes", Math.round(price.path("taxes").asDouble() * jump))
                    .put("charges", 0).put("financial_cost", 0).put("total_without_cft", total + insurance).put("insurance", insurance)
                    .put("installments_quantity", 1)
                    .put("first_installment", total).put("other_installments", 0);
            info.putObject("adult").put("quantity", checkout.path("adults").asInt())
                    .put("base_fare", Math.round(price.path("adult_base").asDouble() * jump))
                    .put("total_fare", Math.round(price.path("adults_subtotal").asDouble() * jump));
            return out;
        }
        ObjectNode reservation = Data.JSON.createObjectNode().put("product", "FLIGHT").put("checkout_id", checkout.path("id").asText());
        ObjectNode itinerary = itinerary(backend, checkout.path("itinerary").asText());
        reservation.put("itinerary", checkout.path("itinerary").asText()).put("email", email).put("status", cash ? "PENDING_PAYMENT" : "CONFIRMED");
        if (cash) {
            reservation.put("payment", "DEPOSIT").put("bank", bank);
        }
        // The booked choices: where and when it leaves (and comes back), the times of each way and its airline, as the
        // account's trips and reservations read them.
        java.util.regex.Matcher chosen = java.util.regex.Pattern.compile("_(\\d+)_(-?\\d+)").matcher(checkout.path("itinerary").asText());
        boolean picked = chosen.find();
        JsonNode routes = itinerary.path("routes");
        JsonNode out = itinerary.has("routes") ? routes.path(0) : itinerary.path("outbound").path(picked ? Integer.parseInt(chosen.group(1)) : 0);
        JsonNode back = itinerary.has("routes") || !picked ? null : itinerary.path("inbound").path(Integer.parseInt(chosen.group(2)));
        JsonNode lands = (itinerary.has("routes") ? routes.path(routes.size() - 1) : out).path("segments").path(0);
        reservation.put("from", out.path("from").path("code").asText())
                .put("to", lands.path("to").path("code").asText())
                .put("departure_date", out.path("segments").path(0).path("departure_date").asText())
                .put("airline", itinerary.path("airline").path("code").asText());
        reservation.withArray("legs").add(leg(out.path("segments").path(0), lands));
        if (back != null && !back.isMissingNode()) {
            reservation.put("return_date", back.path("segments").path(0).path("departure_date").asText());
            reservation.withArray("legs").add(leg(back.path("segments").path(0), back.path("segments").path(0)));
        }
        double total = price.path("total").asDouble() * (priceAccepted ? 1 + flights.path("price_jump").asDouble() : 1);
        String currency = price.path("currency").path("code").asText();
        if (known != null) {
            reservation.put("coupon", known.path("code").asText());
            total -= known.has("percent") ? total * known.path("percent").asDouble() / 100
                    : known.path("amount").asDouble() * backend.data.rate(currency) / backend.data.rate(known.path("currency").asText("USD"));
        }
        if (insurance > 0) {
            reservation.put("insurance", plan);
        }
        reservation.put("total", Math.round(total) + insurance).put("currency", currency);
        JsonNode callCenter = flights.path("call_center"); // a flight leaving that soon is booked by phone
        if (java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.now(), java.time.LocalDate.parse(
                reservation.path("departure_date").asText().substring(0, 10))) < callCenter.path("days_before_departure").asInt()) {
            checkout.remove("asked_form");
            return answer(checkout, "OFFLINE_CONTACT").put("contact_phone", callCenter.path("phone").asText());
        }
        reservation.put("pnr", Long.toString(60466176L + (long) (Math.random() * 2116316160L), 36).toUpperCase());
        for (String type : types) { // the passengers as the account's reservations list them
            for (JsonNode named : form.path("passengers").path(type)) {
                reservation.withArray("passengers").addObject()
                        .put("first_name", named.path("first_name").path("value").asText())
                        .put("last_name", named.path("last_name").path("value").asText());
            }
        }
        ObjectNode user = backend.store.userForToken(q.header("X-SESSION-TOKEN"));
        backend.store.add(user != null ? user.path("id").asText() : email.toLowerCase(), "reservations", reservation);
        checkout.put("reservation", reservation.path("id").asText());
        checkout.remove("asked_form");
        return answer(reservation, "SUCCESS");
    }

    /** A booked way's departure and arrival, "yyyy-MM-ddTHH:mm" each. */
    private static ObjectNode leg(JsonNode leaves, JsonNode lands) {
        return Data.JSON.createObjectNode().put("departure", leaves.path("departure_date").asText() + "T" + leaves.path("departure_time").asText())
                .put("arrival", lands.path("arrival_date").asText() + "T" + lands.path("arrival_time").asText());
    }

    private static ObjectNode started(Request q) {
        ObjectNode checkout = q.backend.store.find(OWNER, "checkouts", q.path("id"));
        if (checkout == null || checkout.has("reservation")) {
            throw Reply.fail(404, "no open checkout " + q.path("id"));
        }
        return checkout;
    }

    /** The new price accepted (the asked form books at it) or refused (the checkout is canceled). */
    private static Object priceDifference(Request q) {
        ObjectNode checkout = started(q);
        JsonNode body = q.json();
        if (!body.path("accept").asBoolean()) {
            return answer(checkout, "CANCELED").put("cancellation_cause", "NOT_ISSUED");
        }
        JsonNode form = body.path("checkout_information").path("form");
        checkout.put("accepted", true);
        return book(q, checkout, form.isMissingNode() ? checkout.path("asked_form") : form);
    }

    /** The risk answers of a checkout that asked them: a rejecting answer cancels it, else its asked form books. */
    private static Object answers(Request q) {
        ObjectNode checkout = started(q);
        JsonNode answers = q.json().path("risk_answers");
        if (!checkout.has("asked_form") || answers.size() == 0) {
            throw Reply.fail(400, "no risk answers for " + q.path("id"));
        }
        for (JsonNode question : q.backend.data.file("flights").path("risk_questions")) {
            for (JsonNode answer : answers) {
                if (answer.path("question_id").asText().equals(question.path("id").asText())
                        && answer.path("answer").asText().equals(question.path("reject").asText())) {
                    checkout.remove("asked_form");
                    return answer(checkout, "CANCELED").put("cancellation_cause", "RISK_REJECTED");
                }
            }
        }
        checkout.set("answers", answers);
        return book(q, checkout, checkout.path("asked_form"));
    }

    // ---- wishlist codes

    /**
     * A wishlisted flight's code names its airline and choices (AR-1-2): asked with a kept itinerary's choices it gives
     * that code; asked with a code and a search it searches again and answers the airline's new itinerary there.
     */
    private static Object wishlistCode(Request q) {
        String code = q.param("wishlist_code");
        ObjectNode out = Data.JSON.createObjectNode();
        if (code == null) {
            ObjectNode itinerary = itinerary(q.backend, q.required("itinerary_id"));
            code = itinerary.path("airline").path("code").asText() + "-" + q.required("outbound_choice") + "-" + q.param("inbound_choice", "");
            return out.put("wishlist_code", code);
        }
        String[] parts = code.split("-", -1);
        ObjectNode found = null;
        for (JsonNode item : ((ObjectNode) itineraries(q)).path("items")) {
            if (item.path("airline").path("code").asText().equals(parts[0])) {
                found = (ObjectNode) item;
            }
        }
        if (found == null || parts.length != 3) {
            throw Reply.fail(404, "no flight for wishlist code " + code);
        }
        out.put("wishlist_code", code).put("itinerary_id", found.path("id").asText()).put("outbound_choice", Integer.parseInt(parts[1]));
        if (!parts[2].isEmpty()) {
            out.put("inbound_choice", Integer.parseInt(parts[2]));
        }
        return out;
    }
}
