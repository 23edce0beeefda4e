/*
 * Shows the passenger form of a booking and turns it back into a Traveller. A caller sets the
 * international-flight flag first, then passes the passenger definition to
 * setPassengerDefinitionMetadatas, which stores the definition and traveller id and runs
 * updateView. updateView sets up only the fields the definition asks for and hides the other rows,
 * so the view fields for hidden rows stay null. fillData and getValidableObject skip those null
 * fields, so the Traveller read back carries only the fields that are shown.
 */
package com.ixnerex.ui.booking;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;

import com.ixnerex.commons.ui.validatable.FullNameEditTextPassengerValidator;
import com.ixnerex.commons.ui.validatable.InternationalFlightsNationalityCountryValidator;
import com.ixnerex.commons.ui.validatable.ValidatableDateView;
import com.ixnerex.commons.ui.validatable.ValidatableEditText;
import com.ixnerex.commons.ui.validatable.ValidatableSpinner;
import com.ixnerex.commons.utils.Sanitizer;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.places.Country;
import com.ixnerex.domain.booking.AbstractOption;
import com.ixnerex.domain.booking.AbstractPassengerDefinitionMetadata;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.account.domain.user.DocumentType;
import com.ixnerex.account.domain.user.Gender;
import com.ixnerex.domain.mydespegar.user.Traveller;
import com.gm.despegar.R;

import java.util.List;

public class BookingPassengerView extends BaseBookingView<Traveller>{
	
	private ValidatableEditText firstNameEditText;
	private ValidatableEditText lastNameEditText;
	private ValidatableDateView validatableBirthday;
	private ValidatableSpinner<Country> nationalitySpinner;
	private BookingDocumentView documentView;
	private ValidatableSpinner<AbstractOption> genderSpinner;
	/**
	 * Set by setPassengerDefinitionMetadatas before updateView reads it; each has-check on it
	 * decides whether a field is set up or its row is hidden.
	 */
	private AbstractPassengerDefinitionMetadata passengerDefinitionMetadatas;
	/**
	 * Kept apart from the form so getValidableObject can give the rebuilt Traveller the id of the
	 * traveller that was prefilled.
	 */
	private String travellerId;
	/**
	 * Read only inside updateView, so setIsInternationalFlight must be called before
	 * setPassengerDefinitionMetadatas to have any effect.
	 */
	private boolean isInternationalFlight = false;

	public BookingPassengerView(Context context) {
		super(context);
	}

	public BookingPassengerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BookingPassengerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Each field is either found and initialised from its definition or has its row hidden. First
	 * name comes before last name because the last-name validator and the dependency use the
	 * first-name field set just above.
	 */
	private void updateView(FragmentActivity fragmentActivity, Traveller selectedTraveller, List<Country> countries, List<DocumentType> documentsTypes, 
			CurrentConfiguration currentConfiguration, int maxFullNameLenght){
		if(passengerDefinitionMetadatas.hasFirstName()){
			this.firstNameEditText = (ValidatableEditText) findView(R.id.firstname);
			initEditText(this.firstNameEditText, passengerDefinitionMetadatas.getFirstName());
		}else{
			setViewVisibility(R.id.firstname_row, false);
		}
		
		if(passengerDefinitionMetadatas.hasLastName()){
			this.lastNameEditText = (ValidatableEditText) findView(R.id.lastname);
			initEditText(this.lastNameEditText, passengerDefinitionMetadatas.getLastName(), "lastName");
			// A limit of zero or less adds no full-name length check. The validator also receives
			// the first-name field, which is null when the definition has no first name.
			if(maxFullNameLenght > 0){
				this.lastNameEditText.addValidator(new FullNameEditTextPassengerValidator(maxFullNameLenght, this.firstNameEditText));
			}
			// Registers last name as a validation dependent of first name; the null check covers a
			// definition that has a last name but no first name.
			if (this.firstNameEditText != null) {
				this.firstNameEditText.addValidationDependent(this.lastNameEditText);
			}
		}else{
			setViewVisibility(R.id.lastname_row, false);
		}
		
		if(passengerDefinitionMetadatas.hasBirthday()){
			this.validatableBirthday = (ValidatableDateView) findView(R.id.birthday);
			initValidatableDateView(this.validatableBirthday, passengerDefinitionMetadatas.getBirthday());
		}else{
			setViewVisibility(R.id.birthday_row, false);
		}
		
		if(passengerDefinitionMetadatas.hasNationality()){
			this.nationalitySpinner = (ValidatableSpinner) findView(R.id.nationality);
			initSpinnerWIthFilterCountriesWithFirstOption(this.nationalitySpinner, passengerDefinitionMetadatas.getNationality(), countries, currentConfiguration);
			// Only international flights get the nationality validator, a field name and
			// registration through addValidateView; otherwise the spinner is only initialised.
			if(this.isInternationalFlight){
				this.nationalitySpinner.addValidator(new InternationalFlightsNationalityCountryValidator(currentConfiguration));
				this.nationalitySpinner.setFieldName("nationality");
				addValidateView(this.nationalitySpinner);
			}
		}else{
			setViewVisibility(R.id.nationality_row, false);
		}
		
		if(passengerDefinitionMetadatas.hasDocumentDefinition()){
			this.documentView = (BookingDocumentView) findView(R.id.documentView);
			this.documentView.setFieldName("documentDefinition");
			// The document view receives its own definition and the document types before it is
			// registered for validation.
			this.documentView.updateView(passengerDefinitionMetadatas.getDocumentDefinition(), documentsTypes, currentConfiguration);
			addValidateView(this.documentView);
		}else{
			setViewVisibility(R.id.documentView, false);
		}
		
		if(passengerDefinitionMetadatas.hasGender()){
			this.genderSpinner = (ValidatableSpinner) findView(R.id.gender);
			initSpinnerWithFirstOption(this.genderSpinner, passengerDefinitionMetadatas.getGender());
		}else{
			setViewVisibility(R.id.gender_row, false);
		}
		// Runs last, once every shown field has been found, so the prefill can reach all of them;
		// a null traveller leaves the form untouched.
		fillData(selectedTraveller);
		
	}

