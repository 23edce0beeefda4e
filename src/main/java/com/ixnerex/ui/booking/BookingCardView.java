/*
 * Builds the payment-card section of a booking form from card-definition metadata and fills it
 * from stored cards, a camera scan or saved data. setCardDefinitionMetadata stores the metadata
 * and configuration and builds the fields. Each optional field (expiration, owner document number
 * and type, bank, owner name, gender, card number) is wired up and registered for validation only
 * when the metadata declares it; otherwise its row is hidden. updateCardsSpinner fills the
 * card-brand spinner and makes the section visible. A brand change notifies the payment listener
 * and revalidates the dependent fields. getValidableObject assembles a CreditCard from whichever
 * fields exist, and returns null while the section is hidden.
 */
package com.ixnerex.ui.booking;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.commons.collections.Sets;
import com.ixnerex.commons.ui.validatable.AbstractValidatableView;
import com.ixnerex.commons.ui.validatable.CardNumberLenghtValidator;
import com.ixnerex.commons.ui.validatable.CardNumberRegexValidator;
import com.ixnerex.commons.ui.validatable.ExpirationValidator;
import com.ixnerex.commons.ui.validatable.ValidatableEditText;
import com.ixnerex.commons.ui.validatable.ValidatableFastCheckoutAutocomplete;
import com.ixnerex.commons.ui.validatable.ValidatableSpinner;
import com.ixnerex.commons.utils.Sanitizer;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.domain.booking.AbstractCardDefinitionMetadata;
import com.ixnerex.domain.booking.AbstractDocumentDefinitionMetadata;
import com.ixnerex.domain.booking.AbstractOption;
import com.ixnerex.domain.booking.BookingConfiguration;
import com.ixnerex.domain.booking.CardInfo;
import com.ixnerex.domain.booking.ExpirationDefinition;
import com.ixnerex.domain.booking.NormalizedPayment;
import com.ixnerex.domain.booking.NormalizedPaymentOption;
import com.ixnerex.domain.booking.ValidationErrorCode;
import com.ixnerex.domain.mydespegar.user.CreditCard;
import com.ixnerex.domain.mydespegar.user.CreditCardCodeHelper;
import com.ixnerex.account.domain.user.Gender;
import com.ixnerex.ui.fastcheckout.CreditCardSelectedListener;
import com.ixnerex.ui.fastcheckout.FastCheckoutCreditCardAdapter;
import com.gm.despegar.R;

