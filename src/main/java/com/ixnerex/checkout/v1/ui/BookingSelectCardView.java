/*
 * Collects the card part of a checkout booking. A nested selected-card view holds the chosen card,
 * and extra input rows (security code, expiration, owner document number and type, bank, owner
 * name, gender) appear only where the card metadata asks for a field. onViewInflated binds the
 * child views, so it must run before setCardDefinitionMetadata, which dereferences the nested card
 * view. Each card, metadata or payment-option change goes through updateView, which rebuilds the
 * validatable set and row visibility. getValidableObject merges the selected card with the visible
 * inputs into a NormalizedCardDefinition, and card changes resolve a matching NormalizedPayment
 * that is pushed to listeners.
 */
package com.ixnerex.checkout.v1.ui;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.account.api.domain.user.ICreditCard;
import com.ixnerex.account.api.domain.user.ICreditCardBuilder;
import com.ixnerex.account.api.domain.user.IGender;
import com.ixnerex.checkout.R;
import com.ixnerex.checkout.util.AbstractCardBitmapManager;
import com.ixnerex.checkout.v1.domain.AbstractCardDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.AbstractDocumentDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.BookingConfiguration;
import com.ixnerex.checkout.v1.domain.DocumentDefinition;
import com.ixnerex.checkout.v1.domain.ExpirationDefinition;
import com.ixnerex.checkout.v1.domain.NormalizedCardDefinition;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.checkout.v1.domain.NormalizedPaymentOption;
import com.ixnerex.checkout.v1.domain.validation.ICreditCardValidation;
import com.ixnerex.checkout.v1.ui.validatable.CardSecurityCodeRegexValidator;
import com.ixnerex.checkout.v1.ui.validatable.CpfValidator;
import com.ixnerex.checkout.v1.ui.validatable.ExpirationValidator;
import com.ixnerex.checkout.v1.ui.validatable.StringBySpinnerValueCrossValidator;
import com.ixnerex.checkout.v1.util.BrasilUtils;
import com.ixnerex.commons.android.fragment.AlertDialogFragment;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.collections.Sets;
import com.ixnerex.commons.utils.Sanitizer;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.ui.validatable.AbstractOption;
import com.ixnerex.core.ui.validatable.IValidationErrorCode;
import com.ixnerex.core.ui.validatable.ValidatableEditText;
import com.ixnerex.core.ui.validatable.ValidatableSpinner;

import java.util.List;
import java.util.Set;

/**
 * Row visibility doubles as state here: a row shown by updateExtraFields is read back in
 * getNormalizedCardDefinition, while a hidden row leaves the card's own value in place.
 */
public class BookingSelectCardView extends BaseBookingView<NormalizedCardDefinition> {

    /**
     * Holds the current card; most methods read the selection through its getValidableObject and
     * treat null as no card chosen.
     */
    private BookingSelectedCardView selectedCardView;
    /**
     * Told of the owner id number and gender, both when a card is picked and when the user edits
     * document or gender inputs.
     */
    private OnDocumentOrGenderChangeListener onDocumentOrGenderChangeListener;
    /**
     * Stays null until setCardDefinitionMetadata runs; several check methods dereference it
     * without a null test, so they assume it is set.
     */
    private AbstractCardDefinitionMetadata cardDefinitionMetadata;
    
    // Extra fields
    private View cardSecutiryCodeRow;
    /**
     * Its validator is rebuilt on each updateExtraFields call, because the allowed pattern depends
     * on the currently selected card.
     */
    private ValidatableEditText cardSecurityCodeView;
    private View documentNumberRow;
    private ValidatableEditText documentNumberEditText;
    private View documentTypeRow;
    private View bankRow;
    private ValidatableEditText bankEditText;
    private CheckOutExpirationView expirationView;
    private View cardOwnerFullNameRow;
    private ValidatableEditText cardOwnerFullNameEditText;
    private View cardGenderRow;
    private ValidatableSpinner<AbstractOption> documentTypeSpinner;
    private ValidatableSpinner<AbstractOption> genderSpinner;
    private ImageView cpfWarningTooltip;

    /**
     * Card validation rules passed both to the nested card view and to the security code
     * validator.
     */
    private List<ICreditCardValidation> validationCreditCards;
    /**
     * Last option given to updateCardsSpinner; payment lookups use it and yield null until it is
     * set.
     */
    private NormalizedPaymentOption paymentOption;
    private View cardExtraContainerView;
    private OnPaymentChangedListener onPaymentChangedListener;
    /**
     * Its shouldReturnLocalDocumentTypeInCard flag replaces the document type spinner with the
     * fixed LOCAL type in checks, row visibility and the built definition.
     */
    private BookingConfiguration configuration;
    private OnCardNumberChangeListener onCardNumberChangeListener;
    /**
     * Passed unchanged to every onDocumentOrGenderChange call.
     */
    private boolean withDashes;
    /**
     * Notified from checkOwnerDocument with the stored card's id type and from the type spinner
     * with the picked key.
     */
    private OnCardDocumentTypeChangeListener onCardDocumentTypeChangeListener;

