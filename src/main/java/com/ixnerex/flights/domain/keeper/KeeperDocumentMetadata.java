package com.ixnerex.flights.domain.keeper;

import com.ixnerex.checkout.v1.domain.AbstractDocumentDefinitionMetadata;
import com.ixnerex.flights.domain.keeper.Validation.CrossConditionalValidation;
import com.ixnerex.flights.domain.keeper.Validation.KeeperValidation;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * An identity document of the flight form: its type and number, plus the validations that tie
 * the number's format to the chosen type.
 */
public class KeeperDocumentMetadata extends AbstractDocumentDefinitionMetadata {

	private static final long serialVersionUID = 3893357410562766411L;

	private static final String TYPE = "type";
	private static final String NUMBER = "number";

	private KeeperWritableDiscreteMetadata type;

	private KeeperWritableTextFieldMetadata number;

	@JsonProperty("validations")
	private List<KeeperValidation> validations;

	@Override
	public KeeperWritableDiscreteMetadata getType() {
		return type;
	}

	public void setType(KeeperWritableDiscreteMetadata type) {
		this.type = type;
	}

	@Override
	public KeeperWritableTextFieldMetadata getNumber() {
		return number;
	}

	public void setNumber(KeeperWritableTextFieldMetadata number) {
		this.number = number;
	}

	@JsonIgnore
	public List<KeeperValidation> getValidations() {
		return validations;
	}

	public void setValidations(List<KeeperValidation> validations) {
		this.validations = validations;
	}

	/**
	 * The validation that gives the number's format for each document type, or null when the form
	 * sends none.
	 */
	@JsonIgnore
	public CrossConditionalValidation getNumberByTypeCrossValidation() {
		if (validations != null) {
			for (KeeperValidation each : validations) {
				if (each instanceof CrossConditionalValidation && ((CrossConditionalValidation) each).equal(TYPE, NUMBER)) {
					return (CrossConditionalValidation) each;
				}
			}
		}
		return null;
	}
}
