package com.ixnerex.flights.domain.keeper.Validation;

import com.ixnerex.checkout.v1.domain.AbstractValidation;
import com.ixnerex.checkout.v1.domain.validation.ICrossValidation;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Validations of validatedField that depend on the value of conditionalField: the map holds, per
 * value of the conditional field, the validations that then apply.
 */
public class CrossConditionalValidation extends KeeperValidation implements ICrossValidation {

	private static final long serialVersionUID = 5536418327432006311L;

	@JsonProperty("conditional_field")
	private String conditionalField;

	@JsonProperty("validated_field")
	private String validatedField;

	@JsonProperty("validations")
	private Map<String, List<KeeperValidation>> validationsByValue = new LinkedHashMap<String, List<KeeperValidation>>();

	@Override
	public String getConditionalField() {
		return conditionalField;
	}

	public void setConditionalField(String conditionalField) {
		this.conditionalField = conditionalField;
	}

	@Override
	public String getValidatedField() {
		return validatedField;
	}

	public void setValidatedField(String validatedField) {
		this.validatedField = validatedField;
	}

	/**
	 * All validations, keyed by the conditional field's value, in the order the service sent them.
	 */
	@JsonIgnore
	public Map<String, List<AbstractValidation>> getValidations() {
		Map<String, List<AbstractValidation>> validations = new LinkedHashMap<String, List<AbstractValidation>>();
		for (Map.Entry<String, List<KeeperValidation>> entry : validationsByValue.entrySet()) {
			validations.put(entry.getKey(), new ArrayList<AbstractValidation>(entry.getValue()));
		}
		return validations;
	}

	/**
	 * The validations for that value of the conditional field; empty when there are none.
	 */
	@Override
	public List<AbstractValidation> getValidations(String conditionalValue) {
		List<KeeperValidation> validations = validationsByValue.get(conditionalValue);
		return validations != null ? new ArrayList<AbstractValidation>(validations) : new ArrayList<AbstractValidation>();
	}

	@Override
	public Set<String> getConditionalValues() {
		return validationsByValue.keySet();
	}

	/**
	 * True when this validation ties exactly these two fields.
	 */
	@Override
	public boolean equal(String conditionalField, String validatedField) {
		return conditionalField != null && conditionalField.equals(this.conditionalField)
				&& validatedField != null && validatedField.equals(this.validatedField);
	}
}
