/*
 * Builds the credit-card section of a booking form and turns what the user enters into an
 * ICreditCard. updateCardsSpinner makes the section visible and fills the card-type spinner.
 * setCardDefinitionMetadata stores the metadata and configuration, then builds each field: fields
 * the metadata defines get validators and are registered for validation, and the rest are hidden.
 * The selected card type feeds the card-number validators, and changing it notifies a payment
 * listener and re-validates the number. getValidableObject reads every present field into a card
 * through the account API builder, while fillData and the setters write stored values back into
 * the fields.
 */
package com.ixnerex.checkout.v1.ui;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.account.api.domain.user.ICreditCard;
import com.ixnerex.account.api.domain.user.ICreditCardBuilder;
import com.ixnerex.account.api.domain.user.IGender;
import com.ixnerex.checkout.R;
import com.ixnerex.checkout.application.CheckoutAppModule;
import com.ixnerex.checkout.v1.domain.AbstractCardDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.AbstractDocumentDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.BookingConfiguration;
import com.ixnerex.checkout.v1.domain.CardInfo;
import com.ixnerex.checkout.v1.domain.CreditCardCodeHelper;
import com.ixnerex.checkout.v1.domain.ExpirationDefinition;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.checkout.v1.domain.NormalizedPaymentOption;
import com.ixnerex.checkout.v1.domain.validation.ICreditCardValidation;
import com.ixnerex.checkout.v1.domain.validation.ValidationErrorCode;
import com.ixnerex.checkout.v1.ui.fastcheckout.CreditCardSelectedListener;
import com.ixnerex.checkout.v1.ui.fastcheckout.FastCheckoutCreditCardAdapter;
import com.ixnerex.checkout.v1.ui.validatable.CardBinValidator;
import com.ixnerex.checkout.v1.ui.validatable.CardNumberAlgorithmValidator;
import com.ixnerex.checkout.v1.ui.validatable.CardNumberLenghtValidator;
import com.ixnerex.checkout.v1.ui.validatable.CardNumberRegexValidator;
import com.ixnerex.checkout.v1.ui.validatable.CpfValidator;
import com.ixnerex.checkout.v1.ui.validatable.ExpirationValidator;
import com.ixnerex.checkout.v1.ui.validatable.StringBySpinnerValueCrossValidator;
import com.ixnerex.checkout.v1.ui.validatable.ValidatableFastCheckoutAutocomplete;
import com.ixnerex.checkout.v1.util.BrasilUtils;
import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.commons.android.fragment.AlertDialogFragment;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.collections.Sets;
import com.ixnerex.commons.utils.Sanitizer;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.ui.validatable.AbstractOption;
import com.ixnerex.core.ui.validatable.AbstractValidatableView;
import com.ixnerex.core.ui.validatable.IValidationErrorCode;
import com.ixnerex.core.ui.validatable.ValidatableEditText;
import com.ixnerex.core.ui.validatable.ValidatableSpinner;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class BookingCardView extends BaseBookingView<ICreditCard> {

	/**
	 * Holds the one TextView of a card-type spinner row.
	 */
	protected static class SpinnnerViewHolder {
		protected TextView cardText;
	}

	/**
	 * Shows NormalizedPayment items in the card-type spinner, each row displaying the description
	 * from the item's card info.
	 */
	protected static class CardSpinnerAdapter extends BaseHolderArrayAdapter<NormalizedPayment, SpinnnerViewHolder> {

		public CardSpinnerAdapter(final Context context, final List<NormalizedPayment> items) {
			// The platform simple_spinner_item layout has a TextView as its root, so each row view
			// is itself the text view.
			super(context, android.R.layout.simple_spinner_item, items);
		}

		@Override
		protected void fillHolderFromItem(final NormalizedPayment item, final SpinnnerViewHolder holder) {
			holder.cardText.setText(item.getCardInfo().getCardDescription());
		}

		@Override
		protected SpinnnerViewHolder createViewHolderFromConvertView(final View convertView) {
			SpinnnerViewHolder holder = new SpinnnerViewHolder();
			// This cast works only because the row layout's root is a TextView; a layout with
			// another root would throw ClassCastException here.
			holder.cardText = (TextView) convertView;
			return holder;
		}
	}

	/**
	 * Document-type key sent when the configuration asks for the local document type, also given
	 * to CpfValidator and initSpinner.
	 */
	public static final String	LOCAL							= "LOCAL";
	/**
	 * Key compared with the selected document type to relabel the number row and hide the CPF
	 * tooltip.
	 */
	public static final String	PASSPORT						= "PASSPORT";

	private Spinner										cardCodeSpinner;

	private TextView									title;
	private AbstractCardDefinitionMetadata				cardDefinitionMetadata;

	private CheckOutExpirationView						expirationView;
	/**
	 * Views re-validated whenever the card type changes, because their validators read the card
	 * spinner; recreated on each updateView and only the card number field is added.
	 */
	private List<AbstractValidatableView<?>>			cardSpinnerValidationDependents;
	/**
	 * Looked up only when isDecolar() is true in onViewInflated; otherwise it stays null and
	 * refreshCpfTooltip does nothing.
	 */
	private ImageView									cpfWarningTooltip;

	private CreditCardSelectedListener					creditCardSelectedListener;
	private FastCheckoutCreditCardAdapter				autocompleteAdapter;

	/* validatables edittext */
	private ValidatableEditText							documentNumberEditText;
	private ValidatableEditText							cardOwnerFullNameEditText;
	private ValidatableEditText							bankEditText;
	private ValidatableFastCheckoutAutocomplete			cardNumberAutocomplete;

	/* validatables spinner */
	private ValidatableSpinner<AbstractOption>			documentTypeSpinner;
	private ValidatableSpinner<AbstractOption>			genderSpinner;

	private OnDocumentOrGenderChangeListener			onDocumentOrGenderChangeListener;
	private OnPaymentChangedListener					onPaymentChangedListener;
	private OnCardNumberChangeListener					onCardNumberChangeListener;

	/**
	 * Passed as given to the document-or-gender listener; the view never reads it itself.
	 */
	private boolean										withDashes						= false;
	private BookingConfiguration						configuration;
	
	/**
	 * Cards of the last payment option that had cards; null until updateCardsSpinner fills it, and
	 * searched by getCreditCardCodePosition.
	 */
	private List<CardInfo> cardsInfo;

	public BookingCardView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	public BookingCardView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public BookingCardView(final Context context) {
		super(context);
	}

	@Override
	protected void onViewInflated() {
		super.onViewInflated();
		this.cardCodeSpinner = (Spinner) findView(R.id.card);
		this.title = (TextView) findView(R.id.cardViewTitle);
		if (CoreAndroidApplication.get().getAppContext().isDecolar()) {
			this.cpfWarningTooltip = (ImageView) findView(R.id.cpfToolTipButton);
			// Tapping the tooltip opens a dialog with the chkCpfWarning text and an accept button.
			this.cpfWarningTooltip.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The cast requires the hosting context to be a FragmentActivity, or a
					// ClassCastException is thrown on tap.
					AlertDialogFragment.show((FragmentActivity) getContext(), 0, R.string.chkCpfWarning, R.string.accept, Boolean.TRUE, true);
				}
			});
		}
	}

	/**
	 * Runs each time metadata is set. Each optional field is either found, initialised from its
	 * metadata and wired up, or has its row hidden, so the later null checks on these fields tell
	 * which fields exist.
	 */
	private void updateView(final List<? extends ICreditCard> storedCreditCards, List<ICreditCardValidation> validationCreditCards, NormalizedPaymentOption paymentOption,  @NonNull final String appModuleName) {
		// Keeps the whole section hidden, so it reports no errors and no card until
		// updateCardsSpinner shows it again.
		setVisibility(View.GONE);
		cardSpinnerValidationDependents = new ArrayList<AbstractValidatableView<?>>();

		if (this.cardDefinitionMetadata.hasExpiration()) {
			this.expirationView = (CheckOutExpirationView) findView(R.id.expirationView);
			this.expirationView.setExpirationField(this.cardDefinitionMetadata.getExpiration());
			this.expirationView.addValidator(new ExpirationValidator(this.cardDefinitionMetadata.getExpiration()));
			// Registering the expiration view makes it part of this view's overall validate().
			addValidateView(this.expirationView);
		} else {
			setViewVisibility(R.id.expirationView, false);
		}

		if (this.cardDefinitionMetadata.hasDocumentOwnerDefinition()) {

			AbstractDocumentDefinitionMetadata ownerDocumentDefinition = this.cardDefinitionMetadata.getOwnerDocumentDefinition();
			if (ownerDocumentDefinition.hasNumber()) {
				this.documentNumberEditText = (ValidatableEditText) findView(R.id.document_number);
				initEditText(this.documentNumberEditText, ownerDocumentDefinition.getNumber(), "documentNumber");
				
				// When the configuration forces the local document type, the type spinner is
				// skipped below, so CpfValidator is tied to the fixed LOCAL key instead of a
				// spinner.
				if (CoreAndroidApplication.get().getAppContext().isDecolar() && configuration.shouldReturnLocalDocumentTypeInCard()) {
					this.documentNumberEditText.addValidator(new CpfValidator(LOCAL));
					refreshCpfTooltip(true);
				}

				// Leaving the document field may produce a fiscal id from document and gender; see
				// onAutogenerateFiscalId.
				this.documentNumberEditText.setOnFocusChangeListener(new OnFocusChangeListener() {

					@Override
					public void onFocusChange(final View v, final boolean hasFocus) {
						if (!hasFocus) {
							onAutogenerateFiscalId();
						}
					}
				});
			} else {
				setViewVisibility(R.id.document_number_row, false);
			}

			// The type spinner appears only if the metadata defines a required type and the
			// configuration does not force LOCAL; otherwise the row is hidden and
			// documentTypeSpinner stays null.
			if (ownerDocumentDefinition.hasType() && !configuration.shouldReturnLocalDocumentTypeInCard() && ownerDocumentDefinition.getType().isRequired()) {
				this.documentTypeSpinner = (ValidatableSpinner<AbstractOption>) findView(R.id.document_type);
				initSpinner(this.documentTypeSpinner, ownerDocumentDefinition.getType(), LOCAL);
				
				if (CoreAndroidApplication.get().getAppContext().isDecolar()) {
					this.documentTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
							// The label is looked up on each selection and skipped if the layout
							// has none.
							TextView documentNumberRowLabel = (TextView) findView(R.id.documentNumberRowLabel);
							if (documentNumberRowLabel != null) {
								if (PASSPORT.equals(documentTypeSpinner.getValidableObject().getKey())) {
									documentNumberRowLabel.setText(R.string.chkPassportNumber);
									refreshCpfTooltip(false);
								} else {
									documentNumberRowLabel.setText(R.string.chkBookingCardDocumentNumber);
									refreshCpfTooltip(true);
								}
							}
						}
						@Override
						public void onNothingSelected(AdapterView<?> parent) { }
					});
				}
				
			} else {
				setViewVisibility(R.id.document_type_row, false);
			}

			// Cross-validation needs both views. Making the number a dependent of the type spinner
			// re-checks the number whenever the type changes, for example from LOCAL to PASSPORT.
			if (this.documentNumberEditText != null && this.documentTypeSpinner != null) {
				this.documentNumberEditText.addValidator(new StringBySpinnerValueCrossValidator(ownerDocumentDefinition.getNumberByTypeCrossValidation(),
						this.documentTypeSpinner));
				if (CoreAndroidApplication.get().getAppContext().isDecolar()) {
					this.documentNumberEditText.addValidator(new CpfValidator(this.documentTypeSpinner));
					refreshCpfTooltip(true);
				}
				this.documentTypeSpinner.addValidationDependent(this.documentNumberEditText);
			}
		} else {
			setViewVisibility(R.id.document_type_row, false);
			setViewVisibility(R.id.document_number_row, false);
		}

		if (this.cardDefinitionMetadata.hasBank()) {
			this.bankEditText = (ValidatableEditText) findView(R.id.bank);
			initEditText(this.bankEditText, this.cardDefinitionMetadata.getBank());
		} else {
			setViewVisibility(R.id.bank_row, false);
		}

		if (this.cardDefinitionMetadata.hasOwnerName()) {
			this.cardOwnerFullNameEditText = (ValidatableEditText) findView(R.id.card_owner_fullname);
			initEditText(this.cardOwnerFullNameEditText, this.cardDefinitionMetadata.getOwnerName());
		} else {
			setViewVisibility(R.id.card_owner_fullname_row, false);
		}

		if (this.cardDefinitionMetadata.hasOwnerGender()) {
			this.genderSpinner = (ValidatableSpinner<AbstractOption>) findView(R.id.card_gender);
			// The spinner starts on its first option and is then made required.
			initSpinnerWithFirstOption(this.genderSpinner, this.cardDefinitionMetadata.getOwnerGender());

			this.genderSpinner.setRequired(true);
			// Both a new selection and an empty selection re-run fiscal id generation, so it
			// follows the current gender.
			this.genderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
					BookingCardView.this.onAutogenerateFiscalId();
				}

				@Override
				public void onNothingSelected(final AdapterView<?> parent) {
				    BookingCardView.this.onAutogenerateFiscalId();
				}

			});
		} else {
			setViewVisibility(R.id.card_gender_row, false);
		}

		if (this.cardDefinitionMetadata.hasNumber()) {

			this.cardNumberAutocomplete = ((ValidatableFastCheckoutAutocomplete) findView(R.id.card_number));

			// validation stuff
			CardNumberLenghtValidator lenghtValidator = new CardNumberLenghtValidator(validationCreditCards, this.cardCodeSpinner);
			CardNumberRegexValidator regexValidator = new CardNumberRegexValidator(validationCreditCards, this.cardCodeSpinner);
			CardBinValidator cardBinValidator = new CardBinValidator(paymentOption, this.cardCodeSpinner);
			CardNumberAlgorithmValidator cardNumberAlgorithmValidator = new CardNumberAlgorithmValidator(paymentOption, this.cardCodeSpinner);
			
			initEditText(this.cardNumberAutocomplete, lenghtValidator, regexValidator, cardBinValidator, cardNumberAlgorithmValidator);
			this.cardNumberAutocomplete.setOnFocusChangeListener(new OnFocusChangeListener() {

				@Override
				public void onFocusChange(final View v, final boolean hasFocus) {
					// Reports analytics only when focus leaves the field while the algorithm check
					// is among its current errors, sending the card code of the card built from
					// the whole form.
					if (!hasFocus && BookingCardView.this.cardNumberAutocomplete.getValidationStatus().contains(ValidationErrorCode.CARD_NUMBER_ALGORITHM)) {
						ICreditCard iCreditCard = getValidableObject();
						CheckoutAppModule.get().getCheckoutAnalyticsSender().trackCreditCardAlgorithmFail(appModuleName, "onTheFly", iCreditCard.getCardCode(), BookingCardView.this.cardNumberAutocomplete.getValidableObject());
					}
				}
			});

			this.cardNumberAutocomplete.setRequired(true);
			// Every text change is forwarded to the card-number listener.
			this.cardNumberAutocomplete.addTextChangedListener(getCardNumberTextChangedListener());

			this.cardSpinnerValidationDependents.add(this.cardNumberAutocomplete);
			// The context must be an Activity. The adapter gets a new list built from the stored
			// cards, for autocomplete.
			this.autocompleteAdapter = new FastCheckoutCreditCardAdapter((Activity) getContext(), Lists.newArrayList(storedCreditCards));
			// The selection listener gets every field; fields the metadata did not define are
			// still null at this point.
			this.creditCardSelectedListener = new CreditCardSelectedListener(this.autocompleteAdapter, cardCodeSpinner, this.cardNumberAutocomplete, this.cardOwnerFullNameEditText, this.documentNumberEditText, this.expirationView, this.genderSpinner, this.bankEditText,
					this);
			this.cardNumberAutocomplete.setAdapter(this.autocompleteAdapter);
			this.cardNumberAutocomplete.setOnItemClickListener(this.creditCardSelectedListener);
		} else {
			setViewVisibility(R.id.card_number_row, false);
		}
	}

	/**
	 * Does nothing when the tooltip was never looked up.
	 */
	private void refreshCpfTooltip(boolean visible) {
		if (this.cpfWarningTooltip != null) {
			this.cpfWarningTooltip.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	private TextWatcher getCardNumberTextChangedListener() {
		return new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Sends the full current text, not just the changed range, on every keystroke.
				notifiCardNumberChange(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {}
		};
	}

	/**
	 * Acts only when a listener is set and both the document field and gender spinner exist. It
	 * maps the selected gender key to an IGender and continues only if that is non-null. It then
	 * validates the document, and notifies only when there are no error messages and the text is
	 * not blank. For example, a blank document or one failing CpfValidator sends nothing.
	 */
	public void onAutogenerateFiscalId() {
		if (this.onDocumentOrGenderChangeListener != null && this.documentNumberEditText != null && this.genderSpinner != null) {
			IGender gender = AccountApi.get().getDespegarUserManager().createTravellerGender(this.genderSpinner.getSelectedItem().getKey());
			if (gender != null) {
				this.documentNumberEditText.validate();
				if(this.documentNumberEditText.getErrorMessages().isEmpty()) {
					String document = this.documentNumberEditText.getValidableObject();
					if (StringUtils.isNotBlank(document)) {
						this.onDocumentOrGenderChangeListener.onDocumentOrGenderChange(document, gender, this.withDashes);
					}
				}
			}
		}
	}

	@Override
	public Set<IValidationErrorCode> validate() {
		// A hidden section returns an empty error set, so it never blocks submission.
		return getVisibility() == View.VISIBLE ? super.validate() : Sets.<IValidationErrorCode> newHashSet();
	}

	/**
	 * @param paymentOption
	 * @return true if the payment option has cards and the card spinner was filled
	 */
	public boolean updateCardsSpinner(final NormalizedPaymentOption paymentOption) {
		// The returned flag is set only in the branch where the option has cards.
		boolean hasExpiration = false;
		setVisibility(View.VISIBLE);

		if (paymentOption.hasCards()) {
			setViewVisibility(R.id.card_row, true);
			this.title.setText(R.string.chkCreditcardInformation);
			// The adapter lists getPayments(), while cardsInfo below holds getAllCards();
			// card-code lookup searches cardsInfo.
			CardSpinnerAdapter adapter = new CardSpinnerAdapter(getContext(), paymentOption.getPayments());
			cardsInfo = paymentOption.getAllCards();
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			this.cardCodeSpinner.setAdapter(adapter);
			this.cardCodeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(final AdapterView<?> adapterView, final View view, final int pos, final long id) {
					// Each selection notifies the payment listener and re-validates the card
					// number against the new type; see onPaymentChanged.
					onPaymentChanged((NormalizedPayment) adapterView.getSelectedItem());
				}

				@Override
				public void onNothingSelected(final AdapterView<?> parent) {
				}
			});

			hasExpiration = true;
		}else{
			// Without cards, the card-type row is hidden and the title changes to the passenger
			// subtitle.
			this.title.setText(R.string.chkBookingPassengerSubtitle);
			setViewVisibility(R.id.card_row, false);
		}
		return hasExpiration;
	}

	/**
	 * Searches the spinner adapter with equals and selects the first match. It does nothing for a
	 * null payment, a missing or empty adapter, or no match.
	 */
	public void setCardSpinnerSelection(NormalizedPayment payment) {
		SpinnerAdapter adapter = this.cardCodeSpinner.getAdapter();
		if (payment != null && adapter != null && !adapter.isEmpty()) { 
			int count = adapter.getCount();
			for (int pos = 0; pos < count; ++pos) {
				if (payment.equals(adapter.getItem(pos))) {
					this.cardCodeSpinner.setSelection(pos);
					break;
				}
			}
		}
	}

	/**
	 * Metadata and configuration must be stored before updateView, which reads both while building
	 * the fields.
	 */
	public void setCardDefinitionMetadata(final AbstractCardDefinitionMetadata cardDefinitionMetadata, final List<? extends ICreditCard> creditCards, List<ICreditCardValidation> validationCreditCards, NormalizedPaymentOption paymentOption, BookingConfiguration configuration, @NonNull final String appModuleName) {
		this.cardDefinitionMetadata = cardDefinitionMetadata;
		this.configuration = configuration;
		updateView(creditCards, validationCreditCards, paymentOption, appModuleName);
	}

	/**
	 * Clears text fields and the expiration view; the card-type, document-type and gender spinners
	 * keep their selections.
	 */
	public void cleanCreditCardInputs() {
		if (this.cardNumberAutocomplete != null) {
			this.cardNumberAutocomplete.setText(null);
		}

		if (this.documentNumberEditText != null) {
			this.documentNumberEditText.setText(null);
		}

		if (this.expirationView != null) {
			this.expirationView.clearData();
		}

		if (this.cardOwnerFullNameEditText != null) {
			this.cardOwnerFullNameEditText.setText(null);
		}

		if (this.bankEditText != null) {
			this.bankEditText.setText(null);
		}

	}

	public boolean hasCreditCardNumberField() {
		return this.cardNumberAutocomplete != null;
	}

	public String getCardNumber() {
		// Returns null when the card-number field was not created, which hasCreditCardNumberField
		// reports.
		return this.cardNumberAutocomplete != null ? this.cardNumberAutocomplete.getText() : null;
	}

	@Override
	public ICreditCard getValidableObject() {
		// A hidden section yields null rather than a card built from stale fields.
		return getVisibility() == View.VISIBLE ? getCreditCard() : null;
	}

	/**
	 * Each value stays null when its view was not created, and the builder receives all of them in
	 * one setData call.
	 */
	private ICreditCard getCreditCard() {
		String cardNumber = null;
		String cardCode = null;
		String expireDate = null;
		String bank = null;
		String ownerName = null;
		String ownerIdNumber = null;
		String ownerIdType = null;
		IGender ownerGender = null;

		String description = null;

		if (this.cardCodeSpinner != null && this.cardCodeSpinner.getSelectedItem() != null) {
			// The code and description both come from the card info of the selected payment.
			cardCode = ((NormalizedPayment) this.cardCodeSpinner.getSelectedItem()).getCardInfo().getCardCode();
			description = ((NormalizedPayment) this.cardCodeSpinner.getSelectedItem()).getCardInfo().getCardDescription();
		}

		if (this.cardNumberAutocomplete != null) {
			cardNumber = this.cardNumberAutocomplete.getValidableObject();
		}

		if (this.expirationView != null) {
			expireDate = this.expirationView.getValidableObject().getApiFormattedDate();
		}

		if (this.cardOwnerFullNameEditText != null) {
			// The owner name is passed through Sanitizer.plainStringWithoutNumbers before it is
			// stored.
			ownerName = Sanitizer.plainStringWithoutNumbers(this.cardOwnerFullNameEditText.getValidableObject());
		}

		if (this.bankEditText != null) {
			bank = this.bankEditText.getValidableObject();
		}

		if (this.cardDefinitionMetadata.hasDocumentOwnerDefinition()) {
			String documentType = null;
			// The forced LOCAL type takes priority over the spinner; with neither, the type stays
			// null.
			if (this.configuration.shouldReturnLocalDocumentTypeInCard()) {
				documentType = LOCAL;
			} else if (this.documentTypeSpinner != null) {
				documentType = this.documentTypeSpinner.getValidableObject().getKey();
			}
			ownerIdType = documentType;
			
			if (CoreAndroidApplication.get().getAppContext().isDecolar() && this.documentNumberEditText != null) {
				// Under isDecolar() the number goes through BrasilUtils with the type spinner,
				// which may be null here.
				ownerIdNumber = BrasilUtils.sanitizeDocumentNumberIfNeeded(this.documentNumberEditText.getValidableObject(), this.documentTypeSpinner);
			} else if (this.documentNumberEditText != null) {
				ownerIdNumber = this.documentNumberEditText.getValidableObject();
			}
		}

		if (this.genderSpinner != null) {
			// Maps the selected gender key to an IGender through the account API.
			ownerGender = AccountApi.get().getDespegarUserManager().createTravellerGender(this.genderSpinner.getValidableObject().getKey());
		}

		ICreditCardBuilder creditCardBuilder = AccountApi.get().getDespegarUserManager().createCreditCardBuilder();
		creditCardBuilder.setData(cardNumber, cardCode, description, expireDate, bank, ownerName, ownerIdNumber, ownerIdType, ownerGender);
		return creditCardBuilder.getCreditCard();
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.chk_booking_card_definition;
	}

	public void setOnPaymentChangeListener(OnPaymentChangedListener onPaymentChangedListener) {
		this.onPaymentChangedListener = onPaymentChangedListener;
	}

	private void notifyOnPaymentChangeListener(NormalizedPayment payment) {
		if (this.onPaymentChangedListener != null) {
			this.onPaymentChangedListener.onPaymentChanged(payment);
		}
	}

	public void setOnCardNumberChangeListener(OnCardNumberChangeListener onCardNumberChangeListener) {
		this.onCardNumberChangeListener = onCardNumberChangeListener;
	}

	private void notifiCardNumberChange(String newCardNumber) {
		if (this.onCardNumberChangeListener != null) {
			this.onCardNumberChangeListener.onCardNumberChanged(newCardNumber);
		}
	}

	private void onPaymentChanged(NormalizedPayment payment) {
		notifyOnPaymentChangeListener(payment);

		boolean validationUpdate = validateNonEmptyViews(cardSpinnerValidationDependents);

		if (validationUpdate) {
			notifyValidationUpdate();
		}
	}

	@Override
	public void fillData(final ICreditCard creditCard) {
		// The expiration is filled only when the card has a date, so an existing selection is kept
		// otherwise.
		fillView(this.cardNumberAutocomplete, creditCard.getCardNumber());
		if (creditCard.getExpireDate() != null) {
			ExpirationDefinition expirationDefinition = new ExpirationDefinition(creditCard.getExpireDate());
			fillView(this.expirationView, expirationDefinition);
		}
		fillView(this.cardOwnerFullNameEditText, creditCard.getOwnerName());
		fillView(this.bankEditText, creditCard.getBank());

		// A null gender becomes a null value, which fillOwnerDocumentAndGenderData then skips.
		String ownerGenderValue = creditCard.getOwnerGender() != null ? creditCard.getOwnerGender().getValue() : null;
		fillOwnerDocumentAndGenderData(creditCard.getOwnerIdType(), creditCard.getOwnerIdNumber(), ownerGenderValue);
	}

	/**
	 * The month is zero-padded to two digits, for example 3 becomes "03", and the year is written
	 * as plain digits.
	 */
	public void setCreditCardValues(final String cardCode, final String cardNumber, final int expiryMonth, final int expiryYear) {
		selectCreditCardByCardCode(cardCode);
		this.cardNumberAutocomplete.setText(cardNumber);
		this.expirationView.setSelection(String.format("%02d", expiryMonth), String.valueOf(expiryYear));
	}

	public void selectCreditCardByCardCode(final String cardCode) {
		// A negative position means no match, and the spinner is left as it is.
		int position = getCreditCardCodePosition(cardCode);
		if (position >= 0) {
			this.cardCodeSpinner.setSelection(position);
		}
	}
	
	/**
	 * Returns the index in cardsInfo whose code CreditCardCodeHelper.isSame matches the given one.
	 * It returns -1 for a blank code, an empty or unset list, or no match. The index is used
	 * directly as a spinner position.
	 */
	private int getCreditCardCodePosition(final String selectedCardCode) {    
	    if (StringUtils.isBlank(selectedCardCode)) {
	        return -1;
	    }
	    CreditCardCodeHelper selectedCard = new CreditCardCodeHelper(selectedCardCode);
	    
	    if(cardsInfo == null || cardsInfo.isEmpty()) {
	        return -1;
	    }
	    for (int i = 0; i < cardsInfo.size(); i++) {
	        CardInfo cardInfo = cardsInfo.get(i);
	        CreditCardCodeHelper paymentCard = new CreditCardCodeHelper(cardInfo.getCardCode());
	        if (paymentCard.isSame(selectedCard)) {
	            return i;
	        }
        }
	    return -1;
	}
	
	/**
	 * withDashes is kept for the next onDocumentOrGenderChange call.
	 */
	public void setOnDocumentOrGenderChangeListener(OnDocumentOrGenderChangeListener onDocumentOrGenderChangeListener, boolean withDashes) {
		this.onDocumentOrGenderChangeListener = onDocumentOrGenderChangeListener;
		this.withDashes = withDashes;
	}

	/**
	 * Disables the document and gender fields and removes them from validation, so their errors no
	 * longer count in validate().
	 */
	public void blockOwnerDocumentAndGenderFields() {
		if (this.documentTypeSpinner != null) {
			// The document-type label is greyed out along with its spinner.
			findView(R.id.documentTypeRowLabel).setEnabled(false);
			
			this.documentTypeSpinner.setEnabled(false);
			removeValidateView(this.documentTypeSpinner);
		}
		if (this.documentNumberEditText != null) {
			this.documentNumberEditText.setEnabled(false);
			removeValidateView(this.documentNumberEditText);
		}
		if (this.genderSpinner != null) {
			this.genderSpinner.setEnabled(false);
			removeValidateView(this.genderSpinner);
		}
	}

	/**
	 * Document type and number are written only as a pair; if either is null, both fields keep
	 * their current values.
	 */
	public void fillOwnerDocumentAndGenderData(String ownerIdType, String ownerIdNumber, String ownerGender) {
		if(ownerIdType != null && ownerIdNumber != null) {
			fillOptionSpinner(this.documentTypeSpinner, ownerIdType);
			fillView(this.documentNumberEditText, ownerIdNumber);
		}
		if (ownerGender != null) {
			fillOptionSpinner(this.genderSpinner, ownerGender);
		}
	}

}
