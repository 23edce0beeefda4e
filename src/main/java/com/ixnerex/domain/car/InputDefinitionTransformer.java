/*
 * Turns a map from dotted field paths to validator lists into the metadata for a car booking form.
 * The form has driver, payment card and contact phone sections, an invoice section for Argentina
 * only, and a separate risk address block. Each text field is built by looking up its path in the
 * map. A missing or empty list yields a null field, so callers must expect null parts. A field's
 * validators supply its regex validations and, through isFieldRequired, its required flag, which
 * some builders then override. The date ranges are computed from the clock at build time, so the
 * same instance gives different ranges when called later.
 */
package com.ixnerex.domain.car;

import android.content.Context;

import com.ixnerex.commons.collections.Lists;
import com.ixnerex.commons.utils.DateUtils;
import com.ixnerex.domain.booking.AbstractOption;
import com.ixnerex.domain.booking.AbstractPhoneDefinitionMetadata;
import com.ixnerex.domain.booking.AbstractValidation;
import com.ixnerex.domain.booking.BookingBillingAddressDefinitionMetadata;
import com.ixnerex.domain.booking.BookingCarDriverDefinitionMetadata;
import com.ixnerex.domain.booking.BookingCardDefinitionMetadata;
import com.ixnerex.domain.booking.BookingContactDefinitionMetadata;
import com.ixnerex.domain.booking.BookingDocumentDefinitionMetadata;
import com.ixnerex.domain.booking.BookingFieldMetadata;
import com.ixnerex.domain.booking.BookingInvoiceDefinitionMetadata;
import com.ixnerex.domain.booking.BookingPaymentDefinitionMetadata;
import com.ixnerex.domain.booking.BookingPhoneDefinitionMetadata;
import com.ixnerex.domain.booking.CarBookingInputDefinitionMetadata;
import com.ixnerex.domain.booking.ValidationErrorCode;
import com.ixnerex.domain.places.CountryType;
import com.gm.despegar.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Keeps only the validator map; every builder reads from it and none writes to it.
 */
public class InputDefinitionTransformer implements Serializable {

	private static final long							serialVersionUID					= 1779055321958569152L;

	/**
	 * Validator codes are compared case-insensitively. Codes equal to the empty or default-value
	 * constants never become regex validations; isFieldRequired and getDefaultValue read them
	 * instead.
	 */
	private static final String							RANGE_LENGTH_VALIDATOR				= "rangelength_validator";

	private static final String							DEFAULT_VALUE_VALIDATOR				= "default_value";

	private static final String							EMPTY_VALIDATOR						= "empty_validator";

	/**
	 * Option codes stored as the value of a choice; the label shown beside each comes from a
	 * string resource.
	 */
	private static final String							OWNER_GENDER_MALE					= "MALE";

	private static final String							OWNER_GENDER_FEMALE					= "FEMALE";

	private static final String							PHONE_TYPE_CELULAR					= "Celular";

	private static final String							PHONE_TYPE_HOME						= "Home";

	private static final String							PHONE_TYPE_FAX						= "Fax";

	private static final String							PHONE_TYPE_WORK						= "Work";

	private static final String							PHONE_TYPE_OTHER					= "Other";

	/**
	 * Keys into inputDefinition; each names one form field by its dotted path.
	 */
	private static final String							INPUT_DEFINITION_CONTACT_PHONEDATA_COUNTRY_CODE	= "contactData.phoneData.countryCode";

	private static final String							INPUT_DEFINITION_CONTACT_PHONEDATA_AREA_CODE		= "contactData.phoneData.areaCode";

	private static final String							INPUT_DEFINITION_CONTACT_PHONE_NUMBER				= "contactData.phoneData.number";

	private static final String							INPUT_DEFINITION_CREDITCARD_OWNER_NAME				= "paymentData.creditCardData.ownerName";

	private static final String							INPUT_DEFINITION_CREDITCARD_DOCUMENT				= "paymentData.creditCardData.document";

	private static final String							INPUT_DEFINITION_CREDITCARD_NUMBER					= "paymentData.creditCardData.number";

