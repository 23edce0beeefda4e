/*
 * Base group view for booking forms. It has helpers that set up validatable child widgets from
 * field metadata: the required flag, regex or date-range validators, an initial value and spinner
 * options. Most of these helpers register each widget with addValidateView, but initSpinner,
 * initSpinnerWithMetadata and initSpinnerWithCountries do not. Country spinners can first be
 * narrowed by metadata option keys or by regexes; if the filter leaves nothing, the full list is
 * used. The fill methods put saved values back into widgets that are already set up, and they skip
 * null widgets and blank values. Subclasses supply fillData for their own data type.
 */
package com.ixnerex.checkout.v1.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.ixnerex.checkout.R;
import com.ixnerex.checkout.domain.places.Country;
import com.ixnerex.checkout.v1.domain.AbstractValidation;
import com.ixnerex.checkout.v1.domain.DefaultBookingDiscreteFieldMetaData;
import com.ixnerex.checkout.v1.domain.IDateFieldMetadata;
import com.ixnerex.checkout.v1.domain.IDiscreteFieldMetadata;
import com.ixnerex.checkout.v1.domain.IFieldMetadata;
import com.ixnerex.checkout.v1.domain.ITextFieldMetadata;
import com.ixnerex.checkout.v1.ui.validatable.RegexStringValidator;
import com.ixnerex.checkout.v1.ui.validatable.ValidatableCitiesSearchAutoComplete;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.ui.SimpleSpinnerAdapter;
import com.ixnerex.core.ui.validatable.AbstractOption;
import com.ixnerex.core.ui.validatable.AbstractValidatableEditText;
import com.ixnerex.core.ui.validatable.AbstractValidatableGroupView;
import com.ixnerex.core.ui.validatable.AbstractValidatableView;
import com.ixnerex.core.ui.validatable.DateFromToValidator;
import com.ixnerex.core.ui.validatable.ValidatableDateView;
import com.ixnerex.core.ui.validatable.ValidatableSpinner;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class BaseBookingView<T> extends AbstractValidatableGroupView<T> {

	public BaseBookingView(Context context) {
		super(context);
	}

	public BaseBookingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseBookingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void addChildValidators(AbstractValidatableView<String> validatableElement, ITextFieldMetadata textField) {
		// A regex validator is added only when the metadata carries a regex list; with null, no
		// pattern check is attached.
		if (textField.getRegexValidations() != null) {
			validatableElement.addValidator(new RegexStringValidator(textField.getRegexValidations()));
		}
	}

	public void initEditText(AbstractValidatableEditText<String> validatableElement, ITextFieldMetadata textField,
			String fieldName) {
		validatableElement.setFieldName(fieldName);
		initEditText(validatableElement, textField);
	}

	public void initEditText(AbstractValidatableEditText<String> validatableElement, ITextFieldMetadata textField) {
		validatableElement.setRequired(textField.isRequired());
		addChildValidators(validatableElement, textField);
		// Prefills only when the metadata has a value, so an empty field keeps whatever text the
		// widget already shows.
		if (textField.hasValue()) {
			validatableElement.setText(textField.getValue());
		}
		this.addValidateView(validatableElement);
	}

	/**
	 * This variant takes plain IFieldMetadata, so no regex validators are attached.
	 */
	public void initEditText(AbstractValidatableEditText<String> validatableElement, IFieldMetadata field) {
		validatableElement.setRequired(field.isRequired());
		if (field.hasValue()) {
			validatableElement.setText(field.getValue());
		}

		this.addValidateView(validatableElement);
	}
	
	@Deprecated
	public void initSpinner(ValidatableSpinner<AbstractOption> spinner, IDiscreteFieldMetadata discreteFieldMetadata) {
		// Sets only the adapter: no required flag, no preselection and no registration for
		// validation.
		spinner.setAdapter(new SimpleSpinnerAdapter(getContext(), discreteFieldMetadata.getOptions()));
	}
	
	
	public void initSpinnerWithMetadata(ValidatableSpinner<AbstractOption> spinner,
			IDiscreteFieldMetadata discreteFieldMetadata) {
		// The adapter set here is the one updateSpinner later clears and refills. This method does
		// not call addValidateView.
		List<AbstractOption> updatableList = Lists.newArrayList(discreteFieldMetadata.getOptions());
		SimpleSpinnerAdapter adapter = new SimpleSpinnerAdapter(this.getContext(), updatableList);
		spinner.setAdapter(adapter);
		spinner.setRequired(discreteFieldMetadata.isRequired());	
	}
	
	public void updateSpinner(ValidatableSpinner<AbstractOption> spinner, List<AbstractOption> updatableList) {
		// Assumes the spinner's adapter is a SimpleSpinnerAdapter, as set by
		// initSpinnerWithMetadata; any other adapter throws ClassCastException.
		SimpleSpinnerAdapter adapter = (SimpleSpinnerAdapter) spinner.getAdapter();
		// Rebuilding only on change keeps the current selection when the same options arrive
		// again; after a rebuild the selection resets to position 0.
		if(changedOptions(adapter, updatableList)){
			adapter.clear();
			adapter.addAll(updatableList);
			adapter.notifyDataSetChanged();
			spinner.setSelection(0);
		}
	}

	/**
	 * A size difference means changed. With equal sizes, it is changed only if some adapter item
	 * is absent from the new list (by equals). So [A,B] against [B,A] counts as unchanged, and so
	 * does [A,A] against [A,B].
	 */
	private boolean changedOptions(SimpleSpinnerAdapter adapter, List<AbstractOption> updatableList) {
		boolean changedOptions = true;
		if(adapter.getCount() == updatableList.size()){
			changedOptions = false;
			for (int i = 0; i < adapter.getCount(); i++) {
				AbstractOption current = (AbstractOption) adapter.getItem(i);
				if(!updatableList.contains(current)){
					changedOptions = true;
					break;
				}
			}
		}
		
		return changedOptions;
	}

	/**
	 * Selects the first option whose key equals value. With no match, including a null value, the
	 * spinner keeps its default selection.
	 */
	public void initSpinner(ValidatableSpinner<AbstractOption> validatableElement,
			IDiscreteFieldMetadata discreteField, String value) {
		List<AbstractOption> options = discreteField.getOptions();
		validatableElement.setAdapter(new SimpleSpinnerAdapter(getContext(), options));

		int i = 0;
		for (AbstractOption option : options) {
			if (option.getKey().equals(value)) {
				validatableElement.setSelection(i);
				break;
			}
			i++;
		}
	}
	
	public void initSpinnerWithCountries(ValidatableSpinner<Country> validatableElement, List<Country> countries,
			String value) {
		// ArrayAdapter renders each Country through toString. Preselection matches the id
		// case-insensitively and skips countries with a null id.
		ArrayAdapter<Object> adapter = new ArrayAdapter<Object>(getContext(), android.R.layout.simple_spinner_item,
				countries.toArray());
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		validatableElement.setAdapter(adapter);
		for (int i = 0; i < countries.size(); i++) {
			if (countries.get(i).getId() != null && countries.get(i).getId().equalsIgnoreCase(value)) {
				validatableElement.setSelection(i);
				break;
			}
		}
	}

	public void initSpinnerWithCountries(ValidatableSpinner<Country> validatableElement, List<Country> countries,
			String value, IFieldMetadata metadata) {
		initSpinnerWithCountries(validatableElement, countries, value);
		validatableElement.setRequired(metadata.isRequired());
	}

	protected void initSpinnerWIthFilterCountriesWithFirstOption(ValidatableSpinner<Country> validatableElement,
			ITextFieldMetadata metadata, List<Country> countries, String value) {
		initSpinnerWIthFilterCountries(validatableElement, metadata, countries, value);
	}
	
	protected void initSpinnerWIthFilterCountriesDiscreteWithFirstOption(ValidatableSpinner<Country> validatableElement,
			IDiscreteFieldMetadata metadata, List<Country> countries, String value) {
		initSpinnerWIthFilterCountries(validatableElement, metadata, countries, value);
	}

	protected void initSpinnerWIthFilterCountries(ValidatableSpinner<Country> validatableElement,
			IDiscreteFieldMetadata metadata, List<Country> countries, String value) {
		// Keeps countries whose id equals the string form of some option key, in the order of
		// countries. For example, options {AR, BR} narrow [AR, CL, BR] to [AR, BR].
		List<Country> result = Lists.newArrayList();
		List<AbstractOption> discreteMetadata = metadata.getOptions();

		for (Country country : countries) {
			for (AbstractOption abstractOption : discreteMetadata) {
				if (country.getId().equals(abstractOption.getKey().toString())) {
					result.add(country);
					break;
				}
			}
		}

		// If no country matches any option, the whole list is shown instead of an empty spinner.
		if (result.isEmpty()) {
			result = countries;
		}

		initSpinnerWithCountries(validatableElement, result, value, metadata);

		this.addValidateView(validatableElement);

	}
	
	protected void initSpinnerWIthFilterCountries(ValidatableSpinner<Country> validatableElement,
			ITextFieldMetadata metadata, List<Country> countries, String value) {

		// Unlike the options-based variant above, this filter keeps a country only if its id fully
		// matches every regex. The id "-1" is always kept.
		List<AbstractValidation> regexValidations = metadata.getRegexValidations();

		List<Country> result = Lists.newArrayList();
		if (regexValidations != null && !regexValidations.isEmpty()) {
			for (Country country : countries) {
				boolean include = true;
				if (!country.getId().equals("-1")) {
					for (AbstractValidation abstractValidation : regexValidations) {
						// String.matches requires the whole id to match; for example, the regex
						// "AR|BR" keeps AR and BR but not ARG.
						if (!country.getId().matches(abstractValidation.getRegex())) {
							include = false;
						}
					}
				}
				if (include) {
					result.add(country);
				}
			}
		}
		// Reached both when no regexes exist and when nothing matched; either way the full country
		// list is used.
		if (result.isEmpty()) {
			result = countries;
		}
		initSpinnerWithCountries(validatableElement, result, value, metadata);

		this.addValidateView(validatableElement);

	}

	public void initSpinnerWithFirstOption(ValidatableSpinner<AbstractOption> validatableElement,
			IDiscreteFieldMetadata discreteFieldMetadata) {

		// The placeholder has a null key and the spinnerFirstValue label. It is prepended only
		// when there are two or more options, so a single option shows directly. It is still set
		// as the no-selection item even when it is not in the list.
		AbstractOption itemSeleccione = createNoSelectionOption(getContext());
		List<AbstractOption> discreteFieldMetadataList = new ArrayList<AbstractOption>();
		if (discreteFieldMetadata.getOptions().size() > 1) {
			discreteFieldMetadataList.add(itemSeleccione);
		}
		discreteFieldMetadataList.addAll(discreteFieldMetadata.getOptions());

		validatableElement.setAdapter(new SimpleSpinnerAdapter(getContext(), discreteFieldMetadataList));
		validatableElement.setNoSelectionItem(itemSeleccione);
		validatableElement.setRequired(discreteFieldMetadata.isRequired());
		this.addValidateView(validatableElement);

	}

	private AbstractOption createNoSelectionOption(Context context) {
		return new DefaultBookingDiscreteFieldMetaData.Option(null, context.getResources().getString(
				R.string.spinnerFirstValue));
	}

	protected void initValidatableAutocomplete(ValidatableCitiesSearchAutoComplete validatableElement,
			ITextFieldMetadata metadata) {
		validatableElement.setRequired(metadata.isRequired());
		this.addValidateView(validatableElement);
	}

	public void initValidatableDateView(ValidatableDateView validatableElement, IDateFieldMetadata metadata) {

		// The range validator is attached only when both dates exist, but setMinDate and
		// setMaxDate receive them even when null.
		Date calendarFrom = metadata.getDateFrom();
		Date calendarTo = metadata.getDateTo();
		validatableElement.setRequired(metadata.isRequired());

		if (calendarFrom != null && calendarTo != null) {
			DateFromToValidator dateFromToValidator = new DateFromToValidator(calendarFrom, calendarTo);
			validatableElement.addValidator(dateFromToValidator);
		}

		validatableElement.setMinDate(calendarFrom);
		validatableElement.setMaxDate(calendarTo);

		this.addValidateView(validatableElement);
	}

	/*
	 * PERSISTENCIA
	 */
	public <U> void fillView(BaseBookingView<U> validableGroupElement, U datapropertySaved) {
		// Delegates to the child group's own fillData; a null child or null saved data leaves the
		// child untouched.
		if (validableGroupElement != null && datapropertySaved != null) {
			validableGroupElement.fillData(datapropertySaved);
		}
	}

	public void fillView(AbstractValidatableEditText<String> validatableElement, String dataPropertySaved) {
		// A blank saved string does not clear text the field already holds.
		if (validatableElement != null && StringUtils.isNotBlank(dataPropertySaved)) {
			validatableElement.setText(dataPropertySaved);
		}
	}

	public void fillCountrySpinner(ValidatableSpinner<Country> validatableElement, String dataPropertySaved) {
		if (validatableElement != null) {
			boolean isSet = false;
			// Matches the saved id case-insensitively. If nothing matches and the spinner has a
			// no-selection item, position 0 is selected.
			if (StringUtils.isNotBlank(dataPropertySaved)) {
				for (int i = 0; i < validatableElement.getAdapter().getCount(); i++) {
					Country option = (Country) validatableElement.getAdapter().getItem(i);
					if (option.getId() != null && option.getId().equalsIgnoreCase(dataPropertySaved)) {
						validatableElement.setSelection(i);
						isSet = true;
						break;
					}
				}
			}
			if (!isSet && validatableElement.getNoSelectionItem() != null) {
				validatableElement.setSelection(0);
			}
		}
	}

	public void fillOptionSpinner(ValidatableSpinner<AbstractOption> validatableElement, String dataPropertySaved) {
		if (validatableElement != null && StringUtils.isNotBlank(dataPropertySaved)) {
			for (int i = 0; i < validatableElement.getAdapter().getCount(); i++) {
				AbstractOption option = (AbstractOption) validatableElement.getAdapter().getItem(i);
				// Options with a null key are skipped; the first case-insensitive key match wins.
				if (option.getKey() != null && option.getKey().equalsIgnoreCase(dataPropertySaved)) {
					validatableElement.setSelection(i);
					break;
				}
			}
		}
	}
	
	public void fillOptionSpinner(ValidatableSpinner<AbstractOption> validatableElement, int dataPropertySaved) {
		// The int is turned into its decimal text, for example 3 becomes "3", and matched like any
		// other key.
		fillOptionSpinner(validatableElement,String.valueOf( dataPropertySaved));		
	}

	public void fillSpinner(Spinner validatableElement, String dataPropertySaved) {
		if (validatableElement != null && StringUtils.isNotBlank(dataPropertySaved)) {
			for (int i = 0; i < validatableElement.getAdapter().getCount(); i++) {
				// Assumes every adapter item is a String; another item type throws
				// ClassCastException.
				String option = (String) validatableElement.getAdapter().getItem(i);
				if (option.equalsIgnoreCase(dataPropertySaved)) {
					validatableElement.setSelection(i);
					break;
				}
			}
		}
	}
	
	/**
	 * Defaults to null; subclasses may override it to give a summary of their fields.
	 */
	protected String getFieldSummary() {
		return null;
	}
	
	public abstract void fillData(T datapropertySaved);
	
	protected boolean isVisible(View view) {
		// Only VISIBLE counts; both INVISIBLE and GONE, as well as a null view, give false.
		return view != null && view.getVisibility() == View.VISIBLE;
	}


}
