/*
 * Drives the method-of-payment step of a booking form: the installment picker, the card entry, and
 * the billing address, invoice and discount subviews. It also assembles what the user entered into
 * a MethodOfPaymentDefinition for validation and summary. setDefinitionMetadatas stores the
 * configuration and calls buildView, which feeds the installment view and wires its change
 * listener. buildView then calls updateMetadata to show or hide the card, address and invoice
 * subviews and register them for validation, and finally picks a default payment. Payment changes
 * flow from the installment view either into the card view's spinner or straight into
 * onPaymentChanged, which updates selectedPayment and notifies the outer listener. The commercial
 * policy text, footer warning text and discount warning flag are read during buildView, so they
 * must be set before setDefinitionMetadatas.
 */
package com.ixnerex.ui.booking;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.exception.UnexpectedException;
import com.ixnerex.commons.ui.validatable.AbstractValidatableView;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.currency.Currency;
import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.core.domain.places.Country;
import com.ixnerex.domain.booking.AbstractInvoiceDefinitionMetadata;
import com.ixnerex.domain.booking.AbstractPaymentDefinitionMetadata;
import com.ixnerex.domain.booking.BookingConfiguration;
import com.ixnerex.domain.booking.CardInfo;
import com.ixnerex.domain.booking.CreditCard;
import com.ixnerex.domain.booking.InvoiceDefinition;
import com.ixnerex.domain.booking.MethodOfPaymentDefinition;
import com.ixnerex.domain.booking.NormalizedCardDefinition;
import com.ixnerex.domain.booking.NormalizedPayment;
import com.ixnerex.domain.booking.NormalizedPaymentOption;
import com.ixnerex.core.domain.commons.CityMapi;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.hotel.booking.StartHotelCheckoutResponse;
import com.ixnerex.domain.places.CountryType;
import com.ixnerex.checkout.v1.domain.places.State;
import com.ixnerex.core.ui.widgets.ExpandableTextView;
import com.gm.despegar.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnPaymentChangedListener so the card view can report payments back here; the section
 * registers itself on the card view each time a payment option changes while card metadata is
 * present.
 */
