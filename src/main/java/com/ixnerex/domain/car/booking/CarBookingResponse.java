/*
 * Carries the result of a car booking request as mapped from JSON: a code and message,
 * confirmation data, the payment collection response and risk question data. The workflow status
 * arrives as text and is turned into a CarWorkflowStatus. The is/has methods read that status or
 * the collection state to tell callers how the booking ended.
 */
package com.ixnerex.domain.car.booking;

import com.ixnerex.domain.car.risk.CarRiskQuestionMetadata;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class CarBookingResponse implements Serializable {

	private static final long serialVersionUID = -6394209101631900417L;

	private String code;

	private String message;
	
	@JsonProperty("id_cro")
	private Integer idCro;
	
	@JsonProperty("workflow_status")
	private CarWorkflowStatus workflowStatus;
	
	@JsonProperty("booking_confirmation")
	private BookingConfirmation bookingConfirmation;
	
	@JsonProperty("fenix_response")
	private FenixReponse fenixResponse;

	@JsonProperty("risk_question_data")
	private CarRiskQuestionMetadata riskQuestionData;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}	

	public Integer getIdCro() {
		return idCro;
	}

	public void setIdCro(Integer idCro) {
		this.idCro = idCro;
	}

	public CarWorkflowStatus getWorkflowStatus() {
		return workflowStatus;
	}

	/**
	 * Matching ignores case; an unknown or null name stores null, which makes isResponseOK,
	 * isCCNew and hasRiskQuestions all false.
	 */
	public void setWorkflowStatus(String workflowStatus) {
		this.workflowStatus = CarWorkflowStatus.findByName(workflowStatus);
	}

	public BookingConfirmation getBookingConfirmation() {
		return bookingConfirmation;
	}

	public void setBookingConfirmation(BookingConfirmation bookingConfirmation) {
		this.bookingConfirmation = bookingConfirmation;
	}

	public FenixReponse getFenixResponse() {
		return fenixResponse;
	}

	public void setFenixResponse(FenixReponse fenixResponse) {
		this.fenixResponse = fenixResponse;
	}

	public void setRiskQuestionData(CarRiskQuestionMetadata carRiskQuestionMetadata) {
		this.riskQuestionData = carRiskQuestionMetadata;
	}

	public CarRiskQuestionMetadata getRiskQuestionData() {
		return riskQuestionData;
	}

	public boolean isResponseOK() {
		return CarWorkflowStatus.WORKFLOW_FINISHED.equals(this.workflowStatus);
	}

	/**
	 * Returns false for every workflow status, including FIX_TC.
	 */
	public boolean isCCFixable() {
		return false;
	}

	public boolean isCCNew() {
		return CarWorkflowStatus.NEW_TC.equals(this.workflowStatus);
	}

	public boolean hasRiskQuestions() {
		return CarWorkflowStatus.QUESTIONS.equals(this.workflowStatus);
	}

	/**
	 * True only when a collection response exists and its state is FINALIZED.
	 */
	public boolean isOnlineCollected() {
		return this.fenixResponse != null && this.fenixResponse.isFinalized();
	}
}
