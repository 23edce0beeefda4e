/*
 * Stand-in part (README, "The backend's local replacement"): the classic app's core calls (site configurations and
 * the app status), computed from base.json's countries, currencies and places and from core.json (the products, the
 * domain, and per site the default city, the disabled products and the status: updates and maintenance).
 */
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

final class CoreRoutes {

    private CoreRoutes() {
    }

    static void register(Backend backend) {
        Data data = backend.data;
        Router r = backend.classic;
        r.get("confite/mapi/site-configurations", q -> siteConfigurations(data));
        r.get("confite/mapi/status", q -> status(data, q.site("")));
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
        config.putObject("extras").put("SHOW_LOGIN_AT_STARTUP", String.valueOf(site.path("login_at_startup").asBoolean()));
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
}
