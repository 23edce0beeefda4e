package com.ixnerex.checkout.service;

import com.ixnerex.checkout.application.CheckoutAppModule;
import com.ixnerex.checkout.domain.discount.DiscountValidationData;
import com.ixnerex.checkout.service.response.DiscountValidationResponse;
import com.ixnerex.commons.api.AndroidApiService;
import com.ixnerex.commons.java.http.HttpService;
import com.ixnerex.commons.java.http.Server;
import com.ixnerex.commons.parser.json.JsonObjectMapperParser;

/**
 * Validates a coupon code against the discounts server. It sends a GET to mapi-coupons/<coupon id>
 * over SSL, with the amount, currency, quotation and products as query parameters. The JSON reply
 * is parsed into a DiscountValidationResponse, and no caching is applied.
 */
public class DiscountsMobileApiService extends AndroidApiService {

	private static final String MAPI_COUPONS	= "mapi-coupons";

	public DiscountValidationResponse validateManualDiscount(DiscountValidationData discountData) {

		// The coupon id becomes a path segment, so the request URL changes with each coupon.
		HttpService httpService = newGetService(MAPI_COUPONS, discountData.getCuponId());
		// Forces SSL for this request whatever the server's default is.
		httpService.setSsl(true);
		httpService.addQueryParameter("total_amount", discountData.getTotalAmount());
		httpService.addQueryParameter("currency", discountData.getCurrency());
		httpService.addQueryParameter("quotation", discountData.getQuotation());
		// The product is sent under the plural parameter name "products".
		httpService.addQueryParameter("products", discountData.getProduct());

		DiscountValidationResponse response = httpService.execute(new JsonObjectMapperParser<DiscountValidationResponse>(DiscountValidationResponse.class));
		return response;
	}

	/**
	 * Returns the discounts server from the checkout app context, which is the base for every
	 * request this service builds.
	 */
	@Override
	protected Server getServer() {
		return CheckoutAppModule.get().getCheckoutAppContext().getDiscountMobileServer();
	}

}
