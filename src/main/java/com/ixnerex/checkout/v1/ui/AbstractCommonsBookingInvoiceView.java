/*
 * Builds the shared part of an invoice form from the invoice definition metadata and keeps its
 * fields in step with the user's choices. buildView creates the common fields first, then the
 * subclass's address view and extra fields, so subclasses can use the spinners already found. Each
 * optional field is either found, initialised and given cross validators against the fiscal status
 * or document type spinner, or its row is hidden. Selecting a fiscal status or document type calls
 * the subclass's refreshView. The refresh helpers then relabel, clear, and show or hide the
 * document fields.
 */
package com.ixnerex.checkout.v1.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixnerex.checkout.R;
import com.ixnerex.checkout.domain.places.Country;
import com.ixnerex.checkout.v1.domain.IDiscreteFieldMetadata;
import com.ixnerex.checkout.v1.domain.places.State;
import com.ixnerex.checkout.v1.ui.validatable.StringBySpinnerValueCrossValidator;
import com.ixnerex.core.domain.commons.CityMapi;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.ui.validatable.AbstractOption;
import com.ixnerex.core.ui.validatable.ValidatableEditText;
import com.ixnerex.core.ui.validatable.ValidatableSpinner;
import com.ixnerex.core.ui.validatable.ValidatableView;

import java.util.List;

public abstract class AbstractCommonsBookingInvoiceView extends AbstractBookingInvoiceView {
    protected static final boolean OID_STATE_RETURN_TYPE = true;
    /**
     * Each spinner and field below stays null when its metadata is absent, which is why the
     * helpers check them before use.
     */
    protected ValidatableSpinner<AbstractOption> countriesSelection;
    protected ValidatableSpinner<AbstractOption> fiscalStatus;
    protected ValidatableSpinner<AbstractOption> fiscalDocType;
    protected ValidatableEditText fiscalId;
    protected ValidatableEditText cardHolderName;
    protected TextView fiscalIdLabel;
    protected TextView identificationLabel;
    protected ValidatableEditText identification;
    protected BookingAddressView address;
    protected ValidatableEditText invoiceFirstName;
    protected ValidatableEditText invoiceLastName;

    public AbstractCommonsBookingInvoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbstractCommonsBookingInvoiceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AbstractCommonsBookingInvoiceView(Context context) {
        super(context);
    }

    /**
     * Returns false when there is no fiscal status spinner; otherwise the selected option's key is
     * judged by the one-argument isNaturalPerson.
     */
    protected boolean isNaturalPerson() {
        boolean result;
        if (fiscalStatus != null) {
            final AbstractOption option = fiscalStatus.getSelectedItem();
            result = isNaturalPerson(option.getKey());
        } else {
            result = false;
        }
        return result;
    }

    @Override
    protected void buildView(List<Country> countries, CurrentConfiguration currentConfiguration,
                             List<com.ixnerex.checkout.v1.domain.places.State> states, Integer defaultStateId,
                             CityMapi defaultCity, BookingAddressView.OnAddressCountryChangedListener onAddressCountryChangedListener) {

        buildCommonsFields();
        buildAddressView(countries, currentConfiguration, states, onAddressCountryChangedListener);
        buildExtrasFields();
    }

    protected abstract void buildAddressView(List<Country> countries, CurrentConfiguration currentConfiguration,
                                             List<State> states,
                                             BookingAddressView.OnAddressCountryChangedListener onAddressCountryChangedListener);

    protected abstract void buildExtrasFields();

