/*
 * A kind of document; its description prefixes the traveller summaries.
 */
package com.ixnerex.account.api.domain.user;

import java.io.Serializable;

public interface IDocumentType extends Serializable {

    String getId();

    String getCode();

    String getDescription();

    ICheckoutDocumentType getCheckoutType();
}
