/*
 * Keeps messages in a two-level hash map from error code to field name to message. A lookup tries
 * the exact field first and then the any-field entry. The second constructor also links the next
 * resolver in the chain.
 */
package com.ixnerex.core.ui.validatable;

import android.content.Context;


import java.util.HashMap;

public class MapMessageValidationResolver extends BaseMessageValidationResolver {

    // ---------------------------------------------------------
    // FIELDS
    // ---------------------------------------------------------

    private HashMap<IValidationErrorCode, HashMap<String, ValidationMessage>> messageMapping;
    
    // ---------------------------------------------------------
    // CONSTRUCTOR
    // ---------------------------------------------------------

    public MapMessageValidationResolver(Context context) {
        super(context);
        messageMapping = new HashMap<IValidationErrorCode, HashMap<String, ValidationMessage>>();
    }

    public MapMessageValidationResolver(Context context, MessageValidatorResolver nextMessageValidatorResolver) {
        // Goes through the first constructor so the map exists before the chain is linked.
        this(context);
        setNextMessageValidatorResolver(nextMessageValidatorResolver);
    }

    // ---------------------------------------------------------
    // METHODS
    // ---------------------------------------------------------
    
    @Override
    protected void addValidationMessage(IValidationErrorCode errorCode, String fieldName, ValidationMessage message) {
        HashMap<String, ValidationMessage> fieldMessageMapping = messageMapping.get(errorCode);
        if (fieldMessageMapping == null) {
            fieldMessageMapping = new HashMap<String, ValidationMessage>();
            messageMapping.put(errorCode, fieldMessageMapping);
        }
        // Registering the same code and field again replaces the earlier message.
        fieldMessageMapping.put(fieldName, message);
    }

    @Override
    protected ValidationMessage getValidationMessage(IValidationErrorCode errorCode, String fieldName) {
        ValidationMessage validationMessage = null;
        // Codes are matched by their equals and hashCode, not by getErrorCode(). Example: with
        // entries (REQUIRED_EMPTY, "") and (REQUIRED_EMPTY, "email"), field "email" gets its own
        // entry and "name" gets the "" one. A code with no entries returns null.
        HashMap<String, ValidationMessage> fieldMessageMapping = messageMapping.get(errorCode);
        if (fieldMessageMapping != null) {
            validationMessage = fieldMessageMapping.get(fieldName);
            // si no encuentra con el field name, lo busca con el mensaje para todos los casos
            if (validationMessage == null && !isAnyFieldName(fieldName)) {
                validationMessage = fieldMessageMapping.get(getAnyFieldName());
            }
        }
        return validationMessage;
    }
}
