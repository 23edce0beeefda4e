/*
 * Argentine invoice form inside the booking flow. setInvoiceDefinitionMetadata clears earlier
 * validatables, stores the metadata and configuration, and builds only the fields the metadata
 * asks for, hiding the rows of the rest. The selected fiscal status switches refreshView between
 * final-consumer mode and the other mode. That switch changes the label and hint text, the
 * tooltip, which of the name and free-text address fields are validated and shown, and the address
 * state/city mode. getValidableObject assembles an InvoiceDefinition from the current fields,
 * shaped by that same mode. While the view is not visible, that method returns null and validate
 * returns an empty set. fillData writes a stored definition back into the fields.
 */
package com.ixnerex.ui.booking;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.commons.android.fragment.AlertDialogFragment;
import com.ixnerex.commons.collections.Sets;
import com.ixnerex.commons.ui.validatable.CuilCuitValidator;
import com.ixnerex.commons.ui.validatable.ValidatableEditText;
import com.ixnerex.commons.ui.validatable.ValidatableSpinner;
import com.ixnerex.commons.utils.Sanitizer;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.places.Country;
import com.ixnerex.domain.booking.AbstractInvoiceDefinitionMetadata;
import com.ixnerex.domain.booking.AbstractOption;
import com.ixnerex.domain.booking.AddressDefinition;
import com.ixnerex.domain.booking.BookingConfiguration;
import com.ixnerex.domain.booking.InvoiceDefinition;
import com.ixnerex.domain.booking.ValidationErrorCode;
import com.ixnerex.core.domain.commons.CityMapi;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.checkout.v1.domain.places.State;
import com.gm.despegar.R;

import java.util.List;
import java.util.Set;

public class BookingInvoiceArgentinaView extends BaseBookingView<InvoiceDefinition> {

    private ValidatableEditText invoiceName;
    private ValidatableEditText fiscalId;
    /**
     * Stays null when the metadata has no fiscal status; the selection checks then report false.
     */
    private ValidatableSpinner<AbstractOption> fiscalStatus;
    private ValidatableEditText addressForFinalConsumer;
    private BookingAddressView address;
    private View invoiceNameRow;
    private ImageView fiscalIdToolTip;
    private TextView enrolledResponsiblePoliciesLabel;
    private TextView fiscalStatusLabel;
    /**
     * Set by setInvoiceDefinitionMetadata just before buildView reads it.
     */
    private AbstractInvoiceDefinitionMetadata invoiceDefinitionMetadata;
    private BookingConfiguration configuration;
    /**
     * The fiscal status for which refreshView last ran. It is compared by reference so a refresh
     * happens only when the selection really changes.
     */
    private AbstractOption refreshedFiscalStatus;

