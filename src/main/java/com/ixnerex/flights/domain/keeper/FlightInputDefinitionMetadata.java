/*
 * Flight checkout input metadata that adapts Keeper-specific contact, payment and passenger
 * metadata to the generic booking definition getters, returning those same objects. Several
 * derived values are computed from the held parts: whether a state field applies, the full-name
 * length limit, whether a session id must be generated and whether a message flags a duplicated
 * reservation. Getters marked JsonIgnore keep these aliases and derived values out of JSON, so
 * each part is written once under its own property. sanitize adjusts the invoice address for
 * Argentina.
 */
package com.ixnerex.flights.domain.keeper;

import com.ixnerex.checkout.v1.domain.AbstractBookingInputDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.AbstractContactDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.AbstractInvoiceDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.AbstractPassengerDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.AbstractPaymentDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.DefaultBookingTextFieldMetaData;
import com.ixnerex.checkout.v1.domain.ITextFieldMetadata;
import com.ixnerex.checkout.v1.domain.TokenizationKey;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CountryType;
import com.ixnerex.flights.domain.booking.Message;
import com.ixnerex.flights.domain.keeper.Validation.CrossSumValidation;
import com.ixnerex.flights.domain.keeper.Validation.KeeperValidation;
import com.ixnerex.flights.domain.keeper.Validation.KeeperValidationType;
import com.ixnerex.flights.domain.keeper.insurance.KeeperInsuranceMetadata;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class FlightInputDefinitionMetadata extends AbstractBookingInputDefinitionMetadata {

    private static final long serialVersionUID = 1704670510820923301L;

    private KeeperContactMetadata contact;

    private KeeperPaymentsMetadata payments;

    private KeeperPassengersMetadata passengers;

    private List<Message> messages;

    /**
     * Read by isGenerateVolarisSessionId; the JSON name differs from the field name.
     */
    @JsonProperty(value = "volaris_session_id")
    private DefaultBookingTextFieldMetaData volarisSessionId;
    
    private KeeperLegalsMetadata legals;
    
    private TokenizationKey tokenizationKey;
    
    private TokenizationKey insuranceTokenizationKey;

    private KeeperInsuranceMetadata insurance;

    private List<Insurance> insurances;

    public KeeperContactMetadata getContact() {
        return this.contact;
    }

    public KeeperPaymentsMetadata getPayments() {
        return this.payments;
    }

    public void setPayments(KeeperPaymentsMetadata payments) {
        this.payments = payments;
    }

    public void setPassengers(KeeperPassengersMetadata passengers) {
        this.passengers = passengers;
    }

    public KeeperPassengersMetadata getPassengers() {
        return this.passengers;
    }

    /**
     * Requires passengers to be set, since it is dereferenced without a null check.
     */
    @JsonIgnore
    public List<AbstractPassengerDefinitionMetadata> getPassengerDefinitions() {
        return this.passengers.getPassengers();
    }

    public void setContact(KeeperContactMetadata contact) {
        this.contact = contact;
    }

    @Override
    @JsonIgnore
    public AbstractPaymentDefinitionMetadata getPaymentDefinition() {
        return this.payments;
    }

    @Override
    @JsonIgnore
    public AbstractContactDefinitionMetadata getContactDefinition() {
        return this.contact;
    }

    /**
     * Unlike getVoucherDefinitions, this tolerates a missing payments object and then reports no
     * invoice definition.
     */
    @Override
    @JsonIgnore
    public AbstractInvoiceDefinitionMetadata getInvoiceDefinition() {
        return this.payments != null ? this.payments.getInvoiceDefinition() : null;
    }

    /**
     * Requires payments to be set; coupons are exposed as the generic voucher fields.
     */
    @Override
    @JsonIgnore
    public List<ITextFieldMetadata> getVoucherDefinitions() {
        return this.payments.getCoupons();
    }

    /**
     * Because && binds tighter than ||, this is true when either group holds: a payment definition
     * with state and a billing address lacking a country, or an invoice definition with state
     * whose address lacks a country. For example, no billing address but an invoice with state and
     * no address country gives false || true, so true.
     */
    @Override
    @JsonIgnore
    public boolean hasState() {
        return this.hasPaymentDefinition() && this.getPaymentDefinition().hasState()
                && this.getPaymentDefinition().hasBillingAddressDefinition()
                && !this.getPaymentDefinition().getBillingAddressDefinition().hasCountry()
                || hasInvoiceDefinition() && this.getInvoiceDefinition().hasState()
                && !this.getInvoiceDefinition().getAddressDefinition().hasCountry();
    }

    /**
     * Takes the limit from the first adult only, so at least one adult must exist or get(0)
     * throws. Returns 0 when that adult has no validations or none of type SUM_FIELDS; otherwise
     * the first SUM_FIELDS entry wins, e.g. validations [regex, sum(max 40), sum(max 30)] gives
     * 40.
     */
    @JsonIgnore
    public int getFullNameMaxLength() {
        int length = 0;
        KeeperPassengerMetadata passenger = this.passengers.getAdults().get(0);
        if (passenger.getValidations() != null) {
            for (KeeperValidation validation : passenger.getValidations()) {
                // The cast relies on SUM_FIELDS validations being CrossSumValidation instances;
                // any other class would throw ClassCastException.
                if (KeeperValidationType.SUM_FIELDS.equals(validation.getValidationType())) {
                    CrossSumValidation sumValidation = (CrossSumValidation) validation;
                    length = sumValidation.getMaxLength();
                    break;
                }
            }
        }
        return length;
    }

    public List<Message> getMessages() {
        return this.messages;
    }

    public void setMessages(List<Message> messages) {
        this.messages = messages;
    }

    public void setVolarisSessionId(DefaultBookingTextFieldMetaData volarisSessionId) {
        this.volarisSessionId = volarisSessionId;
    }

    public DefaultBookingTextFieldMetaData getVolarisSessionId() {
        return this.volarisSessionId;
    }

    /**
     * True only when the session-id field is present and marked required; a missing field means no
     * id is generated.
     */
    @JsonIgnore
    public boolean isGenerateVolarisSessionId() {
        return this.volarisSessionId != null && this.volarisSessionId.isRequired();
    }

    /**
     * A null message list counts as no duplicate; the scan stops at the first message flagged as a
     * duplicated transaction.
     */
    @JsonIgnore
    public boolean isDuplicatedReservation() {
        boolean result = false;
        if (messages != null) {
            for (Message message : messages) {
                if (message.isDuplicatedTransaction()) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Acts only when the country code matches Argentina's, ignoring case, and an invoice
     * definition exists; the cast assumes that invoice is a KeeperInvoiceMetadata.
     */
    @Override
    public void sanitize(String countryCode, ProductType productType) {
        if (CountryType.ARGENTINA.getCountryCode().equalsIgnoreCase(countryCode) && this.hasInvoiceDefinition()) {
            ((KeeperInvoiceMetadata)this.getInvoiceDefinition()).cloneAddressStreetToStreet();
        }
    }

    public KeeperLegalsMetadata getLegals()
    {
        return this.legals;
    }

    public void setLegals(KeeperLegalsMetadata legals)
    {
        this.legals = legals;
    }

	/**
	 * Both tokenization keys are kept out of JSON output through their getters.
	 */
	@JsonIgnore
	public TokenizationKey getTokenizationKey() {
		return tokenizationKey;
	}

	public void setTokenizationKey(TokenizationKey tokenizationKey) {
		this.tokenizationKey = tokenizationKey;
	}
	
	@JsonIgnore
	public TokenizationKey getInsuranceTokenizationKey() {
		return insuranceTokenizationKey;
	}

	public void setInsuranceTokenizationKey(TokenizationKey insuranceTokenizationKey) {
		this.insuranceTokenizationKey = insuranceTokenizationKey;
	}

	public KeeperInsuranceMetadata getInsurance() {
        return insurance;
    }

    public void setInsurance(KeeperInsuranceMetadata insurance) {
        this.insurance = insurance;
    }

    public List<Insurance> getInsurances() {
        return insurances;
    }

    public void setInsurances(List<Insurance> insurances) {
        this.insurances = insurances;
    }

}
