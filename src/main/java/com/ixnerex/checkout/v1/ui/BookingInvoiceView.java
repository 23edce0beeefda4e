/*
 * Shows the generic invoice form behind a checkbox. buildView reveals only the rows the invoice
 * metadata declares, marks each one required and hides the rest. While the box is unchecked,
 * validate returns no errors and getValidableObject returns null, so the invoice is simply
 * skipped. Changing the fiscal status relabels the name and fiscal-id fields for natural or
 * juridical persons. init must run before buildView, because buildView reads the checkbox it looks
 * up.
 */
package com.ixnerex.checkout.v1.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.checkout.R;
import com.ixnerex.checkout.domain.places.Country;
import com.ixnerex.checkout.v1.domain.InvoiceDefinition;
import com.ixnerex.checkout.v1.domain.places.State;
import com.ixnerex.commons.java.collections.Sets;
import com.ixnerex.commons.utils.Sanitizer;
import com.ixnerex.core.domain.commons.CityMapi;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.ui.validatable.AbstractOption;
import com.ixnerex.core.ui.validatable.IValidationErrorCode;
import com.ixnerex.core.ui.validatable.ValidatableEditText;
import com.ixnerex.core.ui.validatable.ValidatableSpinner;

import java.util.List;
import java.util.Set;

public class BookingInvoiceView extends AbstractBookingInvoiceView {

    /**
     * Each field stays null unless buildView finds it in the metadata; getInvoiceDefinition and
     * showInvoiceFields rely on that null to skip absent fields.
     */
    private ValidatableSpinner<AbstractOption>  fiscalStatus;
    private ValidatableEditText                 cardHolderName;
    private ValidatableEditText                 email;
    private ValidatableEditText                 fiscalId;
    private TextView                            cardHolderNameLabel;
    private TextView                            fiscalIdLabel;
    private BookingAddressView                  addressView;
    private LinearLayout                        invoiceFieldsContainer;
    private CheckBox                            invoiceViewCheckBox;
    
    public BookingInvoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public BookingInvoiceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BookingInvoiceView(Context context) {
        super(context);
    }
    
