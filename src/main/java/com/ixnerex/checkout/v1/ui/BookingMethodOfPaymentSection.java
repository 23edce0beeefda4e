/*
 * A booking-form section that lets the user choose how to pay. It assembles card entry,
 * installment options, billing address, cash payment, invoice, discount and warning subviews, and
 * shows or hides them from payment and invoice metadata. setDefinitionMetadatas stores the
 * configuration and then builds everything. Installment option changes flow out to an external
 * listener and switch the card or cash forms. Payment changes from the card view come back through
 * onPaymentChanged, and each accepted selection is passed to the registered
 * OnPaymentChangedListener. Commercial policy and footer texts must be set before
 * setDefinitionMetadatas, because only the build reads them.
 */
package com.ixnerex.checkout.v1.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixnerex.account.api.domain.user.ICreditCard;
import com.ixnerex.checkout.R;
import com.ixnerex.checkout.domain.places.Country;
import com.ixnerex.checkout.util.AbstractCardBitmapManager;
import com.ixnerex.checkout.v1.domain.AbstractInvoiceDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.AbstractPaymentDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.BookingConfiguration;
import com.ixnerex.checkout.v1.domain.CardInfo;
import com.ixnerex.checkout.v1.domain.MethodOfPaymentDefinition;
import com.ixnerex.checkout.v1.domain.MethodPaymentAdditionalWarning;
import com.ixnerex.checkout.v1.domain.NormalizedCardDefinition;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.checkout.v1.domain.NormalizedPaymentOption;
import com.ixnerex.checkout.v1.domain.places.State;
import com.ixnerex.checkout.v1.domain.validation.ICreditCardValidation;
import com.ixnerex.checkout.v1.ui.AbstractBookingInvoiceView.FiscalInformationListener;
import com.ixnerex.checkout.v1.ui.AbstractBookingPaymentOptionGroupView.OnPaymentOptionChangedListener;
import com.ixnerex.checkout.v1.ui.BookingAddressView.OnAddressCountryChangedListener;
import com.ixnerex.checkout.v1.ui.BookingCashPaymentView.OnBankSelectedListener;
import com.ixnerex.checkout.v1.ui.BookingDiscountView.OnDiscountStateChangeListener;
import com.ixnerex.checkout.v1.ui.BookingSelectCardListDialog.OnCreditCardSelectedListener;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.exception.UnexpectedException;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.commons.CityMapi;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.core.ui.validatable.AbstractValidatableView;
import com.ixnerex.core.ui.widgets.ExpandableTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the current NormalizedPayment selection and serves as the card view's payment listener. It
 * validates through MethodOfPaymentDefinition snapshots that gather only the subviews currently
 * visible.
 */
public class BookingMethodOfPaymentSection extends BaseBookingView<MethodOfPaymentDefinition> implements OnPaymentChangedListener {

	private BookingSelectCardView							cardView;
	private BookingInstallmentDefinitionView				installmentDefinitionView;
	private BookingAddressView								billingAddressView;
	private BookingCashPaymentView							cashPaymentView;
	private AbstractBookingInvoiceView						invoiceView;

	private View											commercialPolicyDescriptionView;
	/**
	 * Read only in buildView, so a value set after setDefinitionMetadatas has no effect until the
	 * next build; null hides the description view.
	 */
	private String											commercialPolicyDescriptionText		= null;
	private View											footerWarningMessageView;
	/**
	 * Like the commercial policy text, this is applied only by buildView, and null hides the
	 * footer.
	 */
	private String											footerWarningMessageText;
	private View											additionalsFeesView;
	/**
	 * Unlike the main footer, this view is updated immediately by
	 * setExtraFooterWarningMessageText.
	 */
	private View											extraFooterWarningMessageView 		= null;	
	private TextView										discountsWarningMessageView;
	/**
	 * Last metadata passed to updateMetadata; the option-change listener and
	 * hasCardDefinitionMetadata read it later, so it may be null before the first build.
	 */
	private AbstractPaymentDefinitionMetadata				paymentMetadata;

	/**
	 * Product types covered by this payment; compared with incoming lists to decide whether to
	 * clear card inputs or the security code.
	 */
	private List<String>									includedProducts;

	/**
	 * Kept so buildView reapplies a flag set before the section was built.
	 */
	private boolean											shouldShowDiscountsWarningMessage;

	/**
	 * These lists and defaults are cached by buildView so later updateMetadata calls can rebuild
	 * the address and invoice views without receiving them again.
	 */
	private List<ICreditCardValidation>						cards;
	private List<Country>									countries;
	private List<State>										states;
	private Integer											defaultStateId;
	private CityMapi										defaultCity;

	/**
	 * Null until a payment is chosen; updatePaymentOptions resets it to null so a fresh option
	 * list gets a selection.
	 */
	private NormalizedPayment								selectedPayment;

	/**
	 * Only the productType constructor sets this; otherwise the invoice factory receives null.
	 */
	private ProductType										productType							= null;

	/**
	 * External listener; notifyOnPaymentChange skips the call while this is null.
	 */
	private OnPaymentChangedListener						onPaymentChangeListener;

	private BookingDiscountView								bookingDiscountView;

	private OnCardNumberChangeListener						onCardNumberChangeListener;

