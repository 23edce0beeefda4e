/*
 * Books a packages trip. innerExecute can first check the input against fixed allowed values. It
 * then builds a PackagesBookingDefinition from the PackagesDefinition given to setData and sends
 * it through the packages API service, keeping the reply for getResponse. Each card is tokenized
 * through the DVault service before it goes into the form, so callers must set the matching
 * TokenizationKey first. Opt-ins gathered through addOptin travel with the request, and a failed
 * reply is reported to checkout analytics rather than thrown.
 */
package com.ixnerex.packages.usecase;

import com.ixnerex.checkout.application.CheckoutAppModule;
import com.ixnerex.checkout.exception.CheckoutErrorCode;
import com.ixnerex.checkout.v1.domain.CardDefinition;
import com.ixnerex.checkout.v1.domain.DVaultCardData;
import com.ixnerex.checkout.v1.domain.DefaultContactDefinition;
import com.ixnerex.checkout.v1.domain.DefaultPassengerDefinition;
import com.ixnerex.checkout.v1.domain.DefaultPaymentDefinition;
import com.ixnerex.checkout.v1.domain.InputDefinition;
import com.ixnerex.checkout.v1.domain.PassengerDefinition;
import com.ixnerex.checkout.v1.domain.PaymentDefinition;
import com.ixnerex.checkout.v1.domain.TokenizationKey;
import com.ixnerex.checkout.v1.usecase.AbstractBookingUseCase;
import com.ixnerex.commons.application.AppModule;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.packages.application.PackagesAppModule;
import com.ixnerex.packages.domain.booking.PackagesBookingDefinition;
import com.ixnerex.packages.domain.booking.PackagesBookingResponse;
import com.ixnerex.packages.domain.booking.PackagesDefinition;
import com.ixnerex.packages.domain.booking.PackagesFormDefinition;
import com.ixnerex.packages.domain.booking.PackagesInputDefinition;
import com.ixnerex.packages.domain.booking.PkgCardDefinition;
import com.ixnerex.packages.domain.booking.optin.OptinBookingData;

import java.util.ArrayList;
import java.util.List;

/**
 * Realiza la solicitud de booking de Packages
 */
public class PackagesBookingUseCase extends AbstractBookingUseCase {

    private static final long serialVersionUID = 876135371918858685L;

    /**
     * Set through setData; innerExecute reads it without a null check, so setData must be called
     * before execution.
     */
    private PackagesDefinition packagesDefinition;

    private PackagesBookingResponse response;

    /**
     * Stays null until addOptin is first called, and clearAddOptins sets it back to null, so the
     * booking definition may carry a null opt-in list.
     */
    private List<OptinBookingData> addOptins;

    /**
     * Holds the token from the latest tokenizeCard call; with two payments it ends up holding the
     * secondary card's token, since the secondary payment is built after the primary.
     */
    private String secureToken;

    /**
     * The primary key is needed for every booking; the secondary key is needed only when the input
     * has a secondary payment.
     */
    private TokenizationKey primaryTokenizationKey;
    private TokenizationKey secondaryTokenizationKey;

    @Override
    protected void innerExecute() {
        // When the app context enables checkout validations, the request only goes through if the
        // first passenger, the card and the contact match fixed values; any mismatch throws before
        // anything is sent.
        if (PackagesAppModule.get().getPackagesAppContext().isPackagesCheckoutValidationsEnabled()) {
            // Only the first passenger is checked, on both names and ignoring case; an empty
            // passenger list skips the name check.
            if (!packagesDefinition.getInputDefinition().getPassengerDefinitions().isEmpty()) {
                PassengerDefinition passenger = packagesDefinition.getInputDefinition().getPassengerDefinitions().get(0);
                if (!passenger.getFirstName().equalsIgnoreCase("test") || !passenger.getLastName().equalsIgnoreCase("booking")) {
                    throw CheckoutErrorCode.TEST_INVALID_PASSENGER_NAME.newErrorCodeException();
                }
            }

            CardDefinition card = packagesDefinition.getInputDefinition().getPaymentDefinition().getCardDefinition();
            // A null card, number or card code skips that part of the check, so only the values
            // that are present must match.
            if (card != null) {
                String cardNumber = card.getNumber();
                if (cardNumber != null && !cardNumber.equalsIgnoreCase("4242424242424242")) {
                    throw CheckoutErrorCode.TEST_INVALID_CARD_NUMBER.newErrorCodeException();
                }
                String cardCode = card.getCardCode();
                if (cardCode != null && !cardCode.equalsIgnoreCase("VISA")) {
                    throw CheckoutErrorCode.TEST_INVALID_CARD_TYPE.newErrorCodeException();
                }
            }
            // Unlike the card fields, a null email fails here, because the allowed list holds a
            // single non-null entry.
            String email = packagesDefinition.getInputDefinition().getContactDefinition().getEmail();
            List<String> emails = Lists.newArrayList("tester@shop.example");
            if (!emails.contains(email)) {
                throw CheckoutErrorCode.TEST_INVALID_CONTACT_EMAIL.newErrorCodeException();
            }
        }

        PackagesBookingDefinition definition = buildPackagesBookingDefinition(packagesDefinition);
        // The service call is keyed by the checkout id, while the definition carries the product
        // id as its trip id.
        response = PackagesAppModule.getPackagesApiService().bookPackage(packagesDefinition.getCheckoutId(), definition);
        
        // A non-OK reply is not thrown; its booking status is tracked and the reply stays in
        // response for the caller to inspect.
        if (!response.isResponseOk()) {
            CheckoutAppModule.get().getCheckoutAnalyticsSender().trackCheckoutError(this.getAppModule(), response.getTrackingBookingStatus());
        }
    }

