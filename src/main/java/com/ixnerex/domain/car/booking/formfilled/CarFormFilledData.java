/*
 * Collects what a filled-in car booking form carries as one Jackson bean with snake_case keys: the
 * selected item hash, client IP, payment, driver, contact, additional codes, travel agent, voucher
 * codes and billing. Payment data, additional codes and voucher codes start non-null (an empty
 * PaymentData, an empty array and an empty LinkedList), so readers can use them without a null
 * check unless a setter later stores null. The other fields stay null until set, and the
 * class-level rule then leaves them out of the JSON. Unlike the nested payment, contact and bill
 * types, this class is not Serializable.
 */
package com.ixnerex.domain.car.booking.formfilled;

import com.ixnerex.domain.booking.DriverData;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.LinkedList;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class CarFormFilledData {

	@JsonProperty("selected_item_hash")
	private Integer					selectedItemHash;
	@JsonProperty("client_ip")
	private String					clientIP;
	@JsonProperty("payment_data")
	private PaymentData				paymentData						= new PaymentData();
	@JsonProperty("driver_data")
	private DriverData				driverData;
	@JsonProperty("contact_data")
	private ContactData				contactData;
	@JsonProperty("selected_additional_codes")
	private String[]				selectedAdditionalCodes			= new String[0];
	@JsonProperty("travel_agent_code")
	private Integer					travelAgentCode;
	@JsonProperty("voucher_superclub_codes")
	private List<String>			voucherSuperclubCodes			= new LinkedList<String>();
	@JsonProperty("bill_data")
	private BillData				billData;

	public Integer getSelectedItemHash() {
		return this.selectedItemHash;
	}

	public void setSelectedItemHash(final Integer selectedItemHash) {
		this.selectedItemHash = selectedItemHash;
	}

	public String getClientIP() {
		return this.clientIP;
	}

	public void setClientIP(final String clientIP) {
		this.clientIP = clientIP;
	}

	public PaymentData getPaymentData() {
		return this.paymentData;
	}

	public void setPaymentData(final PaymentData paymentData) {
		this.paymentData = paymentData;
	}

	public DriverData getDriverData() {
		return this.driverData;
	}

	public void setDriverData(final DriverData driverData) {
		this.driverData = driverData;
	}

	public ContactData getContactData() {
		return this.contactData;
	}

	public void setContactData(final ContactData contactData) {
		this.contactData = contactData;
	}

	public Integer getTravelAgentCode() {
		return this.travelAgentCode;
	}

	public void setTravelAgentCode(final Integer travelAgentCode) {
		this.travelAgentCode = travelAgentCode;
	}

	/**
	 * Returns the stored array itself, so a caller's changes to its elements show up in this
	 * object.
	 */
	public String[] getSelectedAdditionalCodes() {
		return this.selectedAdditionalCodes;
	}

	public void setSelectedAdditionalCodes(final String[] selectedAdditionalCodes) {
		this.selectedAdditionalCodes = selectedAdditionalCodes;
	}

	public List<String> getVoucherSuperclubCodes() {
		return this.voucherSuperclubCodes;
	}

	public void setVoucherSuperclubCodes(final List<String> voucherSuperclubCodes) {
		this.voucherSuperclubCodes = voucherSuperclubCodes;
	}

	public BillData getBillData() {
		return this.billData;
	}

	public void setBillData(final BillData billData) {
		this.billData = billData;
	}

}
