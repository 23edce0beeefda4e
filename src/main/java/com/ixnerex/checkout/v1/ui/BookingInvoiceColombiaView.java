/*
 * Renders and reads the Colombian invoice form on top of the common booking invoice view. The
 * fiscal document spinner offers different document types for natural and legal persons. The
 * chosen document type decides whether the buyer counts as foreign. That foreign flag and the
 * person type drive which rows refreshView shows and which fields getValidableObject copies into
 * the InvoiceDefinition, so the two methods must stay in step. The state-as-OID flag reaches the
 * address view only when buildAddressView runs.
 */
package com.ixnerex.checkout.v1.ui;

import android.content.Context;
import android.util.AttributeSet;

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

public class BookingInvoiceColombiaView extends AbstractCommonsBookingInvoiceView {

    /**
     * Document type keys are compared case-insensitively throughout this class, so keys such as
     * "otde" or "nit" in the option list also match.
     */
    private static final String OTHER_FOREIGN_DOCUMENT_TYPE_CO = "OTDE";
    private static final String FOREIGNER_ID = "CE";
    private static final String TAX_IDENTIFICATION_NUMBER_CO = "NIT";

    /**
     * Read when buildAddressView configures the address view, so a change made through
     * setOIDForStateReturnType after that point does not reach an address view that is already
     * built.
     */
    private boolean stateReturnTypeOID;

    public BookingInvoiceColombiaView(Context context) {
        super(context);
    }

    public BookingInvoiceColombiaView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BookingInvoiceColombiaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init() {
        // Sets the default to true, overwriting whatever the field held when init runs.
        this.stateReturnTypeOID = true;
    }

    @Override
    protected void buildExtrasFields() {
        // If there are extra field for CO site they should go here
    }

    @Override
    protected void buildAddressView(List<Country> availableCountries, CurrentConfiguration configuration, List<State> stateByCountry,
            BookingAddressView.OnAddressCountryChangedListener countryChangedListener) {
        // With no address definition in the metadata, this method does not assign the address
        // field, hides the billing address row and leaves it out of validation.
        if (getInvoiceDefinitionMetadata().hasAddressDefinition()) {
            address = (BookingAddressView) findView(R.id.billingAddress);
            address.setTitleForStreet(getContext().getString(R.string.chkFullAddressLabel));
            address.setRequired(true);
            address.setShouldHideTitle(true);
            address.setShouldOnlyDisplayCurrentCountry(true);
            address.setAddressDefinitionMetadata(getInvoiceDefinitionMetadata().getAddressDefinition(), availableCountries, configuration, stateByCountry,
                    getConfiguration());
            address.setStreetRequired(true);
            address.setCityOidRequired(true);
            // The address view returns states as OIDs or not according to the flag's value at this
            // moment.
            address.setStateReturnTypeOID(this.stateReturnTypeOID);
            address.setOnAddressCountryChangedListener(countryChangedListener);
            // Registering the view puts its required street and city OID into the form's
            // validation.
            addValidateView(address);
        } else {
            setViewVisibility(R.id.billingAddress, false);
        }
    }

    @Override
    protected void refreshView(boolean isNaturalPerson) {
        // Person type decides between the card holder name row and the first and last name rows,
        // and the foreign flag decides between the country selection and the billing address. For
        // example, selecting CE shows the country selection and hides the address.
        refreshDocumentBuyerField();
        refreshVisibility(R.id.cardHolderNameRow, cardHolderName, !isNaturalPerson());
        refreshVisibility(R.id.invoiceNameRow, invoiceFirstName, isNaturalPerson());
        refreshVisibility(R.id.invoiceNameRow, invoiceLastName, isNaturalPerson());
        refreshVisibility(R.id.fiscalCountrySelectionRow, countriesSelection, isForeignUserSelected());
        refreshVisibility(R.id.billingAddress, address, !isForeignUserSelected());
    }

    @Override
    protected boolean isForeignUserSelected() {
        // The buyer counts as foreign when the passport check passes or the selected document key
        // is a passport type, OTDE or CE.
        return isPassportSelected() || isForeignPersonColombiaSelected(fiscalDocType.getSelectedItem().getKey());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.chk_booking_invoice_colombia_view;
    }

    public void setOIDForStateReturnType(boolean stateReturnTypeOID) {
        this.stateReturnTypeOID = stateReturnTypeOID;
    }

