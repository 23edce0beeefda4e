/*
 * Carries hotel data mapped from JSON, with snake_case names bound through @JsonProperty, on top
 * of the id and parent id from Entity. It also derives display values from that data: a rating
 * that defaults to 0, a main picture that falls back to the first picture, whether the rating
 * should show, and a short list of main amenities taken from a fixed allow list.
 */
package com.ixnerex.domain.hotel;

import com.ixnerex.hotels.domain.Amenity;

import com.ixnerex.commons.collections.Lists;
import com.ixnerex.commons.domain.GeoLocation;
import com.ixnerex.commons.repository.Entity;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class BaseHotelMapi
    extends Entity
{

    private static final long serialVersionUID = 8908505983129229903L;

    /**
     * Ids are compared case-insensitively against Amenity.getId, and their order here sets the
     * order of the getMainAmenities result.
     */
    private static final List<String> ALLOWED_MAIN_AMENITIES = Lists.newArrayList( "BREAKFST", "WIFI", "PARKING",
                                                                                  "PISCN" );

    /**
     * shouldShowRating needs strictly more reviews than this, so 5 reviews hide the rating and 6
     * show it.
     */
    private static final int REVIEWS_COUNT_THRESHOLD = 5;

    // Data
    private int stars;

    private String name;

    private String address;

    private Float rating;

    private List<String> pictures;

    @JsonProperty( "main_picture" )
    private String mainPicture;

    @JsonProperty( "geo_location" )
    private GeoLocation geoLocation;

    private int distance;

    @JsonProperty( "reviews_qty" )
    private long reviewsCount;

    private String description;

    private List<Amenity> amenities = Lists.newArrayList();
    
    @JsonProperty( "payment_description" )
    private String paymentDescription;
    
    /**
     * Cached result of getMainAmenities; it stays null until computed or set.
     */
    private List<Amenity> mainAmenities;

    public BaseHotelMapi()
    {
    }

    /**
     * Lists and objects are assigned by reference, so later changes to the pictures or amenities
     * lists through either instance show in both; the cached mainAmenities carries over too.
     */
    public BaseHotelMapi( BaseHotelMapi otherBaseHotelMapi )
    {
        setId( otherBaseHotelMapi.getId() );
        setParentId( otherBaseHotelMapi.getParentId() );
        this.stars = otherBaseHotelMapi.stars;
        this.name = otherBaseHotelMapi.name;
        this.address = otherBaseHotelMapi.address;
        this.rating = otherBaseHotelMapi.rating;
        this.pictures = otherBaseHotelMapi.pictures;
        this.mainPicture = otherBaseHotelMapi.mainPicture;
        this.geoLocation = otherBaseHotelMapi.geoLocation;
        this.distance = otherBaseHotelMapi.distance;
        this.reviewsCount = otherBaseHotelMapi.reviewsCount;
        this.description = otherBaseHotelMapi.description;
        this.amenities = otherBaseHotelMapi.amenities;
        this.paymentDescription = otherBaseHotelMapi.paymentDescription;
        this.mainAmenities = otherBaseHotelMapi.mainAmenities;
    }

    public int getStars()
    {
        return stars;
    }

    public void setStars( int stars )
    {
        this.stars = stars;
    }

    public String getName()
    {
        return this.name;
    }

    public void setName( String name )
    {
        this.name = name;
    }

    public String getAddress()
    {
        return address;
    }

    public void setAddress( String address )
    {
        this.address = address;
    }

    public float getRating()
    {
        // Unboxes only after hasRating passes, so a null, zero or negative rating reads as 0.
        return hasRating() ? this.rating : 0;
    }

    public void setRating( Float rating )
    {
        this.rating = rating;
    }

    public List<String> getPictures()
    {
        return pictures;
    }

    public void setPictures( List<String> pictures )
    {
        this.pictures = pictures;
    }

    public boolean hasRating()
    {
        return this.rating != null && this.rating > 0;
    }

    public String getMainPicture()
    {
        String aMainPicture = this.mainPicture;
        // The fallback is worked out on each call and not stored, so while mainPicture is null, a
        // later setPictures changes the result.
        if ( aMainPicture == null && pictures != null && !pictures.isEmpty() )
        {
            aMainPicture = pictures.get( 0 );
        }
        return aMainPicture;
    }

    public void setMainPicture( String mainPicture )
    {
        this.mainPicture = mainPicture;
    }

    public GeoLocation getGeoLocation()
    {
        return geoLocation;
    }

    public void setGeoLocation( GeoLocation geoLocation )
    {
        this.geoLocation = geoLocation;
    }

    public boolean hasValidGeoLocation()
    {
        return geoLocation != null && geoLocation.isValid();
    }

    @Deprecated
    public int getDistance()
    {
        return distance;
    }

    public void setDistance( int distance )
    {
        this.distance = distance;
    }

    public long getReviewsCount()
    {
        return reviewsCount;
    }

    public void setReviewsCount( long reviewsCount )
    {
        this.reviewsCount = reviewsCount;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription( String description )
    {
        this.description = description;
    }

    public void setAmenities( List<Amenity> listAmenities )
    {
        amenities = listAmenities;
    }

    public List<Amenity> getAmenities()
    {
        return amenities;
    }

    public boolean hasAmenities()
    {
        return this.amenities != null && !this.amenities.isEmpty();
    }

    public boolean shouldShowRating()
    {
        // Needs a positive rating as well as enough reviews; a rating of 4.5 with 3 reviews is not
        // shown.
        return hasRating() && reviewsCount > REVIEWS_COUNT_THRESHOLD;
    }

    public boolean hasAnyReview()
    {
        return this.reviewsCount > 0;
    }

    public String getPaymentDescription()
    {
        return paymentDescription;
    }

    public void setPaymentDescription( String paymentDescription )
    {
        this.paymentDescription = paymentDescription;
    }

    public void setMainAmenities( List<Amenity> mainAmenities )
    {
        this.mainAmenities = mainAmenities;
    }

    /**
     * Computed once and then cached, so later changes to amenities do not refresh it, and it stays
     * null while amenities is null. For each allowed id in order, it takes the first amenity whose
     * id matches ignoring case; for example, amenities wifi, PARKING, WiFi yield wifi then
     * PARKING.
     */
    public List<Amenity> getMainAmenities()
    {
        if ( mainAmenities == null && amenities != null )
        {
            mainAmenities = new ArrayList<Amenity>();
            for ( int i = 0; i < ALLOWED_MAIN_AMENITIES.size(); i++ )
            {
                for ( int j = 0; j < amenities.size(); j++ )
                {
                    if ( ALLOWED_MAIN_AMENITIES.get( i ).equalsIgnoreCase( amenities.get( j ).getId() ) )
                    {
                        mainAmenities.add( amenities.get( j ) );
                        // The break keeps at most one amenity per allowed id, even when several
                        // share that id.
                        break;
                    }
                }
            }
        }
        return mainAmenities;
    }

}