    /**
     * Passengers and contact go through the shared checkout builders, payments are tokenized, and
     * the current opt-in list is attached. Building the payments calls the DVault tokenizing
     * service and can throw DVAULT_NO_TOKEN_KEY.
     */
    private PackagesBookingDefinition buildPackagesBookingDefinition(final PackagesDefinition packagesDefinition) {

        PackagesBookingDefinition definition = new PackagesBookingDefinition();
        PackagesInputDefinition inputDefinition = packagesDefinition.getInputDefinition();
        PackagesFormDefinition form = new PackagesFormDefinition();
        form.setPassengers(DefaultPassengerDefinition.buildPassengers(
                packagesDefinition.getInputDefinition().getPassengerDefinitions()));
        form.setContact(DefaultContactDefinition.buildContact(
                packagesDefinition.getInputDefinition().getContactDefinition()));
        // Primary is built before secondary, so when both exist secureToken is left with the
        // secondary card's token.
        form.setPrimaryPayment(buildPrimaryPayment(inputDefinition));
        form.setSecondaryPayment(buildSecondaryPayment(inputDefinition));
        form.setNotUsaPassengers(inputDefinition.getNotUsaPassengers());

        definition.setForm(form);
        definition.setTripId(packagesDefinition.getProductId());
        definition.setAddOptinIdentifier(addOptins);

        return definition;
    }

    public void setData(final PackagesDefinition packagesDefinition) {
        this.packagesDefinition = packagesDefinition;
    }

    public PackagesBookingResponse getResponse() {
        return response;
    }

    /**
     * Sets the list to null rather than emptying it, so the next booking sends no opt-ins unless
     * addOptin is called again.
     */
    public void clearAddOptins() {
        addOptins = null;
    }

    @Override
    protected AppModule getAppModule() {
        return PackagesAppModule.get();
    }

    public TokenizationKey getPrimaryTokenizationKey() {
        return primaryTokenizationKey;
    }
    public TokenizationKey getSecondaryTokenizationKey() {
        return secondaryTokenizationKey;
    }

    public void setPrimaryTokenizationKey(final TokenizationKey primaryTokenizationKey) {
        this.primaryTokenizationKey = primaryTokenizationKey;
    }

    public void setSecondaryTokenizationKey(final TokenizationKey secondaryTokenizationKey) {
        this.secondaryTokenizationKey = secondaryTokenizationKey;
    }

    /**
     * Adds an opt-in only once; an item equal by equals to one already held is ignored, so the
     * list keeps insertion order without duplicates.
     */
    public void addOptin(final OptinBookingData optin) {
        if (addOptins == null) {
            addOptins = new ArrayList<OptinBookingData>();
        }
        if (!addOptins.contains(optin)) {
            addOptins.add(optin);
        }
    }

    private DefaultPaymentDefinition buildPrimaryPayment(final InputDefinition inputDefinition) {
        return buildPaymentDefinition(inputDefinition.getPaymentDefinition(), primaryTokenizationKey);
    }
    /**
     * Returns null when the input has no secondary payment; in that case secondaryTokenizationKey
     * is never read.
     */
    private DefaultPaymentDefinition buildSecondaryPayment(final InputDefinition inputDefinition) {
        return inputDefinition.getSecondaryPaymentDefinition() != null
                ? buildPaymentDefinition(inputDefinition.getSecondaryPaymentDefinition(), secondaryTokenizationKey)
                : null;
    }

    /**
     * Converts the payment with the current configuration and derives DVault card data from the
     * converted payment. It tokenizes that data with the given key, then replaces the card with a
     * tokenized card built from the original card definition plus the token. Without a key it
     * throws DVAULT_NO_TOKEN_KEY before any conversion.
     */
    private DefaultPaymentDefinition buildPaymentDefinition(final PaymentDefinition pDefinition,
            final TokenizationKey tokenizationKey) {

        if (tokenizationKey != null) {
            DefaultPaymentDefinition paymentDefinition = DefaultPaymentDefinition.buildPayment(pDefinition,
                getCurrentConfiguration());
            DVaultCardData dVaultCardData = DVaultCardData.toDVaultCardData(paymentDefinition);
            secureToken = CheckoutAppModule.getDVaultApiService().tokenizeCard(tokenizationKey,
                dVaultCardData);
            PkgCardDefinition cardDefinition = PkgCardDefinition.buildTokenizedCard(pDefinition.getCardDefinition(),
                secureToken);
            paymentDefinition.setCard(cardDefinition);
            return paymentDefinition;
        }
        else {
            throw CheckoutErrorCode.DVAULT_NO_TOKEN_KEY.newErrorCodeException();
        }
    }
}
