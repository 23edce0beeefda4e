/*
 * Validatable city search field whose suggestions come from a CitiesAutoCompleteUseCase narrowed
 * by country code and state id, showing each city by its full name.
 */
package com.ixnerex.commons.ui.validatable;

import android.content.Context;
import android.util.AttributeSet;

import com.ixnerex.core.domain.commons.CityMapi;
import com.ixnerex.checkout.v1.usecase.CitiesAutoCompleteUseCase;

public class ValidatableCitiesSearchAutoComplete extends AbstractValidatableSearchAutoComplete<CityMapi> {

	private String countryCode;
	private String stateId;

	public ValidatableCitiesSearchAutoComplete(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	public ValidatableCitiesSearchAutoComplete(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public ValidatableCitiesSearchAutoComplete(final Context context) {
		super(context);
	}

	@Override
	protected String getTextFromItem(final CityMapi item) {
		// A null item gives null text instead of throwing.
		return item == null ? null : item.getFullName();
	}

	public void setExtraFilters(final String countryCode, final String stateId) {
		// && binds tighter than ||, so each filter is checked on its own. clear() runs only when a
		// filter that was already set now changes, for example country "AR" then "BR". The first
		// call, with both fields still null, never clears.
		if (this.countryCode != null && !this.countryCode.equals(countryCode) || this.stateId != null && !this.stateId.equals(stateId)) {
			clear();
		}
		this.countryCode = countryCode;
		this.stateId = stateId;

		// A new use case is built and installed on every call, even when the filters are
		// unchanged.
		CitiesAutoCompleteUseCase autoCompleteUseCase = new CitiesAutoCompleteUseCase();
		autoCompleteUseCase.setCountryCode(countryCode);
		autoCompleteUseCase.setStateId(stateId);
		setAutocompleteUseCase(autoCompleteUseCase);
	}
}
