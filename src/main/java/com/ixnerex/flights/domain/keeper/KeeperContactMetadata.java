/*
 * Contact input metadata for the Keeper checkout, pairing a writable email field with a list of
 * phone definitions. The same phone list is returned through getPhones and through the generic
 * getPhoneDefinitions.
 */
package com.ixnerex.flights.domain.keeper;

import com.ixnerex.checkout.v1.domain.AbstractContactDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.AbstractPhoneDefinitionMetadata;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

public class KeeperContactMetadata extends AbstractContactDefinitionMetadata {

    private static final long  serialVersionUID = 5563397429979924579L;

    private KeeperWritableTextFieldMetadata email;

    private List<AbstractPhoneDefinitionMetadata> phones;

    /**
     * contentAs makes Jackson build each list element as KeeperPhoneMetadata instead of the
     * declared element type.
     */
    @JsonDeserialize(contentAs = KeeperPhoneMetadata.class)
    public void setPhones(List<AbstractPhoneDefinitionMetadata> phones) {
        this.phones = phones;
    }

    public List<AbstractPhoneDefinitionMetadata> getPhones()
    {
        return phones;
    }

    /**
     * Alias of getPhones kept out of JSON so the list is written once, under phones.
     */
    @JsonIgnore
    @Override
    public List<AbstractPhoneDefinitionMetadata> getPhoneDefinitions() {
        return this.phones;
    }

    @Override
    public KeeperWritableTextFieldMetadata getEmail() {
        return this.email;
    }

    public void setEmail(KeeperWritableTextFieldMetadata email) {
        this.email = email;
    }
}