import io.card.payment.CardIOActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class BookingCardView extends BaseBookingView<CreditCard> {
	/**
	 * Sent as the owner document type in place of the spinner value when the configuration asks
	 * for a local document type in the card.
	 */
	public static final String LOCAL = "LOCAL";
	/**
	 * Fields revalidated on every card-brand change; only the card number field is ever added. The
	 * list is rebuilt on each updateView call.
	 */
	private List<AbstractValidatableView<?>> cardSpinnerValidationDependents;
	private OnPaymentChangedListener onPaymentChangedListener;
	private OnCardNumberChangeListener onCardNumberChangeListener;
	private ValidatableFastCheckoutAutocomplete cardNumberAutocomplete;
	private BookingExpirationView expirationView;
	private ValidatableSpinner<AbstractOption> documentTypeSpinner;
	private ValidatableEditText documentNumberEditText;
	private ValidatableEditText bankEditText;
	private ValidatableEditText cardOwnerFullNameEditText;
	private AbstractCardDefinitionMetadata cardDefinitionMetadata;
	private ValidatableSpinner<AbstractOption> genderSpinner;
	private OnDocumentOrGenderChangeListener onDocumentOrGenderChangeListener;
	/**
	 * Passed through unchanged to the document-or-gender listener when a fiscal id is regenerated.
	 */
	private boolean withDashes = false;
	private ImageView cardScanImageView;
	private BookingConfiguration configuration;
	private Spinner cardCodeSpinner;
	private TextView title;
	/**
	 * The index of a match in this list is used directly as the spinner position. The code
	 * therefore relies on getAllCards listing cards in the same order as the spinner's payments.
	 */
	private List<CardInfo> cardsInfo;
	private FastCheckoutCreditCardAdapter autocompleteAdapter;
	private CreditCardSelectedListener creditCardSelectedListener;

	public BookingCardView(Context context) {
		super(context);
	}

	public BookingCardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BookingCardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Looks up the views that every card definition uses. cardCodeSpinner must be set here before
	 * updateView, because the card-number validators and the selection listener receive it.
	 */
	@Override
	protected void onViewInflated() {
		super.onViewInflated();
		this.cardCodeSpinner = (Spinner) findView(R.id.card);
		this.title = (TextView) findView(R.id.cardViewTitle);
		this.cardScanImageView = (ImageView) findView(R.id.cardScanImageView);
	}

	/**
	 * Hides the whole section until updateCardsSpinner makes it visible. The fields are then built
	 * in a fixed order that the card-number block at the end depends on.
	 */
	private void updateView(List<CreditCard> storedCreditCards, List<com.ixnerex.domain.booking.CreditCard> validationCreditCards) {
		this.setVisibility(View.GONE);
		this.cardSpinnerValidationDependents = new ArrayList<AbstractValidatableView<?>>();

		if (cardDefinitionMetadata.hasExpiration()) {
			expirationView = (BookingExpirationView) findView(R.id.expirationView);
			expirationView.setExpirationFieldMetadata(cardDefinitionMetadata.getExpiration());
			expirationView.addValidator(new ExpirationValidator(cardDefinitionMetadata.getExpiration()));
			addValidateView(expirationView);
		} else {
			setViewVisibility(R.id.expirationView, false);
		}

		if (cardDefinitionMetadata.hasDocumentOwnerDefinition()) {
			AbstractDocumentDefinitionMetadata ownerDocumentDefinition = cardDefinitionMetadata.getOwnerDocumentDefinition();
			if (ownerDocumentDefinition.hasNumber()) {
				documentNumberEditText = (ValidatableEditText) findView(R.id.document_number);
				initEditText(documentNumberEditText, ownerDocumentDefinition.getNumber());
				// Leaving the document number field regenerates the fiscal id from the document
				// and the current gender.
				documentNumberEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
		
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (!hasFocus) {
							onAutogenerateFiscalId();
						}
					}
				});
			} else {
				setViewVisibility(R.id.document_number_row, false);
			}
			// The type spinner is built only if the definition has a type, the type is required,
			// and the configuration is not using LOCAL. In every other case the row is hidden and
			// documentTypeSpinner stays null.
			if (ownerDocumentDefinition.hasType() && !configuration.shouldReturnLocalDocumentTypeInCard() && ownerDocumentDefinition.getType().isRequired()) {
				documentTypeSpinner = (ValidatableSpinner<AbstractOption>) findView(R.id.document_type);
				initSpinner(documentTypeSpinner, ownerDocumentDefinition.getType());
			} else {
				setViewVisibility(R.id.document_type_row, false);
			}
		} else {
			setViewVisibility(R.id.document_type_row, false);
			setViewVisibility(R.id.document_number_row, false);
		}

		if (cardDefinitionMetadata.hasBank()) {
			bankEditText = (ValidatableEditText) findView(R.id.bank);
			initEditText(bankEditText, cardDefinitionMetadata.getBank());
		} else {
			setViewVisibility(R.id.bank_row, false);
		}
		
		if (cardDefinitionMetadata.hasOwnerName()) {
			cardOwnerFullNameEditText = (ValidatableEditText) findView(R.id.card_owner_fullname);
			initEditText(cardOwnerFullNameEditText, cardDefinitionMetadata.getOwnerName());
		} else {
			setViewVisibility(R.id.card_owner_fullname_row, false);
		}
		if (cardDefinitionMetadata.hasOwnerGender()) {
			genderSpinner = (ValidatableSpinner<AbstractOption>) findView(R.id.card_gender);
			// Gender is forced to required. Any selection change, including losing the selection,
			// triggers fiscal id regeneration.
			initSpinnerWithFirstOption(genderSpinner, cardDefinitionMetadata.getOwnerGender());
			genderSpinner.setRequired(true);
			genderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					onAutogenerateFiscalId();
				}
				@Override
				public void onNothingSelected(AdapterView<?> parent) {
					onAutogenerateFiscalId();
				}
			});
		} else {
			setViewVisibility(R.id.card_gender_row, false);
		}
		
		if (cardDefinitionMetadata.hasNumber()) {
			this.cardNumberAutocomplete = (ValidatableFastCheckoutAutocomplete) findView(R.id.card_number);
			CardNumberLenghtValidator lenghtValidator = new CardNumberLenghtValidator(validationCreditCards, cardCodeSpinner);
			CardNumberRegexValidator regexValidator = new CardNumberRegexValidator(validationCreditCards, cardCodeSpinner);
			// The length and regex validators are both built from the validation card list and the
			// brand spinner, and are attached together to the number field.
			initEditText(cardNumberAutocomplete, lenghtValidator, regexValidator);
			cardNumberAutocomplete.setRequired(true);
			cardNumberAutocomplete.addTextChangedListener(getCardNumberTextChangedListener());
			// Registering the number field here means a brand change revalidates it through
			// onPaymentChanged.
			cardSpinnerValidationDependents.add(cardNumberAutocomplete);
			autocompleteAdapter = new FastCheckoutCreditCardAdapter((Activity) getContext(), storedCreditCards);
			// The listener receives references to the fields built above, so those blocks must run
			// before this one. Fields the metadata omits are passed as null.
			creditCardSelectedListener = new CreditCardSelectedListener(autocompleteAdapter, cardCodeSpinner, cardNumberAutocomplete, cardOwnerFullNameEditText,
										documentNumberEditText,	expirationView, genderSpinner, bankEditText, this);
			cardNumberAutocomplete.setAdapter(autocompleteAdapter);
			cardNumberAutocomplete.setOnItemClickListener(creditCardSelectedListener);
			// The scan icon appears only when the configuration enables it and the device can read
			// cards with the camera; otherwise it keeps its layout visibility.
			if(configuration.isShowCardScanImageView() && CardIOActivity.canReadCardWithCamera()) {
				setViewVisibility(R.id.cardScanImageView, true);
			}
		} else {
			setViewVisibility(R.id.card_number_row, false);
		}
	}

	/**
	 * Does nothing when no card number field was built, because the adapter is then still null.
	 */
	public void updateFastCheckoutView(List<CreditCard> storedCreditCards) {
		if(autocompleteAdapter != null) {
			autocompleteAdapter.replaceAll(storedCreditCards);
		}
	}
	
	private TextWatcher getCardNumberTextChangedListener() {
		return new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The card-number listener receives the full current text on every edit, not only
				// the changed characters.
				notifiCardNumberChange(s.toString());
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		};
	}

	/**
	 * Runs only when a listener is set, both the document and gender fields exist, the gender key
	 * maps to a Gender, the document validates without errors, and the document is not blank. If
	 * any check fails, nothing is reported.
	 */
	public void onAutogenerateFiscalId() {
		if (onDocumentOrGenderChangeListener != null && documentNumberEditText != null && genderSpinner != null) {
			Gender gender = Gender.findByInitial(genderSpinner.getSelectedItem().getKey());
			if (gender != null) {
				documentNumberEditText.validate();
				if (documentNumberEditText.getErrorMessages().isEmpty()) {
					String document = documentNumberEditText.getValidableObject();
					if (StringUtils.isNotBlank(document)) {
						onDocumentOrGenderChangeListener.onDocumentOrGenderChange(document, gender, withDashes);
					}
				}
			}
		}
	}

	@Override
	public Set<ValidationErrorCode> validate() {
		// A hidden section reports an empty error set, so it never blocks the booking.
		return getVisibility() == View.VISIBLE ? super.validate() : Sets.<ValidationErrorCode> newHashSet();
	}

	/**
	 * Always makes the section visible. Returns true only when the option has cards and the
	 * spinner was filled; otherwise the brand row is hidden and the title switches to the
	 * passenger subtitle.
	 */
	public boolean updateCardsSpinner(NormalizedPaymentOption paymentOption) {
		boolean updated = false;
		setVisibility(View.VISIBLE);
		if (paymentOption.hasCards()) {
			setViewVisibility(R.id.card_row, true);
			title.setText(R.string.creditcard_information);
			CardSpinnerAdapter adapter = new CardSpinnerAdapter(this.getContext(), paymentOption.getPayments());
			cardsInfo = paymentOption.getAllCards();
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			cardCodeSpinner.setAdapter(adapter);
			cardCodeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
					onPaymentChanged((NormalizedPayment) adapterView.getSelectedItem());
				}
				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}
			});
			updated = true;
		} else {
			title.setText(R.string.booking_passenger_subtitle);
			setViewVisibility(R.id.card_row, false);
		}
		return updated;
	}

	/**
	 * Matches by equals against each adapter item. A null payment, a missing or empty adapter, or
	 * no match leaves the current selection unchanged.
	 */
	public void setCardSpinnerSelection(NormalizedPayment payment) {
		SpinnerAdapter adapter = cardCodeSpinner.getAdapter();
		if (payment != null && adapter != null && !adapter.isEmpty()) {
			int count = adapter.getCount();
			for (int pos = 0; pos < count; pos++) {
				if (payment.equals(adapter.getItem(pos))) {
					cardCodeSpinner.setSelection(pos);
					return;
				}
			}
		}
	}

	/**
	 * Must be called before validation or getValidableObject, because getCreditCard reads
	 * cardDefinitionMetadata and configuration without null checks.
	 */
	public void setCardDefinitionMetadata(AbstractCardDefinitionMetadata cardDefinitionMetadata, List<CreditCard> creditCards, List<com.ixnerex.domain.booking.CreditCard> validationCreditCards, BookingConfiguration configuration) {
		this.cardDefinitionMetadata = cardDefinitionMetadata;
		this.configuration = configuration;
		updateView(creditCards, validationCreditCards);
	}

	/**
	 * Clears the text and expiration fields only; the gender and document type spinners keep their
	 * selection.
	 */
	public void cleanCreditCardInputs() {
		if (cardNumberAutocomplete != null) {
			cardNumberAutocomplete.setText(null);
		}
		if (documentNumberEditText != null) {
			documentNumberEditText.setText(null);
		}
		if (expirationView != null) {
			expirationView.clearData();
		}
		if (cardOwnerFullNameEditText != null) {
			cardOwnerFullNameEditText.setText(null);
		}
		if (bankEditText != null) {
			bankEditText.setText(null);
		}
	}

	public boolean hasCreditCardNumberField() {
		return cardNumberAutocomplete != null;
	}
	
	public String getCardNumber() {
		return cardNumberAutocomplete != null ? cardNumberAutocomplete.getText() : null;
	}

	@Override
	public CreditCard getValidableObject() {
		return getVisibility() == View.VISIBLE ? getCreditCard() : null;
	}

	private CreditCard getCreditCard() {
		String cardNumber = null;
		String cardCode = null;
		String expireDate = null;
		String bank = null;
		String ownerName = null;
		String ownerIdNumber = null;
		String ownerIdType = null;
		Gender ownerGender = null;
		String description = null;
		
		// Brand code and description both come from the card info of the payment selected in the
		// spinner.
		if(cardCodeSpinner != null && cardCodeSpinner.getSelectedItem() != null) {
			cardCode = ((NormalizedPayment) cardCodeSpinner.getSelectedItem()).getCardInfo().getCardCode();
			description = ((NormalizedPayment) cardCodeSpinner.getSelectedItem()).getCardInfo().getCardDescription();
		}
		if (cardNumberAutocomplete != null) {
			cardNumber = cardNumberAutocomplete.getValidableObject();
		}
		if (expirationView != null) {
			expireDate = expirationView.getValidableObject().getApiFormattedDate();
		}
		if (cardOwnerFullNameEditText != null) {
			ownerName = Sanitizer.plainStringWithoutNumbers(cardOwnerFullNameEditText.getValidableObject());
		}
		if (bankEditText != null) {
			bank = bankEditText.getValidableObject();
		}
		// When the configuration requests a local type, the result is "LOCAL" even though no type
		// spinner exists in that case. Otherwise the spinner key is used, or null if the spinner
		// was never built.
		if (cardDefinitionMetadata.hasDocumentOwnerDefinition()) {
			String documentType = null;
			if(configuration.shouldReturnLocalDocumentTypeInCard()){
				documentType = LOCAL;
			} else if(documentTypeSpinner != null){
				documentType = documentTypeSpinner.getValidableObject().getKey();
			}
			ownerIdType = documentType;
			// The document number field only exists when the owner document definition has a number
			if (documentNumberEditText != null) {
				ownerIdNumber = documentNumberEditText.getValidableObject();
			}
		}
		if (genderSpinner != null) {
			ownerGender = Gender.findByInitial(genderSpinner.getValidableObject().getKey());
		}
		// Any field the metadata left out is passed as null.
		CreditCard creditCard = new CreditCard(cardNumber, cardCode, expireDate, bank, ownerName, ownerIdNumber, ownerIdType, ownerGender);
		creditCard.setCardDescription(description);
		return creditCard;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.booking_card_definition;
	}

	public void setOnPaymentChangeListener(OnPaymentChangedListener onPaymentChangedListener) {
		this.onPaymentChangedListener = onPaymentChangedListener;
	}

	private void notifyOnPaymentChangeListener(NormalizedPayment payment) {
		if (onPaymentChangedListener != null) {
			onPaymentChangedListener.onPaymentChanged(payment);
		}
	}
	
	public void setOnCardNumberChangeListener(OnCardNumberChangeListener onCardNumberChangeListener) {
		this.onCardNumberChangeListener = onCardNumberChangeListener;
	}
	
	private void notifiCardNumberChange(String newCardNumber) {
		if (onCardNumberChangeListener != null) {
			onCardNumberChangeListener.onCardNumberChanged(newCardNumber);
		}
	}

	/**
	 * Listeners hear about the new payment first, then the dependent fields are revalidated. A
	 * validation update is broadcast only when validateNonEmptyViews returns true.
	 */
	private void onPaymentChanged(NormalizedPayment payment) {
		notifyOnPaymentChangeListener(payment);
		boolean validationUpdate = validateNonEmptyViews(cardSpinnerValidationDependents);
		if (validationUpdate) {
			notifyValidationUpdate();
		}
	}

	@Override
	public void fillData(CreditCard creditCard) {
		fillView(cardNumberAutocomplete, creditCard.getCardNumber());
		if (creditCard.getExpireDate() != null) {
			ExpirationDefinition expirationDefinition = new ExpirationDefinition(creditCard.getExpireDate());
			fillView(expirationView, expirationDefinition);
		}
		fillView(cardOwnerFullNameEditText, creditCard.getOwnerName());
		fillView(bankEditText, creditCard.getBank());
		// Gender is passed as its enum constant name for the spinner option lookup.
		String s = creditCard.getOwnerGender() != null ? creditCard.getOwnerGender().name() : null;
		fillOwnerDocumentAndGenderData(creditCard.getOwnerIdType(), creditCard.getOwnerIdNumber(), s);
	}

	public void setCreditCardScanListener(View.OnClickListener onClickListener) {
		cardScanImageView.setOnClickListener(onClickListener);
	}

	/**
	 * Requires that the number field and expiration view exist. The month is zero-padded to two
	 * digits, so 7 becomes "07", and the year is passed as its plain decimal string.
	 */
	public void setCreditCardValues(String cardCode, String cardNumber, String cvv, int expiryMonth, int expiryYear) {
		selectCreditCardByCardCode(cardCode);
		cardNumberAutocomplete.setText(cardNumber);
		expirationView.setSelection(String.format("%02d", expiryMonth), String.valueOf(expiryYear));
	}
	
	public void selectCreditCardByCardCode(String cardCode) {
		int position = getCreditCardCodePosition(cardCode);
		if(position >= 0) {
			cardCodeSpinner.setSelection(position);
		}
	}
	
	/**
	 * Returns -1 for a blank code or when no card matches. Codes are compared through
	 * CreditCardCodeHelper.isSame rather than by string equality.
	 */
	private int getCreditCardCodePosition(String selectedCardCode) {
		if(StringUtils.isBlank(selectedCardCode)){
			return -1;
		}
		CreditCardCodeHelper selectedCard = new CreditCardCodeHelper(selectedCardCode);
		if(cardsInfo != null && !cardsInfo.isEmpty()) {
			for(int i = 0; i < cardsInfo.size(); i++) {
				CardInfo cardInfo = cardsInfo.get(i);
				CreditCardCodeHelper paymentCard = new CreditCardCodeHelper(cardInfo.getCardCode());
				if(paymentCard.isSame(selectedCard)) {
					return i;
				}
			}
		}
		return -1;
	}

	public void setOnDocumentOrGenderChangeListener(OnDocumentOrGenderChangeListener onDocumentOrGenderChangeListener, boolean withDashes) {
		this.onDocumentOrGenderChangeListener = onDocumentOrGenderChangeListener;
		this.withDashes = withDashes;
	}

	/**
	 * Disables the document and gender inputs and removes them from validation, so locked values
	 * are not checked again. The document type label is also disabled.
	 */
	public void blockOwnerDocumentAndGenderFields() {
		if (documentTypeSpinner != null) {
			findView(R.id.documentTypeRowLabel).setEnabled(false);
			documentTypeSpinner.setEnabled(false);
			removeValidateView(documentTypeSpinner);
		}
		if (documentNumberEditText != null) {
			documentNumberEditText.setEnabled(false);
			removeValidateView(documentNumberEditText);
		}
		if (genderSpinner != null) {
			genderSpinner.setEnabled(false);
			removeValidateView(genderSpinner);
		}
	}

	/**
	 * Type and number are filled only as a pair, so a type without a number is ignored. Gender is
	 * filled independently.
	 */
	public void fillOwnerDocumentAndGenderData(String ownerIdType, String ownerIdNumber, String ownerGender) {
		if (ownerIdType != null && ownerIdNumber != null) {
			fillOptionSpinner(documentTypeSpinner, ownerIdType);
			fillView(documentNumberEditText, ownerIdNumber);
		}
		if (ownerGender != null) {
			fillOptionSpinner(genderSpinner, ownerGender);
		}
	}

	/**
	 * Holds the single TextView of a spinner row.
	 */
	protected static class SpinnnerViewHolder {
		protected TextView cardText;
	}

	protected static class CardSpinnerAdapter extends BaseHolderArrayAdapter<NormalizedPayment, SpinnnerViewHolder> {

		public CardSpinnerAdapter(Context context, List<NormalizedPayment> items) {
			// The platform simple_spinner_item layout has a TextView as its root, which lets
			// createViewHolderFromConvertView cast convertView directly.
			super(context, android.R.layout.simple_spinner_item, items);
		}

		@Override
		protected void fillHolderFromItem(NormalizedPayment item, SpinnnerViewHolder holder) {
			// Each spinner row shows the card description of its payment.
			holder.cardText.setText(item.getCardInfo().getCardDescription());
		}

		@Override
		protected SpinnnerViewHolder createViewHolderFromConvertView(View convertView) {
			SpinnnerViewHolder holder = new SpinnnerViewHolder();
			holder.cardText = (TextView) convertView;
			return holder;
		}
	}
}
