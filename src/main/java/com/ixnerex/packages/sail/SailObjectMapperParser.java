/*
 * Turns a JSON response into an instance of the class given to the constructor, using Jackson. The
 * body is read into a tree kept in responseJson. createDomainJsonNode then builds a copy in which
 * some link or form objects are replaced by the node their local path points to, and treeToValue
 * maps that copy onto the response class. evaluatePath reads responseJson while the copy is built,
 * so each parse call must set that field before building the copy.
 */
package com.ixnerex.packages.sail;

import com.ixnerex.commons.java.exception.ConnectionException;
import com.ixnerex.commons.java.exception.UnexpectedException;
import com.ixnerex.commons.java.http.parser.Parser;
import com.ixnerex.commons.java.utils.FileUtils;
import com.ixnerex.commons.java.utils.LoggerUtils;
import com.ixnerex.commons.parser.json.JsonObjectMapperParser;
import com.ixnerex.packages.sail.util.SailUtils;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;

import org.slf4j.Logger;

public class SailObjectMapperParser<T> implements Parser {
	
	/**
	 * The logger is created for JsonObjectMapperParser.class, so its lines appear under that
	 * class's name.
	 */
	private static final Logger LOGGER = LoggerUtils.getLogger(JsonObjectMapperParser.class);
	
	/**
	 * One mapper is shared by every instance. Each constructor turns off
	 * FAIL_ON_UNKNOWN_PROPERTIES on it, so JSON properties with no matching field are ignored.
	 */
	private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper();

	private JsonNode responseJson;

	private boolean httpLogEnabled = false;
	
	private Class<?> responseClazz;

	/* Constructor */
	public SailObjectMapperParser(Class<?> responseClazz) {
		this.responseClazz = responseClazz;
		OBJECT_MAPPER.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
	}
	
	public SailObjectMapperParser(Class<?> responseClazz, boolean enableHttpLog) {
		this.responseClazz = responseClazz;
		httpLogEnabled = enableHttpLog;
		OBJECT_MAPPER.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
	}

	@Override
	public Object parse(InputStream inputStream) {
		Object o = null;

		// With logging on, the whole body is read into a string, logged at debug level and handed
		// to parse(String). On that path an IOException becomes UnexpectedException instead of
		// ConnectionException.
		if (httpLogEnabled) {
			String response = FileUtils.toString(inputStream);
			LOGGER.debug(response);
			o = parse(response);
		}
		else {
			try {
				responseJson = OBJECT_MAPPER.readValue(inputStream, JsonNode.class);
				
				JsonNode resultObject = createDomainJsonNode(responseJson);
				
				if (resultObject == null) {
					throw new UnexpectedException("Parsed response is null");
				}
				o = OBJECT_MAPPER.treeToValue(resultObject, responseClazz);
			} catch (JsonParseException e) {
				// A parse error whose message starts with "Unexpected character" gets a fixed
				// message without the cause. Every other parse error is wrapped with its cause.
				if (e.getMessage().startsWith("Unexpected character")) {
					throw new UnexpectedException("Unexpected character when trying to parse the json");
				}
				throw new UnexpectedException(e);
			} catch (JsonMappingException e) {
				throw new UnexpectedException(e);
			} catch (IOException e) {
				throw new ConnectionException(e);
			}
		}
		return o;
	}

	@Override
	public Object parse(String input) {
		try {
			responseJson = OBJECT_MAPPER.readValue(input, JsonNode.class);
			
			JsonNode resultObject = createDomainJsonNode(responseJson);
			
			if (resultObject == null) {
				throw new UnexpectedException("Parsed response is null");
			}
			return OBJECT_MAPPER.treeToValue(resultObject, responseClazz);
		} catch (JsonParseException e) {
			throw new UnexpectedException(e);
		} catch (JsonMappingException e) {
			throw new UnexpectedException(e);
		} catch (IOException e) {
			throw new UnexpectedException(e);
		}
	}
	
