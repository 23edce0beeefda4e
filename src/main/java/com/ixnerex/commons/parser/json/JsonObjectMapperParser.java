/*
 * Maps a JSON response onto a single instance of the class given to the constructor, acting as a
 * Parser for the HTTP layer. With HTTP logging enabled, the stream is buffered into a string,
 * logged at debug level and passed to the string overload. Otherwise Jackson reads the stream
 * directly. Parse and mapping failures become UnexpectedException, and stream I/O failures become
 * ConnectionException only on the direct path.
 */
package com.ixnerex.commons.parser.json;

import com.ixnerex.commons.java.exception.ConnectionException;
import com.ixnerex.commons.java.exception.UnexpectedException;
import com.ixnerex.commons.java.http.HttpDebugConfiguration;
import com.ixnerex.commons.java.http.parser.Parser;
import com.ixnerex.commons.java.utils.FileUtils;
import com.ixnerex.commons.java.utils.LoggerUtils;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;

import org.slf4j.Logger;

/**
 * JSon Parser responsible for parsing the response into a JSon mapped object and rethrowing exceptions as the
 * library's own ones.
 */
public class JsonObjectMapperParser<T> implements Parser {

    private static final Logger LOGGER = LoggerUtils.getLogger(JsonObjectMapperParser.class);
    /**
     * Shared static mapper, reconfigured by each constructor to ignore unknown properties.
     */
    private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper();
    private Class<?> responseClazz;

    public JsonObjectMapperParser(Class<?> responseClazz) {
        this.responseClazz = responseClazz;
        OBJECT_MAPPER.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    @Override
    public Object parse(java.io.InputStream inputStream) {
        Object response;
        if (HttpDebugConfiguration.isHttpLogEnabled()) {
            String writer = FileUtils.toString(inputStream);
            LOGGER.debug(writer);
            // On this path the string overload does the mapping, so I/O errors are wrapped as
            // UnexpectedException and a null result is returned as is.
            response = parse(writer);
        } else {
            try {
                response = OBJECT_MAPPER.readValue(inputStream, responseClazz);
                // A root JSON null literal maps to null. It is rejected on this direct path only.
                if (response == null) {
                    throw new UnexpectedException("Parsed response is null");
                }
            } catch (JsonParseException e) {
                // Bad characters in the input get a fixed message without Jackson's detail. Other
                // parse errors keep the original cause.
                if (e.getMessage().startsWith("Unexpected character")) {
                    throw new UnexpectedException("Unexpected character when trying to parse the json");
                } else {
                    throw new UnexpectedException(e);
                }
            } catch (JsonMappingException e) {
                throw new UnexpectedException(e);
            } catch (IOException e) {
                // Errors reading the stream are reported as connection failures.
                throw new ConnectionException(e);
            }
        }
        return response;
    }

    @Override
    public Object parse(String in) {
        try {
            // Every failure from the string, I/O included, is wrapped as UnexpectedException.
            return OBJECT_MAPPER.readValue(in, responseClazz);
        } catch (JsonParseException e) {
            throw new UnexpectedException(e);
        } catch (JsonMappingException e) {
            throw new UnexpectedException(e);
        } catch (IOException e) {
            throw new UnexpectedException(e);
        }
    }

}
