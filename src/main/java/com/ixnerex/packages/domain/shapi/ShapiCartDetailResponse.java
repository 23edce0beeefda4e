/*
 * Serializable bean that the packages service's cart detail is read into. It carries the cart id,
 * the starting currency, prices, deals, the hotel and travel-assistance item details, and a
 * flights link. Every field is stored and returned exactly as set, with no validation or defaults,
 * so any field left unset reads as null.
 */
package com.ixnerex.packages.domain.shapi;

import com.ixnerex.packages.sail.domain.Link;
import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Detail of a cart after a hotel or room was chosen.
 */
public class ShapiCartDetailResponse implements Serializable {

    /**
     * Fixed serialization version; changing it breaks reading back instances serialized under the
     * old value.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String initialCurrency;
    /**
     * The map is kept by reference rather than copied, so later changes made by the caller show
     * through this getter.
     */
    private Map<String, Price> prices;
    private List<Deal> deals;
    private HotelItemDetail hotelItem;
    private TravelAssistanceItemDetail travelAssistanceItem;
    /**
     * Because Link extends AbstractSailRequest, this field can be followed as a request in its own
     * right, not just read as data.
     */
    private Link flightsLink;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInitialCurrency() {
        return initialCurrency;
    }

    public void setInitialCurrency(String initialCurrency) {
        this.initialCurrency = initialCurrency;
    }

    public Map<String, Price> getPrices() {
        return prices;
    }

    public void setPrices(Map<String, Price> prices) {
        this.prices = prices;
    }

    public List<Deal> getDeals() {
        return deals;
    }

    public void setDeals(List<Deal> deals) {
        this.deals = deals;
    }

    public HotelItemDetail getHotelItem() {
        return hotelItem;
    }

    public void setHotelItem(HotelItemDetail hotelItem) {
        this.hotelItem = hotelItem;
    }

    public TravelAssistanceItemDetail getTravelAssistanceItem() {
        return travelAssistanceItem;
    }

    public void setTravelAssistanceItem(TravelAssistanceItemDetail travelAssistanceItem) {
        this.travelAssistanceItem = travelAssistanceItem;
    }

    public Link getFlightsLink() {
        return flightsLink;
    }

    public void setFlightsLink(Link flightsLink) {
        this.flightsLink = flightsLink;
    }
}
