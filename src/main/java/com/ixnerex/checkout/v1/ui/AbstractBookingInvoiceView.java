/*
 * Base view for a booking's invoice form. setInvoiceDefinitionMetadata clears earlier validatable
 * views, stores the metadata and configuration, then has the subclass build its fields through
 * buildView. Validation runs only while the view is visible. One rejected-fiscal-id validator can
 * be attached to a fiscal id field and later told to reject the current value. Helpers classify
 * fiscal id type strings, and several empty hook methods are left for subclasses to override.
 */
package com.ixnerex.checkout.v1.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ixnerex.checkout.domain.places.Country;
import com.ixnerex.checkout.v1.domain.AbstractInvoiceDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.BookingConfiguration;
import com.ixnerex.checkout.v1.domain.InvoiceDefinition;
import com.ixnerex.checkout.v1.domain.places.State;
import com.ixnerex.checkout.v1.ui.validatable.RejectedFiscalIdValidator;
import com.ixnerex.commons.java.collections.Sets;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.commons.CityMapi;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.ui.validatable.AbstractOption;
import com.ixnerex.core.ui.validatable.IValidationErrorCode;
import com.ixnerex.core.ui.validatable.ValidatableEditText;
import com.ixnerex.core.ui.validatable.ValidatableSpinner;

import java.util.List;
import java.util.Set;

public abstract class AbstractBookingInvoiceView extends BaseBookingView<InvoiceDefinition> {

	public static final String								NATURAL_PERSON			= "NATURAL_PERSON";
	public static final String								JURIDIC_PERSON			= "JURIDICAL_PERSON";
	public static final String								MORAL_PERSON			= "MORAL_PERSON";
	public static final String								PERSONA_FISICA			= "PERSONA_FISICA";
	private static final String								PERSONA_NATURAL			= "PERSONA_NATURAL";
	/**
	 * A fiscal id type matching any of these three values, ignoring case, counts as a passport.
	 */
	private static final String								PASSPORT_DOCUMENT_TYPE	= "Pasaporte";
	private static final String								PASSPORT_DOCUMENT_TYPE_EN	= "PASSPORT";
	private static final String								PASSPORT_DOCUMENT_TYPE_SHORT	= "PASS";

	private AbstractInvoiceDefinitionMetadata	invoiceDefinitionMetadata;
	private BookingConfiguration	configuration;
	private RejectedFiscalIdValidator rejectedFiscalIdValidator;

	public AbstractBookingInvoiceView(Context context) {
		super(context);
		init();
	}

	public AbstractBookingInvoiceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public AbstractBookingInvoiceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public void setInvoiceDefinitionMetadata(AbstractInvoiceDefinitionMetadata invoiceDefinitionMetadata, List<Country> countries, CurrentConfiguration currentConfiguration,
			List<State> states, Integer defaultStateId, CityMapi defaultCity, BookingConfiguration configuration, BookingAddressView.OnAddressCountryChangedListener onAddressCountryChangedListener) {
		// Earlier validatable views are cleared before the new metadata is stored, so a repeated
		// call builds the form from the new data.
		clearAllValidatablesViews();
		this.invoiceDefinitionMetadata = invoiceDefinitionMetadata;
		this.configuration = configuration;
		this.buildView(countries, currentConfiguration, states, defaultStateId, defaultCity,onAddressCountryChangedListener);
	}

	/**
	 * init is called from each constructor, before setInvoiceDefinitionMetadata, so metadata and
	 * configuration are still null when it runs.
	 */
	protected abstract void init();
	protected abstract void buildView(List<Country> countries, CurrentConfiguration currentConfiguration, List<State> states, Integer defaultStateId, CityMapi defaultCity, BookingAddressView.OnAddressCountryChangedListener onAddressCountryChangedListener);

	@Override
	public Set<IValidationErrorCode> validate() {
		// A hidden form reports no errors, so it never blocks validation of the rest of the
		// booking.
		if (this.getVisibility() == View.VISIBLE) {
			return super.validate();
		} else {
			return Sets.newHashSet();
		}
	}
	
	protected void addRejectedFiscalIdValidator(ValidatableSpinner<AbstractOption> fiscalDocType, ValidatableEditText fiscalId) {
		// Only the first call attaches a validator; later calls, even with other fields, are
		// ignored.
		if (this.rejectedFiscalIdValidator == null) {
			this.rejectedFiscalIdValidator = new RejectedFiscalIdValidator(fiscalDocType, fiscalId);
			fiscalId.addValidator(this.rejectedFiscalIdValidator);
		}
	}
	
	public void rejectCurrentFiscalId() {
		// Does nothing if addRejectedFiscalIdValidator was never called.
		if (this.rejectedFiscalIdValidator != null) {
			this.rejectedFiscalIdValidator.rejectCurrentFiscalId();
		}
	}
	
	public AbstractInvoiceDefinitionMetadata getInvoiceDefinitionMetadata() {
		return invoiceDefinitionMetadata;
	}

	public BookingConfiguration getConfiguration() {
		return configuration;
	}

	/**
	 * These empty methods are defaults; subclasses override the ones their form needs.
	 */
	@Override
	public void fillData(InvoiceDefinition invoiceDefinition) {
	}
	
	public void onGenerateFiscalId(String fiscalId){	
	}

	public void setStatesForCountry(List<State> states, String countryId) {
	}

	public boolean isPassportDocumentType(String fiscalIdType) {
		// The two later checks are called on constants, so a null type yields false there instead
		// of throwing.
		return StringUtils.equalsIgnoreCase(PASSPORT_DOCUMENT_TYPE, fiscalIdType)
		|| PASSPORT_DOCUMENT_TYPE_EN.equalsIgnoreCase(fiscalIdType)
		|| PASSPORT_DOCUMENT_TYPE_SHORT.equalsIgnoreCase(fiscalIdType);
	}

	public void setFiscalInformationListener(FiscalInformationListener fiscalInformationListener) {
	}

	public void setGrossIncomeWarningMessage(String grossIncomeWarningMessage) {
	}

	public void cleanDocument() {
	}

	public boolean isJuridicalPersonSelected(String fiscalIdType) {
		// This is an exact, case-sensitive match against the single JURIDICAL_PERSON value.
		return JURIDIC_PERSON.equals(fiscalIdType);
	}

	public static boolean isNaturalPersonSelected(String fiscalIdType) {
		return NATURAL_PERSON.equals(fiscalIdType);
	}

	public static boolean isNaturalPerson(String fiscalIdType) {
		// Accepts either natural-person spelling, whereas isNaturalPersonSelected accepts only
		// NATURAL_PERSON.
		return PERSONA_NATURAL.equals(fiscalIdType) || NATURAL_PERSON.equals(fiscalIdType);
	}

	/**
	 * Subclasses can report fiscal status, fiscal id and state changes to this listener. The base
	 * setter stores nothing.
	 */
	public interface FiscalInformationListener {

		void onFiscalStatusChanged(String fiscalStatus, String fiscalId, String stateId);

		void onFiscalIdChanged(String fiscalDocType, String fiscalStatus , String fiscalId);

		void onStateChanged(String fiscalDocType , String fiscalStatus , String fiscalId);
	}
}
