/*
 * Builds and runs the promotions HTTP calls against the server set in the promotions app context:
 * fetching promotions, fetching a landing definition and validating a coupon. Each method builds a
 * GET service from path segments and adds query parameters. It then either parses the JSON
 * response into domain objects or, for validation, only executes the request. The first two calls
 * share the optional state parameter.
 */
package com.ixnerex.promotions.service;

import android.text.TextUtils;

import com.ixnerex.commons.api.AndroidApiService;
import com.ixnerex.commons.java.http.HttpService;
import com.ixnerex.commons.java.http.Server;
import com.ixnerex.commons.parser.json.JsonArrayMapperParser;
import com.ixnerex.commons.parser.json.JsonObjectMapperParser;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.promotions.application.PromotionsAppModule;
import com.ixnerex.promotions.domain.Promotion;
import com.ixnerex.promotions.domain.landing.LandingDefinitionResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class PromotionsMobileApiService extends AndroidApiService {

    private static final String MAPI = "mapi";
    private static final String MERCURY = "mercury";

    private static final String PROMOTIONS = "promotions";
    /**
     * Ten seconds in milliseconds, used for both the connect and read timeouts.
     */
    private static final Integer GET_PROMOTIONS_TIMEOUT = 10 * 1000;

    private static final Object LANDINGS = "landings";

    private static final String VALIDITY = "validity";
    private static final String MAPI_COUPONS = "mapi-coupons";
    private static final Integer VALIDATE_DISCOUNT_TIMEOUT = 10 * 1000;

    @SuppressWarnings("unchecked")
    public List<Promotion> getPromotions(final Set<String> discountTokens, final Set<String> usedCouponIds) {
        // Path segments go in this order: mercury, mapi, promotions.
        HttpService httpService = newGetService(MERCURY, MAPI, PROMOTIONS);
        httpService.setConnectionTimeout(GET_PROMOTIONS_TIMEOUT);
        httpService.setReadTimeout(GET_PROMOTIONS_TIMEOUT);
        httpService.addQueryParameter("tokens", discountTokens);
        httpService.addQueryParameter("exclude_coupons", usedCouponIds);
        addPromotionsStateParameter(httpService);
        httpService.addQueryParameter("installation_source", CoreAndroidApplication.get().getInstallationSource());

        // The parsed list is passed through Promotion.sanitizePromotions before it reaches the
        // caller.
        return Promotion.sanitizePromotions((List<Promotion>) httpService.execute(new JsonArrayMapperParser<Promotion>(Promotion.class)));
    }

    private void addPromotionsStateParameter(HttpService httpService) {
        final String state = PromotionsAppModule.get().getPromotionsAppContext().getPromotionsState();
        // No state parameter is sent when the state is null or exactly "all", so in those cases
        // the request carries no state filter.
        if (state != null && !"all".equals(state)) {
            httpService.addQueryParameter("state", state);
        }
    }

    public LandingDefinitionResponse getPromotionsLandings(String landingId) {
        // landingId becomes the last path segment, after mercury, mapi and landings.
        HttpService httpService = newGetService(MERCURY, MAPI, LANDINGS, landingId);
        addPromotionsStateParameter(httpService);
        return (LandingDefinitionResponse) httpService.execute(new JsonObjectMapperParser<LandingDefinitionResponse>(LandingDefinitionResponse.class));
    }

    public void validateDiscount(String couponId, String beneficiary, String currencyCode, List<ProductType> productTypes){
        // The coupon id sits between the mapi-coupons and validity segments, and this call is
        // forced onto SSL.
        HttpService httpService = newGetService(MAPI_COUPONS, couponId, VALIDITY);
        httpService.setConnectionTimeout(VALIDATE_DISCOUNT_TIMEOUT);
        httpService.setReadTimeout(VALIDATE_DISCOUNT_TIMEOUT);
        httpService.setSsl(true);
        httpService.addQueryParameter("beneficiary", beneficiary);
        httpService.addQueryParameter("currency", currencyCode);
        httpService.addQueryParameter("products", getProductNamesAsString(productTypes));
        // Total amount and quotation are both fixed at 1.
        httpService.addQueryParameter("total_amount", 1F);
        httpService.addQueryParameter("quotation", 1F);
        // No parser is passed and nothing is returned, so the caller gets no response data from
        // this method.
        httpService.execute();
    }

    /**
     * Maps each product type to its alias and joins the aliases with commas in list order; two
     * types with aliases a and b give "a,b", and an empty list gives an empty string. A null list
     * throws NullPointerException in the loop.
     */
    private static String getProductNamesAsString(List<ProductType> productTypes) {
        List<String> productTypeNames = new ArrayList<String>();
        DiscountProductTypeMapper discountProductTypeMapper = DiscountProductTypeMapper.getInstance();
        for (ProductType productType : productTypes) {
            productTypeNames.add(discountProductTypeMapper.getProductAlias(productType));
        }
        return TextUtils.join(",", productTypeNames);
    }

    @Override
    protected Server getServer() {
        // The server is read from the app context on each call, so changing it there affects the
        // next request built.
        return PromotionsAppModule.get().getPromotionsAppContext().getPromotionsMobileApiServer();
    }
}