	private static final String							INPUT_DEFINITION_CREDITCARD_SECURITY_CODE			= "paymentData.creditCardData.securityCode";

	private static final String							INPUT_DEFINITION_CONTACT_EMAIL						= "contactData.email";

	private static final String							INPUT_DEFINITION_RISK_ADDRESS_CITY_ID				= "riskData.addressData.city";

	private static final String							INPUT_DEFINITION_RISK_ADDRESS_COUNTRY				= "riskData.addressData.country";

	private static final String							INPUT_DEFINITION_RISK_ADDRESS_STATE_COUNTRY			= "riskData.addressData.stateCountry";

	private static final String							INPUT_DEFINITION_RISK_ADDRESS_STREET_NAME			= "riskData.addressData.streetName";

	private static final String							INPUT_DEFINITION_RISK_ADDRESS_STREET_NUMBER		= "riskData.addressData.streetNumber";

	private static final String							INPUT_DEFINITION_RISK_ADDRESS_APARTMENT_FLOOR		= "riskData.addressData.apartmentFloor";

	private static final String							INPUT_DEFINITION_RISK_ADDRESS_APARTMENT_NUMBER		= "riskData.addressData.apartmentNumber";

	private static final String							INPUT_DEFINITION_RISK_ADDRESS_ZIP_CODE				= "riskData.addressData.zipCode";

	private static final String							INPUT_DEFINITION_INOVICE_ADDRESS_CITY_OID			= "billData.addressData.cityOid";

	private static final String							INPUT_DEFINITION_INOVICE_ADDRESS_COUNTRY			= "billData.addressData.country";

	private static final String							INPUT_DEFINITION_INOVICE_ADDRESS_STATE_COUNTRY		= "billData.addressData.stateCountry";

	private static final String							INPUT_DEFINITION_INOVICE_ADDRESS_STREET_NAME		= "billData.addressData.streetName";

	private static final String							INPUT_DEFINITION_INOVICE_ADDRESS_STREET_NUMBER		= "billData.addressData.streetNumber";

	private static final String							INPUT_DEFINITION_INOVICE_ADDRESS_APARTMENT_FLOOR	= "billData.addressData.apartmentFloor";

	private static final String							INPUT_DEFINITION_INOVICE_ADDRESS_APARTMENT_NUMBER	= "billData.addressData.apartmentNumber";

	private static final String							INPUT_DEFINITION_INOVICE_ADDRESS_ZIP_CODE			= "billData.addressData.zipCode";

	private static final String							INPUT_DEFINITION_INVOICE_DOCUMENT					= "billData.document";

	private static final String							INPUT_DEFINITION_INVOICE_NAME						= "billData.name";

	private static final String							INPUT_DEFINITION_INVOICE_SHORT_ADDRESS				= "billData.shortAddress";

	private static final String							INPUT_DEFINITION_DRIVER_FIRSTNAME					= "driverData.firstName";

	private static final String							INPUT_DEFINITION_DRIVER_LASTNAME					= "driverData.lastName";

	/**
	 * The length rule needs at least five characters of any kind; the valid rule needs at least
	 * five digits anywhere. For example, "12-34-5" passes both, while "1234" fails both.
	 */
	private static final String							PHONE_NUMBER_LENGTH_REGEX			= "^.{5}.*$";

	private static final String							PHONE_NUMBER_VALID_REGEX			= "^.*[0-9].*[0-9].*[0-9].*[0-9].*[0-9].*$";

	/**
	 * The code rules need at least one character and at least one digit, so "+" passes the length
	 * rule but fails the valid rule.
	 */
	private static final String							PHONE_CODE_LENGTH_REGEX				= "^.{1}.*$";

	private static final String							PHONE_CODE_VALID_REGEX				= "^.*[0-9].*$";

	/**
	 * Fiscal status option codes offered on the invoice section.
	 */
	public static final String							INVOICE_CONSUMIDOR_FINAL			= "ConsumidorFinal";

	private static final String							INVOICE_IVA_INSCRIPTO				= "IvaInscripto";

	private static final String							INVOICE_IVA_EXENTO					= "IvaExento";

