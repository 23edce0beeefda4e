// Stand-in for the Insider SDK's product (com.useinsider.insider), not the real library.
package com.useinsider.insider;

import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class InsiderProduct {
    private final Map<String, Object> summary = new LinkedHashMap<>();

    InsiderProduct(String id, String name, String[] taxonomy, String imageUrl, double price, String currency) {
        summary.put("product_id", id);
        summary.put("name", name);
        summary.put("taxonomy", taxonomy == null ? null : Arrays.asList(taxonomy));
        summary.put("image_url", imageUrl);
        summary.put("unit_price", price);
        summary.put("currency", currency);
    }

    /** The product's fields, as sent with events. */
    public Map<String, Object> getProductSummary() {
        return summary;
    }

    public InsiderProduct setQuantity(int quantity) {
        summary.put("quantity", quantity);
        return this;
    }

    public InsiderProduct setCustomAttributeWithString(String key, String value) {
        summary.put(key, value);
        return this;
    }

    public InsiderProduct setCustomAttributeWithInt(String key, int value) {
        summary.put(key, value);
        return this;
    }

    public InsiderProduct setCustomAttributeWithDouble(String key, double value) {
        summary.put(key, value);
        return this;
    }

    public InsiderProduct setCustomAttributeWithBoolean(String key, boolean value) {
        summary.put(key, value);
        return this;
    }

    public InsiderProduct setCustomAttributeWithDate(String key, Date value) {
        summary.put(key, value);
        return this;
    }

    public InsiderProduct setCustomAttributeWithArray(String key, String[] values) {
        summary.put(key, values == null ? null : Arrays.asList(values));
        return this;
    }
}
