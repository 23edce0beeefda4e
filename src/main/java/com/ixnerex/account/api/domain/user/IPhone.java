/*
 * A phone number split into country code, area code and number. Its type and area code can be
 * changed in place.
 */
package com.ixnerex.account.api.domain.user;

import java.io.Serializable;

public interface IPhone extends Serializable {

    String getType();

    void setType(String type);

    String getCountryCode();

    String getAreaCode();

    void setAreaCode(String areaCode);

    String getNumber();
}