	private static final String							INVOICE_MONOTRIBUTO					= "Monotributo";

	/**
	 * Validator code that maps to the CUIT/CUIL error code instead of the generic invalid-field
	 * code.
	 */
	private static final String							INVALID_CUIT_CUIL					= "cuitcuil_validation";

	/**
	 * The driver birth date window runs from this many years before today up to today.
	 */
	private static final int							MAX_DRIVER_AGE 						= 99;
	
	/**
	 * The card expiration window runs from the current month to the same month this many years
	 * ahead.
	 */
	private static final int							CREDIT_CARD_EXPIRATION_MAX_YEARS 	= 10;

	/**
	 * List order matters: isFieldRequired stops at the first validator that decides the answer.
	 */
	private Map<String, List<InputDefinitionValidator<?, Object>>>	inputDefinition;

	/**
	 * The map is stored as given and must not be null, because every builder calls get on it.
	 */
	public InputDefinitionTransformer(Map<String, List<InputDefinitionValidator<?, Object>>> inputDefinition) {
		this.inputDefinition = inputDefinition;
	}

	/**
	 * The context is needed only to resolve the option labels from string resources.
	 */
	public CarBookingInputDefinitionMetadata transform(Context context, String countryCode) {
		return buildCarInputDefinition(context, countryCode);
	}

	/**
	 * The context is not read here. Required flags come only from each field's validators, and a
	 * field missing from the map stays null.
	 */
	public BookingBillingAddressDefinitionMetadata transformRiskInputDefinition(Context context) {
		return buildRiskAddressDefinition();
	}

	/**
	 * The invoice section is added only when countryCode matches Argentina's code, ignoring case.
	 * A null or different code leaves the invoice unset. Vouchers are always set to null.
	 */
	public CarBookingInputDefinitionMetadata buildCarInputDefinition(Context context, String countryCode) {
		CarBookingInputDefinitionMetadata inputDefinitionMetadata = new CarBookingInputDefinitionMetadata();

		inputDefinitionMetadata.setCarDriverDefinition(buildBookingCarDriverDefinition(context));
		inputDefinitionMetadata.setPaymentDefinition(buildBookingPaymentDefinition(context));
		inputDefinitionMetadata.setContactDefinition(buildBookingContactDefinition(context));
		if (CountryType.ARGENTINA.getCountryCode().equalsIgnoreCase(countryCode)) {
			inputDefinitionMetadata.setInvoiceDefinition(buildBookingInvoiceDefinition(context));
		}
		inputDefinitionMetadata.setVoucherDefinitions(null);

		return inputDefinitionMetadata;
	}

	/**
	 * First and last name are null when their paths are missing from the map; the age field is
	 * always built.
	 */
	private BookingCarDriverDefinitionMetadata buildBookingCarDriverDefinition(Context context) {
		BookingCarDriverDefinitionMetadata carDriverDefinitionMetadata = new BookingCarDriverDefinitionMetadata();

		carDriverDefinitionMetadata.setFirstName(buildBookingFieldMetadata(INPUT_DEFINITION_DRIVER_FIRSTNAME));
		carDriverDefinitionMetadata.setLastName(buildBookingFieldMetadata(INPUT_DEFINITION_DRIVER_LASTNAME));
		carDriverDefinitionMetadata.setAge(buildDriverDateMetadata());

		return carDriverDefinitionMetadata;
	}
	
	/**
	 * From and to are epoch milliseconds written as decimal strings, with from taken 99 years
	 * before the moment DateUtils.today returns.
	 */
	private BookingFieldMetadata buildDriverDateMetadata() {
		BookingFieldMetadata bookingFieldMetadata = new BookingFieldMetadata();
		bookingFieldMetadata.setRequired(true);
		bookingFieldMetadata.setType("DATE");
		Date today = DateUtils.today();
		bookingFieldMetadata.setFrom(String.valueOf(DateUtils.addYears(today, -MAX_DRIVER_AGE).getTime()));
		bookingFieldMetadata.setTo(String.valueOf(today.getTime()));

		return bookingFieldMetadata;
	}

