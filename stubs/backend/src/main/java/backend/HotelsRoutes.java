/*
 * Stand-in part (README, "The backend's local replacement"): the classic app's hotel shopping. Hotels are the data's
 * hotels (hotels.json) in the asked city; a stay's price follows from the nights, the rooms and the distribution
 * ("2-5!1": rooms split by "!", adults then the children's ages), each room type's factor and the taxes, converted at
 * the site's currency. Reviews are the data's plus those the app posts; bookings start from a hotel's room choice and
 * are checked against what their start returned.
 */
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class HotelsRoutes {

    static final String OWNER = "hotels";
    /** The payment option a refused card may recover with: paying at the hotel. */
    static final String AT_HOTEL = "AT_DESTINATION";

    private HotelsRoutes() {
    }

    static void register(Backend backend) {
        Router r = backend.classic;
        r.get("hf/mobile/destination/{id}", q -> availability(q, city(q.backend.data, q.path("id"))));
        r.get("hf/mobile/landing/destination/{id}", q -> availability(q, city(q.backend.data, q.path("id"))));
        r.get("hf/mobile/destinations", HotelsRoutes::nearest);
        r.get("hf/mobile/destination/sibling/{id}", HotelsRoutes::sibling);
        r.get("hf/mobile/hotel/{id}", q -> summary(q, hotel(q.backend.data, q.path("id")), // dateless: unpriced
                q.param("checkin_date") != null || q.param("checkout_date") != null));
        r.get("hf/mobile/landing/hotel/{id}", q -> Data.JSON.createObjectNode()
                .set("hotel", summary(q, hotel(q.backend.data, q.path("id")), false)));
        r.get("hf/mobile/rooms/{id}", HotelsRoutes::rooms);
        r.get("hf/mobile/reviews/{id}", HotelsRoutes::reviews);
        r.get("hf/mobile/alerts/hotels", q -> {
            ArrayNode out = Data.JSON.createArrayNode();
            for (String id : q.params("ids")) {
                ObjectNode hotel = hotel(q.backend.data, id);
                out.addObject().put("id", id).put("name", hotel.path("name").asText()).put("stars", hotel.path("stars").asInt())
                        .put("rating", score(q.backend, hotel)).put("fullUrlPicture", picture(hotel));
            }
            return out;
        });
        r.post("mapi-hotels/reviews/{id}", HotelsRoutes::postReview);
        r.post("mapi-hotels/bookings", HotelsRoutes::startBooking);
        r.patch("mapi-hotels/bookings/{id}/forms/{choice}", HotelsRoutes::book);
        r.get("mapi-hotels/bookings/{id}", q -> Data.JSON.createObjectNode().<ObjectNode>set("items", checkout(q).get("items"))
                .set("province", Data.JSON.createObjectNode().put("description", q.param("province_id", ""))));
    }

    /** A city of base.json by code or id (hotels search by either). */
    static ObjectNode city(Data data, String id) {
        for (JsonNode place : data.list("base", "places")) {
            if ("city".equals(place.path("type").asText())
                    && (id.equalsIgnoreCase(place.path("code").asText()) || id.equals(place.path("id").asText()))) {
                return (ObjectNode) place;
            }
        }
        ObjectNode airport = data.place(id);
        if (airport != null && airport.has("city")) {
            return city(data, airport.path("city").asText());
        }
        throw Reply.fail(404, "unknown destination " + id);
    }

    static ObjectNode hotel(Data data, String id) {
        ObjectNode hotel = data.find("hotels", "hotels", "id", id);
        if (hotel == null) {
            throw Reply.fail(404, "unknown hotel " + id);
        }
        return hotel;
    }

    /** The stay asked: nights (checkout after checkin, not in the past) and the rooms' guests. */
    static final class Stay {
        final LocalDate checkin;
        final long nights;
        final List<int[]> rooms = new ArrayList<>(); // {adults, children}

        Stay(Request q) {
            this(q.required("checkin_date"), q.required("checkout_date"), q.param("distribution", "2"));
        }

        Stay(String checkinDate, String checkoutDate, String distribution) {
            try {
                checkin = LocalDate.parse(checkinDate);
                nights = ChronoUnit.DAYS.between(checkin, LocalDate.parse(checkoutDate));
            } catch (java.time.format.DateTimeParseException e) {
                throw Reply.fail(400, "no date: " + e.getParsedString());
            }
            if (nights < 1 || checkin.isBefore(LocalDate.now())) {
                throw Reply.fail(400, "checkout must follow a checkin that is not past");
            }
            for (String room : distribution.split("!")) {
                String[] guests = room.split("-");
                int adults = Integer.parseInt(guests[0].trim());
                if (adults < 1) {
                    throw Reply.fail(400, "a room without adults");
                }
                rooms.add(new int[]{adults, guests.length - 1});
            }
        }

        /** The stay's price in USD in a room type: per room, nights times the night price and the guests' shares. */
        double usd(Data data, JsonNode hotel, JsonNode type) {
            JsonNode conf = data.file("hotels");
            double total = 0;
            for (int[] room : rooms) {
                double guests = 1 + 0.25 * (room[0] - 1) + conf.path("child_share").asDouble() * 0.25 * room[1];
                total += nights * hotel.path("night_usd").asDouble() * type.path("factor").asDouble() * guests;
            }
            return total * (1 + conf.path("taxes").asDouble());
        }

        /** The room types that hold every room of the distribution. */
        List<JsonNode> types(Data data) {
            List<JsonNode> out = new ArrayList<>();
            for (JsonNode type : data.list("hotels", "rooms")) {
                if (rooms.stream().allMatch(r -> r[0] + r[1] <= type.path("capacity").asInt())) {
                    out.add(type);
                }
            }
            if (out.isEmpty()) {
                throw Reply.fail(400, "no room holds that many guests");
            }
            return out;
        }
    }

    /** The site's currency (from its country in base.json), else the fallback. */
    static String currency(Request q, String fallback) {
        JsonNode country = q.backend.data.find("base", "countries", "code", q.param("country", q.site("")));
        return q.param("currency_code", country == null ? fallback : country.path("currency").asText(fallback));
    }

    static String money(Data data, double usd, String currency) {
        return String.format(java.util.Locale.ROOT, "%,d", Math.round(usd * data.rate(currency))).replace(',', '.');
    }

    static String mask(Data data, String currency) {
        JsonNode known = data.find("base", "currencies", "code", currency);
        return known == null ? currency : known.path("symbol").asText();
    }

    static String picture(JsonNode hotel) {
        return "https://media.site.invalid/hotels/" + hotel.path("id").asText() + ".jpg";
    }

    private static Object availability(Request q, ObjectNode city) {
        Data data = q.backend.data;
        Stay stay = new Stay(q);
        List<JsonNode> types = stay.types(data);
        String currency = currency(q, "USD");
        int stars = q.intParam("stars", 0);
        List<ObjectNode> hotels = new ArrayList<>();
        List<ObjectNode> payments = new ArrayList<>();
        for (JsonNode hotel : data.list("hotels", "hotels")) {
            if (!city.path("code").asText().equals(hotel.path("city").asText()) || hotel.path("stars").asInt() < stars) {
                continue;
            }
            double usd = stay.usd(data, hotel, types.get(0));
            ObjectNode item = Data.JSON.createObjectNode();
            item.put("id", hotel.path("id").asText());
            item.put("usd", usd);
            ObjectNode price = item.putObject("price");
            price.put("per_night", money(data, usd / stay.nights / stay.rooms.size(), currency)).put("mask", mask(data, currency))
                    .put("final_price", false).put("available_rooms", 3).put("room_name", types.get(0).path("name").asText());
            price.putObject("messages").put("room", "per night, per room").put("taxes", "Total " + mask(data, currency) + " "
                    + money(data, usd, currency) + " with taxes");
            item.set("information", info(data, hotel, city));
            item.set("rating", rating(q.backend, hotel));
            ObjectNode table = payment(q, hotel);
            if (table != null) { // prepaid in installments: the offer names its table, which the answer lists
                price.putObject("payment").put("payment_id", table.path("payment_id").asInt()).putArray("options").add("prepaid");
                price.with("messages").put("payment", "Pay now, in installments");
                payments.add(table);
            }
            hotels.add(item);
        }
        // The hotel asked by id (a hotel's landing), when it is one of the city's, leads apart, as the featured hotel.
        ObjectNode featured = hotels.stream().filter(h -> h.path("id").asText().equals(q.param("hotel_id"))).findFirst().orElse(null);
        hotels.remove(featured);
        String sorting = q.param("sorting", "price_ascending");
        Comparator<ObjectNode> byPrice = Comparator.comparingDouble(h -> h.path("usd").asDouble());
        hotels.sort(sorting.startsWith("stars") ? Comparator.comparingInt((ObjectNode h) -> -h.path("information").path("stars").asInt())
                : sorting.equals("price_descending") ? byPrice.reversed() : byPrice);
        int limit = q.intParam("limit", 15);
        int page = Math.max(1, q.intParam("page", 1));
        ObjectNode out = Data.JSON.createObjectNode();
        ArrayNode items = out.putArray("hotels");
        for (int i = (page - 1) * limit; i < Math.min(page * limit, hotels.size()); i++) {
            hotels.get(i).remove("usd");
            items.add(hotels.get(i));
        }
        out.putObject("paging").put("total", hotels.size()).put("total_in_city", hotels.size()).put("limit", limit)
                .put("offset", (page - 1) * limit).put("page", page);
        out.put("final_result", true);
        if (featured != null) {
            featured.remove("usd");
            out.set("featured_hotel", featured);
        }
        ArrayNode sortings = out.putArray("sorting_options");
        for (String[] s : new String[][]{{"price_ascending", "Lowest price"}, {"price_descending", "Highest price"}, {"stars_descending", "Stars"}}) {
            sortings.addObject().put("id", s[0]).put("name", s[1]).put("selected", s[0].equals(sorting));
        }
        out.set("city_information", cityInfo(data, city).put("apply_for_sibling_city", false));
        JsonNode nearby = nearby(data, city);
        if (nearby != null) {
            out.with("city_information").putArray("nearest_cities").add(cityInfo(data, nearby)
                    .put("distance", Math.round(Data.distanceKm(city, nearby))));
        }
        out.putArray("payment").addAll(payments);
        return out;
    }

    /** The nearest other city of the data's hotels within its nearby_km, which a city's list offers; else null. */
    private static JsonNode nearby(Data data, JsonNode city) {
        JsonNode best = null;
        for (JsonNode hotel : data.list("hotels", "hotels")) {
            JsonNode other = city(data, hotel.path("city").asText());
            double km = Data.distanceKm(city, other);
            if (!other.path("code").equals(city.path("code")) && km <= data.file("hotels").path("nearby_km").asDouble()
                    && (best == null || km < Data.distanceKm(city, best))) {
                best = other;
            }
        }
        return best;
    }

    /**
     * A hotel's payment table: each card of its data ("cards": bank, card, installments, zero interest) that a bank of
     * the site's country issues, with its installments; null when none is.
     */
    static ObjectNode payment(Request q, JsonNode hotel) {
        JsonNode banks = q.backend.data.file("checkout").path("banks").path(q.param("country", q.site("")));
        ArrayNode methods = Data.JSON.createArrayNode();
        for (JsonNode card : hotel.path("cards")) {
            for (JsonNode bank : banks) {
                ObjectNode type = q.backend.data.find("checkout", "cards", "code", card.path("card").asText());
                if (type != null && bank.path("code").asText().equals(card.path("bank").asText())) {
                    ObjectNode method = methods.addObject().put("bank_code", bank.path("code").asText())
                            .put("credit_code", type.path("code").asText())
                            .put("description", type.path("description").asText() + " " + bank.path("short_name").asText());
                    boolean free = card.path("zero_interest").asBoolean();
                    method.putArray("payments").addObject().put("zero_interest", free)
                            .put("description", card.path("installments").asInt() + " installments" + (free ? " without interest" : ""));
                }
            }
        }
        if (methods.isEmpty()) {
            return null;
        }
        ObjectNode table = Data.JSON.createObjectNode().put("payment_id", hotel.path("id").asInt())
                .put("banks_and_installments", "Banks and installments").put("see_banks_and_installments", "See banks and installments");
        table.set("credit_card_payments", methods);
        return table;
    }

    static ObjectNode cityInfo(Data data, JsonNode city) {
        ObjectNode country = data.find("base", "countries", "code", city.path("country").asText());
        return Data.JSON.createObjectNode().put("id", city.path("id").asText()).put("code", city.path("code").asText())
                .put("name", city.path("name").asText()).put("country_code", city.path("country").asText())
                .put("country_name", country == null ? "" : country.path("name").asText())
                .put("full_name", city.path("name").asText() + (country == null ? "" : ", " + country.path("name").asText()));
    }

    static ObjectNode info(Data data, JsonNode hotel, JsonNode city) {
        ObjectNode info = Data.JSON.createObjectNode();
        info.put("name", hotel.path("name").asText()).put("stars", hotel.path("stars").asInt());
        info.putArray("pictures").add(picture(hotel));
        ObjectNode location = info.putObject("location");
        location.put("latitude", hotel.path("lat").asDouble()).put("longitude", hotel.path("lon").asDouble())
                .put("address", hotel.path("address").asText());
        ObjectNode destination = location.putObject("destination");
        destination.putObject("city").put("id", city.path("id").asText()).put("code", city.path("code").asText())
                .put("name", city.path("name").asText());
        ObjectNode country = data.find("base", "countries", "code", city.path("country").asText());
        destination.putObject("country").put("id", city.path("country").asText()).put("code", city.path("country").asText())
                .put("name", country == null ? "" : country.path("name").asText());
        info.put("distance", String.format(java.util.Locale.ROOT, "%.1f km", Data.distanceKm(hotel, city)));
        for (JsonNode amenity : hotel.path("amenities")) {
            info.withArray("amenities").addObject().put("id", amenity.asText())
                    .put("description", data.file("hotels").path("amenities").path(amenity.asText()).asText());
        }
        return info;
    }

    /** The reviews of a hotel: the data's and those posted here. */
    static List<JsonNode> reviewsOf(Backend backend, JsonNode hotel) {
        List<JsonNode> out = new ArrayList<>(backend.store.items(hotel.path("id").asText(), "reviews"));
        for (JsonNode review : backend.data.list("hotels", "reviews")) {
            if (review.path("hotel").asText().equals(hotel.path("id").asText())) {
                out.add(review);
            }
        }
        return out;
    }

    static float score(Backend backend, JsonNode hotel) {
        List<JsonNode> reviews = reviewsOf(backend, hotel);
        return reviews.isEmpty() ? 0 : (float) (Math.round(reviews.stream().mapToDouble(r -> r.path("score").asDouble()).average()
                .getAsDouble() * 10) / 10.0);
    }

    static ObjectNode rating(Backend backend, JsonNode hotel) {
        return Data.JSON.createObjectNode().put("rating", score(backend, hotel)).put("review_count", reviewsOf(backend, hotel).size())
                .put("description", score(backend, hotel) >= 9 ? "Excellent" : score(backend, hotel) >= 8 ? "Very good" : "Good");
    }

    private static Object nearest(Request q) {
        double lat = Double.parseDouble(q.required("latitude"));
        double lon = Double.parseDouble(q.required("longitude"));
        ObjectNode here = Data.JSON.createObjectNode().put("lat", lat).put("lon", lon);
        JsonNode best = null;
        for (JsonNode place : q.backend.data.list("base", "places")) {
            if ("city".equals(place.path("type").asText())
                    && (best == null || Data.distanceKm(here, place) < Data.distanceKm(here, best))) {
                best = place;
            }
        }
        return availability(q, (ObjectNode) best);
    }

    private static Object sibling(Request q) {
        ObjectNode city = city(q.backend.data, q.path("id"));
        return Data.JSON.createObjectNode().put("title", city.path("name").asText()).put("name", city.path("name").asText())
                .put("destination", city.path("id").asText()).put("display_text", "Hotels in " + city.path("name").asText())
                .put("button_text", "See hotels");
    }

    private static ObjectNode summary(Request q, ObjectNode hotel, boolean priced) {
        Data data = q.backend.data;
        JsonNode city = city(data, hotel.path("city").asText());
        ObjectNode out = Data.JSON.createObjectNode();
        out.put("id", hotel.path("id").asText());
        ObjectNode info = info(data, hotel, city);
        info.put("description", hotel.path("name").asText() + ", a " + hotel.path("stars").asInt() + "-star hotel at "
                + hotel.path("address").asText() + ", " + city.path("name").asText() + ".");
        info.set("main_amenities", info.path("amenities"));
        data.file("hotels").path("amenity_categories").fields().forEachRemaining(category -> {
            ArrayNode items = Data.JSON.createArrayNode();
            for (JsonNode amenity : info.path("amenities")) {
                for (JsonNode member : category.getValue()) {
                    if (member.asText().equals(amenity.path("id").asText())) {
                        items.add(amenity);
                    }
                }
            }
            if (!items.isEmpty()) {
                info.withArray("amenity_categories").addObject().put("category_name", category.getKey()).set("items", items);
            }
        });
        info.put("checkin", "14:00").put("checkout", "10:00");
        out.set("information", info);
        out.set("rating", rating(q.backend, hotel));
        out.putArray("promo_tags");
        if (priced) {
            Stay stay = new Stay(q);
            List<JsonNode> types = stay.types(data);
            String currency = currency(q, "USD");
            double usd = stay.usd(data, hotel, types.get(0));
            out.putObject("price").put("per_night", money(data, usd / stay.nights / stay.rooms.size(), currency))
                    .put("mask", mask(data, currency)).put("room_name", types.get(0).path("name").asText())
                    .putObject("messages").put("payment", "Pay now, in installments").put("taxes", "Total " + mask(data, currency)
                            + " " + money(data, usd, currency));
            out.put("token", token(q, hotel));
            out.putObject("default_choice").putArray("ids").add(choiceId(hotel, types.get(0)));
            out.putObject("messages").put("room_options", types.size() + " room options");
            out.set("room", roomContent(data, hotel, stay, currency));
        }
        return out;
    }

    static String choiceId(JsonNode hotel, JsonNode type) {
        return hotel.path("id").asText() + "-" + type.path("id").asText();
    }

    private static Object rooms(Request q) {
        Data data = q.backend.data;
        ObjectNode hotel = hotel(data, q.path("id"));
        Stay stay = new Stay(q);
        String currency = currency(q, "USD");
        ObjectNode out = Data.JSON.createObjectNode();
        out.put("hotel_id", hotel.path("id").asText()).put("token", token(q, hotel));
        out.putArray("promo_tags");
        ObjectNode content = roomContent(data, hotel, stay, currency);
        out.set("rooms", content);
        out.putObject("messages").put("header", content.path("clusters").size() + " room options for " + stay.nights + " nights");
        out.putObject("best_price").put("per_night", content.path("clusters").get(0).path("prices").get(0).path("per_night").asText())
                .put("mask", mask(data, currency));
        out.putObject("default_choice").putArray("ids").add(choiceId(hotel, stay.types(data).get(0)));
        return out;
    }

    /** The room types that hold the distribution, one cluster each with its price for the stay. */
    static ObjectNode roomContent(Data data, JsonNode hotel, Stay stay, String currency) {
        ObjectNode content = Data.JSON.createObjectNode();
        ObjectNode information = content.putObject("information");
        for (JsonNode type : stay.types(data)) {
            String id = choiceId(hotel, type);
            ObjectNode room = information.putObject(id).put("id", id).put("name", type.path("name").asText())
                    .put("capacity", type.path("capacity").asInt());
            if (stay.rooms.size() > 1) { // bed layouts are chosen per room of a multi-room stay (by its reference)
                room.putObject("bed_options").put("1", type.path("capacity").asInt() > 2 ? "One double and one single bed" : "One double bed");
            }
            ObjectNode cluster = content.withArray("clusters").addObject();
            cluster.put("title", type.path("name").asText());
            cluster.putArray("room_ids").add(id);
            cluster.withArray("references").addObject().put("id", id).put("reference", "1");
            double usd = stay.usd(data, hotel, type);
            ObjectNode price = cluster.withArray("prices").addObject();
            price.putArray("choices").add(id);
            price.put("per_night", money(data, usd / stay.nights / stay.rooms.size(), currency)).put("mask", mask(data, currency))
                    .put("final_price", false);
            price.putObject("meal_plan").put("id", type.path("meal_plan").asText()).put("code", type.path("meal_plan").asText())
                    .put("name", type.path("meal_plan").asText().equals("BREAKFAST") ? "Breakfast included" : "Room only");
            boolean refundable = type.path("refundable").asBoolean();
            price.putObject("cancellation_policy").put("status", refundable ? "REFUNDABLE" : "NON_REFUNDABLE")
                    .put("description", refundable ? "Free cancellation until 48 hours before checkin" : "Non-refundable");
            price.putObject("messages").put("room", "per night, per room")
                    .put("taxes", "Total " + mask(data, currency) + " " + money(data, usd, currency));
            if (hotel.has("cards")) { // a hotel with installment tables: its rooms tell how they are paid
                price.with("messages").put("payment", "Pay now, in installments");
            }
        }
        return content;
    }

    private static Object reviews(Request q) {
        ObjectNode hotel = hotel(q.backend.data, q.path("id"));
        List<JsonNode> all = reviewsOf(q.backend, hotel);
        all.sort(Comparator.comparing((JsonNode r) -> r.path("date").asText()).reversed());
        int limit = q.intParam("limit", 10);
        int page = Math.max(1, q.intParam("page", 1));
        ObjectNode out = Data.JSON.createObjectNode();
        ArrayNode items = out.putArray("items");
        for (int i = (page - 1) * limit; i < Math.min(page * limit, all.size()); i++) {
            JsonNode r = all.get(i);
            ObjectNode item = items.addObject();
            item.put("id", r.path("id").asText(hotel.path("id").asText() + "-" + i));
            item.put("average_score", r.path("score").floatValue()).put("date", r.path("date").asText()).put("status", "APPROVED");
            ObjectNode comment = item.putObject("comment").put("title", r.path("title").asText()).put("description", r.path("title").asText());
            for (String part : new String[]{"good", "bad"}) { // a comment not given is left out
                if (r.has(part)) {
                    comment.set(part, r.get(part));
                }
            }
            item.putObject("user").put("name", r.path("name").asText()).put("first_name", r.path("name").asText())
                    .put("country", r.path("country").asText());
        }
        out.putObject("paging").put("total", all.size()).put("limit", limit).put("offset", (page - 1) * limit);
        return out;
    }

    /** A posted review (the app's Review): its score is its scores' average (each 0-100) on 10; it needs a comment. */
    private static Object postReview(Request q) {
        ObjectNode hotel = hotel(q.backend.data, q.path("id"));
        JsonNode body = q.json();
        double sum = 0;
        int count = 0;
        for (JsonNode value : body.path("scores")) {
            sum += value.asDouble();
            count++;
        }
        double score = count == 0 ? body.path("average_score").asDouble(-1) : Math.round(sum / count) / 10.0;
        JsonNode comment = body.path("comment");
        String text = (comment.path("good").asText("") + comment.path("bad").asText("") + comment.path("description").asText("")).trim();
        if (score < 0 || score > 10 || text.isEmpty()) {
            throw Reply.fail(400, "a review needs a score from 0 to 10 and a comment");
        }
        ObjectNode review = Data.JSON.createObjectNode();
        review.put("hotel", hotel.path("id").asInt()).put("score", score).put("date", LocalDate.now().toString());
        review.put("title", comment.path("title").asText(comment.path("description").asText("")));
        for (String part : new String[]{"good", "bad"}) { // a comment not given is left out
            if (!comment.path(part).asText("").isBlank()) {
                review.put(part, comment.path(part).asText());
            }
        }
        JsonNode user = body.path("user");
        review.put("name", user.path("first_name").asText(user.path("name").asText(""))).put("country", user.path("country").asText(""));
        q.backend.store.add(hotel.path("id").asText(), "reviews", review);
        return Reply.status(201);
    }

    /** A priced stay's token: it keeps the hotel, dates, distribution and currency that a booking's start reads. */
    private static String token(Request q, JsonNode hotel) {
        ObjectNode stay = Data.JSON.createObjectNode().put("id", q.backend.store.newId("T")).put("hotel", hotel.path("id").asText())
                .put("checkin_date", q.param("checkin_date")).put("checkout_date", q.param("checkout_date"))
                .put("distribution", q.param("distribution", "2")).put("currency_code", currency(q, "USD"));
        return q.backend.store.add(OWNER, "stays", stay).path("id").asText();
    }

    /** Starts a booking of a token's stay in its room choices: one item per choice, priced as the rooms were. */
    private static Object startBooking(Request q) {
        JsonNode body = q.json();
        Data data = q.backend.data;
        ObjectNode stay = q.backend.store.find(OWNER, "stays", body.path("token").asText());
        if (stay == null || !stay.path("hotel").asText().equals(body.path("hotel_id").asText())) {
            throw Reply.fail(400, "unknown token for hotel " + body.path("hotel_id").asText());
        }
        ObjectNode hotel = hotel(data, stay.path("hotel").asText());
        Stay priced = new Stay(stay.path("checkin_date").asText(), stay.path("checkout_date").asText(),
                stay.path("distribution").asText());
        String currency = stay.path("currency_code").asText();
        ObjectNode items = Data.JSON.createObjectNode();
        double total = 0;
        String room = null;
        for (JsonNode choice : body.path("room_choices")) {
            JsonNode type = null;
            for (JsonNode each : priced.types(data)) {
                type = choiceId(hotel, each).equals(choice.asText()) ? each : type;
            }
            if (type == null) {
                throw Reply.fail(400, "room choice " + choice.asText() + " is not offered for this stay");
            }
            room = type.path("name").asText();
            double usd = priced.usd(data, hotel, type);
            total += Math.round(usd * data.rate(currency));
            ObjectNode item = item(data, choice.asText(), usd, currency, priced.nights);
            if (hotel.has("price_disclaimer")) { // a charge the hotel takes at the stay, told beside the price
                item.put("price_disclaimer_message", hotel.path("price_disclaimer").asText());
            }
            items.set(choice.asText(), item);
        }
        if (items.size() == 0) {
            throw Reply.fail(400, "no room choice");
        }
        ObjectNode passengers = Data.JSON.createObjectNode().put("required", true).put("data_type", "TEXT");
        ObjectNode form = Data.JSON.createObjectNode();
        for (int i = 0; i < priced.rooms.size(); i++) {
            form.withArray("passengers").addObject().put("type", "ADULT").<ObjectNode>set("first_name", passengers)
                    .set("last_name", passengers);
        }
        form.putObject("contact").<ObjectNode>set("email", passengers).withArray("phones").addObject()
                .<ObjectNode>set("type", passengers.deepCopy().set("options", Data.JSON.createArrayNode().add(Data.JSON
                        .createObjectNode().put("key", "CELL").put("description", "Mobile")))).<ObjectNode>set("number", passengers).<ObjectNode>set("country_code", passengers)
                .set("area_code", passengers);
        ObjectNode prepaid = form.putObject("checkout_method").putObject("PREPAID");
        for (JsonNode coupon : data.list("checkout", "coupons")) { // a discount code field when a coupon may apply to hotels
            if ((!coupon.has("products") || coupon.path("products").toString().contains("\"hotels\"")) && !prepaid.has("vouchers")) {
                prepaid.putArray("vouchers").addObject().put("required", false).put("data_type", "TEXT");
            }
        }
        prepaid.putObject("payment").putObject("card")
                .<ObjectNode>set("number", passengers).<ObjectNode>set("security_code", passengers).<ObjectNode>set("owner_name", passengers)
                .set("expiration", Data.JSON.createObjectNode().put("required", true).put("data_type", "year-month")
                        .put("from", java.time.YearMonth.now().toString()).put("to", java.time.YearMonth.now().plusYears(10).toString()));
        ObjectNode checkout = Data.JSON.createObjectNode().put("product", "HOTEL").put("hotel_id", hotel.path("id").asText())
                .put("token", stay.path("id").asText()).put("hotel_name", hotel.path("name").asText())
                .put("address", hotel.path("address").asText()).put("stars", hotel.path("stars").asInt())
                .put("city", hotel.path("city").asText()).put("checkin", stay.path("checkin_date").asText())
                .put("checkout", stay.path("checkout_date").asText()).put("total", total).put("currency", currency)
                .put("room", room);
        checkout.set("room_choices", body.path("room_choices"));
        checkout.set("items", items);
        q.backend.store.add(OWNER, "checkouts", checkout);
        ObjectNode out = Data.JSON.createObjectNode().put("id", checkout.path("id").asText()).put("sign_in_required", false)
                .put("default_item", items.fieldNames().next());
        out.set("items", items);
        out.set("form", form);
        out.set("card_validations", data.file("checkout").path("card_validations"));
        out.putObject("tokenization_key").put("token", "local-" + checkout.path("id").asText());
        return out;
    }

    private static ObjectNode item(Data data, String id, double usd, String currency, long nights) {
        long total = Math.round(usd * data.rate(currency));
        ObjectNode money = Data.JSON.createObjectNode().put("code", currency).put("mask", mask(data, currency)).put("ratio", data.rate(currency));
        ObjectNode item = Data.JSON.createObjectNode().put("item_id", id).put("checkout_method", "PREPAID")
                .put("displayed_price_message", "Price per night, taxes included"); // the label of the nightly price
        ObjectNode price = item.putObject("price").<ObjectNode>set("currency", money).put("total", total)
                .put("taxes", Math.round(total - total / (1 + data.file("hotels").path("taxes").asDouble())))
                .put("subtotal", Math.round(total / (1 + data.file("hotels").path("taxes").asDouble())));
        price.putObject("nightly").put("base", total / nights).put("best", total / nights);
        ObjectNode payment = item.putObject("payment");
        payment.putArray("with_interest");
        ArrayNode prepaid = payment.putArray("prepaid");
        for (String card : new String[]{"VI", "CA"}) {
            for (int quantity : new int[]{1, 3}) {
                prepaid.addObject().put("id", card + "-" + quantity).put("type", "CREDIT").<ObjectNode>set("card", Data.JSON.createObjectNode()
                        .put("cardCode", card).put("cardCompanyCode", card).put("cardType", "CREDIT").put("name", "VI".equals(card) ? "Visa" : "Mastercard"))
                        .putObject("installments").put("quantity", quantity).put("first", total / (float) quantity)
                        .put("others", total / (float) quantity).put("total", total);
            }
        }
        return item;
    }

    private static ObjectNode checkout(Request q) {
        ObjectNode checkout = q.backend.store.find(OWNER, "checkouts", q.path("id"));
        if (checkout == null) {
            throw Reply.fail(404, "no hotel checkout " + q.path("id"));
        }
        return checkout;
    }

    /**
     * Books a started checkout: same hotel, token and room choices as its start, named guests and a contact email. Asked to
     * check duplicates, a stay the contact already holds is refused (code 2366). A card owner who is none of the guests is
     * asked the risk questions first; the answers, sent alone, book the form that was asked them, unless one is an answer
     * the data refuses: RISK_REJECTED, or RISK_REJECTED_RECOVERABLE where the hotel takes payment at the hotel
     * (pay_at_hotel_hours), offering that payment; the form then sent again with it books without a card.
     */
    private static Object book(Request q) {
        ObjectNode checkout = checkout(q);
        JsonNode body = q.json();
        JsonNode answers = body.path("form").path("risk_questions");
        boolean answered = answers.size() > 0 && checkout.has("asked");
        if (answered) {
            body = checkout.remove("asked");
            for (JsonNode answer : answers) {
                for (JsonNode question : q.backend.data.list("hotels", "risk_questions")) {
                    for (JsonNode refused : question.path("refused")) {
                        if (answer.path("answer_id").asText().equals(question.path("id").asText() + "-" + refused.asInt())) {
                            return recovery(q, checkout, q.path("choice"));
                        }
                    }
                }
            }
        } else if (!body.path("token").asText().equals(checkout.path("token").asText())
                || !body.path("hotel_id").asText().equals(checkout.path("hotel_id").asText())
                || !body.path("room_choices").equals(checkout.path("room_choices"))
                || !checkout.path("items").has(q.path("choice"))) {
            throw Reply.fail(409, "the booking differs from its start");
        }
        boolean atHotel = AT_HOTEL.equals(body.path("payment_method").asText());
        if (atHotel && !checkout.has("recovery")) {
            throw Reply.fail(409, "payment at the hotel is offered only to recover a refused card");
        }
        JsonNode form = body.path("form");
        String email = form.path("contact").path("email").asText("");
        if (!email.contains("@")) {
            throw Reply.fail(400, "contact email missing");
        }
        String holder = null;
        String owner = form.path("payment").path("card").path("owner_name").asText("").trim();
        boolean ownerStays = owner.isEmpty();
        for (JsonNode passenger : form.path("passengers")) {
            String name = (passenger.path("first_name").asText("") + " " + passenger.path("last_name").asText("")).trim();
            if (passenger.path("first_name").asText("").isBlank() || passenger.path("last_name").asText("").isBlank()) {
                throw Reply.fail(400, "a guest without a name");
            }
            holder = holder == null ? name : holder;
            ownerStays |= name.equalsIgnoreCase(owner);
        }
        if (holder == null) {
            throw Reply.fail(400, "no guests");
        }
        ObjectNode user = q.backend.store.userForToken(q.header("X-SESSION-TOKEN"));
        String key = user != null ? user.path("id").asText() : email.toLowerCase();
        if (body.path("validate_duplicated_checkouts").asBoolean()) {
            for (JsonNode held : q.backend.store.items(key, "reservations")) {
                if (held.path("hotel_id").asText().equals(checkout.path("hotel_id").asText())
                        && held.path("checkin").asText().equals(checkout.path("checkin").asText())
                        && held.path("checkout").asText().equals(checkout.path("checkout").asText())) {
                    return coded("2366", "the contact already holds this stay");
                }
            }
        }
        if (!answered && !ownerStays && !atHotel) {
            checkout.set("asked", body);
            ArrayNode questions = Data.JSON.createArrayNode();
            int order = 1;
            for (JsonNode question : q.backend.data.list("hotels", "risk_questions")) {
                ObjectNode asked = questions.addObject().put("id", question.path("id").asText()).put("order", String.valueOf(order++))
                        .put("title", question.path("title").asText()).put("mandatory", true);
                int n = 1;
                for (JsonNode answer : question.path("answers")) {
                    asked.withArray("answers").addObject().put("id", question.path("id").asText() + "-" + n++).put("text", answer.asText());
                }
            }
            return outcome(checkout, null, "RISK_QUESTIONS").set("risk_questions", questions);
        }
        ObjectNode reservation = checkout.deepCopy();
        reservation.remove("items");
        reservation.put("id", q.backend.store.newId("R")).put("checkout_id", checkout.path("id").asText())
                .put("email", email).put("holder", holder).put("status", "CONFIRMED")
                .put("payment", atHotel ? AT_HOTEL : "CARD")
                .put("pnr", Long.toString(60466176L + (long) (Math.random() * 2116316160L), 36).toUpperCase());
        for (JsonNode voucher : form.path("vouchers")) { // a hotel coupon of the data takes its share off the total
            JsonNode coupon = q.backend.data.find("checkout", "coupons", "code", voucher.asText().trim());
            if (coupon == null || coupon.has("products") && !coupon.path("products").toString().contains("\"hotels\"")) {
                return coded("2320", "unknown coupon " + voucher.asText());
            }
            double total = reservation.path("total").asDouble();
            double off = coupon.has("percent") ? total * coupon.path("percent").asDouble() / 100 : coupon.path("amount").asDouble()
                    * q.backend.data.rate(reservation.path("currency").asText()) / q.backend.data.rate(coupon.path("currency").asText("USD"));
            reservation.put("coupon", coupon.path("code").asText()).put("total", total - Math.min(Math.floor(off), total));
        }
        q.backend.store.add(key, "reservations", reservation);
        // The thanks names the booking by the answer's checkout_id: the reservation's id, as the account lists it.
        return outcome(checkout, reservation.path("id").asText(), "SUCCESS").put("checkout_id", reservation.path("id").asText());
    }

    /**
     * A refused card: where the hotel takes payment at the hotel, the checkout is kept as its ticket and that payment of
     * the same room is offered (FULL_PAD), free to cancel until the hotel's hours before check-in; else RISK_REJECTED.
     */
    private static ObjectNode recovery(Request q, ObjectNode checkout, String choice) {
        JsonNode hotel = hotel(q.backend.data, checkout.path("hotel_id").asText());
        if (!hotel.has("pay_at_hotel_hours")) {
            return outcome(checkout, null, "RISK_REJECTED");
        }
        checkout.put("recovery", true);
        JsonNode price = checkout.path("items").path(choice).path("price");
        String night = price.path("currency").path("mask").asText() + " " + price.path("nightly").path("base").asLong();
        ObjectNode method = Data.JSON.createObjectNode().put("type", "FULL_PAD").put("item_id", choice)
                .put("message_price_at_destination", "To pay at the hotel");
        method.set("price", price);
        method.putObject("cancellation_policy").put("status", "REFUNDABLE").put("hours_before_penalty", hotel.path("pay_at_hotel_hours").asInt())
                .put("penalty_short_description", "Free cancellation")
                .put("penalty_description", "Free cancellation until " + hotel.path("pay_at_hotel_hours").asInt()
                        + " hours before check-in; later the hotel charges the first night (" + night + ").");
        method.putArray("payment_options").addObject().put("id", AT_HOTEL).put("type", "at_destination")
                .putObject("installments").put("quantity", 1).put("first", price.path("total").asLong()).put("total", price.path("total").asLong());
        ObjectNode out = outcome(checkout, checkout.path("id").asText(), "RISK_REJECTED_RECOVERABLE");
        out.putArray("recovery_payment_methods").add(method);
        return out;
    }

    /** A refusal with the app's error code (HotelsErrorCode). */
    private static Reply coded(String code, String message) {
        return new Reply(409, java.util.Map.of("code", code, "message", message));
    }

    private static ObjectNode outcome(JsonNode checkout, String booking, String status) {
        return Data.JSON.createObjectNode().put("checkout_id", checkout.path("id").asText()).put("booking_id", booking)
                .put("booking_status", status);
    }
}
