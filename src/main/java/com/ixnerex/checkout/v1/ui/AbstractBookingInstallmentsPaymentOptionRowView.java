/*
 * Base row view for an installments payment option. It fills quantity, price, warning, card-image
 * and interest-badge labels from a NormalizedPaymentOption and a currency. updateView draws the
 * option. When the option's payments do not share the same terms, the price label is instead
 * refreshed each time a payment is selected, through the listener installed in init. Price text
 * comes either from the payment's own description, with a CFT placeholder replaced and optionally
 * resized, or is built locally from the installment amounts and financial cost. Four flags toggle
 * price, CFT, the cash image and merged quantity-and-price display.
 */
package com.ixnerex.checkout.v1.ui;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnerex.checkout.R;
import com.ixnerex.checkout.util.SiteConfigurationConstants;
import com.ixnerex.checkout.v1.domain.BookingConfiguration;
import com.ixnerex.checkout.v1.domain.Installments;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.checkout.v1.domain.NormalizedPaymentOption;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.core.util.Utils;

public abstract class AbstractBookingInstallmentsPaymentOptionRowView extends AbstractBookingPaymentOptionRowView {

	/**
	 * Placeholder inside a payment description. It is replaced by the CFT description, or by an
	 * empty string when CFT is disabled.
	 */
	private static final String	CFT_MASK	= "@@CFT@@";
	private TextView			quantityLabel;
	private TextView			priceLabel;
	private TextView			noInterestLabel;
	private TextView			lowInterestLabel;
	private TextView			warningMessageLabel;
	private ViewGroup			cardsPanel;
	private boolean				showPriceEnabled		= true;
	/**
	 * When true, pay-at-destination options get a cash image in the cards panel.
	 */
	private boolean				addCashForPayAtDestination	= true;
	private boolean				showCftEnabled			= true;
	private boolean				mergeQuantityAndPriceEnabled	= false;

	public AbstractBookingInstallmentsPaymentOptionRowView(Context context) {
		super(context);
		init();
	}

	public AbstractBookingInstallmentsPaymentOptionRowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AbstractBookingInstallmentsPaymentOptionRowView(Context context, AttributeSet attrs, CurrentConfiguration currentConfiguration) {
		super(context, attrs, currentConfiguration);
		init();
	}

	public AbstractBookingInstallmentsPaymentOptionRowView(Context context, CurrentConfiguration currentConfiguration) {
		super(context, currentConfiguration);
		init();
	}

	/**
	 * Runs after the super constructor in every constructor. noInterestLabel is non-null here only
	 * if onViewInflated already ran during that constructor; otherwise the site text is not
	 * applied.
	 */
	private void init() {
		changeNoInterestLabel();
		// Payment selections reach updatePriceAndCftIfRequired through this listener.
		setInternalSelectedPaymentListener(new InternalSelectedPaymentListener() {
			@Override
			public void onSelected(NormalizedPayment payment) {
				updatePriceAndCftIfRequired(payment);
			}
		});
	}

	/**
	 * Replaces the no interest label text with the one from the site configuration, if present.
	 */
	private void changeNoInterestLabel() {
		if (getCurrentConfiguration() != null) {
			String noInterestText = getCurrentConfiguration().getSiteConfiguration().getExtra(SiteConfigurationConstants.NO_INTEREST_LABEL.name());
			if (noInterestText != null && noInterestLabel != null) {
				this.noInterestLabel.setText(noInterestText);
			}
		}
	}

	public boolean isShowPriceEnabled() {
		return showPriceEnabled;
	}

	public void setShowPriceEnabled(boolean showPriceEnabled) {
		this.showPriceEnabled = showPriceEnabled;
	}

	public void setAddCashForPayAtDestination(boolean addCashForPayAtDestination) {
		this.addCashForPayAtDestination = addCashForPayAtDestination;
	}

	/**
	 * Off: the price shows no financial cost (CFT) text.
	 */
	public void setShowCftEnabled(boolean showCftEnabled) {
		this.showCftEnabled = showCftEnabled;
	}