    public BookingInvoiceArgentinaView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public BookingInvoiceArgentinaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BookingInvoiceArgentinaView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Only this label is looked up at construction; every other field is found in buildView,
        // and only when the metadata includes it.
        fiscalStatusLabel = (TextView) findView(R.id.fiscalDocumentLabel);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.booking_invoice_argentina_view;
    }

    @Override
    public InvoiceDefinition getValidableObject() {
        // A hidden form contributes no invoice definition at all.
        return getVisibility() == View.VISIBLE ? getInvoiceDefinition() : null;
    }
    

    private InvoiceDefinition getInvoiceDefinition() {
        // Each optional field is read only if buildView created it; fields that were never created
        // leave the matching property unset.
        InvoiceDefinition invoiceDefinition = new InvoiceDefinition();
        if (fiscalStatus != null) {
            invoiceDefinition.setFiscalStatus(fiscalStatus.getValidableObject().getKey());
        }
        if (fiscalId != null) {
            String fiscalIdValue = null;
            if (fiscalId.getValidableObject() != null) {
                // Surrounding spaces are trimmed, so " 20123 " becomes "20123"; a null value stays
                // null.
                fiscalIdValue = fiscalId.getValidableObject().trim();
            }
            invoiceDefinition.setFiscalId(fiscalIdValue);
        }
        // The full address is read once and used by both branches below.
        AddressDefinition addressFull = null;
        if (address != null) {
            addressFull = address.getValidableObject();
        }
        if (isFinalConsumerSelected()) {
            if (configuration.shouldDisplayFullAddressForFinalConsumerForInvoiceArgentina()) {
                // In full-address mode a final consumer sends the complete address, the same as
                // the other statuses.
                invoiceDefinition.setAddressDefinition(addressFull);
            } else {
                // Final consumers only send state and city; the street goes as a free-text address
                if (addressFull != null) {
                    // The state oid is copied along with the state and city names.
                    AddressDefinition addressDefinition = new AddressDefinition();
                    addressDefinition.setState(addressFull.getState());
                    addressDefinition.setStateOid(addressFull.getStateOid());
                    addressDefinition.setCity(addressFull.getCity());
                    invoiceDefinition.setAddressDefinition(addressDefinition);
                }
                if (addressForFinalConsumer != null) {
                    invoiceDefinition.setAddress(addressForFinalConsumer.getValidableObject());
                }
            }
        } else {
            // This branch also covers the case with no fiscal status spinner. The holder name has
            // extra spaces removed, and the full address is always sent.
            if (invoiceName != null) {
                invoiceDefinition.setCardHolderName(Sanitizer.plainStringWithoutExtraSpaces(invoiceName.getValidableObject()));
            }
            invoiceDefinition.setAddressDefinition(addressFull);
        }
        return invoiceDefinition;
    }

    /**
     * Each field is set up only when the metadata includes it; otherwise its row is hidden and the
     * field stays null. The refreshView call at the end uses the fiscal id field, its tooltip, the
     * address view and the policies label directly, so it relies on the metadata including fiscal
     * id and address definition.
     */
    private void buildView(List<Country> countries, CurrentConfiguration currentConfiguration, List<State> states, Integer defaultStateId, CityMapi defaultCity) {
        if (invoiceDefinitionMetadata.hasFiscalStatus()) {
            fiscalStatus = (ValidatableSpinner<AbstractOption>) findView(R.id.taxStatusSpinner);
            initSpinner(fiscalStatus, invoiceDefinitionMetadata.getFiscalStatus());
            fiscalStatus.setRequired(true);
            fiscalStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Filtered through the last refreshed status, so a selection callback for the
                    // same item does not rerun refreshView.
                    refreshViewIfFiscalStatusChanged();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        } else {
            setViewVisibility(R.id.taxStatusRow, false);
        }
        invoiceNameRow = findView(R.id.invoiceNameRow);
        if (invoiceDefinitionMetadata.hasCardHolderName()) {
            invoiceName = (ValidatableEditText) findView(R.id.invoiceName);
            initEditText(invoiceName, invoiceDefinitionMetadata.getCardHolderName());
            invoiceName.setRequired(true);
        } else {
            invoiceNameRow.setVisibility(View.GONE);
        }
        if (invoiceDefinitionMetadata.hasFiscalId()) {
            fiscalId = (ValidatableEditText) findView(R.id.fiscalDocument);
            initEditText(fiscalId, invoiceDefinitionMetadata.getFiscalId(), "fiscalId");
            // The CUIL/CUIT format check is added on top of the required check.
            fiscalId.addValidator(new CuilCuitValidator());
            fiscalId.setRequired(true);
            fiscalIdToolTip = (ImageView) findView(R.id.toolTipButton);
            fiscalIdToolTip.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The context is cast to FragmentActivity, so this view has to live inside
                    // one.
                    AlertDialogFragment.show((FragmentActivity) getContext(), 0, R.string.cuilToolTip, R.string.accept, true, true);
                }
            });
        } else {
            setViewVisibility(R.id.fiscalDocumentRow, false);
        }
        if (invoiceDefinitionMetadata.hasAddressForFinalConsumer()) {
            addressForFinalConsumer = (ValidatableEditText) findView(R.id.addressForFinalConsumer);
            initEditText(addressForFinalConsumer, invoiceDefinitionMetadata.getAddressForFinalConsumer());
            addressForFinalConsumer.setRequired(true);
        } else {
            setViewVisibility(R.id.addressForFinalConsumerRow, false);
        }
        if (invoiceDefinitionMetadata.hasAddressDefinition()) {
            // The address view is registered as validatable once, here. invoiceName and
            // addressForFinalConsumer are instead added or removed by refreshView according to the
            // mode.
            address = (BookingAddressView) findView(R.id.billingAddress);
            address.setRequired(true);
            address.setShouldShowProvinceLabel(true);
            address.setDefaultStateToSelectIdAndDefaultCity(defaultStateId, defaultCity);
            address.setShouldHideTitle(true);
            address.setShouldOnlyDisplayCurrentCountry(true);
            address.setAddressDefinitionMetadata(invoiceDefinitionMetadata.getAddressDefinition(), countries, currentConfiguration, states, configuration);
            address.setPostalCodeRequired(true);
            address.setCityOidRequired(true);
            address.setStreetRequired(true);
            address.setAddressNumberRequired(true);
            addValidateView(address);
        } else {
            setViewVisibility(R.id.billingAddress, false);
        }
        enrolledResponsiblePoliciesLabel = (TextView) findView(R.id.enrolledResponsiblePolicies);
        // The click handler is attached only when the configuration enables it; refreshView
        // decides whether the label is shown.
        if (configuration.shouldDisplayEnrolledResponsiblePoliciesForInvoiceArgentina()) {
            enrolledResponsiblePoliciesLabel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    AlertDialogFragment.show((FragmentActivity) getContext(), 0, R.string.enrolledResponsibleText, R.string.accept, true, true);
                }
            });
        }
        // The first refresh uses whatever the spinner shows after setup. The status is then
        // recorded so the spinner's first callback for the same item does not refresh again.
        refreshView(isFinalConsumerSelected());
        if (fiscalStatus != null) {
            refreshedFiscalStatus = fiscalStatus.getSelectedItem();
        }
    }

    private void refreshViewIfFiscalStatusChanged() {
        AbstractOption selected = fiscalStatus.getSelectedItem();
        // A reference comparison, so an equal but different option object still counts as a
        // change.
        if (selected != refreshedFiscalStatus) {
            refreshedFiscalStatus = selected;
            refreshView(isFinalConsumerSelected());
        }
    }

    @Override
    public Set<ValidationErrorCode> validate() {
        // A hidden form reports no validation errors.
        return getVisibility() == View.VISIBLE ? super.validate() : Sets.<ValidationErrorCode> newHashSet();
    }

    public boolean isFinalConsumerSelected() {
        boolean finalConsumer;
        // Without a spinner the result is false, so the form is treated as not a final consumer.
        // With a spinner, the selected item must be non-null because its key is read.
        if (fiscalStatus != null) {
            AbstractOption option = fiscalStatus.getSelectedItem();
            finalConsumer = InvoiceDefinition.isFinalConsumer(option.getKey());
        } else {
            finalConsumer = false;
        }
        return finalConsumer;
    }

    public boolean isEnrolledResponsibleSelected() {
        boolean enrolledResponsible;
        if (fiscalStatus != null) {
            AbstractOption option = fiscalStatus.getSelectedItem();
            enrolledResponsible = InvoiceDefinition.isEnrolledResponsible(option.getKey());
        } else {
            enrolledResponsible = false;
        }
        return enrolledResponsible;
    }

    public void setInvoiceDefinitionMetadata(AbstractInvoiceDefinitionMetadata invoiceDefinitionMetadata, List<Country> countries, CurrentConfiguration currentConfiguration,
            List<State> states, Integer defaultStateId, CityMapi defaultCity, BookingConfiguration configuration) {
        // Validatables from earlier metadata are cleared first. The configuration must be stored
        // before buildView, because buildView and refreshView both read it.
        clearAllValidatablesViews();
        this.invoiceDefinitionMetadata = invoiceDefinitionMetadata;
        this.configuration = configuration;
        buildView(countries, currentConfiguration, states, defaultStateId, defaultCity);
    }

    @Override
    public void fillData(InvoiceDefinition invoiceDefinition) {
        // After the stored status is selected, the refresh runs at once. refreshView rewrites the
        // fiscal id text, so the fiscal id is filled after it and the stored value is kept.
        fillOptionSpinner(fiscalStatus, invoiceDefinition.getFiscalStatus());
        if (fiscalStatus != null) {
            refreshViewIfFiscalStatusChanged();
        }
        fillView(invoiceName, invoiceDefinition.getCardHolderName());
        fillView(fiscalId, invoiceDefinition.getFiscalId());
        fillView(addressForFinalConsumer, invoiceDefinition.getAddress());
        fillView(address, invoiceDefinition.getAddressDefinition());
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (fiscalStatus != null) {
            // Besides the parent's own state, the spinner is the only child toggled here.
            fiscalStatus.setEnabled(enabled);
        }
    }

    private void refreshView(boolean isFinalConsumer) {
        // In final-consumer mode the current fiscal id text is kept; otherwise it is cleared. For
        // example, switching away from final consumer with "20123456789" entered leaves the field
        // empty.
        String fiscalId;
        if (isFinalConsumer) {
            removeValidateView(invoiceName);
            fiscalStatusLabel.setText(R.string.cuil);
            fiscalId = this.fiscalId.getValidableObject();
            fiscalIdToolTip.setVisibility(VISIBLE);
            enrolledResponsiblePoliciesLabel.setVisibility(View.GONE);
            // In full-address mode the free-text address is not validated and the state-with-city
            // version is on; otherwise that version is off and the free-text address is validated.
            if (configuration.shouldDisplayFullAddressForFinalConsumerForInvoiceArgentina()) {
                address.enableStateWithCityVersion(true);
                removeValidateView(addressForFinalConsumer);
            } else {
                address.enableStateWithCityVersion(false);
                addValidateView(addressForFinalConsumer);
            }
            this.fiscalId.setHint(R.string.cuilHint);
        } else {
            addValidateView(invoiceName);
            removeValidateView(addressForFinalConsumer);
            fiscalStatusLabel.setText(R.string.cuit);
            fiscalId = "";
            fiscalIdToolTip.setVisibility(View.GONE);
            address.enableStateWithCityVersion(true);
            // The policies label appears only when the configuration flag is set and enrolled
            // responsible is selected.
            if (configuration.shouldDisplayEnrolledResponsiblePoliciesForInvoiceArgentina() && isEnrolledResponsibleSelected()) {
                enrolledResponsiblePoliciesLabel.setVisibility(View.VISIBLE);
            } else {
                enrolledResponsiblePoliciesLabel.setVisibility(View.GONE);
            }
            this.fiscalId.setHint(R.string.cuitHint);
        }
        boolean isAddressForFinalConsumerVisible;
        // The free-text row shows only for a final consumer when full address is not configured.
        // For example, with the flag off and a final consumer it shows; with the flag on it is
        // always hidden.
        if (configuration.shouldDisplayFullAddressForFinalConsumerForInvoiceArgentina()) {
            isAddressForFinalConsumerVisible = false;
        } else {
            isAddressForFinalConsumerVisible = isFinalConsumer;
        }
        if (addressForFinalConsumer != null) {
            setViewVisibility(R.id.addressForFinalConsumerRow, isAddressForFinalConsumerVisible);
        }
        // The name row is hidden for final consumers and shown otherwise.
        safeSetViewVisibility(invoiceNameRow, isFinalConsumer ? false : true);
        this.fiscalId.setText(fiscalId);
    }

    public void onGenerateFiscalId(String fiscalNumber) {
        // A generated number is filled in only when the field exists, a final consumer is selected
        // and the field is blank, so typed text is never overwritten.
        if (fiscalId != null && isFinalConsumerSelected() && StringUtils.isBlank(fiscalId.getValidableObject())) {
            fiscalId.setText(fiscalNumber);
            if (fiscalIdToolTip != null) {
                fiscalIdToolTip.setVisibility(View.VISIBLE);
            }
        }
    }
}
