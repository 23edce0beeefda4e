package com.ixnerex.account.api.domain.user;

import java.io.Serializable;

public interface IPhone extends Serializable {

    String getType();

    String getCountryCode();

    String getAreaCode();

    String getNumber();
}
