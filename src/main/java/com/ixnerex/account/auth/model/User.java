/*
 * JSON model of the login service's user; unknown fields are ignored. toString prints the id,
 * email and account type but leaves out the name and picture URL.
 */
package com.ixnerex.account.auth.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The signed-in person as the login service describes it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class User implements Serializable {

    @JsonProperty("id")
    public String id;

    @JsonProperty("email")
    public String email;

    @JsonProperty("name")
    public String name;

    @JsonProperty("picture_url")
    public String pictureUrl;

    /**
     * Private, unlike the other fields, yet still mapped from account_type through its annotation.
     */
    @JsonProperty("account_type")
    private AccountType accountType;

    public AccountType getAccountType() {
        return accountType;
    }

    public void setAccountType(AccountType accountType) {
        this.accountType = accountType;
    }

    @Override
    public String toString() {
        return "id: " + id + " email: " + email + " accountType: " + accountType;
    }
}
