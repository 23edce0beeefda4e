/*
 * Date field metadata read from JSON. It takes its allowed range from a DATE_RANGE validation and
 * parses values by the field's data type: full timestamps for DATE, year and month for YEAR_MONTH.
 */
package com.ixnerex.flights.domain.keeper;

import com.ixnerex.checkout.v1.domain.DefaultBookingDateFieldMetaData;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.flights.domain.keeper.Validation.KeeperDateValidation;
import com.ixnerex.flights.domain.keeper.Validation.KeeperValidation;
import com.ixnerex.flights.domain.keeper.Validation.KeeperValidationType;
import com.ixnerex.flights.util.FlightDateUtils;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;
import java.util.List;

public class KeeperDateFieldMetadata extends DefaultBookingDateFieldMetaData {

    private static final String FLIGHT_KEEPER_DATE_RESPONSE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
    private static final String TYPE_DATE = "DATE";
    private static final String TYPE_DATE_YEAR_MONTH = "YEAR_MONTH";

    /**
     * Only the first validation is examined; if it is a DATE_RANGE it must be a
     * KeeperDateValidation, whose from and to are copied to the superclass. A null or empty list,
     * or a different first type, leaves the range unchanged.
     */
    @JsonProperty("validations")
    public void setValidations(List<KeeperValidation> validations) {

        if (!Lists.isNullOrEmpty(validations)) {
            final KeeperValidation aValidation = validations.get(0);
            if (KeeperValidationType.DATE_RANGE.equals(aValidation.getValidationType())) {
                super.setFrom(((KeeperDateValidation) validations.get(0)).getFrom());
                super.setTo(((KeeperDateValidation) validations.get(0)).getTo());
            }
        }

    }

    @JsonIgnore
    @Override
    protected Date getTypeDateValue(String value) {
        return FlightDateUtils.parse(value, FLIGHT_KEEPER_DATE_RESPONSE_FORMAT);
    }


    /**
     * The data type is compared case-insensitively; any type other than DATE or YEAR_MONTH yields
     * null.
     */
    @JsonIgnore
    @Override
    public Date getDateValue(String value) {
        Date dateValue = null;
        if (TYPE_DATE_YEAR_MONTH.equalsIgnoreCase(getDataType())) {
            dateValue = DateUtils.parse(value, "yyyy-MM");
        } else if (TYPE_DATE.equalsIgnoreCase(getDataType())) {
            dateValue = getTypeDateValue(value);
        }
        return dateValue;
    }

    /**
     * For YEAR_MONTH the year is read straight from the first four characters, so the value must
     * start with a four-digit year; other types parse the whole value first.
     */
    @JsonIgnore
    @Override
    protected int getYear(String value) {
        if (TYPE_DATE_YEAR_MONTH.equalsIgnoreCase(getDataType())) {
            return Integer.valueOf(value.substring(0, 4));
        } else {
            final Date dateValue = getDateValue(value);
            return DateUtils.getYear(dateValue);
        }
    }
}