	/**
	 * Option codes come from the phone type constants, in the order cellular, home, work, fax,
	 * other.
	 */
	private List<AbstractOption> buildPhoneTypeOptions(Context context) {
		List<AbstractOption> options = new ArrayList<AbstractOption>();
		options.add(AbstractOption.createOption(PHONE_TYPE_CELULAR, context.getString(R.string.phone_type_option_celular)));
		options.add(AbstractOption.createOption(PHONE_TYPE_HOME, context.getString(R.string.phone_type_option_home)));
		options.add(AbstractOption.createOption(PHONE_TYPE_WORK, context.getString(R.string.phone_type_option_work)));
		options.add(AbstractOption.createOption(PHONE_TYPE_FAX, context.getString(R.string.phone_type_option_fax)));
		options.add(AbstractOption.createOption(PHONE_TYPE_OTHER, context.getString(R.string.phone_type_option_other)));
		return options;
	}

	private List<AbstractOption> buildOwnerGenderOptions(Context context) {
		List<AbstractOption> options = new ArrayList<AbstractOption>();
		options.add(AbstractOption.createOption(OWNER_GENDER_MALE, context.getString(R.string.gender_option_male)));
		options.add(AbstractOption.createOption(OWNER_GENDER_FEMALE, context.getString(R.string.gender_option_female)));
		return options;
	}

	/**
	 * Number, security code and owner name are forced to required only when the map defines them.
	 * Expiration is attached only when a number exists. The owner gender choice and the document
	 * block are added together, and only when the document path exists.
	 */
	private BookingPaymentDefinitionMetadata buildBookingPaymentDefinition(Context context) {
		BookingPaymentDefinitionMetadata paymentDefinitionMetadata = new BookingPaymentDefinitionMetadata();

		BookingCardDefinitionMetadata cardDefinitionMetadata = new BookingCardDefinitionMetadata();
		BookingFieldMetadata number = buildBookingFieldMetadata(INPUT_DEFINITION_CREDITCARD_NUMBER);
		safeSetRequired(number, true);
		cardDefinitionMetadata.setNumber(number);
		if (number != null) {
			cardDefinitionMetadata.setExpiration(buildCreditCardExpirationDefinition());
		}
		BookingFieldMetadata securityCode = buildBookingFieldMetadata(INPUT_DEFINITION_CREDITCARD_SECURITY_CODE);
		safeSetRequired(securityCode, true);
		cardDefinitionMetadata.setSecurityCode(securityCode);
		BookingFieldMetadata ownerName = buildBookingFieldMetadata(INPUT_DEFINITION_CREDITCARD_OWNER_NAME);
		safeSetRequired(ownerName, true);
		cardDefinitionMetadata.setOwnerName(ownerName);
		BookingFieldMetadata documentNumber = buildBookingFieldMetadata(INPUT_DEFINITION_CREDITCARD_DOCUMENT);
		if (documentNumber != null) {
			BookingDocumentDefinitionMetadata ownerDocumentDefinitionMetadata = new BookingDocumentDefinitionMetadata();
			documentNumber.setRequired(true);
			ownerDocumentDefinitionMetadata.setNumber(documentNumber);

			BookingFieldMetadata ownerGender = buildMultivaluedBookingFieldMetadata(buildOwnerGenderOptions(context), true);
			cardDefinitionMetadata.setOwnerGender(ownerGender);

			cardDefinitionMetadata.setOwnerDocumentDefinition(ownerDocumentDefinitionMetadata);
		}

		paymentDefinitionMetadata.setCardDefinition(cardDefinitionMetadata);

		return paymentDefinitionMetadata;
	}
	
