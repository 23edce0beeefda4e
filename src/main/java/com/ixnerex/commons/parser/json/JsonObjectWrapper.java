/*
 * Wraps an org.json object so that values are put without checked exceptions and nested objects
 * and arrays come back wrapped. Two getters return null for missing data and the others throw
 * JSONException. The raw object stays reachable for code that needs it.
 */
package com.ixnerex.commons.parser.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSONObject whose put does not throw checked exceptions, and whose getters give wrapped
 * objects.
 */
public class JsonObjectWrapper {

    private final JSONObject jsonObject;

    public JsonObjectWrapper() {
        this(new JSONObject());
    }

    public JsonObjectWrapper(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public JsonObjectWrapper put(String key, Object value) {
        try {
            jsonObject.put(key, value);
        } catch (JSONException e) {
            // The checked JSONException (a null key or a non-finite number) becomes unchecked, so
            // put calls can be chained.
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    public JsonObjectWrapper getJsonObject(String key) {
        // optJSONObject gives null when the key is missing or does not hold an object, so this
        // getter returns null where getJSONObject below throws.
        JSONObject value = jsonObject.optJSONObject(key);
        return value != null ? new JsonObjectWrapper(value) : null;
    }

    public JsonObjectWrapper getJSONObject(String key) throws JSONException {
        return new JsonObjectWrapper(jsonObject.getJSONObject(key));
    }

    public JsonArrayWrapper getJSONArray(String key) throws JSONException {
        return new JsonArrayWrapper(jsonObject.getJSONArray(key));
    }

    public int getInt(String key) throws JSONException {
        return jsonObject.getInt(key);
    }

    public String getString(String key) {
        // A null fallback: a missing key gives null, not an empty string.
        return jsonObject.optString(key, null);
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    @Override
    public String toString() {
        return jsonObject.toString();
    }
}
