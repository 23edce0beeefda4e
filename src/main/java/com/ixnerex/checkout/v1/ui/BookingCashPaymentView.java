/*
 * Shows the cash payment form section with a bank spinner, a contact full name field and a
 * document number field, and turns it into a NormalizedCashDefinition. onViewInflated finds the
 * three fields. setCashPaymentDefinitionMetadata then stores the metadata and payment option and
 * decides which rows show. fillData and getValidableObject read that stored state through
 * withForcedBank, so they must run after it. Bank changes reach an optional OnBankSelectedListener
 * as the selected option's key.
 */
package com.ixnerex.checkout.v1.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.ixnerex.checkout.R;
import com.ixnerex.checkout.v1.domain.AbstractCashDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.NormalizedCashDefinition;
import com.ixnerex.checkout.v1.domain.NormalizedPaymentOption;
import com.ixnerex.checkout.v1.ui.validatable.CpfValidator;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.ui.validatable.AbstractOption;
import com.ixnerex.core.ui.validatable.ValidatableEditText;
import com.ixnerex.core.ui.validatable.ValidatableSpinner;

public class BookingCashPaymentView extends BaseBookingView<NormalizedCashDefinition> {

	private ValidatableSpinner<AbstractOption> bankSpinner;
	private ValidatableEditText contactFullNameEditText;
	private ValidatableEditText documentEditText;

	private AbstractCashDefinitionMetadata definitionMetadata;
	private NormalizedPaymentOption paymentOption;

	public BookingCashPaymentView(Context context) {
		super(context);

	}

	public BookingCashPaymentView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BookingCashPaymentView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onViewInflated() {
		// The three fields are looked up once the layout is inflated, and every other method uses
		// them without null checks, so they rely on this having run first.
		bankSpinner = (ValidatableSpinner<AbstractOption>) findView(R.id.bankSpinner);
		contactFullNameEditText = (ValidatableEditText) findView(R.id.contactFullName);
		documentEditText = (ValidatableEditText) findView(R.id.document);
		
		// The document field gets the CpfValidator only when the application context flag checked
		// here is set.
		if(CoreAndroidApplication.get().getAppContext().isDecolar()){
			documentEditText.addValidator(new CpfValidator("LOCAL"));
		}
	}

	@Override
	public void fillData(NormalizedCashDefinition definition) {
		// A bank code is restored when the spinner is visible or the bank is forced, so a forced
		// bank whose row is hidden still gets its value. Blank values leave a field untouched.
		if ((isVisible(bankSpinner) || withForcedBank()) && StringUtils.isNotBlank(definition.getBankCode())) {
			fillOptionSpinner(bankSpinner, definition.getBankCode());
		}
		if (isVisible(contactFullNameEditText) && StringUtils.isNotBlank(definition.getContactFullName())) {
			fillView(contactFullNameEditText, definition.getContactFullName());
		}
		if (isVisible(documentEditText) && StringUtils.isNotBlank(definition.getDocumentNumber())) {
			fillView(documentEditText, definition.getDocumentNumber());

		}
	}

	@Override
	public NormalizedCashDefinition getValidableObject() {
		// Builds a new definition holding only the fields that apply. Hidden name or document
		// fields stay unset, while the bank key is still read from a hidden row when the bank is
		// forced.
		NormalizedCashDefinition normalizedCashDefinition = new NormalizedCashDefinition();
		if (bankSpinner.getVisibility() == View.VISIBLE || withForcedBank()) {
			normalizedCashDefinition.setBankCode(bankSpinner.getValidableObject().getKey());
		}
		if (contactFullNameEditText.getVisibility() == View.VISIBLE) {
			normalizedCashDefinition.setContactFullName(contactFullNameEditText.getValidableObject());
		}
		if (documentEditText.getVisibility() == View.VISIBLE) {
			normalizedCashDefinition.setDocumentNumber(documentEditText.getValidableObject());
		}
		return normalizedCashDefinition;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.chk_booking_cash_payment_view;
	}

	/**
	 * Must run after inflation and before fillData or getValidableObject, because both reach the
	 * two stored values through withForcedBank. For bank, name and document alike, the row is
	 * shown and initialised when the metadata has that field and hidden otherwise.
	 */
	public void setCashPaymentDefinitionMetadata(@NonNull AbstractCashDefinitionMetadata definitionMetadata,
			@NonNull NormalizedPaymentOption paymentOption) {
		this.paymentOption = paymentOption;
		this.definitionMetadata = definitionMetadata;
		if (definitionMetadata.hasBank()) {
			initSpinnerWithMetadata(bankSpinner, definitionMetadata.getBank());
			// Reports the spinner's starting selection at once. Only a listener registered before
			// this call receives it; later changes arrive through the item-selected listener added
			// next.
			notifyBankSelectedIfNeeded();
			bankSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					notifyBankSelectedIfNeeded();
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
			// A forced bank hides the row but keeps the spinner populated, so its selection is
			// still submitted and restored.
			if (withForcedBank()) {
				setViewVisibility(R.id.bankRow, false);
			} else {
				setViewVisibility(R.id.bankRow, true);
			}
		} else {
			setViewVisibility(R.id.bankRow, false);
		}
		if (definitionMetadata.hasContactFullName()) {
			setViewVisibility(R.id.contactFullNameRow, true);
			initEditText(contactFullNameEditText, definitionMetadata.getContactFullName());
		} else {
			setViewVisibility(R.id.contactFullNameRow, false);
		}
		if (definitionMetadata.hasDocumentNumber()) {
			setViewVisibility(R.id.documentRow, true);
			initEditText(documentEditText, definitionMetadata.getDocumentNumber());
		} else {
			setViewVisibility(R.id.documentRow, false);
		}
	}

	/**
	 * True when the metadata has a bank and either the option is a deposit payment or the bank
	 * list has exactly one option. Example: a single bank option on a non-deposit payment gives
	 * true, so the row is hidden and that bank is used.
	 */
	private boolean withForcedBank() {
		return (definitionMetadata.hasBank() && paymentOption.isDepositPayment())
				|| (definitionMetadata.hasBank() && definitionMetadata.getBank().getOptions().size() == 1);
	}

	private OnBankSelectedListener onBankSelectedListener;

	public void setOnBankSelectedListener(OnBankSelectedListener onBankSelectedListener) {
		this.onBankSelectedListener = onBankSelectedListener;
	}

	private void notifyBankSelectedIfNeeded() {
		if (onBankSelectedListener != null) {
			// Sends the key of the spinner's current item. With no listener set, selections are
			// simply not reported.
			onBankSelectedListener.onBankSelected(bankSpinner.getSelectedItem().getKey());
		}
	}

	public interface OnBankSelectedListener {
		void onBankSelected(String bankCode);
	}
}
