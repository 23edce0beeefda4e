/*
 * Builds and manages the Brazilian invoice form of checkout. buildView looks up each row the
 * invoice metadata defines, wires validators and spinner listeners, and hides the rows the
 * metadata omits. Changing the fiscal status or document type spinner runs refreshView, which
 * re-filters the document types, clears and relabels the fiscal ID, adjusts address requirements,
 * and shows or hides rows while adding them to or removing them from validation. fillData loads
 * saved values into the fields, and getValidableObject reads them back into a new
 * InvoiceDefinition. Field references stay null for rows the metadata lacks, so most later steps
 * check them for null first.
 */
package com.ixnerex.checkout.v1.ui;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.checkout.R;
import com.ixnerex.checkout.domain.places.Country;
import com.ixnerex.checkout.v1.domain.InvoiceDefinition;
import com.ixnerex.checkout.v1.domain.places.State;
import com.ixnerex.checkout.v1.ui.validatable.CpfOrCnpjValidator;
import com.ixnerex.checkout.v1.ui.validatable.StringBySpinnerValueCrossValidator;
import com.ixnerex.commons.android.fragment.AlertDialogFragment;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.collections.Predicate;
import com.ixnerex.commons.utils.Sanitizer;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.commons.CityMapi;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.ui.validatable.AbstractOption;
import com.ixnerex.core.ui.validatable.ValidatableEditText;
import com.ixnerex.core.ui.validatable.ValidatableSpinner;
import com.ixnerex.core.ui.validatable.ValidatableView;

import java.util.List;

public class BookingInvoiceBrasilView extends AbstractBookingInvoiceView {

    /**
     * Keys compared by the helpers at the end of the class: the two document type keys match
     * ignoring case, while PERSON must match exactly.
     */
    private static final String CNPJ_DOCUMENT_TYPE = "CNPJ";
    private static final String      CPF_DOCUMENT_TYPE = "CPF";
    private static final String PERSON = "PERSON";
    
    /**
     * Each of these stays null when the metadata has no matching row, because buildView assigns it
     * only inside that row's branch.
     */
    private ValidatableSpinner<AbstractOption> fiscalStatus;
    private ValidatableEditText cardHolderName;
    private ValidatableSpinner<AbstractOption> fiscalDocType;
    private ValidatableEditText fiscalId;
    private ValidatableEditText townRegistration;
    private ValidatableEditText identification;
    private BookingAddressView address;

    private TextView fiscalIdLabel;
    private TextView identificationLabel;
    /**
     * cpfWarningTooltip holds the most recently initialized tooltip, which is the identification
     * one when both rows exist; fiscalIdCpfWarningTooltip keeps the fiscal ID one.
     */
    private ImageView cpfWarningTooltip;
    private ImageView fiscalIdCpfWarningTooltip;

    public BookingInvoiceBrasilView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BookingInvoiceBrasilView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BookingInvoiceBrasilView(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        // These labels are looked up once here, and their text is replaced later by
        // refreshFiscalId and refreshidentificationLabel.
        fiscalIdLabel = (TextView) findView(R.id.fiscalIdLabel);
        identificationLabel = (TextView) findView(R.id.identificationLabel);
    }