	/**
	 * On: equal installments show their price in the quantity label (e.g. "6 x 100") and the price
	 * label is hidden.
	 */
	public void setMergeQuantityAndPriceEnabled(boolean mergeQuantityAndPriceEnabled) {
		this.mergeQuantityAndPriceEnabled = mergeQuantityAndPriceEnabled;
	}

	protected boolean areQuantityAndPriceMergeable(NormalizedPayment payment) {
		Installments installments = payment.getInstallments();
		// The float comparison is exact. For example, 6 installments of 100 and 100 are mergeable,
		// while 1 installment or 120 then 100 are not.
		return installments != null && installments.getQuantity() > 1 && installments.getFirst() == installments.getOthers();
	}

	@Override
	protected void onViewInflated() {
		super.onViewInflated();
		quantityLabel = (TextView) findViewById(R.id.quantityLabel);
		priceLabel = (TextView) findViewById(R.id.priceLabel);
		noInterestLabel = (TextView) findViewById(R.id.noInterestLabel);
		lowInterestLabel = (TextView) findViewById(R.id.lowInterestLabel);
		warningMessageLabel = (TextView) findViewById(R.id.warningMessage);
		cardsPanel = (ViewGroup) findViewById(R.id.cardImagesPanel);
	}

	protected String buildPriceText(NormalizedPayment payment, ICurrency currency) {
		String priceText = null;

		// getInstallments must be non-null here because it is dereferenced without a check.
		Installments installments = payment.getInstallments();
		int installmentsQuantity = installments.getQuantity();
		// Returns null for a single installment or when the payment has bank interest.
		if (installmentsQuantity > 1 && !payment.hasBankInterest()) {
			float first = installments.getFirst();
			float others = installments.getOthers();

			priceText = getPriceText(currency, installmentsQuantity, first, others);

			// The oldTea text is appended only for payments with interest, and only if it is not
			// empty.
			if (payment.hasInterest()) {
				priceText = addTeaToPriceText(priceText, payment.getOldTea());
			}
		}
		return priceText;
	}

	private String addTeaToPriceText(String priceText, String oldTea) {
		if (StringUtils.isNotEmpty(oldTea)) {
			priceText = priceText + ". " + oldTea;
		}
		return priceText;
	}

	private String getPriceText(ICurrency currency, int installmentsQuantity, float first, float others) {
		String priceText = null;
		// Equal amounts give a quantity-times-amount text. Unequal amounts give first amount, then
		// the remaining count and amount, only when the configuration shows an installments plan.
		// For example, 3 installments of 120 then 100 pass "120", 2 and "100". Otherwise the
		// result is null.
		if (first == others) {
			priceText = getResources().getString(R.string.chkBookingEqualInstallmentPayments, installmentsQuantity, Utils.formatPrice(currency, first));
		} else if (getConfiguration().shouldDisplayInstallmentsPlan()) {
			priceText = getResources().getString(R.string.chkBookingInstallmentPayments, Utils.formatPrice(currency, first), installmentsQuantity - 1,
					Utils.formatPrice(currency, others));
		}

		return priceText;
	}

	protected String buildFinancialCostText(NormalizedPayment payment, ICurrency currency) {
		return getResources().getString(R.string.chkPaymentCft, Utils.formatPrice(currency, payment.getFinancialCost()));
	}

	protected String buildQuantityText(NormalizedPaymentOption paymentOption) {
		String text;

		int quantity = paymentOption.getInstallmentQuantity();

		// Pay-at-destination uses a configured string and ignores the quantity; every other option
		// uses the plural resource with the installment count.
		if (paymentOption.isPayAtDestination()) {
			text = buildPayAtDestiantionText(paymentOption);
		} else {
			text = getResources().getQuantityString(R.plurals.chkPaymentQuantity, quantity, quantity);
		}

		return text;
	}

	protected String buildPayAtDestiantionText(NormalizedPaymentOption payment) {
		String payAtDestiantionText = null;
		// A resource id of 0 means none is configured, and the result stays null.
		if (getConfiguration().getPayAtDestinationStringResId() != 0) {
			payAtDestiantionText = getResources().getString(getConfiguration().getPayAtDestinationStringResId());
		}
		return payAtDestiantionText;
	}

