/*
 * String keys that name booking form fields; BookingDocumentView passes DOCUMENT_NUMBER to
 * initEditText. The phone keys are dotted paths under PHONE_DEFINITIONS.
 */
package com.ixnerex.checkout.v1.ui;

public class BookingFieldNames {

	public static final String PHONE_DEFINITIONS = "phoneDefinitions";
	public static final String TRAVELLERS_LIST = "travellersList";
	public static final String DOCUMENT_DEFINITION = "documentDefinition";
	public static final String DOCUMENT_NUMBER = "documentNumber";
	public static final String NATIONALITY = "nationality";
	public static final String FIRST_NAME = "firstName";
	public static final String LAST_NAME = "lastName";
	public static final String CONFIRM_EMAIL = "confirm_Email";
	public static final String FISCAL_NAME = "fiscalName";
	public static final String FISCAL_ID = "fiscalId";
    public static final String ADDRESS_NUMBER = "address_number";
    public static final String POSTAL_CODE = "postal_code";

    /**
     * Example: PHONE_NUMBER evaluates to "phoneDefinitions.number".
     */
    public static final String PHONE_NUMBER = PHONE_DEFINITIONS + ".number";
	public static final String PHONE_AREA_CODE = PHONE_DEFINITIONS + ".areaCode";
	public static final String PHONE_COUNTRY_CODE = PHONE_DEFINITIONS + ".countryCode";

}
