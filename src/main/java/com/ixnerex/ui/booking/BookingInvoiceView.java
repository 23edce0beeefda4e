/*
 * Shows an optional invoice section of the booking form, with a checkbox that decides whether
 * invoice details are collected. Call setInvoiceDefinitionMetadata before reading or validating:
 * it stores the metadata and booking configuration, then buildView binds each field the metadata
 * offers as required and hides the row of each one it lacks. The checkbox controls whether the
 * fields are shown, and it also gates validate() and getValidableObject(). A field reference left
 * null means the current metadata has no such field, and getInvoiceDefinition skips it.
 */
package com.ixnerex.ui.booking;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.commons.collections.Sets;
import com.ixnerex.commons.ui.validatable.ValidatableEditText;
import com.ixnerex.commons.utils.Sanitizer;
import com.ixnerex.core.domain.places.Country;
import com.ixnerex.domain.booking.AbstractInvoiceDefinitionMetadata;
import com.ixnerex.domain.booking.BookingConfiguration;
import com.ixnerex.domain.booking.InvoiceDefinition;
import com.ixnerex.domain.booking.ValidationErrorCode;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.checkout.v1.domain.places.State;
import com.gm.despegar.R;

import java.util.List;
import java.util.Set;

public class BookingInvoiceView extends BaseBookingView<InvoiceDefinition> {

	/* Inflated from R.layout.booking_invoice_view */
	private ValidatableEditText cardHolderName;
	/**
	 * Like cardHolderName, email and fiscalId are null whenever the current metadata lacks that
	 * field, and getInvoiceDefinition tests them for null before reading.
	 */
	private ValidatableEditText email;
	private ValidatableEditText fiscalId;
	private LinearLayout invoiceFieldsContainer;
	private CheckBox invoiceViewCheckBox;

	private BookingAddressView addressView;

	/**
	 * Both are assigned only in setInvoiceDefinitionMetadata, just before buildView dereferences
	 * them.
	 */
	private AbstractInvoiceDefinitionMetadata invoiceDefinitionMetadata;
	private BookingConfiguration configuration;

	public BookingInvoiceView(Context context) {
		super(context);
		init();
	}