	/**
	 * Builds a deep copy of the node while reading the fields of the original. Arrays are rebuilt
	 * item by item, objects are rebuilt recursively and scalars keep their copied value. For
	 * example, with a key accepted by SailUtils.isSailTag and the array [{"rel":"r","href":p}],
	 * where p resolves to node N, the copy gets field "r" set to N. The array under that key then
	 * loses the item.
	 */
	private JsonNode createDomainJsonNode(final JsonNode parentNode) {
		JsonNode resultObject = parentNode.deepCopy();

		Iterator<Map.Entry<String, JsonNode>> entries = parentNode.fields();
		while (entries.hasNext()) {
			Map.Entry<String, JsonNode> thisEntry = entries.next();

			// Array items that are not objects are copied into the new array unchanged.
			if (thisEntry.getValue().isArray()) {
				
				ArrayNode arrayNode = OBJECT_MAPPER.createArrayNode();
				
				ArrayNode items = (ArrayNode) thisEntry.getValue();
				for (int i = 0; i < items.size(); i++) {

					JsonNode item = items.get(i);
					if (item.isObject()) {
						JsonNode generatedNode = createDomainJsonNode(item);
						if(SailUtils.isSailTag(thisEntry.getKey())) {
							// resultObject, the copy being built, is passed as the parent.
							// Relative paths therefore see the rebuilt version of fields that were
							// handled earlier in the loop.
							JsonNode decodedJson = evaluateFormOrLink(resultObject, generatedNode);
							if(decodedJson != null) {
								((ObjectNode) resultObject).put(generatedNode.get("rel").textValue(), decodedJson);
							}
							else {
								// Items with neither href nor action, or whose path is not local,
								// stay in the array.
								arrayNode.add(generatedNode);
							}
						}
						else {
							arrayNode.add(generatedNode);
						}
					}
					else {
						JsonNode jsonItem = OBJECT_MAPPER.valueToTree(item);
						arrayNode.add(jsonItem);
					}

				}

				((ObjectNode) resultObject).put(thisEntry.getKey(), arrayNode);

			} else if (thisEntry.getValue().isObject()) {

				// A nested object is replaced in the copy by its recursively rebuilt version.
				JsonNode jsonNode = createDomainJsonNode(thisEntry.getValue());
				((ObjectNode) resultObject).put(thisEntry.getKey(), jsonNode);

			}

		}
		
		return resultObject;
	}
	
	/**
	 * href takes precedence over action. The result is null when the node has neither.
	 */
	private JsonNode evaluateFormOrLink(final JsonNode parentNode, final JsonNode nodeToEvaluate) {
		
		return (nodeToEvaluate.get("href") != null) 
				? evaluatePath(nodeToEvaluate.get("href").textValue(), parentNode)
					: (nodeToEvaluate.get("action") != null) 
						? evaluatePath(nodeToEvaluate.get("action").textValue(), parentNode) 
							: null;
	}
	
	/**
	 * Returns null for a path that is not local. A local path starts from parentNode when it is
	 * parent-relative and from the root responseJson otherwise. Its absolute form is split on
	 * dots, and each segment steps into the field with that name. A bracketed segment such as
	 * "[a,b]" instead collects node.get("a") and node.get("b") into a new array, which becomes the
	 * current node.
	 */
	private JsonNode evaluatePath(final String url, JsonNode parentNode) {
		
		JsonNode node;
		
		if(SailUtils.isSailLocalPath(url)) {
			if(SailUtils.isParentRelativePath(url)) {
				node = parentNode;
			}
			else {
				node = responseJson;
			}
			String[] segmentPaths = SailUtils.getAbsolutePath(url).split("\\.");
			for (int i = 0; i < segmentPaths.length; i++) {
				String segmentPath = segmentPaths[i];
				if(SailUtils.isMultipleItemsLocalPathSegment(segmentPath)) {
					/* Get items and add to the result array */
					int startArrayIndex = segmentPath.indexOf("[");
					int endArrayIndex = segmentPath.indexOf("]");
					String[] arrayItems = segmentPath.substring(startArrayIndex + 1, endArrayIndex).split(",");
					
					ArrayNode arrayNode = JsonNodeFactory.instance.arrayNode();
					for (int j = 0; j < arrayItems.length; j++) {
						JsonNode itemNode = node.get(arrayItems[j]);
						arrayNode.add(itemNode);
					}
					node = arrayNode;
				}
				else {
					/* Get reference and don't add to the array */
					node = node.get(segmentPath);
				}
			}
		}
		else {
			node = null;
		}
		return node;
	}
}
