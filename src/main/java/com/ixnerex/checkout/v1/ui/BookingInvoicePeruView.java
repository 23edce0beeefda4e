/*
 * Builds the invoice form's Peru variant on top of the shared invoice view, whose fields (fiscal
 * status, document type, identification, address, card holder name, country selection) come from
 * the superclass. The document-type options are narrowed by the chosen fiscal status. The selected
 * document key decides whether the user counts as foreign. That flag in turn drives the country
 * row's visibility and whether a country is written out. getValidableObject assembles an
 * InvoiceDefinition from whichever fields pass checkFieldState.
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

public class BookingInvoicePeruView extends AbstractCommonsBookingInvoiceView {

    /**
     * Document-type option keys, always compared with equalsIgnoreCase, so "dni" and "DNI" match
     * alike.
     */
    private static final String FOREIGNER_IDENTIFICATION    = "CE";
    private static final String NATIONAL_IDENTIFICATION_PE  = "DNI";
    private static final String PASSPORT_ONA                = "PASAPORTE";
    private static final String UNIQUE_CONTRIBUTOR_IDENTIFICATION = "RUC";
    private static final String DIPLOMATIC_IDENTIFICATION_PE = "CDI";

    private TextView cardHolderNameLabel;

    public BookingInvoicePeruView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.chk_booking_invoice_peru_view;
    }

    @Override
    protected void buildExtrasFields() {
        // The rejected-fiscal-id validator is added only when the metadata declares an
        // identification field, and it is given both the document-type spinner and that field.
        if(getInvoiceDefinitionMetadata().hasIdentification()) {
            addRejectedFiscalIdValidator(fiscalDocType, identification);
        }
    }

    @Override
    protected void buildAddressView(List<Country> countries, CurrentConfiguration currentConfiguration, List<State> states, BookingAddressView.OnAddressCountryChangedListener onAddressCountryChangedListener){ }

    @Override
    protected boolean isForeignUserSelected() {
        // With no document-type spinner the user is treated as not foreign, which also keeps the
        // country row hidden in refreshView.
        if(fiscalDocType != null){
            return isForeignPersonPeruSelected(this.fiscalDocType.getSelectedItem().getKey());
        } else
        return false;
    }

    @Override
    protected List<AbstractOption> filterDocumentTypesByFiscalStatus(List<AbstractOption> documentTypes) {
        // Natural persons keep DNI plus every foreign-person key, others keep only RUC; e.g. [DNI,
        // RUC, CE] becomes [DNI, CE] or [RUC].
        return isNaturalPerson() ? Lists.filter(documentTypes, new Predicate<AbstractOption>() {
            @Override
            public Boolean apply(AbstractOption input) {
                return isValidDocumentTypeForNaturalPersonPeru(input.getKey());
            }
        })
        : Lists.filter(documentTypes, new Predicate<AbstractOption>() {
            @Override
            public Boolean apply(AbstractOption input) {
                return isValidDocumentTypeForJuridicalPersonPeru(input.getKey());
            }
        });
    }
    
    @Override
    protected void refreshView(boolean isNaturalPerson){
        refreshDocumentBuyerField();
        refreshDocumentIdentification();
        setNameLabelTitle(isNaturalPerson);
        // The country row follows the current document key: CE or CDI shows it, DNI or RUC hides
        // it.
        refreshVisibility(R.id.fiscalCountrySelectionRow, countriesSelection, isForeignUserSelected());
    }


    @Override
    protected void init() {
        // setNameLabelTitle dereferences this label, so it has to be looked up here before any
        // refresh runs.
        cardHolderNameLabel = (TextView) findView(R.id.cardHolderNamelabel);
    }

    @Override
    public InvoiceDefinition getValidableObject() {
        // Fields are copied only when checkFieldState accepts them; address is further limited to
        // non-natural persons and country to foreign document types.
        InvoiceDefinition invoiceDefinition  =  new InvoiceDefinition();
        if (checkFieldState(fiscalStatus)) {
            invoiceDefinition.setFiscalStatus(this.fiscalStatus.getValidableObject().getKey());
        }
        if (checkFieldState(fiscalDocType)) {
            invoiceDefinition.setFiscalDocumentType(this.fiscalDocType.getValidableObject().getKey());
        }
        if (checkFieldState(fiscalId)) {
            invoiceDefinition.setFiscalId(this.fiscalId.getValidableObject());
        }

        if (checkFieldState(address) && !isNaturalPerson() ) {
            invoiceDefinition.setAddressDefinition(this.address.getValidableObject());
        }
        if (checkFieldState(cardHolderName)) {
            // The card holder name is normalized by Sanitizer.plainStringWithoutExtraSpaces before
            // it is stored.
            invoiceDefinition.setCardHolderName(Sanitizer.plainStringWithoutExtraSpaces(this.cardHolderName.getValidableObject()));
        }
        if (checkFieldState(countriesSelection) && isForeignUserSelected()) {
            invoiceDefinition.setCountry(this.countriesSelection.getValidableObject().getKey());
        }
        // Identification is copied whenever the view exists, without checkFieldState; its document
        // type is added only when the metadata's identification definition carries a type.
        if (identification != null) {
            invoiceDefinition.setIdentification(this.identification.getValidableObject());
            if (getInvoiceDefinitionMetadata().getIdentificationDefinition().getType() != null) {
                invoiceDefinition.setIdentificationDocType(this.fiscalDocType.getSelectedItem().getKey());
            }
        }
        return invoiceDefinition;
    }

    
    public void setNameLabelTitle(boolean isNaturalPerson){
        
        cardHolderNameLabel.setText(isNaturalPerson ? getContext().getString(R.string.chkNameAndLastNameLabel) 
                                                                : (getContext().getString(R.string.chkInvoiceCardHolderName)));
    }

    private Boolean isValidDocumentTypeForNaturalPersonPeru(String documentKey) {
        return NATIONAL_IDENTIFICATION_PE.equalsIgnoreCase(documentKey) || isForeignPersonPeruSelected(documentKey);
    }

    private Boolean isValidDocumentTypeForJuridicalPersonPeru(String documentKey) {
        return UNIQUE_CONTRIBUTOR_IDENTIFICATION.equalsIgnoreCase(documentKey);
    }

    private boolean isForeignPersonPeruSelected(String selectedOptionKey) {
        // Foreign keys are whatever isPassportDocumentType accepts plus PASAPORTE, CE and CDI; DNI
        // and RUC are not foreign.
        return isPassportDocumentType(selectedOptionKey) || PASSPORT_ONA.equalsIgnoreCase(selectedOptionKey) || FOREIGNER_IDENTIFICATION.equalsIgnoreCase(selectedOptionKey)
                || DIPLOMATIC_IDENTIFICATION_PE.equalsIgnoreCase(selectedOptionKey);
    }

}
