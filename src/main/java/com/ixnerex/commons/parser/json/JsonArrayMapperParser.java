/*
 * Turns a JSON response into a list of objects of the class given to the constructor, acting as a
 * Parser for the HTTP layer. A top-level array yields one element per entry, and any other value
 * is mapped as a single element. When HTTP logging is enabled, the stream is read into a string,
 * logged at debug level and handed to the string overload. Otherwise the stream is parsed
 * directly. Jackson parse and mapping errors become UnexpectedException, while stream I/O errors
 * on the direct path become ConnectionException.
 */
package com.ixnerex.commons.parser.json;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.exception.ConnectionException;
import com.ixnerex.commons.java.exception.UnexpectedException;
import com.ixnerex.commons.java.http.HttpDebugConfiguration;
import com.ixnerex.commons.java.http.parser.Parser;
import com.ixnerex.commons.java.utils.FileUtils;
import com.ixnerex.commons.java.utils.LoggerUtils;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;

/**
 * JSon Parser responsible for parsing the response into a list of JSon mapped objects and rethrowing exceptions as
 * the library's own ones.
 */
public class JsonArrayMapperParser<T> implements Parser {

    private static final Logger LOGGER = LoggerUtils.getLogger(JsonArrayMapperParser.class);
    /**
     * Shared by every instance. Each constructor call reconfigures it so that unknown JSON
     * properties are ignored rather than failing the mapping.
     */
    private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper();

    /**
     * Target class that every list element is mapped to.
     */
    private Class<?> responseClazz;

    public JsonArrayMapperParser(Class<?> responseClazz) {
        this.responseClazz = responseClazz;
        OBJECT_MAPPER.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    @Override
    public Object parse(java.io.InputStream inputStream) {
        Object res;
        // The whole body is buffered so it can be logged, then parsed from the string. As a
        // result, I/O errors on this path surface as UnexpectedException rather than
        // ConnectionException.
        if (HttpDebugConfiguration.isHttpLogEnabled()) {
            String writer = FileUtils.toString(inputStream);
            LOGGER.debug(writer);
            return parse(writer);
        } else {
            ArrayList<Object> response = Lists.newArrayList();
            try {
                // res points at the same list the code below fills, so the returned value holds
                // every mapped element.
                res = response;
                JsonNode jsonNode = OBJECT_MAPPER.readTree(inputStream);
                if (jsonNode.isArray()) {
                    // Each entry is serialized back to text and mapped on its own, so an array of
                    // two objects gives a list of two responseClazz instances.
                    for (JsonNode node : jsonNode) {
                        response.add(OBJECT_MAPPER.readValue(node.toString(), responseClazz));
                    }
                } else {
                    // The stream was already consumed by readTree, so map the parsed tree instead
                    response.add(OBJECT_MAPPER.readValue(jsonNode.toString(), responseClazz));
                }
                if (res == null) {
                    throw new UnexpectedException("Parsed response is null");
                }
            } catch (JsonParseException e) {
                // Bad characters in the input get a fixed message without Jackson's location
                // detail. Other parse errors keep the original exception as the cause.
                if (e.getMessage().startsWith("Unexpected character")) {
                    throw new UnexpectedException("Unexpected character when trying to parse the json");
                } else {
                    throw new UnexpectedException(e);
                }
            } catch (JsonMappingException e) {
                throw new UnexpectedException(e);
            } catch (IOException e) {
                // Failures while reading the stream itself are reported as connection problems.
                throw new ConnectionException(e);
            }
        }
        return res;
    }

    @Override
    public Object parse(String in) {
        // A new list is built for each call, and a non-array input still produces a one-element
        // list.
        List<Object> response = new ArrayList<Object>();
        try {
            JsonNode jsonNode = OBJECT_MAPPER.readTree(in);
            if (jsonNode.isArray()) {
                for (JsonNode node : jsonNode) {
                    response.add(OBJECT_MAPPER.readValue(node.toString(), responseClazz));
                }
            } else {
                // Non-array input is mapped from the original string rather than from the parsed
                // tree.
                response.add(OBJECT_MAPPER.readValue(in, responseClazz));
            }
            return response;
        } catch (JsonParseException e) {
            throw new UnexpectedException(e);
        } catch (JsonMappingException e) {
            throw new UnexpectedException(e);
        } catch (IOException e) {
            // Reading from a string involves no connection, so all failures here, I/O included,
            // are wrapped as UnexpectedException.
            throw new UnexpectedException(e);
        }
    }

}