    @Override
    public InvoiceDefinition getValidableObject() {
        // Each value is copied only when its field exists. Address, country, card holder and name
        // values also need the same conditions that make their rows visible in refreshView, so
        // values from rows hidden there are left out.
        InvoiceDefinition invoiceDefinition = new InvoiceDefinition();

        if (fiscalStatus != null) {
            invoiceDefinition.setFiscalStatus(fiscalStatus.getValidableObject().getKey());
        }
        if (fiscalDocType != null) {
            invoiceDefinition.setFiscalDocumentType(fiscalDocType.getValidableObject().getKey());
        }
        if (fiscalId != null) {
            // Fiscal id, card holder name and identification pass through
            // Sanitizer.plainStringWithoutExtraSpaces before being stored, while first and last
            // names are stored as entered.
            invoiceDefinition.setFiscalId(Sanitizer.plainStringWithoutExtraSpaces(fiscalId.getValidableObject()));
        }

        if (address != null && !isForeignUserSelected()) {
            invoiceDefinition.setAddressDefinition(address.getValidableObject());
        }
        if (cardHolderName != null && !isNaturalPerson()) {
            invoiceDefinition.setCardHolderName(Sanitizer.plainStringWithoutExtraSpaces(cardHolderName.getValidableObject()));
        }

        if (countriesSelection != null && isForeignUserSelected()) {
            invoiceDefinition.setCountry(countriesSelection.getValidableObject().getKey());
        }

        if (isNaturalPerson() && invoiceFirstName != null && invoiceLastName != null) {
            invoiceDefinition.setLastName(invoiceLastName.getValidableObject());
            invoiceDefinition.setFirstName(invoiceFirstName.getValidableObject());
        }
        if (identification != null) {
            invoiceDefinition.setIdentification(Sanitizer.plainStringWithoutExtraSpaces(identification.getValidableObject()));
            // The identification document type reuses the selected fiscal document key and is set
            // only when the identification definition declares a type.
            if (getInvoiceDefinitionMetadata().getIdentificationDefinition().getType() != null) {
                invoiceDefinition.setIdentificationDocType(fiscalDocType.getSelectedItem().getKey());
            }
        }
        return invoiceDefinition;
    }

    /*
     * this method returns true: Passport type OR Other foreign document type (OTDE) OR foreigner Id (CE)
     */
    private boolean isForeignPersonColombiaSelected(String selectedDocumentTypeKey) {
        return isPassportDocumentType(selectedDocumentTypeKey) || OTHER_FOREIGN_DOCUMENT_TYPE_CO.equalsIgnoreCase(selectedDocumentTypeKey)
                || FOREIGNER_ID.equalsIgnoreCase(selectedDocumentTypeKey);
    }

    @Override
    protected List<AbstractOption> filterDocumentTypesByFiscalStatus(List<AbstractOption> options) {
        List<AbstractOption> filteredTypes = null;

        // Worked example: from keys NIT, CE and OTDE a natural person keeps NIT and CE, while a
        // legal person keeps NIT and OTDE.
        if (isNaturalPerson()) {
            filteredTypes = Lists.filter(options, new Predicate<AbstractOption>() {

                @Override
                public Boolean apply(AbstractOption selectableItem) {
                    return isValidDocumentTypeForNormalPersonColombia(selectableItem.getKey());
                }
            });
        } else {
            filteredTypes = Lists.filter(options, new Predicate<AbstractOption>() {

                @Override
                public Boolean apply(AbstractOption selectableItem) {
                    return isValidDocumentTypeForLegalPersonColombia(selectableItem.getKey());
                }
            });
        }

        return filteredTypes;
    }

    private boolean isValidDocumentTypeForLegalPersonColombia(String key) {
        // Legal persons may only use OTDE or NIT.
        return OTHER_FOREIGN_DOCUMENT_TYPE_CO.equalsIgnoreCase(key) || TAX_IDENTIFICATION_NUMBER_CO.equalsIgnoreCase(key);
    }

    private boolean isValidDocumentTypeForNormalPersonColombia(String key) {
        // Natural persons may use any document type except OTDE.
        return !OTHER_FOREIGN_DOCUMENT_TYPE_CO.equalsIgnoreCase(key);
    }

    private void refreshDocumentTypes(List<AbstractOption> fiscalDocumentTypes) {
        // Filtering happens only when both the fiscal status and document type fields exist, since
        // the filter depends on the person type and its result replaces the document type
        // spinner's options.
        if (fiscalStatus != null && fiscalDocType != null) {
            List<AbstractOption> filtered = filterDocumentTypesByFiscalStatus(fiscalDocumentTypes);
            updateSpinner(fiscalDocType, filtered);
        }
    }
}
