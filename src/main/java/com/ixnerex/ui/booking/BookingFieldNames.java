/*
 * Defines string keys that name booking form fields; the phone subfield keys are dotted paths
 * below "phoneDefinitions", so they can be matched to that parent key.
 */
package com.ixnerex.ui.booking;

public class BookingFieldNames 
{
    public static final String PHONE_DEFINITIONS = "phoneDefinitions";
    public static final String PHONE_COUNTRY_CODE = "phoneDefinitions.countryCode";
    public static final String PHONE_AREA_CODE = "phoneDefinitions.areaCode";
    public static final String PHONE_NUMBER = "phoneDefinitions.number";
    public static final String EMAIL = "email";
    public static final String CONFIRM_EMAIL = "confirm_Email";
    public static final String NATIONALITY = "nationality";
    public static final String TRAVELLERS_LIST = "travellersList";   
    public static final String LAST_NAME = "lastName"; 
    public static final String DOCUMENT_DEFINITION = "documentDefinition";
    public static final String DRIVER_AGE = "driverAge";
    public static final String FISCAL_ID = "fiscalId";
    public static final String ADDRESS_NUMBER = "address_number";
}
