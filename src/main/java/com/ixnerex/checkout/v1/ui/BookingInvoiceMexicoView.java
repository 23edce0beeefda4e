/*
 * Builds and reads back the Mexican invoice form, showing only the fields the invoice metadata
 * asks for. buildView binds each field's widget and hides its row when the metadata lacks that
 * field. Changes to the fiscal status spinner, the document type spinner or the RFC checkbox run
 * refreshView, which narrows the document type options, shows or hides rows, adds or removes views
 * from validation, and clears the document fields. getValidableObject then builds an
 * InvoiceDefinition from the same status, document type and checkbox state, so only fields that
 * apply to the current choice are filled. fillData restores a saved definition; its field lookups
 * and isPersonSelected need buildView and init to have run first.
 */
package com.ixnerex.checkout.v1.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ixnerex.checkout.R;
import com.ixnerex.checkout.domain.places.Country;
import com.ixnerex.checkout.v1.domain.IDiscreteFieldMetadata;
import com.ixnerex.checkout.v1.domain.InvoiceDefinition;
import com.ixnerex.checkout.v1.domain.places.State;
import com.ixnerex.checkout.v1.ui.validatable.StringBySpinnerValueCrossValidator;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.collections.Predicate;
import com.ixnerex.commons.utils.Sanitizer;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.commons.CityMapi;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.ui.validatable.AbstractOption;
import com.ixnerex.core.ui.validatable.ValidatableEditText;
import com.ixnerex.core.ui.validatable.ValidatableSpinner;
import com.ixnerex.core.ui.validatable.ValidatableView;

import java.util.List;

/**
 * Every widget field stays null when its metadata entry is absent, so each helper checks for null
 * before using one.
 */
public class BookingInvoiceMexicoView extends AbstractBookingInvoiceView {

	private static final String RFC_DOCUMENT_TYPE = "RFC";
	private static final String PASSPORT_DOCUMENT_TYPE_EN = "PASSPORT";
	/**
	 * Fiscal status keys are compared case-sensitively with equals; four different keys count as a
	 * juridical person.
	 */
	private static final String MORAL_PERSON_MX = "PERSONAS_MORALES";
	private static final String JURIDIC_PERSON_MX = "JURIDIC_PERSON";
	private static final String FOREIGN_PERSON = "FOREIGN_PERSON";
	private static final String PERSON = "PERSON";

	/**
	 * When this is null, isPerson, isJuridicalPersonSelected, isFisicalPersonSelected and
	 * shouldDisplayCountries all return false.
	 */
	private ValidatableSpinner<AbstractOption> fiscalStatus;
	private ValidatableEditText cardHolderName;
	private ValidatableSpinner<AbstractOption> fiscalDocType;
	private ValidatableEditText fiscalId;
	private ValidatableEditText identification;
	private ValidatableEditText townRegistration;
	private ValidatableSpinner<AbstractOption> countriesSelection;
	private BookingAddressView address;
	/**
	 * The identification branch and the fiscal id branch both bind this to the same noRfcCheckbox
	 * view. When a physical person is selected, checked shows the fiscal id and identification and
	 * unchecked hides them.
	 */
	private CheckBox hasRfcCheckbox;

	private static final int MIN_DOC_SIZE = 1;

	/**
	 * The label's text follows the description of the selected document type.
	 */
	private TextView fiscalIdLabel;

