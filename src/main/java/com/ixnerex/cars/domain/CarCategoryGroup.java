package com.ixnerex.cars.domain;

import com.ixnerex.cars.domain.booking.CarPriceInfo;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A car category of the results (economy, SUV, ...) with its offers. The counts are 0 when the
 * service does not send them, which the has* checks treat as "not given".
 */
public class CarCategoryGroup implements Serializable {

    private static final long serialVersionUID = -7340760187003538151L;

    private String code;

    private String description;

    private String image;

    @JsonProperty("number_of_passangers")
    private int numberOfPassangers;

    @JsonProperty("big_baggage")
    private int bigBaggage;

    @JsonProperty("small_baggage")
    private int smallBaggage;

    @JsonProperty("cancellation_info")
    private String cancellationInfo;

    @JsonProperty("sub_items")
    private List<CarCategorySubItem> subItems = new ArrayList<CarCategorySubItem>();

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getNumberOfPassangers() {
        return numberOfPassangers;
    }

    public void setNumberOfPassangers(int numberOfPassangers) {
        this.numberOfPassangers = numberOfPassangers;
    }

    public int getBigBaggage() {
        return bigBaggage;
    }

    public void setBigBaggage(int bigBaggage) {
        this.bigBaggage = bigBaggage;
    }

    public int getSmallBaggage() {
        return smallBaggage;
    }

    public void setSmallBaggage(int smallBaggage) {
        this.smallBaggage = smallBaggage;
    }

    public boolean hasNumberOfPassengers() {
        return numberOfPassangers > 0;
    }

    public boolean hasBigBaggages() {
        return bigBaggage > 0;
    }

    public boolean hasSmallBaggages() {
        return smallBaggage > 0;
    }

    public String getCancellationInfo() {
        return cancellationInfo;
    }

    public void setCancellationInfo(String cancellationInfo) {
        this.cancellationInfo = cancellationInfo;
    }

    public List<CarCategorySubItem> getSubItems() {
        return subItems;
    }

    public void setSubItems(List<CarCategorySubItem> subItems) {
        this.subItems = subItems;
    }

    /**
     * Whether the offer is one of this category's, by the same equality getSubItems().indexOf uses
     * (CarListFragment finds the group of a clicked offer and then its index with these two).
     */
    public boolean contains(CarCategorySubItem subItem) {
        return subItems != null && subItems.contains(subItem);
    }

    /**
     * The category's "from" price: the offer with the lowest base price per day, or null when the
     * category has no priced offer.
     */
    public CarPriceInfo getPrice() {
        CarPriceInfo lowest = null;
        if (subItems != null) {
            for (CarCategorySubItem each : subItems) {
                CarPriceInfo price = each.getPrice();
                if (price != null && (lowest == null || price.getBasePerDay() < lowest.getBasePerDay())) {
                    lowest = price;
                }
            }
        }
        return lowest;
    }
}