	private AbstractCardBitmapManager						cardBitmapManager;

	/**
	 * Stored so setDiscountViewVisible can attach it when the discount view is shown later.
	 */
	private OnDiscountStateChangeListener					onDiscountVerificationClickListener;

	private OnCardDocumentTypeChangeListener				onCardDocumentTypeChangeListener;

	private CurrentConfiguration							currentConfiguration;

	private OnPaymentOptionChangedListener					onPaymentOptionChangedListener;
	
	/**
	 * Set by setDefinitionMetadatas before buildView runs; buildView dereferences it, so it must
	 * not be null there.
	 */
	private BookingConfiguration							configuration;
	
	public BookingMethodOfPaymentSection(final Context context) {
		super(context);
		this.init();
	}

	public BookingMethodOfPaymentSection(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		this.init();
	}

	public BookingMethodOfPaymentSection(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		this.init();
	}

	/**
	 * productType is assigned before init so it is in place for any later invoice inflation.
	 */
	public BookingMethodOfPaymentSection(final Context context, final ProductType productType) {
		super(context);
		this.productType = productType;
		this.init();
	}

	/**
	 * Looks up the child views that always exist in the section layout. The billing address, cash
	 * payment and invoice views are created later, and only when the metadata needs them.
	 */
	private void init() {
		this.installmentDefinitionView = (BookingInstallmentDefinitionView) this.findView(R.id.installmentDefinitionView);
		this.discountsWarningMessageView = (TextView) this.findView(R.id.discountsWarningMessage);
		this.additionalsFeesView = this.findViewById(R.id.additionalsFeesView);
		this.commercialPolicyDescriptionView = this.findView(R.id.commercialPolicyDescriptionView);
		this.cardView = (BookingSelectCardView) this.findView(R.id.cardView);
		this.footerWarningMessageView = this.findView(R.id.footerWarningMessageView);
		this.extraFooterWarningMessageView = this.findView(R.id.extraFooterWarningMessageView);
		this.bookingDiscountView = (BookingDiscountView) this.findView(R.id.bookingDiscountView);
	}

	/**
	 * Public entry point for building the section. configuration and cardBitmapManager are stored
	 * first because buildView and updateMetadata read them from fields rather than parameters.
	 */
	public void setDefinitionMetadatas(final AbstractPaymentDefinitionMetadata paymentMetadata, final AbstractInvoiceDefinitionMetadata invoiceDefinitionMetadata,
			final List<? extends ICreditCard> storedCards, final List<ICreditCardValidation> cards, final List<Country> countries, final CurrentConfiguration currentConfiguration,
			final List<NormalizedPaymentOption> normalizedPaymentOptions, final ICurrency currency, final List<State> states, final Integer defaultStateId, final CityMapi defaultCity,
			BookingConfiguration configuration, final AbstractCardBitmapManager cardBitmapManager, final OnAddressCountryChangedListener onAddressCountryChangedListener) {

		this.configuration = configuration;
		this.cardBitmapManager = cardBitmapManager;
		this.buildView(paymentMetadata, invoiceDefinitionMetadata, storedCards, cards, countries, currentConfiguration, normalizedPaymentOptions, currency, states, defaultStateId, defaultCity,
				onAddressCountryChangedListener);
	}
	
	/**
	 * Clearing selectedPayment first matters. Suppose P was selected and the new options contain
	 * P. Without the reset, setSelectedPayment would see P as unchanged, skip its first branch,
	 * and also skip the fallback because a selection exists. The new option list would then be
	 * left with nothing chosen. This overload reads currentConfiguration from the field, so it
	 * needs a prior build.
	 */
	public void updatePaymentOptions(final List<NormalizedPaymentOption> normalizedPaymentOptions, final ICurrency currency, final NormalizedPayment selectedPayment) {
		this.selectedPayment = null;
		this.installmentDefinitionView.setData(normalizedPaymentOptions, currency, configuration, this.cardBitmapManager, this.currentConfiguration);
		this.setSelectedPayment(selectedPayment);
	}

	public void updatePaymentOptions(final List<NormalizedPaymentOption> normalizedPaymentOptions, final ICurrency currency, final NormalizedPayment selectedPayment,
			final boolean updatePaymentSelectionMessage) {
		// The message flag is applied before the options are replaced, so the new data is set up
		// with it.
		this.installmentDefinitionView.setPaymentMethodMessageForAdditionalData(updatePaymentSelectionMessage);

		this.updatePaymentOptions(normalizedPaymentOptions, currency, selectedPayment);
	}

