/*
 * Turns a validation error code and a field name into display text by trying three sources in
 * turn: the subclass's own lookup through getValidationMessage, then the next resolver in the
 * chain, then this resolver's default message. Messages are kept as a string resource id plus
 * optional format arguments, and they are formatted against the application context only when
 * looked up. The empty-string field name means "any field": addMessage without a field name stores
 * under it, and getMessage looks up a null field name under it. Subclasses choose how entries are
 * stored by implementing addValidationMessage and getValidationMessage.
 */
package com.ixnerex.core.ui.validatable;

import android.content.Context;


public abstract class BaseMessageValidationResolver implements MessageValidatorResolver {

    // ---------------------------------------------------------
    // FIELDS
    // ---------------------------------------------------------
    
    private MessageValidatorResolver nextMessageValidatorResolver;
    /**
     * The application context, not the one passed to the constructor, so that messages can be
     * formatted without keeping a view's own context.
     */
    private Context context;
    /**
     * Used only when neither the local lookup nor the next resolver gives a message; while it is
     * null, getMessage can return null.
     */
    private ValidationMessage defaulMessage;
    
    /**
     * Key for messages that apply to any field; a map lookup falls back to it when a field has no
     * entry of its own.
     */
    private static String ANY_FIELD_NAME = "";

    // ---------------------------------------------------------
    // CONSTRUCTORS
    // ---------------------------------------------------------
    
    protected BaseMessageValidationResolver(Context context) {
        super();
        this.context = context.getApplicationContext(); 
    }
    
    // ---------------------------------------------------------
    // METHODS
    // ---------------------------------------------------------
    
    @Override
    public String getMessage(IValidationErrorCode errorCode, String fieldName) {
        // A null field name is looked up as the any-field key, so it finds only messages
        // registered without a field name.
        if (fieldName == null) {
            fieldName = getAnyFieldName();
        }

        String message = null;
        ValidationMessage validationMessage = getValidationMessage(errorCode, fieldName);
        // A local entry wins outright, so neither the next resolver nor the default message is
        // consulted.
        if (validationMessage != null) {
            message = validationMessage.getString(context);
        }
        else {
            // The next resolver gets the same field name and may return its own default. This
            // resolver's default applies only if that call returns null. Example: INVALID_FIELD on
            // "email" with no local entry, no next resolver and a default set gives the default
            // text.
            if (nextMessageValidatorResolver != null) {
                message = nextMessageValidatorResolver.getMessage(errorCode, fieldName);
            }
            if (message == null && defaulMessage != null) {
                message = defaulMessage.getString(context);
            }
        }
        return message;
    }
    
    /**
     * Stored under the any-field key, so it matches every field that has no message of its own for
     * this code.
     */
    public void addMessage(IValidationErrorCode errorCode, int messageResourceId) {
        addMessage(errorCode, getAnyFieldName(), messageResourceId, (Object[])null);
    }

    public void addMessage(IValidationErrorCode errorCode, String fieldName, int messageResourceId) {
        addMessage(errorCode, fieldName, messageResourceId, (Object[])null);
    }
    
    /**
     * Whatever arguments are given here are later passed to Context.getString as format arguments
     * for the resource string.
     */
    public void addMessage(IValidationErrorCode errorCode, String fieldName, int messageResourceId, Object... messageArgs) {
        ValidationMessage message = new ValidationMessage(messageResourceId, messageArgs);
        addValidationMessage(errorCode, fieldName, message);
    }

    public void setNextMessageValidatorResolver(MessageValidatorResolver nextMessageValidatorResolver) {
        this.nextMessageValidatorResolver = nextMessageValidatorResolver;
    }
    
    public void setDefaulMessage(int messageResourceId) {
        setDefaulMessage(messageResourceId, (Object[])null);
    }
    
    /**
     * Replaces any earlier default message.
     */
    public void setDefaulMessage(int messageResourceId, Object... messageArgs) {
        this.defaulMessage = new ValidationMessage(messageResourceId, messageArgs);
    }

    // ---------------------------------------------------------
    // PROTECTED METHODS
    // ---------------------------------------------------------
    
    protected abstract void addValidationMessage(IValidationErrorCode errorCode, String fieldName, ValidationMessage message);
    
    /**
     * Must return null when there is no entry, so that getMessage moves on to the next resolver
     * and then to the default.
     */
    protected abstract ValidationMessage getValidationMessage(IValidationErrorCode errorCode, String fieldName);

    protected Context getContext() {
        return context;
    }
    
    protected static String getAnyFieldName() {
        return ANY_FIELD_NAME;
    }

    protected static boolean isAnyFieldName(String fieldName) {
        return ANY_FIELD_NAME.equals(fieldName);
    }
    
    // ---------------------------------------------------------
    // INNER CLASSES
    // ---------------------------------------------------------

    protected static class ValidationMessage {
        
        // ---------------------------------------------------------
        // FIELDS
        // ---------------------------------------------------------
        
        private int messageResourceId;
        /**
         * When null, getString reads the plain resource string with no formatting.
         */
        private Object[] messageArgs;
        
        // ---------------------------------------------------------
        // CONSTRUCTOR
        // ---------------------------------------------------------
        
        public ValidationMessage(int messageResourceId, Object[] messageArgs) {
            super();
            this.messageResourceId = messageResourceId;
            this.messageArgs = messageArgs;
        }
        
        // ---------------------------------------------------------
        // METHODS
        // ---------------------------------------------------------
        
        public String getString(Context context) {
            // With arguments, the resource is treated as a format string; for example "Max %1$d
            // chars" with argument 20 gives "Max 20 chars".
            return messageArgs != null ? context.getString(messageResourceId, messageArgs) : context.getString(messageResourceId);
        }
    }


}