	protected String buildWarningText(NormalizedPaymentOption paymentOption) {
		String paymentTypeWarningText = null;

		if (paymentOption.isPayAtDestination()) {
			BookingConfiguration configuration = getConfiguration();
			// A pay-at-destination warning needs both cards and a configured resource. A
			// non-pay-at-destination option uses its own warning message, if it has one.
			if (paymentOption.hasCards() && configuration.getPayAtDestinationWarningStringResId() != 0) {
				paymentTypeWarningText = getResources().getString(configuration.getPayAtDestinationWarningStringResId());
			}
		} else if (paymentOption.hasPaymentTypeWarningMessage()) {
			paymentTypeWarningText = paymentOption.getPaymentTypeWarningMessage();
		}
		return paymentTypeWarningText;
	}

	/**
	 * @return true if the paymentOption has no interest.
	 */
	protected boolean isNoInterest(NormalizedPaymentOption paymentOption) {
		return ((paymentOption.getInstallmentQuantity() > 1) && (!paymentOption.isWithInterest()));
	}

	/**
	 * @return true if the paymentOption has low interest.
	 */
	protected boolean isLowInterest(NormalizedPaymentOption paymentOption) {
		return ((paymentOption.getInstallmentQuantity() > 1) && (paymentOption.isLowInterest()));
	}

	@Override
	protected void updateView(NormalizedPaymentOption paymentOption, ICurrency currency) {

		// The price is drawn here only when every payment shares the same terms, or when the first
		// payment has a description to show. In the other cases it waits for a payment to be
		// selected.
		if (paymentOption.hasAllPaymentsWithTheSameTerms() || showPriceFromMapi(paymentOption.getFirstPayment())) {
			NormalizedPayment payment = paymentOption.getFirstPayment();
			updatePrice(payment, currency);
		}
		NormalizedPayment firstPayment = paymentOption.getFirstPayment();
		String mergedText = null;
		// Merging needs both flags on, uniform terms, and equal installments on the first payment.
		if (mergeQuantityAndPriceEnabled && showPriceEnabled && paymentOption.hasAllPaymentsWithTheSameTerms()
				&& firstPayment != null && areQuantityAndPriceMergeable(firstPayment)) {
			mergedText = buildPriceText(firstPayment, currency);
		}
		if (mergedText != null) {
			updateTextView(quantityLabel, mergedText);
			// The price is already inside the quantity label, so the price label gets null.
			updateTextView(priceLabel, null);
		} else {
			updateTextView(quantityLabel, buildQuantityText(paymentOption));
		}
		// This label may be absent from a subclass layout.
		if (warningMessageLabel != null) {
			updateTextView(warningMessageLabel, buildWarningText(paymentOption));
		}

		boolean addCashBitmap = false;
		if (paymentOption.isPayAtDestination() && addCashForPayAtDestination) {
			addCashBitmap = true;
		}
		initCardsPanel(cardsPanel, paymentOption.getAllCards(), addCashBitmap);

		// A non-blank interest label from the option overrides the badge text; otherwise the
		// existing text stays, such as the site-configured no-interest text. No-interest is
		// checked first, so at most one badge is visible.
		if (isNoInterest(paymentOption)) {
			if (StringUtils.isNotBlank(paymentOption.getInterestLabel())) {
				noInterestLabel.setText(paymentOption.getInterestLabel());
			}
			setVisible(noInterestLabel, true);
			setVisible(lowInterestLabel, false);
		} else if (isLowInterest(paymentOption)) {
			if (StringUtils.isNotBlank(paymentOption.getInterestLabel())) {
				lowInterestLabel.setText(paymentOption.getInterestLabel());
			}
			setVisible(lowInterestLabel, true);
			setVisible(noInterestLabel, false);
		} else {
			setVisible(lowInterestLabel, false);
			setVisible(noInterestLabel, false);
		}
	}

