/*
 * Card definition for packages that adds the card's first six digits under the JSON key "bin". It
 * can also build a tokenized copy of a card that carries a secure token and those digits instead
 * of the full number.
 */
package com.ixnerex.packages.domain.booking;

import com.ixnerex.checkout.v1.domain.CardDefinition;
import com.ixnerex.checkout.v1.domain.DefaultCardDefinition;
import com.ixnerex.checkout.v1.domain.DefaultDocumentDefinition;
import com.fasterxml.jackson.annotation.JsonProperty;

public class PkgCardDefinition extends DefaultCardDefinition {

    @JsonProperty("bin")
    private String firstSixDigits;

    public String getFirstSixDigits() {
        return firstSixDigits;
    }

    public void setFirstSixDigits(String firstSixDigits) {
        this.firstSixDigits = firstSixDigits;
    }

    /**
     * Copies the token, owner gender, name, bank and document from the source card, but not the
     * full card number.
     */
    public static PkgCardDefinition buildTokenizedCard(CardDefinition cardDefinition, String secureToken) {
        PkgCardDefinition packagesCardDefinition = new PkgCardDefinition();
        packagesCardDefinition.setToken(secureToken);
        packagesCardDefinition.setOwnerGender(cardDefinition.getOwnerGender());
        // Requires a non-null number with at least six characters, otherwise substring throws. For
        // example, "4111111111111111" yields "411111".
        packagesCardDefinition.setFirstSixDigits(cardDefinition.getNumber().substring(0, 6));
        packagesCardDefinition.setOwnerName(cardDefinition.getOwnerName());
        packagesCardDefinition.setBank(cardDefinition.getBank());
        // The owner document is built only when the source card has one; otherwise it stays unset
        // on the copy.
        if (cardDefinition.getOwnerDocumentDefinition() != null) {
            packagesCardDefinition.setOwnerDocument(DefaultDocumentDefinition.buildDocument(cardDefinition.getOwnerDocumentDefinition()));
        }
        return packagesCardDefinition;
    }
}
