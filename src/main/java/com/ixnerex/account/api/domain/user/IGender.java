package com.ixnerex.account.api.domain.user;

import java.io.Serializable;

/**
 * A traveller's gender as other modules see it: the one-letter value ("M" or "F").
 */
public interface IGender extends Serializable {

    String getValue();

    boolean isMale();
}
