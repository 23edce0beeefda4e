/*
 * A read-only view of one insurance product: its text, highlights, images, particular and general
 * conditions, assistance type and legal-conditions flag.
 */
package com.ixnerex.insurance.domain;

import java.util.List;

public interface IInsurance {

	String getId();

	String getName();

	String getDescription();

	List<String> getHighlights();

	List<String> getImagesUrls();

	ICondition getParticularCondition();

	String getGeneralConditionUrl();

	String getAssistanceType();

	boolean hasLegalConditions();
}
