/*
 * Submits a flight checkout built from the filled-in flight form, choosing among three remote
 * calls by booking status and any earlier reply. innerExecute gathers risk-analysis session ids.
 * It then either swaps the entered card for a vault token (optionally adding tokenized insurance)
 * or sends the form unchanged for cash payments and price-jump confirmations.
 * completeOrResumeCheckout picks the endpoint and stores the reply in response, whose id a later
 * card retry reuses. Callers set the form, itinerary, choices and status through the setters
 * before executing, and read getResponse afterwards.
 */
package com.ixnerex.flights.usecase;

import com.ixnerex.checkout.application.CheckoutAppModule;
import com.ixnerex.checkout.exception.CheckoutErrorCode;
import com.ixnerex.checkout.v1.domain.AbstractCardDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.DVaultCardData;
import com.ixnerex.checkout.v1.usecase.AbstractBookingUseCase;
import com.ixnerex.commons.application.AppModule;
import com.ixnerex.commons.java.collections.Maps;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.flights.application.FlightsAppModule;
import com.ixnerex.flights.debug.FlightsDebugContext;
import com.ixnerex.flights.domain.booking.FlightBookingStatus;
import com.ixnerex.flights.domain.booking.FlightFormDefinition;
import com.ixnerex.flights.domain.booking.KeeperCheckoutRequest;
import com.ixnerex.flights.domain.booking.KeeperCheckoutResponse;
import com.ixnerex.flights.domain.booking.KeeperRiskAnalysisProvider;
import com.ixnerex.flights.domain.keeper.FlightInputDefinitionMetadata;
import com.ixnerex.flights.domain.keeper.KeeperCardMetadata;
import com.ixnerex.flights.domain.keeper.KeeperWritableDiscreteMetadata;
import com.ixnerex.flights.domain.keeper.KeeperWritableTextFieldMetadata;
import com.ixnerex.flights.domain.keeper.insurance.KeeperInsuranceMetadata;
import com.iovation.mobile.android.DevicePrint;

import java.util.Map;

public class FlightBookingUseCase extends AbstractBookingUseCase {

	private static final long serialVersionUID = 1201551549604884141L;
	private String threatMetrixSessionId;
	private Integer outboundChoice;
	private Integer inboundChoice;
	private String itineraryId;
	private FlightInputDefinitionMetadata flightDefinition;
	/**
	 * Reply from the last execution; besides being returned to callers, its id names the checkout
	 * that a card retry resumes.
	 */
	private KeeperCheckoutResponse response;
	private FlightFormDefinition.CuponBeneficiaryIdType cuponBeneficiaryIdType;
	/**
	 * Starts as NEW_BOOKING, which sends a first run through completeCheckout; callers switch it
	 * to a card or confirm status for later runs.
	 */
	private FlightBookingStatus bookingStatus = FlightBookingStatus.NEW_BOOKING;
	/**
	 * When true, each execution also asks the device-print library for a session id and adds it to
	 * the risk-analysis map.
	 */
	private boolean generateVolarisId = false;
	private String insuranceId;
	/**
	 * Null means no choice was made; on a confirm run it is replaced by false, so it reads as
	 * FALSE afterwards.
	 */
	private Boolean acceptPriceJump;
	/**
	 * Checkout id passed to the price-jump endpoint; read only on BOOKING_CONFIRM runs.
	 */
	private String priceJumpCheckoutId;

	public Integer getOutboundChoice() {
		return this.outboundChoice;
	}

	public void setOutboundChoice(Integer outboundChoice) {
		this.outboundChoice = outboundChoice;
	}

	public Integer getInboundChoice() {
		return this.inboundChoice;
	}

	public void setInboundChoice(Integer inboundChoice) {
		this.inboundChoice = inboundChoice;
	}

	public String getItineraryId() {
		return this.itineraryId;
	}

	public void setItineraryId(String itineraryId) {
		this.itineraryId = itineraryId;
	}

	public void setThreatMetrixSessionId(String threatMetrixSessionId) {
		this.threatMetrixSessionId = threatMetrixSessionId;
	}

