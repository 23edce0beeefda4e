/*
 * Gathers a user's answers to car risk questions together with an address. addAnswer appends
 * question/answer id pairs to a list that starts empty, and Jackson writes that list as
 * "risk_car_answers". There is no non-null rule here, so an unset address is written as null.
 */
package com.ixnerex.domain.car.risk;

import com.ixnerex.commons.collections.Lists;
import com.ixnerex.domain.car.booking.formfilled.AddressData;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class CarRiskQuestionDefinition  implements Serializable{

	private static final long	serialVersionUID	= 8826250706924731947L;

	@JsonProperty("address_data")
	private AddressData			addressData;

	@JsonProperty("risk_car_answers")
	private List<CarRiskAnswer>	riskCarAnswers		= Lists.newArrayList();


	public List<CarRiskAnswer> getRiskCarAnswers() {
		return this.riskCarAnswers;
	}

	public void setRiskCarAnswers(final List<CarRiskAnswer> riskCarAnswers) {
		this.riskCarAnswers = riskCarAnswers;
	}

	public AddressData getAddressData() {
		return this.addressData;
	}

	public void setAddressData(final AddressData addressData) {
		this.addressData = addressData;
	}

	/**
	 * Appends without checking for duplicates: answering question 3 with 7 and then with 9 leaves
	 * two entries. If setRiskCarAnswers stored null, this call throws NullPointerException.
	 */
	public void addAnswer(final Integer questionId, final Integer answerId) {
		this.riskCarAnswers.add(new CarRiskAnswer(questionId, answerId));
	}

}
