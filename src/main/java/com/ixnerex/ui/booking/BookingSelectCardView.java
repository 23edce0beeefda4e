/*
 * Collects the payment card for a booking: a nested selected-card view picks a stored card, and
 * extra rows (security code, expiration, owner document number and type, bank, owner name, gender)
 * appear only when the card definition metadata asks for them and the chosen card does not already
 * satisfy them. setCardDefinitionMetadata, setSelectedCreditCard, updateCardsSpinner and
 * cleanCreditCardInputs all call updateView, which re-registers validatable views and recomputes
 * row visibility. Row visibility is the shared state that later decides which inputs
 * getValidableObject reads and which values fillData restores. Card changes also resolve a
 * matching NormalizedPayment and notify the payment, card number and document-or-gender listeners.
 * onViewInflated must run before setCardDefinitionMetadata, which dereferences selectedCardView.
 */
package com.ixnerex.ui.booking;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixnerex.commons.collections.Sets;
import com.ixnerex.commons.ui.validatable.CardSecurityCodeRegexValidator;
import com.ixnerex.commons.ui.validatable.ExpirationValidator;
import com.ixnerex.commons.ui.validatable.ValidatableEditText;
import com.ixnerex.commons.ui.validatable.ValidatableSpinner;
import com.ixnerex.commons.utils.Sanitizer;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.domain.booking.AbstractCardDefinitionMetadata;
import com.ixnerex.domain.booking.AbstractDocumentDefinitionMetadata;
import com.ixnerex.domain.booking.AbstractOption;
import com.ixnerex.domain.booking.BookingConfiguration;
import com.ixnerex.domain.booking.CreditCard;
import com.ixnerex.checkout.v1.domain.DocumentDefinition;
import com.ixnerex.domain.booking.ExpirationDefinition;
import com.ixnerex.domain.booking.NormalizedCardDefinition;
import com.ixnerex.domain.booking.NormalizedPayment;
import com.ixnerex.domain.booking.NormalizedPaymentOption;
import com.ixnerex.domain.booking.ValidationErrorCode;
import com.ixnerex.account.domain.user.Gender;
import com.gm.despegar.R;

import java.util.List;
import java.util.Set;

public class BookingSelectCardView extends BaseBookingView<NormalizedCardDefinition> {

    /**
     * Document type sent in place of the spinner's key whenever
     * configuration.shouldReturnLocalDocumentTypeInCard() is true, even if the document type row
     * is hidden.
     */
    public static final String LOCAL = "LOCAL";
    private BookingSelectedCardView selectedCardView;
    private View cardExtraContainerView;

    /**
     * Container rows for the extra inputs; updateExtraFields sets their visibility, and
     * checkExtraView tests it when reading or filling values.
     */
    private View cardSecutiryCodeRow,bankRow,cardOwnerFullNameRow, documentNumberRow, documentTypeRow,cardGenderRow;

    private ValidatableEditText cardSecurityCodeView;
    private ValidatableEditText bankEditText;
    private BookingExpirationView expirationView;
    private ValidatableEditText cardOwnerFullNameEditText;
    private ValidatableEditText documentNumberEditText;
    /**
     * Null until setCardDefinitionMetadata is called; updateView and updateExtraFields guard
     * against null before using it.
     */
    private AbstractCardDefinitionMetadata cardDefinitionMetadata;
    private BookingConfiguration configuration;
    private List<CreditCard> validationCreditCards;
    
    private ValidatableSpinner<AbstractOption> documentTypeSpinner;
    private ValidatableSpinner<AbstractOption> genderSpinner;
    private NormalizedPaymentOption paymentOption;
    private OnDocumentOrGenderChangeListener onDocumentOrGenderChangeListener;
    private OnPaymentChangedListener onPaymentChangedListener;
    private OnCardNumberChangeListener onCardNumberChangeListener;
    /**
     * Stored with the document-or-gender listener and passed back unchanged on every callback to
     * it.
     */
    private boolean withDashes;

