/*
 * Declares three fixed lookup tables that map tracking parameter names to the DataType each value
 * is expected to have. Each table is built once, at class load, with Kotlin's mapOf from name and
 * type pairs. A caller looks up a name to learn its type, and a name that is absent from a table
 * gives null from Map.get.
 */
package app.insider;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public abstract class TrackingParams {

    /**
     * Has 27 entries: two DATE keys (start_date, end_date), four INT number_of_ counts, two
     * BOOLEAN flags (is_webview, is_searchnodate) and STRING for the other 19. The keys are
     * unique; if a key were repeated, mapOf would let the later pair replace the earlier one.
     */
    public static final Map<String, DataType> SEARCH_PARAMS = MapsKt.mapOf(
            new Pair("search_query", DataType.STRING),
            new Pair("company_id", DataType.STRING),
            new Pair("is_webview", DataType.BOOLEAN),
            new Pair("page_flow", DataType.STRING),
            new Pair("product_type", DataType.STRING),
            new Pair("site_country", DataType.STRING),
            new Pair("site_channel", DataType.STRING),
            new Pair("continent_destination", DataType.STRING),
            new Pair("continent_origin", DataType.STRING),
            new Pair("country_destination", DataType.STRING),
            new Pair("country_origin", DataType.STRING),
            new Pair("cp_subflow", DataType.STRING),
            new Pair("cp_subflow_product", DataType.STRING),
            new Pair("destination", DataType.STRING),
            new Pair("end_date", DataType.DATE),
            new Pair("market_type", DataType.STRING),
            new Pair("number_of_adults", DataType.INT),
            new Pair("number_of_children", DataType.INT),
            new Pair("number_of_nights", DataType.INT),
            new Pair("number_of_passengers", DataType.INT),
            new Pair("origin", DataType.STRING),
            new Pair("referrer", DataType.STRING),
            new Pair("start_date", DataType.DATE),
            new Pair("is_searchnodate", DataType.BOOLEAN),
            new Pair("route_type", DataType.STRING),
            new Pair("url", DataType.STRING),
            new Pair("pid", DataType.STRING)
    );

    /**
     * Has 36 entries: every SEARCH_PARAMS key except search_query, cp_subflow_product and
     * is_searchnodate, with the same types, plus twelve more. The additions are hotel_stars (INT),
     * is_mixed_airline (BOOLEAN), exchange (the only DOUBLE), payment_currency and travel_class
     * (STRING), and seven item_ keys typed ARRAY_STRING.
     */
    public static final Map<String, DataType> SEARCH_PARAMS_EXTENDED = MapsKt.mapOf(
            new Pair("url", DataType.STRING),
            new Pair("company_id", DataType.STRING),
            new Pair("continent_destination", DataType.STRING),
            new Pair("continent_origin", DataType.STRING),
            new Pair("country_destination", DataType.STRING),
            new Pair("country_origin", DataType.STRING),
            new Pair("cp_subflow", DataType.STRING),
            new Pair("destination", DataType.STRING),
            new Pair("end_date", DataType.DATE),
            new Pair("hotel_stars", DataType.INT),
            new Pair("item_id", DataType.ARRAY_STRING),
            new Pair("item_brand", DataType.ARRAY_STRING),
            new Pair("item_category", DataType.ARRAY_STRING),
            new Pair("item_category2", DataType.ARRAY_STRING),
            new Pair("item_category3", DataType.ARRAY_STRING),
            new Pair("item_category4", DataType.ARRAY_STRING),
            new Pair("item_category5", DataType.ARRAY_STRING),
            new Pair("is_mixed_airline", DataType.BOOLEAN),
            new Pair("is_webview", DataType.BOOLEAN),
            new Pair("market_type", DataType.STRING),
            new Pair("number_of_adults", DataType.INT),
            new Pair("number_of_children", DataType.INT),
            new Pair("number_of_nights", DataType.INT),
            new Pair("number_of_passengers", DataType.INT),
            new Pair("origin", DataType.STRING),
            new Pair("page_flow", DataType.STRING),
            new Pair("payment_currency", DataType.STRING),
            new Pair("product_type", DataType.STRING),
            new Pair("route_type", DataType.STRING),
            new Pair("site_country", DataType.STRING),
            new Pair("site_channel", DataType.STRING),
            new Pair("start_date", DataType.DATE),
            new Pair("travel_class", DataType.STRING),
            new Pair("exchange", DataType.DOUBLE),
            new Pair("pid", DataType.STRING),
            new Pair("referrer", DataType.STRING)
    );

    /**
     * Three keys, all STRING: company_id, country_code and social_id.
     */
    public static final Map<String, DataType> ACCOUNT_PARAMS = MapsKt.mapOf(
            new Pair("company_id", DataType.STRING),
            new Pair("country_code", DataType.STRING),
            new Pair("social_id", DataType.STRING)
    );
}
