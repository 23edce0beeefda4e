/*
 * Fetches the first page of the logged-in user's wishlist, filtered by product type. Execution
 * runs the Google token check, requires a logged-in user, converts the filter facets into request
 * parameters, and asks the mobile API for up to 30 items from offset 0. When no facets were set, a
 * default facet listing the enabled products is built and kept on the field, so getFilterFacets
 * returns it afterwards. If the facets yield no parameters, a single product_types parameter built
 * from the enabled products is sent instead. setCurrentConfiguration must be called before any
 * execution that needs a default.
 */
package com.ixnerex.usecase.mydespegar;

import com.ixnerex.AndroidApplication;
import com.ixnerex.commons.android.usecase.AbstractApiUseCase;
import com.ixnerex.commons.collections.Lists;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.shopping.domain.filter.Facet;
import com.ixnerex.shopping.domain.filter.FacetType;
import com.ixnerex.shopping.domain.filter.FacetValue;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.shopping.domain.wishlist.AbstractWishlistProduct;
import com.ixnerex.domain.mydespegar.user.User;
import com.ixnerex.exception.AndroidErrorCode;
import com.ixnerex.service.MobileApiService;
import com.ixnerex.usecase.mydespegar.util.SocialUtils;
import com.ixnerex.usecase.social.VerifyAndRefreshGoogleTokenUseCase;
import com.gm.despegar.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class WishlistUseCase extends AbstractApiUseCase<MobileApiService> {

    /**
     * Page size and start offset of the single page requested; this class fetches no further
     * pages.
     */
    private static final int WISHLISH_LIMIT = 30;
    private static final int WISHLISH_OFFSET = 0;

    private static final long serialVersionUID = 6565347648934370470L;

    private List<AbstractWishlistProduct> abstractWishlistProductList;
    private List<Facet> filterFacets;
    private CurrentConfiguration currentConfiguration;

    public WishlistUseCase() {
        super(AndroidApplication.getMobileApiService());
    }

    @Override
    protected void doExecute() {
    	
    	// Runs before the current user is read and checked.
    	new VerifyAndRefreshGoogleTokenUseCase().run();
    	
        User currentUser = SocialUtils.getCurrentUser();
        if (!SocialUtils.isUserLogged(currentUser)) {
            // Thrown before any request is built, so filterFacets is left untouched when no user
            // is logged in.
            throw AndroidErrorCode.AUTHORIZATION_ERROR.newErrorCodeException();
        }

        List<NameValuePair> params = new ArrayList<NameValuePair>();

        if (filterFacets == null) {
            // Kept on the field, so later executions and getFilterFacets reuse this default
            // instead of rebuilding it.
            filterFacets = defaultFacets();
        }

        // Facet fills pairs of the shopping API's own NameValuePair type. They are copied into
        // Apache BasicNameValuePair objects, which is the type the mobile API call takes.
        List<com.ixnerex.shopping.api.NameValuePair> facetParams = new ArrayList<com.ixnerex.shopping.api.NameValuePair>();
        Facet.extractFilterParameters(facetParams, filterFacets);
        for (com.ixnerex.shopping.api.NameValuePair each : facetParams) {
            params.add(new BasicNameValuePair(each.getName(), each.getValue()));
        }

        MobileApiService mobileApiService =  AndroidApplication.getMobileApiService();
        
        // Covers a facet list that produces no parameters, including a default built while no
        // product is enabled.
        if(params.isEmpty()){
            params = defaultParam();
        }

        abstractWishlistProductList = mobileApiService.getWishlistProductList(currentUser, params, WISHLISH_LIMIT, WISHLISH_OFFSET);
    }
    
    private List<Facet> defaultFacets() {
        List<Facet> defaultFacetList = Lists.newArrayList();
        Facet defaultFacet = new Facet();
        defaultFacet.setCriteria("product_types");
        defaultFacet.setFacetType(FacetType.DISCRETE);
        defaultFacet.setLabel(AndroidApplication.get().getString(R.string.products));

        List<FacetValue> defaultFacetValues = Lists.newArrayList();
        List<String> enabledProducts = getEnabledProducts();
        // getEnabledProducts only returns the HOTEL and FLIGHT names, so every value takes one of
        // the two branches below. Example: with both enabled, the facet holds Hotels then Flights.
        for (String tempProduct : enabledProducts) {
            FacetValue productFacetValue = new FacetValue();

            if(tempProduct.equals(ProductType.HOTEL.name())){
                productFacetValue.setLabel(AndroidApplication.get().getString(R.string.hotels));
                productFacetValue.setValue(ProductType.HOTEL.name());
            }else if(tempProduct.equals(ProductType.FLIGHT.name())){
                productFacetValue.setLabel(AndroidApplication.get().getString(R.string.flights));
                productFacetValue.setValue(ProductType.FLIGHT.name());
            }

            defaultFacetValues.add(productFacetValue);
        }

        defaultFacet.setValues(defaultFacetValues);

        defaultFacetList.add(defaultFacet);

        return defaultFacetList;
    }

    private List<NameValuePair> defaultParam() {

        List<NameValuePair> defaultParamList = Lists.newArrayList();
        // Example: with only FLIGHT enabled, the parameter is product_types = "FLIGHT". With both
        // enabled, the two names are joined by StringUtils.join in HOTEL, FLIGHT order.
        defaultParamList.add(new BasicNameValuePair("product_types",StringUtils.join(getEnabledProducts())));

        return defaultParamList;
    }

    public List<AbstractWishlistProduct> getAbstractWishlistProductList() {
        return abstractWishlistProductList;
    }

    public void setFilterFacets(List<Facet> filterFacets) {
        this.filterFacets = filterFacets;
    }

    public List<Facet> getFilterFacets() {
        return filterFacets;
    }

    public void setCurrentConfiguration(CurrentConfiguration currentConfiguration) {
        this.currentConfiguration = currentConfiguration;
    }

    private List<String> getEnabledProducts() {

        List<String> productsEnabled = Lists.newArrayList();

        // Dereferences currentConfiguration, so a missing configuration throws
        // NullPointerException here. This is reached only when default facets or parameters are
        // built.
        if(this.currentConfiguration.isProductEnabled(ProductType.HOTEL)){
            productsEnabled.add(ProductType.HOTEL.name());
        }

        if(this.currentConfiguration.isProductEnabled(ProductType.FLIGHT)){
            productsEnabled.add(ProductType.FLIGHT.name());
        }

        return productsEnabled;
    }

}