    public BookingSelectCardView(Context context, AttributeSet attrs,int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public BookingSelectCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BookingSelectCardView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Turns on error display so failed validations are shown on the inputs.
        this.setShowErrorsEnabled(true);
    }

    @Override
    public void fillData(NormalizedCardDefinition normalizedCardDefinition) {
        if (selectedCardView != null) {
            setSelectedCreditCard(normalizedCardDefinition.getOriginalCreditCard());            
        }

        if (checkExtraView(cardSecutiryCodeRow) && normalizedCardDefinition.getSecurityCode() != null) {
            fillView(cardSecurityCodeView, normalizedCardDefinition.getSecurityCode());
        }

        if (checkExtraView(bankRow) && normalizedCardDefinition.getBank() != null) {
            fillView(bankEditText, normalizedCardDefinition.getBank());
        }
        
        if (checkExtraView(expirationView) && normalizedCardDefinition.getExpiration() != null) {
            // The stored expiration is turned into an ExpirationDefinition, the type
            // expirationView is filled with.
            ExpirationDefinition expirationDefinition = new ExpirationDefinition(normalizedCardDefinition.getExpiration());
            fillView(expirationView, expirationDefinition);
        }

        if (checkExtraView(cardOwnerFullNameRow) && normalizedCardDefinition.getOwnerName() != null) {
            fillView(cardOwnerFullNameEditText, normalizedCardDefinition.getOwnerName());
        }

        if (checkExtraView(documentNumberRow) && normalizedCardDefinition.getOwnerDocumentDefinition()!=null) {
            fillView(documentNumberEditText, normalizedCardDefinition.getOwnerDocumentDefinition().getNumber());
        }

        if (checkExtraView(documentTypeRow) && normalizedCardDefinition.getOwnerDocumentDefinition()!=null) {
            fillOptionSpinner(documentTypeSpinner, normalizedCardDefinition.getOwnerDocumentDefinition().getType());
        }

        if (checkExtraView(cardGenderRow) && normalizedCardDefinition.getOwnerGender() != null) {
            fillOptionSpinner(genderSpinner, normalizedCardDefinition.getOwnerGender());
        }
    }

    @Override
    public NormalizedCardDefinition getValidableObject() {
        // A hidden card section yields null, so it contributes no card data.
        return getVisibility() == VISIBLE ? getNormalizedCardDefinition() : null;
    }
    
    @Override
    protected int getLayoutResId() {
        return R.layout.booking_select_card_definition;
    }
    
    @Override
    protected void onViewInflated() {
        super.onViewInflated();
        selectedCardView = (BookingSelectedCardView) findView(R.id.selectedCard);
        cardExtraContainerView = findView(R.id.card_extra_row);
        cardSecutiryCodeRow = findViewById(R.id.card_securitycode_row);
        expirationView = (BookingExpirationView) findView(R.id.expirationView);
        documentNumberRow = findView(R.id.document_number_row);
        documentTypeRow = findView(R.id.document_type_row);
        bankRow = findView(R.id.bank_row);
        cardOwnerFullNameRow = findView(R.id.card_owner_fullname_row);
        cardGenderRow = findViewById(R.id.card_gender_row);      

        cardSecurityCodeView = (ValidatableEditText) findView(R.id.card_security_code);
        documentNumberEditText = (ValidatableEditText) findView(R.id.document_number);
        documentTypeSpinner = (ValidatableSpinner<AbstractOption>) findView(R.id.document_type);
        bankEditText = (ValidatableEditText) findView(R.id.bank);
        cardOwnerFullNameEditText = (ValidatableEditText) findView(R.id.card_owner_fullname);
        genderSpinner = (ValidatableSpinner<AbstractOption>) findView(R.id.card_gender);
        
        // If no metadata has been set yet, this takes the last branch of updateView: the card
        // picker stays visible and the extra container is hidden.
        updateView();
    }
    