	private void buildView(final AbstractPaymentDefinitionMetadata paymentMetadata, final AbstractInvoiceDefinitionMetadata invoiceDefinitionMetadata,
			final List<? extends ICreditCard> storedCards, final List<ICreditCardValidation> cards, final List<Country> countries,
			final CurrentConfiguration currentConfiguration, final List<NormalizedPaymentOption> normalizedPaymentOptions, final ICurrency currency,
			final List<State> states, final Integer defaultStateId, final CityMapi defaultCity, final OnAddressCountryChangedListener onAddressCountryChangedListener) {
		this.cards = cards;
		this.countries = countries;
		this.currentConfiguration = currentConfiguration;
		this.states = states;
		this.defaultStateId = defaultStateId;
		this.defaultCity = defaultCity;
		// A default installment payment is looked up only when there is more than one option. With
		// one option or a null list, it stays null, and setSelectedPayment falls back to the first
		// payment of the checked option.
		NormalizedPayment defaultPayment = null;
		if (normalizedPaymentOptions != null) {
			this.installmentDefinitionView.setData(normalizedPaymentOptions, currency, this.configuration, this.cardBitmapManager, currentConfiguration);
			if (normalizedPaymentOptions.size() > 1) {
				defaultPayment = NormalizedPaymentOption.findDefaultInstallmentPayment(normalizedPaymentOptions);
			}
		}

		// Order matters in this callback. The card/cash forms are switched before
		// updateCardViewIfNeeded runs, because that method checks whether the card view is
		// visible.
		this.installmentDefinitionView.setOnPaymentChangeListener(new OnPaymentOptionChangedListener() {
			@Override
			public void onPaymentOptionChanged(final NormalizedPaymentOption paymentOption) {

				if (BookingMethodOfPaymentSection.this.onPaymentOptionChangedListener != null) {
					BookingMethodOfPaymentSection.this.onPaymentOptionChangedListener.onPaymentOptionChanged(paymentOption);
				}
				BookingMethodOfPaymentSection.this.updateDiscountsWarningMessageViewIfNeeded(paymentOption);
				BookingMethodOfPaymentSection.this.updateFormViewAfterPaymentOptionChanged(BookingMethodOfPaymentSection.this.paymentMetadata, paymentOption);
				BookingMethodOfPaymentSection.this.updateCardViewIfNeeded(paymentOption);
			}

		});

		// Applies the discount-warning flag in case the setter was called before the build.
		this.discountsWarningMessageView.setVisibility(this.shouldShowDiscountsWarningMessage ? View.VISIBLE : View.GONE);
		this.buildCommercialPolicyDescriptionView(this.commercialPolicyDescriptionText);
		// The additional fees block uses the configured title and messages, and is hidden when the
		// configuration reports no hotel additional fees.
		if (this.configuration.hasHotelAditionalFees()) {
			MethodPaymentAdditionalWarning methodPaymentAdditionalWarning = this.configuration.getMethodPaymentAdditionalWarning();
			this.buildFooterWarningMessageWithTitleView(methodPaymentAdditionalWarning.getTitle(), methodPaymentAdditionalWarning.getMessages(), this.additionalsFeesView);
			this.additionalsFeesView.setVisibility(View.VISIBLE);
		} else {
			this.additionalsFeesView.setVisibility(View.GONE);
		}
		// Metadata is applied before the default selection because setSelectedPayment checks card
		// view visibility, which updateMetadata sets.
		this.updateMetadata(paymentMetadata, invoiceDefinitionMetadata, storedCards, onAddressCountryChangedListener);

		this.setSelectedPayment(defaultPayment);
		this.buildFooterWarningMessageView(this.footerWarningMessageText, this.footerWarningMessageView);
	}

	/**
	 * Only swaps the text between the installment and cash variants; visibility is controlled by
	 * setShouldShowDiscountsWarningMessage.
	 */
	private void updateDiscountsWarningMessageViewIfNeeded(final NormalizedPaymentOption paymentOption) {
		if (!paymentOption.isCashPayment()) {
			this.discountsWarningMessageView.setText(R.string.chkDiscountsInstallmentWarningMessage);
		} else {
			this.discountsWarningMessageView.setText(R.string.chkDiscountsCashWarningMessage);
		}
	}

	/**
	 * Runs when the card view is shown or the option is not cash. When card metadata exists, the
	 * card view becomes the payment listener and may handle the change through its spinner. When
	 * the spinner is not used, the option is expected to have uniform terms and no cards, and its
	 * first payment is selected directly.
	 */
	private void updateCardViewIfNeeded(final NormalizedPaymentOption paymentOption) {
		if (this.cardView.getVisibility() == View.VISIBLE || !paymentOption.isCashPayment()) {
			boolean cardsSpinnerUsed = false;
			if (this.hasCardDefinitionMetadata()) {
				this.cardView.setOnPaymentChangeListener(this);
				cardsSpinnerUsed = this.cardView.updateCardsSpinner(paymentOption);
			}

			if (!cardsSpinnerUsed) {
				// Each exception is thrown only to be caught just below and logged as handled, so
				// execution always continues to the first-payment selection.
				try {
					if (!paymentOption.hasAllPaymentsWithTheSameTerms() || paymentOption.hasCards()) {
						if (!paymentOption.hasAllPaymentsWithTheSameTerms()) {
							throw new UnexpectedException("The payment option contains payments with different terms, but this should not happen");
						} else {
							throw new UnexpectedException("The payment option contains payments with cards, but this should not happen in this case");
						}
					}
				} catch (final UnexpectedException e) {
					AbstractApplication.get().getExceptionHandler().logHandledException(e);
				}

				// onPaymentChanged ignores a payment equal to the current one, so repeated option
				// events do not re-notify.
				this.onPaymentChanged(paymentOption.getFirstPayment());
			}
		}
	}

