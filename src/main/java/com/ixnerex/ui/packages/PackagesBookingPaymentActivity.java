/*
 * Opens the payment form for one of the two payments of a package booking, as a result-returning
 * activity started from a fragment. startFirstPayment and startSecondPayment differ only in which
 * metadata, payment options and included products they pass and in the request id, 11 or 12. Both
 * then go through start, which packs everything into string-keyed extras. The request id is stored
 * as an extra and also used as the request code, so the caller can tell which payment returned and
 * the fragment knows which one it is collecting. On 10-inch landscape screens the window is
 * resized to dialog dimensions.
 */
package com.ixnerex.ui.packages;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.core.domain.places.Country;
import com.ixnerex.domain.booking.AbstractPaymentDefinitionMetadata;
import com.ixnerex.domain.booking.BookingConfiguration;
import com.ixnerex.domain.booking.MethodOfPaymentDefinition;
import com.ixnerex.domain.booking.NormalizedPaymentOption;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.domain.mydespegar.user.CreditCard;
import com.ixnerex.domain.packages.PackagesDetail;
import com.ixnerex.domain.packages.PaymentPrice;
import com.ixnerex.checkout.v1.domain.places.State;
import com.ixnerex.checkout.v1.ui.AbstractBookingActivity;
import com.gm.despegar.R;

import java.io.Serializable;
import java.util.List;

public class PackagesBookingPaymentActivity extends AbstractBookingActivity {

	/**
	 * The primary metadata, options and included products fill the same keys that the second
	 * payment uses for its secondary ones. Both methods of payment are passed in either case.
	 */
	public static void startFirstPayment(Fragment context, PackagesDetail packagesDetail,
			PaymentPrice paymentPrice, AbstractPaymentDefinitionMetadata primaryPaymentMetadata, List<NormalizedPaymentOption> twoPaymentsPrimarynormalizedPaymentOptions, 
			MethodOfPaymentDefinition primaryMethodOfPayment, MethodOfPaymentDefinition secondaryPaymentDefinition, List<String> primaryIncludedProducts, List<CreditCard> storedCards, List<com.ixnerex.domain.booking.CreditCard> creditCards, 
			ICurrency currency, List<Country> countries, List<State> states, CurrentConfiguration currentConfiguration, BookingConfiguration bookingConfig) {

		// 11: request id of the first payment
		start(context, packagesDetail, paymentPrice, primaryPaymentMetadata, twoPaymentsPrimarynormalizedPaymentOptions, primaryMethodOfPayment, secondaryPaymentDefinition, primaryIncludedProducts, storedCards, creditCards, currency, countries, states, currentConfiguration, bookingConfig, 
				11);
	}

	/**
	 * Mirrors startFirstPayment with the secondary payment data. The caller's onActivityResult
	 * must handle request code 12 separately from 11.
	 */
	public static void startSecondPayment(Fragment context, PackagesDetail packagesDetail, PaymentPrice paymentPrice, 
			AbstractPaymentDefinitionMetadata secondaryPaymentMetadata, List<NormalizedPaymentOption> twoPaymentsSecondaryNormalizedPaymentOptions,  
			MethodOfPaymentDefinition primaryMethodOfPayment, MethodOfPaymentDefinition secondaryMethodOfPayment, List<String> secondaryIncludedProducts, List<CreditCard> storedCards, List<com.ixnerex.domain.booking.CreditCard> creditCards, 
			ICurrency currency, List<Country> countries, List<State> states, CurrentConfiguration currentConfiguration, BookingConfiguration bookingConfig) {
		
		// 12: request id of the second payment
		start(context, packagesDetail, paymentPrice, secondaryPaymentMetadata, twoPaymentsSecondaryNormalizedPaymentOptions, primaryMethodOfPayment, secondaryMethodOfPayment, secondaryIncludedProducts, storedCards, creditCards, currency, countries, states, currentConfiguration, bookingConfig, 
				12);
	}

	/**
	 * The extra keys, including spellings such as "paymentMetadaExtra" and "includedProuctsExtra",
	 * must match what the reading side looks up.
	 */
	private static void start(Fragment context, PackagesDetail packagesDetail, PaymentPrice paymentPrice, 
			AbstractPaymentDefinitionMetadata paymentMetadata, List<NormalizedPaymentOption> normalizedPaymentOptions, 
			MethodOfPaymentDefinition primaryMethofOfPayment, MethodOfPaymentDefinition secondaryMethodOfPayment, List<String> includedProducts, List<CreditCard> storedCards, List<com.ixnerex.domain.booking.CreditCard> creditCards, 
			ICurrency currency, List<Country> countries, List<State> states, CurrentConfiguration currentConfiguration, BookingConfiguration configuration, 
			int paymentRequestId) {
		
		final Intent extras = new Intent(context.getActivity(), PackagesBookingPaymentActivity.class);

		extras.putExtra("packgesDetailExtra", packagesDetail);
		extras.putExtra("paymentPriceExtra", paymentPrice);
		extras.putExtra("paymentMetadaExtra", paymentMetadata);
		// Each List is cast to Serializable because Intent has no List overload. A
		// non-serializable runtime list would throw ClassCastException here.
		extras.putExtra("normalizedPaymentOptionsExtra", (Serializable) normalizedPaymentOptions);
		extras.putExtra("primaryMethodOfPaymentExtra", primaryMethofOfPayment);
		extras.putExtra("secondaryMethodOfPaymentExtra", secondaryMethodOfPayment);
		extras.putExtra("includedProuctsExtra", (Serializable) includedProducts);
		extras.putExtra("storedCreditCardsExtra", (Serializable) storedCards);
		extras.putExtra("creditCardsExtra", (Serializable) creditCards);
		extras.putExtra("currencyExtra", currency);
		extras.putExtra("countriesExtra", (Serializable) countries);
		extras.putExtra("statesExtra", (Serializable) states);
		extras.putExtra("currentConfiguration", currentConfiguration);
		extras.putExtra("bookingConfigurationExtra", configuration);
		// Carries the same value as the request code below, so the opened screen can tell first
		// from second payment.
		extras.putExtra("paymentIdExtra", paymentRequestId);

		// Started from the fragment, so the result returns to that fragment's onActivityResult
		// under paymentRequestId.
		context.startActivityForResult(extras, paymentRequestId);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Only on 10-inch landscape is the window shrunk to the big dialog width and payment
		// dialog height. On other screens the default size is kept.
		if (ScreenUtils.is10InchesLand()){
			getWindow().setLayout(getResources().getDimensionPixelSize(R.dimen.bigDialogWidth), getResources().getDimensionPixelSize(R.dimen.bigPaymentDialogHeight));
		}
	}

	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		// The base booking activity creates and shows this fragment.
		return PackagesBookingPaymentFragment.class;
	}

	@Override
	public List<ProductType> getRelatedProductTypes() {
		return ProductType.PRODUCTS_PACKAGE;
	}
	
}
