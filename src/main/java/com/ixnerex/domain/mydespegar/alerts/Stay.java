/*
 * Describes when an alert applies: fixed dates, a set of months with an optional min and max
 * number of nights, or weekends within months. The type field picks which of these fields are
 * meaningful. The dates are serialized as dd-MM-yyyy strings through the from and to properties,
 * while the Date getters are @JsonIgnore. isExpired uses the type to decide whether the stay lies
 * fully in the past.
 */
package com.ixnerex.domain.mydespegar.alerts;

import com.ixnerex.shopping.domain.pricealerts.Month;

import com.ixnerex.commons.collections.Lists;
import com.ixnerex.commons.utils.DateUtils;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class Stay implements Serializable {

    private static final long serialVersionUID = -8408392977830306228L;

    /**
     * Starts empty; the constructors copy given months into this list with addAll, while setMonths
     * replaces it with the caller's list.
     */
    private List<Month> months = Lists.newArrayList();

    @JsonProperty("min_stay")
    private Integer minStay;

    @JsonProperty("max_stay")
    private Integer maxStay;

    private StayType type;

    private Date fromDate;

    private Date toDate;

    public Stay() {
        // Empty constructor.
    }

    public Stay(Integer minStay, Integer maxStay, List<Month> months) {
        this.type = StayType.RANGED_STAY;
        if (!Lists.isNullOrEmpty(months)) {
            this.months.addAll(months);
        }
        this.minStay = minStay;
        this.maxStay = maxStay;
    }

    public Stay(Date fixedStayFrom) {
        this.type = StayType.FIXED_STAY;
        this.fromDate = fixedStayFrom;
    }

    public Stay(Date fixedStayFrom, Date fixedStayTo) {
        this.type = StayType.FIXED_STAY;
        this.fromDate = fixedStayFrom;
        this.toDate = fixedStayTo;
    }

    public Stay(List<Month> months) {
        this.type = StayType.RANGED_STAY;
        if (!Lists.isNullOrEmpty(months)) {
            this.months.addAll(months);
        }
    }

    /**
     * true gives ON_WEEKENDS; false gives the same result as Stay(List).
     */
    public Stay(List<Month> months, boolean onWeekend) {
        this.type = onWeekend ? StayType.ON_WEEKENDS : StayType.RANGED_STAY;
        if (!Lists.isNullOrEmpty(months)) {
            this.months.addAll(months);
        }
    }

    /**
     * A single night count becomes both minStay and maxStay.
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

    public String getFrom() {
        return DateUtils.format(fromDate, "dd-MM-yyyy");
    }

    /**
     * null clears the date; otherwise the string must match dd-MM-yyyy.
     */
    public void setFrom(String from) {
        if (from != null) {
            fromDate = DateUtils.parse(from, "dd-MM-yyyy");
        } else {
            fromDate = null;
        }
    }

    public String getTo() {
        // Returns null when there is no end date, as with one-way fixed stays.
        return toDate == null ? null : DateUtils.format(toDate, "dd-MM-yyyy");
    }

    public void setTo(String to) {
        if (to != null) {
            toDate = DateUtils.parse(to, "dd-MM-yyyy");
        } else {
            toDate = null;
        }
    }

    @JsonIgnore
    public boolean hasMaxAndMinStay() {
        return this.maxStay != null && this.minStay != null;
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
        // type must be non-null, since the switch dereferences it. A ranged or weekend stay with
        // no months is never expired. For each month, the stay counts as expired once now is later
        // than month.getAsDate() plus one month. A fixed stay expires once now is after fromDate.
        boolean expired = true;

        switch (getType()) {
            case RANGED_STAY:
            case ON_WEEKENDS:
                // Expired as soon as any selected month has already passed
                expired = false;
                for (Month month : getMonths()) {
                    if (DateUtils.isAfter(DateUtils.now(), DateUtils.addMonths(month.getAsDate(),1))) {
                        expired = true;
                        break;
                    }
                }
                break;
            case FIXED_STAY:
                expired = DateUtils.isAfter(DateUtils.now(), getFromDate());
                break;
            default:
                expired = false;
        }

        return expired;
    }

    public boolean isFixedStay() {
        return StayType.FIXED_STAY.equals(this.type);
    }
}
