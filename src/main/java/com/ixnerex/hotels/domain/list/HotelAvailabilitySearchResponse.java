/*
 * Maps the hotel availability search JSON onto the shared multiple-response model. Hotels become
 * the items, sorting options become a Sorting, and the filters map becomes a facet list whose
 * criteria are the map keys. City information is split into search city, nearest city and
 * sibling-city flag, and promo ids are turned into PromoType values. Paging falls back to one page
 * of all items when none was received, and the featured hotel is flagged when set.
 */
package com.ixnerex.hotels.domain.list;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.core.domain.commons.CityMapi;
import com.ixnerex.hotels.domain.HotelCrossSellingInfo;
import com.ixnerex.hotels.domain.HotelPaging;
import com.ixnerex.hotels.domain.details.PromoType;
import com.ixnerex.hotels.domain.filter.HotelsFacet;
import com.ixnerex.hotels.domain.search.HotelsPromoDetails;
import com.ixnerex.hotels.domain.sorting.HotelsSortingValue;
import com.ixnerex.shopping.domain.BaseMultipleResponse;
import com.ixnerex.shopping.domain.Payment;
import com.ixnerex.shopping.domain.filter.Facet;
import com.ixnerex.shopping.domain.sorting.Sorting;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class HotelAvailabilitySearchResponse extends BaseMultipleResponse<HotelAvailabilityFapi> {

    private CityMapi searchCity;
    private CityMapi nearbyCity;
    private HotelPaging paging;
    private boolean applyForSiblingCity;
    
    @JsonProperty("featured_hotel")
    private HotelAvailabilityFapi featuredHotel;

    public CityMapi getSearchCity() {
        return searchCity;
    }

    public CityMapi getNearbyCity() {
        return nearbyCity;
    }

    @JsonProperty("promo_tags")
    private List<PromoType> promoTags;

    @JsonProperty("promo_discounts")
    private Map<PromoType, HotelsPromoDetails> promoDiscounts;

    @JsonProperty("cross_selling")
    private HotelCrossSellingInfo crossSelling;

    private List<Payment> payment;

    /**
     * Defaults to true, so a response without final_result counts as final.
     */
    @JsonProperty("final_result")
    private boolean finalResult = true;

    @JsonProperty("city_information")
    public void setCityInformation(HotelAvailabilityCityInformation cityInformation) {
        this.searchCity = new CityMapi(cityInformation);
        this.nearbyCity = cityInformation.getNearestCity();
        this.applyForSiblingCity = cityInformation.applyForSiblingCity();
    }

    @Override
    public HotelPaging getPaging() {
        // Without received paging, one page holding every item is assumed: 12 hotels give page 1,
        // limit 12 and total 12, and no items give limit and total 0.
        HotelPaging paging;
        if (this.paging != null) {
            paging = this.paging;
        } else {
            paging = new HotelPaging();
            paging.setPage(1);
            int size = hasItems() ? getItems().size() : 0;
            paging.setLimit(size);
            paging.setTotal(size);
        }
        return paging;
    }

    public void setPaging(HotelPaging paging) {
        this.paging = paging;
    }

    @JsonProperty("hotels")
    public void setHotels(List<HotelAvailabilityFapi> hotels) {
        this.setItems(hotels);
    }

    @JsonProperty("sorting_options")
    public void setSorting(List<HotelsSortingValue> sortingValues) {
        Sorting sorting = new Sorting();
        sorting.setValues(Lists.newArrayList(sortingValues));
        this.setSorting(sorting);
    }

    @JsonProperty("filters")
    public void setFilters(Map<String, HotelsFacet> filters) {
        List<Facet> facets = new LinkedList<Facet>();
        for (Map.Entry<String, HotelsFacet> entry : filters.entrySet()) {
            entry.getValue().setCriteria(entry.getKey());
            facets.add(entry.getValue());
        }
        this.setFacets(facets);
    }

    public boolean isFinalResult() {
        return finalResult;
    }

    public void setFinalResult(boolean finalResult) {
        this.finalResult = finalResult;
    }

    public void setPromoTags(List<String> promoTags) {
        // Each tag id is converted with PromoType.findById, keeping input order and duplicates; a
        // null list throws.
        this.promoTags = new LinkedList<PromoType>();
        for (String tag : promoTags) {
            this.promoTags.add(PromoType.findById(tag));
        }
    }

    public Map<PromoType, HotelsPromoDetails> getPromoDiscounts() {
        return promoDiscounts;
    }

    public void setPromoDiscounts(Map<String, HotelsPromoDetails> promoDiscounts) {
        // Keys are converted with PromoType.findById; if two ids resolve to the same PromoType,
        // the later entry in iteration order replaces the earlier one.
        this.promoDiscounts = new HashMap<PromoType, HotelsPromoDetails>();
        for (Map.Entry<String, HotelsPromoDetails> promo : promoDiscounts.entrySet()) {
            this.promoDiscounts.put(PromoType.findById(promo.getKey()), promo.getValue());
        }
    }

    public HotelCrossSellingInfo getCrossSelling() {
        return crossSelling;
    }

    public void setCrossSelling(HotelCrossSellingInfo crossSelling) {
        this.crossSelling = crossSelling;
    }

    public HotelAvailabilityFapi getFeaturedHotel() {
        return featuredHotel;
    }

    public void setFeaturedHotel(HotelAvailabilityFapi featuredHotel) {
        // Marks the hotel as featured before storing it, so getFeaturedHotel returns an item whose
        // isFeaturedHotel is true; passing null clears the field.
        if (featuredHotel != null) {
            featuredHotel.setFeaturedHotel(true);
        }
        this.featuredHotel = featuredHotel;
    }

    public boolean applyForSiblingCity() {
        return applyForSiblingCity;
    }

    public List<Payment> getPayment() {
        return payment;
    }

    public void setPayment(List<Payment> payment) {
        this.payment = payment;
    }
}
