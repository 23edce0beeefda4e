/*
 * Builds a passenger data-entry form from a passenger definition metadata object. Each field the
 * metadata declares (first name, last name, birthday, nationality, document, gender) is looked up
 * in the inflated layout and initialised, and each field it lacks has its row hidden. The
 * international-flight flag is read only while the form is built, so setIsInternationalFlight must
 * be called before setPassengerDefinitionMetadatas. After building, the form is filled from the
 * selected traveller. getValidableObject then reads the fields that exist back into a new
 * traveller through the account API's user manager, and fields that were not created become null.
 */
package com.ixnerex.checkout.v1.ui;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.account.api.domain.user.IDocument;
import com.ixnerex.account.api.domain.user.IDocumentType;
import com.ixnerex.account.api.domain.user.IGender;
import com.ixnerex.account.api.domain.user.ITraveller;
import com.ixnerex.checkout.R;
import com.ixnerex.checkout.domain.places.Country;
import com.ixnerex.checkout.v1.domain.AbstractPassengerDefinitionMetadata;
import com.ixnerex.checkout.v1.ui.validatable.FullNameEditTextPassengerValidator;
import com.ixnerex.checkout.v1.ui.validatable.InternationalFlightsNationalityCountryValidator;
import com.ixnerex.commons.utils.Sanitizer;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.ui.validatable.AbstractOption;
import com.ixnerex.core.ui.validatable.ValidatableDateView;
import com.ixnerex.core.ui.validatable.ValidatableEditText;
import com.ixnerex.core.ui.validatable.ValidatableSpinner;

import java.util.Date;
import java.util.List;

/**
 * Muestra las definiciones de los pasajeros cargados.
 *
 */
public class BookingPassengerView extends BaseBookingView<ITraveller> {

    /**
     * Set by setPassengerDefinitionMetadatas and used to decide which fields exist; a view field
     * below stays null when the metadata has no definition for it.
     */
    private AbstractPassengerDefinitionMetadata passengerDefinitionMetadatas;

    private ValidatableEditText firstNameEditText;
    private ValidatableEditText lastNameEditText;
    private ValidatableDateView validatableBirthday;
    private ValidatableSpinner<Country> nationalitySpinner;
    private BookingDocumentView documentView;
    private ValidatableSpinner<AbstractOption> genderSpinner;
    /**
     * Kept from the selected traveller so the traveller built by getValidableObject carries the
     * same id; it is left unchanged when no traveller is passed.
     */
    private String travellerId;
    /**
     * Read only in addInternationalFlightValidator, which runs while the form is being built.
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
     * Sets up the fields in a fixed order and fills them only at the end, because fillData writes
     * into the views created here.
     */
    private void updateView(FragmentActivity fragmentActivity, ITraveller selectedTraveller, List<Country> countries, List<IDocumentType> documentsTypes, String selectedCountryId,
            int maxFullNameLength) {

        if (passengerDefinitionMetadatas.hasFirstName()) {
            firstNameEditText = (ValidatableEditText) findView(R.id.firstname);
            initEditText(firstNameEditText, passengerDefinitionMetadatas.getFirstName());
        } else {
            setViewVisibility(R.id.firstname_row, false);
        }

        // First name is set up before last name so the full-name validator below can be given the
        // first-name field, which is still null when the metadata has no first name.
        if (passengerDefinitionMetadatas.hasLastName()) {
            lastNameEditText = (ValidatableEditText) findView(R.id.lastname);
            initEditText(lastNameEditText, passengerDefinitionMetadatas.getLastName(), "lastName");
            // A maxFullNameLength of 0 or less adds no combined-length check.
            if (maxFullNameLength > 0) {
                lastNameEditText.addValidator(new FullNameEditTextPassengerValidator(maxFullNameLength, firstNameEditText));
            }
            // Registers the last name as a dependent of the first name; the full-name check on the
            // last name is also given the first-name field.
            if (firstNameEditText != null) {
                firstNameEditText.addValidationDependent(lastNameEditText);
            }
        } else {
            setViewVisibility(R.id.lastname_row, false);
        }

        if (passengerDefinitionMetadatas.hasBirthday()) {
            validatableBirthday = (ValidatableDateView) findView(R.id.birthday);
            initValidatableDateView(validatableBirthday, passengerDefinitionMetadatas.getBirthday());
        } else {
            setViewVisibility(R.id.birthday_row, false);
        }

        // The discrete definition takes precedence: with hasNationality true and
        // hasNationalityDiscrete true, this test fails and the else-if branch uses the discrete
        // initialiser.
        if (passengerDefinitionMetadatas.hasNationality() && !passengerDefinitionMetadatas.hasNationalityDiscrete()) {
            nationalitySpinner = (ValidatableSpinner<Country>) findView(R.id.nationality);
            initSpinnerWIthFilterCountriesWithFirstOption(nationalitySpinner, passengerDefinitionMetadatas.getNationality(), countries, selectedCountryId);
            addInternationalFlightValidator(selectedCountryId);
        } else if (passengerDefinitionMetadatas.hasNationalityDiscrete()) {
            nationalitySpinner = (ValidatableSpinner<Country>) findView(R.id.nationality);
            initSpinnerWIthFilterCountriesDiscreteWithFirstOption(nationalitySpinner, passengerDefinitionMetadatas.getNationalityDiscrete(), countries, selectedCountryId);
            addInternationalFlightValidator(selectedCountryId);
        } else {
            setViewVisibility(R.id.nationality_row, false);
        }

        // The document sub-view handles its own fields. It receives the document types, the
        // selected country and whether the passenger is an adult, and is then registered for
        // validation with this form.
        if (passengerDefinitionMetadatas.hasDocumentDefinition()) {
            documentView = (BookingDocumentView) findView(R.id.documentView);
            documentView.setFieldName("documentDefinition");
            documentView.updateView(passengerDefinitionMetadatas.getDocumentDefinition(), documentsTypes, selectedCountryId, passengerDefinitionMetadatas.isAdult());
            addValidateView(documentView);
        } else {
            setViewVisibility(R.id.documentView, false);
        }

        if (passengerDefinitionMetadatas.hasGender()) {
            genderSpinner = (ValidatableSpinner<AbstractOption>) findView(R.id.gender);
            initSpinnerWithFirstOption(genderSpinner, passengerDefinitionMetadatas.getGender());
        } else {
            setViewVisibility(R.id.gender_row, false);
        }

        fillData(selectedTraveller);
    }

