package com.ixnerex.commons.parser.json;

import com.ixnerex.commons.java.exception.UnexpectedException;
import com.ixnerex.commons.java.http.parser.Parser;
import com.ixnerex.commons.java.utils.FileUtils;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Parser that reads the response as JSON and hands the wrapped object ({@link JsonObjectWrapper}) or array
 * ({@link JsonArrayWrapper}) to the subclass.
 *
 * @param <T> the wrapper the subclass reads
 */
public abstract class JsonParser<T> implements Parser {

    public abstract Object parse(T json) throws JSONException;

    @Override
    public Object parse(InputStream inputStream) {
        return parse(FileUtils.toString(inputStream));
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object parse(String input) {
        try {
            Object json = new JSONTokener(input).nextValue();
            if (json instanceof JSONObject) {
                return parse((T) new JsonObjectWrapper((JSONObject) json));
            } else if (json instanceof JSONArray) {
                return parse((T) new JsonArrayWrapper((JSONArray) json));
            }
            throw new UnexpectedException("The response is not a JSON object or array");
        } catch (JSONException e) {
            throw new UnexpectedException(e);
        }
    }
}
