/*
 * Keeps a JWT string, its expiry and a user id, built either from a JWTResponse or from raw
 * values, and tells callers whether the token should be treated as expired; a null expiry always
 * counts as expired.
 */
package com.ixnerex.whitelabel.auth.model;

import com.ixnerex.whitelabel.auth.network.response.JWTResponse;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class JwtSession {

    private String jwt;
    private Date expirationDate;
    private String userId;

    public JwtSession(JWTResponse jwtResponse, String userId) {
        this.jwt = jwtResponse.getJwt();
        this.expirationDate = jwtResponse.getExpirationDate();
        this.userId = userId;
    }

    public String getJwt() {
        return jwt;
    }

    public String getUserId() {
        return userId;
    }

    public boolean tokenIsExpired() {
        if(this.expirationDate != null) {
            Calendar c = Calendar.getInstance();
            long diff = this.expirationDate.getTime() - c.getTimeInMillis();
            long hoursDiff = TimeUnit.MILLISECONDS.toHours(diff);
            // toHours truncates, so anything under two hours left counts as expired: 119 minutes
            // gives hoursDiff 1 and returns true, 120 minutes gives 2 and returns false.
            return diff <= 0 || hoursDiff <= 1;
        }
        return true;
    }

    public JwtSession(String jwt, Date expirationDate, String userId) {
        this.jwt = jwt;
        this.expirationDate = expirationDate;
        this.userId = userId;
    }
}