    @Override
    protected void buildView(List<Country> countries, CurrentConfiguration currentConfiguration, List<State> states,
            Integer defaultStateId, CityMapi defaultCity, BookingAddressView.OnAddressCountryChangedListener onAddressCountryChangedListener) {
        //STATUS
        if (getInvoiceDefinitionMetadata().hasFiscalStatus()) {
            fiscalStatus = (ValidatableSpinner<AbstractOption>) findView(R.id.fiscalStatusSpinner);
            initSpinnerWithMetadata(fiscalStatus, getInvoiceDefinitionMetadata().getFiscalStatus());
            // Every status selection reruns refreshView with the person flag taken from the newly
            // selected status.
            fiscalStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    refreshView(isPearson());
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        } else {
            setViewVisibility(R.id.fiscalStatusRow, false);
        }
        // CARDHOLDER
        if (getInvoiceDefinitionMetadata().hasCardHolderName()) {
            cardHolderName = (ValidatableEditText) findView(R.id.cardHolderName);
            initEditText(cardHolderName, getInvoiceDefinitionMetadata().getCardHolderName());
        } else {
            setViewVisibility(R.id.cardHolderNameRow, false);
        }
        //DOCTYPE
        if (getInvoiceDefinitionMetadata().hasFiscalDocumentType()) {
            fiscalDocType = (ValidatableSpinner<AbstractOption>) findView(R.id.fiscalDocTypeSpinner);
            initSpinnerWithMetadata(fiscalDocType, getInvoiceDefinitionMetadata().getFiscalDocumentType());
            fiscalDocType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    refreshView(isPearson());
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        } else {
            setViewVisibility(R.id.fiscalDocTypeRow, false);
        }
        //FISCAL ID
        if (getInvoiceDefinitionMetadata().hasFiscalId()) {
            fiscalId = (ValidatableEditText) findView(R.id.fiscalId);
            initEditText(fiscalId, getInvoiceDefinitionMetadata().getFiscalId(), "fiscalId");
            // The fiscal ID is checked twice: against the cross-validation rule in the metadata
            // for the selected document type, and by the CPF/CNPJ validator, which reads both
            // spinners.
            fiscalId.addValidator(new StringBySpinnerValueCrossValidator(getInvoiceDefinitionMetadata().getFiscalIdByFiscalDocumentTypeCrossValidation(), fiscalDocType));
            fiscalId.addValidator(new CpfOrCnpjValidator(fiscalStatus, fiscalDocType));
            // The fiscal ID tooltip keeps its own reference, since the identification block below
            // replaces cpfWarningTooltip; later refreshCpfTooltip calls toggle both buttons.
            initCpfTooltip(R.id.cpfToolTipButton);
            fiscalIdCpfWarningTooltip = cpfWarningTooltip;
            // The tooltip starts visible; refreshFiscalId and refreshIdentification hide it when a
            // passport document type is selected.
            refreshCpfTooltip(true);
            addRejectedFiscalIdValidator(fiscalDocType, fiscalId);
        } else {
            setViewVisibility(R.id.fiscalIdRow, false);
        }
        //TOWN
        if (getInvoiceDefinitionMetadata().hasTownRegistration()) {
            townRegistration = (ValidatableEditText) findView(R.id.townRegistration);
            initEditText(townRegistration, getInvoiceDefinitionMetadata().getTownRegistration());
            // Marked required after initEditText, so town registration is required whenever its
            // row exists.
            townRegistration.setRequired(true);
        } else {
            setViewVisibility(R.id.townRegistrationRow, false);
        }
        //DNI
        if (getInvoiceDefinitionMetadata().hasIdentification()) {
            identification = (ValidatableEditText) findView(R.id.identification);
            initEditText(identification, getInvoiceDefinitionMetadata().getIdentificationDefinition().getNumber());
            // This validator gets only the status spinner, unlike the fiscal ID one, which also
            // gets the document type.
            identification.addValidator(new CpfOrCnpjValidator(fiscalStatus));
            initCpfTooltip(R.id.cpfIdentificationToolTipButton);
            refreshCpfTooltip(true);
            identification.setRequired(true);
        } else {
            setViewVisibility(R.id.identificationRow, false);
        }
        //ADDRESS
        if (getInvoiceDefinitionMetadata().hasAddressDefinition()) {
            address = (BookingAddressView) findView(R.id.billingAddress);
            // The address starts fully required; refreshAddress later relaxes each requirement
            // when a passport document type is selected.
            address.setRequired(true);
            address.setShouldHideTitle(true);
            address.setShouldOnlyDisplayCurrentCountry(true);
            address.setAddressDefinitionMetadata(getInvoiceDefinitionMetadata().getAddressDefinition(), countries, currentConfiguration, states, getConfiguration());
            address.setOnAddressCountryChangedListener(onAddressCountryChangedListener);
            // The address joins the validation set only here; refreshView never removes it.
            addValidateView(address);
        } else {
            setViewVisibility(R.id.billingAddress, false);
        }
    }

    @Override
    public void fillData(InvoiceDefinition invoiceData) {
        // Status
        fillOptionSpinner(fiscalStatus, invoiceData.getFiscalStatus());
        // CardHolder
        fillView(cardHolderName, invoiceData.getCardHolderName());
        // DocType
        fillOptionSpinner(fiscalDocType, invoiceData.getFiscalDocumentType());
        // Fiscal id
        fillView(fiscalId, invoiceData.getFiscalId());
        // Town
        fillView(townRegistration, invoiceData.getTownRegistration());
        // Address
        fillView(address, invoiceData.getAddressDefinition());
    }

    @Override
    public InvoiceDefinition getValidableObject() {
        // A fresh InvoiceDefinition is built on each call. Fields whose rows are absent stay
        // unset, spinners contribute the key of the selected option, and text values pass through
        // Sanitizer before they are stored.
        InvoiceDefinition validable = new InvoiceDefinition();
        if (fiscalStatus != null) {
            validable.setFiscalStatus(fiscalStatus.getValidableObject().getKey());
        }
        if (cardHolderName != null) {
            validable.setCardHolderName(Sanitizer.plainStringWithoutExtraSpaces(cardHolderName.getValidableObject()));
        }
        if (fiscalDocType != null) {
            validable.setFiscalDocumentType(fiscalDocType.getValidableObject().getKey());
        }
        if (fiscalId != null) {
            validable.setFiscalId(Sanitizer.plainStringWithoutExtraSpaces(fiscalId.getValidableObject()));
        }
        if (townRegistration != null) {
            validable.setTownRegistration(Sanitizer.plainStringWithoutExtraSpaces(townRegistration.getValidableObject()));
        }
        if (identification != null) {
            validable.setIdentification(Sanitizer.plainStringWithoutExtraSpaces(identification.getValidableObject()));
        }
        if (address != null) {
            validable.setAddressDefinition(address.getValidableObject());
        }
        return validable;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.chk_booking_invoice_brasil_view;
    }

