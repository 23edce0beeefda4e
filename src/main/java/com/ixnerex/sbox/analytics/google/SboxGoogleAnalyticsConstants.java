/*
 * Holds the action, label and category strings that SboxGoogleAnalyticsTracker combines into
 * events: each event's category is CATEGORY_BASE followed by the product alias, its action names
 * the widget or step, and its label narrows the outcome. The fields are package-private and reach
 * the tracker through a static import.
 */
package com.ixnerex.sbox.analytics.google;

class SboxGoogleAnalyticsConstants {

    static final String ACTION_VALIDATION = "showValidation";
    static final String ACTION_SHOW = "show";
    static final String ACTION_SEARCH = "selectSearch";
    static final String ACTION_AUTOCOMPLETE_ORIGIN = "selectAutocompleteOrigin";
    static final String ACTION_AUTOCOMPLETE_DESTINATION = "selectAutocompleteDestination";
    static final String ACTION_SELECT_DISTRIB_PICKER = "selectDistributionPicker";
    static final String ACTION_SELECT_AUTOCOMPLETE = "selectAutocomplete";
    static final String ACTION_SELECT_DATEPICKER = "selectDatePicker";

    static final String ACTION_BACK_TO_HOME = "wentBackToHome";
    static final String ACTION_HTL_SELECT_NEAR_NEARBY = "selectNearBy";
    static final String ACTION_FLG_SELECT_TAB = "selectTrip";
    static final String ACTION_FLG_ADD_ROUTE = "addSegment";
    static final String ACTION_FLG_DEL_ROUTE = "deleteSegment";
    static final String ACTION_FLG_ADD_HOTEL = "addHotel";
    static final String ACTION_FLG_DEL_HOTEL = "deleteHotel";

    static final String LABEL_CANCEL = "Cancel";
    /**
     * Prefix only; the tracker appends the last-search position, so position 0 becomes
     * "lastSearch|P0".
     */
    static final String LABEL_AUTOCOMPLETE_LASTSEARCH = "lastSearch|P";
    static final String LABEL_ORIGIN = "origin";
    static final String LABEL_DESTINATION = "destination";
    static final String LABEL_CLOSE = "Close";
    static final String LABEL_APPLY = "Apply";
    /**
     * Sent under the datepicker action: the first and third by trackDatepickerChanged depending on
     * whether the user chose a date, the second by trackDatepickerChangedDefault.
     */
    static final String LABEL_DATEPICKER_CHANGE = "selectDates";
    static final String LABEL_DATEPICKER_CHANGE_PREF = "changeDatesPreference";
    static final String LABEL_DATEPICKER_NO_CHANGE = "noSelectDates";

    /**
     * Validation labels all go out under ACTION_VALIDATION, with the product telling which search
     * box failed.
     */
    static final String LABEL_VALIDATION_EMPTY_ORIGIN = "emptyAutocompleteOrigin";
    static final String LABEL_VALIDATION_EMPTY_DESTINATION = "emptyAutocompleteDestination";
    static final String LABEL_VALIDATION_EQUAL_ORIG_DEST = "equalAutocompleteOriginDestination";
    static final String LABEL_VALIDATION_EMPTY_DATEPICKER = "emptyDatePicker";
    static final String LABEL_VALIDATION_DATE_NONCONSECUTIVE = "nonconsecutiveDatePicker";
    static final String LABEL_VALIDATION_EMPTY_MINOR_AGE = "emptyMinorAge";
    static final String LABEL_VALIDATION_TOO_MANY_BABIES = "exceededInfantsOnLap";
    static final String LABEL_VALIDATION_TOO_MANY_PASSENGERS = "exceededMaxPassengersVH";

    /**
     * Distribution-picker labels all share ACTION_SELECT_DISTRIB_PICKER; the last two are chosen
     * by the userDidChange flag of trackDistribChanged.
     */
    static final String LABEL_DISTRIB_DEL_ADULT = "selectAdultsDown";
    static final String LABEL_DISTRIB_ADD_ADULT = "selectAdultsUp";
    static final String LABEL_DISTRIB_ADD_MINOR = "selectMinorsUp";
    static final String LABEL_DISTRIB_DEL_MINOR = "selectMinorsDown";
    static final String LABEL_DISTRIB_MINOR_AGE = "selectMinorsAge";
    static final String LABEL_DISTRIB_ADD_ROOM = "addRooms";
    static final String LABEL_DISTRIB_DEL_ROOM = "deleteRooms";
    static final String LABEL_DISTRIB_CHANGE = "changeDistributionPreference";
    static final String LABEL_DISTRIB_NO_CHANGE = "noSelectDistribution";

    /**
     * Start and end label which date the picker opened on; the hotel labels come in pairs whose
     * constants are named WITH_DATES and WITHOUT_DATES, picked by getHotelSearchLabel from the
     * search's date and target flags.
     */
    static final String LABEL_START = "start";
    static final String LABEL_END = "end";
    static final String LABEL_HTL_SEARCH_NEAR_WITHOUT_DATES = "nearMeWND";
    static final String LABEL_HTL_SEARCH_NEAR_WITH_DATES = "nearMeWD";
    static final String LABEL_HTL_SEARCH_CITY_WITHOUT_DATES = "citiesWND";
    static final String LABEL_HTL_SEARCH_CITY_WITH_DATES = "citiesWD";
    static final String LABEL_HTL_SEARCH_HOTEL_WITHOUT_DATES = "hotelsWND";
    static final String LABEL_HTL_SEARCH_HOTEL_WITH_DATES = "hotelsWD";

    /**
     * Prefix of every category; buildCategory appends the product alias to it.
     */
    static final String CATEGORY_BASE = "homeSbox";

    /**
     * Private constructor keeps the holder from being instantiated outside the class.
     */
    private SboxGoogleAnalyticsConstants() {
    }

}
