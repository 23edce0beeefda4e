/*
 * Provides the document section of a booking form. updateView builds an optional document-type
 * spinner and a number field from the metadata, attaches validators to the number field and, for
 * Brazil, sets up a CPF warning tooltip. getValidableObject turns the selected type and the
 * sanitized number into a traveller document. fillData writes an existing document back into the
 * fields. updateView must run before getValidableObject or fillData, because both read the fields
 * it assigns.
 */
package com.ixnerex.checkout.v1.ui;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.account.api.domain.user.IDocument;
import com.ixnerex.account.api.domain.user.IDocumentType;
import com.ixnerex.checkout.R;
import com.ixnerex.checkout.v1.domain.AbstractDocumentDefinitionMetadata;
import com.ixnerex.checkout.v1.ui.validatable.CpfValidator;
import com.ixnerex.checkout.v1.ui.validatable.DocumentStringValidator;
import com.ixnerex.checkout.v1.ui.validatable.StringBySpinnerValueCrossValidator;
import com.ixnerex.checkout.v1.util.BrasilUtils;
import com.ixnerex.commons.android.fragment.AlertDialogFragment;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.utils.Sanitizer;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.configuration.CountryType;
import com.ixnerex.core.ui.validatable.AbstractOption;
import com.ixnerex.core.ui.validatable.ValidatableEditText;
import com.ixnerex.core.ui.validatable.ValidatableSpinner;

import java.util.List;

public class BookingDocumentView extends BaseBookingView<IDocument> {

	private ValidatableEditText documentNumberEditText;
	private ValidatableSpinner<AbstractOption> documentTypeSpinner;
	/**
	 * Account document types whose checkout type matches an option of the metadata's type field.
	 * It is set only together with the spinner, so it is non-null whenever the spinner is.
	 */
	private List<IDocumentType> documentTypes;
	private ImageView cpfWarningTooltip;
	/**
	 * Country passed to the last updateView call; getValidableObject compares it with Brazil's
	 * code to pick the sanitizing path.
	 */
	private String countryCode;

	public BookingDocumentView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public BookingDocumentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BookingDocumentView(Context context) {
		super(context);
		init();
	}

	private void init() {
		setShowErrorsEnabled(true);
	}

	@Override
	public IDocument getValidableObject() {
		// Stays null when there is no spinner, or when no account type has a checkout value equal
		// to the selected option key and a non-blank id. In that case createTravellerDocument
		// receives a null type.
		IDocumentType selectedDocumentType = null;
		if (documentTypeSpinner != null) {
			for (final IDocumentType documentType : documentTypes) {
				if (documentType.getCheckoutType() != null && documentType.getCheckoutType().getValue().equals(documentTypeSpinner.getValidableObject().getKey())
						&& StringUtils.isNotBlank(documentType.getId())) {
					selectedDocumentType = documentType;
					break;
				}
			}
		}
		String documentNumberValidableObject;
		// For Brazil the raw number goes to BrasilUtils together with the spinner, so the selected
		// type is available to it. Every other country only has extra spaces removed.
		if (CountryType.BRASIL.getCountryCode().equals(countryCode)) {
			documentNumberValidableObject = BrasilUtils.sanitizeDocumentNumberIfNeeded(documentNumberEditText.getValidableObject(), documentTypeSpinner);
		} else {
			documentNumberValidableObject = Sanitizer.plainStringWithoutExtraSpaces(documentNumberEditText.getValidableObject());
		}
		return AccountApi.get().getDespegarUserManager().createTravellerDocument(selectedDocumentType, documentNumberValidableObject);

	}

	@Override
	protected int getErrorContainerResId() {
		return R.id.errorsDocumentContainer;
	}