    private void buildCommonsFields() {
        if (getInvoiceDefinitionMetadata().hasFiscalStatus()) {
            // Found before the name and card holder fields because their cross validators take
            // this spinner.
            fiscalStatus = findView(R.id.fiscalStatusSpinner);
            initSpinnerWithMetadata(fiscalStatus, getInvoiceDefinitionMetadata().getFiscalStatus());
            // Reruns refreshView on each selection, including any initial selection the spinner
            // reports after layout.
            fiscalStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    refreshView(isNaturalPerson());
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        } else {
            setViewVisibility(R.id.fiscalStatusRow, false);
        }

        // Placed before the fiscal id block because the fiscal id's validators are built against
        // fiscalDocType, which fillDocumentTypeData assigns.
        if (getInvoiceDefinitionMetadata().hasFiscalDocumentType()) {
            fillDocumentTypeData(getInvoiceDefinitionMetadata().getFiscalDocumentType());
        } else {
            setViewVisibility(R.id.fiscalDocTypeRow, false);
        }

        if (getInvoiceDefinitionMetadata().hasCountrySelection()) {
            countriesSelection = findView(R.id.fiscalCountrySelectionSpinner);
            initSpinnerWithMetadata(countriesSelection, getInvoiceDefinitionMetadata().getCountriesSelection());
        }

        if (getInvoiceDefinitionMetadata().hasFiscalId()) {
            fiscalId = findView(R.id.fiscalId);
            fiscalIdLabel = findView(R.id.fiscalIdLabel);
            initEditText(fiscalId, getInvoiceDefinitionMetadata().getFiscalId(), "fiscalId");
            // The validator takes the fiscalDocType spinner, so the value it accepts depends on
            // the chosen document type.
            fiscalId.addValidator(new StringBySpinnerValueCrossValidator(getInvoiceDefinitionMetadata().getFiscalIdByFiscalDocumentTypeCrossValidation(),
                    fiscalDocType));
            this.addRejectedFiscalIdValidator(fiscalDocType, fiscalId);
            fiscalId.setRequired(true);
        } else {
            setViewVisibility(R.id.fiscalIdRow, false);
        }

        if (getInvoiceDefinitionMetadata().hasUserInformationName()) {
            invoiceFirstName = findView(R.id.invoiceFirstName);
            invoiceLastName = findView(R.id.invoiceLastName);
            initEditText(invoiceFirstName, getInvoiceDefinitionMetadata().getFirstName(), "firstName");
            invoiceFirstName.addValidator(new StringBySpinnerValueCrossValidator(getInvoiceDefinitionMetadata().getFirstNamedByFiscalStatusCrossValidation(),
                    fiscalStatus));
            initEditText(invoiceLastName, getInvoiceDefinitionMetadata().getLastName(), "lastName");
            invoiceLastName.addValidator(new StringBySpinnerValueCrossValidator(getInvoiceDefinitionMetadata().getLastNamedByFiscalStatusCrossValidation(),
                    fiscalStatus));
        }

        if (getInvoiceDefinitionMetadata().hasIdentification()) {
            identification = findView(R.id.identification);
            identificationLabel = findView(R.id.identificationLabel);
            initEditText(identification, getInvoiceDefinitionMetadata().getIdentificationDefinition().getNumber());
            // Looks up the same spinner id as the fiscal document type block, so when both are
            // configured the identification type's options are the ones applied last.
            fillDocumentTypeData(getInvoiceDefinitionMetadata().getIdentificationDefinition().getType());
            identification.addValidator(new StringBySpinnerValueCrossValidator(getInvoiceDefinitionMetadata().getFiscalIdByFiscalDocumentTypeCrossValidation(),
                    fiscalDocType));
            identification.setRequired(true);
        } else {
            setViewVisibility(R.id.identificationRow, false);
        }

        if (getInvoiceDefinitionMetadata().hasCardHolderName()) {
            cardHolderName = findView(R.id.cardHolderName);
            initEditText(cardHolderName, getInvoiceDefinitionMetadata().getCardHolderName(), "fiscalName");
            cardHolderName.addValidator(new StringBySpinnerValueCrossValidator(getInvoiceDefinitionMetadata().getFiscalNameByFiscalStatusCrossValidation(),
                    fiscalStatus));
        } else {
            setViewVisibility(R.id.cardHolderNameRow, false);
        }
    }

    private void fillDocumentTypeData(final IDiscreteFieldMetadata metadata) {
        // Looked up again on each call, and the listener set here replaces any listener set on the
        // found spinner by an earlier call.
        fiscalDocType = findView(R.id.fiscalDocTypeSpinner);
        initSpinnerWithMetadata(fiscalDocType, metadata);
        fiscalDocType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                refreshView(isNaturalPerson());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Re-shows the row in case the fiscal document type branch hid it, as happens when only
        // identification is configured.
        setViewVisibility(R.id.fiscalDocTypeRow, true);
    }

