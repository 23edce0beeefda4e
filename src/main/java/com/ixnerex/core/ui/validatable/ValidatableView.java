/*
 * The contract for a form view that validates itself, reports its error codes and message texts,
 * can clear them, and is linked to a parent that is told about its validation updates.
 */
package com.ixnerex.core.ui.validatable;

import java.util.List;
import java.util.Set;

public interface ValidatableView {

	void setEnabled(final boolean enabled);

	List<String> getErrorMessages();

	void clearErrors();

	boolean isShowErrorsEnabled();

	void setValidatableViewParent(ValidatableViewParent validatableViewParent);

	Set<IValidationErrorCode> validate();

	Set<IValidationErrorCode> getValidationStatus();
}
