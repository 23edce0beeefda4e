/*
 * Holds the contact form metadata: an email field and a list of phone definitions. The list is
 * stored and returned as given, so a null or empty list passes straight through to callers.
 */
package com.ixnerex.domain.booking;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

public class BookingContactDefinitionMetadata extends AbstractContactDefinitionMetadata {

    private static final long serialVersionUID = -5019742134070290859L;
    
    private BookingFieldMetadata email;
    private List<AbstractPhoneDefinitionMetadata> phoneDefinitions;

    @Override
    public BookingFieldMetadata getEmail() {
        return email;
    }

    public void setEmail(BookingFieldMetadata email) {
        this.email = email;
    }

    @Override
    public List<AbstractPhoneDefinitionMetadata> getPhoneDefinitions() {
        return phoneDefinitions;
    }

    /**
     * The list's element type is abstract, so Jackson is told to build each element as a
     * BookingPhoneDefinitionMetadata.
     */
    @JsonDeserialize(contentAs = BookingPhoneDefinitionMetadata.class)
    public void setPhoneDefinitions(List<AbstractPhoneDefinitionMetadata> phoneDefinitions) {
        this.phoneDefinitions = phoneDefinitions;
    }
    
}