	/**
	 * A cash option hides and unregisters the card form, then shows the cash form with the cash
	 * definition matching this option. A non-cash option hides the cash form, and shows the card
	 * form only when the metadata defines a card.
	 */
	private void updateFormViewAfterPaymentOptionChanged(final AbstractPaymentDefinitionMetadata paymentMetadata, final NormalizedPaymentOption paymentOption) {
		if (paymentOption.isCashPayment()) {
			this.setViewAsActive(this.cardView, false);
			this.setViewAsActive(this.cashPaymentView, true);
			this.cashPaymentView.setCashPaymentDefinitionMetadata(paymentMetadata.findCashPaymentDefinitionByPaymentOption(paymentOption), paymentOption);
		} else {
			if ((paymentMetadata != null) && paymentMetadata.hasCardDefinition()) {
				this.setViewAsActive(this.cardView, true);
			}
			this.setViewAsActive(this.cashPaymentView, false);
		}

	}

	/**
	 * Si recibe true se muestra la view para el codigo de descuento tomando el listener previamente seteado.<br>
	 * Si recibe false se oculta la view.<br>
	 * @param visible
	 */
	public void setDiscountViewVisible(final boolean visible) {
		// bookingDiscountView is null-checked throughout because this method and the discount
		// calls below run only when it is present.
		if (this.bookingDiscountView != null) {
			if (visible) {
				this.bookingDiscountView.setOnDiscountVerificationClickListener(this.onDiscountVerificationClickListener);
				this.bookingDiscountView.setVisibility(View.VISIBLE);
			} else {
				this.bookingDiscountView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Can be called again after the build to swap metadata. Each subview is shown and registered
	 * for validation, or hidden and unregistered, according to what the metadata defines. With
	 * null payment metadata, the card and billing forms are hidden.
	 */
	public void updateMetadata(final AbstractPaymentDefinitionMetadata paymentMetadata, final AbstractInvoiceDefinitionMetadata invoiceDefinitionMetadata,
			final List<? extends ICreditCard> storedCreditCards, final OnAddressCountryChangedListener onAddressCountryChangedListener) {

		this.paymentMetadata = paymentMetadata;

		if (paymentMetadata != null) {
	
			if (paymentMetadata.hasCardDefinition()) {
				this.cardView.setCardDefinitionMetadata(paymentMetadata.getCardDefinition(), storedCreditCards, this.cards, this.configuration, this.cardBitmapManager);
				this.cardView.setOnCardNumberChangeListener(this.onCardNumberChangeListener);
				this.setViewAsActive(this.cardView, true);
			} else {
				this.setViewAsActive(this.cardView, false);
			}

			if (paymentMetadata.hasBillingAddressDefinition()) {
				// A ViewStub can be inflated only once, so the inflated view is kept and reused on
				// later calls.
				if (this.billingAddressView == null) {
					final ViewStub addressStub = (ViewStub) this.findView(R.id.billingAddressViewStub);

					this.billingAddressView = (BookingAddressView) addressStub.inflate();
				}
				this.billingAddressView.setShouldOnlyDisplayCurrentCountry(this.configuration.shouldOnlyDisplayCurrentCountryInAddress());
				this.billingAddressView.setAddressDefinitionMetadata(paymentMetadata.getBillingAddressDefinition(), this.countries, this.currentConfiguration, this.states, this.configuration);
				this.setViewAsActive(this.billingAddressView, true);
			} else {
				this.setViewAsActive(this.billingAddressView, false);
			}
			if (paymentMetadata.hasCashPayment()) {
				// The cash view is inflated once and starts hidden. It becomes active only when a
				// cash option is selected in updateFormViewAfterPaymentOptionChanged.
				if (this.cashPaymentView == null) {
					final ViewStub cashPaymentViewStub = (ViewStub) this.findView(R.id.bookingCashPaymentViewStub);
					this.cashPaymentView = (BookingCashPaymentView) cashPaymentViewStub.inflate();
					this.cashPaymentView.setOnBankSelectedListener(new OnBankSelectedListener() {
						@Override
						public void onBankSelected(final String bankCode) {
							// tomo el payment correspondiente al banco seleccionado para pagar
							NormalizedPayment newSelectedPayment = BookingMethodOfPaymentSection.this.installmentDefinitionView.getSelectedPaymentOption().findPaymentMatchingBankCode(bankCode);
							// lo seteo como selected para que se notifique al listener
							BookingMethodOfPaymentSection.this.setSelectedPayment(newSelectedPayment);
						}
					});
				}
				this.setViewAsActive(this.cashPaymentView, false);
			}
		} else {
			this.setViewAsActive(this.cardView, false);
			this.setViewAsActive(this.billingAddressView, false);
		}

		if (invoiceDefinitionMetadata != null) {
			// The factory may return null, in which case no invoice form is shown.
			if (this.invoiceView == null) {
				this.invoiceView = this.inflateInvoiceView(invoiceDefinitionMetadata);
			}
			if (this.invoiceView != null) {
				this.invoiceView.setInvoiceDefinitionMetadata(invoiceDefinitionMetadata, this.countries, this.currentConfiguration, this.states,
						this.defaultStateId, this.defaultCity, this.configuration, onAddressCountryChangedListener);
				final FrameLayout fiscalInvoiceContainer = (FrameLayout) this.findView(R.id.fiscalInvoiceContainer);
				// Re-adding the same invoice view to a container it already belongs to would fail
				// because it already has a parent. Removing all children first also leaves it as
				// the container's only child.
				fiscalInvoiceContainer.removeAllViews();
				fiscalInvoiceContainer.addView(this.invoiceView);
				this.setViewAsActive(this.invoiceView, true);
			}
		} else {
			this.setViewAsActive(this.invoiceView, false);
		}
	}

	/**
	 * Only visible forms receive the states; hidden ones keep their previous lists.
	 */
	public void setStatesForCountry(final List<State> states, final String countryId) {
		if (this.isViewVisible(this.billingAddressView)) {
			this.billingAddressView.setStatesForCountry(states, countryId);
		}
		if (this.isViewVisible(this.invoiceView)) {
			this.invoiceView.setStatesForCountry(states, countryId);
		}
	}

	/**
	 * The factory implementation depends on the current configuration, and productType may be
	 * null.
	 */
	private AbstractBookingInvoiceView inflateInvoiceView(final AbstractInvoiceDefinitionMetadata invoiceDefinitionMetadata) {
		final FiscalInvoiceFactory fiscalInvoiceFactory = FiscalInvoiceFactory.getFiscalInvoiceFactory(this.currentConfiguration);
		return fiscalInvoiceFactory.createFiscalInvoice(this.getContext(), this.currentConfiguration, this.configuration, invoiceDefinitionMetadata,
				this.productType);
	}

	/**
	 * Null-tolerant; both INVISIBLE and GONE count as not visible.
	 */
	private boolean isViewVisible(final View view) {
		return ((view != null) && (view.getVisibility() == View.VISIBLE));
	}

	/**
	 * Keeps visibility and validation registration in step through addValidateView and
	 * removeValidateView. Null is ignored because the stub-inflated views may not exist yet.
	 */
	private void setViewAsActive(final AbstractValidatableView<?> view, final boolean active) {
		if (view != null) {
			if (active) {
				view.setVisibility(View.VISIBLE);
				this.addValidateView(view);
			} else {
				view.setVisibility(View.GONE);
				this.removeValidateView(view);
			}
		}
	}

	private boolean hasCardDefinitionMetadata() {
		return (this.paymentMetadata != null) && this.paymentMetadata.hasCardDefinition();
	}

	/**
	 * Null text hides the whole description container rather than showing an empty text.
	 */
	private void buildCommercialPolicyDescriptionView(final String commercialPolicyDescription) {
		if (commercialPolicyDescription != null) {
			final ExpandableTextView commercialPolicyDescriptionTextView = (ExpandableTextView) this.commercialPolicyDescriptionView.findViewById(R.id.commercialPolicyDescription);
			commercialPolicyDescriptionTextView.setText(commercialPolicyDescription);
			this.commercialPolicyDescriptionView.setVisibility(View.VISIBLE);
		} else {
			this.commercialPolicyDescriptionView.setVisibility(View.GONE);
		}
	}

	/**
	 * The container's text view is left-aligned, and its text is built from the title followed by
	 * the messages.
	 */
	private void buildFooterWarningMessageWithTitleView(final String title, final List<String> messages, final View container) {
		final TextView footerWarningTextView = (TextView) container.findViewById(R.id.warningMessage);
		footerWarningTextView.setGravity(Gravity.LEFT);
		footerWarningTextView.setText(StringUtils.buildTextWithTitleAndDescription(title, messages));
	}

	/**
	 * Null hides the container and leaves any previous text in place.
	 */
	private void buildFooterWarningMessageView(final String footerWarningMessage, final View footerView) {
		if (footerWarningMessage != null) {
			final TextView footerWarningTextView = (TextView) footerView.findViewById(R.id.warningMessage);
			footerWarningTextView.setText(footerWarningMessage);
			footerView.setVisibility(View.VISIBLE);
		} else {
			footerView.setVisibility(View.GONE);
		}
	}

	@Override
	public MethodOfPaymentDefinition getValidableObject() {
		return this.getMethodOfPaymentDefinition();
	}
	
	/**
	 * Builds a fresh snapshot each call. The selected payment is always included, even if null,
	 * while each form's data is added only while that form is visible. Hidden forms therefore
	 * contribute nothing to validation or the summary.
	 */
	private MethodOfPaymentDefinition getMethodOfPaymentDefinition() {
		MethodOfPaymentDefinition methodOfPayment = new MethodOfPaymentDefinition();
		methodOfPayment.setNormalizedPayment(this.getSelectedPayment());
		if (this.cardView.getVisibility() == View.VISIBLE) {
			methodOfPayment.setNormalizedCardDefinition(this.cardView.getValidableObject());
		}
		if ((this.billingAddressView != null) && (this.billingAddressView.getVisibility() == View.VISIBLE)) {
			methodOfPayment.setBillingAddressDefinition(this.billingAddressView.getValidableObject());
		}
		if ((this.invoiceView != null) && (this.invoiceView.getVisibility() == View.VISIBLE)) {
			methodOfPayment.setInvoiceDefinition(this.invoiceView.getValidableObject());
		}
		if ((this.cashPaymentView != null) && (this.cashPaymentView.getVisibility() == View.VISIBLE)) {
			methodOfPayment.setNormalizedCashDefinition(this.cashPaymentView.getValidableObject());
		}
		return methodOfPayment;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.chk_booking_method_of_payment_section;
	}

	/**
	 * Updates the view immediately and also stores the flag for the next buildView.
	 */
	public void setShouldShowDiscountsWarningMessage(final boolean shouldShowDiscountsWarningMessage) {
		this.shouldShowDiscountsWarningMessage = shouldShowDiscountsWarningMessage;
		this.discountsWarningMessageView.setVisibility(shouldShowDiscountsWarningMessage ? View.VISIBLE : View.GONE);
	}

	/**
	 * Stored as well as forwarded, so a discount view shown later through setDiscountViewVisible
	 * gets the same listener.
	 */
	public void setOnDiscountVerificationClickListener(final OnDiscountStateChangeListener onDiscountVerificationClickListener) {
		this.onDiscountVerificationClickListener = onDiscountVerificationClickListener;
		if (this.bookingDiscountView != null) {
			this.bookingDiscountView.setOnDiscountVerificationClickListener(this.onDiscountVerificationClickListener);
		}
	}

	/**
	 * Stored so updateMetadata can pass it to the card view again after new card metadata is
	 * applied.
	 */
	public void setOnCardNumberChangeListener(final OnCardNumberChangeListener onCardNumberChangeListener) {
		this.onCardNumberChangeListener = onCardNumberChangeListener;
		this.cardView.setOnCardNumberChangeListener(onCardNumberChangeListener);
	}

	public void showValidatingDiscount() {
		if (this.isViewVisible(this.bookingDiscountView)) {
			this.bookingDiscountView.showLoading();
		}
	}

	/**
	 * isValid is unboxed, so it must not be null. A hidden discount view ignores the result.
	 */
	public void setDiscountValidationFinished(final Boolean isValid, final String message) {
		if (this.isViewVisible(this.bookingDiscountView)) {
			if(isValid){
				this.bookingDiscountView.onValidationFinished(message);				
			}else{
				this.bookingDiscountView.onValidationFinishFailed(message);				
			}
		}
	}

	public void setValidationFinishFailed(final String message) {
		if (this.isViewVisible(this.bookingDiscountView)) {
			this.bookingDiscountView.onValidationFinishFailed(message);
		}
	}
	
	public void setPaymentChangeListener(final OnPaymentChangedListener listener) {
		this.onPaymentChangeListener = listener;
	}
	
	public NormalizedPayment getSelectedPayment() {
		return this.selectedPayment;
	}

	/**
	 * Returns null whenever the card form is hidden, even if a number was typed earlier.
	 */
	public String getCardNumber() {
		return this.cardView.getVisibility() == View.VISIBLE ? this.cardView.getCardNumber() : null;
	}
	
	/**
	 * Two ways to reach a candidate. The first takes a non-null payment that differs from the
	 * current one and that the installment view accepts. The second applies only when nothing is
	 * selected yet: it checks the installment view and takes the first payment of its selected
	 * option. Otherwise, for example when the payment equals the current one, nothing changes.
	 */
	public void setSelectedPayment(NormalizedPayment payment) {
		NormalizedPayment newSelectedPayment = null;
		
		if (((payment != null) && !payment.equals(this.selectedPayment)) && this.installmentDefinitionView.selectPayment(payment)) {
			// si se manda por parametro un payment para seteado, este tiene prioridad
			newSelectedPayment = payment;
		} else if ((this.selectedPayment == null)) {
			// cuando no hay payment seteado seleccion el "default" del primer caso de pago
			this.installmentDefinitionView.setChecked(true);
			NormalizedPaymentOption paymentOption = this.installmentDefinitionView.getSelectedPaymentOption();
			if(paymentOption != null){
				newSelectedPayment = paymentOption.getFirstPayment();
			}
		}
		if(newSelectedPayment != null){
			// For a card payment while the card form is shown, selectedPayment is not assigned
			// here; it changes only when the spinner reports back through onPaymentChanged.
			if (newSelectedPayment.hasCreditCard() && (this.cardView.getVisibility() == View.VISIBLE)) {
				// si tiene tarjeta seteo el spinner de cards para que llame al listener y notifique el cambio
				this.cardView.setCardSpinnerSelection(newSelectedPayment);
			} else {
				this.selectedPayment = newSelectedPayment;
				this.notifyOnPaymentChange(this.selectedPayment);
			}	
		}
		
	}
	
	public void cleanCreditCardInputs() {
		this.cardView.cleanCreditCardInputs();
	}

	public void cleanCreditCardOwnerDocument() {
		this.cardView.cleanCreditCardOwnerDocument();
	}
	
	public void cleanInvoiceDocument(){
		if(this.invoiceView != null){
			this.invoiceView.cleanDocument();	
		}
	}
	
	/**
	 * Null-safe, so selection logic works before any listener is registered.
	 */
	private void notifyOnPaymentChange(final NormalizedPayment payment) {
		if (this.onPaymentChangeListener != null) {
			this.onPaymentChangeListener.onPaymentChanged(payment);
		}
	}

	/**
	 * Called by the card view and by updateCardViewIfNeeded. The payment must be non-null, and an
	 * equal payment is ignored, so the installment view and listener are updated only on a real
	 * change.
	 */
	@Override
	public void onPaymentChanged(final NormalizedPayment payment) {
		if(!payment.equals(this.selectedPayment)){
			this.selectedPayment = payment;
			this.installmentDefinitionView.selectPayment(payment);			
			this.notifyOnPaymentChange(payment);
		}
	}

	@Override
	public void fillData(final MethodOfPaymentDefinition methodOfPaymentDefinition) {
		if (methodOfPaymentDefinition != null) {
			if (this.installmentDefinitionView != null) {
				this.installmentDefinitionView.setPaymentMethodMessageFlag(false);
				if (methodOfPaymentDefinition.getNormalizedPayment() != null) {
					this.setSelectedPayment(methodOfPaymentDefinition.getNormalizedPayment());
				}
			}
			if (this.cardView.getVisibility() == View.VISIBLE) {
				this.fillView(this.cardView, methodOfPaymentDefinition.getNormalizedCardDefinition());
			}
			if ((this.billingAddressView != null) && (this.billingAddressView.getVisibility() == View.VISIBLE)) {
				this.fillView(this.billingAddressView, methodOfPaymentDefinition.getBillingAddressDefinition());
			}
			if ((this.invoiceView != null) && (this.invoiceView.getVisibility() == View.VISIBLE)) {
				this.fillView(this.invoiceView, methodOfPaymentDefinition.getInvoiceDefinition());
			}
			if ((this.cashPaymentView != null) && (this.cashPaymentView.getVisibility() == View.VISIBLE)) {
				this.fillView(this.cashPaymentView, methodOfPaymentDefinition.getNormalizedCashDefinition());
			}
		}
	}
	
	/**
	 * Takes effect only at the next setDefinitionMetadatas, since only buildView reads it.
	 */
	public void setCommercialPolicyDescription(String commercialPolicyDescriptionText){
		this.commercialPolicyDescriptionText = commercialPolicyDescriptionText;
		
	}
	
	/**
	 * Like the commercial policy text, this applies only at the next build.
	 */
	public void setFooterWarningMessage(String footerWarningMessageText){
		this.footerWarningMessageText = footerWarningMessageText;
	}
	
	/**
	 * Non-null text is written and shown at once. Null hides the view and keeps whatever text it
	 * had.
	 */
	public void setExtraFooterWarningMessageText(String extraFooterWarningMessageText){
		if (extraFooterWarningMessageText != null) {
			this.buildFooterWarningMessageView(extraFooterWarningMessageText, this.extraFooterWarningMessageView);
		}
		this.extraFooterWarningMessageView.setVisibility(extraFooterWarningMessageText != null ? View.VISIBLE : View.GONE);		
	}

	public void setOnCreditCardSelectedListener(final OnCreditCardSelectedListener onCreditCardSelectedListener) {
		this.cardView.setOnCreditCardSelectedListener(onCreditCardSelectedListener);
	}

	public NormalizedPaymentOption getSelectedPaymentOption() {
		return this.installmentDefinitionView.getSelectedPaymentOption();
	}

	/**
	 * Pay-at-destination payments use the configured string, or stay empty when its resource id is
	 * 0. Card payments join the card description and the number with a space. Numbers longer than
	 * four characters get their first length−4 characters masked with "X"; for example, a
	 * 16-character number has 12 masked. Numbers of four characters or fewer are shown as is.
	 * Anything else yields an empty string.
	 */
	@Override
	protected String getFieldSummary() {
		String fieldSummary = "";

		MethodOfPaymentDefinition methodOfPaymentDefinition = this.getValidableObject();
		NormalizedCardDefinition normalizedCardDefinition = methodOfPaymentDefinition.getNormalizedCardDefinition();
		NormalizedPayment normalizedPayment = methodOfPaymentDefinition.getNormalizedPayment();

		if (normalizedPayment != null) {
			if (normalizedPayment.isPayAtDestination()) {
				if (this.configuration.getPayAtDestinationStringResId() != 0) {
					fieldSummary = this.getContext().getString(this.configuration.getPayAtDestinationStringResId());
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
						String cardTransformNumber = StringUtils.maskFirstCharacters(creditCardNumber, "X", creditCardNumberLength - 4);
						creditCardNumber = cardTransformNumber;
					}
					cardDescriptionAndNumber.add(creditCardNumber);
				}
				fieldSummary = StringUtils.joinIgnoreBlanks(cardDescriptionAndNumber, " ");
			}
		}

		return fieldSummary;
	}

	/**
	 * Returns false without asking the discount view when it is hidden.
	 */
	public Boolean hasPendingDiscountValidation() {
		return this.isViewVisible(this.bookingDiscountView) && this.bookingDiscountView.hasPendingDiscountValidation();
	}

	/**
	 * The value is forwarded only while the invoice form is visible; otherwise it is dropped.
	 */
	public void onGenerateFiscalId(final String calculateCuitOrCuil) {
		if (this.isViewVisible(this.invoiceView)) {
			this.invoiceView.onGenerateFiscalId(calculateCuitOrCuil);
		}
	}

	public void setOnDocumentOrGenderChangeListener(final OnDocumentOrGenderChangeListener listener, final boolean withDashes) {
		if (this.cardView != null) {
			this.cardView.setOnDocumentOrGenderChangeListener(listener, withDashes);
		}
	}

	public void unverifyDiscount() {
		if (this.isViewVisible(this.bookingDiscountView)) {
			this.bookingDiscountView.unverifyDiscount();
		}
	}

	/**
	 * The body is empty and does not call super, so enabling or disabling the section has no
	 * effect. disableCardUnrelateFields is the way to lock fields.
	 */
	@Override
	public void setEnabled(final boolean enabled) {
	}

	/**
	 * Disables only the visible billing and invoice forms; the card form stays editable.
	 */
	public void disableCardUnrelateFields() {
		if ((this.billingAddressView != null) && (this.billingAddressView.getVisibility() == View.VISIBLE)) {
			this.billingAddressView.setEnabled(false);
		}
		if ((this.invoiceView != null) && (this.invoiceView.getVisibility() == View.VISIBLE)) {
			this.invoiceView.setEnabled(false);
		}
	}

	public void updateFastCheckout(final List<? extends ICreditCard> storedCreditCards) {
		this.cardView.updateFastCheckoutView(storedCreditCards);
	}
	
	public void setSelectedCreditCard(final ICreditCard selectedCreditCard){
		this.cardView.setSelectedCreditCard(selectedCreditCard);
	}
	
	public ICreditCard getSelectedCreditCard(){
		return this.cardView.getSelectedCreditCard();
	}

	public void cleanSecurityCode() {
		this.cardView.cleanSecurityCode();
	}

	public void setOnPaymentOptionChangedListener(final OnPaymentOptionChangedListener onPaymentOptionChangedListener) {
		this.onPaymentOptionChangedListener = onPaymentOptionChangedListener;
	}

	public void setIncludedProducts(final List<String> includedProducts) {
		this.includedProducts = includedProducts;
	}

	/**
	 * Clears inputs only when both lists are non-null and Lists.intersect reports an overlap; a
	 * null list on either side is a no-op.
	 */
	public void cleanCreditCardInputsIfContainsProductType(final List<String> productTypes) {
		if ((this.includedProducts != null) && (productTypes != null) && Lists.intersect(this.includedProducts, productTypes)) {
			this.cleanCreditCardInputs();
		}
	}
	
	public void cleanSecurityCodeIfContainsProductType(final List<String> productTypes) {
		if ((this.includedProducts != null) && (productTypes != null) && Lists.intersect(this.includedProducts, productTypes)) {
			this.cleanSecurityCode();
		}
	}

	/**
	 * Attached only while the invoice form is visible, so an invoice shown later needs this call
	 * again.
	 */
	public void setFiscalInformationListener(final FiscalInformationListener fiscalInformationListener) {
		if (this.isViewVisible(this.invoiceView)) {
			this.invoiceView.setFiscalInformationListener(fiscalInformationListener);
		}
	}

	public void setGrossIncomeWarningMessage(final String message) {
		if (this.isViewVisible(this.invoiceView)) {
			this.invoiceView.setGrossIncomeWarningMessage(message);
		}
	}

	/**
	 * Looks for a payment in the new options that resembles the current selection, passing false
	 * as the last argument. It returns null when nothing is selected and does not change the
	 * selection itself.
	 */
	public NormalizedPayment findSimilarPaymentToSelected(final List<NormalizedPaymentOption> normalizedPaymentOptions) {
		NormalizedPayment previousSelectedPayment = this.getSelectedPayment();
		NormalizedPayment selectedPayment = null;
		if (previousSelectedPayment != null) {
			selectedPayment = NormalizedPaymentOption.findSimilarPayment(normalizedPaymentOptions, previousSelectedPayment, false);
		}

		return selectedPayment;
	}
	
	/**
	 * Changes visibility only, unlike setViewAsActive. The invoice stays registered for validation
	 * while hidden, but getMethodOfPaymentDefinition skips it because it is not visible.
	 */
	public void displayInvoice(){
		if(this.invoiceView != null){
			this.invoiceView.setVisibility(View.VISIBLE);
		}
	}

	public void hideInvoice(){
		if(this.invoiceView != null){
			this.invoiceView.setVisibility(View.GONE);
		}
	}

	public void setOnCreditCardOwnerDocumentTypeChangeListener(final OnCardDocumentTypeChangeListener onCardDocumentTypeChangeListener) {
		this.onCardDocumentTypeChangeListener = onCardDocumentTypeChangeListener;
		this.cardView.setOnCardDocumentTypeChangeListener(this.onCardDocumentTypeChangeListener);
	}

	/**
	 * Ignored unless the invoice form is visible.
	 */
	public void rejectCurrentFiscalId() {
		if (this.isViewVisible(this.invoiceView)) {
			this.invoiceView.rejectCurrentFiscalId();
		}
	}

	/**
	 * True only when the card form exists and is VISIBLE, not merely INVISIBLE or GONE.
	 */
	public boolean isBookingSelectCardViewVisible() {
		return this.cardView != null && isViewVisible(this.cardView);
	}

}
