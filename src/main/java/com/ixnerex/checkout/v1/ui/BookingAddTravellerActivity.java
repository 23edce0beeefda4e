/*
 * Launches the add-traveller screen for a result. It passes passenger metadata, the traveller
 * being edited, its index, countries, document types, a title and the module name as Intent
 * extras, and sets the screen title from the title extra. BookingAddTravellerFragment reads those
 * extras and sends back the saved traveller with the same index.
 */
package com.ixnerex.checkout.v1.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.ixnerex.account.api.domain.user.IDocumentType;
import com.ixnerex.account.api.domain.user.ITraveller;
import com.ixnerex.checkout.domain.places.Country;
import com.ixnerex.checkout.v1.domain.AbstractPassengerDefinitionMetadata;
import com.ixnerex.commons.application.AppModule;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.ui.activity.DespegarFragmentContainerActivity;

import java.io.Serializable;
import java.util.List;

public class BookingAddTravellerActivity extends DespegarFragmentContainerActivity {
    /**
     * Request code that the public entry point always uses, so the caller matches 13 in
     * onActivityResult.
     */
    public static final int ADD_TRAVELLER_REQUEST_CODE = 13;

    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return BookingAddTravellerFragment.class;
    }

    /**
     * Public entry point. It forwards every argument and fixes the request code to
     * ADD_TRAVELLER_REQUEST_CODE. appModule must be non-null because its name is read.
     */
    public static void startAddTravellerForResult(Fragment targetFragment, AbstractPassengerDefinitionMetadata metadata,
                                                  int maxFullNameLenght, int travellerIndex, ITraveller selectedTraveller,
                                                  boolean isInternationalFlight, List<Country> countries,
                                                  List<? extends IDocumentType> documentsTypes,
                                                  String title, @NonNull AppModule appModule) {

        startForResult(targetFragment, metadata, maxFullNameLenght, travellerIndex, selectedTraveller, isInternationalFlight, countries,
                documentsTypes, title,appModule, ADD_TRAVELLER_REQUEST_CODE);

    }

    private static void startForResult(Fragment fragment, AbstractPassengerDefinitionMetadata metadata,
                                       int maxFullNameLenght, int travellerIndex, ITraveller selectedTraveller,
                                       boolean isInternationalFlight, List<Country> countries, List<? extends IDocumentType> documentsTypes,
                                       String title,@NonNull AppModule appModule, int activityId) {

        Intent intent = new Intent(fragment.getActivity(), BookingAddTravellerActivity.class);
        // "metadataExtra", "selectedTraveller" and "travellerIndexExtra" are literal keys. The
        // fragment reads them with the same literals, so a rename must change both sides.
        intent.putExtra("metadataExtra", metadata);
        intent.putExtra(BookingAddTravellerFragment.MAX_FULL_NAME_LENGHT_EXTRA, maxFullNameLenght);
        intent.putExtra("selectedTraveller", selectedTraveller);
        intent.putExtra(BookingAddTravellerFragment.IS_INTERNATIONAL_EXTRA, isInternationalFlight);
        // Both lists are cast to Serializable to choose that putExtra overload. A list
        // implementation that is not Serializable fails here with a ClassCastException.
        intent.putExtra(BookingAddTravellerFragment.COUNTRIES_EXTRA, (Serializable) countries);
        intent.putExtra(BookingAddTravellerFragment.DOCUMENT_TYPES_EXTRA, (Serializable) documentsTypes);
        // The index is sent out so that the fragment can echo it back beside the saved traveller.
        intent.putExtra("travellerIndexExtra", travellerIndex);
        intent.putExtra(BookingAddTravellerFragment.TITLE_EXTRA, title);
        intent.putExtra(BookingAddTravellerFragment.APP_MODULE_NAME_EXTRA, appModule.getName());

        fragment.startActivityForResult(intent, activityId);
    }

    @Override
    public void innerOnCreate(final Bundle savedInstanceState) {
        super.innerOnCreate(savedInstanceState);
        // Sets the title from the same extra startForResult wrote. A missing extra gives a null
        // title.
        setTitle(getIntent().getStringExtra(BookingAddTravellerFragment.TITLE_EXTRA));
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        return null;
    }


    // No base class in this tree declares isDialogTheme(); kept as a plain method.
    public Boolean isDialogTheme() {
        return false;
    }
}
