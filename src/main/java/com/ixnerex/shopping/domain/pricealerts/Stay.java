/*
 * Describes when a price-alert stay happens, in one of three shapes set by the constructor: a
 * fixed stay with a from date and an optional to date, a ranged stay over months with optional
 * minimum and maximum lengths, or weekend stays over months. Dates cross JSON only as
 * day-month-year strings through getFrom/setFrom and getTo/setTo, while the Date accessors are
 * hidden from JSON. isExpired reads the type to pick which fields decide whether the stay is
 * already in the past.
 */
package com.ixnerex.shopping.domain.pricealerts;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.date.DateUtils;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class Stay implements Serializable {

    private static final long serialVersionUID = -8408392977830306228L;

    private StayType type;

    @JsonProperty("min_stay")
    private Integer minStay;

    @JsonProperty("max_stay")
    private Integer maxStay;

    /**
     * Starts empty rather than null, so constructors can add to it and isExpired can loop over it
     * when no months were given.
     */
    private List<Month> months = Lists.newArrayList();

    private Date fromDate;
    private Date toDate;

    public Stay() {
    }

    /**
     * Copies the given months into this stay's own list, so later changes to the caller's list do
     * not reach it; null or empty months leave the list empty.
     */
    public Stay(Integer minStay, Integer maxStay, List<Month> months) {
        this.type = StayType.RANGED_STAY;
        if (!Lists.isNullOrEmpty(months)) {
            this.months.addAll(months);
        }
        this.minStay = minStay;
        this.maxStay = maxStay;
    }

    public Stay(Date fromDate) {
        this.type = StayType.FIXED_STAY;
        this.fromDate = fromDate;
    }

    public Stay(Date  fromDate, Date toDate) {
        this.type = StayType.FIXED_STAY;
        this.fromDate = fromDate;
        this.toDate = toDate;
    }

    public Stay(List<Month> months) {
        this.type = StayType.RANGED_STAY;
        if (!Lists.isNullOrEmpty(months)) {
            this.months.addAll(months);
        }
    }

    /**
     * A weekend value of true gives ON_WEEKENDS and false gives RANGED_STAY; minStay and maxStay
     * stay null either way.
     */
    public Stay(List<Month> months, boolean weekend) {
        this.type = weekend ? StayType.ON_WEEKENDS : StayType.RANGED_STAY;
        if (!Lists.isNullOrEmpty(months)) {
            this.months.addAll(months);
        }
    }

    /**
     * Fixes the stay length to one value: a minStay of 7 sets both minStay and maxStay to 7 on a
     * ranged stay.
     */
    public Stay(Integer minStay, List<Month> months) {
        this(minStay, minStay, months);
    }

    public Integer getMinStay() {
        return minStay;
    }

    public void setMinStay(Integer minStay) {
        this.minStay = minStay;
    }

    public Integer getMaxStay() {
        return maxStay;
    }

    public void setMaxStay(Integer maxStay) {
        this.maxStay = maxStay;
    }

    public StayType getType() {
        return type;
    }

    public void setType(StayType type) {
        this.type = type;
    }

    public List<Month> getMonths() {
        return months;
    }

    public void setMonths(List<Month> months) {
        this.months = months;
    }

    /**
     * Formats as a two-digit day, two-digit month and four-digit year joined by dashes, and
     * returns null when no from date is set.
     */
    public String getFrom() {
        return fromDate == null ? null : DateUtils.format(this.fromDate, "dd-MM-yyyy");
    }

    /**
     * Parses with the same pattern getFrom writes, so a value read out can be set back; null
     * clears the date.
     */
    public void setFrom(String from) {
        if (from != null) {
            this.fromDate = DateUtils.parse(from, "dd-MM-yyyy");
        } else {
            this.fromDate = null;
        }
    }

    public String getTo() {
        return toDate == null ? null : DateUtils.format(this.toDate, "dd-MM-yyyy");
    }

    public void setTo(String to) {
        if (to != null) {
            this.toDate = DateUtils.parse(to, "dd-MM-yyyy");
        } else {
            this.toDate = null;
        }
    }

    @JsonIgnore
    public boolean hasMaxAndMinStay() {
        return maxStay != null && minStay != null;
    }

    @JsonIgnore
    public Date getFromDate() {
        return fromDate;
    }

    @JsonIgnore
    public Date getToDate() {
        return toDate;
    }

    @JsonIgnore
    public boolean isExpired() {
        boolean result = true;
        // Goes through getType, so a subclass override would also steer this choice.
        switch (this.getType()) {
            case RANGED_STAY:
            case ON_WEEKENDS:
                // Expired as soon as any of the months has already passed
                result = false;
                for (Month month : this.getMonths()) {
                    Date today = DateUtils.now();
                    // A month counts as passed only once today is after the date one month past
                    // getAsDate, so the current month does not yet expire the stay.
                    if (DateUtils.isAfter(today, DateUtils.addMonths(month.getAsDate(), 1))) {
                        result = true;
                        break;
                    }
                }
                break;
            // A fixed stay expires once today is after its from date; the to date plays no part.
            case FIXED_STAY:
                Date fromDate = this.getFromDate();
                Date today = DateUtils.now();
                return DateUtils.isAfter(today, fromDate);
            // Any type not listed above counts as not expired.
            default:
                result = false;
                break;
        }
        return result;
    }
    
    /**
     * Unlike the methods above, this has no JsonIgnore, so Jackson also writes it as a fixedStay
     * boolean.
     */
    public boolean isFixedStay() {
        return StayType.FIXED_STAY.equals(this.type);
    }
}
