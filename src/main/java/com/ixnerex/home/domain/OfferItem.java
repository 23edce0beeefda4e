/*
 * Base model for every home-screen offer, deserialized polymorphically by Jackson from the "_type"
 * property into a concrete subclass. It carries the shared route, city, picture, link, title,
 * subtitle and product fields. getItemProductType maps the server's product label onto a core
 * ProductType. Identity rests on the offer id, which by default is the link. OfferItemContainer's
 * equals and hashCode rely on this.
 */
package com.ixnerex.home.domain;

import com.ixnerex.core.domain.ProductType;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.Serializable;

/**
 * Jackson reads "_type" to choose the subclass by the names listed below. Any other name, or a
 * missing one, falls back to UnknownOffer. Because visible is true, the same value is also bound
 * to the type field, which lets UnknownOffer see which name was not recognised.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, 
				include = JsonTypeInfo.As.PROPERTY, 
				property = "_type", 
				defaultImpl = UnknownOffer.class,
				visible = true)
@JsonSubTypes({
				@JsonSubTypes.Type(value = ActivitiesInCityOffer.class, name = "ActivitiesInCityOffer"),
				@JsonSubTypes.Type(value = ActivityOffer.class, name = "ActivityOffer"),
				@JsonSubTypes.Type(value = CarsRentalByCategoryInDestinationOffer.class, name = "CarsRentalByCategoryInDestinationOffer"),
				@JsonSubTypes.Type(value = CarsRentalInDestinationOffer.class, name = "CarsRentalInDestinationOffer"),
				@JsonSubTypes.Type(value = ClosedPackageOffer.class, name = "ClosedPackageOffer"),
				@JsonSubTypes.Type(value = FlightRouteOffer.class, name = "FlightRouteOffer"),
				@JsonSubTypes.Type(value = HotelOffer.class, name = "HotelOffer"),
				@JsonSubTypes.Type(value = HotelsInCityOffer.class, name = "HotelsInCityOffer"),
				@JsonSubTypes.Type(value = InsuranceOffer.class, name = "InsuranceOffer"),
				@JsonSubTypes.Type(value = FareAlertOffer.class, name = "FareAlertOffer")
				})

public class OfferItem implements Serializable  {

	private static final long serialVersionUID = 8214198244306882191L;
	
	// Receives the same "_type" value Jackson used to choose the class, through setType.
	@JsonProperty(value = "_type")
	private String type;
	
	private DestinationReference origin;
	private DestinationReference destination;
	private DestinationReference city;
	private String tripType;
	private String picture;
	private String link;
	private boolean monoDestination;
	private String title;
	private HomeFormattableLabel subtitle;
	private String product;
	
	
	// Translation table from the server's product labels to core ProductType values. For example,
	// "CombinedProducts" maps to PACKAGE and "Activities" maps to DESTINATION_SERVICE.
	private enum ItemProductType{
		HOTELS(ProductType.HOTEL, "Hotels"),
		FLIGHTS(ProductType.FLIGHT,"Flights"),
		PACKAGES(ProductType.PACKAGE,"CombinedProducts"),
		CARS(ProductType.CAR,"Cars"),
		DESTINATION_SERVICES(ProductType.DESTINATION_SERVICE,"Activities"),
		INSURANCES(ProductType.INSURANCE,"Insurances");

		private ProductType productType;
		private String productLabel;
		
		private ItemProductType(ProductType productType,String productLabel) {
			this.productType=productType;
			this.productLabel=productLabel;
		}
		
	}



	public String getType() {
		return type;
	}

    // Default identity is the link. Subclasses may override this, and equals follows the override.
    public String getId(){
        return link;
    }
	
	public void setType(String type) {
		this.type = type;
	}
	public DestinationReference getOrigin() {
		return origin;
	}
	public void setOrigin(DestinationReference origin) {
		this.origin = origin;
	}
	public DestinationReference getDestination() {
		return destination;
	}
	public void setDestination(DestinationReference destination) {
		this.destination = destination;
	}
	public DestinationReference getCity() {
		return city;
	}
	public void setCity(DestinationReference city) {
		this.city = city;
	}
	public String getTripType() {
		return tripType;
	}
	
	public void setTripType(String tripType) {
		this.tripType = tripType;
	}

	public String getPicture() {
		return picture;
	}
	public void setPicture(String picture) {
		this.picture = picture;
	}
	public String getLink() {
		return link;
	}
	public void setLink(String link) {
		this.link = link;
	}

	public boolean isMonoDestination() {
		return monoDestination;
	}

	public void setMonoDestination(boolean monoDestination) {
		this.monoDestination = monoDestination;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public HomeFormattableLabel getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(HomeFormattableLabel subtitle) {
		this.subtitle = subtitle;
	}

	public String getProduct() {
		return product;
	}

	public void setProduct(String product) {
		this.product = product;
	}

    // Scans the labels in declaration order and returns the first exact, case-sensitive match. An
    // unknown label, or a null product, returns null, because label.equals(null) is false.
    public ProductType getItemProductType(){
        for (ItemProductType itemProductType : ItemProductType.values()) {
            if(itemProductType.productLabel.equals(getProduct())){
                return itemProductType.productType;
            }

        }
        return null;
    }

    // Any two OfferItem instances with equal ids are equal, even across subclasses; a hotel offer
    // and a flight offer sharing a link match. This side's id must be non-null.
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof OfferItem)) return false;

        OfferItem offerItem = (OfferItem) o;

        return getId().equals(offerItem.getId());

    }

    // Hashes the link directly, so the link must be non-null.
    @Override
    public int hashCode() {
        return getLink().hashCode();
    }
}
