/*
 * Adapts card payment metadata read from JSON to the AbstractCardDefinitionMetadata contract. Most
 * card getters pass through to the nested card object, while the card-holder document, owner
 * gender, installments and billing address are held directly. getCreditCardValidations turns the
 * card's CrossConditionalValidation entries into one CreditCardValidation per card key. Each entry
 * is first seeded from the number field's first regex, then the per-key number and security-code
 * regexes are merged in. ErrorCodeType sorts error-code strings into the cases that merge handles.
 * The nested card must be set before any of its pass-through getters, setBank or setToken is
 * called, because each of them dereferences it.
 */
package com.ixnerex.flights.domain.keeper;

import com.ixnerex.checkout.v1.domain.AbstractCardDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.AbstractDocumentDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.AbstractValidation;
import com.ixnerex.checkout.v1.domain.IDateFieldMetadata;
import com.ixnerex.checkout.v1.domain.IDiscreteFieldMetadata;
import com.ixnerex.checkout.v1.domain.ITextFieldMetadata;
import com.ixnerex.checkout.v1.domain.validation.ICreditCardValidation;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.collections.Maps;
import com.ixnerex.commons.java.utils.LoggerUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.flights.domain.booking.ITextFieldWritableMetadata;
import com.ixnerex.flights.domain.keeper.Validation.CrossConditionalValidation;
import com.ixnerex.flights.domain.keeper.Validation.KeeperRegexValidation;
import com.ixnerex.flights.domain.keeper.Validation.KeeperValidation;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;

public class KeeperCreditCardMetadata extends AbstractCardDefinitionMetadata {

    private static final long serialVersionUID = -4685926383790052090L;

    private static final Logger LOGGER = LoggerUtils.getLogger(KeeperCreditCardMetadata.class);

    @JsonProperty("card_code")
    private KeeperTextFieldMetadata cardCode;

    private KeeperTextFieldMetadata installments;

    @JsonProperty("card_holder_document")
    private KeeperDocumentMetadata cardHolderDocument;

    /**
     * Backs number, expiration, security code, bank, token, owner name, type and card-holder name;
     * those getters and setBank/setToken read it without a null check.
     */
    private KeeperCardMetadata card;

    @JsonProperty("billing_address")
    private KeeperAddressMetadata billingAddress;

    /**
     * Unlike the card values, owner gender is held here directly, and its getter carries no ignore
     * annotation, so it is serialized under owner_gender.
     */
    @JsonProperty("owner_gender")
    private KeeperDiscreteMetadata ownerGender;

    @Override
    public KeeperTextFieldMetadata getCardCode() {
        return cardCode;
    }

    /**
     * The ignore annotation on this and the other pass-through getters keeps Jackson from writing
     * the card's inner values as extra top-level properties of this object.
     */
    @JsonIgnore
    @Override
    public ITextFieldWritableMetadata getToken() {
        return card.getToken();
    }

    public void setCardCode(KeeperTextFieldMetadata cardCode) {
        this.cardCode = cardCode;
    }

    public KeeperTextFieldMetadata getInstallments() {
        return installments;
    }

    public void setInstallments(KeeperTextFieldMetadata installments) {
        this.installments = installments;
    }

    public void setCardHolderDocument(KeeperDocumentMetadata cardHolderDocument) {
        this.cardHolderDocument = cardHolderDocument;
    }

    public KeeperDocumentMetadata getCardHolderDocument() {
        return cardHolderDocument;
    }

    public KeeperCardMetadata getCard() {
        return card;
    }

    public void setCard(KeeperCardMetadata card) {
        this.card = card;
    }

    public void setBillingAddress(KeeperAddressMetadata billingAddress) {
        this.billingAddress = billingAddress;
    }

    /**
     * Writes into the nested card, so setCard must run first; a bank set this way is what
     * getCreditCardValidations falls back to when a key carries no bank part.
     */
    public void setBank(KeeperWritableTextFieldMetadata bank) {
        this.card.setBank(bank);
    }

    public KeeperAddressMetadata getBillingAddress() {
        return billingAddress;
    }

    /**
     * Like setBank, this stores into the nested card instead of a field of its own, so it also
     * needs the card to be set first.
     */
    public void setToken(KeeperWritableTextFieldMetadata token) {
        this.card.setToken(token);
    }

    @JsonIgnore
    @Override
    public ITextFieldMetadata getNumber() {
        return card.getNumber();
    }

    @JsonIgnore
    @Override
    public IDateFieldMetadata getExpiration() {
        return card.getExpiration();
    }

    @JsonIgnore
    @Override
    public ITextFieldMetadata getSecurityCode() {
        return card.getSecurityCode();
    }

    @JsonIgnore
    @Override
    public ITextFieldMetadata getBank() {
        return card.getBank();
    }

    @JsonIgnore
    @Override
    public ITextFieldMetadata getOwnerName() {
        return getCard().getOwnerName();
    }

    /**
     * Returns the same object as getCardHolderDocument; ignoring it stops that document being
     * serialized a second time under another name.
     */
    @JsonIgnore
    @Override
    public AbstractDocumentDefinitionMetadata getOwnerDocumentDefinition() {
        return cardHolderDocument;
    }

