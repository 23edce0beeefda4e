/*
 * Checkout risk-questions screen for car bookings. The static start packs the search, provider,
 * office, car, category group, questions, billing metadata, countries, session ticket, payment,
 * selected item and both price infos into intent extras. It then starts this activity for result
 * from the given fragment. The inherited activity hosts CarBookingRiskQuestionsFragment and
 * reports cars as its product types.
 */
package com.ixnerex.cars.ui.risk;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.cars.application.CarAppModule;
import com.ixnerex.cars.domain.CarCategoryGroup;
import com.ixnerex.cars.domain.CarOffice;
import com.ixnerex.cars.domain.CarProvider;
import com.ixnerex.cars.domain.CarRentable;
import com.ixnerex.cars.domain.CarSearch;
import com.ixnerex.cars.domain.booking.CarPriceInfo;
import com.ixnerex.cars.ui.booking.CarBookingRiskQuestionsFragment;
import com.ixnerex.checkout.domain.places.Country;
import com.ixnerex.checkout.v1.domain.AbstractBillingAddressDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.checkout.v1.domain.risk.RiskQuestion;
import com.ixnerex.checkout.v1.ui.risk.AbstractRiskQuestionsActivity;
import com.ixnerex.core.domain.ProductType;

import java.io.Serializable;
import java.util.List;

public class CarRiskQuestionsActivity extends AbstractRiskQuestionsActivity {

    public static void start(Fragment fragment, CarSearch carSearch, CarProvider carProvider, CarOffice carOffice, CarRentable rentableCar, CarCategoryGroup categoryGroup,
            List<RiskQuestion> riskQuestions, AbstractBillingAddressDefinitionMetadata billingAddressDefinitionMetadata, List<Country> countries, String sessionTicket, NormalizedPayment selectedPayment, String selectedItemId, CarPriceInfo carPrepaymentPriceInfo,
            CarPriceInfo carAtDestinationPriceInfo) {
        // The fragment must be attached, because its activity supplies the intent's context.
        Intent intent = new Intent(fragment.getActivity(), CarRiskQuestionsActivity.class);
        // Keys are literal strings, so renaming one breaks any reader that looks it up by the same
        // text.
        intent.putExtra("carSearchExtra", carSearch);
        intent.putExtra("carProvider", carProvider);
        intent.putExtra("office", carOffice);
        intent.putExtra("rentableCar", rentableCar);
        intent.putExtra("categoryGroup", categoryGroup);
        // The casts select the Serializable putExtra overload, and a list implementation that is
        // not Serializable fails here with a ClassCastException.
        intent.putExtra("riskQuestionsExtra", (Serializable) riskQuestions);
        intent.putExtra("sessionTicket", sessionTicket);
        intent.putExtra("selectedPayment", selectedPayment);
        intent.putExtra("selectedItemId", selectedItemId);
        intent.putExtra("prepaymentPriceInfoExtra", carPrepaymentPriceInfo);
        intent.putExtra("atDestinationPriceInfoExtra", carAtDestinationPriceInfo);
        intent.putExtra("billingAddresMetadataExtra", billingAddressDefinitionMetadata);
        intent.putExtra("countriesExtra", (Serializable) countries);
        // The result returns to this fragment's onActivityResult under request code 1702, which
        // the caller has to match.
        fragment.startActivityForResult(intent, 1702);
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return CarBookingRiskQuestionsFragment.class;
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        return CarAppModule.PRODUCTS_CARS;
    }

}
