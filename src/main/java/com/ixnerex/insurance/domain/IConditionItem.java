/*
 * A serializable single condition entry with a title, a code and its text content.
 */
package com.ixnerex.insurance.domain;

import java.io.Serializable;

public interface IConditionItem extends Serializable {

	String getTitle();

	String getCode();

	String getContent();
}