    private void refreshCpfTooltip(boolean visible) {
        // Both tooltips are toggled together, so passing false hides the fiscal ID and
        // identification warnings at once; either may be null when its row or button is missing.
        if (cpfWarningTooltip != null) {
            cpfWarningTooltip.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (fiscalIdCpfWarningTooltip != null) {
            fiscalIdCpfWarningTooltip.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private void initCpfTooltip(@IdRes int cpfTooltipId) {
        // Overwrites cpfWarningTooltip on every call; the null check covers layouts without that
        // button.
        cpfWarningTooltip = (ImageView) findView(cpfTooltipId);
        if (cpfWarningTooltip != null) {
            cpfWarningTooltip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The context is cast to FragmentActivity, so the view must be hosted in one
                    // for the warning dialog to open.
                    AlertDialogFragment.show((FragmentActivity) getContext(), 0, R.string.chkCpfWarning, R.string.accept, true, true);
                }
            });
        }
    }

    @Override
    public void onGenerateFiscalId(String fiscalIdGenerated) {
        // The generated ID is written only for a natural person and only while the field is blank,
        // so a value the user typed is not overwritten.
        if (fiscalId != null && isPearson()) {
            if (StringUtils.isBlank(fiscalId.getValidableObject())) {
                setFiscalId(fiscalIdGenerated);
            }
        }
    }

    private void setFiscalId(String fiscalIdText){
        fiscalId.setText(fiscalIdText);
    }

    /**
     * Without a status spinner this returns false, and refreshView then treats the buyer as not a
     * person.
     */
    private boolean isPearson() {
        boolean isPearson = false;
        if (fiscalStatus != null) {
            AbstractOption option = fiscalStatus.getSelectedItem();
            isPearson = isPearsonBrasil(option.getKey());
        }
        return isPearson;
    }

    private void refreshView(boolean isPearson) {
        // Order matters: document types are re-filtered first so refreshFiscalId reads the
        // description of the newly selected type, and refreshIdentification runs after it, so its
        // tooltip call can override the one in refreshFiscalId. The cardholder and town
        // registration rows are shown only for non-persons.
        refreshDocumentTypes();
        refreshFiscalId();
        refreshAddress();
        refreshVisibilityEditText(R.id.cardHolderNameRow, cardHolderName, !isPearson);
        refreshVisibilityEditText(R.id.townRegistrationRow, townRegistration, !isPearson);
        refreshIdentification();
        refreshVisibility(R.id.fiscalStatusRow, fiscalStatus, shouldDisplayFiscalStatus());
        refreshVisibility(R.id.fiscalDocTypeRow, fiscalDocType, shouldDisplayFiscalDocType());
    }

    private void refreshVisibilityEditText(int rowId, ValidatableEditText view, boolean shouldBeVisible) {
        if (view != null) {
            // The text is cleared on every refresh, even when the row stays visible, so switching
            // status or document type discards what was typed.
            view.setText(null);
            refreshVisibility(rowId, view, shouldBeVisible);
        }
    }

    private void refreshVisibility(int rowId, ValidatableView view, boolean shouldBeVisible) {
        // Visible rows join the validation set and hidden ones leave it, so a hidden field is not
        // validated.
        setViewVisibility(rowId, shouldBeVisible);
        if (shouldBeVisible) {
            addValidateView(view);
        } else {
            removeValidateView(view);
        }
    }

    private void refreshAddress() {
        // With a passport selected, required becomes false for the address and for its city,
        // postal code, street and number; any other type makes all five required.
        setAddressRequired(!isPassportSelected());
    }

    private void setAddressRequired(boolean required) {
        if (address != null) {
            address.setRequired(required);
            address.setCityOidRequired(required);
            address.setPostalCodeRequired(required);
            address.setStreetRequired(required);
            address.setAddressNumberRequired(required);
        }
    }