	@Override
	public InvoiceDefinition getValidableObject() {
		InvoiceDefinition result = new InvoiceDefinition();
		if (fiscalStatus != null) {
			result.setFiscalStatus(this.fiscalStatus.getValidableObject().getKey());
		}
		if (cardHolderName != null && isJuridicalPersonSelected()) {
			result.setCardHolderName(Sanitizer.plainStringWithoutExtraSpaces(this.cardHolderName.getValidableObject()));
		}
		if (fiscalDocType != null) {
			// A physical person without an RFC sends no document type. A non-person status such as
			// FOREIGN_PERSON leaves it unset.
			if (isFisicalPersonSelected() && !hasRfcCheckbox.isChecked()) {
				result.setFiscalDocumentType(null);
			} else if (isPerson()) {
				result.setFiscalDocumentType(this.fiscalDocType.getValidableObject().getKey());
			}
		}
		if (fiscalId != null) {
			result.setHasRfc(hasRfcCheckbox.isChecked());
			if (isFisicalPersonSelected() && !hasRfcCheckbox.isChecked()) {
				result.setFiscalId(null);
			} else {
				result.setFiscalId(this.fiscalId.getValidableObject());
			}
		}
		// hasRfc is written again here with the same checkbox value as above.
		if (identification != null && isPerson()) {
			result.setHasRfc(hasRfcCheckbox.isChecked());
			if (isFisicalPersonSelected() && !hasRfcCheckbox.isChecked()) {
				result.setIdentification(null);
			} else {
				result.setIdentification(this.identification.getValidableObject());
				// The identification document type is the key of the first option in the
				// metadata's type list, so that list needs at least one option.
				if (getInvoiceDefinitionMetadata().getIdentificationDefinition().getType() != null) {
					result.setIdentificationDocType(getInvoiceDefinitionMetadata()
							.getIdentificationDefinition().getType().getOptions().get(0).getKey());
				}
			}
		}
		if (townRegistration != null) {
			result.setTownRegistration(Sanitizer.plainStringWithoutExtraSpaces(this.townRegistration
					.getValidableObject()));
		}
		if (address != null) {
			result.setAddressDefinition(this.address.getValidableObject());
		}
		// The country is sent only for non-person statuses or when a passport document is chosen,
		// the same cases in which shouldDisplayCountries shows the spinner.
		if (countriesSelection != null && (!isPerson() || isPassportSelected())) {
			result.setCountry(this.countriesSelection.getValidableObject().getKey());
		}
		return result;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.chk_booking_invoice_mexico_view;
	}

	public BookingInvoiceMexicoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BookingInvoiceMexicoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BookingInvoiceMexicoView(Context context) {
		super(context);
	}

	@Override
	public void fillData(InvoiceDefinition data) {
		fillOptionSpinner(this.fiscalStatus, data.getFiscalStatus());
		fillOptionSpinner(this.countriesSelection, data.getCountry());
		fillView(this.cardHolderName, data.getCardHolderName());
		fillOptionSpinner(this.fiscalDocType, data.getFiscalDocumentType());
		if (hasRfcCheckbox != null) {
			hasRfcCheckbox.setChecked(data.isHasRfc());
		}
		fillView(this.fiscalId, data.getFiscalId());
		fillView(this.identification, data.getIdentification());
		fillView(this.townRegistration, data.getTownRegistration());
		fillView(this.address, data.getAddressDefinition());

		// Updates the label to match the restored document type.
		isPersonSelected();
	}

	/**
	 * Returns nothing despite its name. It only sets the fiscal id label from the selected
	 * document type, and only for person statuses.
	 */
	private void isPersonSelected() {

		if (this.fiscalDocType != null && isPerson()) {
			fiscalIdLabel.setText(fiscalDocType.getSelectedItem().getDescription());
		}
	}

	@Override
	protected void init() {
		// The label has to be found here because isPersonSelected and both refresh methods write
		// to it.
		fiscalIdLabel = (TextView) findView(R.id.fiscalIdLabel);
	}

