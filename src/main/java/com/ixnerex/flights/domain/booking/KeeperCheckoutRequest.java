package com.ixnerex.flights.domain.booking;

import com.ixnerex.flights.domain.keeper.FlightInputDefinitionMetadata;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * The body of a flight checkout call: the filled form with the risk analysis session ids, or the
 * answers to the risk questions when the checkout asked for them. Null parts are left out.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class KeeperCheckoutRequest implements Serializable {

	private static final long serialVersionUID = -4570325553493520185L;

	private FlightInputDefinitionMetadata form;

	@JsonProperty("risk_analysis_session_ids")
	private Map<String, String> riskAnalysisSessionIds;

	@JsonProperty("risk_answers")
	private List<KeeperRiskAnswer> riskAnswers;

	public FlightInputDefinitionMetadata getForm() {
		return form;
	}

	public void setForm(FlightInputDefinitionMetadata form) {
		this.form = form;
	}

	public Map<String, String> getRiskAnalysisSessionIds() {
		return riskAnalysisSessionIds;
	}

	public void setRiskAnalysisSessionIds(Map<String, String> riskAnalysisSessionIds) {
		this.riskAnalysisSessionIds = riskAnalysisSessionIds;
	}

	public List<KeeperRiskAnswer> getRiskAnswers() {
		return riskAnswers;
	}

	public void setRiskAnswers(List<KeeperRiskAnswer> riskAnswers) {
		this.riskAnswers = riskAnswers;
	}
}