    @Override
    protected void init() {
        // Both labels are kept for refreshView, which rewrites their text on each fiscal-status
        // change.
        cardHolderNameLabel = (TextView) findView(R.id.label);
        fiscalIdLabel = (TextView) findView(R.id.fiscalid_label);
        this.invoiceFieldsContainer = (LinearLayout) findView(R.id.invoiceFieldsContainer);
        this.invoiceViewCheckBox = (CheckBox) findView(R.id.invoice_checkbox);
        // Ticking or unticking the box shows or hides the invoice fields immediately.
        this.invoiceViewCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                showInvoiceFields(isChecked);
            }
        });
    }

    @Override
    protected void buildView(List<Country> countries, CurrentConfiguration currentConfiguration, List<State> states, Integer defaultStateId, CityMapi defaultCity, BookingAddressView.OnAddressCountryChangedListener onAddressCountryChanged) {
        
        {
            // When the configuration asks for it, the checkbox label becomes the RUC wording.
            if (getConfiguration().shouldChangeCheckboxLabelForRucOnInvoice()) {
                this.invoiceViewCheckBox.setText(R.string.chkInvoiceRucCheckbox);
            }

            // Each optional field follows the same rule: if present in the metadata, find it,
            // initialize it from its definition and mark it required; otherwise hide its whole
            // row.
            if (getInvoiceDefinitionMetadata().hasCardHolderName()) {
                cardHolderName = (ValidatableEditText) findView(R.id.cardholder_name);
                initEditText(cardHolderName, getInvoiceDefinitionMetadata().getCardHolderName());
                cardHolderName.setRequired(true);
            } else {
                setViewVisibility(R.id.cardholder_name_row, false);
            }

            if (getInvoiceDefinitionMetadata().hasEmail()) {
                email = (ValidatableEditText) findView(R.id.email);
                initEditText(email, getInvoiceDefinitionMetadata().getEmail());
                this.email.setRequired(true);
            } else {
                setViewVisibility(R.id.email_row, false);
            }
            if (getInvoiceDefinitionMetadata().hasFiscalId()) {
                fiscalId = (ValidatableEditText) findView(R.id.fiscalid);
                // This local label shadows the fiscalId field, so the text below goes on the label
                // while this.fiscalId stays the edit text; RFC wording wins when both flags are
                // set.
                TextView fiscalId = (TextView) findView(R.id.fiscalid_label);
                initEditText(this.fiscalId, getInvoiceDefinitionMetadata().getFiscalId());
                if (getConfiguration().shouldDisplayInvoiceWithRfc()) {
                    fiscalId.setText(R.string.chkInvoiceFiscalIdRfc);
                } else if (getConfiguration().shouldDisplayInvoiceWithRuc()) {
                    fiscalId.setText(R.string.chkInvoiceFiscalIdRuc);
                }
                this.fiscalId.setRequired(true);
            } else {
                setViewVisibility(R.id.fiscalid_row, false);
            }
            if (getInvoiceDefinitionMetadata().hasFiscalStatus()) {
                fiscalStatus = (ValidatableSpinner<AbstractOption>) findView(R.id.taxStatusSpinner);
                initSpinner(fiscalStatus, getInvoiceDefinitionMetadata().getFiscalStatus());
                fiscalStatus.setRequired(true);
                
                // Every fiscal-status selection re-runs refreshView so the labels track natural or
                // juridical persons.
                fiscalStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        refreshView();
                    }
                    
                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            } else {
                setViewVisibility(R.id.taxStatusRow, false);
            }
            // The address view is used only when the metadata has an address definition; it is
            // registered through addValidateView and gets its country and state data here.
            if (getInvoiceDefinitionMetadata().getAddressDefinition() != null) {
                this.addressView = (BookingAddressView) findView(R.id.address_definition_view);
            
                this.addressView.setRequired(true);
                addValidateView(this.addressView);
                this.addressView.setShouldOnlyDisplayCurrentCountry(getConfiguration().shouldOnlyDisplayCurrentCountryInAddress());
                this.addressView.setShouldHideTitle(true);
                this.addressView.setTitleForStreet(getConfiguration().getSpecialTitleForStreet());
                this.addressView.setAddressDefinitionMetadata(getInvoiceDefinitionMetadata().getAddressDefinition(), countries, currentConfiguration, states, getConfiguration());
            
                addressView.setOnAddressCountryChangedListener(onAddressCountryChanged);
            }else{
                setViewVisibility(R.id.address_definition_view, false);
            }
            
            // Fields start visible if the box is already checked or the configuration forces the
            // invoice.
            showInvoiceFields(invoiceViewCheckBox.isChecked() || getConfiguration().isShouldShowInvoiceInconditionally());
            
            // A forced invoice checks the box and hides it, so validate and getValidableObject
            // always take their checked path.
            if (getConfiguration().isShouldShowInvoiceInconditionally()) {
                invoiceViewCheckBox.setChecked(Boolean.TRUE);
                invoiceViewCheckBox.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public Set<IValidationErrorCode> validate() {
        // An unchecked box yields an empty error set, so an unrequested invoice never blocks
        // checkout.
        if(invoiceViewCheckBox.isChecked()){
            return super.validate();
        }

        return Sets.newHashSet();
    }

    @Override
    public InvoiceDefinition getValidableObject() {
        // Callers receive null when no invoice was requested.
        if(invoiceViewCheckBox.isChecked()){
            return getInvoiceDefinition();
        }

        return null;
    }

    private InvoiceDefinition getInvoiceDefinition() {
        InvoiceDefinition invoiceDefinition = new InvoiceDefinition();
        // Only fields that buildView created are copied; name and fiscal id are normalized by
        // Sanitizer.plainStringWithoutExtraSpaces, while email is stored as entered.
        if (this.fiscalStatus != null) {
            invoiceDefinition.setFiscalStatus(this.fiscalStatus.getValidableObject().getKey());
        }
        if (this.cardHolderName != null) {
            invoiceDefinition.setCardHolderName(Sanitizer.plainStringWithoutExtraSpaces(this.cardHolderName.getValidableObject()));
        }
        if (this.email != null) {

            invoiceDefinition.setEmail(this.email.getValidableObject());
        }
        if (this.fiscalId != null) {
            invoiceDefinition.setFiscalId(Sanitizer.plainStringWithoutExtraSpaces(this.fiscalId.getValidableObject()));
        }
        if (this.addressView != null) {
            invoiceDefinition.setAddressDefinition(this.addressView.getValidableObject());
        }
        
        return invoiceDefinition;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.chk_booking_invoice_view;
    }

    @Override
    public void fillData(InvoiceDefinition invoiceDefinition) {
        // Fields that were never built are passed as null to the fill helpers.
        fillOptionSpinner(this.fiscalStatus, invoiceDefinition.getFiscalStatus());
        fillView(this.cardHolderName, invoiceDefinition.getCardHolderName());
        fillView(this.email, invoiceDefinition.getEmail());
        fillView(this.fiscalId, invoiceDefinition.getFiscalId());
        fillView(this.addressView, invoiceDefinition.getAddressDefinition());
    }
    
    private void showInvoiceFields(boolean show) {
        // The container and the address view are toggled together, since the address view is
        // handled separately.
        safeSetViewVisibility(this.invoiceFieldsContainer, show);
        safeSetViewVisibility(this.addressView, show);
    }
    
     @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The checkbox is enabled or disabled along with the rest of the view.
        this.invoiceViewCheckBox.setEnabled(enabled);
    }
    
    /**
     * Returns false when there is no fiscal-status spinner; otherwise it passes the selected key
     * to the inherited key-based check.
     */
    private boolean isNaturalPersonSelected(){
        boolean isNaturalPersonSelected = false;
        if(this.fiscalStatus != null) {
            AbstractOption fiscalStatusSelection = this.fiscalStatus.getSelectedItem();
            isNaturalPersonSelected = isNaturalPersonSelected(fiscalStatusSelection.getKey());
        }
        return isNaturalPersonSelected;
    }
    
    /**
     * Mirrors the natural-person check, but tests the selected key for a juridical person.
     */
    private boolean isJuridicalPersonSelected(){
        boolean isJuridicalPersonSelected = false;
        if(this.fiscalStatus != null) {
            AbstractOption fiscalStatusSelection = this.fiscalStatus.getSelectedItem();
            isJuridicalPersonSelected = isJuridicalPersonSelected(fiscalStatusSelection.getKey());
        }
        return isJuridicalPersonSelected;
    }
    
    private void refreshView() {
       // The natural-person check runs first; if neither check matches, both labels keep their
       // current text.
       if(isNaturalPersonSelected()){
            this.cardHolderNameLabel.setText(R.string.chkInvoiceCardHolderNameName);
            this.fiscalIdLabel.setText(R.string.chkInvoiceFiscalidDocumentNumber);
       }
       else if(isJuridicalPersonSelected()){
            this.cardHolderNameLabel.setText(R.string.chkInvoiceCardHolderNameRS);
            this.fiscalIdLabel.setText(R.string.chkInvoiceFiscalIdRuc);
       }
    }
    
   
    @Override
    public void setStatesForCountry(List<State> states, String countryId) {
        // States are forwarded only when an address view was built; otherwise the call does
        // nothing.
        if (addressView != null) {
            addressView.setStatesForCountry(states, countryId);
        }
    }
}
