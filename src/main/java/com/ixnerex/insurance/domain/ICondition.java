/*
 * Describes a serializable condition set made of disclaimers, one linked document and its list of
 * condition items.
 */
package com.ixnerex.insurance.domain;

import java.io.Serializable;
import java.util.List;

public interface ICondition extends Serializable {

	List<String> getDisclaimers();

	IDocument getDocument();

	List<? extends IConditionItem> getConditions();
}
