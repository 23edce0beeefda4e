/*
 * Renders and reads the Ecuadorian invoice form on top of the common booking invoice view. The
 * selected person type narrows the fiscal document spinner and switches the card holder label
 * between a full-name caption and a card holder caption. A passport-type document marks the buyer
 * as foreign and shows the fiscal country selection. getValidableObject gathers the fields that
 * pass checkFieldState into an InvoiceDefinition, adding the country only for foreign buyers and
 * the address only for non-natural persons.
 */
package com.ixnerex.checkout.v1.ui;

import android.content.Context;
import android.widget.TextView;

import com.ixnerex.checkout.R;
import com.ixnerex.checkout.domain.places.Country;
import com.ixnerex.checkout.v1.domain.InvoiceDefinition;
import com.ixnerex.checkout.v1.domain.places.State;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.collections.Predicate;
import com.ixnerex.commons.utils.Sanitizer;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.ui.validatable.AbstractOption;

import java.util.List;

public class BookingInvoiceEcuadorView extends AbstractCommonsBookingInvoiceView {

    /**
     * Keys are matched case-insensitively, so lower-case option keys also match.
     */
    private static final String FOREIGNER_IDENTIFICATION = "CE";
    private static final String NATIONAL_IDENTIFICATION_EC = "CI";
    private static final String UNIQUE_CONTRIBUTOR_IDENTIFICATION = "RUC";
    private static final String PASSPORT_ONA = "PASAPORTE";

    /**
     * Assigned only in init, so setNameLabelTitle depends on init having run first.
     */
    private TextView cardHolderNameLabel;

    public BookingInvoiceEcuadorView(Context context) {
        super(context);
    }

    @Override
    protected void buildExtrasFields() {
        // The rejected fiscal id validator ties the document type spinner to the identification
        // field and is added only when the metadata defines an identification.
        if (getInvoiceDefinitionMetadata().hasIdentification()) {
            addRejectedFiscalIdValidator(fiscalDocType, identification);
        }
    }

    @Override
    protected void buildAddressView(List<Country> availableCountries, CurrentConfiguration currentConfiguration, List<State> state, BookingAddressView.OnAddressCountryChangedListener countryChangedListener) {
    }

    @Override
    protected void refreshView(boolean isNaturalPerson) {
        // The label text follows the parameter, while the country row follows the document type
        // currently selected.
        refreshDocumentBuyerField();
        refreshDocumentIdentification();
        setNameLabelTitle(isNaturalPerson);
        refreshVisibility(R.id.fiscalCountrySelectionRow, countriesSelection, isForeignUserSelected());
    }

    @Override
    protected boolean isForeignUserSelected() {
        // Returns false when the document type field does not exist; otherwise checks the selected
        // key against the passport types and PASAPORTE.
        return fiscalDocType != null && isForeignPersonEcuadorSelected(fiscalDocType.getSelectedItem().getKey());
    }

    @Override
    protected List<AbstractOption> filterDocumentTypesByFiscalStatus(List<AbstractOption> fiscalDocumentTypes) {
        List<AbstractOption> filteredTypes = null;

        // Worked example: from keys CI, RUC and PASAPORTE a natural person keeps all three, while
        // a juridical person keeps only RUC.
        if (isNaturalPerson()) {
            filteredTypes = Lists.filter(fiscalDocumentTypes, new Predicate<AbstractOption>() {

                @Override
                public Boolean apply(AbstractOption selectableItem) {
                    return isValidDocumentTypeForNaturalPersonEcuador(selectableItem.getKey());
                }
            });
        } else {
            filteredTypes = Lists.filter(fiscalDocumentTypes, new Predicate<AbstractOption>() {

                @Override
                public Boolean apply(AbstractOption selectableItem) {
                    return isValidDocumentTypeForJuridicalPersonEcuador(selectableItem.getKey());
                }
            });
        }
        return filteredTypes;
    }

    @Override
    protected void init() {
        cardHolderNameLabel = (TextView) findView(R.id.cardHolderNamelabel);
    }

    @Override
    public InvoiceDefinition getValidableObject() {
        InvoiceDefinition invoiceDefinition = new InvoiceDefinition();

        // Each field is copied only when checkFieldState accepts it; address and country add
        // conditions on person type and foreign flag, and identification only needs to exist.
        if (checkFieldState(fiscalStatus)) {
            invoiceDefinition.setFiscalStatus(fiscalStatus.getValidableObject().getKey());
        }
        if (checkFieldState(fiscalDocType)) {
            invoiceDefinition.setFiscalDocumentType(fiscalDocType.getValidableObject().getKey());
        }
        if (checkFieldState(fiscalId)) {
            // Fiscal id and identification are stored as entered, while the card holder name is
            // stripped of extra spaces by the Sanitizer.
            invoiceDefinition.setFiscalId(fiscalId.getValidableObject());
        }

        if (checkFieldState(address) && !isNaturalPerson()) {
            invoiceDefinition.setAddressDefinition(address.getValidableObject());
        }
        if (checkFieldState(cardHolderName)) {
            invoiceDefinition.setCardHolderName(Sanitizer.plainStringWithoutExtraSpaces(cardHolderName.getValidableObject()));
        }
        if (checkFieldState(countriesSelection) && isForeignUserSelected()) {
            invoiceDefinition.setCountry(countriesSelection.getValidableObject().getKey());
        }
        if (identification != null) {
            invoiceDefinition.setIdentification(identification.getValidableObject());
            // The identification document type reuses the selected fiscal document key and is set
            // only when the identification definition declares a type.
            if (getInvoiceDefinitionMetadata().getIdentificationDefinition().getType() != null) {
                invoiceDefinition.setIdentificationDocType(fiscalDocType.getSelectedItem().getKey());
            }
        }
        return invoiceDefinition;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.chk_booking_invoice_ecuador_view;
    }

    public void setNameLabelTitle(boolean isNaturalPerson) {
        String labelText;
        // Natural persons see the name-and-last-name caption and other persons see the card holder
        // caption, both on the same card holder field.
        if (isNaturalPerson) {
            labelText = getContext().getString(R.string.chkNameAndLastNameLabel);
        } else {
            labelText = getContext().getString(R.string.chkInvoiceCardHolderName);
        }
        cardHolderNameLabel.setText(labelText);
    }

    /*
     * this method returns true: Passport type OR passport ONA
     */
    private boolean isForeignPersonEcuadorSelected(String selectedDocumentTypeKey) {
        // Accepts whatever isPassportDocumentType accepts, plus the PASAPORTE key.
        return isPassportDocumentType(selectedDocumentTypeKey) || PASSPORT_ONA.equalsIgnoreCase(selectedDocumentTypeKey);
    }

    private boolean isValidDocumentTypeForNaturalPersonEcuador(String key) {
        // Natural persons may use national id, foreigner id, RUC or any passport-type key.
        return NATIONAL_IDENTIFICATION_EC.equalsIgnoreCase(key) || FOREIGNER_IDENTIFICATION.equalsIgnoreCase(key) || UNIQUE_CONTRIBUTOR_IDENTIFICATION.equalsIgnoreCase(key)
                || isForeignPersonEcuadorSelected(key);
    }

    private Boolean isValidDocumentTypeForJuridicalPersonEcuador(String key) {
        // Juridical persons may only use RUC.
        return UNIQUE_CONTRIBUTOR_IDENTIFICATION.equalsIgnoreCase(key);
    }
}
