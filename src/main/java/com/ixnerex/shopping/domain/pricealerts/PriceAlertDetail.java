/*
 * Describes one product option of a price alert: product alias, price, and hotel or flight
 * filters. Constructors turn a ProductType into its alias string through
 * PriceAlertProductTypeMapper, and getProductType maps it back. The JSON names of the hotel, star
 * and one-way fields are snake case, and hotelInfo is kept out of JSON.
 */
package com.ixnerex.shopping.domain.pricealerts;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.hotels.domain.IHotelInfo;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.math.BigDecimal;

public class PriceAlertDetail implements Serializable {

	public enum Stars {
		ZERO, ONE, TWO, THREE, FOUR, FIVE;
	};

	private static final long serialVersionUID = -2829472523056232427L;

	/**
	 * Stores the mapper's alias, not the enum; setType must be given an alias that getProductType
	 * can map back.
	 */
	private String type;
	private Price price;

	@JsonProperty("hotel_oid")
	private Long hotelOid;
	@JsonProperty("min_stars")
	private Stars minStars;
	@JsonProperty("one_way")
	private Boolean oneWay;
	
	@JsonIgnore
	private IHotelInfo hotelInfo;

	public PriceAlertDetail(ProductType productType, String currencyCode, BigDecimal priceAmount, Stars minStars) {
		this.type = PriceAlertProductTypeMapper.getInstance().getProductAlias(productType);
		this.minStars = minStars;
		this.price = new Price();
		this.price.setAmount(priceAmount);
		this.price.setCurrency(currencyCode);
    }

	/**
	 * Reuses the priced constructor with no star filter, then sets the hotel id.
	 */
	public PriceAlertDetail(ProductType productType, String currencyCode, BigDecimal priceAmount, long hotelId) {
        this(productType, currencyCode, priceAmount, (Stars) null);
        this.hotelOid = hotelId;
    }

	public PriceAlertDetail(ProductType productType, String currencyCode, BigDecimal priceAmount, boolean oneWay) {
        this(productType, currencyCode, priceAmount, (Stars) null);
        this.oneWay = oneWay;
    }

	/**
	 * Takes an alias that is already mapped and stores it as given, with no mapper call.
	 */
	public PriceAlertDetail(String productType, String currencyCode, BigDecimal priceAmount) {
		this.type = productType;
		this.price = new Price();
		this.price.setAmount(priceAmount);
		this.price.setCurrency(currencyCode);
	}

	/**
	 * Creates no price, so getPrice returns null for details built this way or by the two
	 * constructors below.
	 */
	public PriceAlertDetail(ProductType productType, boolean oneWay) {
		this.type = PriceAlertProductTypeMapper.getInstance().getProductAlias(productType);
		this.oneWay = oneWay;
	}

	public PriceAlertDetail(ProductType productType) {
		this.type = PriceAlertProductTypeMapper.getInstance().getProductAlias(productType);
	}

	public PriceAlertDetail(ProductType productType, long hotelId) {
		this(productType);
	    this.hotelOid = hotelId;
	}

	public PriceAlertDetail() {
	}

	public Long getHotelOid() {
		return hotelOid;
	}

	public void setHotelOid(Long hotelId) {
		this.hotelOid = hotelId;
	}

	@JsonIgnore
	public int getMinStarsAsInt() {
		// The ordinal is the star count, ZERO to 0 and FIVE to 5; minStars must be set, because a
		// null value throws here.
		return minStars.ordinal();
	}

	public Stars getMinStars() {
		return minStars;
	}

	public void setMinStars(Stars minStars) {
		this.minStars = minStars;
	}

	public Boolean isOneWay() {
		return oneWay;
	}

	public void setOneWay(Boolean oneWay) {
		this.oneWay = oneWay;
	}

	@JsonIgnore
	public ProductType getProductType() {
		return PriceAlertProductTypeMapper.getInstance().getProductType(this.type);
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Price getPrice() {
		return price;
	}

	public void setPrice(Price price) {
		this.price = price;
	}
	
	@JsonIgnore
    public boolean isHotelRatingStarDefined() {
        // ZERO is treated the same as no star filter.
        return this.minStars != null && !Stars.ZERO.equals(this.minStars);
    }

	public IHotelInfo getHotelInfo() {
		return hotelInfo;
	}

	public void setHotelInfo(IHotelInfo hotelInfo) {
		this.hotelInfo = hotelInfo;
	}
	

}