	/**
	 * Uses new Date rather than DateUtils.today and the default Calendar time zone. Both bounds
	 * are formatted as yyyy-MM, so a build in month M of year Y gives Y-M up to (Y+10)-M.
	 */
	private BookingFieldMetadata buildCreditCardExpirationDefinition() {
		Date fromDate = new Date();
		Calendar cal = Calendar.getInstance();
        cal.setTime(fromDate);
        cal.add(Calendar.YEAR, CREDIT_CARD_EXPIRATION_MAX_YEARS);
        Date toDate =  cal.getTime();
		
		BookingFieldMetadata expirationMetadata = new BookingFieldMetadata();
		expirationMetadata.setRequired(true);
		expirationMetadata.setType("DATE_YEAR_MONTH");
		expirationMetadata.setFrom(DateUtils.format(fromDate,"yyyy-MM"));
		expirationMetadata.setTo(DateUtils.format(toDate,"yyyy-MM"));
		return expirationMetadata;
	}

	private BookingContactDefinitionMetadata buildBookingContactDefinition(Context context) {
		BookingContactDefinitionMetadata contactDefinitionMetadata = new BookingContactDefinitionMetadata();
		contactDefinitionMetadata.setEmail(buildBookingFieldMetadata(INPUT_DEFINITION_CONTACT_EMAIL));
		contactDefinitionMetadata.setPhoneDefinitions(buildPhoneDefinitions(context));
		return contactDefinitionMetadata;
	}

	/**
	 * Returns null when the number path has no entry. An empty list still builds the definition,
	 * but with required false, because isFieldRequired loops over nothing. The number's required
	 * flag is copied to type, country code, area code and number.
	 */
	private List<AbstractPhoneDefinitionMetadata> buildPhoneDefinitions(Context context) {
		List<AbstractPhoneDefinitionMetadata> bookingPhoneDefinitionMetadatas = null;
		List<InputDefinitionValidator<?, Object>> validators = inputDefinition.get(INPUT_DEFINITION_CONTACT_PHONE_NUMBER);

		if (validators != null) {
			boolean required = isFieldRequired(validators);
			BookingPhoneDefinitionMetadata bookingPhoneDefinitionMetadata = new BookingPhoneDefinitionMetadata();

			BookingFieldMetadata type = buildMultivaluedBookingFieldMetadata(buildPhoneTypeOptions(context), required);
			bookingPhoneDefinitionMetadata.setType(type);

			// Country and area codes get fixed regex rules instead of the map's rules, and take a
			// default from any default-value validator under their own paths.
			BookingFieldMetadata countryCode = new BookingFieldMetadata();
			countryCode.setRequired(required);
			countryCode.setRegexValidations(buildFieldValidations(PHONE_CODE_LENGTH_REGEX, PHONE_CODE_VALID_REGEX));
			countryCode.setType("TEXT");
			countryCode.setValue(getDefaultValue(INPUT_DEFINITION_CONTACT_PHONEDATA_COUNTRY_CODE));
			bookingPhoneDefinitionMetadata.setCountryCode(countryCode);

			BookingFieldMetadata areaCode = new BookingFieldMetadata();
			areaCode.setRequired(required);
			areaCode.setRegexValidations(buildFieldValidations(PHONE_CODE_LENGTH_REGEX, PHONE_CODE_VALID_REGEX));
			areaCode.setType("TEXT");
			areaCode.setValue(getDefaultValue(INPUT_DEFINITION_CONTACT_PHONEDATA_AREA_CODE));
			bookingPhoneDefinitionMetadata.setAreaCode(areaCode);

			// The number uses the fixed five-character, five-digit rules; it gets no default
			// value.
			BookingFieldMetadata number = new BookingFieldMetadata();
			number.setRequired(required);
			number.setRegexValidations(buildFieldValidations(PHONE_NUMBER_LENGTH_REGEX, PHONE_NUMBER_VALID_REGEX));
			number.setType("TEXT");
			bookingPhoneDefinitionMetadata.setNumber(number);

			// The singleton list is immutable, so callers cannot add more phones to it.
			bookingPhoneDefinitionMetadatas = Collections.singletonList(bookingPhoneDefinitionMetadata);
		}

		return bookingPhoneDefinitionMetadatas;
	}

