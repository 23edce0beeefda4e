/*
 * Shows a passenger form for one traveller of a booking, validates it and saves it through
 * SaveTravellerUseCase, then returns the saved traveller and its index to the caller. Inputs
 * arrive as arguments set by BookingAddTravellerActivity. onViewCreated builds a message resolver
 * with extra messages for the name-length limit and, on international flights under the Venezuela
 * configuration, for nationality, and then configures BookingPassengerView. Accept validates the
 * form and starts the use case, and onFinishUseCase returns the result. The current form contents
 * are saved in the bundle and take precedence over the argument when the fragment is rebuilt.
 */
package com.ixnerex.ui.booking;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.fragment.AlertDialogFragment;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.ui.validatable.MapMessageValidationResolver;
import com.ixnerex.commons.ui.validatable.MessageValidatorResolverManager;
import com.ixnerex.core.domain.places.Country;
import com.ixnerex.domain.booking.AbstractPassengerDefinitionMetadata;
import com.ixnerex.domain.booking.ValidationErrorCode;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.account.domain.user.DocumentType;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.mydespegar.user.Traveller;
import com.ixnerex.domain.places.CountryType;
import com.ixnerex.usecase.booking.SaveTravellerUseCase;
import com.gm.despegar.R;

import java.util.List;
import java.util.Set;

public class BookingAddTravellerFragment extends AbstractFragment {

    /**
     * Bundle key for the traveller being edited, written in onSaveInstanceState and read in
     * onCreate.
     */
    private static final String TRAVELLER_SAVED = "traverllerSaved";
    public static final String MAX_FULL_NAME_LENGHT_EXTRA = "maxFullNameLenghtExtra";
    public static final String COUNTRIES_EXTRA = "countriesExtra";
    public static final String DOCUMENT_TYPES_EXTRA = "documentsTypesExtra";
    public static final String IS_INTERNATIONAL_EXTRA = "isInternationalExtra";
    public static final String TITLE_EXTRA = "titleExtra";
    public static final String PRODUCT_TYPE_EXTRA = "productTypeExtra";
    /**
     * Request code the calling fragment should match in onActivityResult.
     */
    public static final int ADD_TRAVELLER_REQUEST_CODE = 13;

    private BookingPassengerView passengerView;
    private SaveTravellerUseCase saveTravellerUseCase;
    private Traveller selectedTraveller;
    private AbstractPassengerDefinitionMetadata metadata;
    private ProductType productType;
    private CurrentConfiguration currentConfiguration;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The instance is retained across configuration changes, so its fields and use case
        // persist; onCreate runs again only when the fragment is rebuilt, which is when the saved
        // bundle is read.
        setRetainInstance(true);
        metadata = getArgument("metadataExtra");
        currentConfiguration = getArgument("currentConfiguration");
        productType = getArgument(PRODUCT_TYPE_EXTRA);
        // A fresh start uses the caller's traveller, possibly null; a rebuild uses the edits saved
        // in onSaveInstanceState.
        if (savedInstanceState == null) {
            selectedTraveller = getArgument("selectedTraveller");
        } else {
            selectedTraveller = (Traveller) savedInstanceState.getSerializable(TRAVELLER_SAVED);
        }
        saveTravellerUseCase = new SaveTravellerUseCase();
        
        if (!ScreenUtils.is10InchesLand()) {
            ((android.support.v7.app.AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.booking_edit_traveller_fragment, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Defaults to 0 if the caller omitted the limit; the same value feeds both the error
        // message parameter and the view.
        int maxFullNameLenght = getArguments().getInt(MAX_FULL_NAME_LENGHT_EXTRA, 0);
        boolean isInternationalFlight = getArguments().getBoolean(IS_INTERNATIONAL_EXTRA);

        MapMessageValidationResolver messageValidatorResolver = new MapMessageValidationResolver(getActivity(),
                        MessageValidatorResolverManager.getBookingMessageValidatorResolver(getActivity().getApplicationContext()));

        // Adds the name-length error message for the lastName field with the limit as its
        // parameter; for example, a limit of 30 fills the placeholder with 30.
        messageValidatorResolver.addMessage(ValidationErrorCode.INVALID_FULL_NAME_LENGHT, "lastName",
                        R.string.invalidMaxLenghtWithParameter, maxFullNameLenght);

        //if the flight is international and the current configuration's country is venezuela...
        if(isInternationalFlight && CountryType.VENEZUELA.getCountryCode().equalsIgnoreCase(currentConfiguration.getCountryCode())) {
            // Attaches the disclaimer text to nationality invalid-field errors; because of the &&
            // short-circuit, currentConfiguration is read only for international flights.
            messageValidatorResolver.addMessage(ValidationErrorCode.INVALID_FIELD, "nationality",
                    R.string.internationalFlightsVenezuelaDisclaimer);
        }

        passengerView = (BookingPassengerView) findView(R.id.bookingPassengerView);
        passengerView.setMessageValidatorResolver(messageValidatorResolver);
        List<Country> countries = getArgument(COUNTRIES_EXTRA);
        List<DocumentType> documentsType = getArgument(DOCUMENT_TYPES_EXTRA);
        passengerView.setIsInternationalFlight(isInternationalFlight);
        // Receives the traveller to prefill (null when there is none) and the country and document
        // lists for its choices.
        passengerView.setPassengerDefinitionMetadatas(getActivity(), metadata, selectedTraveller, countries,
                        documentsType, currentConfiguration, maxFullNameLenght);

        findView(R.id.cancelButton).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        findView(R.id.acceptButton).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Validates first; only an error-free form is read back as a Traveller and saved
                // together with the product type.
                Set<ValidationErrorCode> errors = passengerView.validate();
                if (errors.isEmpty()) {
                    Traveller traveller = passengerView.getValidableObject();
                    saveTravellerUseCase.setTraveller(traveller);
                    saveTravellerUseCase.setProductType(productType);
                    executeUseCase(saveTravellerUseCase);
                } else {
                    String errorMessage = null;
                    // Required-empty errors take priority over invalid-value errors when choosing
                    // the dialog text.
                    if (ValidationErrorCode.isRequiredEmpty(errors)) {
                        errorMessage = getString(R.string.emptySections);
                    } else {
                        errorMessage = getString(R.string.invalidSections);
                    }
                    if (errorMessage != null) {
                        AlertDialogFragment.show(BookingAddTravellerFragment.this, null, errorMessage,
                                        getString(R.string.accept), null, true, true);
                    }
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        onPauseUseCase(saveTravellerUseCase, this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Paired with onPauseUseCase above; the use case is started only by the accept button.
        onResumeUseCase(saveTravellerUseCase, this);
    }

    @Override
    public void onFinishUseCase() {
        // Echoes the caller's index so it knows which passenger slot the returned traveller
        // belongs to; defaults to 0 if the extra is absent.
        int travellerIndex = getArguments().getInt("travellerIndexExtra");
        Intent intent = new Intent();
        intent.putExtra("selectedTraveller", saveTravellerUseCase.getTraveller());
        intent.putExtra("travellerIndexExtra", travellerIndex);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }
    

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves what is in the form now, so a rebuild restores the user's edits rather than the
        // original argument.
        outState.putSerializable(TRAVELLER_SAVED, passengerView.getValidableObject());
    }
}
