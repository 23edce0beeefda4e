/*
 * Fetches the landing sales campaign response from the API service when executed, then keeps its
 * banner, legal text, source and per-product campaign lists for callers to read afterwards. Until
 * doExecute has run, the string and banner getters return null and the item getters return empty
 * results. The lists are keyed by ProductType, with hotels before flights.
 */
package com.ixnerex.promotions.usecase;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.promotions.application.LandingSalesCampaignAppModule;
import com.ixnerex.promotions.domain.LandingSalesCampaign;
import com.ixnerex.promotions.domain.LandingSalesCampaignBanner;
import com.ixnerex.promotions.domain.LandingSalesCampaignListResponse;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LandingSalesCampaignLoaderUseCase extends DefaultAbstractUseCase {

    /**
     * LinkedHashMap keeps insertion order, so getItems() and getAvailableItems() list HOTEL before
     * FLIGHT whenever both are present.
     */
    private Map<ProductType, List<? extends LandingSalesCampaign>> items = new LinkedHashMap<>();
    private LandingSalesCampaignBanner landingSalesCampaignBanner;
    private String source;
    private String legalText;
    private String productCode;

    public LandingSalesCampaignLoaderUseCase() {
    }

    public LandingSalesCampaignLoaderUseCase(String productCode) {
        this.productCode = productCode;
    }

    public String getSource() {
        return source;
    }

    @Override
    protected void doExecute() {
        // getHotels() and getFlights() must return non-null lists, since isEmpty is called on them
        // directly below.
        LandingSalesCampaignListResponse landingSalesCampaignResponse = LandingSalesCampaignAppModule.getMobileLandingSalesCampaignApiService().getLandingSalesCampaignResponse();
        this.landingSalesCampaignBanner = landingSalesCampaignResponse.getBanner();
        this.legalText = landingSalesCampaignResponse.getLegalText();
        this.source = landingSalesCampaignResponse.getSource();

        // Empty lists are not stored, so a product appears as a key only when it has at least one
        // campaign.
        if (!landingSalesCampaignResponse.getHotels().isEmpty()) {
            this.items.put(ProductType.HOTEL, landingSalesCampaignResponse.getHotels());
        }
        if (!landingSalesCampaignResponse.getFlights().isEmpty()) {
            this.items.put(ProductType.FLIGHT, landingSalesCampaignResponse.getFlights());
        }
    }

    /**
     * Returns a fresh ArrayList each call. A product with no entry gives an empty list, never
     * null, and changes to the result do not touch the stored lists.
     */
    public List<? extends LandingSalesCampaign> getItems(ProductType productType) {
        List<LandingSalesCampaign> copy = new ArrayList<>();

        List<? extends LandingSalesCampaign> productItems = items.get(productType);
        if (productItems != null) {
            copy.addAll(productItems);
        }
        return copy;
    }

    /**
     * Returns the map's live key-set view, not a copy; removing a key from it removes that
     * product's list from the map.
     */
    public Set<ProductType> getAvailableItems() {
        return items.keySet();
    }

    /**
     * Returns the internal map itself, so callers share and can change this use case's state.
     */
    public Map<ProductType, List<? extends LandingSalesCampaign>> getItems() {
        return items;
    }

    public LandingSalesCampaignBanner getLandingSalesCampaignBanner() {
        return landingSalesCampaignBanner;
    }

    public String getLegalText() {
        return legalText;
    }

}
