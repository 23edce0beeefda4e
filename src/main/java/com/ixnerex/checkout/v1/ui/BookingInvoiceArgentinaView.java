/*
 * Builds and drives the Argentine invoice form at checkout. buildView uses the invoice metadata to
 * show or hide each field: fiscal status spinner, invoice name, fiscal id, short address and full
 * billing address. refreshView then switches labels, hints, validation and visibility between the
 * final-consumer mode and every other fiscal status. User changes to status, fiscal id and
 * province go to a FiscalInformationListener, and onGenerateFiscalId writes a computed id back
 * into the form. getValidableObject builds an InvoiceDefinition from the fields, and fillData
 * restores one; currentFiscalId and retainFiscalIdForNotFinalConsumer carry state between these
 * calls.
 */
package com.ixnerex.checkout.v1.ui;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.checkout.R;
import com.ixnerex.checkout.domain.places.Country;
import com.ixnerex.checkout.v1.domain.AddressDefinition;
import com.ixnerex.checkout.v1.domain.InvoiceDefinition;
import com.ixnerex.checkout.v1.domain.places.State;
import com.ixnerex.checkout.v1.ui.validatable.CuilCuitValidator;
import com.ixnerex.commons.android.fragment.AlertDialogFragment;
import com.ixnerex.commons.utils.Sanitizer;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.commons.CityMapi;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.ui.validatable.AbstractOption;
import com.ixnerex.core.ui.validatable.ValidatableEditText;
import com.ixnerex.core.ui.validatable.ValidatableSpinner;

import java.util.List;

public class BookingInvoiceArgentinaView extends AbstractBookingInvoiceView {

    /**
     * Several spellings of the enrolled-responsible status, all matched by
     * isEnrolledResponsibleArgentina; the first two hold the same value, so either alone would
     * match that key.
     */
    private static final String PKG_ENROLLED_RESPONSIBLE = "RESPONSABLE_INSCRIPTO";
    private static final String TKT_ENROLLED_RESPONSIBLE = "RESPONSABLE_INSCRIPTO";
    private static final String CAR_ENROLLED_RESPONSIBLE = "IvaInscripto";
    private static final String HTL_ENROLLED_RESPONSIBLE = "IVA_INSCRIPTO";

    /**
     * Keys that isFinalConsumerArgentina treats as the final-consumer status; matching is exact
     * and case-sensitive.
     */
    private static final String FINAL = "FINAL";
    private static final String FINAL_CONSUMER = "FINAL_CONSUMER";
    private static final String CONSUMIDOR_FINAL = "CONSUMIDOR_FINAL";

    private static final String ENROLLED_RESPONSIBLE = "REGISTERED";

    private TextView grossIncomeWarningMessage;

    private View invoiceNameRow;
    private ValidatableEditText invoiceName;
    private ValidatableEditText fiscalId;
    private ImageView fiscalIdToolTip;

    private ValidatableEditText addressForFinalConsumer;

    private BookingAddressView address;

    private TextView fiscalStatusLabel;

    private ValidatableSpinner<AbstractOption> fiscalStatus;

    private TextView enrolledResponsiblePoliciesLabel;

    /**
     * Last fiscal id written by setFiscalId or reported on focus loss; the focus listener compares
     * against it so the listener hears only real changes.
     */
    private String currentFiscalId;

    private FiscalInformationListener fiscalInformationListener;

    /**
     * Set by fillData when the restored status is not final consumer, so the next refreshView
     * keeps the restored id instead of clearing it; refreshView resets it to false, so it applies
     * once.
     */
    private boolean retainFiscalIdForNotFinalConsumer = false;

    public BookingInvoiceArgentinaView(Context context) {
        super(context);
    }

    public BookingInvoiceArgentinaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BookingInvoiceArgentinaView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        // These two views are used whatever the metadata says; the rest are looked up in buildView
        // only when the metadata includes them.
        this.fiscalStatusLabel = findView(R.id.fiscalDocumentLabel);
        this.grossIncomeWarningMessage = findView(R.id.grossIncomeWarningMessage);
    }

    @Override
    protected void buildView(List<Country> countries, CurrentConfiguration currentConfiguration, List<State> states, Integer defaultStateId,
            CityMapi defaultCity, BookingAddressView.OnAddressCountryChangedListener onAddressCountryChangedListener) {
        // Each block below follows one pattern: when the metadata has the field, find it,
        // initialize it and make it required; otherwise hide its row and leave the field null,
        // which is why later code null-checks these fields.
        if (getInvoiceDefinitionMetadata().hasFiscalStatus()) {
            this.fiscalStatus = findView(R.id.taxStatusSpinner);
            initSpinner(this.fiscalStatus, getInvoiceDefinitionMetadata().getFiscalStatus());
            this.fiscalStatus.setRequired(true);
            this.fiscalStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The view is refreshed before notifying, so the listener gets the id after
                    // refreshView; switching from final consumer to another status clears the
                    // field, so the listener receives an empty string unless the retain flag was
                    // set.
                    refreshView(isFinalConsumerSelected());
                    if (fiscalInformationListener != null) {
                        fiscalInformationListener.onFiscalStatusChanged(fiscalStatus.getSelectedItem().getKey(), getFiscalId(), address.getSelectedStateOid());
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        } else {
            setViewVisibility(R.id.taxStatusRow, false);
        }

        this.invoiceNameRow = findView(R.id.invoiceNameRow);
        if (getInvoiceDefinitionMetadata().hasCardHolderName()) {
            this.invoiceName = findView(R.id.invoiceName);
            initEditText(this.invoiceName, getInvoiceDefinitionMetadata().getCardHolderName());
            this.invoiceName.setRequired(true);
        } else {
            this.invoiceNameRow.setVisibility(View.GONE);
        }

        if (getInvoiceDefinitionMetadata().hasFiscalId()) {
            this.fiscalId = findView(R.id.fiscalDocument);
            initEditText(this.fiscalId, getInvoiceDefinitionMetadata().getFiscalId(), "fiscalId");
            this.fiscalId.addValidator(new CuilCuitValidator());
            this.fiscalId.setRequired(true);
            this.fiscalId.setOnFocusChangeListener(new OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Reports only when the field has no validation errors, is not blank, focus is
                    // leaving and the trimmed value differs from currentFiscalId. Example: typing
                    // 20123456789 and leaving reports once; focusing and leaving again with the
                    // same text reports nothing.
                    if (fiscalId.getValidationStatus().isEmpty() && StringUtils.isNotBlank(getFiscalId())) {
                        String newFiscalId = getFiscalId();
                        boolean fiscalIdChanged = (currentFiscalId == null || !newFiscalId.equals(currentFiscalId));
                        if (!hasFocus && fiscalIdChanged) {
                            currentFiscalId = newFiscalId;
                            if (fiscalInformationListener != null) {
                                fiscalInformationListener.onFiscalIdChanged(newFiscalId, fiscalStatus != null ? fiscalStatus.getSelectedItem().getKey() : null,
                                        address.getSelectedStateOid());
                            }
                        }
                    }
                }
            });

            this.fiscalIdToolTip = findView(R.id.toolTipButton);
            this.fiscalIdToolTip.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The context is cast to FragmentActivity, so the view must be hosted in one
                    // or the click throws ClassCastException.
                    AlertDialogFragment.show((FragmentActivity) getContext(), 0, R.string.chkCuilToolTip, R.string.accept, Boolean.valueOf(true), true);
                }
            });
        } else {
            setViewVisibility(R.id.fiscalDocumentRow, false);
        }

        if (getInvoiceDefinitionMetadata().hasAddressForFinalConsumer()) {
            this.addressForFinalConsumer = findView(R.id.addressForFinalConsumer);
            initEditText(this.addressForFinalConsumer, getInvoiceDefinitionMetadata().getAddressForFinalConsumer());
            this.addressForFinalConsumer.setRequired(true);
        } else {
            setViewVisibility(R.id.addressForFinalConsumerRow, false);
        }

        if (getInvoiceDefinitionMetadata().hasAddressDefinition()) {
            this.address = findView(R.id.billingAddress);
            this.address.setRequired(true);
            // The province-label flag is set on the shared configuration before that configuration
            // is handed to the address view below.
            getConfiguration().setShouldShowProvinceLabelInAddressView(true);
            this.address.setDefaultStateToSelectIdAndDefaultCity(defaultStateId, defaultCity);
            this.address.setShouldHideTitle(true);
            this.address.setShouldOnlyDisplayCurrentCountry(true);
            this.address.setAddressDefinitionMetadata(getInvoiceDefinitionMetadata().getAddressDefinition(), countries, currentConfiguration, states,
                    getConfiguration());
            this.address.setPostalCodeRequired(true);
            this.address.setCityOidRequired(true);
            this.address.setStreetRequired(true);
            this.address.setAddressNumberRequired(true);
            this.address.setOnAddressCountryChangedListener(onAddressCountryChangedListener);
            this.address.setOnStateChangedListener(new BookingAddressView.OnStateChangedListener() {

                @Override
                public void onStateChanged(String newStateOid) {
                    if (fiscalInformationListener != null) {
                        fiscalInformationListener.onStateChanged(newStateOid, getFiscalId(), fiscalStatus != null ? fiscalStatus.getSelectedItem().getKey() : null);
                    }
                }
            });
            // Only the full address is registered for validation here; invoiceName and
            // addressForFinalConsumer are added or removed by refreshView according to the
            // selected status.
            addValidateView(this.address);
        } else {
            setViewVisibility(R.id.billingAddress, false);
        }

        this.enrolledResponsiblePoliciesLabel = findView(R.id.enrolledResponsiblePolicies);
        // The dialog is wired only when the configuration enables it; whether the label is visible
        // is decided in refreshView.
        if (getConfiguration().shouldDisplayEnrolledResponsiblePoliciesForInvoiceArgentina()) {
            this.enrolledResponsiblePoliciesLabel.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    AlertDialogFragment.show((FragmentActivity) getContext(), 0, R.string.chkEnrolledResponsibleText, R.string.accept, Boolean.valueOf(true), true);
                }
            });
        }

        // Initial refresh so the form matches the spinner's starting selection, or the
        // non-final-consumer mode when there is no spinner.
        refreshView(isFinalConsumerSelected());
    }

    /**
     * Without a fiscal status spinner this is false, so the form always runs in the
     * non-final-consumer mode.
     */
    private boolean isFinalConsumerSelected() {
        boolean result = false;
        if (this.fiscalStatus != null) {
            AbstractOption option = this.fiscalStatus.getSelectedItem();
            result = isFinalConsumerArgentina(option.getKey());
        }
        return result;
    }

    private boolean isEnrolledResponsibleSelected() {
        boolean result = false;
        if (this.fiscalStatus != null) {
            AbstractOption option = this.fiscalStatus.getSelectedItem();
            result = isEnrolledResponsibleArgentina(option.getKey());
        }
        return result;
    }

    @Override
    public InvoiceDefinition getValidableObject() {
        // A hidden invoice section yields null, so it contributes no invoice data.
        return (getVisibility() == View.VISIBLE ? getInvoiceDefinition() : null);
    }

    /**
     * For a final consumer the result carries either the full address (when configured) or a
     * reduced address plus free-text address; for other statuses it carries the sanitized invoice
     * name and the full address.
     */
    private InvoiceDefinition getInvoiceDefinition() {
        InvoiceDefinition invoiceDefinition = new InvoiceDefinition();

        if (this.fiscalStatus != null) {
            invoiceDefinition.setFiscalStatus(this.fiscalStatus.getValidableObject().getKey());
        }

        if (this.fiscalId != null) {
            String fiscalIdValue = null;
            // The id stays null when the field's raw value is null; otherwise getFiscalId supplies
            // the trimmed text.
            if (this.fiscalId.getValidableObject() != null) {
                fiscalIdValue = getFiscalId();
            }
            invoiceDefinition.setFiscalId(fiscalIdValue);
        }

        AddressDefinition addressFull = null;
        if (this.address != null) {
            addressFull = this.address.getValidableObject();
        }

        if (isFinalConsumerSelected()) {
            if (getConfiguration().shouldDisplayFullAddressForFinalConsumerForInvoiceArgentina()) {
                invoiceDefinition.setAddressDefinition(addressFull);
            } else {
                if (addressFull != null) {
                    // Only state, state oid and city are copied; street, number and postal code
                    // are dropped for this mode, and the street text comes from
                    // addressForFinalConsumer instead.
                    AddressDefinition addressDefinition = new AddressDefinition();
                    addressDefinition.setState(addressFull.getState());
                    addressDefinition.setStateOid(addressFull.getStateOid());
                    addressDefinition.setCity(addressFull.getCity());
                    invoiceDefinition.setAddressDefinition(addressDefinition);
                }
                if (this.addressForFinalConsumer != null) {
                    invoiceDefinition.setAddress(this.addressForFinalConsumer.getValidableObject());
                }
            }
        } else {
            if (this.invoiceName != null) {
                invoiceDefinition.setCardHolderName(Sanitizer.plainStringWithoutExtraSpaces(this.invoiceName.getValidableObject()));
            }
            invoiceDefinition.setAddressDefinition(addressFull);
        }

        return invoiceDefinition;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.chk_booking_invoice_argentina_view;
    }

    @Override
    public void fillData(InvoiceDefinition invoiceDefinition) {
        fillOptionSpinner(this.fiscalStatus, invoiceDefinition.getFiscalStatus());
        fillView(this.invoiceName, invoiceDefinition.getCardHolderName());
        fillView(this.fiscalId, invoiceDefinition.getFiscalId());
        // Must run after the spinner and fiscal id are filled, because it reads the selected
        // status; the flag then lets the next refreshView keep the filled id.
        this.retainFiscalIdForNotFinalConsumer = !isFinalConsumerSelected();
        fillView(this.addressForFinalConsumer, invoiceDefinition.getAddress());
        fillView(this.address, invoiceDefinition.getAddressDefinition());
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (this.fiscalStatus != null) {
            this.fiscalStatus.setEnabled(enabled);
        }
    }

    /**
     * The local fiscalId is chosen in each branch and written at the end through setFiscalId,
     * which also updates currentFiscalId. In final-consumer mode the current text is kept;
     * otherwise it becomes an empty string unless the retain flag is set.
     */
    private void refreshView(boolean isFinalConsumer) {
        boolean isAddressForFinalConsumerVisible = isFinalConsumer;
        String fiscalId;
        if (isFinalConsumer) {
            removeValidateView(this.invoiceName);

            this.fiscalStatusLabel.setText(R.string.chkCuil);
            fiscalId = this.fiscalId != null ? this.fiscalId.getValidableObject() : null;
            if (this.fiscalIdToolTip != null) {
                this.fiscalIdToolTip.setVisibility(View.VISIBLE);
            }
            this.enrolledResponsiblePoliciesLabel.setVisibility(View.GONE);

            // With the full-address configuration, the full address is used in state-with-city
            // mode, and the short address is neither validated nor shown.
            if (getConfiguration().shouldDisplayFullAddressForFinalConsumerForInvoiceArgentina()) {
                if (this.address != null) {
                    this.address.enableStateWithCityVersion(true);
                }
                removeValidateView(this.addressForFinalConsumer);
                isAddressForFinalConsumerVisible = false;
            } else {
                // Otherwise the full address is switched out of state-with-city mode, and the
                // short address field becomes validated and stays visible.
                if (this.address != null) {
                    this.address.enableStateWithCityVersion(false);
                }
                addValidateView(this.addressForFinalConsumer);
            }

            if (this.fiscalId != null) {
                this.fiscalId.setHint(R.string.chkCuilHint);
            }
        } else {
            addValidateView(this.invoiceName);
            removeValidateView(this.addressForFinalConsumer);

            this.fiscalStatusLabel.setText(R.string.chkCuit);
            if (this.retainFiscalIdForNotFinalConsumer && this.fiscalId != null) {
                fiscalId = this.fiscalId.getValidableObject();
            } else {
                fiscalId = "";
            }

            if (this.fiscalIdToolTip != null) {
                this.fiscalIdToolTip.setVisibility(View.GONE);
            }
            if (this.address != null) {
                this.address.enableStateWithCityVersion(true);
            }

            // The policies label appears only for an enrolled-responsible status and only when the
            // configuration enables it.
            if (getConfiguration().shouldDisplayEnrolledResponsiblePoliciesForInvoiceArgentina() && isEnrolledResponsibleSelected()) {
                this.enrolledResponsiblePoliciesLabel.setVisibility(View.VISIBLE);
            } else {
                this.enrolledResponsiblePoliciesLabel.setVisibility(View.GONE);
            }

            if (this.fiscalId != null) {
                this.fiscalId.setHint(R.string.chkCuitHint);
            }
        }

        if (this.addressForFinalConsumer != null) {
            setViewVisibility(R.id.addressForFinalConsumerRow, isAddressForFinalConsumerVisible);
        }
        safeSetViewVisibility(this.invoiceNameRow, !isFinalConsumer);

        // Cleared before the id is written, so a restored id survives exactly one refresh.
        this.retainFiscalIdForNotFinalConsumer = false;
        if (this.fiscalId != null) {
            setFiscalId(fiscalId);
        }
    }

    @Override
    public void onGenerateFiscalId(String calculateCuitOrCuil) {
        // A generated id is written only in final-consumer mode and only into a blank field, so an
        // id the user typed is never overwritten.
        if (this.fiscalId != null && isFinalConsumerSelected() && StringUtils.isBlank(this.fiscalId.getValidableObject())) {
            setFiscalId(calculateCuitOrCuil);
            if (this.fiscalIdToolTip != null) {
                this.fiscalIdToolTip.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void setFiscalInformationListener(FiscalInformationListener listener) {
        this.fiscalInformationListener = listener;
    }

    private String getFiscalId() {
        // Requires fiscalId to be non-null. A non-blank value is trimmed; null or blank values are
        // returned unchanged.
        String fiscalIdAux = this.fiscalId.getValidableObject();
        if (StringUtils.isNotBlank(fiscalIdAux)) {
            fiscalIdAux = fiscalIdAux.trim();
        }
        return fiscalIdAux;
    }

    private void setFiscalId(String fiscalIdValue) {
        // Updating currentFiscalId with the text means an id set in code is not reported later as
        // a user change on focus loss.
        this.currentFiscalId = fiscalIdValue;
        this.fiscalId.setText(fiscalIdValue);
    }

    @Override
    public void setGrossIncomeWarningMessage(String message) {
        // Null or blank messages hide the warning rather than showing empty text.
        if (StringUtils.isNotBlank(message)) {
            this.grossIncomeWarningMessage.setText(message);
            this.grossIncomeWarningMessage.setVisibility(View.VISIBLE);
        } else {
            this.grossIncomeWarningMessage.setVisibility(View.GONE);
        }
    }

    @Override
    public void setStatesForCountry(List<State> states, String countryId) {
        // Ignored when the metadata defines no billing address.
        if (this.address != null) {
            this.address.setStatesForCountry(states, countryId);
        }
    }

    private boolean isFinalConsumerArgentina(String key) {
        return FINAL_CONSUMER.equals(key) || FINAL.equals(key) || CONSUMIDOR_FINAL.equals(key);
    }

    /**
     * Public and static so callers can classify a status key without a view instance; a null key
     * returns false because equals is called on the constants.
     */
    public static boolean isEnrolledResponsibleArgentina(String key) {
        return ENROLLED_RESPONSIBLE.equals(key) || HTL_ENROLLED_RESPONSIBLE.equals(key) || CAR_ENROLLED_RESPONSIBLE.equals(key)
                || TKT_ENROLLED_RESPONSIBLE.equals(key) || PKG_ENROLLED_RESPONSIBLE.equals(key);
    }

}
