/*
 * Loads a packages checkout by starting it on the packages API service with the chosen package's
 * product id. From the response it caches the normalized payment options for paying at once and
 * for split payment, the products each payment covers, and the price. setPackagesDetail must be
 * called before execution, and setPackagesSearch before getStoredTravellers. Getters that delegate
 * to the start-checkout response need innerExecute to have run. The discount field is reported as
 * absent for this product.
 */
package com.ixnerex.usecase.booking.packages;

import com.ixnerex.AndroidApplication;
import com.ixnerex.domain.booking.AbstractPassengerDefinitionMetadata;
import com.ixnerex.domain.booking.AbstractPaymentDefinitionMetadata;
import com.ixnerex.domain.booking.NormalizedPaymentOption;
import com.ixnerex.domain.commons.CurrencyInfo;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.mydespegar.user.Traveller;
import com.ixnerex.domain.packages.PackageSearch2;
import com.ixnerex.domain.packages.PackagesDetail;
import com.ixnerex.domain.packages.PackagesInputDefinitionMetadata;
import com.ixnerex.domain.packages.PackagesStartCheckoutResponse;
import com.ixnerex.domain.packages.PaymentPrice;
import com.ixnerex.usecase.booking.AbstractBookingLoaderUseCase;

import java.util.List;

@SuppressWarnings("rawtypes")
public class PackagesBookingLoaderUseCase extends AbstractBookingLoaderUseCase {

	private static final long serialVersionUID = 8378353886942636459L;

	private PackagesDetail packagesDetail;

	private PackageSearch2 packageSearch;

	/**
	 * Null until innerExecute runs; the id, input definition, states, passengers and payment
	 * definition are all read through it.
	 */
	private PackagesStartCheckoutResponse startCheckoutItem;

	/**
	 * Each of the three lists comes from its own build method on the response: a single payment,
	 * and the primary and secondary halves of a two-payment split.
	 */
	private List<NormalizedPaymentOption> onePaymentNormalizedPaymentOptions;
	private List<NormalizedPaymentOption> twoPaymentsPrimaryNormalizedPaymentOptions;
	private List<NormalizedPaymentOption> twoPaymentsSecondaryNormalizedPaymentsOptions;
	private PaymentPrice paymentPrice;

	private List<String> primaryPaymentIncludedProducts;
	private List<String> secondaryPaymentIncludedProduct;

	@Override
	protected void innerExecute() {
		String productId = packagesDetail.getProductId();
		startCheckoutItem = AndroidApplication.getPackagesApiService().startCheckout(productId, getThreatMetrixSessionId());

		onePaymentNormalizedPaymentOptions = startCheckoutItem.buildOnePaymentNormalizedPaymentOptions();
		twoPaymentsPrimaryNormalizedPaymentOptions = startCheckoutItem.buildRwoPaymentsPrimaryNormalizedPaymentOptions();
		twoPaymentsSecondaryNormalizedPaymentsOptions = startCheckoutItem.buildTwoPaymentsSecondaryNormalizedPaymentsOptions();
		// Each included-products list is assigned only when its payments block is present;
		// otherwise it stays null or keeps a value from an earlier run, since the fields are not
		// reset.
		if(startCheckoutItem.getPrimaryPayments() != null) {
			primaryPaymentIncludedProducts = startCheckoutItem.getPrimaryPayments().getIncludedProducts();
		}
		if(startCheckoutItem.getSecondaryPayments() != null) {
			secondaryPaymentIncludedProduct = startCheckoutItem.getSecondaryPayments().getIncludedProducts();
		}
		paymentPrice = startCheckoutItem.getPrice();
		

		PackagesInputDefinitionMetadata bookingInputDefinitionMetadata = startCheckoutItem.getInputDefinition();
    	sanitize(bookingInputDefinitionMetadata);
	}

	public String getId() {
		return startCheckoutItem.getId();
	}

	public PackagesInputDefinitionMetadata getInputDefinition() {
		return startCheckoutItem.getInputDefinition();
	}

	public void setPackagesDetail(PackagesDetail packagesDetail) {
		this.packagesDetail = packagesDetail;
	}

	public void setPackagesSearch(PackageSearch2 packagesSearch) {
		this.packageSearch = packagesSearch;
	}

	public List<NormalizedPaymentOption> getOnePaymentNormalizedPaymentOptions() {
		return onePaymentNormalizedPaymentOptions;
	}

	public List<NormalizedPaymentOption> getTwoPaymentsPrimaryNormalizedPaymentOptions() {
		return twoPaymentsPrimaryNormalizedPaymentOptions;
	}

	public List<NormalizedPaymentOption> getTwoPaymentsSecondaryNormalizedPaymentsOptions() {
		return twoPaymentsSecondaryNormalizedPaymentsOptions;
	}

	public PaymentPrice getPaymentPrice() {
		return paymentPrice;
	}

	/**
	 * Requires execution and a non-null price from the response.
	 */
	public CurrencyInfo getCheckoutCurrencyInfo() {
		return paymentPrice.getCurrency();
	}

	public List<String> getPrimaryPaymentIncludedProducts() {
		return primaryPaymentIncludedProducts;
	}
	
	public List<String> getSecondaryPaymentIncludedProduct() {
		return secondaryPaymentIncludedProduct;
	}

	@Override
	protected boolean isLoadStatesEnabled() {
		return startCheckoutItem.hasStates();
	}

	@Override
	protected ProductType getProductType() {
		return ProductType.PACKAGE;
	}

	@Override
	protected Boolean existsDiscountBookingField() {
		// Always false, so this booking reports no discount field.
		return false;
	}
	
	/**
	 * Si la busqueda no es nacional, se aplica el filtro adicional sobre los viajeros guardados.
	 */
	@Override
	public List<Traveller> getStoredTravellers() {
		// The domestic check uses the parent's current configuration, and packageSearch must
		// already be set. filterForeignTravellers receives true for international searches and
		// false for domestic ones.
		boolean filterDNI = false;
		if (!packageSearch.isDomestic(getCurrentConfiguration())) {
			filterDNI = true;
		}
		return filterForeignTravellers(super.getStoredTravellers(), filterDNI);
	}

	@Override
	protected List<AbstractPassengerDefinitionMetadata> getPassangersMetadatas() {
		return startCheckoutItem.getInputDefinition().getPassengers();
	}

	@Override
	public AbstractPaymentDefinitionMetadata getPaymentDefinition() {
		return startCheckoutItem.getInputDefinition().getPaymentDefinition();
	}
}
