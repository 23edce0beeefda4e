/*
 * Holds the parsed availability answer. Each offer in the categories names its provider only by
 * id, and getProvider resolves that id through carProviderMap. The map starts empty and its setter
 * replaces null with a new empty map, so lookups never meet a null map. The other lists and
 * objects are kept exactly as received and may be null.
 */
package com.ixnerex.cars.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The car availability answer: the categories with their offers, the providers by code, the
 * rental time, banners with their modals and the search summary.
 */
public class CarCategoryClusterResponse implements Serializable {

    private static final long serialVersionUID = -1826403532712390874L;

    private List<CarCategoryGroup> categories;

    /**
     * Bound to the JSON key providers; its keys are the provider ids the offers carry.
     */
    @JsonProperty("providers")
    private Map<String, CarProvider> carProviderMap = new HashMap<String, CarProvider>();

    @JsonProperty("rental_time")
    private CarRentalTime rentalTime;

    /**
     * A primitive boolean, so it is false unless it is set to true.
     */
    @JsonProperty("has_prepayment")
    private boolean hasPrepayment;

    private CarCommunications communications;

    private List<CarBanner> banners;

    private List<CarModal> modals;

    private CarSummary summary;

    public List<CarCategoryGroup> getCategories() {
        return categories;
    }

    public void setCategories(List<CarCategoryGroup> categories) {
        this.categories = categories;
    }

    public Map<String, CarProvider> getCarProviderMap() {
        return carProviderMap;
    }

    public void setCarProviderMap(Map<String, CarProvider> carProviderMap) {
        // A null map becomes an empty one, so a response without providers makes getProvider
        // return null instead of throwing.
        this.carProviderMap = carProviderMap != null ? carProviderMap : new HashMap<String, CarProvider>();
    }

    /**
     * The provider with that code, or null when the response has none.
     */
    public CarProvider getProvider(String providerId) {
        // An id missing from the map gives null, so callers must handle an offer whose provider is
        // absent.
        return carProviderMap.get(providerId);
    }

    public CarRentalTime getRentalTime() {
        return rentalTime;
    }

    public void setRentalTime(CarRentalTime rentalTime) {
        this.rentalTime = rentalTime;
    }

    public boolean hasPrepayment() {
        return hasPrepayment;
    }

    public void setHasPrepayment(boolean hasPrepayment) {
        this.hasPrepayment = hasPrepayment;
    }

    public CarCommunications getCommunications() {
        return communications;
    }

    public void setCommunications(CarCommunications communications) {
        this.communications = communications;
    }

    public List<CarBanner> getBanners() {
        return banners;
    }

    public void setBanners(List<CarBanner> banners) {
        this.banners = banners;
    }

    public List<CarModal> getModals() {
        return modals;
    }

    public void setModals(List<CarModal> modals) {
        this.modals = modals;
    }

    public CarSummary getSummary() {
        return summary;
    }

    public void setSummary(CarSummary summary) {
        this.summary = summary;
    }
}
