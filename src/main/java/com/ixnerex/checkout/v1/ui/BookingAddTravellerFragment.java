/*
 * Edits one traveller in a BookingPassengerView, validates it on confirm, and saves it through
 * SaveTravellerUseCase. The saved traveller and the index it was launched with are returned as the
 * activity result. The instance is retained across recreation. The traveller being edited comes
 * from the arguments the first time and from saved state afterwards, and onSaveInstanceState
 * snapshots the view's current traveller. The use case is registered only between onResume and
 * onPause.
 */
package com.ixnerex.checkout.v1.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.ixnerex.account.api.domain.user.IDocumentType;
import com.ixnerex.account.api.domain.user.ITraveller;
import com.ixnerex.android.usecases.UseCaseHelper;
import com.ixnerex.checkout.R;
import com.ixnerex.checkout.domain.places.Country;
import com.ixnerex.checkout.v1.domain.AbstractPassengerDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.validation.ValidationErrorCode;
import com.ixnerex.checkout.v1.ui.validatable.BookingMessageValidatorResolver;
import com.ixnerex.checkout.v1.usecase.SaveTravellerUseCase;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.fragment.AlertDialogFragment;
import com.ixnerex.commons.utils.AppUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.configuration.CountryType;
import com.ixnerex.core.ui.validatable.IValidationErrorCode;
import com.ixnerex.core.ui.validatable.MapMessageValidationResolver;

import java.util.List;
import java.util.Set;

public class BookingAddTravellerFragment extends AbstractFragment {

    public static final String MAX_FULL_NAME_LENGHT_EXTRA = "maxFullNameLenghtExtra";
    public static final String APP_MODULE_NAME_EXTRA = "appModuleNameExtra";
    public static final String IS_INTERNATIONAL_EXTRA = "isInternationalExtra";
    public static final String COUNTRIES_EXTRA = "countriesExtra";
    public static final String DOCUMENT_TYPES_EXTRA = "documentsTypesExtra";
    public static final String TITLE_EXTRA = "titleExtra";

    /**
     * Bundle key for the traveller snapshot written in onSaveInstanceState.
     */
    private static final String TRAVELLER_SAVED = "traverllerSaved";

    private ITraveller selectedTraveller;
    private BookingPassengerView passengerView;
    private SaveTravellerUseCase saveTravellerUseCase;
    private AbstractPassengerDefinitionMetadata metadata;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps its fields, including the use case and metadata, across
        // configuration changes, and onCreate is not called again for it.
        setRetainInstance(true);

        this.metadata = getArgument("metadataExtra");

        // The first creation edits the caller's traveller. Later creations start from the user's
        // saved edits.
        if (savedInstanceState == null) {
            this.selectedTraveller = getArgument("selectedTraveller");
        } else {
            this.selectedTraveller = (ITraveller) savedInstanceState.getSerializable(TRAVELLER_SAVED);
        }

        this.saveTravellerUseCase = new SaveTravellerUseCase();
        setHasOptionsMenu(true);
    }

    @Override
    public Integer getContentFragmentLayout() {
        return R.layout.chk_booking_edit_traveller_fragment;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Defaults to 0 when the extra is absent, and that value goes both into the length message
        // and to the view.
        final int maxFullNameLenght = getArguments().getInt(MAX_FULL_NAME_LENGHT_EXTRA, 0);
        final boolean isInternationalFlight = getArguments().getBoolean(IS_INTERNATIONAL_EXTRA);
        MapMessageValidationResolver messageValidatorResolver = new MapMessageValidationResolver(getActivity(),
                BookingMessageValidatorResolver.getInstance(CoreAndroidApplication.get().getApplicationContext()));
        // Ties the full-name length error to the "lastName" field, with the maximum as the message
        // parameter.
        messageValidatorResolver.addMessage(ValidationErrorCode.INVALID_FULL_NAME_LENGHT, "lastName", R.string.chkInvalidMaxLenghtWithParameter, maxFullNameLenght);

        // The site code is compared without regard to case. The nationality disclaimer is added
        // only for international flights on that site.
        if (isInternationalFlight && CountryType.VENEZUELA.getCountryCode().equalsIgnoreCase(CoreAndroidApplication.get().getSite())) {
            messageValidatorResolver.addMessage(ValidationErrorCode.INVALID_FIELD, "nationality", R.string.chkInternationalFlightsVenezuelaDisclaimer);
        }

        this.passengerView = (BookingPassengerView) findView(R.id.bookingPassengerView);
        this.passengerView.setMessageValidatorResolver(messageValidatorResolver);
        List<Country> countries = getArgument(COUNTRIES_EXTRA);
        List<IDocumentType> documentsType = getArgument(DOCUMENT_TYPES_EXTRA);
        // A retained instance skips onCreate on recreation, so the user's edits are restored here.
        if (savedInstanceState != null) {
            this.selectedTraveller = (ITraveller) savedInstanceState.getSerializable(TRAVELLER_SAVED);
        }
        passengerView.setIsInternationalFlight(isInternationalFlight);
        passengerView.setPassengerDefinitionMetadatas(getActivity(), this.metadata, this.selectedTraveller,
                countries, documentsType, CoreAndroidApplication.get().getSite(), maxFullNameLenght);

    }


    @Override
    public void onPause() {
        super.onPause();
        UseCaseHelper.unregisterUseCase(this.saveTravellerUseCase, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        UseCaseHelper.registerUseCase(this.saveTravellerUseCase, this);
    }

    @Override
    public Integer getMenuResourceId() {
        return R.menu.chk_confirm_menu;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result;

        // The confirm item always returns true, whether validation passes or fails.
        if (item.getItemId() == R.id.confirm) {

            AppUtils.hideSoftInput(getView());
            result = true;
            // Uses the same message choice as the card screen: if isRequiredEmpty reports true,
            // the empty-sections text is shown, otherwise the invalid-sections text.
            Set<IValidationErrorCode> errors = this.passengerView.validate();
            if (errors.isEmpty()) {
                ITraveller traveller = this.passengerView.getValidableObject();
                this.saveTravellerUseCase.setTraveller(traveller);
                // On completion, onFinishUseCase sends the result and closes the screen.
                UseCaseHelper.executeUseCase(this.saveTravellerUseCase);

            } else {
                String errorMessage = null;

                if (ValidationErrorCode.isRequiredEmpty(errors)) {
                    errorMessage = getString(R.string.chkEmptySections);
                } else {
                    errorMessage = getString(R.string.chkInvalidSections);
                }
                if (errorMessage != null) {
                    AlertDialogFragment.show(this, null, errorMessage, getString(R.string.accept), null, true, true);
                }
            }

        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    public void onFinishUseCase() {

        // The index is read back from the launch arguments, so the caller gets the index it sent,
        // under the same key.
        final int travellerIndex = getArguments().getInt("travellerIndexExtra");
        Intent intent = new Intent();
        // Returns the traveller held by the use case, under the same "selectedTraveller" key the
        // caller used for its input.
        intent.putExtra("selectedTraveller", saveTravellerUseCase.getTraveller());
        intent.putExtra("travellerIndexExtra", travellerIndex);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the view's current traveller so that onCreate and onViewCreated can restore the
        // user's edits.
        outState.putSerializable(TRAVELLER_SAVED, this.passengerView.getValidableObject());

    }

}
