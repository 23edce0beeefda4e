/*
 * Names every attribute a filter can test and, per constant, says how to parse its string values,
 * how to turn a value back into a string for storage, and which Filter subclass checks it.
 * FilterContainer.setFiltersInfo drives the path: findByName picks the constant, getValues parses
 * each string through getValue and drops nulls, and buildFilter wraps the result. Constants not
 * overriding buildFilter get a ContainsFilter; date constants go through buildAfterDateFilter or
 * buildBeforeDateFilter, which keep only the first value and pass it through
 * DateUtils.changeHourMinutesAndSeconds.
 */
package com.ixnerex.domain.filter;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.collections.Lists;
import com.ixnerex.commons.utils.DateUtils;
import com.ixnerex.domain.configuration.ProductType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public enum FilterField {

    /**
     * No buildFilter override, so it gets a ContainsFilter matching ProductType values by equals;
     * storage writes the type's getName rather than toString.
     */
    PRODUCT_TYPE {

        @Override
        public ProductType getValue(String value) {
            return ProductType.findByName(value);
        }

        @Override
        public <T> String getValueToStore(T value) {
            ProductType productType = (ProductType) value;
            return productType.getName();
        }

    },

    /**
     * Lower date bound: the first parsed date goes to buildAfterDateFilter, and storage writes the
     * yyyy-MM-dd HH:mm:ss pattern, with a null date storing null.
     */
    START_DATE {

        @Override
        public Filter buildFilter(List<? extends Object> values) {
            return buildAfterDateFilter(values);
        }

        @Override
        public Date getValue(String value) {
            return getDateValue(value);
        }

        @Override
        public <T> String getValueToStore(T value) {
            return value != null ? DateUtils.format((Date) value, "yyyy-MM-dd HH:mm:ss") : null;
        }

    },

    END_DATE {

        @Override
        public Filter buildFilter(List<? extends Object> values) {
            return buildBeforeDateFilter(values);

        }

        @Override
        public Date getValue(String value) {
            return getDateValue(value);
        }

        @Override
        public <T> String getValueToStore(T value) {
            return value != null ? DateUtils.format((Date) value, "yyyy-MM-dd HH:mm:ss") : null;
        }

    },

    /**
     * Strings are kept as given and compared ignoring case, so a filter value and a context value
     * differing only in letter case match.
     */
    COUNTRY_CODE {

        @Override
        public Filter buildFilter(List<? extends Object> values) {
            return new ContainsIgnoreCaseFilter(this, values);
        }

        @Override
        public String getValue(String value) {
            return value;
        }

    },

    DEVICE_MANUFACTURER {

        @Override
        public Filter buildFilter(List<? extends Object> values) {
            return new ContainsIgnoreCaseFilter(this, values);
        }

        @Override
        public String getValue(String value) {
            return value;
        }

    },

    DEVICE_MODEL {

        @Override
        public Filter buildFilter(List<? extends Object> values) {
            return new ContainsIgnoreCaseFilter(this, values);
        }

        @Override
        public String getValue(String value) {
            return value;
        }

    },

    INSTALLATION_SOURCE {

        @Override
        public Filter buildFilter(List<? extends Object> values) {
            return new ContainsIgnoreCaseFilter(this, values);
        }

        @Override
        public String getValue(String value) {
            return value;
        }

    },

    /**
     * Integer.valueOf throws NumberFormatException on text that is not a whole number, and that
     * exception propagates out of getValues.
     */
    MIN_APP_VERSION {

        @Override
        public Filter buildFilter(List<? extends Object> values) {
            return new GreaterOrEqualFilter(this, values);
        }

        @Override
        public Integer getValue(String value) {
            return Integer.valueOf(value);
        }

    },

    /**
     * Only the exact string false parses to FALSE; anything else, including False, parses to TRUE,
     * and storage writes false only for Boolean.FALSE.
     */
    PROFILE_COMPLETE {

        @Override
        public Boolean getValue(String value) {
            return "false".equals(value) ? Boolean.FALSE : Boolean.TRUE;
        }

        @Override
        public <T> String getValueToStore(T value) {
            return Boolean.FALSE.equals(value) ? "false" : "true";
        }

    },

    /**
     * Parsed as Integer but matched by the default ContainsFilter, so the context needs an exactly
     * equal value, not a bound.
     */
    PAYMENT_QUANTITY {

        @Override
        public Integer getValue(String value) {
            return Integer.valueOf(value);
        }

    },

    CARD_COMPANY_CODE {

        @Override
        public Filter buildFilter(List<? extends Object> values) {
            return new ContainsIgnoreCaseFilter(this, values);
        }

        @Override
        public String getValue(String value) {
            return value;
        }

    },

    BANK_CODE {

        @Override
        public Filter buildFilter(List<? extends Object> values) {
            return new ContainsIgnoreCaseFilter(this, values);
        }

        @Override
        public String getValue(String value) {
            return value;
        }

    },

    /**
     * Each value is kept as a regular expression for RegexFilter; any one matching the whole
     * context string passes.
     */
    CARD_NUMBER_REGEXES {

        @Override
        public Filter buildFilter(List<? extends Object> values) {
            return new RegexFilter(this, values);
        }

        @Override
        public String getValue(String value) {
            return value;
        }

    },

    CARRIER {

        @Override
        public Filter buildFilter(List<? extends Object> values) {
            return new ContainsIgnoreCaseFilter(this, values);
        }

        @Override
        public String getValue(String value) {
            return value;
        }

    },

    BOOKING_START_DATE {

        @Override
        public Filter buildFilter(List<? extends Object> values) {
            return buildAfterDateFilter(values);
        }

        @Override
        public Date getValue(String value) {
            return getDateValue(value);
        }

        @Override
        public <T> String getValueToStore(T value) {
            return value != null ? DateUtils.format((Date) value, "yyyy-MM-dd HH:mm:ss") : null;
        }

    },

    BOOKING_END_DATE {

        @Override
        public Filter buildFilter(List<? extends Object> values) {
            return buildBeforeDateFilter(values);
        }

        @Override
        public Date getValue(String value) {
            return getDateValue(value);
        }

        @Override
        public <T> String getValueToStore(T value) {
            return value != null ? DateUtils.format((Date) value, "yyyy-MM-dd HH:mm:ss") : null;
        }

    },

    INTERNATIONAL_FLIGHT {

        @Override
        public Boolean getValue(String value) {
            return "false".equals(value) ? Boolean.FALSE : Boolean.TRUE;
        }

        @Override
        public <T> String getValueToStore(T value) {
            return Boolean.FALSE.equals(value) ? "false" : "true";
        }

    },

    INTERNATIONAL_HOTEL {

        @Override
        public Boolean getValue(String value) {
            return "false".equals(value) ? Boolean.FALSE : Boolean.TRUE;
        }

        @Override
        public <T> String getValueToStore(T value) {
            return Boolean.FALSE.equals(value) ? "false" : "true";
        }

    },

    VALIDATING_CARRIERS {

        @Override
        public Filter buildFilter(List<? extends Object> values) {
            return new ContainsIgnoreCaseFilter(this, values);
        }

        @Override
        public String getValue(String value) {
            return value;
        }

    },

    /**
     * Parsed as Long for the default ContainsFilter; List.contains uses equals, so a context
     * Integer 7 does not match a filter Long 7.
     */
    HOTEL_IDS {

        @Override
        public Long getValue(String value) {
            return Long.valueOf(value);
        }
    },

    DESTINATION_CODE {

        @Override
        public Filter buildFilter(List<? extends Object> values) {
            return new ContainsIgnoreCaseFilter(this, values);
        }

        @Override
        public String getValue(String value) {
            return value;
        }

    },

    /**
     * Only the first value is used, searched ignoring case within a Set of strings held in the
     * context.
     */
    DISCOUNT_TOKEN {

        @Override
        public Filter buildFilter(List<? extends Object> values) {
            return new ValueCollectionContainingIgnoreCaseFilter(this, values);
        }

        @Override
        public String getValue(String value) {
            return value;
        }

    };

    /**
     * Default for constants that do not override it: exact equals membership in the values.
     */
    public Filter buildFilter(List<? extends Object> values) {
        return new ContainsFilter(this, values);
    }

    /**
     * Case-insensitive scan of constant names, so product_type finds PRODUCT_TYPE. When nothing
     * matches, including for a null name, it logs a warning through the application's exception
     * handler and returns null, which setFiltersInfo skips.
     */
    public static FilterField findByName(String name) {
        FilterField type = null;
        for (FilterField each : values()) {
            if (each.name().equalsIgnoreCase(name)) {
                type = each;
                break;
            }
        }

        if (type == null) {
            AbstractApplication.get()
                    .getExceptionHandler()
                    .logWarningException("The filter field [" + name + "] is unknown");
        }

        return type;
    }

    /**
     * Default storage form is toString; the date and Boolean constants override it, and a null
     * value throws NullPointerException here, unlike the date overrides, which return null.
     */
    public <T> String getValueToStore(T value) {
        return value.toString();
    }

    /**
     * Parses each string in order with this constant's getValue and drops null results, so the
     * list can be shorter than the input; an empty input gives an empty list.
     */
    public List<Object> getValues(List<String> stringValues) {
        List<Object> values = new ArrayList<Object>();
        for (String stringValue : stringValues) {
            Object value = getValue(stringValue);
            if (value != null) {
                values.add(value);
            }
        }
        return values;
    }

    /**
     * Each constant picks its concrete return type; getValues stores it as Object, and the filter
     * subclass later casts it back.
     */
    public abstract <T> T getValue(String value);

    /**
     * Keeps only the first value, and only if it is a non-null Date; otherwise the filter gets an
     * empty list, and AfterDateFilter then passes nothing.
     */
    protected <T> Filter buildAfterDateFilter(List<? extends Object> values) {
        AfterDateFilter filter;
        if (values != null && !values.isEmpty() && values.get(0) != null && values.get(0) instanceof Date) {
            Date startDate = (Date) values.get(0);
            // The hour, minute and second arguments 0, 0, 0 are handed to
            // DateUtils.changeHourMinutesAndSeconds before the date becomes the inclusive lower
            // bound.
            startDate = DateUtils.changeHourMinutesAndSeconds(startDate, 0, 0, 0, true);
            filter = new AfterDateFilter(this, Lists.newArrayList(startDate));
        } else {
            filter = new AfterDateFilter(this, Lists.<Date> newArrayList());
        }
        return filter;
    }

    /**
     * Mirror of buildAfterDateFilter with the arguments 23, 59, 59 for the upper bound; a missing
     * or non-Date first value also yields an empty value list.
     */
    protected <T> Filter buildBeforeDateFilter(List<? extends Object> values) {
        BeforeDateFilter filter;
        if (values != null && !values.isEmpty() && values.get(0) != null && values.get(0) instanceof Date) {
            Date endDate = (Date) values.get(0);
            endDate = DateUtils.changeHourMinutesAndSeconds(endDate, 23, 59, 59, true);
            filter = new BeforeDateFilter(this, Lists.newArrayList(endDate));
        } else {
            filter = new BeforeDateFilter(this, Lists.<Date> newArrayList());
        }
        return filter;
    }

    /**
     * A null string gives a null date, which getValues then drops.
     */
    public Date getDateValue(String value) {
        Date date;
        if (value == null) {
            date = null;
        } else {
            // String.matches anchors the whole value, so only a bare dash-separated date of four,
            // two and two digits takes the parseBannerDate path; any other text, including one
            // with a time, is parsed with the yyyy-MM-dd HH:mm:ss pattern.
            String shortDateFormat = "\\d{4}-\\d{2}-\\d{2}";
            date = value.matches(shortDateFormat)
                    ? com.ixnerex.util.DateUtils.parseBannerDate(value)
                    : DateUtils.parse(value, "yyyy-MM-dd HH:mm:ss");
        }
        return date;
    }
}
