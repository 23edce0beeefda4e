/*
 * Contract for objects with a settable id and description.
 */
package com.ixnerex.checkout.v1.domain;

public interface IAutoCompleteObject {

    String getId();

    void setId(String id);

    String getDescription();

    void setDescription(String description);

}
