/*
 * Builds and submits a car booking, sending either the full form or, on a card retry, only the
 * payment data, and keeps the server response for the caller. Callers set the car definition with
 * setData, and optionally the retry flag, before execution. The overridden innerExecute reads that
 * state and, when checkout validations are enabled, checks the contact email against a fixed list.
 * It then maps the input definitions into request objects through the build helpers. It reports a
 * checkout error to analytics when the response is neither OK nor asking risk questions, and
 * getResponse holds that response afterwards.
 */
package com.ixnerex.usecase.car;

import com.ixnerex.commons.application.AppModule;
import com.ixnerex.cars.application.CarAppModule;
import com.ixnerex.analytics.DespegarAnalyticsSender;
import com.ixnerex.AndroidApplication;
import com.ixnerex.commons.collections.Lists;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.domain.booking.CarDefinition;
import com.ixnerex.domain.booking.CarInputDefinition;
import com.ixnerex.domain.booking.CardDefinition;
import com.ixnerex.domain.booking.ContactDefinition;
import com.ixnerex.checkout.v1.domain.DocumentDefinition;
import com.ixnerex.domain.booking.InvoiceDefinition;
import com.ixnerex.domain.booking.PaymentDefinition;
import com.ixnerex.checkout.v1.domain.PhoneDefinition;
import com.ixnerex.domain.car.booking.CarBookingResponse;
import com.ixnerex.domain.car.booking.formfilled.BillData;
import com.ixnerex.domain.car.booking.formfilled.CarFormFilledData;
import com.ixnerex.domain.car.booking.formfilled.ContactData;
import com.ixnerex.domain.car.booking.formfilled.CreditCardData;
import com.ixnerex.domain.car.booking.formfilled.PaymentData;
import com.ixnerex.domain.car.booking.formfilled.PhoneData;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.exception.AndroidErrorCode;
import com.ixnerex.usecase.booking.AbstractBookingUseCase;

import java.util.List;

/**
 * Use Case that generates the booking for car
 * 
 * 
 */
public class CarBookingUseCase extends AbstractBookingUseCase {

	private static final long serialVersionUID = -8429859174979048651L;
	/**
	 * Only stored and returned here; innerExecute and the build helpers never read it.
	 */
	private CurrentConfiguration currentConfiguration;
	private CarDefinition carDefinition;
	private CarBookingResponse response;
	/**
	 * Selects between resubmitting only payment data and booking the whole form; it stays false
	 * unless setCardRetry changes it.
	 */
	private boolean cardRetry;

	/**
	 * @return the currentConfiguration
	 */
	public CurrentConfiguration getCurrentConfiguration() {
		return currentConfiguration;
	}

	/**
	 * @param currentConfiguration
	 *            the currentConfiguration to set
	 */
	public void setCurrentConfiguration(CurrentConfiguration currentConfiguration) {
		this.currentConfiguration = currentConfiguration;
	}

	public CarBookingResponse getResponse() {
		return response;
	}

	/**
	 * Must be called before execution, because innerExecute and buildPaymentData dereference
	 * carDefinition without a null check.
	 */
	public void setData(CarDefinition carDefinition) {
		this.carDefinition = carDefinition;
	}

	public void setCardRetry(boolean cardRetry) {
		this.cardRetry = cardRetry;
	}
	
	@Override
	protected void innerExecute() {
		String ticket = carDefinition.getTicket();
		
		// With checkout validations on, only contact emails in the fixed list may book; any other
		// address ends execution with an error code exception before any booking call is made.
		if (AndroidApplication.get().getDespegarApplicationContext().isCheckoutValidationsEnabled()) {
			String email = carDefinition.getInputDefinition().getContactDefinition().getEmail();
			List<String> allowedEmails = Lists.newArrayList("tester01@mail.example", "tester02@mail.example", "tester03@mail.example", "tester04@mail.example", "tester05@mail.example", "tester06@mail.example", "tester07@mail.example", "tester08@mail.example", "tester09@mail.example", "tester10@mail.example", "tester11@mail.example");
			
			if (!allowedEmails.contains(email)) {
				throw AndroidErrorCode.TEST_INVALID_CONTACT_EMAIL.newErrorCodeException();
			}
		}
		
		// A card retry resends only payment data under the same ticket, while a normal run sends
		// the complete form built from the definition.
		if (isCardRetry()) {
			response = AndroidApplication.getMobileApiService().cardFilled(ticket,
					buildPaymentData(carDefinition.getInputDefinition().getPaymentDefinition()));
		} else {
			CarFormFilledData carFormFilledData = buildCarFormFilledData(carDefinition);
			response = AndroidApplication.getMobileApiService().bookCar(ticket,
					carFormFilledData);
		}
		// Failed responses that carry risk questions are excluded from error tracking; other
		// failures are reported with the workflow status name as the label.
		if (!response.isResponseOK() && !response.hasRiskQuestions()) {
			DespegarAnalyticsSender.get().trackCheckoutError(ProductType.CAR, response.getWorkflowStatus().name());
		}
	}