    @Override
    public IDiscreteFieldMetadata getOwnerGender() {
        return ownerGender;
    }

    @JsonIgnore
    @Override
    public IDiscreteFieldMetadata getType() {
        return getCard().getType();
    }

    @JsonIgnore
    @Override
    public ITextFieldMetadata getCardHolderName() {
        return getCard().getCardHolderName();
    }

    /**
     * Returns an empty list when the card has no validations. Entries that are not
     * CrossConditionalValidation, and leaf validations that are not KeeperRegexValidation, are
     * skipped. The list is built from HashMap values, so its order is not defined.
     */
    @JsonIgnore
    public List<ICreditCardValidation> getCreditCardValidations() {

        List<ICreditCardValidation> creditCards = Lists.newArrayList();
        if (getCard().getValidations() != null) {


            // Keyed by the full key, such as "VI_123", so a number cross validation and a
            // security-code cross validation that share a key fill in one and the same
            // CreditCardValidation.
            Map<String, CreditCardValidation> stringCreditCardHashMap = Maps.newHashMap();
            for (KeeperValidation v : getCard().getValidations()) {
                if (v instanceof CrossConditionalValidation) {
                    CrossConditionalValidation cc = (CrossConditionalValidation) v;
                    Map<String, List<AbstractValidation>> validations = cc.getValidations();
                    for (String card_code : validations.keySet()) {
                        // "VI_123" gives card "VI" and bank "123". "VI" gives card "VI" and the
                        // card's bank, or "*" when it has none. A key made only of underscores
                        // splits to an empty array, so the card falls back to "*" and the bank
                        // is resolved as for "VI".
                        String[] split = card_code.split("_");
                        String cardCode = split.length > 0 ? split[0] : "*";
                        // Parts after a second underscore are dropped: "VI_123_X" still gives bank
                        // "123".
                        String bankCode = split.length > 1 ? split[1] : null;

                        CreditCardValidation creditCardValidation;
                        if (stringCreditCardHashMap.containsKey(card_code)) {
                            creditCardValidation = stringCreditCardHashMap.get(card_code);
                        } else {
                            // Only a new entry is seeded, so the number field's default regex goes
                            // in once per key, before any per-key regex is appended to it.
                            creditCardValidation = new CreditCardValidation();
                            // Por defecto se toma la primer validacion del numero de tarjeta del metadata
                            List<AbstractValidation> numberValidations = getNumber().getRegexValidations();
                            if (!numberValidations.isEmpty()) {
                                AbstractValidation validation = numberValidations.get(0);
                                String lengthRegex = validation.getRegex();
                                // Only INVALID_LENGTH and INVALID_NUMBER seed the entry;
                                // INVALID_CARD_LENGTH, INVALID_CARD_NUMBER and unknown codes just
                                // log a warning and leave it unseeded.
                                KeeperCreditCardMetadata.ErrorCodeType errorCodeType = ErrorCodeType.findByName(validation.getErrorCode());
                                switch (errorCodeType) {
                                    case INVALID_LENGTH:
                                        creditCardValidation.setLengthRegex(lengthRegex);
                                        break;
                                    case INVALID_NUMBER:
                                        creditCardValidation.setNumberRegex(lengthRegex);
                                        break;
                                    default:
                                        LOGGER.warn("ErrorCode " + validation.getErrorCode() + " is UNKOWN");
                                        break;
                                }
                            }
                            stringCreditCardHashMap.put(card_code, creditCardValidation);
                        }

                        // Set on every visit, but always to the same value for a given key, since
                        // the key alone decides it.
                        creditCardValidation.setCardCode(cardCode);


                        List<AbstractValidation> leafValidations = validations.get(card_code);
                        for (AbstractValidation validation : leafValidations) {
                            if (validation instanceof KeeperRegexValidation) {
                                String regex = ((KeeperRegexValidation) validation).getRegex();
                                // Both field checks run independently; a cross validation on any
                                // other field adds no regex, though its entry is still created and
                                // given card, bank and type.
                                if (cc.getValidatedField().equals("number")) {
                                    KeeperCreditCardMetadata.ErrorCodeType errorCodeType = ErrorCodeType.findByName(validation.getErrorCode());
                                    switch (errorCodeType) {
                                        case INVALID_CARD_LENGTH:
                                            // Appends with "/|" between parts: a seed "A" followed
                                            // by leaf "B" gives "A/|B", and a later leaf "C" gives
                                            // "A/|B/|C". With no seed, the first leaf is taken as
                                            // it is.
                                            String newLength = StringUtils.isNotEmpty(creditCardValidation.getLengthRegex()) ? creditCardValidation.getLengthRegex() + "/|" + regex : regex;
                                            creditCardValidation.setLengthRegex(newLength);
                                            break;
                                        case INVALID_CARD_NUMBER:
                                            // Number regexes accumulate the same way as length
                                            // regexes, each new one appended after "/|".
                                            String newRegex = StringUtils.isNotEmpty(creditCardValidation.getNumberRegex())? creditCardValidation.getNumberRegex() + "/|" + regex : regex;
                                            creditCardValidation.setNumberRegex(newRegex);
                                            break;
                                        default:
                                            LOGGER.warn("ErrorCode " + validation.getErrorCode() + " is UNKOWN");
                                            break;
                                    }
                                }
                                if (cc.getValidatedField().equals("security_code")) {
                                    // Overwritten rather than appended, so the last security-code
                                    // regex seen for the key wins.
                                    creditCardValidation.setCodeRegex(regex);
                                }
                            }
                        }

                        // A bank taken from the key comes first. Otherwise the card's bank value
                        // is used, and "*" only when neither is non-empty. Example: key "VI" with
                        // card bank "123" gives bank "123".
                        if (bankCode == null && getBank() != null && StringUtils.isNotEmpty(getBank().getValue())) {
                            bankCode = getBank().getValue();
                        }

                        if (StringUtils.isNotEmpty(bankCode)) {
                            creditCardValidation.setBankCode(bankCode);
                        } else {
                            creditCardValidation.setBankCode("*");
                        }

                        // El cardType se mantiene siempre en CREDIT
                        creditCardValidation.setCardType("CREDIT");
                    }

                }
            }
            // Each key yields one entry, including keys whose leaves gave no regex; those carry
            // only card, bank and type.
            creditCards = new ArrayList<ICreditCardValidation>(stringCreditCardHashMap.values());
        }
        return creditCards;
    }