	@Override
	protected void innerExecute() {

		// Runs against the form and status before any request is built from them.
		FlightsDebugContext.validateDebugConstraints(this.flightDefinition, this.bookingStatus);

		KeeperCheckoutRequest keeperCheckoutRequest = new KeeperCheckoutRequest();
		keeperCheckoutRequest.setForm(this.flightDefinition);

		Map<String, String> riskAnalysisIds = Maps.newHashMap();
		// The ThreatMetrix id is put under its provider's description on every run, whether or not
		// it was set.
		riskAnalysisIds.put(KeeperRiskAnalysisProvider.THREAT_METRIX.getDescription(), this.threatMetrixSessionId);

		if (this.generateVolarisId) {
			String volarisId = DevicePrint.ioBegin(CoreAndroidApplication.get().getApplicationContext());
			riskAnalysisIds.put(KeeperRiskAnalysisProvider.VOLARIS.getDescription(), volarisId);
		}

		keeperCheckoutRequest.setRiskAnalysisSessionIds(riskAnalysisIds);

		// Tokenizing happens only when the form carries a token key holding a token and the run is
		// not a price-jump confirmation; a confirm run skips the vault even when a key exists and
		// goes on to the cash/confirm branch.
		if ((this.flightDefinition.getTokenizationKey() != null)
				&& (this.flightDefinition.getTokenizationKey().getToken() != null)
				&& (!FlightBookingStatus.BOOKING_CONFIRM.equals(this.bookingStatus))) {

			// The card data is read from the form just set on the plain request, so it is the card
			// the user entered.
			DVaultCardData dVaultCardData =
					DVaultCardData.toDVaultCardData(keeperCheckoutRequest.getForm().getPayments().getCardDefinition());
			String secureToken =
					CheckoutAppModule.getDVaultApiService().tokenizeCard(this.flightDefinition.getTokenizationKey(),
							dVaultCardData);
			// Insurance is tokenized with its own key and the same card data, but only when an
			// insurance id was chosen and that key holds a token; otherwise the request goes
			// without insurance.
			if ((this.insuranceId != null) && (this.flightDefinition.getInsuranceTokenizationKey() != null)
					&& (this.flightDefinition.getInsuranceTokenizationKey().getToken() != null)) {

				String insuranceSecureToken = CheckoutAppModule.getDVaultApiService().tokenizeCard(
						this.flightDefinition.getInsuranceTokenizationKey(), dVaultCardData);
				KeeperInsuranceMetadata keeperInsurance = new KeeperInsuranceMetadata();
				KeeperCardMetadata cardMetadata = new KeeperCardMetadata();
				cardMetadata.setToken(new KeeperWritableTextFieldMetadata(insuranceSecureToken));
				keeperInsurance.setCard(cardMetadata);
				keeperInsurance.setId(new KeeperWritableTextFieldMetadata(this.insuranceId));
				// Set on the form before the secure request takes that form, so the insurance is
				// part of what is sent.
				this.flightDefinition.setInsurance(keeperInsurance);
			}

			KeeperCheckoutRequest secureKeeperCheckoutRequest = new KeeperCheckoutRequest();
			secureKeeperCheckoutRequest.setForm(this.flightDefinition);
			secureKeeperCheckoutRequest.setRiskAnalysisSessionIds(riskAnalysisIds);

			// Needs secureToken, so tokenizing must come first; this puts a card holding the vault
			// token in place of the entered card on the secure request.
			replaceCardOnSecureCheckoutRequest(secureKeeperCheckoutRequest, secureToken);
			completeOrResumeCheckout(secureKeeperCheckoutRequest);

		} else if (this.flightDefinition.getPayments().isCashPayment()
				|| FlightBookingStatus.BOOKING_CONFIRM.equals(this.bookingStatus)) {
			// Reached for cash payments or for any confirm run, and sends the form without
			// swapping its card.
			completeOrResumeCheckout(keeperCheckoutRequest);

		} else {
			// A card payment with no usable token key cannot be sent, so execution stops with the
			// DVAULT_NO_TOKEN_KEY error.
			throw CheckoutErrorCode.DVAULT_NO_TOKEN_KEY.newErrorCodeException();
		}
	}

