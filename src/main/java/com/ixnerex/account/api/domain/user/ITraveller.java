/*
 * A saved traveller with name, document, nationality, birth date and gender; getAge returns a
 * boxed Integer, so it can be null.
 */
package com.ixnerex.account.api.domain.user;

import java.io.Serializable;
import java.util.Date;

public interface ITraveller extends Serializable {

    String getId();

    String getFirstName();

    String getLastName();

    String getFullName();

    IDocument getDocument();

    String getNationality();

    Date getBirthDate();

    IGender getGender();

    Integer getAge();
}