	@SuppressWarnings("unchecked")
	public void updateView(final AbstractDocumentDefinitionMetadata documentDefinitionMetadata, final List<IDocumentType> documentsTypes, final String contryCode,
			final boolean isAdult) {
		// Stored first because getValidableObject reads it on later calls.
		this.countryCode = contryCode;
		if (documentDefinitionMetadata.hasType()) {
			// The spinner is looked up only when the metadata has a type. Otherwise its row is
			// hidden and the field stays null, which the later null checks in this class allow
			// for.
			documentTypeSpinner = (ValidatableSpinner<AbstractOption>) findView(R.id.document_type);
			documentTypes = sanitizeDocumentTypes(documentDefinitionMetadata, documentsTypes);
			initSpinner(documentTypeSpinner, documentDefinitionMetadata.getType(), "LOCAL");
			documentTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					// Any selected key other than "PASSPORT" shows the tooltip. refreshCpfTooltip
					// ignores the call when no tooltip was set up (non-Brazil countries).
					boolean isPassport = "PASSPORT".equals(documentTypeSpinner.getValidableObject().getKey());
					refreshCpfTooltip(!isPassport);
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {

				}
			});

		} else {
			setViewVisibility(R.id.document_type_row, false);
		}

		documentNumberEditText = (ValidatableEditText) findView(R.id.document_number);
		// Inline errors are off for the number field itself; error display for the section was
		// turned on in init.
		documentNumberEditText.setShowErrorsEnabled(false);
		initEditText(documentNumberEditText, documentDefinitionMetadata.getNumber(), BookingFieldNames.DOCUMENT_NUMBER);
		// Both validators receive the spinner, which may be null, so the number checks can depend
		// on the selected type.
		documentNumberEditText.addValidator(new DocumentStringValidator(contryCode, documentTypeSpinner));
		documentNumberEditText.addValidator(new StringBySpinnerValueCrossValidator(documentDefinitionMetadata.getNumberByTypeCrossValidation(), documentTypeSpinner));

		if (CountryType.BRASIL.getCountryCode().equals(contryCode)) {
			cpfWarningTooltip = (ImageView) findView(R.id.cpfToolTipButton);
			cpfWarningTooltip.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					AlertDialogFragment.show((FragmentActivity) getContext(), 0, R.string.chkCpfWarning, R.string.accept, true, true);
				}
			});
			// The CPF validator is added only for adults in Brazil.
			if (isAdult) {
				documentNumberEditText.addValidator(new CpfValidator(documentTypeSpinner));
			}
			// The tooltip starts visible; the spinner listener hides it once "PASSPORT" is
			// selected.
			refreshCpfTooltip(true);
		}
		// The type spinner only exists when the metadata defines a document type
		if (documentTypeSpinner != null) {
			// Registers the number field as a validation dependent of the spinner, whose selection
			// the number validators read.
			documentTypeSpinner.addValidationDependent(documentNumberEditText);
		}
	}

	private void refreshCpfTooltip(boolean visible) {
		if (cpfWarningTooltip != null) {
			cpfWarningTooltip.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Result order follows the metadata options, not the account list. Example: options [DNI,
	 * PASSPORT] and account types [PASSPORT, DNI, X] give [DNI, PASSPORT]. Types with a null
	 * checkout type are dropped, and a type is added once for each option key it matches.
	 */
	private List<IDocumentType> sanitizeDocumentTypes(final AbstractDocumentDefinitionMetadata dfType, final List<IDocumentType> documentsTypes) {
		final List<IDocumentType> sanitinizeDocumentTypes = Lists.newArrayList();
		for (final AbstractOption option : dfType.getType().getOptions()) {
			for (final IDocumentType documentType : documentsTypes) {
				if (documentType.getCheckoutType() != null && option.getKey().equals(documentType.getCheckoutType().getValue())) {
					sanitinizeDocumentTypes.add(documentType);
				}
			}
		}
		return sanitinizeDocumentTypes;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.chk_booking_document_view;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void fillData(final IDocument documentDefinition) {
		// A null document leaves every field untouched. The spinner is filled only when the
		// document's type and that type's checkout type are both present.
		if (documentDefinition != null) {
			if (documentDefinition.getDocumentType() != null && documentDefinition.getDocumentType().getCheckoutType() != null) {
				fillOptionSpinner(documentTypeSpinner, documentDefinition.getDocumentType().getCheckoutType().getValue());
			}
			fillView(documentNumberEditText, documentDefinition.getNumber());
		}

	}

}
