/*
 * A single metadata bean that serves text, date and discrete booking fields alike. It keeps raw
 * strings (requirement type, field type, value and from/to bounds) plus the option and
 * regex-validation lists, and answers each interface's questions from them. Date bounds are parsed
 * on each call according to type, either as epoch milliseconds or as yyyy-MM.
 */
package com.ixnerex.checkout.v1.domain;

import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.ui.validatable.AbstractOption;
import com.ixnerex.core.util.CoreDateUtils;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class BookingFieldMetadata implements ITextFieldMetadata, IDateFieldMetadata, IDiscreteFieldMetadata, Serializable {

	private static final String OPTIONAL = "OPTIONAL";

	private static final String REQUIRED_IF_PARENT_EXISTS = "REQUIRED_IF_PARENT_EXISTS";

	private static final String REQUIRED = "REQUIRED";

	private static final long serialVersionUID = 8604864083589179538L;

	private String requirementType;

	private String type;

	public static final String TYPE_MULTIVALUED = "MULTIVALUED";
	public static final String TYPE_TEXT = "TEXT";
	public static final String TYPE_DATE = "DATE";
	public static final String TYPE_DATE_YEAR_MONTH = "DATE_YEAR_MONTH";
	private String value;
	private List<AbstractOption> options;
	private List<AbstractValidation> regexValidations;
	private String from;
	private String to;

	/**
	 * @return the requirementType
	 */
	public String getRequirementType() {
		return this.requirementType;
	}

	/**
	 * @param requirementType
	 *            the requirementType to set
	 */
	public void setRequirementType(String requirementType) {
		this.requirementType = requirementType;
	}

	/**
	 * @return the type
	 */
	public String getType() {
		return this.type;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Both REQUIRED and REQUIRED_IF_PARENT_EXISTS count as required; null, OPTIONAL or any unknown
	 * string gives false.
	 */
	@Override
	public boolean isRequired() {
		return REQUIRED.equals(getRequirementType()) || REQUIRED_IF_PARENT_EXISTS.equals(getRequirementType());
	}

	@Override
	@JsonIgnore
	public void setRequired(boolean required) {
		this.requirementType = required ? REQUIRED : OPTIONAL;
	}

	@Override
	public List<AbstractValidation> getRegexValidations() {
		return this.regexValidations;
	}

	/**
	 * AbstractValidation is abstract, so contentAs tells Jackson to build each list element as a
	 * BookingFieldMetadata.Validation.
	 */
	@Override
	@JsonDeserialize(contentAs = BookingFieldMetadata.Validation.class)
	public void setRegexValidations(List<AbstractValidation> regexValidations) {
		this.regexValidations = regexValidations;
	}

	@Override
	public List<AbstractOption> getOptions() {
		return this.options;
	}

	/**
	 * Likewise, each option element is deserialized as a
	 * DefaultBookingDiscreteFieldMetaData.Option.
	 */
	@JsonDeserialize(contentAs = DefaultBookingDiscreteFieldMetaData.Option.class)
	public void setOptions(List<AbstractOption> options) {
		this.options = options;
	}

	@Override
	public String getValue() {
		return this.value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	@JsonIgnore
	public Date getDateFrom() {
		return getDateValue(this.from);
	}

	@Override
	public boolean hasValue() {
		return StringUtils.isNotBlank(this.value);
	}

	/**
	 * @param from
	 *            the from to set
	 */
	public void setFrom(String from) {
		this.from = from;
	}

	@Override
	@JsonIgnore
	public Date getDateTo() {
		return getDateValue(this.to);
	}

	/**
	 * @param to
	 *            the to to set
	 */
	public void setTo(String to) {
		this.to = to;
	}

	@Override
	public int getYearFrom() {
		return getYear(this.from);
	}

	@Override
	public int getYearTo() {
		return getYear(this.to);
	}

	/**
	 * Serves both the from bound and the to bound. For DATE_YEAR_MONTH the year is the first four
	 * characters, the yyyy of yyyy-MM, parsed directly; any other type goes through getDateValue
	 * first.
	 */
	private int getYear(String from) {
		if (TYPE_DATE_YEAR_MONTH.equalsIgnoreCase(this.type))
			return Integer.valueOf(from.substring(0, 4));
		return DateUtils.getYear(getDateValue(from));
	}

	/**
	 * Parses a bound according to type, ignoring case. DATE expects epoch milliseconds as a
	 * decimal string, which becomes a Date shifted to the local timezone, and a non-numeric string
	 * throws NumberFormatException. DATE_YEAR_MONTH expects yyyy-MM, and any other type yields
	 * null.
	 */
	private Date getDateValue(String date) {
		Date fromValue = null;
		if (TYPE_DATE.equalsIgnoreCase(this.type)) {
			long dateMillis = Long.valueOf(date);
			Date asdate = DateUtils.getDate(dateMillis);
			fromValue = CoreDateUtils.changeToLocalTimezone(asdate);
		} else if (TYPE_DATE_YEAR_MONTH.equalsIgnoreCase(this.type)) {
			// the format is yyyy-mm
			fromValue = DateUtils.parse(date, "yyyy-MM");
		}
		return fromValue;
	}

	/**
	 * Concrete regex rule pairing a pattern with an error code; the no-argument constructor lets
	 * Jackson create it before calling the setters.
	 */
	public static class Validation extends AbstractValidation {

		private static final long serialVersionUID = 3680514190278181689L;

		private String regex;
		private String errorCode;

		public Validation() {
		}

		public Validation(String errorCode, String regex) {
			this.errorCode = errorCode;
			this.regex = regex;
		}

		@Override
		public String getRegex() {
			return this.regex;
		}

		@Override
		public void setRegex(String regex) {
			this.regex = regex;
		}

		@Override
		public String getErrorCode() {
			return this.errorCode;
		}

		@Override
		public void setErrorCode(String errorCode) {
			this.errorCode = errorCode;
		}

	}

	/**
	 * Factory returning the nested Validation, typed as AbstractValidation.
	 */
	public static AbstractValidation createValidation(String errorCode, String regex) {
		return new Validation(errorCode, regex);
	}
}
