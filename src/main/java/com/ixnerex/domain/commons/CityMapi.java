/*
 * City record read from JSON, extending Entity, from which it takes the id used in its image URL
 * and toString. Country data may arrive flat as country_code and country_name, or nested as a
 * "country" object. setCountry copies the nested object's code and name into the same two fields.
 * getImageUrl builds a picture URL from a media host, that id and a size.
 */
package com.ixnerex.domain.commons;

import com.ixnerex.commons.repository.Entity;
import com.fasterxml.jackson.annotation.JsonProperty;

public class CityMapi extends Entity {

    private static final long serialVersionUID = -4215874507719316508L;

    private String code;
    @JsonProperty("country_code")
    private String countryCode;
    @JsonProperty("country_name")
    private String countryName;
    /**
     * A primitive int, so a distance missing from JSON reads as 0.
     */
    private int distance;
    @JsonProperty("full_name")
    private String fullName;
    private String name;
    private String picture;

    public String getCode() {
        return this.code;
    }

    public String getCountryCode() {
        return this.countryCode;
    }

    public String getCountryName() {
        return this.countryName;
    }

    public int getDistance() {
        return this.distance;
    }

    public String getFullName() {
        return this.fullName;
    }

    /**
     * Uses the same URL format as the city guide, but with the inherited id. Width precedes height
     * in the size value, so height 100 and width 150 give "size=150x100".
     */
    public String getImageUrl(final String mediaContent, final int height, final int width) {

        final String destinationSegmentName = "destinationoid";

        final StringBuilder builder = new StringBuilder();
        builder.append("http://").append(mediaContent).append("/media/pictures/?tags=").append(destinationSegmentName).append(":").append(this.id).append("~main").append("&").append("size")
                .append("=").append(width).append("x").append(height);

        return builder.toString();
    }

    public String getName() {
        return this.name;
    }

    public String getPicture() {
        return this.picture;
    }

    public void setCode(final String code) {
        this.code = code;
    }

    public void setCountryCode(final String countryCode) {
        this.countryCode = countryCode;

    }

    public void setCountryName(final String countryName) {
        this.countryName = countryName;

    }

    public void setDistance(final int distance) {
        this.distance = distance;

    }

    public void setFullName(final String fullName) {
        this.fullName = fullName;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setPicture(final String picture) {
        this.picture = picture;
    }

    /**
     * Overwrites any countryCode and countryName set through the flat setters. A null country
     * leaves both unchanged.
     */
    @JsonProperty("country")
    public void setCountry(final Country country) {
        if (country != null) {
            this.countryCode = country.getCode();
            this.countryName = country.getName();
        }
    }

    @Override
    public String toString() {
        // Leaves out countryCode and picture.
        return "CityMapi [id=" + this.id + ", code=" + this.code + ", name=" + this.name + ", countryName=" + this.countryName + ", distance=" + this.distance + ", fullName=" + this.fullName
                + "]";
    }

}
