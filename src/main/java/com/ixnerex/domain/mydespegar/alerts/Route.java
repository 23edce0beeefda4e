/*
 * Holds an alert's origin and destination as two CityMapi objects. Their codes are exposed as the
 * origin and destination properties, while the city names and the CityMapi objects themselves are
 * @JsonIgnore, so JSON carries only the codes. Flight routes set both codes, and hotel routes set
 * only the destination.
 */
package com.ixnerex.domain.mydespegar.alerts;

import com.ixnerex.domain.commons.CityMapi;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

public class Route implements Serializable {

    private static final long serialVersionUID = 4010218968513887108L;

    /**
     * Both cities are created eagerly so the code and name setters have an object to write to,
     * unless setOriginCity or setDestinationCity replaces one with null.
     */
    private CityMapi originCity = new CityMapi();

    private CityMapi destinationCity = new CityMapi();

    public Route() {
         }

    /**
     * Chains through the destination-only constructor, then adds the origin code.
     */
    public Route(String origin, String destination) {
        this(destination);
        originCity.setCode(origin);
    }

    public Route(String destination) {
        this();
        destinationCity.setCode(destination);
    }

    public String getOrigin() {
        return originCity.getCode();
    }

    public void setOrigin(String origin) {
        this.originCity.setCode(origin);
    }

    public String getDestination() {
        return destinationCity.getCode();
    }

    public void setDestination(String destination) {
        destinationCity.setCode(destination);
    }


    @JsonIgnore
    public String getOriginCityDescription() {
        return originCity.getName();
    }

    @JsonIgnore
    public void setOriginCityDescription(String description) {
        this.originCity.setName(description);
    }

    @JsonIgnore
    public String getDestinationCityDescription() {
        return destinationCity.getName();
    }

    @JsonIgnore
    public void setDestinationCityDescription(String description) {
        destinationCity.setName(description);
    }

    @JsonIgnore
    public CityMapi getOriginCity(){
        return  originCity;
    }

    @JsonIgnore
    public void setOriginCity(CityMapi originCity){
        this.originCity = originCity;
    }

    @JsonIgnore
    public CityMapi getDestinationCity(){
        return  destinationCity;
    }

    @JsonIgnore
    public void setDestinationCity(CityMapi destinationCity){
        this.destinationCity = destinationCity;
    }

}