    protected abstract void refreshView(boolean naturalPerson);

    /**
     * Uses the identification type's options when an identification field was built, otherwise the
     * fiscal document type's options, then relabels and clears the matching number field.
     */
    protected void refreshDocumentBuyerField() {
        if (shouldValidateIdentificationField()) {
            refreshDocumentTypes(getInvoiceDefinitionMetadata().getIdentificationDefinition().getType().getOptions());
            refreshIdentification();
        } else {
            refreshDocumentTypes(getInvoiceDefinitionMetadata().getFiscalDocumentType().getOptions());
            refreshFiscalId();
        }
    }

    private void refreshDocumentTypes(final List<AbstractOption> options) {
        // Does nothing unless both spinners exist, since filtering by fiscal status needs a status
        // to filter on.
        if (fiscalStatus != null && fiscalDocType != null) {
            List<AbstractOption> filteredOptions = filterDocumentTypesByFiscalStatus(options);
            updateSpinner(fiscalDocType, filteredOptions);
            // The row is shown only when more than one option remains. For example, two options
            // show it, while a single option leaves nothing to choose and hides it.
            setViewVisibility(R.id.fiscalDocTypeRow, filteredOptions.size() > 1);
        }
    }

    protected abstract List<AbstractOption> filterDocumentTypesByFiscalStatus(final List<AbstractOption> options);

    /**
     * Hidden fields are removed from validation and made optional, and visible ones are registered
     * and required. ValidatableEditText arguments reach this overload, while the ValidatableView
     * overload below leaves the required flag as it is.
     */
    protected void refreshVisibility(int rowId, final ValidatableEditText view, boolean visible) {
        setViewVisibility(rowId, visible);
        if (visible) {
            addValidateView(view);
            view.setRequired(true);
        } else {
            removeValidateView(view);
            view.setRequired(false);
        }
    }

    protected void refreshVisibility(int rowId, final ValidatableView view, boolean visible) {
        setViewVisibility(rowId, visible);
        if (visible) {
            addValidateView(view);
        } else {
            removeValidateView(view);
        }
    }

    /**
     * The label takes the selected document type's description and the number is cleared, so a
     * value typed for the previous type is not kept.
     */
    protected void refreshFiscalId() {
        if (fiscalDocType != null && fiscalIdLabel != null) {
            fiscalIdLabel.setText(fiscalDocType.getSelectedItem().getDescription());
        }
        if (fiscalId != null) {
            setFiscalId("");
        }
    }

    /**
     * Returns false when there is no document type spinner; otherwise isPassportDocumentType
     * checks the selected key.
     */
    protected boolean isPassportSelected() {
        return fiscalDocType != null && isPassportDocumentType(fiscalDocType.getSelectedItem().getKey());
    }

    /**
     * Makes the same choice as refreshDocumentBuyerField without refreshing the spinner options.
     */
    protected void refreshDocumentIdentification() {
        if (shouldValidateIdentificationField()) {
            refreshIdentification();
        } else {
            refreshFiscalId();
        }
    }

    protected void refreshIdentification() {
        if (fiscalDocType != null) {
            identificationLabel.setText(fiscalDocType.getSelectedItem().getDescription());
        }
        if (identification != null) {
            identification.setText("");
        }
    }

    /**
     * True only when buildCommonsFields found the identification field, that is, when the metadata
     * has an identification definition.
     */
    protected boolean shouldValidateIdentificationField() {
        return identification != null;
    }

    protected abstract boolean isForeignUserSelected();

    /**
     * Does nothing when the fiscal id field was not built.
     */
    protected void setFiscalId(final String rcf) {
        if (fiscalId != null) {
            fiscalId.setText(rcf);
        }
    }

    /**
     * True only for a non-null view that is VISIBLE; INVISIBLE and GONE both give false.
     */
    public boolean checkFieldState(View field) {
        return field != null && field.getVisibility() == VISIBLE;
    }
}
