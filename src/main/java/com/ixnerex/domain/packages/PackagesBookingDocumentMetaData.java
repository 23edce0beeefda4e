/*
 * Holds the metadata for an identity document: a discrete field for the document type and a text
 * field for its number. The setters accept the concrete packages field classes, while the
 * overridden getters expose them only through the booking interfaces IDiscreteFieldMetadata and
 * ITextFieldMetadata.
 */
package com.ixnerex.domain.packages;

import com.ixnerex.domain.booking.AbstractDocumentDefinitionMetadata;
import com.ixnerex.domain.booking.IDiscreteFieldMetadata;
import com.ixnerex.domain.booking.ITextFieldMetadata;

public class PackagesBookingDocumentMetaData extends AbstractDocumentDefinitionMetadata {

	private static final long serialVersionUID = -7825361020997467637L;

	private PackagesBookingDiscreteFieldMetaData type;
	private PackagesBookingTextFieldMetaData number;

	public void setType(final PackagesBookingDiscreteFieldMetaData type) {
		this.type = type;
	}

	public void setNumber(final PackagesBookingTextFieldMetaData number) {
		this.number = number;
	}

	@Override
	public IDiscreteFieldMetadata getType() {
		return type;
	}

	@Override
	public ITextFieldMetadata getNumber() {
		return number;
	}

}
