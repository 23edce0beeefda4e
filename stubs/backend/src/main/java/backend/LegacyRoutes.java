/*
 * Stand-in part (README, "The backend's local replacement"): the classic app's older static-content server
 * (MobileStaticServer): the city guides published in a language (legacy.json names each guide's city and languages;
 * the city's name, country and id come from base.json).
 */
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

final class LegacyRoutes {

    private LegacyRoutes() {
    }

    static void register(Backend backend) {
        Data data = backend.data;
        // GET cityguides/{lang}?rand -> CityGuideResponse {cityGuides: [CityGuide]}
        backend.classic.get("cityguides/{lang}", request -> {
            String lang = request.path("lang");
            ArrayNode guides = Data.JSON.createArrayNode();
            for (JsonNode guide : data.list("legacy", "cityguides")) {
                ObjectNode city = data.place(guide.path("city").asText());
                if (city == null || !guide.path("languages").toString().contains("\"" + lang + "\"")) {
                    continue;
                }
                ObjectNode country = data.find("base", "countries", "code", city.path("country").asText());
                ObjectNode item = guides.addObject();
                item.put("city", city.path("name").asText());
                item.put("country", country == null ? city.path("country").asText() : country.path("name").asText());
                item.put("cityIata", city.path("code").asText());
                item.put("internalId", city.path("id").asText());
            }
            if (guides.isEmpty()) {
                throw Reply.fail(404, "no city guides in language " + lang);
            }
            ObjectNode answer = Data.JSON.createObjectNode();
            answer.set("cityGuides", guides);
            return answer;
        });
    }
}
