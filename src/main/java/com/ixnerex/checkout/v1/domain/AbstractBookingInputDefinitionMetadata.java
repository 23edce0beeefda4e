/*
 * Groups the contact, payment, invoice and voucher forms of a booking and answers which of them,
 * and which card and address parts, are present. The nested checks test each level for null before
 * going deeper, so a missing payment definition gives false, not an exception. sanitize then sets
 * the regex of the email rules on the contact and invoice email fields to the shared email
 * pattern.
 */
package com.ixnerex.checkout.v1.domain;

import com.ixnerex.commons.utils.ValidationUtils;
import com.ixnerex.core.domain.ProductType;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public abstract class AbstractBookingInputDefinitionMetadata implements Serializable {

	private static final String INVALID_EMAIL = "INVALID_EMAIL";

	private static final long serialVersionUID = -1955476626096740579L;

	public abstract AbstractContactDefinitionMetadata getContactDefinition();

	public abstract AbstractPaymentDefinitionMetadata getPaymentDefinition();

	public abstract AbstractInvoiceDefinitionMetadata getInvoiceDefinition();

	public abstract List<ITextFieldMetadata> getVoucherDefinitions();

	public boolean hasPaymentDefinition() {
		return getPaymentDefinition() != null;
	}

	public boolean hasContactDefinition() {
		return getContactDefinition() != null;
	}

	public boolean hasInvoiceDefinition() {
		return getInvoiceDefinition() != null;
	}

	/**
	 * A null voucher list and an empty one both count as none.
	 */
	public boolean hasVoucherDefinition() {
		List<ITextFieldMetadata> voucherDefinitions = getVoucherDefinitions();
		return voucherDefinitions != null && !voucherDefinitions.isEmpty();
	}

	/**
	 * Stricter than hasCardDefinition: the card definition must also ask for the number.
	 */
	public boolean hasCreditCard() {
		AbstractPaymentDefinitionMetadata paymentDefinitionMetadata = getPaymentDefinition();
		return paymentDefinitionMetadata != null && paymentDefinitionMetadata.hasCardDefinition()
				&& paymentDefinitionMetadata.getCardDefinition().hasNumber();
	}

	public boolean hasCardDefinition() {
		return hasPaymentDefinition() ? getPaymentDefinition().hasCardDefinition() : false;
	}

	public boolean hasCreditCardSecurityCode() {
		return hasCardDefinition() ? getPaymentDefinition().getCardDefinition().hasSecurityCode() : false;
	}

	public boolean hasBillingAddressDefinition() {
		return hasPaymentDefinition() ? getPaymentDefinition().hasBillingAddressDefinition() : false;
	}

	/* El estado puede venir de alguna de las dos definiciones que contiene el input de la reserva. */
	public boolean hasState() {
		return (hasPaymentDefinition() && getPaymentDefinition().hasState())
				|| (hasInvoiceDefinition() && getInvoiceDefinition().hasState());
	}

	/**
	 * Runs the contact email step and then the invoice one; each step skips a missing definition
	 * or email field.
	 */
	public void sanitize(String countryCode, ProductType productType) {
		sanitizeContactEmailValidations();
		sanitizeEmailValidations(getInvoiceDefinition());
	}

	protected void sanitizeContactEmailValidations() {
		AbstractContactDefinitionMetadata contactDefinitionMetadata = getContactDefinition();
		if (contactDefinitionMetadata != null) {
			sanitizeEmailValidation(contactDefinitionMetadata.getEmail());
		}
	}

	protected void sanitizeEmailValidations(AbstractInvoiceDefinitionMetadata invoiceDefinitionMetadata) {
		if (invoiceDefinitionMetadata != null) {
			sanitizeEmailValidation(invoiceDefinitionMetadata.getEmail());
		}
	}

	/**
	 * Example: a field whose rules are INVALID_EMAIL and X gets only the first rule's regex
	 * replaced by ValidationUtils.EMAIL_PATTERN and keeps X; a field with a null or empty rule
	 * list gets a single INVALID_EMAIL rule.
	 */
	protected void sanitizeEmailValidation(ITextFieldMetadata fieldMetadata) {
		if (fieldMetadata != null) {
			List<AbstractValidation> regexValidations = fieldMetadata.getRegexValidations();
			if (regexValidations != null && !regexValidations.isEmpty()) {
				for (AbstractValidation validation : regexValidations) {
					if (validation.getErrorCode().equals(INVALID_EMAIL)) {
						validation.setRegex(ValidationUtils.EMAIL_PATTERN.pattern());
					}
				}
			} else {
				AbstractValidation customEmailValidation = BookingFieldMetadata.createValidation(INVALID_EMAIL,
						ValidationUtils.EMAIL_PATTERN.pattern());
				// A list from Collections.singletonList cannot be changed, so code that adds rules
				// to this field later has to copy it first.
				fieldMetadata.setRegexValidations(Collections.singletonList(customEmailValidation));
			}
		}
	}
}
