/*
 * Supplies the Chilean variant of the invoice form by filling in the hooks of
 * AbstractCommonsBookingInvoiceView: the address setup, the extra economic activity and commune
 * fields, document type filtering, and the refresh step. Its shared fields, such as fiscalStatus,
 * fiscalDocType, address and countriesSelection, are inherited. The split between natural and
 * legal person drives the form: a natural person is offered RUN or passport, and the address,
 * commune and economic activity are hidden and left out of the result. A legal person gets RUT
 * only. Selecting a passport counts as a foreign user, which shows the country selection and sends
 * the chosen country.
 */
package com.ixnerex.checkout.v1.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixnerex.checkout.R;
import com.ixnerex.checkout.domain.places.Country;
import com.ixnerex.checkout.v1.domain.InvoiceDefinition;
import com.ixnerex.checkout.v1.domain.places.State;
import com.ixnerex.checkout.v1.ui.validatable.ValidatableSearchCommuneAutoComplete;
import com.ixnerex.checkout.v1.ui.validatable.ValidatableSearchEconomicActivitiesAutoComplete;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.collections.Predicate;
import com.ixnerex.commons.utils.Sanitizer;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.ui.validatable.AbstractOption;

import java.util.List;

public class BookingInvoiceChileView extends AbstractCommonsBookingInvoiceView {

    /**
     * Document type keys, matched ignoring case: RUT is the only type offered to a legal person,
     * and RUN, alongside passport, is offered to a natural person.
     */
    private static final String IDENTIFICATION_NUMBER_LEGAL_PERSON_CL = "RUT";
    private static final String IDENTIFICATION_NUMBER_CL = "RUN";
    /**
     * Assigned in init and buildExtrasFields; commune and economicActivities stay null when the
     * metadata lacks them.
     */
    TextView cardHolderNameLabel;
    ValidatableSearchCommuneAutoComplete commune;
    ValidatableSearchEconomicActivitiesAutoComplete economicActivities;

    public BookingInvoiceChileView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BookingInvoiceChileView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BookingInvoiceChileView(Context context) {
        super(context);
    }

    @Override
    protected void buildAddressView(List<Country> countries, CurrentConfiguration currentConfiguration, List<State> states, BookingAddressView.OnAddressCountryChangedListener onAddressCountryChangedListener) {
        if (getInvoiceDefinitionMetadata().hasAddressDefinition()) {
            // The billing address uses the full-address label for its street, requires street and
            // city OID, and returns the state as an OID.
            address = (BookingAddressView) findView(R.id.billingAddress);
            address.setTitleForStreet(getContext().getString(R.string.chkFullAddressLabel));
            address.setRequired(true);
            address.setShouldHideTitle(true);
            address.setShouldOnlyDisplayCurrentCountry(true);
            address.setAddressDefinitionMetadata(getInvoiceDefinitionMetadata().getAddressDefinition(), countries, currentConfiguration, states, getConfiguration());
            address.setStreetRequired(true);
            address.setCityOidRequired(true);
            address.setStateReturnTypeOID(true);
            address.setOnAddressCountryChangedListener(onAddressCountryChangedListener);
            // The address joins validation here; refreshView later removes it for a natural
            // person.
            addValidateView(address);
        } else {
            setViewVisibility(R.id.billingAddress, false);
        }
    }

    @Override
    protected void buildExtrasFields() {
        //ECONOMIC ACTIVITIES
        if (getInvoiceDefinitionMetadata().hasEconomicActivities()) {
            economicActivities = (ValidatableSearchEconomicActivitiesAutoComplete) findView(R.id.economicActivities);
            // Required whenever the row exists, though refreshView still hides it and drops it
            // from validation for a natural person.
            economicActivities.setRequired(true);
        } else {
            setViewVisibility(R.id.economicActivitiesNameRow, false);
        }
        //COMMUNE
        if (getInvoiceDefinitionMetadata().hasCommune()) {
            commune = (ValidatableSearchCommuneAutoComplete) findView(R.id.commune);
            commune.setRequired(true);
        } else {
            setViewVisibility(R.id.communeRow, false);
        }
    }    
    
