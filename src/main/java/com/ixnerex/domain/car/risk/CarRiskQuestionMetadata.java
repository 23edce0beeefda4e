/*
 * Holds the risk questions, a batch id and a map of input validators read from JSON. On first
 * request it derives an address input definition from that map. getRiskAddressInputDefinition
 * builds the definition through InputDefinitionTransformer, using an Android Context. It caches
 * the result in a field that Jackson ignores, so the cached value is neither read from nor written
 * to JSON.
 */
package com.ixnerex.domain.car.risk;

import android.content.Context;

import com.ixnerex.domain.booking.BookingBillingAddressDefinitionMetadata;
import com.ixnerex.domain.car.InputDefinitionTransformer;
import com.ixnerex.domain.car.InputDefinitionValidator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class CarRiskQuestionMetadata implements Serializable{

	private static final long	serialVersionUID	= -367447668305733915L;

	@JsonProperty("batch_id")
	private String																	batchId;

	@JsonProperty("risk_questions")
	private List<CarRiskQuestion>													riskQuestions;

	@JsonProperty("risk_input_definition")
	private Map<String, List<InputDefinitionValidator<?, Object>>>					riskInputDefinition;

	/**
	 * Lazy cache that is null after construction or deserialization until the first
	 * getRiskAddressInputDefinition call.
	 */
	@JsonIgnore
	private BookingBillingAddressDefinitionMetadata									addressDefinition;

	
	/**
	 * Builds the definition only while the cache is null, so later calls return the same object
	 * whatever Context they pass. Replacing riskInputDefinition through its setter after the first
	 * build does not refresh it. A null result from the transformer causes a rebuild on the next
	 * call.
	 */
	public BookingBillingAddressDefinitionMetadata getRiskAddressInputDefinition(Context ctx) {
		if (this.addressDefinition == null) {
			InputDefinitionTransformer inputDefinitionTransformer = new InputDefinitionTransformer(riskInputDefinition);
			addressDefinition = inputDefinitionTransformer.transformRiskInputDefinition(ctx);
		}
		return addressDefinition;
	}

	public String getBatchId() {
		return this.batchId;
	}

	public void setBatchId(final String batchId) {
		this.batchId = batchId;
	}

	public List<CarRiskQuestion> getRiskQuestions() {
		return this.riskQuestions;
	}

	public void setRiskQuestions(final List<CarRiskQuestion> riskQuestions) {
		this.riskQuestions = riskQuestions;
	}

	public Map<String, List<InputDefinitionValidator<?, Object>>> getRiskInputDefinition() {
		return this.riskInputDefinition;
	}

	public void setRiskInputDefinition(final Map<String, List<InputDefinitionValidator<?, Object>>> riskInputDefinition) {
		this.riskInputDefinition = riskInputDefinition;
	}


}