    /**
     * Only for international flights does the nationality spinner get the country validator, a
     * field name and a place in this form's validation; otherwise it is initialised and filled but
     * not registered here.
     */
    private void addInternationalFlightValidator(String countryCodeId) {
        if (isInternationalFlight) {
            nationalitySpinner.addValidator(new InternationalFlightsNationalityCountryValidator(countryCodeId));
            nationalitySpinner.setFieldName("nationality");
            addValidateView(nationalitySpinner);
        }
    }

    /**
     * Entry point: stores the metadata and the traveller id, then builds and fills the form, so
     * the international-flight flag must already be set.
     */
    public void setPassengerDefinitionMetadatas(FragmentActivity fragmentActivity, AbstractPassengerDefinitionMetadata pdm, ITraveller selectedTraveller, List<Country> countries, List<IDocumentType> documentsTypes, String selectedCountryId,
            int maxFullNameLength) {
        this.passengerDefinitionMetadatas = pdm;
        if (selectedTraveller != null) {
            this.travellerId = selectedTraveller.getId();
        }
        updateView(fragmentActivity, selectedTraveller, countries, documentsTypes, selectedCountryId, maxFullNameLength);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.chk_booking_passenger_definitions_fields;
    }

    @Override
    public ITraveller getValidableObject() {
        String id = null;
        String firstName = null;
        String lastName = null;
        Date birthday = null;
        String nationality = null;
        IGender gender = null;
        IDocument document = null;

        if (StringUtils.isNotBlank(travellerId)) {
            id = travellerId;
        }

        if (firstNameEditText != null) {
            firstName = Sanitizer.plainStringWithoutNumbers(firstNameEditText.getValidableObject());
        }
        if (lastNameEditText != null) {
            lastName = Sanitizer.plainStringWithoutNumbers(lastNameEditText.getValidableObject());
        }

        if (validatableBirthday != null) {
            birthday = validatableBirthday.getDate();
        }

        if (nationalitySpinner != null) {
            // Sends the selected country's id; getSelectedItem() is dereferenced without a null
            // check.
            nationality = nationalitySpinner.getSelectedItem().getId();
        }

        if (genderSpinner != null) {
            // The selected option's key is converted into the account API's gender type.
            gender = AccountApi.get().getDespegarUserManager().createTravellerGender(genderSpinner.getSelectedItem().getKey());
        }

        if (documentView != null) {
            document = documentView.getValidableObject();
        }

        return AccountApi.get().getDespegarUserManager().createTraveller(id, firstName, lastName, document, nationality, birthday, gender);
    }

    public BookingDocumentView getDocumentView() {
        return documentView;
    }

    @Override
    public void fillData(ITraveller traveller) {
        if (traveller != null) {
            fillView(firstNameEditText, traveller.getFirstName());
            fillView(lastNameEditText, traveller.getLastName());
            if ((validatableBirthday != null) && (traveller.getBirthDate() != null)) {
                validatableBirthday.setDate(traveller.getBirthDate());
            }
            fillCountrySpinner(nationalitySpinner, traveller.getNationality());
            if (traveller.getGender() != null) {
                fillOptionSpinner(genderSpinner, traveller.getGender().getValue());
            }
            if (documentView != null) {
                documentView.fillData(traveller.getDocument());
            }
            validate();
        }

    }

    /**
     * Affects validation only if called before setPassengerDefinitionMetadatas.
     */
    public void setIsInternationalFlight(boolean isInternationalFlight) {
        this.isInternationalFlight = isInternationalFlight;
    }
}
