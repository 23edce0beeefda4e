/*
 * Plain holder of a profile id and email, with no JSON annotations; toString prints both values.
 */
package com.ixnerex.account.auth.network.response;

/**
 * The Facebook profile fields the login sends on.
 */
public class FacebookUser {

    /**
     * Both fields stay null until their setters are called.
     */
    private String id;
    private String email;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    public String toString() {
        return "id: " + id + " email: " + email;
    }
}
