/*
 * One hotel entry in an availability list: the hotel, its price, an optional distance and a
 * payment description. Equality and hash code use only the hotel. isFinalPrice folds the prices of
 * a whole list into one three-way answer.
 */
package com.ixnerex.domain.hotel;

import com.ixnerex.domain.commons.CityMapi;
import com.ixnerex.domain.commons.PriceMapi;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class HotelAvailabilityMapi
    implements Serializable {

    private static final long serialVersionUID = 799556324819988892L;

    private HotelMapi hotel;

    private PriceMapi price;

    /**
     * Boxed, so a missing distance stays null rather than 0.
     */
    private Integer distance;

    @JsonProperty( "payment_description" )
    private String paymentDescription;

    public HotelMapi getHotel() {
        return hotel;
    }

    public void setHotel( HotelMapi hotel ) {
        this.hotel = hotel;
    }

    public void setPrice( PriceMapi price ) {
        this.price = price;
    }

    public PriceMapi getPrice() {
        return price;
    }

    /**
     * Returns null when no hotel is set, instead of failing.
     */
    public CityMapi getCity() {
        return hotel != null ? hotel.getCity() : null;
    }

    public void clearPrices() {
        price = null;
    }

    public Integer getDistance() {
        return distance;
    }

    public void setDistance( Integer distance ) {
        this.distance = distance;
    }

    public String getPaymentDescription() {
        return paymentDescription;
    }

    public void setPaymentDescription( String paymentDescription ) {
        this.paymentDescription = paymentDescription;
    }

    @Override
    public String toString() {
        return "HotelAvailabilityMapi [hotel=" + hotel + ", price=" + price + ", distance=" + distance
                + ", paymentDescription=" + paymentDescription + "]";
    }

    /**
     * Returns null when the list is null or empty or holds no prices, false as soon as a non-null
     * price is not final, and true when every non-null price is final. For example, prices final,
     * null, final give true; final, not final give false.
     */
    public static Boolean isFinalPrice( List<HotelAvailabilityMapi> items ) {

        Boolean finalPrice = null;
        if ( items != null && !items.isEmpty() ) {
            for ( HotelAvailabilityMapi availabilityListItem : items ) {

                PriceMapi price = availabilityListItem.getPrice();
                if ( price != null ) {
                    if ( !price.isFinalPrice() ) {
                        return false;
                    }
                    if ( finalPrice == null ) {
                        finalPrice = true;
                    }
                }
            }
        }

        return finalPrice;
    }

    /**
     * Only the hotel counts, matching equals, so two items for the same hotel with different
     * prices are equal and hash alike.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ( ( hotel == null ) ? 0 : hotel.hashCode() );
        return result;
    }

    @Override
    public boolean equals( Object obj ) {
        if ( this == obj )
            return true;
        if ( obj == null )
            return false;
        if ( getClass() != obj.getClass() )
            return false;
        HotelAvailabilityMapi other = (HotelAvailabilityMapi) obj;
        if ( hotel == null ) {
            if ( other.hotel != null )
                return false;
        }
        else if ( !hotel.equals( other.hotel ) )
            return false;
        return true;
    }

}
