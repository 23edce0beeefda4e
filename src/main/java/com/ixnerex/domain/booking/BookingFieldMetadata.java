/*
 * Describes one booking form field: how it is required, its kind (text, date, year-month or
 * multivalued), the selectable options, regex validations and a current value. It implements the
 * text, date and discrete field interfaces at once, so one instance can stand in for any of them.
 * The date range is kept as the raw strings `from` and `to`, and these are only turned into Date
 * or year values when they are read, according to `type`.
 */
package com.ixnerex.domain.booking;

import com.ixnerex.commons.utils.DateUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Metadata de un campo del booking.
 */
public class BookingFieldMetadata implements ITextFieldMetadata, IDateFieldMetadata, IDiscreteFieldMetadata, Serializable {

    public static final String TYPE_TEXT = "TEXT";
    public static final String TYPE_DATE = "DATE";
    public static final String TYPE_MULTIVALUED = "MULTIVALUED";

    /**
     * isRequired and setRequired compare `requirementType` against these requirement constants.
     */
    private static final String OPTIONAL = "OPTIONAL";
    private static final String REQUIRED = "REQUIRED";
	/**
	 * With this type, `from` and `to` hold strings in the "yyyy-MM" form.
	 */
	public static final String TYPE_DATE_YEAR_MONTH="DATE_YEAR_MONTH";
    /**
     * isRequired treats this value as required as well, even though nothing here checks the
     * parent.
     */
    private static final String REQUIRED_IF_PARENT_EXISTS = "REQUIRED_IF_PARENT_EXISTS";    

    private static final long serialVersionUID = 8604864083589179538L;

    /**
     * The date bounds are kept as raw strings; DATE bounds must parse as a Long, while year-month
     * bounds follow "yyyy-MM".
     */
    private String from;
    private String to;
    private List<AbstractOption> options;
    private List<AbstractValidation> regexValidations;
    private String requirementType;
    private String type;
    private String value;
    
    public String getRequirementType() {
        return requirementType;
    }

    public void setRequirementType(String requirementType) {
        this.requirementType = requirementType;
    }
    
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public boolean isRequired() {
        // Calling equals on the constants means a null requirementType returns false and does not
        // throw; OPTIONAL and any unknown value also count as not required.
        return REQUIRED.equals(getRequirementType()) || REQUIRED_IF_PARENT_EXISTS.equals(getRequirementType());
    }

    /**
     * Jackson ignores this setter, so JSON sets only requirementType; passing true always writes
     * REQUIRED, never REQUIRED_IF_PARENT_EXISTS.
     */
    @JsonIgnore
    @Override
    public void setRequired(boolean required) {
        this.requirementType = required? REQUIRED : OPTIONAL;
    }
    
    @Override
    public List<AbstractValidation> getRegexValidations() {
        return regexValidations;
    }

    /**
     * The list's element type is abstract, so Jackson builds each element as a Validation.
     */
    @JsonDeserialize(contentAs = Validation.class)
    @Override
    public void setRegexValidations(List<AbstractValidation> regexValidations) {
        this.regexValidations = regexValidations;
    }
    
    @Override
    public List<AbstractOption> getOptions() {
        return options;
    }
    
    /**
     * Each option in the JSON list is built as an Option, the nested key/description class.
     */
    @JsonDeserialize(contentAs = Option.class)
    public void setOptions(List<AbstractOption> options) {
        this.options = options;
    }

    @Override
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
    
    /**
     * This value is derived from `from`, so Jackson leaves it out of the JSON.
     */
    @JsonIgnore
	@Override
    public Date getDateFrom() {
        return getDateValue(from);
    }
    
    @Override
	public boolean hasValue() {
		// A null value, an empty value or a blank value all mean no value.
		return StringUtils.isNotBlank(value);
	}    

	public void setFrom(String from) {
        this.from = from;
    }
    
    @JsonIgnore
    @Override
    public Date getDateTo() {
        return getDateValue(to);
    }

    public void setTo(String to) {
        this.to = to;
    }
    
    @Override
    public int getYearFrom(){
        return getYear(from);
    }
    
    @Override
    public int getYearTo(){
        return getYear(to);
    }

    private int getYear(String dateStr){
    	// Year-month bounds are read from their first four characters, for example "1999-12" gives
    	// 1999; a null string or one shorter than four characters throws.
    	if(TYPE_DATE_YEAR_MONTH.equalsIgnoreCase(type)){
    		return Integer.valueOf(dateStr.substring(0,4));    		
    	} else {
    		// Any other type goes through getDateValue, which returns null for TEXT and
    		// MULTIVALUED before the Date reaches DateUtils.getYear.
    		return DateUtils.getYear(getDateValue(dateStr));
    	}
    }
    
	private Date getDateValue(String dateStr) {
		Date date = null;
		// The type is compared ignoring case, so "date" also matches; a bound that is null or not
		// a number makes Long.valueOf throw NumberFormatException.
		if(TYPE_DATE.equalsIgnoreCase(type)){    		
			date = com.ixnerex.util.DateUtils.changeToLocalTimezone(com.ixnerex.commons.utils.DateUtils.getDate(Long.valueOf(dateStr)));
		} else if(TYPE_DATE_YEAR_MONTH.equalsIgnoreCase(type)) {
			date = com.ixnerex.commons.utils.DateUtils.parse(dateStr, "yyyy-MM");
		}
		// Stays null when the type is neither DATE nor DATE_YEAR_MONTH.
		return date;
	}
    
    /**
     * A key/description pair for multivalued fields; Jackson needs the no-argument constructor
     * when it builds options through contentAs.
     */
    public static class Option extends AbstractOption {

        private static final long serialVersionUID = 1705475044856320528L;

        private String key;
        private String description;        

        public Option(){
            
        }
        
        public Option(String key, String description) {
            this.key = key;
            this.description = description;
        }

        @Override
        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        @Override
        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

    }

    /**
     * Pairs a regex with the error code that is reported when the field's input does not match it.
     */
    public static class Validation extends AbstractValidation {

        private static final long serialVersionUID = 3680514190278181689L;

        private String errorCode;
        private String regex;

        public Validation(){
            
        }
        
        public Validation(String errorCode, String regex) {
            this.errorCode = errorCode;
            this.regex = regex;
        }

        @Override
        public String getRegex() {
            return regex;
        }

        @Override
        public void setRegex(String regex) {
            this.regex = regex;
        }

        @Override
        public String getErrorCode() {
            return errorCode;
        }

        @Override
        public void setErrorCode(String errorCode) {
            this.errorCode = errorCode;
        }

    }  


}
