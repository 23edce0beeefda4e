/*
 * Holds one package result: its id, prices keyed by string, forms, links, deals, a boost marker
 * and a list of typed items. getFlightItem, getHotelItem and getAssistanceItem each scan items in
 * order and return the first whose type string matches ("FLIGHT", "HOTEL", "TRAVEL_ASSISTANCE"),
 * cast to the matching subclass, or null when none matches. They, includeAssistance and
 * getHotelDetailForm need items or forms to be set, since those start null while deals and links
 * start as empty lists.
 */
package com.ixnerex.packages.domain.shapi;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.packages.sail.domain.Form;
import com.ixnerex.packages.sail.domain.Link;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class ShapiCartItem implements Serializable {

    private static final long       serialVersionUID = -5349713510601405632L;
    private String                  id;
    private Map<String, Price>      prices;

    /**
     * Bound from "#forms"; getHotelDetailForm takes its first entry.
     */
    @JsonProperty("#forms")
    private List<Form>              forms;
    private List<ResponseItem>      items;
    private List<Deal>              deals = Lists.newArrayList();
    private String                  initialCurrency;
    @JsonProperty("#links")
    private List<Link>              links = Lists.newArrayList();
    private String                  boost;

    /**
     * @return the id
     */
    public String getId() {
        return id;
    }

    /**
     * @param id
     *            the id to set
     */
    public void setId(final String id) {
        this.id = id;
    }

    public List<Form> getForms() {
        return forms;
    }

    public void setForms(final List<Form> forms) {
        this.forms = forms;
    }

    public List<ResponseItem> getItems() {
        return items;
    }

    public void setItems(List<ResponseItem> items) {
        this.items = items;
    }

    public FlightItem getFlightItem() {
        FlightItem result = null;
        for (ResponseItem item : items) {
            if ("FLIGHT".equals(item.getType())) {
                // Only the first match is used; the cast needs an item of type "FLIGHT" to be a
                // FlightItem, or it throws ClassCastException.
                result = (FlightItem) item;
                break;
            }
        }
        return result;
    }

    public HotelItem getHotelItem() {
        HotelItem result = null;
        for (ResponseItem item : items) {
            if ("HOTEL".equals(item.getType())) {
                result = (HotelItem) item;
                break;
            }
        }
        return result;
    }

    public TravelAssistanceItem getAssistanceItem() {
        TravelAssistanceItem result = null;
        for (ResponseItem item : items) {
            if ("TRAVEL_ASSISTANCE".equals(item.getType())) {
                result = (TravelAssistanceItem) item;
                break;
            }
        }
        return result;
    }

    /**
     * @param prices
     *            the prices to set
     */
    public void setPrices(final Map<String, Price> prices) {
        this.prices = prices;
    }

    /**
     * @return whether there is at least one price
     */
    public boolean hasPrice() {
        // A null map and an empty map both count as no price.
        return prices != null && !prices.isEmpty();
    }

    /**
     * Retrieves the first {@code Form}, used as the hotel detail form.
     * 
     */
    public Form getHotelDetailForm() {
        // Throws IndexOutOfBoundsException when forms is empty.
        return forms.get(0);
    }

    public Map<String, Price> getPrices() {
        return prices;
    }

    public List<Deal> getDeals() {
        return deals;
    }

    public void setDeals(List<Deal> deals) {
        this.deals = deals;
    }

    public List<Link> getLinks() {
        return links;
    }

    public void setLinks(List<Link> links) {
        this.links = links;
    }

    public String getBoost() {
        return boost;
    }

    public void setBoost(String boost) {
        this.boost = boost;
    }

    public boolean isBoosted() {
        // Any non-empty boost text marks the item as boosted, whatever it says.
        return StringUtils.isNotEmpty(this.boost);
    }

    public String getInitialCurrency() {
        return initialCurrency;
    }

    public void setInitialCurrency(String initialCurrency) {
        this.initialCurrency = initialCurrency;
    }

    /**
     * Gives the same answer as getAssistanceItem() != null, without the cast.
     */
    public boolean includeAssistance() {
        boolean include = false;
        for (ResponseItem responseItem : items) {
            if ("TRAVEL_ASSISTANCE".equals(responseItem.getType())) {
                include = true;
                break;
            }
        }
        return include;
    }
}