    /**
     * Document type used when the configuration forces the local type; it is also handed to
     * initSpinner and CpfValidator.
     */
    public static final String LOCAL = "LOCAL";
    
    public BookingSelectCardView(Context context, AttributeSet attrs, int defStyle) {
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

    /**
     * All three constructors call this so validation errors are displayed on the child inputs.
     */
    private void init() {
        this.setShowErrorsEnabled(true);
    }

    @Override
    public void fillData(NormalizedCardDefinition definition) {
        if (selectedCardView != null) {
            setSelectedCreditCard(definition.getOriginalCreditCard());
        } 
        if (checkExtraView(cardSecutiryCodeRow) && (definition.getSecurityCode() != null)) {
            fillView(cardSecurityCodeView, definition.getSecurityCode());
        }
        if (checkExtraView(bankRow) && (definition.getBank() != null)) {
            fillView(bankEditText, definition.getBank());
        }
        if (checkExtraView(expirationView) && (definition.getExpiration() != null)) {
            // The stored expiration is a string; it is wrapped so the expiration view can take it.
            ExpirationDefinition expirationDefinition = new ExpirationDefinition(definition.getExpiration());
            fillView(expirationView, expirationDefinition);
        }
        if (checkExtraView(cardOwnerFullNameRow) && (definition.getOwnerName() != null)) {
            fillView(cardOwnerFullNameEditText, definition.getOwnerName());
        }
        if (checkExtraView(documentNumberRow) && (definition.getOwnerDocumentDefinition() != null)) {
            fillView(documentNumberEditText, definition.getOwnerDocumentDefinition().getNumber());
        }
        if (checkExtraView(documentTypeRow) && (definition.getOwnerDocumentDefinition() != null)) {
            fillOptionSpinner(documentTypeSpinner, definition.getOwnerDocumentDefinition().getType());
        }
        if (checkExtraView(cardGenderRow) && (definition.getOwnerGender() != null)) {
            fillOptionSpinner(genderSpinner, definition.getOwnerGender());
        }
    }

    @Override
    public NormalizedCardDefinition getValidableObject() {
        // A hidden view contributes nothing, matching validate, which also reports no errors while
        // hidden.
        return getVisibility() == VISIBLE ? getNormalizedCardDefinition() : null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.chk_booking_select_card_definition;
    }

    @Override
    protected void onViewInflated() {
        super.onViewInflated();
        this.selectedCardView = (BookingSelectedCardView) findView(R.id.selectedCard);
        this.cardExtraContainerView = findView(R.id.card_extra_row);
        this.cardSecutiryCodeRow = findViewById(R.id.card_securitycode_row);
        this.expirationView = (CheckOutExpirationView) findView(R.id.expirationView);
        this.documentNumberRow = findView(R.id.document_number_row);
        // The tooltip is bound only for the app variant flagged by the application context;
        // elsewhere it stays null, which refreshCpfTooltip tolerates.
        if(CoreAndroidApplication.get().getAppContext().isDecolar()){
	        cpfWarningTooltip = (ImageView) findView(R.id.cpfToolTipButton);
	        cpfWarningTooltip.setOnClickListener(new View.OnClickListener() {
	
	    		@Override
	    		public void onClick(View v) {
	    			// Shows a dialog with the CPF warning text and an accept button.
	    			AlertDialogFragment
	                .show((FragmentActivity) getContext(), 0, R.string.chkCpfWarning, R.string.accept, true, true);
	                } 
	        	}); }
        this.documentTypeRow = findView(R.id.document_type_row);
        this.bankRow = findView(R.id.bank_row);
        this.cardOwnerFullNameRow = findView(R.id.card_owner_fullname_row);
        this.cardGenderRow = findViewById(R.id.card_gender_row);
        this.cardSecurityCodeView = (ValidatableEditText) findView(R.id.card_security_code);
        this.documentNumberEditText = (ValidatableEditText) findView(R.id.document_number);
        this.documentTypeSpinner = (ValidatableSpinner<AbstractOption>) findView(R.id.document_type);
        this.bankEditText = (ValidatableEditText) findView(R.id.bank);
        this.cardOwnerFullNameEditText = (ValidatableEditText) findView(R.id.card_owner_fullname);
        this.genderSpinner = (ValidatableSpinner<AbstractOption>) findView(R.id.card_gender);
        updateView();
    }

    /**
     * Stores the metadata, rules and configuration, forwards them with the stored cards to the
     * nested card view, then refreshes visibility and validators for the new metadata.
     */
    public void setCardDefinitionMetadata(AbstractCardDefinitionMetadata cardDefinition,
            List<? extends ICreditCard> storedCreditCards,
            List<ICreditCardValidation> cards, BookingConfiguration configuration, AbstractCardBitmapManager cardBitmapManager) {
        this.cardDefinitionMetadata = cardDefinition;
        this.configuration = configuration;
        this.validationCreditCards = cards;
        this.selectedCardView.setCardDefinitionMetadata(cardDefinition, cards, storedCreditCards, cardBitmapManager);
        updateView();
    }

    public void cleanSecurityCode() {
        if (cardSecurityCodeView != null) {
            cardSecurityCodeView.setText("");
        }
    }
    

    /**
     * Starts by clearing the validatable set, so only the views added during this pass are
     * validated. There are three outcomes: a card is chosen and the metadata has a number, so the
     * picker and extras are shown; there is no number field but an owner document is required, so
     * only the document extras are shown; otherwise the picker is shown and all extras are hidden.
     */
    private void updateView() {
        this.clearAllValidatablesViews();
        if(this.cardDefinitionMetadata != null && this.cardDefinitionMetadata.hasNumber()){
        	this.addValidateView(this.selectedCardView);
        	selectedCardView.setRequired(true);
        }else{
        	selectedCardView.setRequired(false);
        }
        ICreditCard selectedCreditCard = this.selectedCardView.getValidableObject();
        // Reaching this test with a selected card and null metadata would throw, so metadata has
        // to be set before a card is selected.
        if (selectedCreditCard != null && this.cardDefinitionMetadata.hasNumber()) {
            this.selectedCardView.setVisibility(VISIBLE);
            this.cardExtraContainerView.setVisibility(VISIBLE);
            updateExtraFields();         
            if (this.onDocumentOrGenderChangeListener != null) {
                // Pushes the chosen card's stored owner id and gender so listeners can prefill
                // dependent data.
                this.onDocumentOrGenderChangeListener.onDocumentOrGenderChange(selectedCreditCard.getOwnerIdNumber(), selectedCreditCard.getOwnerGender(), withDashes);
            }
        } else if (this.cardDefinitionMetadata != null 
                && !this.cardDefinitionMetadata.hasNumber()
                && this.cardDefinitionMetadata.hasDocumentOwnerDefinition()) {
            ((TextView) findView(R.id.cardViewTitle)).setText(R.string.chkBookingPassengerSubtitle);
            // Document-only mode: no card is chosen, so every check in updateExtraFields fails and
            // each required document row is shown.
            this.selectedCardView.setVisibility(GONE);
            this.cardExtraContainerView.setVisibility(VISIBLE);
            updateExtraFields();
        } else {
            // The picker stays visible even without a card, so the user can pick one.
            this.selectedCardView.setVisibility(VISIBLE);  
            this.cardExtraContainerView.setVisibility(GONE);
        }
    }

    /**
     * Returns false with no card, true when the metadata needs no expiration, and otherwise runs
     * ExpirationValidator on the card's stored date. updateExtraFields shows the expiration input
     * only when this returns false.
     */
    private boolean checkExpirationDate() {
        boolean expirationDateOK = false;
        ICreditCard selectedCreditCard = this.selectedCardView.getValidableObject();
        if (selectedCreditCard != null) {
            if(this.cardDefinitionMetadata.hasExpiration()){
                String expireDate = selectedCreditCard.getExpireDate();
                ExpirationValidator validator = new ExpirationValidator(this.cardDefinitionMetadata.getExpiration());
                ExpirationDefinition expirationDefinition = new ExpirationDefinition(expireDate);
                List<IValidationErrorCode> errors = validator.validate(expirationDefinition);
                expirationDateOK = errors == null || errors.isEmpty();
            } else {
                expirationDateOK = true;
            }
        }
        return expirationDateOK;
    }

    /**
     * Follows the same rule as checkExpirationDate: false without a card, true when the field is
     * not required, and otherwise the card's value is checked against the metadata rule.
     */
    private boolean checkOwnerName() {
        boolean ownerNameOK = false;
        ICreditCard selectedCreditCard = this.selectedCardView.getValidableObject();
        if (selectedCreditCard == null) {
            ownerNameOK = false;
        } else if (this.cardDefinitionMetadata.hasOwnerName()){
            String ownerName = selectedCreditCard.getOwnerName();
            ownerNameOK = BookingFieldValidationUtils.isValidField(ownerName, this.cardDefinitionMetadata.getOwnerName());
        } else {
            ownerNameOK = true;
        }
        return ownerNameOK;
    }

    /**
     * Uses the same three-way rule for the bank field.
     */
    private boolean checkBank() {
        boolean bankOK = false;
        ICreditCard selectedCreditCard = this.selectedCardView.getValidableObject();
        if (selectedCreditCard == null) {
            bankOK = false;
        } else if (this.cardDefinitionMetadata.hasBank()) {
            String bank = selectedCreditCard.getBank();
            bankOK = BookingFieldValidationUtils.isValidField(bank, this.cardDefinitionMetadata.getBank());
        } else {
            bankOK = true;
        }
        return bankOK;
    }

    /**
     * Checks the number first. The type check runs only when the metadata has a type and the local
     * type is not forced, and it passes only if both the number and the type are valid. Under the
     * flagged variant, a CpfValidator failure on the card's type and number overrides the result
     * to false.
     */
    private boolean checkOwnerDocument() {
        boolean documentOK = false;
        ICreditCard selectedCreditCard = this.selectedCardView.getValidableObject();
        if (selectedCreditCard != null) {
            if(this.cardDefinitionMetadata.hasDocumentOwnerDefinition()){
                documentOK = true;
                String ownerIdNumber = selectedCreditCard.getOwnerIdNumber();
                if (this.cardDefinitionMetadata.getOwnerDocumentDefinition().hasNumber()) {
                    documentOK = BookingFieldValidationUtils.isValidField(ownerIdNumber, this.cardDefinitionMetadata.getOwnerDocumentDefinition().getNumber());
                }
                String ownerIdType = selectedCreditCard.getOwnerIdType();
                if (this.cardDefinitionMetadata.getOwnerDocumentDefinition().hasType() && !configuration.shouldReturnLocalDocumentTypeInCard()) {
                    if (!documentOK || !BookingFieldValidationUtils.isValidField(ownerIdType, this.cardDefinitionMetadata.getOwnerDocumentDefinition().getType())) {
                        documentOK = false;
                    } else {
                        documentOK = true;
                    }
                    if (this.onCardDocumentTypeChangeListener != null) {
                        // This side effect fires on every updateView with a selected card, because
                        // updateExtraFields calls this check.
                        this.onCardDocumentTypeChangeListener.onCardDocumentTypeChange(ownerIdType);
                    }
                }
                if(CoreAndroidApplication.get().getAppContext().isDecolar()){
	                if(!Lists.isNullOrEmpty(new CpfValidator(ownerIdType).validate(ownerIdNumber))){
	                	documentOK=false;
	                }
                }
            } else {
                documentOK = true;
            }
        }
        return documentOK;
    }
    
    
    
    public void setOnCardDocumentTypeChangeListener(OnCardDocumentTypeChangeListener onCardDocumentTypeChangeListener) {
        this.onCardDocumentTypeChangeListener = onCardDocumentTypeChangeListener;
    }
    
    /**
     * For each field the metadata requires, shows an input row only when the selected card does
     * not already satisfy it, and attaches validators to the shown inputs. A row not required is
     * hidden. Without a card, each check returns false, so every required row is shown. The
     * security code is the exception: it is shown whenever it is required.
     */
    private void updateExtraFields() {
    	if(this.cardDefinitionMetadata != null){
    		if (this.cardDefinitionMetadata.hasSecurityCode()) {
    			ICreditCard selectedCreditCard = this.selectedCardView.getValidableObject();
    			// Clearing first keeps repeated updateView calls from stacking security code
    			// validators.
    			this.cardSecurityCodeView.clearValidators();
    			this.cardSecurityCodeView.setRequired(true);
    			CardSecurityCodeRegexValidator cardSecurityCodeRegexValidator = new CardSecurityCodeRegexValidator(this.validationCreditCards, selectedCreditCard);
    			this.initEditText(this.cardSecurityCodeView, cardSecurityCodeRegexValidator);
    			this.cardSecutiryCodeRow.setVisibility(VISIBLE);
    		} else {
    			this.cardSecutiryCodeRow.setVisibility(GONE);
    		}
    		if(this.cardDefinitionMetadata.hasExpiration() && !this.checkExpirationDate()){
    			this.expirationView.setExpirationField(this.cardDefinitionMetadata.getExpiration());
    			this.expirationView.addValidator(new ExpirationValidator(this.cardDefinitionMetadata.getExpiration()));
    			// Only a shown expiration input is added to the validated set, so a card with a
    			// valid stored date skips that validation.
    			this.addValidateView(this.expirationView);
    			this.expirationView.setVisibility(VISIBLE);
    		}else{
    			this.expirationView.setVisibility(GONE);
    		}
    		if(this.cardDefinitionMetadata.hasDocumentOwnerDefinition() && !this.checkOwnerDocument()){
    			AbstractDocumentDefinitionMetadata ownerDocumentDefinition = this.cardDefinitionMetadata.getOwnerDocumentDefinition();
    			if(ownerDocumentDefinition.hasNumber()){
    				this.initEditText(this.documentNumberEditText, ownerDocumentDefinition.getNumber(), "documentNumber");
    				// Leaving the number field may produce a fiscal id from the number and gender;
    				// see onAutogenerateFiscalId.
    				this.documentNumberEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

						@Override
						public void onFocusChange(View v, boolean hasFocus) {
							if(!hasFocus){
								onAutogenerateFiscalId();
							}
						}
					});
    				this.documentNumberRow.setVisibility(VISIBLE);
    				// With the local type forced, the type spinner is hidden, so the CPF check is
    				// tied to LOCAL instead of following a spinner.
    				if(CoreAndroidApplication.get().getAppContext().isDecolar() && configuration.shouldReturnLocalDocumentTypeInCard()){
    					this.documentNumberEditText.addValidator(new CpfValidator(LOCAL));
    					refreshCpfTooltip(true);
    				}
    					
    			}else{
    				this.documentNumberRow.setVisibility(GONE);
    			}
    			// The type spinner needs the type to be both present and required, and the local
    			// type must not be forced.
    			if(ownerDocumentDefinition.hasType() && ownerDocumentDefinition.getType().isRequired() && !configuration.shouldReturnLocalDocumentTypeInCard()){
    				this.initSpinner(this.documentTypeSpinner, ownerDocumentDefinition.getType(), LOCAL);
    				this.documentTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

    					@Override
    					public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    						// If the label view is missing, the label, tooltip and listener are
    						// all left alone.
    						TextView documentNumberRowLabel =(TextView) findView(R.id.documentNumberRowLabel);
    						if(documentNumberRowLabel!=null){
    			                String documentType = documentTypeSpinner.getValidableObject().getKey();
    			                // Example: picking PASSPORT relabels the field as passport number
    			                // and hides the CPF tooltip; any other key restores the generic
    			                // label and shows the tooltip.
    			                if ("PASSPORT".equals(documentType)) {
    			                	documentNumberRowLabel.setText(R.string.chkPassportNumber);
    			                	refreshCpfTooltip(false);
    			                } else {
    			                	documentNumberRowLabel.setText(R.string.chkDocumentNumber);
    			                	refreshCpfTooltip(true);
    			                }
    			                if (onCardDocumentTypeChangeListener != null) {
    			                    onCardDocumentTypeChangeListener.onCardDocumentTypeChange(documentType);
    			                }
    						}
    		                
    					}

    					@Override
    					public void onNothingSelected(AdapterView<?> parent) {
    					}
    				});
    				this.documentTypeRow.setVisibility(VISIBLE);
    			}else{
					this.documentTypeRow.setVisibility(GONE);		
				}
				// Cross-validation needs both inputs on screen; the spinner is made a validation
				// dependent so that changing the type re-validates the number.
				if (this.documentTypeRow.getVisibility() == VISIBLE && this.documentNumberRow.getVisibility() == VISIBLE) {
					this.documentNumberEditText.addValidator(new StringBySpinnerValueCrossValidator(
						ownerDocumentDefinition.getNumberByTypeCrossValidation(), this.documentTypeSpinner));
					if(CoreAndroidApplication.get().getAppContext().isDecolar()){
						this.documentNumberEditText.addValidator(new CpfValidator(this.documentTypeSpinner));
						refreshCpfTooltip(true);
					}
					
					this.documentTypeSpinner.addValidationDependent(this.documentNumberEditText);
				}
    		}else{
    			this.documentTypeRow.setVisibility(GONE);
    			this.documentNumberRow.setVisibility(GONE);
    		}
    		if(this.cardDefinitionMetadata.hasBank() && !this.checkBank()){
    			// The bank and owner name rows use the same pattern: they are shown only when
    			// required and the card's stored value fails its rule.
    			this.initEditText(this.bankEditText, this.cardDefinitionMetadata.getBank());
    			this.bankRow.setVisibility(VISIBLE);
    		}else{
    			this.bankRow.setVisibility(GONE);	
    		}
    		if(this.cardDefinitionMetadata.hasOwnerName() && !this.checkOwnerName()){
    			this.initEditText(this.cardOwnerFullNameEditText, this.cardDefinitionMetadata.getOwnerName());
    			this.cardOwnerFullNameRow.setVisibility(VISIBLE);
    		}else{
    			this.cardOwnerFullNameRow.setVisibility(GONE);
    		}
    		if(this.cardDefinitionMetadata.hasOwnerGender() && !this.checkOwnerGender()){
    			// Starts on the first option and is marked required; every selection change, or
    			// loss of selection, retries fiscal id generation.
    			this.initSpinnerWithFirstOption(this.genderSpinner, this.cardDefinitionMetadata.getOwnerGender());
    			this.genderSpinner.setRequired(true);
    			this.genderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

    				@Override
    				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    					onAutogenerateFiscalId();
    				}

    				@Override
    				public void onNothingSelected(AdapterView<?> parent) {
    					onAutogenerateFiscalId();
    				}

    			});
    			this.cardGenderRow.setVisibility(VISIBLE);
    		}else{
    			this.cardGenderRow.setVisibility(GONE);
    		}
    	}
    }

    /**
     * Does nothing when the tooltip was not bound.
     */
    private void refreshCpfTooltip(boolean visible) {
        if (this.cpfWarningTooltip != null) {
            this.cpfWarningTooltip.setVisibility(visible ? VISIBLE : GONE);
        }
    }
    
    /**
     * Follows the same three-way rule as the other checks, applied to the card's stored gender.
     */
    private boolean checkOwnerGender() {
        boolean ownerGenderOK = false;
        ICreditCard selectedCreditCard = this.selectedCardView.getValidableObject();
        if (selectedCreditCard == null) {
            ownerGenderOK = false;
        } else if (this.cardDefinitionMetadata.hasOwnerGender()){
            IGender gender = null;
            if (selectedCreditCard.getOwnerGender() != null) {
                gender = selectedCreditCard.getOwnerGender();
            }
            ownerGenderOK = BookingFieldValidationUtils.isValidField(gender, this.cardDefinitionMetadata.getOwnerGender());
        } else {
            ownerGenderOK = true;
        }
        return ownerGenderOK;
    }

    /**
     * The order matters: the nested view is updated first, so updateView and the listeners read
     * the new card. The number listener fires only for a non-null card, but the payment is always
     * recomputed for the current option.
     */
    public void setSelectedCreditCard(ICreditCard selectedCreditCard) {
        this.selectedCardView.setSelectedCreditCard(selectedCreditCard);
        this.updateView();
        if(onCardNumberChangeListener != null && selectedCreditCard !=null){
            onCardNumberChangeListener.onCardNumberChanged(selectedCreditCard.getCardNumber());
        }
        this.selectPaymentForCreditCard(paymentOption, selectedCreditCard);
    }

    /**
     * Has two modes. With a card, it copies the card into a builder and overwrites only the fields
     * whose input rows are visible. For example, a stored card with a valid date keeps that date
     * because the expiration view is GONE. In document-only mode it returns just an owner
     * document. In any other case it returns an empty definition.
     */
    private NormalizedCardDefinition getNormalizedCardDefinition() {
        NormalizedCardDefinition normalizedCard = new NormalizedCardDefinition();
        if (this.selectedCardView.getValidableObject() != null) {
            // The builder comes from the account API's user manager, so the selected card object
            // itself is not changed.
            ICreditCardBuilder creditCardBuilder = AccountApi.get().getDespegarUserManager().createCreditCardBuilder();
            creditCardBuilder.copyFrom(this.selectedCardView.getValidableObject());
            if (this.cardDefinitionMetadata.hasExpiration() && checkExtraView(this.expirationView)) {
                creditCardBuilder.setExpireDate(this.expirationView.getValidableObject().getApiFormattedDate());
            }
            if (this.cardDefinitionMetadata.hasSecurityCode() && checkExtraView(this.cardSecutiryCodeRow)) {
                // The security code goes on the normalized definition, not into the card builder.
                normalizedCard.setSecurityCode(this.cardSecurityCodeView.getValidableObject());
            }
            if (this.cardDefinitionMetadata.hasOwnerName() && checkExtraView(cardOwnerFullNameRow)) {
                // The typed name is sanitized with Sanitizer.plainStringWithoutNumbers before it
                // is stored.
                creditCardBuilder.setOwnerName(Sanitizer.plainStringWithoutNumbers(cardOwnerFullNameEditText.getValidableObject()));
            }
            if (this.cardDefinitionMetadata.hasBank() && checkExtraView(this.bankRow)) {
                creditCardBuilder.setBank(this.bankEditText.getValidableObject());
            }
            if (this.cardDefinitionMetadata.hasDocumentOwnerDefinition()) {
                AbstractDocumentDefinitionMetadata documentMetadata = this.cardDefinitionMetadata.getOwnerDocumentDefinition();
                if(documentMetadata.hasType()){
            		// The type is written even when its row is hidden if the local type is forced;
            		// in that case it is LOCAL, not a spinner key.
            		if(checkExtraView(this.documentTypeRow) || configuration.shouldReturnLocalDocumentTypeInCard()){ 
	                    String documentType = null;
	                    if (this.configuration.shouldReturnLocalDocumentTypeInCard()) {
	                    	documentType = LOCAL;
	                    } else if (this.documentTypeSpinner != null) {
	                    	documentType = this.documentTypeSpinner.getValidableObject().getKey();
	                    }
	                    creditCardBuilder.setOwnerIdType(documentType);
            		}
            	}
                if (documentMetadata.hasNumber() && checkExtraView(this.documentNumberRow)) {
                    creditCardBuilder.setOwnerIdNumber(getDocumentNumberSanitizedIfNeeded());
                }
            }
            if(this.cardDefinitionMetadata.hasOwnerGender() && checkExtraView(this.cardGenderRow)){
                creditCardBuilder.setOwnerGender(AccountApi.get().getDespegarUserManager()
                        .createTravellerGender(this.genderSpinner.getValidableObject().getKey()));
            }
            normalizedCard.setData(creditCardBuilder.getCreditCard(), this.cardDefinitionMetadata);
            // Keeps the unmerged card so that fillData can reselect it later.
            normalizedCard.setOriginalCreditCard(this.selectedCardView.getValidableObject());
        } else if (this.cardDefinitionMetadata != null 
                && !this.cardDefinitionMetadata.hasNumber()
                && this.cardDefinitionMetadata.hasDocumentOwnerDefinition() 
                && this.cardDefinitionMetadata.hasDocumentOwnerDefinition()
                && checkExtraView(this.documentNumberRow)) {
            // Here the type may remain null when the local type is not forced and the type row is
            // hidden.
            String documentType = null;
            if (this.configuration.shouldReturnLocalDocumentTypeInCard()) {
                    	documentType = LOCAL;
                    }
            if (documentType == null && checkExtraView(this.documentTypeRow) && this.documentTypeSpinner != null) {
                documentType = this.documentTypeSpinner.getValidableObject().getKey();
            }
            DocumentDefinition ownerDocumentDefinition = new DocumentDefinition();
            ownerDocumentDefinition.setType(documentType);
 
           ownerDocumentDefinition.setNumber(getDocumentNumberSanitizedIfNeeded());
            normalizedCard.setOwnerDocumentDefinition(ownerDocumentDefinition);
        }
        return normalizedCard;
    }

    /**
     * This null-tolerant visibility test is the single gate for filling inputs and for reading
     * them back.
     */
    private boolean checkExtraView(View view) {
        return view != null && view.getVisibility() == VISIBLE;
    }

    /**
     * The dashes flag is stored beside the listener and passed back with each notification.
     */
    public void setOnDocumentOrGenderChangeListener(OnDocumentOrGenderChangeListener onDocumentOrGenderChangeListener, boolean withDashes) {
        this.onDocumentOrGenderChangeListener = onDocumentOrGenderChangeListener;
        this.withDashes = withDashes;
    }
    
    public void setCardSpinnerSelection(NormalizedPayment newSelectedPayment) {
        //do nothing
    }
    
    /**
     * Returns true only when the option has cards. When it has none, the selection is cleared and
     * the view refreshed. In both cases the payment is re-resolved and pushed to the payment
     * listener.
     */
    public boolean updateCardsSpinner(NormalizedPaymentOption paymentOption) {
        this.paymentOption = paymentOption;
        this.selectedCardView.updatePaymentOption(paymentOption);
        boolean updated = false;
        if (paymentOption.hasCards()) {
            updated = true;
        } else {
            this.selectedCardView.setSelectedCreditCard(null);
            updateView();
        }
        this.selectPaymentForCreditCard(paymentOption, this.selectedCardView.getValidableObject());
        return updated;
    }

    /**
     * Re-resolves the payment for the stored option and current card and notifies the listener.
     */
    public NormalizedPayment selectPaymentForCreditCard() {
        return selectPaymentForCreditCard(paymentOption, this.selectedCardView.getValidableObject());
    }
    
    /**
     * Notifies the listener even when the resolved payment is null.
     */
    private NormalizedPayment selectPaymentForCreditCard(NormalizedPaymentOption paymentOption, ICreditCard selectedCreditCard) {
        NormalizedPayment normalizedPayment = this.findPaymentForCreditCard(paymentOption, selectedCreditCard);
        if(onPaymentChangedListener!=null){
            this.onPaymentChangedListener.onPaymentChanged(normalizedPayment);
        }
        return normalizedPayment;
    }
    
    /**
     * Returns null when there is no option. When no payment matches the card, it falls back to a
     * clone of the option's first payment with card info set to null.
     */
    private NormalizedPayment findPaymentForCreditCard(NormalizedPaymentOption paymentOption, ICreditCard selectedCreditCard) {
        NormalizedPayment payment = null;
        if (paymentOption != null) {
            payment = paymentOption.findPaymentMatchingCreditCard(selectedCreditCard);
            if (payment == null) {
                payment = paymentOption.getFirstPayment().clone();
                payment.setCardInfo(null);
            }
        }
        return payment;
    }

    public void setOnPaymentChangeListener(OnPaymentChangedListener onPaymentChangedListener) {
        this.onPaymentChangedListener = onPaymentChangedListener;
    }

	public void setOnCardNumberChangeListener(OnCardNumberChangeListener onCardNumberChangeListener) {
		this.onCardNumberChangeListener = onCardNumberChangeListener;
	}
	/**
	 * Requires setCardDefinitionMetadata to have run first.
	 */
	public Boolean hasCreditCardNumberField(){
		return this.cardDefinitionMetadata.hasNumber();
	}
	
	/**
	 * Returns null when no card is selected.
	 */
	public String getCardNumber(){
		String number = null;
		ICreditCard selectedCreditCard = this.selectedCardView.getValidableObject();
		if(selectedCreditCard != null){
			number = selectedCreditCard.getCardNumber();
		}
		return number;
	}

    /**
     * Forwards to the nested view when it is bound.
     */
    public void updateFastCheckoutView(List<? extends ICreditCard> storedCreditCards) {
        if(selectedCardView!=null){
        	selectedCardView.updateFastCheckoutView(storedCreditCards);
        }        
    }
    
    /**
     * Clears the typed inputs and the expiration, then deselects the card; updateView recomputes
     * row visibility for the empty selection.
     */
    public void cleanCreditCardInputs() {
        if (this.cardSecurityCodeView != null) {
            this.cardSecurityCodeView.setText(null);
        }
        if (this.bankEditText != null) {
            this.bankEditText.setText(null);
        }
        if(this.expirationView != null){
            this.expirationView.clearData();
        }
        if(this.documentNumberEditText != null){
            this.documentNumberEditText.setText(null);
        }
        if(this.cardOwnerFullNameEditText != null){
            this.cardOwnerFullNameEditText.setText(null);
        }
        this.selectedCardView.setSelectedCreditCard(null);
        this.updateView();
    }

    /**
     * Clears the document number both in the input and in the nested card view, then reruns
     * updateView so the document rows are re-evaluated.
     */
    public void cleanCreditCardOwnerDocument() {
	if (this.documentNumberEditText != null) {
	    this.documentNumberEditText.setText(null);
	}
	if (this.selectedCardView != null) {
	    this.selectedCardView.cleanOwnerDocumentNumber();
	}
	updateView();
    }
    
    @Override
    public Set<IValidationErrorCode> validate() {
        return getVisibility()==VISIBLE?super.validate():Sets.<IValidationErrorCode>newHashSet();
    }

    /**
     * Runs only with a listener, both inputs bound and the gender row visible. The gender is built
     * from the spinner key. The number field is validated first, and the listener fires only when
     * that leaves no error messages and the sanitized number is not blank.
     */
    public void onAutogenerateFiscalId(){
    	if (this.onDocumentOrGenderChangeListener != null && documentNumberEditText!=null && genderSpinner!=null && cardGenderRow.getVisibility() == VISIBLE) {
            IGender gender = AccountApi.get().getDespegarUserManager().createTravellerGender(genderSpinner.getSelectedItem().getKey());
            if(gender!=null){
                this.documentNumberEditText.validate();
                if(this.documentNumberEditText.getErrorMessages().isEmpty()){
                    String document = getDocumentNumberSanitizedIfNeeded();
                    if(StringUtils.isNotBlank(document)){
                    	this.onDocumentOrGenderChangeListener.onDocumentOrGenderChange(document, gender,withDashes);
                    }
                }
            }
        }
    }

    /**
     * Returns null when the number input is not bound. Under the flagged variant, the number goes
     * through BrasilUtils together with the type spinner; otherwise the raw input value is
     * returned.
     */
    private String getDocumentNumberSanitizedIfNeeded() {
        String documentNumber = null;
        if (this.documentNumberEditText != null) {
        	if (CoreAndroidApplication.get().getAppContext().isDecolar()) {
	    		documentNumber = BrasilUtils.sanitizeDocumentNumberIfNeeded(documentNumberEditText.getValidableObject(), documentTypeSpinner);
	        } else {
	           documentNumber = this.documentNumberEditText.getValidableObject();
	            }
	        }
			return documentNumber;
    }

	/**
	 * Reads the nested view's current card, which is null when none is chosen.
	 */
	public ICreditCard getSelectedCreditCard() {
		return selectedCardView.getValidableObject();
	}
	
	/**
	 * Forwards the listener to the nested card view.
	 */
	public void setOnCreditCardSelectedListener(BookingSelectCardListDialog.OnCreditCardSelectedListener onSelectedCreditCardListener) {
	        this.selectedCardView.setOnCreditCardSelectedListener(onSelectedCreditCardListener);
	}
	
}