	private void updatePriceAndCftIfRequired(NormalizedPayment payment) {
		NormalizedPaymentOption normalizedPaymentOption = getPaymentOption();
		// Only options whose payments differ in terms react to selection. updatePrice ignores a
		// null payment, so selecting a payment outside this option leaves the label as it is.
		if (normalizedPaymentOption != null && getCurrency() != null && !normalizedPaymentOption.hasAllPaymentsWithTheSameTerms()) {
			if (normalizedPaymentOption.contains(payment)) {
				updatePrice(payment, getCurrency());
			} else {
				updatePrice(null, getCurrency());
			}
		}
	}

	private void updatePrice(NormalizedPayment payment, ICurrency currency) {

		// There are two paths. A payment with a showable description uses that text. Otherwise the
		// text is assembled from buildPriceText and buildFinancialCostText.
		if (priceLabel != null && payment != null) {
			if (showPriceFromMapi(payment)) {
				String cftDescription = payment.getCftDescription();
				if (StringUtils.isNotBlank(cftDescription)) {
					// For example, the description "6 x 100 @@CFT@@" with CFT description "CFT
					// 10%" becomes "6 x 100 CFT 10%", or "6 x 100 " when CFT is disabled.
					String paymentDescription = payment.getDescription().replace(CFT_MASK, showCftEnabled ? cftDescription : ""); 
					SpannableStringBuilder ssBuilder = changeCftDescriptionSize(cftDescription, paymentDescription);

					if (priceLabel != null) {
						priceLabel.setText(ssBuilder);
						setVisible(priceLabel, true);
					}
				} else {
					updateTextView(priceLabel, payment.getDescription());
				}

			} else {

				// The price text and the financial-cost text are joined by one space, and the
				// space is added only when both are present.
				StringBuilder builder = new StringBuilder();

				if (showPriceEnabled) {
					String priceText = buildPriceText(payment, currency);
					if (StringUtils.isNotBlank(priceText)) {
						builder.append(priceText);
					}
				}

				if (showCftEnabled && payment.hasFinancialCost()) {
					String financialCostText = buildFinancialCostText(payment, currency);
					if (StringUtils.isNotBlank(financialCostText)) {
						if (builder.length() != 0) {
							builder.append(" ");
						}
						builder.append(financialCostText);
					}
				}

				// If neither part produced text, null is passed so the label is cleared.
				if (StringUtils.isBlank(builder.toString())) {
					updateTextView(priceLabel, null);
				} else {
					updateTextView(priceLabel, builder.toString());
				}

			}
		}

	}

	/**
	 * true if the payment has a description to show, prices are enabled and it has no bank interest
	 */
	private boolean showPriceFromMapi(NormalizedPayment payment) {
		return StringUtils.isNotBlank(payment.getDescription()) && showPriceEnabled && !payment.hasBankInterest();
	}

	private SpannableStringBuilder changeCftDescriptionSize(String cftDescription, String paymentDescription) {
		SpannableStringBuilder ssBuilder = new SpannableStringBuilder(paymentDescription);

		if (getCurrentConfiguration() != null) {
			String textSize = getCurrentConfiguration().getSiteConfiguration().getExtra(SiteConfigurationConstants.ANDROID_CFT_TEXT_SIZE.name());
			if (StringUtils.isNotBlank(textSize)) {
				// A non-numeric configured size throws NumberFormatException; zero or a negative
				// size adds no span.
				int finalTextSize = Integer.valueOf(textSize);
				// When CFT is disabled the description no longer contains the CFT text, so indexOf
				// is -1 and no span is set.
				if (finalTextSize > 0 && paymentDescription.indexOf(cftDescription) >= 0) {
					// The size is in dip, because of the true argument. The span covers the first
					// occurrence: with the CFT text at index 8 and length 7, it covers characters
					// 8 to 14.
					AbsoluteSizeSpan bigSizeText = new AbsoluteSizeSpan(finalTextSize, true);
					ssBuilder.setSpan(bigSizeText, paymentDescription.indexOf(cftDescription), paymentDescription.indexOf(cftDescription)
							+ String.valueOf(cftDescription).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}
		return ssBuilder;
	}

}
