package com.ixnerex.ticketstours.domain;

import com.ixnerex.commons.utils.StringUtils;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One way to book an activity (ticket type or tour option): price, capacity, dates, schedules and additionals.
 */
public class Modality implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String description;
    private String usePolicy;
    private String promotionDescription;
    private String availableDatesLabel;
    private Price price;
    private Capacity capacity;
    private Duration duration;
    private List<Additional> additionals;
    private List<Schedule> schedules;
    private ArrayList<Date> availableDates;
    private boolean hot;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUsePolicy() {
        return usePolicy;
    }

    public void setUsePolicy(String usePolicy) {
        this.usePolicy = usePolicy;
    }

    public String getPromotionDescription() {
        return promotionDescription;
    }

    public void setPromotionDescription(String promotionDescription) {
        this.promotionDescription = promotionDescription;
    }

    public String getAvailableDatesLabel() {
        return availableDatesLabel;
    }

    public void setAvailableDatesLabel(String availableDatesLabel) {
        this.availableDatesLabel = availableDatesLabel;
    }

    public Price getPrice() {
        return price;
    }

    public void setPrice(Price price) {
        this.price = price;
    }

    public Capacity getCapacity() {
        return capacity;
    }

    public void setCapacity(Capacity capacity) {
        this.capacity = capacity;
    }

    /**
     * Whether a group of this many passengers (adults plus minors) reaches the modality's minimum
     * total capacity. The maximum is enforced by the passenger pickers. Without capacity data
     * every size is valid.
     */
    public boolean isValidDistributionSize(int size) {
        return capacity == null || size >= capacity.getMinTotalCapacity();
    }

    public Duration getDuration() {
        return duration;
    }

    public void setDuration(Duration duration) {
        this.duration = duration;
    }

    public List<Additional> getAdditionals() {
        return additionals;
    }

    public void setAdditionals(List<Additional> additionals) {
        this.additionals = additionals;
    }

    public List<Schedule> getSchedules() {
        return schedules;
    }

    public void setSchedules(List<Schedule> schedules) {
        this.schedules = schedules;
    }

    public ArrayList<Date> getAvailableDates() {
        return availableDates;
    }

    public void setAvailableDates(ArrayList<Date> availableDates) {
        this.availableDates = availableDates;
    }

    public boolean isHot() {
        return hot;
    }

    public void setHot(boolean hot) {
        this.hot = hot;
    }

    /**
     * The additional with this id, or null.
     */
    public Additional getAdditional(String additionalId) {
        if (additionals != null && additionalId != null) {
            for (Additional additional : additionals) {
                if (additionalId.equals(additional.getId())) {
                    return additional;
                }
            }
        }
        return null;
    }

    /**
     * The first additional is the one the modality is sold with by default.
     */
    public Additional getDefaultAdditional() {
        return additionals == null || additionals.isEmpty() ? null : additionals.get(0);
    }

    public boolean hasAvailableDates() {
        return availableDates != null && !availableDates.isEmpty();
    }

    public Date getMinAvailableDate() {
        Date min = null;
        if (availableDates != null) {
            for (Date date : availableDates) {
                if (min == null || date.before(min)) {
                    min = date;
                }
            }
        }
        return min;
    }

    public Date getMaxAvailableDate() {
        Date max = null;
        if (availableDates != null) {
            for (Date date : availableDates) {
                if (max == null || date.after(max)) {
                    max = date;
                }
            }
        }
        return max;
    }

    public boolean hasPromotion() {
        return StringUtils.isNotBlank(promotionDescription);
    }

    public boolean hasSchedules() {
        return schedules != null && !schedules.isEmpty();
    }

    /**
     * How many passengers of one type fit.
     */
    public static class PassengerCapacity implements Serializable {

        private static final long serialVersionUID = 1L;

        private int maxCapacity;

        public int getMaxCapacity() {
            return maxCapacity;
        }

        public void setMaxCapacity(int maxCapacity) {
            this.maxCapacity = maxCapacity;
        }
    }

    public static class Capacity implements Serializable {

        private static final long serialVersionUID = 1L;

        private PassengerCapacity adult;
        private PassengerCapacity childInfant;
        private int maxTotalCapacity;
        private int minTotalCapacity;

        public PassengerCapacity getAdult() {
            return adult;
        }

        public void setAdult(PassengerCapacity adult) {
            this.adult = adult;
        }

        public PassengerCapacity getChildInfant() {
            return childInfant;
        }

        public void setChildInfant(PassengerCapacity childInfant) {
            this.childInfant = childInfant;
        }

        public int getMaxTotalCapacity() {
            return maxTotalCapacity;
        }

        public void setMaxTotalCapacity(int maxTotalCapacity) {
            this.maxTotalCapacity = maxTotalCapacity;
        }

        public int getMinTotalCapacity() {
            return minTotalCapacity;
        }

        public void setMinTotalCapacity(int minTotalCapacity) {
            this.minTotalCapacity = minTotalCapacity;
        }
    }

    /**
     * Length of the modality, in days.
     */
    public static class Duration implements Serializable {

        private static final long serialVersionUID = 1L;

        private int value;

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }
}