	@Override
	protected void buildView(final List<Country> countries, CurrentConfiguration configuration,
			List<State> brazilStates, Integer paymentPlaceID, CityMapi currentCity,
			final BookingAddressView.OnAddressCountryChangedListener onAddressCountryChangedListener) {

		if (getInvoiceDefinitionMetadata().hasFiscalStatus()) {
			this.fiscalStatus = (ValidatableSpinner<AbstractOption>) findView(R.id.fiscalStatusSpinner);
			initSpinnerWithMetadata(this.fiscalStatus, getInvoiceDefinitionMetadata().getFiscalStatus());
			this.fiscalStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
					// Every status change recomputes the options, visibility and required fields,
					// and clears the document fields.
					refreshView(isPerson());
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});
		} else {
			setViewVisibility(R.id.fiscalStatusRow, false);
		}
		if (getInvoiceDefinitionMetadata().hasCardHolderName()) {
			this.cardHolderName = (ValidatableEditText) findView(R.id.cardHolderName);
			initEditText(this.cardHolderName, getInvoiceDefinitionMetadata().getCardHolderName());
		} else {
			setViewVisibility(R.id.cardHolderNameRow, false);
		}
		if (getInvoiceDefinitionMetadata().hasFiscalDocumentType()) {
			this.fiscalDocType = (ValidatableSpinner<AbstractOption>) findView(R.id.fiscalDocTypeSpinner);
			initSpinnerWithMetadata(this.fiscalDocType, getInvoiceDefinitionMetadata().getFiscalDocumentType());
			this.fiscalDocType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
					refreshView(isPerson());
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});
		} else {
			setViewVisibility(R.id.fiscalDocTypeRow, false);
		}
		if (getInvoiceDefinitionMetadata().hasIdentification()) {
			this.identification = (ValidatableEditText) findView(R.id.identification);
			this.hasRfcCheckbox = (CheckBox) findView(R.id.noRfcCheckbox);
			initEditText(this.identification, getInvoiceDefinitionMetadata().getIdentificationDefinition()
					.getNumber());
			// The cross-validator takes the metadata rule and the fiscal status spinner. That
			// spinner is null here if the metadata has no fiscal status.
			this.identification.addValidator(new StringBySpinnerValueCrossValidator(getInvoiceDefinitionMetadata()
					.getFiscalIdByFiscalDocumentTypeCrossValidation(), this.fiscalStatus));
			this.identification.setRequired(true);

			// If the fiscal id branch runs too, its listener replaces this one. Both call the same
			// refresh, so only one refresh happens per change.
			this.hasRfcCheckbox
					.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
							refreshView(isPerson());
						}
					});
		} else {
			setViewVisibility(R.id.identificationRow, false);
		}
		if (getInvoiceDefinitionMetadata().hasFiscalId()) {
			this.fiscalId = (ValidatableEditText) findView(R.id.fiscalId);
			this.hasRfcCheckbox = (CheckBox) findView(R.id.noRfcCheckbox);
			initEditText(this.fiscalId, getInvoiceDefinitionMetadata().getFiscalId(), "fiscalId");
			this.fiscalId.addValidator(new StringBySpinnerValueCrossValidator(getInvoiceDefinitionMetadata()
					.getFiscalIdByFiscalDocumentTypeCrossValidation(), this.fiscalStatus));
			// Passes fiscalDocType, which is null when the metadata has no document type.
			addRejectedFiscalIdValidator(fiscalDocType, this.fiscalId);
			this.hasRfcCheckbox
					.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
							refreshView(isPerson());
						}
					});
		} else {
			setViewVisibility(R.id.fiscalIdRow, false);
		}
		if (getInvoiceDefinitionMetadata().hasTownRegistration()) {
			this.townRegistration = (ValidatableEditText) findView(R.id.townRegistration);
			initEditText(this.townRegistration, getInvoiceDefinitionMetadata().getTownRegistration());
			this.townRegistration.setRequired(true);
		} else {
			setViewVisibility(R.id.townRegistrationRow, false);
		}
		if (getInvoiceDefinitionMetadata().hasAddressDefinition()) {
			this.address = (BookingAddressView) findView(R.id.billingAddress);
			// The address starts out required. refreshAddress later relaxes this when a passport
			// is chosen.
			this.address.setRequired(true);
			this.address.setShouldHideTitle(true);
			this.address.setShouldOnlyDisplayCurrentCountry(true);
			this.address
					.setAddressDefinitionMetadata(getInvoiceDefinitionMetadata().getAddressDefinition(), countries,
							configuration, brazilStates, getConfiguration());
			addValidateView(this.address);
		} else {
			setViewVisibility(R.id.billingAddress, false);
		}
		if (getInvoiceDefinitionMetadata().hasCountrySelection()) {
			// The countries spinner is bound only here. Without this metadata entry,
			// countriesSelection stays null and refreshVisibility is called with a null view.
			setCountriesSpinner(getInvoiceDefinitionMetadata().getCountriesSelection());
		}
		isPersonSelected();
	}

	private void setCountriesSpinner(IDiscreteFieldMetadata countriesList) {
		this.countriesSelection = (ValidatableSpinner<AbstractOption>) findView(R.id.fiscalCountrySelectionSpinner);
		initSpinnerWithMetadata(this.countriesSelection, countriesList);
	}

	/**
	 * refreshDocumentTypes runs first so that the passport checks and the label text below read
	 * the document type spinner after its options have been narrowed.
	 */
	private void refreshView(boolean isPerson) {
		refreshDocumentTypes();
		refreshFiscalId(isPerson);
		refreshIdentification(isPerson);
		refreshAddress();
		refreshVisibility(R.id.cardHolderNameRow, cardHolderName, isJuridicalPersonSelected());
		// The town registration is cleared on every refresh and shown only for non-person
		// statuses.
		refreshVisibilityEditText(R.id.townRegistrationRow, townRegistration, !isPerson);
		refreshVisibility(R.id.fiscalStatusRow, this.fiscalStatus, shouldDisplayFiscalStatus());
		refreshVisibility(R.id.fiscalDocTypeRow, this.fiscalDocType, shouldDisplayFiscalDocType());
		refreshVisibility(R.id.fiscalCountrySelectionRow, this.countriesSelection, shouldDisplayCountries());
	}

	/**
	 * Clears the text before toggling the row, so a hidden field keeps no stale value.
	 */
	private void refreshVisibilityEditText(final int row, final ValidatableEditText object, boolean visible) {
		if (object != null) {
			object.setText(null);
			refreshVisibility(row, object, visible);
		}
	}

	/**
	 * Shows or hides the row and, in the same step, adds the view to or removes it from the
	 * validated views.
	 */
	private void refreshVisibility(final int row, final ValidatableView object, boolean visible) {
		setViewVisibility(row, visible);
		if (visible) {
			addValidateView(object);
		} else {
			removeValidateView(object);
		}
	}

	/**
	 * A passport document makes every address part optional. Any other document type makes them
	 * all required.
	 */
	private void refreshAddress() {

		setAddressRequired(!isPassportSelected());

	}

	private void setAddressRequired(boolean value) {
		if (address != null) {
			this.address.setRequired(value);
			this.address.setCityOidRequired(value);
			this.address.setPostalCodeRequired(value);
			this.address.setStreetRequired(value);
			this.address.setAddressNumberRequired(value);
		}

	}

	/**
	 * First shows the field for persons with a non-passport document. For a physical person, the
	 * checkbox state then decides. For example, NATURAL_PERSON with the box checked shows the
	 * field even when a passport is selected. The field is then emptied on every refresh.
	 */
	private void refreshFiscalId(boolean isPerson) {
		if (fiscalId != null) {
			if (isPassportSelected()) {
				refreshVisibility(R.id.fiscalIdRow, fiscalId, false);
			} else {
				refreshVisibility(R.id.fiscalIdRow, fiscalId, isPerson);
			}
			if (isFisicalPersonSelected()) {
				this.hasRfcCheckbox.setVisibility(View.VISIBLE);
				refreshVisibility(R.id.fiscalIdRow, fiscalId, hasRfcCheckbox.isChecked());
			} else {
				hasRfcCheckbox.setVisibility(View.GONE);
			}
			if (fiscalDocType != null) {
				fiscalIdLabel.setText(fiscalDocType.getSelectedItem().getDescription());
			}

			if (fiscalId != null) {
				setFiscalId("");
			}
		}

	}

	/**
	 * Works like refreshFiscalId but with no passport check: it shows the field for persons, lets
	 * the checkbox decide for physical persons, and then empties it.
	 */
	private void refreshIdentification(boolean isPerson) {
		if (identification != null) {
			refreshVisibility(R.id.identificationRow, identification, isPerson);
			if (isFisicalPersonSelected()) {
				this.hasRfcCheckbox.setVisibility(View.VISIBLE);
				refreshVisibility(R.id.identificationRow, identification, hasRfcCheckbox.isChecked());
			} else {
				hasRfcCheckbox.setVisibility(View.GONE);
			}
			if (fiscalDocType != null) {
				fiscalIdLabel.setText(fiscalDocType.getSelectedItem().getDescription());
			}

			if (identification != null) {
				identification.setText("");
			}
		}

	}

	private void refreshIdentification() {
		if (identification != null) {
			setFiscalId("");
		}
	}

	/**
	 * Always filters from the full metadata list, not from the spinner's current items, so
	 * switching status back brings the removed options back. It does nothing when there is only
	 * one option.
	 */
	private void refreshDocumentTypes() {
		if (fiscalStatus != null && fiscalDocType != null) {
			List<AbstractOption> options = getInvoiceDefinitionMetadata().getFiscalDocumentType().getOptions();
			if (options.size() > 1) {
				options = filterDocumentTypesByFiscalStatusMexico(options, fiscalStatus.getSelectedItem().getKey());
				updateSpinner(this.fiscalDocType, options);
			}
		}
	}

	/**
	 * A single-option spinner stays hidden, because its only value is sent anyway.
	 */
	private boolean shouldDisplayFiscalStatus() {
		return this.fiscalStatus != null && this.fiscalStatus.getAdapter().getCount() > 1;
	}

	private boolean shouldDisplayFiscalDocType() {
		return this.fiscalDocType != null && this.fiscalDocType.getAdapter().getCount() > 1;
	}

	/**
	 * Returns false when there is no document type spinner.
	 */
	private boolean isPassportSelected() {
		return fiscalDocType != null && isPassportDocumentTypeMexico(this.fiscalDocType.getSelectedItem().getKey());
	}

	/**
	 * For example, with RFC and a passport option: a juridical status keeps only RFC, a physical
	 * status keeps both, and FOREIGN_PERSON or any other non-person status keeps only the passport
	 * option.
	 */
	private List<AbstractOption> filterDocumentTypesByFiscalStatusMexico(List<AbstractOption> options,
			String fiscalStatus) {
		if (isPersonMexico(fiscalStatus)) {
			if (isJuridicalPersonMexicoSelected(fiscalStatus)) {
				options = Lists.filter(options, new Predicate<AbstractOption>() {

					@Override
					public Boolean apply(AbstractOption item) {
						return !isPassportDocumentTypeMexico(item.getKey());
					}
				});
			}
		} else {
			options = Lists.filter(options, new Predicate<AbstractOption>() {

				@Override
				public Boolean apply(AbstractOption item) {
					return !isRFCDocumentTypeMexico(item.getKey());
				}
			});
		}
		return options;
	}

	@Override
	public void cleanDocument() {
		if (fiscalId != null) {
			setFiscalId("");
		}
		if (identification != null) {
			identification.setText("");
		}
	}

	@Override
	public void setStatesForCountry(List<State> states, String countryId) {
		// NOTHING TO DO
	}

	/**
	 * Returns true only for juridical or physical status keys. It returns false when there is no
	 * status spinner or when the status is, for example, FOREIGN_PERSON.
	 */
	private boolean isPerson() {
		boolean isPerson = false;
		if (fiscalStatus != null) {
			AbstractOption selectedFiscalStatus = fiscalStatus.getSelectedItem();
			isPerson = isPersonMexico(selectedFiscalStatus.getKey());
		}
		return isPerson;
	}

	private void setFiscalId(String value) {
		if (fiscalId != null) {
			fiscalId.setText(value);
		}
	}

	/**
	 * Fills in a generated value only for persons and only while the field is blank, so it never
	 * overwrites a value the user typed.
	 */
	@Override
	public void onGenerateFiscalId(String value) {
		if (fiscalId != null && isPerson() && StringUtils.isBlank(fiscalId.getValidableObject())) {
			setFiscalId(value);
		}
	}

	private boolean isJuridicalPersonSelected() {
		boolean juridicalPersonMexicoSelected = false;
		if (fiscalStatus != null) {
			AbstractOption selectedFiscalStatus = fiscalStatus.getSelectedItem();
			juridicalPersonMexicoSelected = isJuridicalPersonMexicoSelected(selectedFiscalStatus.getKey());
		}
		return juridicalPersonMexicoSelected;
	}

	private boolean isFisicalPersonSelected() {
		boolean isFisicalPersonMexico = false;
		if (fiscalStatus != null) {
			AbstractOption selectedFiscalStatus = fiscalStatus.getSelectedItem();
			isFisicalPersonMexico = isFisicalPersonMexico(selectedFiscalStatus.getKey());
		}
		return isFisicalPersonMexico;
	}

	/**
	 * Shows the countries spinner for FOREIGN_PERSON or a passport document. Without a status
	 * spinner it returns false even when a passport is selected.
	 */
	private boolean shouldDisplayCountries() {
		boolean isCountrySelectionNeeded = false;
		if (fiscalStatus != null) {
			AbstractOption selectedFiscalStatus = fiscalStatus.getSelectedItem();
			boolean isForeign = isForeignPersonMexicoSelected(selectedFiscalStatus.getKey());
			if (isForeign || isPassportSelected()) {
				isCountrySelectionNeeded = true;
			}
		}
		return isCountrySelectionNeeded;
	}

	private boolean isPersonMexico(String fiscalStatusSelected) {

		return isJuridicalPersonMexicoSelected(fiscalStatusSelected) || isFisicalPersonMexico(fiscalStatusSelected);
	}

	/**
	 * Three keys count as a physical person, compared case-sensitively.
	 */
	private boolean isFisicalPersonMexico(String fiscalStatusSelected) {

		return ("NATURAL_PERSON".equals(fiscalStatusSelected) || "PERSONA_FISICA".equals(fiscalStatusSelected) || PERSON
				.equals(fiscalStatusSelected));

	}

	/**
	 * Unlike the status checks, the RFC check ignores case, so "rfc" also matches.
	 */
	private boolean isRFCDocumentTypeMexico(String documentTypeSelected) {
		return StringUtils.equalsIgnoreCase(RFC_DOCUMENT_TYPE, documentTypeSelected);
	}

	private boolean isForeignPersonMexicoSelected(String fiscalStatusSelected) {
		return FOREIGN_PERSON.equals(fiscalStatusSelected);
	}

	/**
	 * Static, so it can be called without an instance. It matches exactly the four juridical keys.
	 */
	public static boolean isJuridicalPersonMexicoSelected(String fiscalStatusSelected) {
		return JURIDIC_PERSON_MX.equals(fiscalStatusSelected) || MORAL_PERSON_MX.equals(fiscalStatusSelected)
				|| "MORAL_PERSON".equals(fiscalStatusSelected) || "JURIDICAL_PERSON".equals(fiscalStatusSelected);
	}

	/**
	 * Passport detection relies entirely on the inherited isPassportDocumentType check.
	 */
	private boolean isPassportDocumentTypeMexico(String documentTypeSelected) {
		return isPassportDocumentType(documentTypeSelected);
	}

}