    @Override
    protected void refreshView(boolean isPearson) {
        // The isPearson argument is not read; every decision here comes from isNaturalPerson and
        // isPassportSelected.
        refreshDocumentBuyerField();
        refreshDocumentIdentification();
        setNameLabelTitle(isNaturalPerson());
        refreshVisibility(R.id.economicActivitiesNameRow, economicActivities, getInvoiceDefinitionMetadata().hasEconomicActivities() && !isNaturalPerson());
        refreshVisibility(R.id.communeRow, commune, getInvoiceDefinitionMetadata().hasCommune() && !isNaturalPerson());
        // The country selection row is shown only while a passport is selected, because
        // isForeignUserSelected returns isPassportSelected.
        refreshVisibility(R.id.fiscalCountrySelectionRow, countriesSelection, isForeignUserSelected());
        refreshVisibility(R.id.billingAddress, address, !isNaturalPerson());
    }

    @Override
    protected List<AbstractOption> filterDocumentTypesByFiscalStatus(List<AbstractOption> docTypes) {
        // For example, options RUN, RUT and PASSPORT become RUN and PASSPORT for a natural person,
        // and just RUT otherwise.
        List<AbstractOption> result = isNaturalPerson() ? Lists.filter(docTypes, new Predicate<AbstractOption>() {
            @Override
            public Boolean apply(AbstractOption item) {
                return isValidDocumentTypeForNormalPersonChile(item.getKey());
            }
        }) : Lists.filter(docTypes, new Predicate<AbstractOption>() {
                    @Override
                    public Boolean apply(AbstractOption item) {
                        return isValidDocumentTypeForLegalPersonChile(item.getKey());
                    }
                });
        return result;
    }

    @Override
    protected boolean isForeignUserSelected() {
        // A passport document type is what marks a foreign user here; no other type does.
        return isPassportSelected();
    }
    
    @Override
    protected void init() {
        cardHolderNameLabel = (TextView) findView(R.id.cardHolderNamelabel);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.chk_booking_invoice_chile_view;
    }

    public void setNameLabelTitle(boolean naturalPerson) {
        // A natural person sees the name-and-last-name label, and anyone else sees the cardholder
        // name label.
        String textTitle = naturalPerson ? getContext().getString(R.string.chkNameAndLastNameLabel) : getContext().getString(R.string.chkInvoiceCardHolderName);
        cardHolderNameLabel.setText(textTitle);
    }
    
    @Override
    public InvoiceDefinition getValidableObject() {
        // Fields tied to a legal person are left out for a natural person even if they hold text,
        // and the country is sent only with a passport. When the identification definition has a
        // type, the identification document type is read from fiscalDocType's selected item.
        InvoiceDefinition validable = new InvoiceDefinition();
        if (fiscalStatus!=null){
            validable.setFiscalStatus(fiscalStatus.getValidableObject().getKey());
        }
        if (fiscalDocType!=null) {
            validable.setFiscalDocumentType(fiscalDocType.getValidableObject().getKey());
        }
        if (fiscalId!=null) {
            validable.setFiscalId(Sanitizer.plainStringWithoutExtraSpaces(fiscalId.getValidableObject()));
        }
        if (address!=null && !isNaturalPerson()) {
            validable.setAddressDefinition(address.getValidableObject());
        }
        if (cardHolderName!=null) {
            validable.setCardHolderName(Sanitizer.plainStringWithoutExtraSpaces(cardHolderName.getValidableObject()));
        }
        if (countriesSelection != null && isPassportSelected()) {
            validable.setCountry(countriesSelection.getValidableObject().getKey());
        }
        if (identification != null) {
            validable.setIdentification(Sanitizer.plainStringWithoutExtraSpaces(identification.getValidableObject()));
            if (getInvoiceDefinitionMetadata().getIdentificationDefinition().getType() != null) {
                validable.setIdentificationDocType(fiscalDocType.getSelectedItem().getKey());
            }
        }
        if (commune != null && !isNaturalPerson()) {
            validable.setCommune(commune.getValidableObject());
        }
        if (economicActivities != null && !isNaturalPerson()) {
            validable.setEconomicActivity(economicActivities.getValidableObject());
        }
        return validable;
    }
    
    private boolean isValidDocumentTypeForLegalPersonChile(String docType) {
        return IDENTIFICATION_NUMBER_LEGAL_PERSON_CL.equalsIgnoreCase(docType);
    }
    
    private boolean isValidDocumentTypeForNormalPersonChile(String docType) {
        // Passport matching comes from the inherited isPassportDocumentType, so a natural person
        // can pick either RUN or passport.
        return IDENTIFICATION_NUMBER_CL.equalsIgnoreCase(docType) || isPassportDocumentType(docType);
    }
    
}
