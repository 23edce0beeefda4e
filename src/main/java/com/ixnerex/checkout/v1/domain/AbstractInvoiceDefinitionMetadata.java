/*
 * Describes an invoice form's field layout. Subclasses supply metadata for each text or choice
 * field and for the cross-validations that tie fiscal status or document type to other fields,
 * returning null for any field the form does not use. The has-methods turn those nulls into
 * presence flags, so callers can check a flag before reading a field.
 */
package com.ixnerex.checkout.v1.domain;

import com.ixnerex.checkout.v1.domain.validation.ICrossValidation;

import java.io.Serializable;

public abstract class AbstractInvoiceDefinitionMetadata implements Serializable {

	private static final long serialVersionUID = -1126022536266674376L;

    /**
     * Returns null here, so hasIdentification is false unless a subclass overrides this with a
     * real definition.
     */
    public AbstractDocumentDefinitionMetadata getIdentificationDefinition() {
        return null;
    }

	public abstract IDiscreteFieldMetadata getFiscalStatus();

	public abstract ITextFieldMetadata getFirstName();

	public abstract ITextFieldMetadata getLastName();

	public abstract ITextFieldMetadata getCardHolderName();

	public abstract ICrossValidation getLastNamedByFiscalStatusCrossValidation();

	public abstract ICrossValidation getFiscalNameByFiscalStatusCrossValidation();

	public abstract ITextFieldMetadata getEmail();

	public abstract ITextFieldMetadata getFiscalId();

	public abstract ICrossValidation getFirstNamedByFiscalStatusCrossValidation();

	public abstract AbstractBillingAddressDefinitionMetadata getAddressDefinition();
	
	public abstract ITextFieldMetadata getAddressForFinalConsumer();

	public abstract IDiscreteFieldMetadata getFiscalDocumentType();

	public abstract ITextFieldMetadata getTownRegistration();

	public abstract ICrossValidation getFiscalIdByFiscalDocumentTypeCrossValidation();
	
	public abstract IDiscreteFieldMetadata getCountriesSelection();
	
	public abstract ITextFieldMetadata getEconomicActivities();
	
	public abstract ITextFieldMetadata getCommune();

	public boolean hasFiscalStatus() {
		return getFiscalStatus() != null;
	}

	public boolean hasCardHolderName() {
		return getCardHolderName() != null;
	}

	public boolean hasEmail() {
		return getEmail() != null;
	}

	public boolean hasFiscalId() {
		return getFiscalId() != null;
	}

	public boolean hasAddressDefinition() {
		return getAddressDefinition() != null;
	}

	public boolean hasAddressForFinalConsumer() {
		return getAddressForFinalConsumer() != null;
	}
	
	/**
	 * Needs both first-name and last-name metadata; either one alone gives false.
	 */
	public boolean hasUserInformationName() {
		return getFirstName() != null && getLastName() != null;
	}

	/**
	 * True when an address definition exists and has either a state or a state oid; with no
	 * address definition it returns false rather than throwing.
	 */
	public boolean hasState() {
		AbstractBillingAddressDefinitionMetadata billingAddressDefinitionMetadata = getAddressDefinition();
		return billingAddressDefinitionMetadata != null && (billingAddressDefinitionMetadata.hasState() || billingAddressDefinitionMetadata.hasStateOid());
	}

	public boolean hasFiscalDocumentType() {
		return getFiscalDocumentType() != null;
	}

	public boolean hasTownRegistration() {
		return getTownRegistration() != null;
	}

	public boolean hasFiscalIdByFiscalDocumentTypeCrossValidation() {
		return getFiscalIdByFiscalDocumentTypeCrossValidation() != null;
	}
	
	/**
	 * Relies on getIdentificationDefinition, the one getter here that is not abstract.
	 */
	public boolean hasIdentification() {
		return getIdentificationDefinition() != null;
	}
	
	public boolean hasCountrySelection() {
		return getCountriesSelection() != null;
	}
	
	public boolean hasEconomicActivities() {
		return getEconomicActivities() != null;
	}

	public boolean hasCommune() {
		return getCommune() != null;
	}
	
}
