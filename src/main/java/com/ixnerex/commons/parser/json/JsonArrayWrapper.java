/*
 * Wraps an org.json array so that each element read by index comes back as a JsonObjectWrapper;
 * length passes straight through.
 */
package com.ixnerex.commons.parser.json;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A JSONArray whose getters give wrapped objects.
 */
public class JsonArrayWrapper {

    private final JSONArray jsonArray;

    public JsonArrayWrapper(JSONArray jsonArray) {
        this.jsonArray = jsonArray;
    }

    public int length() {
        return jsonArray.length();
    }

    public JsonObjectWrapper getJSONObject(int index) throws JSONException {
        // Throws JSONException when the index is out of range or the element is not an object.
        return new JsonObjectWrapper(jsonArray.getJSONObject(index));
    }
}
