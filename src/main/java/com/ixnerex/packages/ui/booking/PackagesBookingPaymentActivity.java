/*
 * Launches the package booking payment screen from a fragment for either the first or the second
 * of two payments, packing the booking summary, price, payment definitions, cards, currency,
 * places and configuration into intent extras. Both public entry points forward to one private
 * starter and differ only in the request id they pass, which is stored as an extra and also used
 * as the request code. The activity itself only names the fragment it hosts and the product types
 * it relates to.
 */
package com.ixnerex.packages.ui.booking;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.account.api.domain.user.ICreditCard;
import com.ixnerex.checkout.domain.places.Country;
import com.ixnerex.checkout.v1.domain.AbstractPaymentDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.BookingConfiguration;
import com.ixnerex.checkout.v1.domain.MethodOfPaymentDefinition;
import com.ixnerex.checkout.v1.domain.NormalizedPaymentOption;
import com.ixnerex.checkout.v1.domain.places.State;
import com.ixnerex.checkout.v1.domain.validation.ICreditCardValidation;
import com.ixnerex.checkout.v1.ui.AbstractBookingActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.packages.application.PackagesAppModule;
import com.ixnerex.packages.domain.booking.PackageSummary;
import com.ixnerex.packages.domain.booking.PaymentPrice;

import java.io.Serializable;
import java.util.List;

/**
 * Payment screen for packages; the launch details stay in the static starters below, and the
 * instance overrides only tell the inherited booking activity which fragment and products apply.
 */
public class PackagesBookingPaymentActivity extends AbstractBookingActivity{


    /**
     * Starts the screen for the primary payment using request id 11, so the calling fragment's
     * onActivityResult can tell this result apart from the second payment's.
     */
    public static void startFirstPayment(final Fragment context, final PackageSummary packagesDetail, final PaymentPrice paymentPrice,
            final AbstractPaymentDefinitionMetadata primaryPaymentMetadata, List<NormalizedPaymentOption> twoPaymentsPrimarynormalizedPaymentOptions,
            MethodOfPaymentDefinition primaryMethodOfPayment, MethodOfPaymentDefinition secondaryPaymentDefinition, List<String> primaryIncludedProducts,
            List<? extends ICreditCard> storedCards, List<ICreditCardValidation> creditCards, final ICurrency currency,
            final List<Country> countries, final List<State> states, final BookingConfiguration configuration, boolean isCcFix){

        // The primary metadata, options and included products go into the generic slots, while
        // both method-of-payment definitions are passed through unchanged.
        PackagesBookingPaymentActivity.start(context, packagesDetail, paymentPrice, primaryPaymentMetadata, twoPaymentsPrimarynormalizedPaymentOptions,
                primaryMethodOfPayment, secondaryPaymentDefinition, primaryIncludedProducts, storedCards, creditCards, currency,
                countries, states, configuration, 11, isCcFix);

    }

    /**
     * Starts the screen for the secondary payment using request id 12, with the same argument
     * layout as the first-payment starter.
     */
    public static void startSecondPayment(final Fragment context, final PackageSummary packagesDetail, final PaymentPrice paymentPrice,
            final AbstractPaymentDefinitionMetadata secondaryPaymentMetadata, List<NormalizedPaymentOption> twoPaymentsSecondaryNormalizedPaymentOptions,
            MethodOfPaymentDefinition primaryMethodOfPayment, MethodOfPaymentDefinition secondaryMethodOfPayment, List<String> secondaryIncludedProducts,
            List<? extends ICreditCard> storedCards, List<ICreditCardValidation> creditCards, final ICurrency currency,
            final List<Country> countries, final List<State> states, final BookingConfiguration configuration, boolean isCcFix){

        // Same call as the first payment, except that the secondary metadata, options and products
        // fill the generic slots and the id is 12.
        PackagesBookingPaymentActivity.start(context, packagesDetail, paymentPrice, secondaryPaymentMetadata, twoPaymentsSecondaryNormalizedPaymentOptions,
                primaryMethodOfPayment, secondaryMethodOfPayment, secondaryIncludedProducts, storedCards, creditCards, currency,
                countries, states, configuration, 12, isCcFix);
    }

    // The payment request id is also used as the activity request code.
    private static void start(final Fragment context, final PackageSummary packagesDetail, final PaymentPrice paymentPrice,
            final AbstractPaymentDefinitionMetadata paymentMetadata, List<NormalizedPaymentOption> normalizedPaymentOptions,
            MethodOfPaymentDefinition primaryMethofOfPayment, MethodOfPaymentDefinition secondaryMethodOfPayment, List<String> includedProducts,
            List<? extends ICreditCard> storedCards, List<ICreditCardValidation> creditCards, final ICurrency currency,
            final List<Country> countries, final List<State> states, final BookingConfiguration configuration, final int paymentRequestId, boolean isCcFix){

        // The fragment must be attached to an activity, because getActivity() supplies the context
        // for the intent.
        Intent i = new Intent(context.getActivity(), PackagesBookingPaymentActivity.class);
        i.putExtra("packagesDetailExtra", packagesDetail);
        i.putExtra("paymentPriceExtra", paymentPrice);
        i.putExtra("paymentMetadaExtra", paymentMetadata);
        // The cast selects the Serializable overload of putExtra; a null list passes, but a
        // non-null list whose class is not Serializable fails here with a ClassCastException.
        i.putExtra("normalizedPaymentOptionsExtra", (Serializable) normalizedPaymentOptions);
        i.putExtra("primaryMethodOfPaymentExtra", primaryMethofOfPayment);
        i.putExtra("secondaryMethodOfPaymentExtra", secondaryMethodOfPayment);
        i.putExtra("includedProuctsExtra", (Serializable) includedProducts);
        i.putExtra("storedCreditCardsExtra", (Serializable) storedCards);
        i.putExtra("creditCardsExtra", (Serializable) creditCards);
        i.putExtra("currencyExtra", currency);
        i.putExtra("countriesExtra", (Serializable) countries);
        i.putExtra("statesExtra", (Serializable) states);
        i.putExtra("bookingConfigurationExtra", configuration);
        // The id is stored as well, so the started screen can tell which of the two payments it is
        // handling.
        i.putExtra("paymentIdExtra", paymentRequestId);
        i.putExtra("isCcFixExtra", isCcFix);
        // The launch goes through the fragment, so the result is delivered to that fragment's
        // onActivityResult with this same id.
        context.startActivityForResult(i, paymentRequestId);

    }




    /**
     * Names the fragment class that the inherited booking activity uses to build the screen's
     * content.
     */
    @Override
    protected Class<? extends Fragment> getFragmentClass(){
        return PackagesBookingPaymentFragment.class;
    }

    /**
     * Ties this screen to the shared list of package product types kept in the app module.
     */
    @Override
    public List<ProductType> getRelatedProductTypes(){
        return PackagesAppModule.PRODUCTS_PACKAGES;
    }
}
