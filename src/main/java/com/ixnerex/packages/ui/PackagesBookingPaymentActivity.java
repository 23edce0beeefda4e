/*
 * Starts the packages payment screen for either the first or the second payment of a booking. Both
 * public entry points send the same kind of data to one private start(), which differ only in the
 * payment id they pass. start() packs every argument into Intent extras under fixed keys and
 * launches the activity for a result from the calling fragment. The payment id doubles as the
 * request code, so the fragment's onActivityResult can tell which payment finished. The screen's
 * content comes from the fragment class this activity returns, and the activity reports the
 * packages product types.
 */
package com.ixnerex.packages.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.account.api.domain.user.ICreditCard;
import com.ixnerex.checkout.v1.domain.AbstractPaymentDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.BookingConfiguration;
import com.ixnerex.checkout.v1.domain.MethodOfPaymentDefinition;
import com.ixnerex.checkout.v1.domain.NormalizedPaymentOption;
import com.ixnerex.checkout.v1.domain.places.State;
import com.ixnerex.checkout.v1.domain.validation.ICreditCardValidation;
import com.ixnerex.checkout.v1.ui.AbstractBookingActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.core.domain.places.Country;
import com.ixnerex.packages.application.PackagesAppModule;
import com.ixnerex.packages.domain.PackageSummary;
import com.ixnerex.packages.domain.PaymentPrice;

import java.io.Serializable;
import java.util.List;

public class PackagesBookingPaymentActivity extends AbstractBookingActivity {

    /**
     * Uses payment id 11. The caller sees the same value as the request code when the result comes
     * back, so it must match what the caller checks for.
     */
    public static void startFirstPayment(final Fragment fragment, final PackageSummary detail, final PaymentPrice paymentPrice,
            final AbstractPaymentDefinitionMetadata metadata, final List<NormalizedPaymentOption> normalizedPaymentOptions,
            final MethodOfPaymentDefinition paymentMethodDefinition, final MethodOfPaymentDefinition paymentMethodSecond,
            final List<String> includedProducts, final List<? extends ICreditCard> storedCards, final List<ICreditCardValidation> creditCards,
            final ICurrency currency, final List<Country> countries, final List<State> states, CurrentConfiguration currentConfiguration, final BookingConfiguration bookingConfiguration, final boolean isCcFix) {

        start(fragment, detail,paymentPrice, metadata, normalizedPaymentOptions, paymentMethodDefinition, paymentMethodSecond,
                includedProducts, storedCards, creditCards, currency, countries, states, currentConfiguration, bookingConfiguration, 11, isCcFix);
    }

    /**
     * Uses payment id 12 to tell this flow apart from the first payment. The metadata and product
     * list passed here are the ones for the second payment, while both method-of-payment
     * definitions are still forwarded.
     */
    public static void startSecondPayment(final Fragment fragment, final PackageSummary package_, final PaymentPrice paymentPrice, final AbstractPaymentDefinitionMetadata secondPaymentMetadata,
            final List<NormalizedPaymentOption> normalizedPaymentOptions, final MethodOfPaymentDefinition methodOfPaymentDefinitionFirstPayment,
            final MethodOfPaymentDefinition methodOfPaymentDefinitionSecondPayment, final List<String> prouctsSecond,
            final List<? extends ICreditCard> storedCreditCards, final List<ICreditCardValidation> creditCards, final ICurrency currency,
            final List<Country> countries, final List<State> states, CurrentConfiguration currentConfiguration, final BookingConfiguration bookingConfiguration, final boolean isCcFix) {

        start(fragment, package_, paymentPrice,secondPaymentMetadata, normalizedPaymentOptions, methodOfPaymentDefinitionFirstPayment,
                methodOfPaymentDefinitionSecondPayment, prouctsSecond, storedCreditCards, creditCards, currency, countries, states, currentConfiguration, bookingConfiguration,
                12, isCcFix);
    }

    /**
     * Every argument becomes an extra whose key string must match exactly what the activity or its
     * fragment reads back, so renaming a key here breaks that read.
     */
    private static void start(final Fragment fragment, final PackageSummary detail, final PaymentPrice paymentPrice,
            final AbstractPaymentDefinitionMetadata metadata, final List<NormalizedPaymentOption> normalizedPaymentOptions,
            final MethodOfPaymentDefinition methodOfPaymentFirstDefinition, final MethodOfPaymentDefinition methodOfPaymentSecondendDefinition,
            final List<String> productsIncluded, final List<? extends ICreditCard> storedCreditCards, final List<ICreditCardValidation> creditCards,
            final ICurrency currency, final List<Country> countries, final List<State> states, final CurrentConfiguration currentConfiguration, 
            final BookingConfiguration bookingConfiguration, final int paymentId,
            final boolean isCcFix) {

        // The fragment must be attached to an activity, since getActivity() supplies the context
        // for the Intent.
        final Intent intent = new Intent(fragment.getActivity(), PackagesBookingPaymentActivity.class);
        intent.putExtra("packagesDetailExtra", detail);
        intent.putExtra("paymentPriceExtra", paymentPrice);
        intent.putExtra("paymentMetadaExtra", metadata);
        // The List parameters are cast to Serializable so they can be stored as extras. The list
        // instances passed in must therefore be serializable at runtime, otherwise this cast
        // throws a ClassCastException.
        intent.putExtra("normalizedPaymentOptionsExtra", (Serializable) normalizedPaymentOptions);
        intent.putExtra("primaryMethodOfPaymentExtra", methodOfPaymentFirstDefinition);
        intent.putExtra("secondaryMethodOfPaymentExtra", methodOfPaymentSecondendDefinition);
        intent.putExtra("includedProuctsExtra", (Serializable) productsIncluded);
        intent.putExtra("storedCreditCardsExtra", (Serializable) storedCreditCards);
        intent.putExtra("creditCardsExtra", (Serializable) creditCards);
        intent.putExtra("currencyExtra", currency);
        intent.putExtra("countriesExtra", (Serializable) countries);
        intent.putExtra("statesExtra", (Serializable) states);
        intent.putExtra("currentConfiguration", currentConfiguration);
        intent.putExtra("bookingConfigurationExtra", bookingConfiguration);
        // The id is stored as an extra as well as used as the request code, so the started screen
        // also knows which payment it is handling.
        intent.putExtra("paymentIdExtra", paymentId);
        intent.putExtra("isCcFixExtra", isCcFix);
        // Launching through the fragment rather than its activity delivers the result to that
        // fragment's onActivityResult.
        fragment.startActivityForResult(intent, paymentId);
    }

    /**
     * The base booking activity hosts an instance of this fragment class, which supplies the
     * actual payment form.
     */
    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return PackagesBookingPaymentFragment.class;
    }

    /**
     * Returns a shared constant list of product types from the packages module rather than
     * building a new one per call.
     */
    @Override
    public List<ProductType> getRelatedProductTypes() {
        return PackagesAppModule.PRODUCTS_PACKAGES;
    }
}