	private BookingInvoiceDefinitionMetadata buildBookingInvoiceDefinition(Context context) {
		BookingInvoiceDefinitionMetadata invoiceDefinitionMetadata = new BookingInvoiceDefinitionMetadata();
		// Fiscal status is always required, whatever the map holds.
		invoiceDefinitionMetadata.setFiscalStatus(buildMultivaluedBookingFieldMetadata(buildFiscalStatusOptions(context), true));
		invoiceDefinitionMetadata.setCardHolderName(buildBookingFieldMetadata(INPUT_DEFINITION_INVOICE_NAME));
		invoiceDefinitionMetadata.setFiscalId(buildBookingFieldMetadata(INPUT_DEFINITION_INVOICE_DOCUMENT));
		// The short-address field is a fallback. The lines below replace it with the address
		// block's street field whenever that street is non-null.
		invoiceDefinitionMetadata.setAddressForFinalConsumer(buildBookingFieldMetadata(INPUT_DEFINITION_INVOICE_SHORT_ADDRESS));
		invoiceDefinitionMetadata.setAddressDefinition(buildInvoiceAddressDefinition());
		// getAddressDefinition cannot be null here, because it was set on the line above.
		if (invoiceDefinitionMetadata.getAddressDefinition().getStreet() != null) {
			invoiceDefinitionMetadata.setAddressForFinalConsumer(invoiceDefinitionMetadata.getAddressDefinition().getStreet());
		}
		return invoiceDefinitionMetadata;
	}

	/**
	 * Required is forced per field: country, state, postal code, street and number are true; floor
	 * and department are false. A field missing from the map stays null either way.
	 */
	private BookingBillingAddressDefinitionMetadata buildInvoiceAddressDefinition() {
		BookingBillingAddressDefinitionMetadata addressDefinitionMetadata = new BookingBillingAddressDefinitionMetadata();
		addressDefinitionMetadata.setCountry(buildBookingFieldMetadata(INPUT_DEFINITION_INOVICE_ADDRESS_COUNTRY, true));
		addressDefinitionMetadata.setState(buildBookingFieldMetadata(INPUT_DEFINITION_INOVICE_ADDRESS_STATE_COUNTRY, true));
		// City oid is built without a map lookup, so it is always present, required, TEXT and
		// without regex rules.
		addressDefinitionMetadata.setCityOid(buildBookingFieldMetadataWithOutValidations(INPUT_DEFINITION_INOVICE_ADDRESS_CITY_OID, true));
		addressDefinitionMetadata.setPostalCode(buildBookingFieldMetadata(INPUT_DEFINITION_INOVICE_ADDRESS_ZIP_CODE, true));
		addressDefinitionMetadata.setStreet(buildBookingFieldMetadata(INPUT_DEFINITION_INOVICE_ADDRESS_STREET_NAME, true));
		addressDefinitionMetadata.setNumber(buildBookingFieldMetadata(INPUT_DEFINITION_INOVICE_ADDRESS_STREET_NUMBER, true));
		addressDefinitionMetadata.setFloor(buildBookingFieldMetadata(INPUT_DEFINITION_INOVICE_ADDRESS_APARTMENT_FLOOR, false));
		addressDefinitionMetadata.setDepartment(buildBookingFieldMetadata(INPUT_DEFINITION_INOVICE_ADDRESS_APARTMENT_NUMBER, false));
		return addressDefinitionMetadata;
	}

	/**
	 * Unlike the invoice address, this sets city rather than city oid and keeps each field's
	 * required flag as isFieldRequired computed it.
	 */
	private BookingBillingAddressDefinitionMetadata buildRiskAddressDefinition() {
		BookingBillingAddressDefinitionMetadata addressDefinitionMetadata = new BookingBillingAddressDefinitionMetadata();
		addressDefinitionMetadata.setCountry(buildBookingFieldMetadata(INPUT_DEFINITION_RISK_ADDRESS_COUNTRY));
		addressDefinitionMetadata.setState(buildBookingFieldMetadata(INPUT_DEFINITION_RISK_ADDRESS_STATE_COUNTRY));
		addressDefinitionMetadata.setCity(buildBookingFieldMetadata(INPUT_DEFINITION_RISK_ADDRESS_CITY_ID));
		addressDefinitionMetadata.setPostalCode(buildBookingFieldMetadata(INPUT_DEFINITION_RISK_ADDRESS_ZIP_CODE));
		addressDefinitionMetadata.setStreet(buildBookingFieldMetadata(INPUT_DEFINITION_RISK_ADDRESS_STREET_NAME));
		addressDefinitionMetadata.setNumber(buildBookingFieldMetadata(INPUT_DEFINITION_RISK_ADDRESS_STREET_NUMBER));
		addressDefinitionMetadata.setFloor(buildBookingFieldMetadata(INPUT_DEFINITION_RISK_ADDRESS_APARTMENT_FLOOR));
		addressDefinitionMetadata.setDepartment(buildBookingFieldMetadata(INPUT_DEFINITION_RISK_ADDRESS_APARTMENT_NUMBER));
		return addressDefinitionMetadata;
	}

