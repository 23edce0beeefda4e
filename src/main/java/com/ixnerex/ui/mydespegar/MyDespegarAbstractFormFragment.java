/*
 * Base for form fragments that fill ValidatableSpinner widgets with AbstractOption lists for
 * document type, gender, nationality and phone type. onCreate reads currentConfiguration from the
 * arguments, so subclasses must call super.onCreate before using initNationalitySpinner or a
 * document-type overload that passes a traveller document type, since both read it. Entries are
 * selected by key through a case-insensitive scan of the spinner's adapter.
 */
package com.ixnerex.ui.mydespegar;

import android.os.Bundle;
import android.view.View;

import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.fragment.AlertDialogFragment;
import com.ixnerex.commons.ui.validatable.ValidatableSpinner;
import com.ixnerex.core.domain.places.Country;
import com.ixnerex.domain.booking.AbstractOption;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.account.domain.user.DocumentType;
import com.ixnerex.account.domain.user.Gender;
import com.ixnerex.domain.mydespegar.user.PhoneType;
import com.ixnerex.core.ui.SimpleSpinnerAdapter;
import com.gm.despegar.R;

import java.util.ArrayList;
import java.util.List;

public abstract class MyDespegarAbstractFormFragment extends AbstractFragment {

	protected CurrentConfiguration currentConfiguration;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentConfiguration = (CurrentConfiguration) getArgument("currentConfiguration");
	}

	protected void initDocumentTypeSpinner(final ValidatableSpinner<AbstractOption> documentTypeSpinner, List<DocumentType> documentTypes,
	        boolean isInternational) {
		// Includes local types, since the overload it calls passes includeLocal as true, and adds
		// no traveller document type.
		initDocumentTypeSpinner(documentTypeSpinner, documentTypes, isInternational, null);
	}

	protected void initDocumentTypeSpinner(final ValidatableSpinner<AbstractOption> documentTypeSpinner, List<DocumentType> documentTypes,
	        boolean isInternational, boolean includeLocal) {
		// Same filtering, with no traveller document type appended.
		initDocumentTypeSpinner(documentTypeSpinner, documentTypes, isInternational, includeLocal, null);
	}

	protected void initDocumentTypeSpinner(final ValidatableSpinner<AbstractOption> documentTypeSpinner, List<DocumentType> documentTypes,
	        boolean isInternational, DocumentType travellerDocumentType) {
		initDocumentTypeSpinner(documentTypeSpinner, documentTypes, isInternational, true, travellerDocumentType);
	}

	protected void initDocumentTypeSpinner(final ValidatableSpinner<AbstractOption> documentTypeSpinner, List<DocumentType> documentTypes,
	        boolean isInternational, boolean includeLocal, DocumentType travellerDocumentType) {
		// Keeps non-PAS codes when includeLocal and PAS codes when isInternational, in list order;
		// selection ends at the index of the last kept non-PAS option, else 0. Example: DNI, PAS,
		// CI with both flags true gives options DNI, PAS, CI, and selection 2 (CI).
		List<AbstractOption> options = new ArrayList<AbstractOption>();
		int selection = 0;
		if (documentTypes != null && !documentTypes.isEmpty()) {
			int i = 0;
			for (DocumentType documentType : documentTypes) {
				if ((includeLocal && !"PAS".equals(documentType.getCode()))
				        || (isInternational && "PAS".equals(documentType.getCode()))) {
					options.add(AbstractOption.createOption(documentType.getCode(), documentType.getDescription()));
					if (!"PAS".equals(documentType.getCode())) {
						selection = i;
					}
					i++;
				}
			}
		}

		// Appends a traveller document type only when its country code differs from the configured
		// one; it goes last and is never the default selection.
		if (travellerDocumentType != null
		        && !currentConfiguration.getCountryCode().equals(travellerDocumentType.getCountryCode())) {
			options.add(AbstractOption.createOption(travellerDocumentType.getCode(), travellerDocumentType.getDescription()));
		}

		// With no options the document_type_row view is hidden; the spinner still gets an empty
		// adapter and no selection.
		if (options.isEmpty()) {
			findView(R.id.document_type_row).setVisibility(View.GONE);
		}

		documentTypeSpinner.setAdapter(new SimpleSpinnerAdapter<AbstractOption>(getActivity(), options));
		if (!options.isEmpty()) {
			documentTypeSpinner.setSelection(selection);
		}
	}

	/**
	 * The no-selection entry goes first and is registered with setNoSelectionItem; male and female
	 * keys are the Gender constants' toString values.
	 */
	protected void initGenderSpinner(ValidatableSpinner<AbstractOption> genderSpinner) {
		List<AbstractOption> genderOptions = new ArrayList<AbstractOption>();
		AbstractOption noGenderSelected = AbstractOption.createNoSelectionOption(getActivity());
		genderOptions.add(noGenderSelected);
		genderOptions.add(AbstractOption.createOption(Gender.MALE.toString(),
		        getActivity().getString(R.string.gender_option_male)));
		genderOptions.add(AbstractOption.createOption(Gender.FEMALE.toString(),
		        getActivity().getString(R.string.gender_option_female)));
		genderSpinner.setAdapter(new SimpleSpinnerAdapter<AbstractOption>(getActivity(), genderOptions));
		genderSpinner.setNoSelectionItem(noGenderSelected);
	}

	/**
	 * The spinner must already have a SimpleSpinnerAdapter; it is cleared and refilled, and stays
	 * empty when countries is null.
	 */
	protected void initNationalitySpinner(ValidatableSpinner<AbstractOption> nationalitySpinner, List<Country> countries) {
		SimpleSpinnerAdapter<AbstractOption> adapter = (SimpleSpinnerAdapter<AbstractOption>) nationalitySpinner.getAdapter();
		adapter.clear();
		if (countries != null) {
			for (Country country : countries) {
				adapter.add(AbstractOption.createOption(country.getId(), country.getName()));
			}
		}
		// After refilling, selects the country whose id matches the configured country type's
		// code, ignoring case; without a match the selection is left as is.
		String countryTypeCode = currentConfiguration.getCountryConfiguration().getCountryType().getCountryCode();
		selectNationality(nationalitySpinner, countryTypeCode);
	}

	/**
	 * One option per PhoneType constant in declaration order, labelled with its localized
	 * description.
	 */
	protected void initPhoneSpinner(ValidatableSpinner<AbstractOption> phoneSpinner) {
		List<AbstractOption> options = new ArrayList<AbstractOption>();
		for (PhoneType phoneType : PhoneType.values()) {
			options.add(AbstractOption.createOption(phoneType.getKey(), getActivity().getString(phoneType.getDescription())));
		}
		phoneSpinner.setAdapter(new SimpleSpinnerAdapter<AbstractOption>(getActivity(), options));
	}

	protected void selectNationality(ValidatableSpinner<AbstractOption> nationalitySpinner, String countryId) {
		selectValueOnSpinner(nationalitySpinner, countryId);
	}

	/**
	 * gender must be non-null, since toString is called on it.
	 */
	protected void selectGender(ValidatableSpinner<AbstractOption> genderSpinner, Gender gender) {
		selectValueOnSpinner(genderSpinner, gender.toString());
	}

	protected void selectDocumentType(ValidatableSpinner<AbstractOption> documentTypeSpinner, String documentType) {
		selectValueOnSpinner(documentTypeSpinner, documentType);
	}

	/**
	 * Selects the first item whose key equals key ignoring case and stops; with no match the
	 * selection is unchanged. key must be non-null, and every adapter item must be an
	 * AbstractOption or the cast throws ClassCastException.
	 */
	private void selectValueOnSpinner(ValidatableSpinner<?> spinner, String key) {
		for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
			AbstractOption item = (AbstractOption) spinner.getAdapter().getItem(i);
			if (key.equalsIgnoreCase(item.getKey())) {
				spinner.setSelection(i);
				break;
			}
		}
	}

	/**
	 * Shows the invalidSections alert with an accept button, the same message
	 * ContactPhoneAlertDialogFragment shows on invalid input.
	 */
	protected void showValidationMessage() {
		AlertDialogFragment.show(this, null, getString(R.string.invalidSections), getString(R.string.accept), null,
		        true, true);
	}

}
