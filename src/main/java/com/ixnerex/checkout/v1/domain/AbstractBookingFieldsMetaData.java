package com.ixnerex.checkout.v1.domain;

import com.ixnerex.commons.utils.StringUtils;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Base of the field metadata the booking forms receive: whether the field is required, its
 * preset value and its data type (which the date and text subclasses read).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class AbstractBookingFieldsMetaData implements IFieldMetadata {

	private static final long serialVersionUID = -2310473911562085527L;

	private boolean required;

	protected String value;

	@JsonProperty("data_type")
	private String dataType;

	@Override
	public boolean isRequired() {
		return required;
	}

	@Override
	public void setRequired(boolean required) {
		this.required = required;
	}

	@Override
	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * A whitespace-only value counts as no value.
	 */
	@Override
	public boolean hasValue() {
		return StringUtils.isNotBlank(value);
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}
}
