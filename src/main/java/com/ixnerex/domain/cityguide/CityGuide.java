/*
 * Describes a city guide by city, country, IATA code and internal id. From these it derives an app
 * package name, chosen by the running app's brand, and a picture URL on a given media host.
 */
package com.ixnerex.domain.cityguide;

import com.ixnerex.AppLibApplication;

public class CityGuide {

    private static final String PACKAGE_NAME_DESPEGAR = "com.ixnerex.cityguide.";
    private static final String PACKAGE_NAME_DECOLAR = "com.decolar.cityguide.";
    private String city;
    private String country;
    private String cityIata;
    private String internalId;

    public String getCity() {
        return this.city;
    }

    public void setCity(final String city) {
        this.city = city;
    }

    public String getCountry() {
        return this.country;
    }

    public void setCountry(final String country) {
        this.country = country;
    }

    public String getCityIata() {
        return this.cityIata;
    }

    public void setCityIata(final String cityIata) {
        this.cityIata = cityIata;
    }

    public void setInternalId(final String internalId) {
        this.internalId = internalId;
    }

    /**
     * The prefix comes from isDecolar() on the application context, and the IATA code is appended
     * as is. For example, "BUE" on the other branch gives "com.ixnerex.cityguide.BUE", and a null
     * code appends the text "null".
     */
    public String getPackageName() {
        return (AppLibApplication.get().getAppContext().isDecolar() ? PACKAGE_NAME_DECOLAR : PACKAGE_NAME_DESPEGAR) + this.cityIata;
    }

    /**
     * Width is written before height even though height is the first parameter. With internalId
     * "42", height 200 and width 300, the URL ends "tags=destinationoid:42~main&size=300x200".
     */
    public String getImageUrl(final String mediaContent, final int height, final int width) {

        StringBuilder builder = new StringBuilder();
        builder.append("http://").append(mediaContent).append("/media/pictures/?tags=destinationoid").append(":").append(this.internalId).append("~main").append("&").append("size").append("=")
                .append(width).append("x").append(height);

        return builder.toString();
    }
}
