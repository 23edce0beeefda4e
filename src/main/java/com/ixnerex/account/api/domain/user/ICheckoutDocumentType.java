package com.ixnerex.account.api.domain.user;

import java.io.Serializable;

/**
 * How checkout classifies a document: a local id or a passport.
 */
public interface ICheckoutDocumentType extends Serializable {

    String getValue();

    boolean isLocal();
}