	/**
	 * Sends the request to one of three endpoints and stores the reply. BOOKING_CONFIRM is checked
	 * first; then a card retry, which needs both an earlier reply id and NEW_CREDIT_CARD or
	 * FIX_CREDIT_CARD status; anything else starts a checkout from the itinerary. For example, a
	 * FIX_CREDIT_CARD run with no earlier reply falls through to completeCheckout.
	 */
	private void completeOrResumeCheckout(KeeperCheckoutRequest keeperCheckoutRequest) {

		boolean acceptPriceJumpByDefault = false;
		KeeperInsuranceMetadata insurance = keeperCheckoutRequest.getForm().getInsurance();
		// Reports true only when the request's form holds insurance with an id, as set in the
		// tokenizing branch.
		CheckoutAppModule.get().getCheckoutAnalyticsSender()
						.trackBuyWithInsurance(this.getAppModule(), insurance != null && insurance.getId() != null);

		String checkoutId = this.response != null ? this.response.getId() : null;

		if (FlightBookingStatus.BOOKING_CONFIRM.equals(this.bookingStatus)) {
			// Unboxes a chosen value or takes the false default, and writes the result back to the
			// field.
			acceptPriceJump = acceptPriceJump != null ? acceptPriceJump.booleanValue() : acceptPriceJumpByDefault;
			KeeperPriceJumpCheckoutRequest keeperPriceJumpCheckoutRequest =
					new KeeperPriceJumpCheckoutRequest(acceptPriceJump, keeperCheckoutRequest);
			this.response =
					FlightsAppModule.get().getMobileFlightsFulfillmentApiService()
									.bookFlightWithPriceJump(this.priceJumpCheckoutId,
											keeperPriceJumpCheckoutRequest);

		} else if (checkoutId != null
				&& (FlightBookingStatus.NEW_CREDIT_CARD.equals(this.bookingStatus) || FlightBookingStatus.FIX_CREDIT_CARD.equals(this.bookingStatus))) {
			// Resumes the existing checkout by the id from the previous reply instead of starting
			// a new one.
			this.response =
					FlightsAppModule.get().getMobileFlightsFulfillmentApiService()
									.bookFlight(checkoutId, keeperCheckoutRequest);
		} else {
			// The itinerary id and the inbound and outbound choices are sent only on this path.
			this.response =
					FlightsAppModule
							.get()
							.getMobileFlightsFulfillmentApiService()
							.completeCheckout(this.itineraryId, this.inboundChoice, this.outboundChoice,
									keeperCheckoutRequest);
		}
		// The reply must not be null here; any reply that is not finalized is reported as a
		// checkout error with its tracking status.
		if (!this.response.isFinalized()) {
			CheckoutAppModule
							.get()
							.getCheckoutAnalyticsSender()
							.trackCheckoutError(this.getAppModule(), this.response.getTrackingBookingStatus());
		}
	}

	/**
	 * Builds a new card that carries only the bank (when present), token, holder name and type of
	 * the entered card, with the token's value set to the vault token. It then sets that card as
	 * the credit card's card. Each field is cast to a Keeper writable type, so a card definition
	 * holding other types would throw ClassCastException.
	 */
	private void replaceCardOnSecureCheckoutRequest(KeeperCheckoutRequest secureKeeperCheckoutRequest,
			String secureToken) {

		final KeeperCardMetadata finalTokenizedCard = new KeeperCardMetadata();
		final AbstractCardDefinitionMetadata card =
				secureKeeperCheckoutRequest.getForm().getPayments().getCardDefinition();

		if (card.getBank() != null) {
			finalTokenizedCard.setBank((KeeperWritableTextFieldMetadata) card.getBank());
		}

		finalTokenizedCard.setToken((KeeperWritableTextFieldMetadata) card.getToken());
		finalTokenizedCard.getToken().setValue(secureToken);

		finalTokenizedCard.setCardHolderName((KeeperWritableTextFieldMetadata) card.getCardHolderName());
		finalTokenizedCard.setType((KeeperWritableDiscreteMetadata) card.getType());

		secureKeeperCheckoutRequest.getForm().getPayments().getCreditCard().setCard(finalTokenizedCard);
	}

	/**
	 * Form definition that every request in innerExecute is built from; it must be set before
	 * execution.
	 */
	public void setData(FlightInputDefinitionMetadata data) {
		this.flightDefinition = data;
	}

	public KeeperCheckoutResponse getResponse() {
		return this.response;
	}

	public void setCuponBeneficiaryIdType(FlightFormDefinition.CuponBeneficiaryIdType cuponBeneficiaryIdType) {

		this.cuponBeneficiaryIdType = cuponBeneficiaryIdType;
	}

	public void setBookingStatus(FlightBookingStatus bookingStatus) {

		this.bookingStatus = bookingStatus;
	}

	public FlightBookingStatus getBookingStatus() {

		return this.bookingStatus;
	}

	public void setGenerateVolarisId(boolean generateVolarisId) {

		this.generateVolarisId = generateVolarisId;
	}

	public void setInsuranceId(String insuranceId) {

		this.insuranceId = insuranceId;
	}

	public String getInsuranceId() {

		return this.insuranceId;
	}

	@Override
	protected AppModule getAppModule() {
		return FlightsAppModule.get();
	}

	public Boolean getAcceptPriceJump() {
		return acceptPriceJump;
	}

	public void setAcceptPriceJump(Boolean acceptPriceJump) {
		this.acceptPriceJump = acceptPriceJump;
	}
	
	public FlightInputDefinitionMetadata getData() {
		return this.flightDefinition;
	}
	
	public String getPriceJumpCheckoutId() {
		return this.priceJumpCheckoutId;
	}

	public void setPriceJumpCheckoutId(String priceJumpCheckoutId) {
		this.priceJumpCheckoutId = priceJumpCheckoutId;
	}

}
