/*
 * Hosts BookingAddTravellerFragment in a container activity and offers a static entry point that
 * packs the traveller form's inputs into an intent and starts it for a result. The fragment reads
 * these extras back by the same keys and finishes this activity with RESULT_OK and the saved
 * traveller. On large landscape tablets the window is sized to a fixed dialog width.
 */
package com.ixnerex.ui.booking;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.ixnerex.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.core.domain.places.Country;
import com.ixnerex.domain.booking.AbstractPassengerDefinitionMetadata;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.account.domain.user.DocumentType;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.mydespegar.user.Traveller;
import com.gm.despegar.R;

import java.io.Serializable;
import java.util.List;

public class BookingAddTravellerActivity extends DespegarFragmentContainerActivity {

    /**
     * Public entry point that fixes the request code to ADD_TRAVELLER_REQUEST_CODE (13), so the
     * target fragment's onActivityResult receives the result under that code.
     */
    public static void startAddTravellerForResult(Fragment targetFragment, AbstractPassengerDefinitionMetadata metadata,
                    int maxFullNameLenght, int travellerIndex, Traveller selectedTraveller, boolean isInternationalFlight,
                    List<Country> countries, List<DocumentType> documentsTypes, String title, ProductType productType, CurrentConfiguration currentConfiguration) {
        startForResult(targetFragment, metadata, maxFullNameLenght,
                        travellerIndex, selectedTraveller, isInternationalFlight,
                        countries, documentsTypes, title, productType, currentConfiguration,
                        BookingAddTravellerFragment.ADD_TRAVELLER_REQUEST_CODE);
    }

    private static void startForResult(Fragment targetFragment, AbstractPassengerDefinitionMetadata metadata,
                    int maxFullNameLenght, int travellerIndex, Traveller selectedTraveller, boolean isInternationalFlight,
                    List<Country> countries, List<DocumentType> documentsTypes, String title, ProductType productType, CurrentConfiguration currentConfiguration, int requestCode) {
        // Literal keys such as metadataExtra, selectedTraveller, travellerIndexExtra and
        // currentConfiguration are also read as literals in the fragment, so any change must be
        // made on both sides.
        Intent intent = new Intent(targetFragment.getActivity(), BookingAddTravellerActivity.class);
        intent.putExtra("metadataExtra", metadata);
        intent.putExtra(BookingAddTravellerFragment.MAX_FULL_NAME_LENGHT_EXTRA, maxFullNameLenght);
        intent.putExtra("selectedTraveller", selectedTraveller);
        intent.putExtra(BookingAddTravellerFragment.IS_INTERNATIONAL_EXTRA, isInternationalFlight);
        // The casts select the Serializable putExtra overload; the lists passed in must actually
        // be serializable, or the cast fails at runtime.
        intent.putExtra(BookingAddTravellerFragment.COUNTRIES_EXTRA, (Serializable) countries);
        intent.putExtra(BookingAddTravellerFragment.DOCUMENT_TYPES_EXTRA, (Serializable) documentsTypes);
        intent.putExtra("travellerIndexExtra", travellerIndex);
        intent.putExtra(BookingAddTravellerFragment.TITLE_EXTRA, title);
        intent.putExtra(BookingAddTravellerFragment.PRODUCT_TYPE_EXTRA, productType);
        intent.putExtra("currentConfiguration", currentConfiguration);
        // Started from the fragment rather than its activity, so the result is delivered to that
        // fragment's onActivityResult.
        targetFragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On large landscape tablets the width comes from a dimension resource and the height
        // wraps the content.
        if (ScreenUtils.is10InchesLand()) {
            getWindow().setLayout(this.getResources().getDimensionPixelSize(R.dimen.bigDialogWidth),
                            ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // The title comes from the caller's title extra.
        setTitle(getIntent().getStringExtra(BookingAddTravellerFragment.TITLE_EXTRA));
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return BookingAddTravellerFragment.class;
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        // Returns null, declaring no related product types.
        return null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        // The up arrow finishes without setting a result; every other item goes to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

}