	public void setPassengerDefinitionMetadatas(FragmentActivity fragmentActivity, AbstractPassengerDefinitionMetadata passengerDefinitionMetadatas, Traveller selectedTraveller, List<Country> countries, List<DocumentType> documentsTypes, 
			CurrentConfiguration currentConfiguration, int maxFullNameLenght) {
		this.passengerDefinitionMetadatas = passengerDefinitionMetadatas;
		// With no selected traveller, the id from any earlier call is kept.
		if (selectedTraveller != null) {
			this.travellerId = selectedTraveller.getId();
		}
		updateView(fragmentActivity, selectedTraveller, countries, documentsTypes, currentConfiguration, maxFullNameLenght);
	}


	@Override
	protected int getLayoutResId() {
		return R.layout.booking_passenger_definitions_fields;
	}
	
	@Override
	public Traveller getValidableObject() {
		// Builds a new Traveller on every call. The id is set only when it is not blank, and names
		// pass through Sanitizer.plainStringWithoutNumbers before they are stored.
		Traveller traveler = new Traveller();
		if (StringUtils.isNotBlank(this.travellerId)) {
			traveler.setId(this.travellerId);
		}
		if(this.firstNameEditText != null){
			traveler.setFirstName(Sanitizer.plainStringWithoutNumbers(this.firstNameEditText.getValidableObject()));
		}
		if(this.lastNameEditText != null){
			traveler.setLastName(Sanitizer.plainStringWithoutNumbers(this.lastNameEditText.getValidableObject()));
		}
		if(this.validatableBirthday != null){
			traveler.setBirthDate(this.validatableBirthday.getDate());
		}
		// Nationality stores the selected country's id. Gender stores the Gender found by the
		// initial held in the selected option's key.
		if(this.nationalitySpinner != null){
			traveler.setNationality(this.nationalitySpinner.getSelectedItem().getId());
		}
		if(this.genderSpinner != null){
			traveler.setGender(Gender.findByInitial(this.genderSpinner.getSelectedItem().getKey()));
		}
		if(this.documentView != null){
			traveler.setDocument(this.documentView.getValidableObject());
		}
		return traveler;
	}
	
	public BookingDocumentView getDocumentView(){
		return this.documentView;
	}

	@Override
	public void fillData(Traveller traveler) {
		// A null traveller changes nothing and also skips validation. Otherwise each shown field
		// is filled; birthday is filled only when the traveller has one, and gender only when it
		// is set.
		if(traveler != null){
			fillView(this.firstNameEditText, traveler.getFirstName());
			fillView(this.lastNameEditText, traveler.getLastName());
			if (this.validatableBirthday != null && traveler.getBirth() != null) {
				this.validatableBirthday.setDate(traveler.getBirthDate());
			}
			fillCountrySpinner(this.nationalitySpinner, traveler.getNationality());
			if(traveler.getGender() != null){
				fillOptionSpinner(this.genderSpinner, traveler.getGender().getValue());
			}
			if(this.documentView != null){
				this.documentView.fillData(traveler.getDocument());
			}
			// Validating after the prefill checks the saved traveller data as soon as it is
			// loaded.
			validate();
		}
	}

	public void setIsInternationalFlight(boolean interationalFlight) {
		this.isInternationalFlight = interationalFlight;
		
	}
}
