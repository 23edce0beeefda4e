package com.ixnerex.packages.sail.util;

import com.ixnerex.packages.sail.domain.FormInputItem;
import com.ixnerex.packages.sail.domain.Link;
import com.ixnerex.packages.sail.domain.RequestMergeData;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.List;

public final class SailUtils {

    private static final String SAIL_TAG_PREFIX = "#";
    private static final String SAIL_PATH_PREFIX = "sailpath://";
    private static final String SAIL_RELATIVE_PATH_PREFIX = "sailpath://^";
    private static final String SAIL_MULTIPLE_ITEMS_PATH_PREFIX = "@[";

    private SailUtils() {
    };

    public static boolean isSailTag(String key) {
        return key.startsWith(SAIL_TAG_PREFIX);
    }

    public static boolean isSailLocalPath(String url) {
        return url.startsWith(SAIL_PATH_PREFIX);
    }

    public static boolean isMultipleItemsLocalPathSegment(String pathSegment) {
        return pathSegment.startsWith(SAIL_MULTIPLE_ITEMS_PATH_PREFIX);
    }

    public static boolean isParentRelativePath(String url) {
        return url.startsWith(SAIL_RELATIVE_PATH_PREFIX);
    }

    public static String getAbsolutePath(String sailpath) {

        return sailpath
                .replace(SAIL_PATH_PREFIX, "")
                .replace("$", "")
                .replace("^", "")
                .replaceFirst("\\.", "");
    }

    /**
     * Example: inputs "a.b"=5 and "items[1].name"="x" on {} give
     * {"a":{"b":5},"items":[{},{"name":"x"}]}. The given root is changed in place and returned; a
     * null root is replaced by a new empty object.
     */
    public static ObjectNode getJsonFromInputList(List<FormInputItem> formInputItems, ObjectNode jsonRootNode) {

        jsonRootNode = jsonRootNode == null ? JsonNodeFactory.instance.objectNode() : jsonRootNode;

        for (FormInputItem formInputItem : formInputItems) {

            JsonNode jsonObject = jsonRootNode;

            // Names split on every "."; a single-segment name such as "items[1]" is stored as a
            // literal key, without index parsing.
            String[] nameSplit = formInputItem.getName().split("\\.");

            if (nameSplit.length == 1) {
                JsonNode value = new ObjectMapper().valueToTree(formInputItem.getValue());
                ((ObjectNode) jsonObject).put(formInputItem.getName(), value);
            } else {
                for (int i = 0; i < nameSplit.length; i++) {
                    String currentName = nameSplit[i];

                    if (currentName.contains("[")) {
                        int openBracketPosition = currentName.indexOf("[");
                        int closeBracketPosition = currentName.indexOf("]");

                        String arrayCurrentName = currentName.substring(0, openBracketPosition);
                        // The index is the text between the first "[" and the first "]"; a
                        // non-numeric index throws NumberFormatException.
                        int arrayIndex = Integer.parseInt(currentName.substring(openBracketPosition + 1,
                                closeBracketPosition));

                        // "items[2]" steps into that element, such as one taken from the form
                        // body. A missing array, or one too short, is first filled with empty
                        // objects up to the index.
                        if (!jsonObject.has(arrayCurrentName)) {
                            ((ObjectNode) jsonObject).putArray(arrayCurrentName);
                        }
                        ArrayNode arrayNode = (ArrayNode) jsonObject.get(arrayCurrentName);
                        while (arrayNode.size() <= arrayIndex) {
                            arrayNode.addObject();
                        }
                        jsonObject = arrayNode.get(arrayIndex);
                    } else if (i < nameSplit.length - 1) {
                        // Intermediate segments reuse an existing child or create an empty object;
                        // an existing non-object child makes a later ObjectNode cast fail.
                        if (!jsonObject.has(currentName)) {
                            ObjectNode jsonNewObject = JsonNodeFactory.instance.objectNode();
                            ((ObjectNode) jsonObject).put(currentName, jsonNewObject);
                            jsonObject = jsonNewObject;
                        } else {
                            jsonObject = jsonObject.get(currentName);
                        }
                    } else {
                        // The last segment receives the value converted by Jackson, replacing any
                        // value already at that key.
                        JsonNode value = new ObjectMapper().valueToTree(formInputItem.getValue());
                        ((ObjectNode) jsonObject).put(currentName, value);
                    }
                }
            }
        }

        return jsonRootNode;
    }

    /**
     * A fresh LinksUtils on each call means each merge starts with empty parameter maps.
     */
    public static Link getMergedLink(RequestMergeData requestMergeData){
        return new LinksUtils().mergeLinks(requestMergeData);
    }
}
