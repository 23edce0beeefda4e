/*
 * Decides whether a stored traveller already satisfies a passenger's checkout metadata without
 * showing a form. Each field is checked only when the metadata declares it. The checks are chained
 * with &&, so the first failure ends evaluation. The validator objects used here return null when
 * a value is acceptable, so any non-null result counts as an error.
 */
package com.ixnerex.checkout.v1.ui;

import com.ixnerex.account.api.domain.user.IDocument;
import com.ixnerex.account.api.domain.user.IDocumentType;
import com.ixnerex.account.api.domain.user.ITraveller;
import com.ixnerex.checkout.v1.domain.AbstractDocumentDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.AbstractPassengerDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.IDiscreteFieldMetadata;
import com.ixnerex.checkout.v1.domain.ITextFieldMetadata;
import com.ixnerex.checkout.v1.ui.validatable.CpfValidator;
import com.ixnerex.checkout.v1.ui.validatable.DocumentStringValidator;
import com.ixnerex.checkout.v1.ui.validatable.FullNameStringPassengerValidator;
import com.ixnerex.checkout.v1.ui.validatable.InternationalFlightsNationalityStringValidator;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.core.CoreAndroidApplication;

public class BookingTravellerValidationUtils {

    public static boolean isValidForCheckout(ITraveller iTraveller, AbstractPassengerDefinitionMetadata metadata, int maxFullNameLenght,
        String countryCode, boolean isInternationalFlight) {

        // The free-text nationality rule applies only when no discrete nationality is defined;
        // otherwise the discrete rule on the next clause takes over. Last-name checking also
        // receives the first name for the combined length limit.
        return (!metadata.hasFirstName() || BookingFieldValidationUtils.isValidField(iTraveller.getFirstName(), metadata.getFirstName()))
            && (!metadata.hasLastName() || isValidLastName(iTraveller.getFirstName(), iTraveller.getLastName(), metadata.getLastName(), maxFullNameLenght))
            && (!metadata.hasDocumentDefinition() || isValidDocumentField(iTraveller.getDocument(), metadata.getDocumentDefinition(), countryCode, metadata.isAdult()))
            && (!metadata.hasNationality() || metadata.hasNationalityDiscrete() || isValidNationalityField(iTraveller.getNationality(), metadata.getNationality(), isInternationalFlight, countryCode))
            && (!metadata.hasNationalityDiscrete() || isValidNationalityField(iTraveller.getNationality(), metadata.getNationalityDiscrete(), isInternationalFlight, countryCode))
            && (!metadata.hasGender() || BookingFieldValidationUtils.isValidField(iTraveller.getGender(), metadata.getGender()))
            && (!metadata.hasBirthday() || BookingFieldValidationUtils.isValidField(iTraveller.getBirthDate(), metadata.getBirthday()));
    }

    /**
     * Same check as the discrete overload, but against free-text metadata. A value must pass the
     * field rule and must not fail the international-flight rule.
     */
    private static boolean isValidNationalityField(String nationality, ITextFieldMetadata metadata, boolean isInternationalFlight,
        String countryCode) {
        return BookingFieldValidationUtils.isValidField(nationality, metadata)
            && !checkInternationalFlightValidation(nationality, isInternationalFlight, countryCode);
    }

    private static boolean isValidNationalityField(String nationality, IDiscreteFieldMetadata metadata, boolean isInternationalFlight,
        String countryCode) {
        return BookingFieldValidationUtils.isValidField(nationality, metadata)
            && !checkInternationalFlightValidation(nationality, isInternationalFlight, countryCode);
    }

    /**
     * True means the nationality is rejected. This only happens on international flights, when the
     * country-specific validator reports an error.
     */
    private static boolean checkInternationalFlightValidation(String nationality, boolean isInternationalFlight, String countryCode) {
        return isInternationalFlight && new InternationalFlightsNationalityStringValidator(countryCode).validate(nationality) != null;
    }

    /**
     * A null document always fails. When the type is required, the document must carry a checkout
     * type whose value passes the type rule. When the definition has no number field, the document
     * then passes. Otherwise the number must pass its field rule. If a checkout type is present,
     * the number must also pass the country's document validator. In addition, for adults when the
     * app-context flag checked here is set, the CPF validator must return no errors.
     */
    private static boolean isValidDocumentField(IDocument document, AbstractDocumentDefinitionMetadata documentDefinition, String countryCode,
        boolean isAdult) {
        boolean isValid = false;

        if (document != null) {

            if (documentDefinition.hasType() && documentDefinition.getType().isRequired()) {
                IDocumentType documentType = document.getDocumentType();
                if (documentType == null || documentType.getCheckoutType() == null
                    || !BookingFieldValidationUtils.isValidField(documentType.getCheckoutType().getValue(), documentDefinition.getType())) {
                    // Early exit with `isValid` still false.
                    return isValid;
                }
            }
            if (!documentDefinition.hasNumber() || BookingFieldValidationUtils.isValidField(document.getNumber(), documentDefinition.getNumber())
                && (!documentDefinition.hasType() || document.getDocumentType() == null || document.getDocumentType().getCheckoutType() == null || (new DocumentStringValidator(
                    countryCode, document.getDocumentType().getCheckoutType().getValue()).validate(document.getNumber()) == null) && (!CoreAndroidApplication.get().getAppContext().isDecolar()
                    || !isAdult || Lists.isNullOrEmpty(new CpfValidator(document.getDocumentType().getCheckoutType().getValue()).validate(document.getNumber()))))) {
                isValid = true;
            }
        }
        return isValid;

    }

    /**
     * The last name must pass its field rule. The full-name length check runs only for a non-null
     * last name and a positive limit; for example, `maxFullNameLenght` 0 disables it.
     */
    private static boolean isValidLastName(String firstName, String lastName, ITextFieldMetadata metadata, int maxFullNameLenght) {
        return BookingFieldValidationUtils.isValidField(lastName, metadata)
            && (lastName == null || maxFullNameLenght <= 0 || new FullNameStringPassengerValidator(maxFullNameLenght, firstName).validate(lastName) == null);
    }
}
