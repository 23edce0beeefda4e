/*
 * Serializes any object to a JSON string with Jackson, either keeping null fields or, through
 * marshallIgnoreNulls, leaving them out. Both public entry points build a fresh ObjectMapper and
 * pass it to the private marshall. That method writes through a generator into a StringWriter and
 * wraps every checked failure in UnexpectedException.
 */
package com.ixnerex.commons.marshaller.json;

import com.ixnerex.commons.java.exception.UnexpectedException;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.MappingJsonFactory;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.StringWriter;

public class JsonMarshaller {

    public static String marshall(Object data) {
        return marshall(data, new ObjectMapper());
    }

    public static String marshallIgnoreNulls(Object data) {
        ObjectMapper objectMapper = new ObjectMapper();
        // NON_NULL drops properties whose value is null, so an object with a=1 and b=null
        // serializes as {"a":1}.
        objectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        return marshall(data, objectMapper);
    }

    private static String marshall(Object data, ObjectMapper objectMapper) {
        StringWriter sw = new StringWriter();
        MappingJsonFactory jsonFactory = new MappingJsonFactory();
        try {
            JsonGenerator g = jsonFactory.createGenerator(sw);
            // The generator writes into sw, so the JSON text accumulates in the writer's buffer.
            objectMapper.writeValue(g, data);
            sw.close();
        } catch (JsonGenerationException e) {
            throw new UnexpectedException(e);
        } catch (JsonMappingException e) {
            throw new UnexpectedException(e);
        } catch (IOException e) {
            throw new UnexpectedException(e);
        }
        // Closing a StringWriter keeps its buffer, so the full JSON text is still read here.
        return sw.getBuffer().toString();
    }

}