public class BookingMethodOfPaymentSection extends BaseBookingView<MethodOfPaymentDefinition> implements //
		OnPaymentChangedListener {

    private View commercialPolicyDescriptionView;
    private BookingInstallmentDefinitionView installmentDefinitionView;

    /**
     * Metadata from the latest updateMetadata call; null means neither the card nor the billing
     * address subview is active, and hasCardDefinitionMetadata reads it to decide whether the card
     * spinner handles option changes.
     */
    private AbstractPaymentDefinitionMetadata paymentMetadata;
    private BookingSelectCardView cardView;
    /**
     * This and the two invoice views are inflated from ViewStubs only when first needed, so they
     * stay null until then and every use checks for null.
     */
    private BookingAddressView billingAddressView;
    private BookingInvoiceArgentinaView invoiceArgentinaView;
    private BookingInvoiceView invoiceView;

    /**
     * Kept from buildView so later updateMetadata calls can pass the same card list to the card
     * view.
     */
    private List<CreditCard> cards;

    private List<Country> countries;

    private CurrentConfiguration currentConfiguration;

    /**
     * Payment currently committed by this section; null until one is chosen. Comparing against it
     * with equals suppresses repeated notifications for the same payment.
     */
    private NormalizedPayment selectedPayment;
    private View footerWarningMessageView;
    private View extraFooterWarningMessageView;
    private View discountsInstallmentWarningMessage;
    private View additionalsFeesView;
    /**
     * Read by buildView; the setter also applies it at once, so either order of calls ends with
     * the right visibility.
     */
    private boolean shouldShowDiscountsInstallmentWarningMessage;
    private BookingDiscountView bookingDiscountView;
    /**
     * Outer listener told about every committed payment change through notifyOnPaymentChange.
     */
    private OnPaymentChangedListener onPaymentChangeListener;
    /**
     * Read only inside buildView, so it takes effect only if set before setDefinitionMetadatas.
     */
    private String commercialPolicyDescriptionText = null;
    /**
     * Stored so it can be reapplied to the discount view each time setDiscountViewVisible shows
     * it.
     */
    private BookingDiscountView.OnDiscountStateChangeListener onDiscountVerificationClickListener;
    private OnCardNumberChangeListener onCardNumberChangeListener;
	private List<State> states;
	private Integer defaultStateId;
	private CityMapi defaultCity;
	/**
	 * Outer option listener, called from the installment view's listener before any card or
	 * payment handling.
	 */
	private AbstractBookingPaymentOptionGroupView.OnPaymentOptionChangedListener onPaymentOptionChangedListener;
	/**
	 * Read only inside buildView, so it takes effect only if set before setDefinitionMetadatas.
	 */
	private String footerWarningMessageText;
	/**
	 * Set by setDefinitionMetadatas before buildView runs; buildView, updateMetadata,
	 * updatePaymentOptions and getFieldSummary all dereference it, so they need that call to have
	 * happened first.
	 */
	private BookingConfiguration configuration;

	public BookingMethodOfPaymentSection(Context context) {
        super(context);
        init();
    }

    public BookingMethodOfPaymentSection(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BookingMethodOfPaymentSection(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    
    /**
     * Called from every constructor to cache the child views that are always in the layout; the
     * stub-backed subviews are resolved later in updateMetadata.
     */
    private void init() {
        installmentDefinitionView = (BookingInstallmentDefinitionView) findView(R.id.installmentDefinitionView);
        discountsInstallmentWarningMessage = findView(R.id.discountsInstallmentWarningMessage);
        additionalsFeesView = findViewById(R.id.additionalsFeesView);
        commercialPolicyDescriptionView = findView(R.id.commercialPolicyDescriptionView);
        cardView = (BookingSelectCardView) findView(R.id.cardView);
        footerWarningMessageView = findView(R.id.footerWarningMessageView);
        extraFooterWarningMessageView = findView(R.id.extraFooterWarningMessageView);
        bookingDiscountView = (BookingDiscountView) findView(R.id.bookingDiscountView);
    }
    
    /**
     * Assigns configuration before building, because buildView and updateMetadata read it on their
     * first lines of use.
     */
    public void setDefinitionMetadatas(AbstractPaymentDefinitionMetadata paymentMetadata, AbstractInvoiceDefinitionMetadata invoiceDefinitionMetadata,
    		List<com.ixnerex.domain.mydespegar.user.CreditCard> storedCards, List<CreditCard> cards, List<Country> countries, CurrentConfiguration currentConfiguration,
    		List<NormalizedPaymentOption> normalizedPaymentOptions, ICurrency currency, List<State> states, Integer defaultStateId, CityMapi defaultCity, BookingConfiguration configuration) {
    	this.configuration = configuration;
    	buildView(paymentMetadata, invoiceDefinitionMetadata, storedCards, cards, countries, currentConfiguration, normalizedPaymentOptions, currency, states, defaultStateId, defaultCity);
    }
    
	/**
	 * Clearing selectedPayment first stops setSelectedPayment from ignoring a payment equal to the
	 * old one. It also lets its fallback branch pick the first payment of the checked option when
	 * the requested payment is null or the installment view rejects it.
	 */
	public void updatePaymentOptions(List<NormalizedPaymentOption> normalizedPaymentOptions, Currency currency, NormalizedPayment selectedPayment) {
    	this.selectedPayment = null;
    	installmentDefinitionView.setData(normalizedPaymentOptions, currency, configuration);
    	setSelectedPayment(selectedPayment);
    }

	private void buildView(AbstractPaymentDefinitionMetadata paymentMetadata, AbstractInvoiceDefinitionMetadata invoiceDefinitionMetadata,
    		List<com.ixnerex.domain.mydespegar.user.CreditCard> storedCards, List<CreditCard> cards, List<Country> countries, CurrentConfiguration currentConfiguration,
    		List<NormalizedPaymentOption> normalizedPaymentOptions, ICurrency currency, List<State> states, Integer defaultStateId, CityMapi defaultCity) {
        this.cards = cards;
        this.countries = countries;
        this.currentConfiguration = currentConfiguration;
		this.states = states;
		this.defaultStateId = defaultStateId;
		this.defaultCity = defaultCity;

        // Stays null unless there are at least two options; with zero or one option,
        // setSelectedPayment falls back to the first payment of whatever option the installment
        // view reports after being checked.
        NormalizedPayment defaultPayment = null;
		if (normalizedPaymentOptions != null) {
			installmentDefinitionView.setData(normalizedPaymentOptions, currency, configuration);
			if (normalizedPaymentOptions.size() > 1) {
				defaultPayment = NormalizedPaymentOption.findOneInstallmentPayment(normalizedPaymentOptions);
			}
		}

		// On each option change, the outer listener is called first. If card metadata exists, the
		// card view's spinner gets the option; when that spinner is not used, the option's first
		// payment is committed directly.
		installmentDefinitionView.setOnPaymentChangeListener(new AbstractBookingPaymentOptionGroupView.OnPaymentOptionChangedListener() {

            @Override
            public void onPaymentOptionChanged(NormalizedPaymentOption paymentOption) {
            	if (BookingMethodOfPaymentSection.this.onPaymentOptionChangedListener != null) {
            		onPaymentOptionChangedListener.onPaymentOptionChanged(paymentOption);
            	}
            	
                boolean cardsSpinnerUsed = false;
                
                if (hasCardDefinitionMetadata()) {
                    cardView.setOnPaymentChangeListener(BookingMethodOfPaymentSection.this);
                    cardsSpinnerUsed = cardView.updateCardsSpinner(paymentOption);
                }
                
                if (!cardsSpinnerUsed) {
                    // Unexpected payment options are only logged; the first payment is selected anyway
                    try {
                        // Thrown only to be caught just below, so the handler logs it as a handled
                        // exception; control always continues to the first-payment selection.
                        if (!paymentOption.hasAllPaymentsWithTheSameTerms() || paymentOption.hasCards()) {
                            if (!paymentOption.hasAllPaymentsWithTheSameTerms()) {
                                throw new UnexpectedException(
                                        "The payment option contains payments with different terms, but this should no happen");
                            } else {
                                throw new UnexpectedException(
                                        "The payment option contains payments with cards, but this should no happen in this case");
                            }
                        }
                        
                    } catch (UnexpectedException e) {
                        AbstractApplication.get().getExceptionHandler().logHandledException(e);
                    }
                    // onPaymentChanged ignores a payment equal to the current one, so reselecting
                    // the same option produces no duplicate notification.
                    onPaymentChanged(paymentOption.getFirstPayment());
                }
            }

        });
        
        // Applies a flag set before this call; later changes go through
        // setShouldShowDiscountsInstallmentWarningMessage.
        discountsInstallmentWarningMessage.setVisibility(shouldShowDiscountsInstallmentWarningMessage ? View.VISIBLE : View.GONE);
        
        buildCommercialPolicyDescriptionView(commercialPolicyDescriptionText);
        if (configuration.hasHotelAditionalFees()) {
        	StartHotelCheckoutResponse.HotelAditionalFees hotelAditionalFees = configuration.getHotelAditionalFees();
        	// The fee box text is built from the title and message list, left-aligned; the fee box
        	// is hidden whenever the configuration reports no additional fees.
        	buildFooterWarningMessageWithTitleView(hotelAditionalFees.getTitle(), hotelAditionalFees.getMessages(), additionalsFeesView);
        	additionalsFeesView.setVisibility(View.VISIBLE);
        } else {
        	additionalsFeesView.setVisibility(View.GONE);
        }
        
        // Must run before setSelectedPayment, because setSelectedPayment checks the card view's
        // visibility, which updateMetadata sets.
        updateMetadata(paymentMetadata, invoiceDefinitionMetadata, storedCards);
        
        setSelectedPayment(defaultPayment);
        
        buildFooterWarningMessageView(footerWarningMessageText, footerWarningMessageView);

    }

    /**
     * Reapplies the stored discount listener each time the view is shown, so a listener set while
     * the view was hidden still takes effect.
     */
    public void setDiscountViewVisible(boolean visible) {
    	if (bookingDiscountView != null) {
	        if (visible) {
	        	bookingDiscountView.setOnDiscountVerificationClickListener(onDiscountVerificationClickListener);
	        	bookingDiscountView.setVisibility(View.VISIBLE);
	        } else {
	            bookingDiscountView.setVisibility(View.GONE);
	        }
    	}
    }

	/**
	 * Can be called again with new metadata. Each subview is either activated (shown and added to
	 * validation) or deactivated (hidden and removed), and at most one invoice view ends up
	 * active. The Argentina country check wins over shouldDisplayInvoiceView.
	 */
	public void updateMetadata(AbstractPaymentDefinitionMetadata paymentMetadata, AbstractInvoiceDefinitionMetadata invoiceDefinitionMetadata,
			List<com.ixnerex.domain.mydespegar.user.CreditCard> storedCreditCards) {
		this.paymentMetadata = paymentMetadata;
        
        if (paymentMetadata != null) {
            if (paymentMetadata.hasCardDefinition()) {
                cardView.setCardDefinitionMetadata(paymentMetadata.getCardDefinition(), storedCreditCards, cards, configuration);
                cardView.setOnCardNumberChangeListener(onCardNumberChangeListener);
                setViewAsActive(cardView, true);
            } else {
                setViewAsActive(cardView, false);
            }
            
            if (paymentMetadata.hasBillingAddressDefinition()) {
                // A ViewStub is replaced by its layout when inflated and cannot be inflated again,
                // so the inflated view is cached in the field and reused on later calls.
                if (billingAddressView == null) {
                	ViewStub stub = null;
                	stub = (ViewStub) findView(R.id.billingAddressViewStub);
                    billingAddressView = (BookingAddressView) stub.inflate();
                }
            
                billingAddressView.setShouldOnlyDisplayCurrentCountry(configuration.shouldOnlyDisplayCurrentCountryInAddress());
                billingAddressView.setAddressDefinitionMetadata(paymentMetadata.getBillingAddressDefinition(), countries, currentConfiguration, states, configuration);
                setViewAsActive(billingAddressView, true);
            } else {
                // The address view may still be null here if it was never inflated;
                // setViewAsActive ignores null.
                setViewAsActive(billingAddressView, false);
            }
        } else {
            setViewAsActive(cardView, false);
            setViewAsActive(billingAddressView, false);
        }
        
        if (invoiceDefinitionMetadata != null) {
            // For Argentina, the Argentina invoice view is used even when shouldDisplayInvoiceView
            // is false, and the generic invoice view is turned off.
            if (CountryType.ARGENTINA.equals(currentConfiguration.getCountryConfiguration().getCountryType())) {
                if (invoiceArgentinaView == null) {
                    invoiceArgentinaView = (BookingInvoiceArgentinaView) ((ViewStub) findView(R.id.invoiceArgentinaViewStub)).inflate();
                }
                
                invoiceArgentinaView.setInvoiceDefinitionMetadata(invoiceDefinitionMetadata, countries, currentConfiguration, states, defaultStateId, defaultCity, configuration);
                setViewAsActive(invoiceArgentinaView, true);
                setViewAsActive(invoiceView, false);
            } else if (configuration.shouldDisplayInvoiceView()) {
                if (invoiceView == null) {
                    invoiceView = (BookingInvoiceView) ((ViewStub) findView(R.id.invoiceViewStub)).inflate();
                }

                invoiceView.setInvoiceDefinitionMetadata(invoiceDefinitionMetadata, countries, currentConfiguration, states, configuration);
                setViewAsActive(invoiceView, true);
                setViewAsActive(invoiceArgentinaView, false);
            } else {
                setViewAsActive(invoiceArgentinaView, false);
                setViewAsActive(invoiceView, false);
            }
        } else {
            setViewAsActive(invoiceArgentinaView, false);
            setViewAsActive(invoiceView, false);
        }
	}

    /**
     * Null-safe, so callers can pass views that may not exist in the layout or may not be inflated
     * yet.
     */
    private boolean isViewVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }
    
    /**
     * Ties visibility to validation registration, so hidden subviews never take part in
     * validation; a null, not yet inflated view is skipped.
     */
    private void setViewAsActive(AbstractValidatableView<?> view, boolean active) {
        if (view != null) {
            if (active) {
                view.setVisibility(View.VISIBLE);
                addValidateView(view);
            } else {
                view.setVisibility(View.GONE);
                removeValidateView(view);
            }
        }
    }
    
    private boolean hasCardDefinitionMetadata() {
        return paymentMetadata != null && paymentMetadata.hasCardDefinition();
    }

    /**
     * A null description hides the whole policy block instead of showing empty text.
     */
    private void buildCommercialPolicyDescriptionView(String commercialPolicyDescription) {
        if (commercialPolicyDescription != null) {
            ExpandableTextView commercialPolicyDescriptionTextView = (ExpandableTextView) commercialPolicyDescriptionView
                    .findViewById(R.id.commercialPolicyDescription);
            commercialPolicyDescriptionTextView.setText(commercialPolicyDescription);
            commercialPolicyDescriptionView.setVisibility(VISIBLE);
            
        } else {
            commercialPolicyDescriptionView.setVisibility(GONE);
        }
    }
    
    /**
     * Only fills the text; the caller decides visibility, as buildView does for the fee box.
     */
    private void buildFooterWarningMessageWithTitleView(String title, List<String> messages, View container) {
        TextView footerWarningTextView = (TextView) container.findViewById(R.id.warningMessage);
        footerWarningTextView.setGravity(Gravity.LEFT);
        footerWarningTextView.setText(StringUtils.buildTextWithTitleAndDescription(title, messages));
    }

    /**
     * A null message hides the footer container; otherwise its warningMessage text view gets the
     * text and the container is shown.
     */
    private void buildFooterWarningMessageView(String footerWarningMessage, View footerView) {
        if (footerWarningMessage != null) {
            TextView footerWarningTextView = (TextView) footerView.findViewById(R.id.warningMessage);
            footerWarningTextView.setText(footerWarningMessage);
            footerView.setVisibility(VISIBLE);
        } else {
            footerView.setVisibility(GONE);
        }
    }

    @Override
    public MethodOfPaymentDefinition getValidableObject() {
        return getMethodOfPaymentDefinition();
    }
    
    /**
     * Only visible subviews contribute their data, so hidden ones leave their fields unset. If
     * both invoice views were visible, the Argentina one would take precedence because of the
     * else-if.
     */
    private MethodOfPaymentDefinition getMethodOfPaymentDefinition() {
        MethodOfPaymentDefinition methodOfPayment = new MethodOfPaymentDefinition();
        methodOfPayment.setNormalizedPayment(getSelectedPayment());
        
        if (cardView.getVisibility() == VISIBLE) {
        	methodOfPayment.setNormalizedCardDefinition(cardView.getValidableObject());
        }
        
        if (billingAddressView != null && billingAddressView.getVisibility() == VISIBLE) {
            methodOfPayment.setBillingAddressDefinition(billingAddressView.getValidableObject());
        }
        
        if (invoiceArgentinaView != null && invoiceArgentinaView.getVisibility() == VISIBLE) {
            InvoiceDefinition invoiceDefinition = invoiceArgentinaView.getValidableObject();
            methodOfPayment.setInvoiceDefinition(invoiceDefinition);
        } else if (invoiceView != null && invoiceView.getVisibility() == VISIBLE) {
            methodOfPayment.setInvoiceDefinition(invoiceView.getValidableObject());
        }
        return methodOfPayment;
    }
    
    /**
     * True only once the Argentina invoice view has been inflated and updateMetadata has activated
     * it.
     */
    public boolean hasInvoiceArgentina() {
        return invoiceArgentinaView != null && invoiceArgentinaView.getVisibility() == View.VISIBLE;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.booking_method_of_payment_section;
    }

    public void setShouldShowDiscountsInstallmentWarningMessage(boolean shouldShowDiscountsInstallmentWarningMessage) {
        this.shouldShowDiscountsInstallmentWarningMessage = shouldShowDiscountsInstallmentWarningMessage;
        discountsInstallmentWarningMessage.setVisibility(shouldShowDiscountsInstallmentWarningMessage ? View.VISIBLE : View.GONE);
    }
    
    public void setOnDiscountVerificationClickListener(BookingDiscountView.OnDiscountStateChangeListener onDiscountVerificationClickListener) {
        this.onDiscountVerificationClickListener = onDiscountVerificationClickListener;
        if (bookingDiscountView != null) {
        	bookingDiscountView.setOnDiscountVerificationClickListener(onDiscountVerificationClickListener);
        }
    }

    /**
     * Applied to the card view now and stored so updateMetadata can attach it again after new card
     * metadata arrives.
     */
    public void setOnCardNumberChangeListener(OnCardNumberChangeListener onCardNumberChangeListener) {
        this.onCardNumberChangeListener = onCardNumberChangeListener;
        cardView.setOnCardNumberChangeListener(onCardNumberChangeListener);
    }
    
    /**
     * Does nothing while the discount view is hidden or absent; the same guard applies to the
     * other discount callbacks below.
     */
    public void showValidatingDiscount() {
        if (isViewVisible(bookingDiscountView)) {
            bookingDiscountView.showLoading();
        }
    }
    
    /**
     * true routes the message to the success path and false to the failure path of the discount
     * view.
     */
    public void setDiscountValidationFinished(Boolean isValid, String message) {
        if (isViewVisible(bookingDiscountView)) {
            if (isValid) {
                bookingDiscountView.onValidationFinished(message);
            } else {
                bookingDiscountView.onValidationFinishFailed(message);
            }
        }
    }

    public void setValidationFinishFailed(String message) {
        if (isViewVisible(bookingDiscountView)) {
        	bookingDiscountView.onValidationFinishFailed(message);
        }
    }

    public void setPaymentChangeListener(OnPaymentChangedListener listener) {
        this.onPaymentChangeListener = listener;
    }
    
    public NormalizedPayment getSelectedPayment() {
        return selectedPayment;
    }
    
    /**
     * Returns null when the card subview is hidden, for example when the metadata has no card
     * definition.
     */
    public String getCardNumber() {
        return cardView.getVisibility() == VISIBLE ? cardView.getCardNumber() : null;
    }
    
    /**
     * The first branch applies when payment is non-null, differs from the current one and the
     * installment view accepts it. Otherwise a default is taken only if nothing is selected yet:
     * the installment view is checked and its option's first payment is used. For example, calling
     * with the already selected payment A leaves both branches false and nothing changes.
     */
    public void setSelectedPayment(NormalizedPayment payment) {
        NormalizedPayment newSelectedPayment = null;
        if (payment != null && !payment.equals(selectedPayment) && installmentDefinitionView.selectPayment(payment)) {
            newSelectedPayment = payment;
        } else if (this.selectedPayment == null)  {
            installmentDefinitionView.setChecked(true);
            NormalizedPaymentOption paymentOption = installmentDefinitionView.getSelectedPaymentOption();
            if (paymentOption != null) {
            	newSelectedPayment = paymentOption.getFirstPayment();
            }
        }
        
        if (newSelectedPayment != null) {
            // A credit-card payment with the card view visible is handed to the card spinner, and
            // selectedPayment is not changed here; any other payment is committed and announced
            // immediately.
            if (newSelectedPayment.hasCreditCard() && (cardView.getVisibility() == View.VISIBLE)) {
                cardView.setCardSpinnerSelection(newSelectedPayment);
            } else {
                this.selectedPayment = newSelectedPayment;
                notifyOnPaymentChange(this.selectedPayment);
            }
            
        }
    }

    public void cleanCreditCardInputs() {
        cardView.cleanCreditCardInputs();
    }

    private void notifyOnPaymentChange(NormalizedPayment payment) {
        if (onPaymentChangeListener != null) {
            onPaymentChangeListener.onPaymentChanged(payment);
        }
    }
    
    /**
     * The payment is dereferenced, so it must be non-null. A payment equal to the current one is
     * ignored; otherwise it is committed, mirrored into the installment view and forwarded to the
     * outer listener.
     */
    @Override
    public void onPaymentChanged(NormalizedPayment payment) {
        if (!payment.equals(selectedPayment)) {
            this.selectedPayment = payment;
            installmentDefinitionView.selectPayment(payment);
            notifyOnPaymentChange(payment);
        }
    }

    /**
     * Restores the payment before filling the subviews, and fills only subviews that are visible
     * now, so updateMetadata must have run with matching metadata for the card, address and
     * invoice data to be applied.
     */
    @Override
    public void fillData(MethodOfPaymentDefinition methodOfPaymentDefinition) {
        if (methodOfPaymentDefinition != null) { 
            if (installmentDefinitionView != null && methodOfPaymentDefinition.getNormalizedPayment() != null) {
            	setSelectedPayment(methodOfPaymentDefinition.getNormalizedPayment());
            }
            if (cardView.getVisibility() == View.VISIBLE) {
                fillView(cardView, methodOfPaymentDefinition.getNormalizedCardDefinition());
            }
            if (billingAddressView != null && billingAddressView.getVisibility() == View.VISIBLE) {
                fillView(billingAddressView, methodOfPaymentDefinition.getBillingAddressDefinition());
            }
            if (invoiceArgentinaView != null && invoiceArgentinaView.getVisibility() == View.VISIBLE) {
                fillView(invoiceArgentinaView, methodOfPaymentDefinition.getInvoiceDefinition());
            }
            if (invoiceView != null && invoiceView.getVisibility() == View.VISIBLE) {
                fillView(invoiceView, methodOfPaymentDefinition.getInvoiceDefinition());
            }
        }
    }

    /**
     * Only stored; it is shown or hidden the next time buildView runs.
     */
    public void setCommercialPolicyDescription(String commercialPolicyDescriptionText) {
        this.commercialPolicyDescriptionText = commercialPolicyDescriptionText;
    }
    
    /**
     * Only stored; buildView applies it, so it must be set before setDefinitionMetadatas.
     */
    public void setFooterWarningMessage(String footerWarningMessageText) {
		this.footerWarningMessageText = footerWarningMessageText;
	}
    
    /**
     * Takes effect immediately, unlike the main footer warning; null hides the extra footer.
     */
    public void setExtraFooterWarningMessageText(String extraFooterWarningMessageText) {
        if (extraFooterWarningMessageText != null) {
            buildFooterWarningMessageView(extraFooterWarningMessageText, extraFooterWarningMessageView);
        }
        extraFooterWarningMessageView.setVisibility(extraFooterWarningMessageText != null ? View.VISIBLE : View.GONE);
    }
    
    public void setOnCreditCardSelectedListener(BookingSelectCardListDialog.OnCreditCardSelectedListener onCreditCardSelectedListener) {
        cardView.setOnCreditCardSelectedListener(onCreditCardSelectedListener);
    }
    
    public NormalizedPaymentOption getSelectedPaymentOption() {
        return installmentDefinitionView.getSelectedPaymentOption();
    }
    
    /**
     * Pay at destination uses the configured string, and a resource id of 0 leaves the summary
     * empty. For card payments, the card description and number are joined with a space, skipping
     * blanks. The first length minus four characters of the number are passed for masking with X,
     * so a 16-character number keeps its last 4 visible and a number of 4 or fewer characters is
     * shown as is.
     */
    @Override
    protected String getFieldSummary() {
        String fieldSummary = "";
        MethodOfPaymentDefinition methodOfPaymentDefinition = getValidableObject();
        NormalizedCardDefinition normalizedCardDefinition = methodOfPaymentDefinition.getNormalizedCardDefinition();
        NormalizedPayment normalizedPayment = methodOfPaymentDefinition.getNormalizedPayment();
        if (normalizedPayment != null) {
            if (normalizedPayment.isPayAtDestination()) {
                if (configuration.getPayAtDestinationStringResId() != 0) {
                    fieldSummary = getContext().getString(configuration.getPayAtDestinationStringResId());
                }
            } else if (normalizedCardDefinition != null) {
                List<String> cardDescriptionAndNumber = new ArrayList<String>();
                
                CardInfo cardInfo = normalizedPayment.getCardInfo();
                if (cardInfo != null) {
                    cardDescriptionAndNumber.add(cardInfo.getCardDescription());
                }
                
                String creditCardNumber = normalizedCardDefinition.getNumber();
                if (creditCardNumber != null) {
                    int creditCardNumberLength = creditCardNumber.length();
                    if (creditCardNumberLength > 4) {
                        creditCardNumber = StringUtils.maskFirstCharacters(creditCardNumber, "X", creditCardNumberLength - 4);
                    }
                    cardDescriptionAndNumber.add(creditCardNumber);
                }
                
                fieldSummary = StringUtils.joinIgnoreBlanks(cardDescriptionAndNumber, " ");
            }
        }
        return fieldSummary;
    }
    
	/**
	 * False whenever the discount view is hidden, even if it holds an unfinished validation.
	 */
	public Boolean hasPendingDiscountValidation() {
		return isViewVisible(bookingDiscountView) && bookingDiscountView.hasPendingDiscountValidation();  
	}

	/**
	 * Forwarded only while the Argentina invoice view is active; otherwise the value is dropped.
	 */
	public void onGenerateFiscalId(String calculateCuitOrCuil) {
		if (hasInvoiceArgentina()) {
            invoiceArgentinaView.onGenerateFiscalId(calculateCuitOrCuil);
        }
	}

	public void setOnDocumentOrGenderChangeListener(OnDocumentOrGenderChangeListener listener, boolean withDashes) {
		if (cardView!= null) {
			cardView.setOnDocumentOrGenderChangeListener(listener, withDashes);
		}
	}

	public void unverifyDiscount() {
		if (isViewVisible(bookingDiscountView)) {
			bookingDiscountView.unverifyDiscount();
		}
	}

	/**
	 * Calls with any value are ignored; disableCardUnrelateFields is how the non-card subviews get
	 * locked.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		// This view must not be disabled
	}

	/**
	 * Disables only the visible address and invoice subviews and leaves the card view and
	 * installment view editable.
	 */
	public void disableCardUnrelateFields() {
		if (billingAddressView != null && billingAddressView.getVisibility() == View.VISIBLE) {
			billingAddressView.setEnabled(false);
		}
		if (invoiceView != null && invoiceView.getVisibility() == View.VISIBLE) {
			invoiceView.setEnabled(false);
		}
		if (invoiceArgentinaView != null && invoiceArgentinaView.getVisibility() == View.VISIBLE) {
			invoiceArgentinaView.setEnabled(false);
		}
	}

	/**
	 * This and the following card methods delegate straight to the card view without checking its
	 * visibility.
	 */
	public void updateFastCheckout(List<com.ixnerex.domain.mydespegar.user.CreditCard> storedCreditCards) {
		cardView.updateFastCheckoutView(storedCreditCards);
	}

	public void setSelectedCreditCard(com.ixnerex.domain.mydespegar.user.CreditCard selectedCreditCard) {
		cardView.setSelectedCreditCard(selectedCreditCard);
	}
	
	public com.ixnerex.domain.mydespegar.user.CreditCard getSelectedCreditCard() {
		return cardView.getSelectedCreditCard();
	}

	public void cleanSecurityCode() {
		cardView.cleanSecurityCode();
	}

	/**
	 * Stored only; the installment view's listener created in buildView reads it on each option
	 * change.
	 */
	public void setOnPaymentOptionChangedListener(AbstractBookingPaymentOptionGroupView.OnPaymentOptionChangedListener onPaymentOptionChangedListener) {
		this.onPaymentOptionChangedListener = onPaymentOptionChangedListener;
	}

}