	/**
	 * Copies the item hash and driver data as they are and converts the payment and contact
	 * definitions; bill data is attached only when an invoice definition exists, otherwise it is
	 * left unset.
	 */
	private CarFormFilledData buildCarFormFilledData(CarDefinition carDefinition) {
		CarFormFilledData carFormFilledData = new CarFormFilledData();
		CarInputDefinition carInputDefinition = carDefinition.getInputDefinition();
		carFormFilledData.setSelectedItemHash(carDefinition.getSelectedItemHash());
		carFormFilledData.setDriverData(carInputDefinition.getDriverData());
		carFormFilledData.setPaymentData(buildPaymentData(carInputDefinition.getPaymentDefinition()));
		carFormFilledData.setContactData(buildContactData(carInputDefinition.getContactDefinition()));
		if (carInputDefinition.getInvoiceDefinition() != null) {
			carFormFilledData.setBillData(buildBillData(carInputDefinition.getInvoiceDefinition()));
		}

		return carFormFilledData;
	}

	/**
	 * With a structured address definition, the address string is converted through it into
	 * address data; without one, the raw address string is stored as the short address.
	 */
	private BillData buildBillData(InvoiceDefinition invoiceDefinition) {
		BillData billData = new BillData();
		billData.setName(invoiceDefinition.getCardHolderName());
		billData.setDocument(invoiceDefinition.getFiscalId());
		billData.setFiscalStatus(invoiceDefinition.getFiscalStatus());
		if (invoiceDefinition.getAddressDefinition() != null) {
			billData.setAddressData(invoiceDefinition.getAddressDefinition().convertToBillDataForCars(
					invoiceDefinition.getAddress()));
		} else {
			billData.setShortAddress(invoiceDefinition.getAddress());
		}
		return billData;
	}

	/**
	 * The payment plan id and destination-payment flag come from the carDefinition field, not from
	 * the argument. A blank plan id, such as an empty string, forces the credit card data to null
	 * even when a card was entered. A null card definition also leaves the card data unset.
	 */
	private PaymentData buildPaymentData(PaymentDefinition paymentDefinition) {
		PaymentData paymentData = new PaymentData();
		paymentData.setPaymentPlanId(carDefinition.getPaymentId());
		paymentData.setPaymentAtDestination(carDefinition.isPaymentAtDestination());
		if (StringUtils.isBlank(carDefinition.getPaymentId())) {
			paymentData.setCreditCardData(null);
		} else {

			CardDefinition cardDefinition = paymentDefinition.getCardDefinition();
			if (cardDefinition != null) {
				CreditCardData creditCardData = new CreditCardData();
				creditCardData.setNumber(cardDefinition.getNumber());
				creditCardData.setOwnerName(cardDefinition.getOwnerName());

				DocumentDefinition documentDefinition = cardDefinition.getOwnerDocumentDefinition();
				// The document number is copied only when the owner document exists, so a card
				// without one is sent with no document.
				if (documentDefinition != null) {
					creditCardData.setDocument(documentDefinition.getNumber());
				}
				creditCardData.setGender(cardDefinition.getOwnerGender());
				creditCardData.setSecurityCode(cardDefinition.getSecurityCode());
				creditCardData.setExpirationMonth(cardDefinition.getExpirationMonth());
				creditCardData.setExpirationYear(cardDefinition.getExpirationYear());
				paymentData.setCreditCardData(creditCardData);
			}
		}

		return paymentData;
	}

	/**
	 * Only the first phone is sent; for example, with two phones only index 0 is copied, and a
	 * null or empty list leaves phone data unset.
	 */
	private ContactData buildContactData(ContactDefinition contactDefinition) {
		ContactData contactData = new ContactData();
		contactData.setEmail(contactDefinition.getEmail());
		List<PhoneDefinition> phoneDefinitions = contactDefinition.getPhoneDefinitions();

		if (phoneDefinitions != null && !phoneDefinitions.isEmpty()) {
			PhoneDefinition phoneDefinition = phoneDefinitions.get(0);
			PhoneData phoneData = new PhoneData();
			phoneData.setLineNumber(phoneDefinition.getNumber());
			phoneData.setType(phoneDefinition.getType());
			phoneData.setCountryCode(phoneDefinition.getCountryCode());
			phoneData.setAreaCode(phoneDefinition.getAreaCode());

			contactData.setPhoneData(phoneData);
		}

		return contactData;
	}

	private boolean isCardRetry() {
		return cardRetry;
	}

	@Override
	protected AppModule getAppModule() {
		return CarAppModule.get();
	}
}