	private List<AbstractOption> buildFiscalStatusOptions(Context context) {
		List<AbstractOption> options = Lists.newArrayList();
		options.add(AbstractOption.createOption(INVOICE_CONSUMIDOR_FINAL, context.getString(R.string.finalConsumer)));
		options.add(AbstractOption.createOption(INVOICE_IVA_INSCRIPTO, context.getString(R.string.responsibleRegistered)));
		options.add(AbstractOption.createOption(INVOICE_IVA_EXENTO, context.getString(R.string.exempt)));
		options.add(AbstractOption.createOption(INVOICE_MONOTRIBUTO, context.getString(R.string.monotributo)));
		return options;
	}

	/**
	 * Always returns two entries in this order: the length rule tagged INVALID_LENGTH, then the
	 * content rule tagged INVALID_FIELD.
	 */
	private List<AbstractValidation> buildFieldValidations(String lengthRegex, String validFieldRegex) {
		List<AbstractValidation> regexValidations = new ArrayList<AbstractValidation>();

		AbstractValidation regexValidation = AbstractValidation.createValidation(ValidationErrorCode.INVALID_LENGTH.getErrorCode(), lengthRegex);
		regexValidations.add(regexValidation);

		regexValidation = AbstractValidation.createValidation(ValidationErrorCode.INVALID_FIELD.getErrorCode(), validFieldRegex);
		regexValidations.add(regexValidation);
		return regexValidations;
	}

	/**
	 * Choice fields carry options but no regex validations.
	 */
	private BookingFieldMetadata buildMultivaluedBookingFieldMetadata(List<AbstractOption> options, boolean required) {
		BookingFieldMetadata multivaluedField = new BookingFieldMetadata();
		multivaluedField.setOptions(options);
		multivaluedField.setType("MULTIVALUED");
		multivaluedField.setRequired(required);
		return multivaluedField;
	}

	/**
	 * No map lookup is done, so the result is never null.
	 */
	private BookingFieldMetadata buildBookingFieldMetadataWithOutValidations(String fullFieldName, boolean required) {
		BookingFieldMetadata bookingFieldMetadata = new BookingFieldMetadata();
		bookingFieldMetadata.setRequired(required);
		bookingFieldMetadata.setType("TEXT");
		return bookingFieldMetadata;
	}

	/**
	 * Overrides the computed required flag only when the field exists; a missing field stays null.
	 */
	private BookingFieldMetadata buildBookingFieldMetadata(String fullFieldName, boolean required) {
		BookingFieldMetadata bookingFieldMetadata = buildBookingFieldMetadata(fullFieldName);
		if (bookingFieldMetadata != null) {
			bookingFieldMetadata.setRequired(required);
		}
		return bookingFieldMetadata;
	}

	/**
	 * Returns null when the path is missing or maps to an empty list; otherwise a TEXT field whose
	 * rules and required flag come from that list.
	 */
	private BookingFieldMetadata buildBookingFieldMetadata(String fullFieldName) {
		BookingFieldMetadata bookingFieldMetadata = null;
		List<InputDefinitionValidator<?, Object>> validators = inputDefinition.get(fullFieldName);
		if (validators != null && !validators.isEmpty()) {
			bookingFieldMetadata = new BookingFieldMetadata();
			bookingFieldMetadata.setRegexValidations(toRegexValidations(validators));
			bookingFieldMetadata.setRequired(isFieldRequired(validators));
			bookingFieldMetadata.setType("TEXT");
		}
		return bookingFieldMetadata;
	}

