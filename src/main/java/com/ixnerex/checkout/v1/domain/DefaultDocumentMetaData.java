package com.ixnerex.checkout.v1.domain;

import com.ixnerex.checkout.v1.domain.validation.ICrossValidation;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Document form metadata (type and number) as the booking services send it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DefaultDocumentMetaData extends AbstractDocumentDefinitionMetadata {

	private static final long serialVersionUID = 664946977258832030L;

	private DefaultBookingDiscreteFieldMetaData type;

	private InvoiceConditionalBookingTextFieldMetaData number;

	@Override
	public IDiscreteFieldMetadata getType() {
		return type;
	}

	public void setType(DefaultBookingDiscreteFieldMetaData type) {
		this.type = type;
	}

	@Override
	public ITextFieldMetadata getNumber() {
		return number;
	}

	public void setNumber(InvoiceConditionalBookingTextFieldMetaData number) {
		this.number = number;
	}

	/**
	 * The number's validations that name a document type as their dependent field.
	 */
	@Override
	public ICrossValidation getNumberByTypeCrossValidation() {
		return number != null ? number.getInvoiceCrossValidation() : null;
	}
}
