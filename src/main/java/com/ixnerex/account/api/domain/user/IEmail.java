/*
 * An email of the user; both flags are boxed Booleans, so either can be null.
 */
package com.ixnerex.account.api.domain.user;

import java.io.Serializable;

public interface IEmail extends Serializable {

    String getEmail();

    Boolean isPrimary();

    Boolean isVerified();
}
