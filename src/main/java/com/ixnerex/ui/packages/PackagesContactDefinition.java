/*
 * Serializable contact holding one email and a phone list, built from a booking ContactDefinition
 * by converting each of its phones with PackagesPhoneDefinition.buildPhone.
 */
package com.ixnerex.ui.packages;

import com.ixnerex.commons.collections.Lists;
import com.ixnerex.domain.booking.ContactDefinition;
import com.ixnerex.checkout.v1.domain.PhoneDefinition;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.List;

/**
 * With NON_NULL, Jackson leaves a null email or null phone list out of the JSON, but an empty
 * phone list is still written.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PackagesContactDefinition implements Serializable {

    private static final long serialVersionUID = -2725524132173813561L;
    private String email;
    private List<PackagesPhoneDefinition> phones;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public List<PackagesPhoneDefinition> getPhones() {
        return phones;
    }

    public void setPhones(List<PackagesPhoneDefinition> phones) {
        this.phones = phones;
    }

    /**
     * Always sets a new, non-null phone list in source order, so an empty source gives an empty
     * list. A null getPhoneDefinitions() result throws NullPointerException in the loop.
     */
    public static PackagesContactDefinition buildContact(ContactDefinition contactDefinition) {
        PackagesContactDefinition packagesContactDefinition = new PackagesContactDefinition();
        packagesContactDefinition.setEmail(contactDefinition.getEmail());
        List<PackagesPhoneDefinition> phones = Lists.newArrayList();
        for (PhoneDefinition phoneDefinition : contactDefinition.getPhoneDefinitions()) {
            phones.add(PackagesPhoneDefinition.buildPhone(phoneDefinition));
        }
        packagesContactDefinition.setPhones(phones);
        return packagesContactDefinition;
    }
}
