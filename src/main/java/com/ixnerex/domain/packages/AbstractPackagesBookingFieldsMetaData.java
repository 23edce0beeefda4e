package com.ixnerex.domain.packages;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.domain.booking.IFieldMetadata;

/**
 * What every field of the packages checkout form carries: whether it is required, the value it was
 * filled with and its data type.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class AbstractPackagesBookingFieldsMetaData implements IFieldMetadata {

	private static final long serialVersionUID = 1L;

	private boolean required;

	private String value;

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
