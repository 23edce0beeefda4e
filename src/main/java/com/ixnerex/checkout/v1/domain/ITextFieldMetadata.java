/*
 * Free-text field metadata that carries a replaceable list of regex validations.
 */
package com.ixnerex.checkout.v1.domain;

import java.util.List;

public interface ITextFieldMetadata extends IFieldMetadata {
	List<AbstractValidation> getRegexValidations();
	void setRegexValidations(List<AbstractValidation> regexValidations);
}