    /**
     * Value object for the regex rules of one card and bank pair. Equality covers all six fields,
     * so entries built from identical inputs compare equal.
     */
    public static class CreditCardValidation implements Serializable, ICreditCardValidation {

        private String cardCode;
        private String bankCode;
        private String cardType;
        private String numberRegex;
        private String lengthRegex;
        private String codeRegex;

        /**
         * Always returns null; this class carries length rules only as lengthRegex.
         */
        @Override
        public List<Integer> getNumberLenghts() {
            return null;
        }

        @Override
        public String getCardCode() {
            return cardCode;
        }

        public void setCardCode(String cardCode) {
            this.cardCode = cardCode;
        }

        @Override
        public String getBankCode() {
            return bankCode;
        }

        public void setBankCode(String bankCode) {
            this.bankCode = bankCode;
        }

        @Override
        public String getCardType() {
            return cardType;
        }

        public void setCardType(String cardType) {
            this.cardType = cardType;
        }

        @Override
        public String getNumberRegex() {
            return numberRegex;
        }

        public void setNumberRegex(String numberRegex) {
            this.numberRegex = numberRegex;
        }

        @Override
        public String getLengthRegex() {
            return lengthRegex;
        }

        public void setLengthRegex(String lengthRegex) {
            this.lengthRegex = lengthRegex;
        }

        @Override
        public String getCodeRegex() {
            return codeRegex;
        }

        public void setCodeRegex(String codeRegex) {
            this.codeRegex = codeRegex;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            CreditCardValidation that = (CreditCardValidation) o;

            if (cardCode != null ? !cardCode.equals(that.cardCode) : that.cardCode != null) return false;
            if (bankCode != null ? !bankCode.equals(that.bankCode) : that.bankCode != null) return false;
            if (cardType != null ? !cardType.equals(that.cardType) : that.cardType != null) return false;
            if (numberRegex != null ? !numberRegex.equals(that.numberRegex) : that.numberRegex != null) return false;
            if (lengthRegex != null ? !lengthRegex.equals(that.lengthRegex) : that.lengthRegex != null) return false;
            return !(codeRegex != null ? !codeRegex.equals(that.codeRegex) : that.codeRegex != null);

        }

        /**
         * Combines the same six fields that equals compares, using the 31 multiplier and counting
         * null as 0, which keeps the hash consistent with equals.
         */
        @Override
        public int hashCode() {
            int result = cardCode != null ? cardCode.hashCode() : 0;
            result = 31 * result + (bankCode != null ? bankCode.hashCode() : 0);
            result = 31 * result + (cardType != null ? cardType.hashCode() : 0);
            result = 31 * result + (numberRegex != null ? numberRegex.hashCode() : 0);
            result = 31 * result + (lengthRegex != null ? lengthRegex.hashCode() : 0);
            result = 31 * result + (codeRegex != null ? codeRegex.hashCode() : 0);
            return result;
        }
    }

    /**
     * Used only to classify error-code strings inside getCreditCardValidations.
     */
    private enum ErrorCodeType {
        INVALID_LENGTH, INVALID_CARD_LENGTH, INVALID_NUMBER, INVALID_CARD_NUMBER, UNKOWN;

        /**
         * Matches exact, case-sensitive constant names. A null or unmatched name returns UNKOWN
         * instead of null, so the switch statements above never throw and fall to their default
         * branch.
         */
        public static ErrorCodeType findByName(String name) {
            for (ErrorCodeType errorCodeType : ErrorCodeType.values()) {
                if (errorCodeType.name().equals(name)) {
                    return errorCodeType;
                }
            }
            return UNKOWN;
        }
    }

}