    /**
     * SEtea la metadata con los campos requeridos. puede ser NULL
     * @param cardDefinition
     * @param storedCreditCards
     * @param validationCreditCards 
     * @param configuration 
     */
    public void setCardDefinitionMetadata(AbstractCardDefinitionMetadata cardDefinition, List<com.ixnerex.domain.mydespegar.user.CreditCard> storedCreditCards, List<CreditCard> validationCreditCards, BookingConfiguration configuration) {
        // Metadata may be null. It is stored and handed to the nested card view together with the
        // stored and validation cards, then updateView rebuilds the rows for it.
        this.cardDefinitionMetadata = cardDefinition;
        this.configuration=configuration;
        this.validationCreditCards = validationCreditCards;
        this.selectedCardView.setCardDefinitionMetadata(cardDefinition, validationCreditCards, storedCreditCards, configuration);
        updateView();
    }

    /**
     * Empties only the security code; unlike cleanCreditCardInputs it keeps the selected card and
     * does not recompute row visibility.
     */
    public void cleanSecurityCode() {
        if(cardSecurityCodeView != null){
            cardSecurityCodeView.setText("");            
        }
    }

    /**
     * Chooses one of three layouts. With a selected card and metadata that needs a number, the
     * picker and extras are shown. Metadata with no number but an owner document shows the extras
     * under the passenger subtitle, with the picker hidden. Every other case, including a needed
     * number but no card selected yet, shows only the picker.
     */
    private void updateView() {
        // Clearing first means each call registers its validatables afresh instead of adding to
        // those of the previous call.
        clearAllValidatablesViews();
        if (cardDefinitionMetadata != null && cardDefinitionMetadata.hasNumber()) {
            addValidateView(selectedCardView);

            selectedCardView.setRequired(true);
        } else {
            selectedCardView.setRequired(false);
        }

        com.ixnerex.domain.mydespegar.user.CreditCard selectedCreditCard = selectedCardView.getValidableObject();
        if (selectedCreditCard != null && cardDefinitionMetadata != null && cardDefinitionMetadata.hasNumber()) {//tiene credito card a verificar y el metadata para validar credit card tiene number
            selectedCardView.setVisibility(View.VISIBLE);
            cardExtraContainerView.setVisibility(View.VISIBLE);
            updateExtraFields();

            // Passes the stored card's owner document and gender to the listener, only when both
            // are present, so dependent fields can be derived from a saved card.
            if (onDocumentOrGenderChangeListener != null && selectedCreditCard != null && selectedCreditCard.getOwnerIdNumber() != null && selectedCreditCard.getOwnerGender() != null) {
                onDocumentOrGenderChangeListener.onDocumentOrGenderChange(selectedCreditCard.getOwnerIdNumber(), selectedCreditCard.getOwnerGender(), withDashes);
            }

        } else if (cardDefinitionMetadata != null && !cardDefinitionMetadata.hasNumber() && cardDefinitionMetadata.hasDocumentOwnerDefinition()) {
            ((TextView)findView(R.id.cardViewTitle)).setText(R.string.booking_passenger_subtitle);
            selectedCardView.setVisibility(View.GONE);
            cardExtraContainerView.setVisibility(View.VISIBLE);
            updateExtraFields();

        } else {
            selectedCardView.setVisibility(View.VISIBLE);
            cardExtraContainerView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns false with no selected card and true when no expiration is required. Otherwise it
     * validates the stored expire date against the metadata. For example, a stored date the
     * validator rejects gives false, so updateExtraFields shows the expiration row.
     */
    private boolean checkExpirationDate() {
        com.ixnerex.domain.mydespegar.user.CreditCard selectedCreditCard = selectedCardView.getValidableObject();
        if (selectedCreditCard != null) {
            if (cardDefinitionMetadata.hasExpiration()) {
                String expireDate = selectedCreditCard.getExpireDate();

                ExpirationValidator validator = new ExpirationValidator(cardDefinitionMetadata.getExpiration());
                ExpirationDefinition expirationDefinition = new ExpirationDefinition(expireDate);

                List<ValidationErrorCode> errors = validator.validate(expirationDefinition);
                if (errors == null || errors.isEmpty()) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return true;
            }
        } else {
            return false;
        }
    }
    
    /**
     * Same pattern as checkExpirationDate: false without a card, true if no owner name is
     * required, otherwise whether the stored owner name passes the field metadata.
     */
    private boolean checkOwnerName(){
        com.ixnerex.domain.mydespegar.user.CreditCard selectedCreditCard = selectedCardView.getValidableObject();
        boolean checked = false;
        
        if (selectedCreditCard == null) {
            checked=false;
        } else if (cardDefinitionMetadata.hasOwnerName()) {
            String ownerName = selectedCreditCard.getOwnerName();
            checked = BookingFieldValidationUtils.isValidField(ownerName, cardDefinitionMetadata.getOwnerName());
        }  else{
            checked = true;
        }

        return checked;
    }

    /**
     * Same pattern for the bank: false without a card, true if not required, otherwise whether the
     * stored bank passes the bank metadata.
     */
    private boolean checkBank(){
        com.ixnerex.domain.mydespegar.user.CreditCard selectedCreditCard = selectedCardView.getValidableObject();
        boolean checked = false;
        
        if (selectedCreditCard == null) {
            checked=false;
        } else if (cardDefinitionMetadata.hasBank()) {
            String bank = selectedCreditCard.getBank();
            checked = BookingFieldValidationUtils.isValidField(bank, cardDefinitionMetadata.getBank());
        }  else{
            checked = true;
        }

        return checked;
    }

    /**
     * Starts from true and ANDs in the number check and then the type check, each only when the
     * document metadata defines it. The type check is skipped in LOCAL mode because the type sent
     * is then fixed.
     */
    private boolean checkOwnerDocument() {
        com.ixnerex.domain.mydespegar.user.CreditCard selectedCreditCard = selectedCardView.getValidableObject();
        
        boolean checked = false;
        if (selectedCreditCard == null) {
            checked=false;
        } else if (cardDefinitionMetadata.hasDocumentOwnerDefinition()) {
            checked = true;
            
            String ownerIdNumber = selectedCreditCard.getOwnerIdNumber();
            if (cardDefinitionMetadata.getOwnerDocumentDefinition().hasNumber()) {
                checked &= BookingFieldValidationUtils.isValidField(ownerIdNumber, cardDefinitionMetadata.getOwnerDocumentDefinition().getNumber());
            }
            
            String ownerIdType = selectedCreditCard.getOwnerIdType();
            
            if (cardDefinitionMetadata.getOwnerDocumentDefinition().hasType() && !configuration.shouldReturnLocalDocumentTypeInCard()) {
                checked = checked && BookingFieldValidationUtils.isValidField(ownerIdType, cardDefinitionMetadata.getOwnerDocumentDefinition().getType());
            }
        } else {
            checked = true;
        }

        return checked;
    }

    /**
     * For each extra field, the row is shown only when the metadata requires it and the stored
     * card fails the matching check. The security code is the exception: when required it is
     * always asked for. Hidden rows are skipped by getNormalizedCardDefinition, so the stored
     * card's values are kept for them.
     */
    private void updateExtraFields() {
        if (cardDefinitionMetadata != null) {
            if (cardDefinitionMetadata.hasSecurityCode()) {
                com.ixnerex.domain.mydespegar.user.CreditCard selectedCreditCard = selectedCardView.getValidableObject();
                // Validators from earlier calls are removed before attaching the regex validator,
                // which depends on the card that is selected now.
                cardSecurityCodeView.clearValidators();
                cardSecurityCodeView.setRequired(true);
                
                // The expected code format is derived from the validation cards together with the
                // selected card.
                CardSecurityCodeRegexValidator cardSecurityCodeRegexValidator = new CardSecurityCodeRegexValidator(validationCreditCards, selectedCreditCard);
                initEditText(cardSecurityCodeView, cardSecurityCodeRegexValidator);
                
                cardSecutiryCodeRow.setVisibility(View.VISIBLE);
            } else {
                cardSecutiryCodeRow.setVisibility(View.GONE);
            }
            
            if (cardDefinitionMetadata.hasExpiration() && !checkExpirationDate()) {
                expirationView.setExpirationFieldMetadata(cardDefinitionMetadata.getExpiration());
                expirationView.addValidator(new ExpirationValidator(cardDefinitionMetadata.getExpiration()));
                // Added as a validatable only in this branch; updateView cleared the list before
                // calling here.
                addValidateView(expirationView);
                expirationView.setVisibility(View.VISIBLE);
            } else {
                expirationView.setVisibility(View.GONE);
            }
            
            if (cardDefinitionMetadata.hasDocumentOwnerDefinition() && !checkOwnerDocument()) {
                final AbstractDocumentDefinitionMetadata ownerDocumentDefinition = cardDefinitionMetadata.getOwnerDocumentDefinition();
                
                if (ownerDocumentDefinition.hasNumber()) {
                    initEditText(documentNumberEditText, ownerDocumentDefinition.getNumber());
                    
                    // Leaving the document number field tries to derive a fiscal id from the
                    // number and the selected gender.
                    documentNumberEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (!hasFocus) {
                                onAutogenerateFiscalId();
                            }
                        }
                    });
                    
                    documentNumberRow.setVisibility(View.VISIBLE);
                } else {
                    documentNumberRow.setVisibility(View.GONE);
                }
                
                // The type row needs a required type and must not be in LOCAL mode. Otherwise
                // getNormalizedCardDefinition either sends LOCAL or keeps the stored type.
                if (ownerDocumentDefinition.hasType() && ownerDocumentDefinition.getType().isRequired() && !configuration.shouldReturnLocalDocumentTypeInCard()) {
                    initSpinner(documentTypeSpinner, ownerDocumentDefinition.getType());
                    documentTypeRow.setVisibility(View.VISIBLE);
                } else {
                    documentTypeRow.setVisibility(View.GONE);
                }
            } else {
                documentTypeRow.setVisibility(View.GONE);
                documentNumberRow.setVisibility(View.GONE);
            }
            
            if (cardDefinitionMetadata.hasBank() && !checkBank()) {
                initEditText(bankEditText, cardDefinitionMetadata.getBank());
                bankRow.setVisibility(View.VISIBLE);
            } else {
                bankRow.setVisibility(View.GONE);
            }
            
            if (cardDefinitionMetadata.hasOwnerName() && !checkOwnerName()) {
                initEditText(cardOwnerFullNameEditText, cardDefinitionMetadata.getOwnerName());
                cardOwnerFullNameRow.setVisibility(View.VISIBLE);
            } else {
                cardOwnerFullNameRow.setVisibility(View.GONE);
            }
            
            if (cardDefinitionMetadata.hasOwnerGender() && !checkOwnerGender()) {
                // The spinner starts on its first option, and any selection, or none, retries
                // fiscal id generation.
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
                
                cardGenderRow.setVisibility(View.VISIBLE);
            } else {
                cardGenderRow.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same pattern as the other checks: false without a card, true if gender is not required,
     * otherwise whether the stored gender, possibly null, passes the gender metadata.
     */
    private boolean checkOwnerGender() {
        com.ixnerex.domain.mydespegar.user.CreditCard selectedCreditCard = selectedCardView.getValidableObject();
        boolean checked = false;
        
        if (selectedCreditCard == null) {
            checked=false;
        } else if (cardDefinitionMetadata.hasOwnerGender()) {
            Gender ownerGender = null;
            if(selectedCreditCard.getOwnerGender()==null){
                ownerGender = null;
            }else{
                ownerGender = selectedCreditCard.getOwnerGender();
            }
            checked = BookingFieldValidationUtils.isValidField(ownerGender, cardDefinitionMetadata.getOwnerGender());
        } else {
            checked = true;
        }

        return checked;
    }

    /**
     * Sets the card, then rebuilds the rows. The card number listener is notified only for a
     * non-null card. The payment is then recomputed, which notifies the payment listener even when
     * the card is null.
     */
    public void setSelectedCreditCard(com.ixnerex.domain.mydespegar.user.CreditCard selectedCreditCard) {
        this.selectedCardView.setSelectedCreditCard(selectedCreditCard);
        updateView();
        if (onCardNumberChangeListener != null && selectedCreditCard != null) {
            onCardNumberChangeListener.onCardNumberChanged(selectedCreditCard.getCardNumber());
        }
        this.selectPaymentForCreditCard(this.paymentOption, selectedCreditCard);
    }
    
    /**
     * With a selected card, a copy of it is overwritten with values from visible rows. The
     * security code goes on the definition itself, not on the card. Without a card, metadata that
     * needs no number but has an owner document yields a definition holding only that document.
     * Any other case returns an empty definition.
     */
    private NormalizedCardDefinition getNormalizedCardDefinition() {
        NormalizedCardDefinition card = new NormalizedCardDefinition();

        if(this.selectedCardView.getValidableObject() != null){
            com.ixnerex.domain.mydespegar.user.CreditCard creditCard = new com.ixnerex.domain.mydespegar.user.CreditCard();
            // The overrides below are applied to this new instance, not to the selected card kept
            // as the original.
            creditCard.copyFrom(this.selectedCardView.getValidableObject());

            if (cardDefinitionMetadata.hasExpiration() && checkExtraView(expirationView)) {
                String expiration = expirationView.getValidableObject().getApiFormattedDate();
                creditCard.setExpireDate(expiration);
            }
            if(cardDefinitionMetadata.hasSecurityCode() && checkExtraView(cardSecutiryCodeRow)){
                String securityCode = cardSecurityCodeView.getValidableObject();
                card.setSecurityCode(securityCode);
            }
            if(cardDefinitionMetadata.hasOwnerName() && checkExtraView(cardOwnerFullNameRow)){
                creditCard.setOwnerName(Sanitizer.plainStringWithoutNumbers(cardOwnerFullNameEditText.getValidableObject()));
            }
            if(cardDefinitionMetadata.hasBank() && checkExtraView(bankRow)){
                creditCard.setBank(bankEditText.getValidableObject());
            }
            if(cardDefinitionMetadata.hasDocumentOwnerDefinition()){
                AbstractDocumentDefinitionMetadata documentMetadata = cardDefinitionMetadata.getOwnerDocumentDefinition();
                // The type is set when its row is visible or in LOCAL mode; in LOCAL mode LOCAL is
                // used even though the row is hidden.
                if(documentMetadata.hasType() && (checkExtraView(documentTypeRow) || configuration.shouldReturnLocalDocumentTypeInCard())){
                    
                    String documentType = null;
                    if(configuration.shouldReturnLocalDocumentTypeInCard()){
                        documentType = LOCAL;
                    }else{
                        if(documentTypeSpinner != null){
                            documentType = documentTypeSpinner.getValidableObject().getKey(); 
                        }
                    }
                    
                    creditCard.setOwnerIdType(documentType);
                }
                if(documentMetadata.hasNumber() && checkExtraView(documentNumberRow)){
                    creditCard.setOwnerIdNumber(documentNumberEditText.getValidableObject());
                }
            }
            if(cardDefinitionMetadata.hasOwnerGender() && checkExtraView(cardGenderRow)){
                // The spinner key is an initial that Gender.findByInitial maps to a Gender.
                creditCard.setOwnerGender(Gender.findByInitial(genderSpinner.getValidableObject().getKey()));
            }
            card.setData(creditCard, cardDefinitionMetadata);
            // The unmodified selection is kept so fillData can reselect the same stored card
            // later.
            card.setOriginalCreditCard(selectedCardView.getValidableObject());
        } else if (cardDefinitionMetadata != null && !cardDefinitionMetadata.hasNumber() && cardDefinitionMetadata.hasDocumentOwnerDefinition()) {
            // The document is built only when the number row is visible. Its type is null unless
            // LOCAL mode is on or the type row is visible.
            if (cardDefinitionMetadata.hasDocumentOwnerDefinition() && checkExtraView(documentNumberRow)) {
                String documentType = null;
                if (configuration.shouldReturnLocalDocumentTypeInCard()) {
                    documentType = LOCAL;
                } else if (checkExtraView(documentTypeRow)) {
                    documentType = documentTypeSpinner.getValidableObject().getKey();
                }
                DocumentDefinition ownerDocumentDefinition = new DocumentDefinition();
                ownerDocumentDefinition.setType(documentType);
                ownerDocumentDefinition.setNumber(documentNumberEditText.getValidableObject());
                card.setOwnerDocumentDefinition(ownerDocumentDefinition);
            }
        }
        
        return card;
    }

    /**
     * Null-safe; INVISIBLE and GONE both count as not shown.
     */
    private boolean checkExtraView(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    /**
     * The dash flag is stored next to the listener and returned to it on every document-or-gender
     * callback.
     */
    public void setOnDocumentOrGenderChangeListener(OnDocumentOrGenderChangeListener subscriber, boolean withDashes) {
        this.onDocumentOrGenderChangeListener = subscriber;
        this.withDashes = withDashes;
    }

    /**
     * Returns whether the payment option offers cards. When it offers none, the selection is
     * cleared and the rows rebuilt. In every case the payment is recomputed for the current
     * selection, and the payment listener is notified.
     */
    public boolean updateCardsSpinner(NormalizedPaymentOption paymentOption) {
        this.paymentOption = paymentOption;        
        this.selectedCardView.updatePaymentOption(paymentOption);
        boolean hasCards = false;
        if (paymentOption.hasCards()) {
            hasCards = true;
        } else {
            this.selectedCardView.setSelectedCreditCard(null);
            updateView();
        }
        this.selectPaymentForCreditCard(this.paymentOption, this.selectedCardView.getValidableObject());
        return hasCards;
    }

    /**
     * Recomputes the payment for the current option and card and notifies the payment listener
     * before returning it.
     */
    public NormalizedPayment selectPaymentForCreditCard(){
        return this.selectPaymentForCreditCard(this.paymentOption, this.selectedCardView.getValidableObject());
    }
    
    private NormalizedPayment selectPaymentForCreditCard(NormalizedPaymentOption paymentOption,com.ixnerex.domain.mydespegar.user.CreditCard selectedCreditCard){
        NormalizedPayment newSelectedPayment = findPaymentForCreditCard(paymentOption, selectedCreditCard);
        if (this.onPaymentChangedListener != null) {
            this.onPaymentChangedListener.onPaymentChanged(newSelectedPayment);
        }
        return newSelectedPayment;
    }

    /**
     * Returns null when there is no payment option. When no payment matches the card, it falls
     * back to a clone of the option's first payment with its card info removed, so the change is
     * made on the copy and not on the payment the option holds.
     */
    private NormalizedPayment findPaymentForCreditCard(NormalizedPaymentOption paymentOption,com.ixnerex.domain.mydespegar.user.CreditCard selectedCreditCard) {
        NormalizedPayment newSelectedPayment = null;
        if (paymentOption != null) {
            newSelectedPayment = paymentOption.findPaymentMatchingCreditCard(selectedCreditCard);

            if (newSelectedPayment == null) {//entonces tomo el pago default de la paymentOption
                newSelectedPayment = paymentOption.getFirstPayment().clone();
                newSelectedPayment.setCardInfo(null);
            }
        }
        return newSelectedPayment;
    }

    public void setOnPaymentChangeListener(OnPaymentChangedListener subscriber) {
        this.onPaymentChangedListener = subscriber;
    }

    public void setOnCardNumberChangeListener(OnCardNumberChangeListener subscriber) {
        this.onCardNumberChangeListener = subscriber;
    }

    /**
     * Reports whether the current metadata asks for a card number; requires non-null metadata from
     * setCardDefinitionMetadata.
     */
    public Boolean hasCreditCardNumberField() {
        return cardDefinitionMetadata.hasNumber();
    }

    /**
     * Null when no card is selected.
     */
    public String getCardNumber() {
        com.ixnerex.domain.mydespegar.user.CreditCard selectedCard = this.selectedCardView.getValidableObject();
        return selectedCard != null ? selectedCard.getCardNumber() : null;
    }

    public void updateFastCheckoutView(List<com.ixnerex.domain.mydespegar.user.CreditCard> storedCreditCards) {
        // Guarded because the nested view exists only after inflation.
        if(this.selectedCardView!=null){
            this.selectedCardView.updateFastCheckoutView(storedCreditCards);
        }
    }

    public void setCardSpinnerSelection(NormalizedPayment payment) {
    }
    
    /**
     * Clears the text inputs and expiration, deselects the card and rebuilds the rows; the
     * document type and gender spinners keep their selections.
     */
    public void cleanCreditCardInputs() {
        if (cardSecurityCodeView != null) {
            cardSecurityCodeView.setText(null);
        }
        if (bankEditText != null) {
            bankEditText.setText(null);
        }
        if (expirationView != null) {
            expirationView.clearData();
        }
        if (documentNumberEditText != null) {
            documentNumberEditText.setText(null);
        }
        if (cardOwnerFullNameEditText != null) {
            cardOwnerFullNameEditText.setText(null);
        }
        this.selectedCardView.setSelectedCreditCard(null);
        updateView();
    }

    @Override
    public Set<ValidationErrorCode> validate() {
    	// A hidden view reports no errors, matching getValidableObject returning null when hidden.
    	return getVisibility() == VISIBLE ? super.validate() : Sets.<ValidationErrorCode>newHashSet();
    }

    /**
     * Notifies the listener only when it is set, the gender row is visible, the gender key maps to
     * a Gender, and the document number validates with no errors and is not blank. For example, a
     * number that fails its validator stops here with no callback.
     */
    public void onAutogenerateFiscalId() {
        if (onDocumentOrGenderChangeListener != null && documentNumberEditText != null && genderSpinner != null && cardGenderRow.getVisibility() == View.VISIBLE) {
            Gender gender = Gender.findByInitial(genderSpinner.getSelectedItem().getKey());
            if (gender != null) {
                // Validating first refreshes the error messages for the current text before they
                // are checked.
                documentNumberEditText.validate();
                
                if (documentNumberEditText.getErrorMessages().isEmpty()) {
                    String documentNumber = documentNumberEditText.getValidableObject();
                    if (StringUtils.isNotBlank(documentNumber)) {
                        onDocumentOrGenderChangeListener.onDocumentOrGenderChange(documentNumber, gender, withDashes);
                    }
                }
            }
        }
    }

    public com.ixnerex.domain.mydespegar.user.CreditCard getSelectedCreditCard() {
        return this.selectedCardView.getValidableObject();
    }

    /**
     * The selection listener is attached to the nested card view, where cards are picked.
     */
    public void setOnCreditCardSelectedListener(BookingSelectCardListDialog.OnCreditCardSelectedListener creditCardOutstandingListener){
        this.selectedCardView.setOnCreditCardSelectedListener(creditCardOutstandingListener);
    }
}