	public BookingInvoiceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BookingInvoiceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		invoiceFieldsContainer = (LinearLayout) findView(R.id.invoiceFieldsContainer);
		invoiceViewCheckBox = (CheckBox) findView(R.id.invoice_checkbox);
		// Keeps the visibility of the fields in step with each change of the checkbox after init.
		invoiceViewCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				showInvoiceFields(isChecked);
			}
		});
	}

	private void buildView(List<Country> countries, CurrentConfiguration currentConfiguration, List<State> states) {

		if (invoiceDefinitionMetadata.hasCardHolderName()) {
			cardHolderName = (ValidatableEditText) findView(R.id.cardholder_name);
			initEditText(cardHolderName, invoiceDefinitionMetadata.getCardHolderName());
			cardHolderName.setRequired(true);
		} else {
			// Cleared so that a view bound under earlier metadata is not read again by
			// getInvoiceDefinition after a rebuild.
			cardHolderName = null;
			setViewVisibility(R.id.cardholder_name_row, false);
		}

		if (invoiceDefinitionMetadata.hasEmail()) {
			email = (ValidatableEditText) findView(R.id.email);
			initEditText(email, invoiceDefinitionMetadata.getEmail());
			email.setRequired(true);
		} else {
			email = null;
			setViewVisibility(R.id.email_row, false);
		}

		if (invoiceDefinitionMetadata.hasFiscalId()) {
			fiscalId = (ValidatableEditText) findView(R.id.fiscalid);
			TextView fiscalidLabel = (TextView) findView(R.id.fiscalid_label);
			initEditText(fiscalId, invoiceDefinitionMetadata.getFiscalId());
			// RFC wins if both flags are set; if neither is set, the label keeps the text from the
			// layout.
			if (configuration.shouldDisplayInvoiceWithRfc()) {
				fiscalidLabel.setText(R.string.invoice_fiscalid_rfc);
			} else if (configuration.shouldDisplayInvoiceWithRuc()) {
				fiscalidLabel.setText(R.string.invoice_fiscalid_ruc);
			}
			fiscalId.setRequired(true);
		} else {
			fiscalId = null;
			setViewVisibility(R.id.fiscalid_row, false);
		}

		if (invoiceDefinitionMetadata.getAddressDefinition() != null) {
			addressView = (BookingAddressView) findView(R.id.address_definition_view);
			addressView.setRequired(true);
			addValidateView(addressView);
			addressView.setShouldOnlyDisplayCurrentCountry(configuration.shouldOnlyDisplayCurrentCountryInAddress());
			addressView.setShouldHideTitle(true);
			addressView.setTitleForStreet(configuration.getSpecialTitleForStreet());
			addressView.setAddressDefinitionMetadata(invoiceDefinitionMetadata.getAddressDefinition(), countries, currentConfiguration, states, configuration);
		} else {
			addressView = null;
			setViewVisibility(R.id.address_definition_view, false);
		}

		// The listener fires only on change, so the checkbox's current state is applied here once
		// the fields are bound.
		showInvoiceFields(invoiceViewCheckBox.isChecked());
	}

	public void setInvoiceDefinitionMetadata(AbstractInvoiceDefinitionMetadata invoiceDefinitionMetadata, List<Country> countries, CurrentConfiguration currentConfiguration,
			List<State> states, BookingConfiguration configuration) {
		this.clearAllValidatablesViews();
		this.invoiceDefinitionMetadata = invoiceDefinitionMetadata;
		this.configuration = configuration;
		this.buildView(countries, currentConfiguration, states);
	}

	@Override
	public Set<ValidationErrorCode> validate() {
		// With the checkbox unchecked, no invoice is wanted, so the field checks are skipped and
		// an empty set is returned.
		return invoiceViewCheckBox.isChecked() ? super.validate() : Sets.<ValidationErrorCode> newHashSet();
	}

	@Override
	public InvoiceDefinition getValidableObject() {
		// Null tells the caller that no invoice was requested, even if fields hold text.
		return invoiceViewCheckBox.isChecked() ? getInvoiceDefinition() : null;
	}

	private InvoiceDefinition getInvoiceDefinition() {
		InvoiceDefinition invoiceDefinition = new InvoiceDefinition();

		if (cardHolderName != null) {
			// Cardholder name and fiscal id go through Sanitizer, while the email is stored as
			// entered.
			invoiceDefinition.setCardHolderName(Sanitizer.plainStringWithoutExtraSpaces(cardHolderName.getValidableObject()));
		}
		if (email != null) {
			invoiceDefinition.setEmail(email.getValidableObject());
		}
		if (fiscalId != null) {
			invoiceDefinition.setFiscalId(Sanitizer.plainStringWithoutExtraSpaces(fiscalId.getValidableObject()));
		}
		if (addressView != null) {
			invoiceDefinition.setAddressDefinition(addressView.getValidableObject());
		}

		return invoiceDefinition;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.booking_invoice_view;
	}

	@Override
	public void fillData(InvoiceDefinition invoiceDefinition) {
		// Only field values are set; the checkbox is untouched, so the filled fields stay hidden
		// while it is unchecked.
		fillView(cardHolderName, invoiceDefinition.getCardHolderName());
		fillView(email, invoiceDefinition.getEmail());
		fillView(fiscalId, invoiceDefinition.getFiscalId());
		fillView(addressView, invoiceDefinition.getAddressDefinition());
	}

	private void showInvoiceFields(boolean show) {
		safeSetViewVisibility(invoiceFieldsContainer, show);
		// The address view is toggled on its own beside the container, and it is null when the
		// metadata has no address definition.
		safeSetViewVisibility(addressView, show);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// The checkbox is given the same enabled state as the view, so it is locked or unlocked
		// together with the rest of it.
		invoiceViewCheckBox.setEnabled(enabled);
	}

}