	/**
	 * Lets callers force required on fields that may be null, without a null check at each call.
	 */
	private void safeSetRequired(BookingFieldMetadata bookingFieldMetadata, boolean required) {
		if (bookingFieldMetadata != null) {
			bookingFieldMetadata.setRequired(required);
		}
	}

	/**
	 * Skips empty and default-value codes and any validator whose value is not a String. For
	 * example, [empty_validator, rangelength_validator "^.{2,30}$", a code with an Integer value]
	 * yields one validation tagged INVALID_LENGTH.
	 */
	private List<AbstractValidation> toRegexValidations(List<InputDefinitionValidator<?, Object>> validators) {
		List<AbstractValidation> regexValidations = new ArrayList<AbstractValidation>();
		for (InputDefinitionValidator<?, Object> validator : validators) {
			String validatorCode = validator.getCode();
			if (!EMPTY_VALIDATOR.equalsIgnoreCase(validatorCode) && !DEFAULT_VALUE_VALIDATOR.equalsIgnoreCase(validatorCode)) {
				Object value = validator.getValue();
				if (value instanceof String) {
					String errorCode = getValidationErrorCode(validatorCode);
					AbstractValidation regexValidation = AbstractValidation.createValidation(errorCode, (String) value);
					regexValidations.add(regexValidation);
				}
			}
		}
		return regexValidations;
	}

	/**
	 * The range-length code maps to INVALID_LENGTH and the CUIT/CUIL code to its own error; every
	 * other code, including an unknown one, maps to INVALID_FIELD.
	 */
	private String getValidationErrorCode(String validatorCode) {
		String errorCode;
		if (RANGE_LENGTH_VALIDATOR.equalsIgnoreCase(validatorCode)) {
			errorCode = ValidationErrorCode.INVALID_LENGTH.getErrorCode();
		} else if (INVALID_CUIT_CUIL.equalsIgnoreCase(validatorCode)) {
			errorCode = ValidationErrorCode.INVALID_CUIT_CUIL.getErrorCode();
		} else {
			errorCode = ValidationErrorCode.INVALID_FIELD.getErrorCode();
		}
		return errorCode;
	}

	/**
	 * Walks the validators in order, and the first decisive one wins. An optional empty validator
	 * stops with false. A zero-minimum range, a default value or an optional validator is skipped.
	 * Anything else, including a non-optional empty validator, stops with true. An empty list
	 * gives false. For example, [zero-minimum range, optional empty] gives false, while [default
	 * value, non-optional pattern] gives true.
	 */
	private boolean isFieldRequired(List<InputDefinitionValidator<?, Object>> validators) {
		boolean result = false;
		for (InputDefinitionValidator<?, Object> validator : validators) {
			if (EMPTY_VALIDATOR.equalsIgnoreCase(validator.getCode()) && validator.isOptional()) {
				break;
			} else if (RANGE_LENGTH_VALIDATOR.equalsIgnoreCase(validator.getCode()) && validator.hasZeroMinLength()) {
				continue;
			} else if (DEFAULT_VALUE_VALIDATOR.equalsIgnoreCase(validator.getCode())) {
				continue;
			} else if (validator.isOptional()) {
				continue;
			} else {
				result = true;
				break;
			}
		}
		return result;
	}

	private String getDefaultValue(String fullFieldName) {
		return getDefaultValue(inputDefinition.get(fullFieldName));
	}

	/**
	 * Returns the first default-value validator whose value is a String. It returns null when the
	 * list is missing, has no such validator, or that validator's value is not a String.
	 */
	private String getDefaultValue(List<InputDefinitionValidator<?, Object>> validators) {
		if (validators != null) {
			for (InputDefinitionValidator<?, Object> validator : validators) {
				if (DEFAULT_VALUE_VALIDATOR.equalsIgnoreCase(validator.getCode())) {
					Object value = validator.getValue();
					if (value instanceof String) {
						return (String) value;
					}
				}
			}
		}
		return null;
	}
}
