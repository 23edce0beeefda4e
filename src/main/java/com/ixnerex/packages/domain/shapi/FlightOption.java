/*
 * Holds one flight option with its outbound and inbound route lists, payment, disclaimer, deals
 * and keyed prices, and exposes the routes through the IFlight interface. Setting the forms list
 * also rebuilds a lookup map that indexes each AddFlightForm by its outbound and inbound index
 * pair. The map and the list therefore stay in step only when forms are stored through setForms.
 * Identity is the id alone: equals and hashCode ignore routes, prices and selection.
 */
package com.ixnerex.packages.domain.shapi;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.flights.api.domain.IFlight;
import com.ixnerex.flights.api.domain.IRoute;
import com.ixnerex.packages.domain.shapi.formsdata.RoutePairKey;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlightOption implements IFlight {
    /**
     * Jackson reads the JSON key "outbounds" into this list, while the accessors use the singular
     * names getOutbound and setOutbound.
     */
    @JsonProperty("outbounds")
    private List<Route>                 outbounds;
    @JsonProperty("inbounds")
    private List<Route>                 inbounds;
    private Payment                     payment;
    private Disclaimer                  disclaimer;
    private String                      id;
    /**
     * Read from the JSON key "#forms"; changeFlightForms is derived from this list in setForms.
     */
    @JsonProperty("#forms")
    private List<AddFlightForm>         forms;
    private boolean                     selected;
    /**
     * Built from forms by generateFormsDictionary and keyed by RoutePairKey; it stays null until
     * setForms runs.
     */
    private HashMap<Object, AddFlightForm> changeFlightForms;

    /**
     * Starts as an empty list, so getDeals returns a list unless setDeals stores null.
     */
    private List<Deal> deals = Lists.newArrayList();
    /**
     * hasPrice treats both a null map and an empty map as no price.
     */
    private Map<String, Price> prices;
    private String initialCurrency;


    public List<? extends IRoute> getOutboundRoutes() {
        return getOutbound();
    }

    public List<? extends IRoute> getInboundRoutes() {
        return getInbound();
    }

    /**
     * Returns the departure of the first outbound route, or null when the outbound list is null or
     * empty.
     */
    public Date getOutboundDepartureDateTime() {
        Date departureDateTime = null;
        if (hasRoute(outbounds)) {
            departureDateTime = outbounds.get(0).getDepartureDateTime();
        }
        return departureDateTime;
    }

    /**
     * Both departure getters use this check, so the parameter may be either route list despite its
     * name.
     */
    private boolean hasRoute(List<Route> outbounds) {
        return !Lists.isNullOrEmpty(outbounds);
    }

    /**
     * Applies the outbound rule to the first inbound route, returning null for a null or empty
     * list.
     */
    public Date getInboundDepartureDateTime() {
        Date departureDateTime = null;
        if (hasRoute(inbounds)) {
            departureDateTime = inbounds.get(0).getDepartureDateTime();
        }
        return departureDateTime;
    }

    public String getId() {
	return id;
    }

    public void setId(String id) {
	this.id = id;
    }

    public List<Route> getOutbound() {
	return outbounds;
    }

    public void setOutbound(List<Route> outbound) {
	this.outbounds = outbound;
    }

    public List<Route> getInbound() {
	return inbounds;
    }

    public void setInbound(List<Route> inbound) {
	this.inbounds = inbound;
    }

    public Payment getPayment() {
	return payment;
    }

    public void setPayment(Payment payment) {
	this.payment = payment;
    }

    public Disclaimer getDisclaimer() {
        return disclaimer;
    }

    public void setDisclaimer(Disclaimer disclaimer) {
        this.disclaimer = disclaimer;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public List<AddFlightForm> getForms() {
        return forms;
    }

    /**
     * Builds the lookup map before storing the list, so a failure while building leaves the
     * previous forms in place. The list must not be null, because the loop iterates it directly.
     */
    public void setForms(List<AddFlightForm> forms) {
	generateFormsDictionary(forms);
        this.forms = forms;
    }

    private void generateFormsDictionary(List<AddFlightForm> forms) {
    	// Each call creates a fresh map, so forms from an earlier setForms never linger. Keys pair
    	// the outbound index with the inbound index in that order; if two forms give equal keys,
    	// the later one replaces the earlier.
    	changeFlightForms = new HashMap<Object, AddFlightForm>();
    	for(AddFlightForm form : forms){
        	RoutePairKey routePairKey = new RoutePairKey(form.getOutboundIndex(), form.getInboundIndex());
        	changeFlightForms.put(routePairKey, form);
    	}
    }

    public HashMap<Object, AddFlightForm> getChangeFlightForms() {
	return changeFlightForms;
    }

    public List<Deal> getDeals() {
        return deals;
    }

    public void setDeals(List<Deal> deals) {
        this.deals = deals;
    }

    @Override
    public boolean equals(Object obj) {
	final boolean result;

	if (obj == this) {
	    result = true;
	} else if (!(obj instanceof FlightOption)) {
	    result = false;
	} else {
	    FlightOption flight = (FlightOption) obj;
	    // Equality rests only on id, which matches hashCode.
	    result = flight.getId().equals(this.getId());
	}

	return result;
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0.
        return id == null ? 0 : id.hashCode();
    }

    public void setPrices(Map<String, Price> prices) {
        this.prices = prices;
    }

    public boolean hasPrice() {
        return prices != null && !prices.isEmpty();
    }

    public Map<String, Price> getPrices() {
        return prices;
    }

    @Override
    public String toString() {
        return "Flight id: " + this.getId(); 
    }

    public String getInitialCurrency() {
        return initialCurrency;
    }

    public void setInitialCurrency(String initialCurrency) {
        this.initialCurrency = initialCurrency;
    }
}