    private void refreshFiscalId() {
        if (fiscalDocType != null) {
            // The label follows the description of the selected document type, so it shows that
            // type's name.
            fiscalIdLabel.setText(fiscalDocType.getSelectedItem().getDescription());
        }
        if (fiscalId != null) {
            // Any fiscal ID already typed is cleared, because it may not fit the new document
            // type.
            setFiscalId("");
        }
        if (isPassportSelected()) {
            refreshCpfTooltip(false);
        } else {
            refreshCpfTooltip(true);
        }
    }

    private void refreshIdentification() {
        boolean visible = false;
        // Without a status spinner the identification row is left as buildView set it.
        if (fiscalStatus == null) {
            return;
        }
        String selectedFiscalStatus = fiscalStatus.getSelectedItem().getKey();
        // The row is shown for a natural person or a juridical person status; for any other status
        // it is hidden, cleared and removed from validation.
        if (isPearsonBrasil(selectedFiscalStatus) || isJuridicalPersonSelected(selectedFiscalStatus)) {
            visible = true;
            refreshCpfTooltip(!isPassportSelected());
            refreshidentificationLabel(selectedFiscalStatus);
        }
        refreshVisibilityEditText(R.id.identificationRow, identification, visible);
    }

    private void refreshidentificationLabel(String selectedFiscalStatus) {
        if (identificationLabel != null) {
            if (isPearsonBrasil(selectedFiscalStatus)) {
                identificationLabel.setText(R.string.chkCpf);
            } else if (isJuridicalPersonSelected(selectedFiscalStatus)) {
                identificationLabel.setText(R.string.chkIdentification);
            } else {
                identificationLabel.setText("");
            }
        }
    }

    private void refreshDocumentTypes() {
        if (fiscalStatus != null && fiscalDocType != null) {
            // The filter always starts from the full option list in the metadata, not from the
            // current spinner contents, so switching the status back restores the types that were
            // removed.
            List<AbstractOption> docTypes = getInvoiceDefinitionMetadata().getFiscalDocumentType().getOptions();
            docTypes = filterDocumentTypesByFiscalStatusBrasil(docTypes, fiscalStatus.getSelectedItem().getKey());
            updateSpinner(fiscalDocType, docTypes);
        }
    }

    private boolean shouldDisplayFiscalStatus() {
        // A spinner with a single option is hidden and removed from validation; for example, a
        // count of 1 hides the row and a count of 2 shows it.
        return fiscalStatus != null && fiscalStatus.getAdapter().getCount() > 1;
    }

    private boolean shouldDisplayFiscalDocType() {
        return fiscalDocType != null && fiscalDocType.getAdapter().getCount() > 1;
    }

    private boolean isPassportSelected() {
        // Returns false when there is no document type spinner, which keeps the address required.
        return fiscalDocType != null && isPassportDocumentType(fiscalDocType.getSelectedItem().getKey());
    }

    private List<AbstractOption> filterDocumentTypesByFiscalStatusBrasil(List<AbstractOption> docTypes, final String key) {
        // A person keeps every type except CNPJ, and any other status keeps only CNPJ; for
        // example, options CPF, CNPJ and PASSPORT become CPF and PASSPORT for PERSON, and just
        // CNPJ for any other status.
        List<AbstractOption> result = isPearsonBrasil(key) ? Lists.filter(docTypes, new Predicate<AbstractOption>() {
            @Override
            public Boolean apply(AbstractOption item) {
                return !isCNPJDocumentTypeBrasil(item.getKey());
            }
        }) : Lists.filter(docTypes, new Predicate<AbstractOption>() {
            @Override
            public Boolean apply(AbstractOption item) {
                return isCNPJDocumentTypeBrasil(item.getKey());
            }
        });
        return result;
    }

    @Override
    public void cleanDocument() {
        if(identification != null) {
            identification.setText(null);
        }
        if(fiscalId != null) {
            setFiscalId("");
        }
    }

    @Override
    public void setStatesForCountry(List<State> states, String countryId) {
        if (address != null) {
            address.setStatesForCountry(states, countryId);
        }
    }

    /**
     * Public and static so other classes can classify keys; the comparison ignores case, so "cpf"
     * matches too.
     */
    public static boolean isCPFDocumentTypeBrasil(String key) {
        return StringUtils.equalsIgnoreCase(CPF_DOCUMENT_TYPE, key);
    }

    private boolean isCNPJDocumentTypeBrasil(String key) {
        return StringUtils.equalsIgnoreCase(CNPJ_DOCUMENT_TYPE, key);
    }

    public static boolean isPearsonBrasil(String fiscalStatusKey) {
        // The comparison is exact and case-sensitive: "PERSON", "NATURAL_PERSON" and
        // "PERSONA_FISICA" match, while "person" does not.
        return PERSON.equals(fiscalStatusKey) || "NATURAL_PERSON".equals(fiscalStatusKey) ||  "PERSONA_FISICA".equals(fiscalStatusKey);
    }

}
