package com.ixnerex.ui.booking;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.ixnerex.commons.collections.Lists;
import com.ixnerex.commons.ui.validatable.AbstractValidatableEditText;
import com.ixnerex.commons.ui.validatable.AbstractValidatableGroupView;
import com.ixnerex.commons.ui.validatable.AbstractValidatableView;
import com.ixnerex.commons.ui.validatable.DateFromToValidator;
import com.ixnerex.commons.ui.validatable.RegexStringValidator;
import com.ixnerex.commons.ui.validatable.ValidatableCitiesSearchAutoComplete;
import com.ixnerex.commons.ui.validatable.ValidatableDateView;
import com.ixnerex.commons.ui.validatable.ValidatableSpinner;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.places.Country;
import com.ixnerex.core.ui.SimpleSpinnerAdapter;
import com.ixnerex.domain.booking.AbstractOption;
import com.ixnerex.domain.booking.AbstractValidation;
import com.ixnerex.domain.booking.IDateFieldMetadata;
import com.ixnerex.domain.booking.IDiscreteFieldMetadata;
import com.ixnerex.domain.booking.ITextFieldMetadata;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.account.domain.user.DocumentType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Base for booking form sections. Each init method registers its field with addValidateView so the
 * group validates it, and subclasses map domain data onto their fields through fillData.
 */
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

	// Add to a child of type ValidatableEditText, a RegexStringValidation.
	public void addChildValidators(AbstractValidatableView<String> validatable, ITextFieldMetadata metadata) {
		// With no regex list in the metadata, no validator is added and the field is checked only
		// for being required.
		if (metadata.getRegexValidations() != null) {
			validatable.addValidator(new RegexStringValidator(metadata.getRegexValidations()));
		}
	}

	// Initialize an AbstractValidatableEditText configured in order to validate with the data given by ITextFieldMetadata. 
	public void initEditText(AbstractValidatableEditText<String> validatable, ITextFieldMetadata metadata, String fieldName) {
		validatable.setFieldName(fieldName);
		initEditText(validatable, metadata);
	}

	// Initialize an AbstractValidatableEditText configured in order to validate with the data given by ITextFieldMetadata. 
	public void initEditText(AbstractValidatableEditText<String> validatable, ITextFieldMetadata metadata) {
		validatable.setRequired(metadata.isRequired());
		addChildValidators(validatable, metadata);
		//Fill the value of the edit text if it is specified
		if(metadata.hasValue()){
			validatable.setText(metadata.getValue());
		}
		addValidateView(validatable);
	}

	public void initSpinner(ValidatableSpinner<AbstractOption> spinner, IDiscreteFieldMetadata metadata) {
		spinner.setAdapter(new SimpleSpinnerAdapter<AbstractOption>(getContext(), metadata.getOptions()));
	}

	// Initialize a ValidatableSpinner<Country> with the given countries, selecting the country of the current configuration.
	public void initSpinner(ValidatableSpinner<Country> spinner, List<Country> nationality, CurrentConfiguration configuration) {

		// The adapter is built from an array taken from the list, so later changes to nationality
		// do not reach the spinner.
		ArrayAdapter<Object> citiesAdapter = new ArrayAdapter<Object>(getContext(), android.R.layout.simple_spinner_item, nationality.toArray());		
		citiesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);		
		spinner.setAdapter(citiesAdapter);		

		// The first country whose id equals this code, ignoring case, is selected. Null ids are
		// skipped, and with no match the spinner keeps its default position.
		String countryCode = configuration.getCountryConfiguration().getCountryType().getCountryCode();
		for (int i = 0; i < nationality.size(); i++) {
			if (nationality.get(i).getId() != null && nationality.get(i).getId().equalsIgnoreCase(countryCode)){
				spinner.setSelection(i);
				break;
			}
		}		
	}
	
	public void initDocumentTypeSpinnerWithFirstOption(ValidatableSpinner<DocumentType> spinner, List<DocumentType> documentType, IDiscreteFieldMetadata metadata) {
		DocumentType noSelectionOption = DocumentType.createNoSelectionOption(getContext()); //opcion invalida agregada primero
		documentType.add(0, DocumentType.createNoSelectionOption(getContext()));
		spinner.setNoSelectionItem(noSelectionOption);

		ArrayAdapter<Object> documentTypeAdapter = new ArrayAdapter<Object>(getContext(), android.R.layout.simple_spinner_item, documentType.toArray());		
		documentTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);		
		spinner.setRequired(metadata.isRequired());
		spinner.setAdapter(documentTypeAdapter);
		addValidateView(spinner);		
	}

	protected void initSpinnerWIthFilterCountriesWithFirstOption(ValidatableSpinner<Country> spinner,
			ITextFieldMetadata metadata, List<Country> countries, CurrentConfiguration currentConfiguration) {
		Country noSelectionOption = Country.createNoSelectionOption(getContext()); //opcion invalida agregada primero
		// The placeholder goes into the caller's list at index 0, so that list grows by one on
		// every call. fillCountrySpinner resets to index 0 expecting this placeholder there.
		countries.add(0, noSelectionOption);
		spinner.setNoSelectionItem(noSelectionOption);
		spinner.setRequired(metadata.isRequired());
		this.initSpinnerWIthFilterCountries(spinner, metadata, countries, currentConfiguration);
	}

	// los countries no deben estar mutados, NO repetir esta llamada con la misma lista..
	protected void initSpinnerWIthFilterCountries(ValidatableSpinner<Country> spinner,
			ITextFieldMetadata metadata, List<Country> countries, CurrentConfiguration currentConfiguration) {
		List<AbstractValidation> validations = metadata.getRegexValidations();
		List<Country> filterCountries = Lists.newArrayList();
		// A country is kept only if its id fully matches every regex. For example, with the single
		// regex "A." the id "AR" is kept and "BR" dropped. The "-1" placeholder skips the check
		// and is always kept.
		if(validations != null && !validations.isEmpty()){
			for (Country country :countries) {
				boolean isOK = true;
				if(!country.getId().equals("-1")){ //la opcion invalida ( "Seleccionar pais" ) no se debe validar
					for (AbstractValidation regex : validations) {
						if(!country.getId().matches(regex.getRegex())){
							isOK = false;
						}
					}
				}
				if(isOK){
					filterCountries.add(country);
				}
			}
		}
		// Without validations the whole list is shown. With a placeholder and validations, the
		// placeholder always survives, so if no real country matches, the spinner shows only the
		// placeholder.
		if(filterCountries.isEmpty()){
			filterCountries = countries;
		}
		addValidateView(spinner);
		this.initSpinner(spinner, filterCountries, currentConfiguration);
	}

	// Agrega el hint antes del resto de las opciones, admite meter una opcion vacia artificial (esto para reusar el adapter)
	public void initSpinnerWithFirstOption(ValidatableSpinner<AbstractOption> spinner, IDiscreteFieldMetadata metadata) {
		AbstractOption noSelectionOption = AbstractOption.createNoSelectionOption(getContext()); //opcion invalida agregada primero
		// Options are copied into a new list, so metadata.getOptions() itself is left unchanged.
		List<AbstractOption> itemsSpinner = new ArrayList<AbstractOption>();
		itemsSpinner.add(noSelectionOption);
		itemsSpinner.addAll(metadata.getOptions());

		spinner.setAdapter(new SimpleSpinnerAdapter<AbstractOption>(getContext(), itemsSpinner));
		spinner.setNoSelectionItem(noSelectionOption);
		spinner.setRequired(metadata.isRequired());
		addValidateView(spinner);		
	}

	//Carga el campo con autocompletar para los campos alfanumericos
	protected void initValidatableAutocomplete(ValidatableCitiesSearchAutoComplete auto, ITextFieldMetadata metadata) {
		auto.setRequired(metadata.isRequired());
		addValidateView(auto);
	}

	//Carga el campo con la fecha picker con los valores del campo IDateFieldMetadata metadata
	public void initValidatableDateView(ValidatableDateView validatableDateView, IDateFieldMetadata metadata) {
		Date dateFrom = metadata.getDateFrom();
		Date dateTo = metadata.getDateTo();
		validatableDateView.setRequired(metadata.isRequired());
		// The range validator is added only when both bounds exist, while min and max are each
		// passed on even when null.
		if(dateFrom != null && dateTo != null){
			validatableDateView.addValidator(new DateFromToValidator(dateFrom, dateTo));
		}		
		validatableDateView.setMinDate(dateFrom);
		validatableDateView.setMaxDate(dateTo);
		addValidateView(validatableDateView);
	}	

	//Llena la vista pasada por parametro con los datos dados
	public <U> void fillView(BaseBookingView<U> view , U data){
		// Nothing happens when either argument is null, so fillData is never called with null data
		// here.
		if(view != null && data != null){
			view.fillData(data);
		}		
	}


	//Setea el valor de la cadena pasado por parametro, sobre el edittext de la vista
	public void fillView(AbstractValidatableEditText<String> validatable, String data) {
		// Blank data leaves the current text in place rather than clearing it.
		if (validatable != null && StringUtils.isNotBlank(data)) {
			validatable.setText(data);
		}
	}	

	//Setea el valor de la nacionalidad pasado por parametro, sobre el spinner de paises
	// NO pueden ser dos spinners de paises, porque este metodo accede directo al adapter con un cast
	public void fillCountrySpinner(ValidatableSpinner<Country> spinner, String data) {
		if (spinner != null) {
			boolean fillOK = false;
			if (StringUtils.isNotBlank(data)) {
				// Every adapter item is cast to Country, and ids are compared ignoring case. The
				// first match wins.
				for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
					Country item = (Country) spinner.getAdapter().getItem(i); //esto solo esta bien para countries, no para spinners genericos
					if (item.getId() != null && item.getId().equalsIgnoreCase(data)) {
						spinner.setSelection(i);
						fillOK = true;
						break;
					}
				}
			}
			// A blank or unmatched value falls back to position 0, but only when a no-selection
			// item was set.
			if(!fillOK && spinner.getNoSelectionItem() != null){
				spinner.setSelection(0);
			}

		}
	}


	//Setea el tipo de documento pasado por parametro, sobre el spinner de tipos de documento
	public void fillDocumentTypeSpinner(ValidatableSpinner<DocumentType> spinner, DocumentType data) {
		if (spinner != null && data != null && data != null) {
			for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
				DocumentType item = (DocumentType) spinner.getAdapter().getItem(i);
				// Items with a blank id are never selected, even if they equal data.
				if (StringUtils.isNotBlank(item.getId()) && item.equals(data)) {
					spinner.setSelection(i);
					break;
				}
			}
		}
	}	


	//Selecciona la opcion cuya key coincide con el valor pasado, sobre el spinner pasado
	public void fillOptionSpinner(ValidatableSpinner<AbstractOption> spinner, String type) {
		if (spinner != null && StringUtils.isNotBlank(type)) {
			for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
				AbstractOption item = (AbstractOption) spinner.getAdapter().getItem(i);
				if (item.getKey() != null && item.getKey().equalsIgnoreCase(type)) {
					spinner.setSelection(i);
					break;
				}
			}
		}
	}	

	//Selecciona la opcion cuya key coincide con el valor numerico pasado, sobre el spinner pasado
	public void fillOptionSpinner(ValidatableSpinner<AbstractOption> spinner, int type) {
		// The number is matched as its decimal string, so 3 matches key "3" but not "03".
		fillOptionSpinner(spinner, String.valueOf(type));
	}

	//Setea el valor de la cadena pasado por parametro, sobre un spinner de cadenas
	public void fillSpinner(Spinner spinner, String type) {
		if (spinner != null && StringUtils.isNotBlank(type)) {
			for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
				// Every adapter item must be a String, and comparison ignores case.
				String item = (String) spinner.getAdapter().getItem(i);
				if (item.equalsIgnoreCase(type)) {
					spinner.setSelection(i);
					break;
				}
			}
		}
	}	
	
	/**
	 * Obtiene el texto resumido que se mostrara en el summary. Puede ser <code>null</code> si no se quiere agregar nada.
	 * Por defecto retorna null.
	 * @return el texto resumido.
	 */
	protected String getFieldSummary() {
		return null;
	}
	
	/**
	 * fillView calls this only with a non-null view and data.
	 */
	public abstract void fillData(T data);
}
