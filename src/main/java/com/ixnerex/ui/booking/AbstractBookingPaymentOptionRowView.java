/*
 * Renders one payment option as a checkable row with an installment count, a per-installment
 * price, a CFT line, a warning, card logos and a no-interest marker. setData stores the option and
 * currency and fills the labels. When every payment shares the same terms, price and CFT come from
 * the first payment at once. Otherwise those two labels are left as they are until selectPayment
 * checks the row and fills them from the chosen payment. Unchecking clears the selection and, for
 * mixed-terms options, blanks price and CFT. Display flags and the configuration are read during
 * rendering, so set them before setData.
 */
package com.ixnerex.ui.booking;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;

import com.ixnerex.android.service.AppVersionService;
import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.domain.booking.BookingConfiguration;
import com.ixnerex.domain.booking.Installments;
import com.ixnerex.domain.booking.NormalizedPayment;
import com.ixnerex.domain.booking.NormalizedPaymentOption;
import com.ixnerex.util.Utils;
import com.gm.despegar.R;

public abstract class AbstractBookingPaymentOptionRowView extends AbstractBookingPaymentOptionView implements Checkable {

    /**
     * Kept from setData so a later selection can format prices; while it is null, selection
     * changes do not touch the price or CFT labels.
     */
    private ICurrency currency;
    private boolean showCftEnabled = true;
    private boolean showPriceEnabled = true;
    /**
     * When on and a payment has several equal installments, the quantity label carries the price
     * text and the price label is hidden.
     */
    private boolean mergeQuantityAndPriceEnabled = false;
    private boolean showNoInterestEnabled = true;
    /**
     * Adds a cash image ahead of the card logos for pay-at-destination options.
     */
    private boolean addCashForPayAtDestination = true;
    /**
     * Compared by identity and by equals, so re-selecting an equal payment does not redraw.
     */
    private NormalizedPayment selectedPayment;
    /**
     * Read by the quantity and warning builders for pay-at-destination texts.
     */
    private BookingConfiguration configuration;

    /**
     * Assigned in onViewInflated, which runs inside the superclass constructor, so these fields
     * take no initializers. Any of them may be null when the layout lacks that view, and every use
     * checks for that.
     */
    private TextView quantityLabel;
    private TextView priceLabel;
    private View noInterestLabel;
    private ViewGroup cardsPanel;
    private TextView cftLabel;
    private TextView warningMessageLabel;

    public AbstractBookingPaymentOptionRowView(Context context) {
        super(context);
    }

    public AbstractBookingPaymentOptionRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isShowCftEnabled() {
        return showCftEnabled;
    }

    public void setShowCftEnabled(boolean showCftEnabled) {
        this.showCftEnabled = showCftEnabled;
    }

    public boolean isShowPriceEnabled() {
        return showPriceEnabled;
    }

    public void setShowPriceEnabled(boolean showPriceEnabled) {
        this.showPriceEnabled = showPriceEnabled;
    }

    public boolean isMergeQuantityAndPriceEnabled() {
        return mergeQuantityAndPriceEnabled;
    }

    public void setMergeQuantityAndPriceEnabled(boolean mergeQuantityAndPriceEnabled) {
        this.mergeQuantityAndPriceEnabled = mergeQuantityAndPriceEnabled;
    }

    public boolean isShowNoInterestEnabled() {
        return showNoInterestEnabled;
    }

    public void setShowNoInterestEnabled(boolean showNoInterestEnabled) {
        this.showNoInterestEnabled = showNoInterestEnabled;
    }

    public boolean isAddCashForPayAtDestination() {
        return addCashForPayAtDestination;
    }

    public void setAddCashForPayAtDestination(boolean addCashForPayAtDestination) {
        this.addCashForPayAtDestination = addCashForPayAtDestination;
    }

    public void setData(NormalizedPaymentOption paymentOption, ICurrency currency) {
        setPaymentOption(paymentOption);
        this.currency = currency;
        updateView(paymentOption, currency);
    }

    /**
     * Checks the row only when the option holds a payment similar to the given one. A null
     * payment, a null option or no match returns false and leaves the current check state alone.
     * The row is checked, and the listener notified, before the payment is stored.
     */
    public boolean selectPayment(NormalizedPayment payment) {
        boolean isSelected = false;
        NormalizedPaymentOption paymentOption = getPaymentOption();
        if (payment != null && paymentOption != null) {
            if (paymentOption.findSimilarPayment(payment, true) != null) {
                this.setChecked(true);
                isSelected = true;
                setSelectedPayment(payment);
            }
        }
        return isSelected;
    }

    /**
     * Updates only on a real change: both null, the same instance, or an equal payment are no-ops.
     * Any other value, null included, refreshes price and CFT.
     */
    private void setSelectedPayment(NormalizedPayment payment) {
        if (payment != selectedPayment && !(payment != null && payment.equals(selectedPayment))) {
            this.selectedPayment = payment;
            updatePriceAndCftIfRequired(payment);
        }
    }

    @Override
    public void setChecked(boolean checked) {
        if (this.isChecked() != checked) {
            super.setChecked(checked);
            if (!checked) {
                setSelectedPayment(null);
            }
            notifyCheckedChangeListener(checked);
        }
    }

    @Override
    protected void onViewInflated() {
        quantityLabel = (TextView) findViewById(R.id.quantityLabel);
        priceLabel = (TextView) findViewById(R.id.priceLabel);
        noInterestLabel = findViewById(R.id.noInterestLabel);
        warningMessageLabel = (TextView) findViewById(R.id.warningMessage);
        cftLabel = (TextView) findViewById(R.id.cftLabel);
        cardsPanel = (ViewGroup) findViewById(R.id.cardImagesPanel);
        setCheckableChild(R.id.chekedIndicator);
        // The click handler only checks, never unchecks, so a row becomes unchecked only through a
        // call such as setChecked(false).
        setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                setChecked(true);
            }
        });
    }

    /**
     * A null text both clears the view and sets it to GONE, which is how every optional label is
     * switched off.
     */
    private void updateTextView(TextView textView, String text) {
        if (textView != null) {
            textView.setText(text);
            setVisible(textView, text != null);
        }
    }

    private void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * True only for more than one installment with the first equal to the rest, comparing the
     * floats exactly. For example, 6 × 100 gives true, while 1 × 100, or 100 followed by 5 × 90,
     * gives false.
     */
    protected boolean areQuantityAndPriceMergeable(NormalizedPayment payment) {
        Installments installments = payment.getInstallments();
        return installments.getQuantity() > 1 && installments.getFirst() == installments.getOthers();
    }

    /**
     * Gives null for a single payment or one with bank interest. Equal installments use the
     * equal-payments string with the count and the amount, e.g. 3 × 100 gives (3, formatted 100).
     * Otherwise it passes the first amount, the remaining count and the other amount, e.g. 120
     * then 100, 100 gives (formatted 120, 2, formatted 100).
     */
    protected String buildPriceText(NormalizedPayment payment, ICurrency currency) {
        String priceText = null;
        Installments installments = payment.getInstallments();
        int quantity = installments.getQuantity();
        if (quantity > 1 && !payment.hasBankInterest()) {
            float first = installments.getFirst();
            float others = installments.getOthers();
            if (first == others) {
                priceText = getResources().getString(R.string.booking_equal_installment_payments, quantity,
                        Utils.formatPrice(currency, first));
            } else {
                priceText = getResources().getString(R.string.booking_installment_payments, Utils.formatPrice(currency, first),
                        quantity - 1, Utils.formatPrice(currency, others));
            }
        }
        return priceText;
    }

    protected String buildCftText(NormalizedPayment payment, ICurrency currency) {
        return getResources().getString(R.string.payment_cft, Utils.formatPrice(currency, payment.getCft()));
    }

    /**
     * Pay-at-destination options take the configured label, and a null result makes the caller
     * hide the label. Other options use the plural quantity string, chosen by the count.
     */
    protected String buildQuantityText(NormalizedPaymentOption paymentOption) {
        int quantity = paymentOption.getInstallmentQuantity();
        String quantityText;
        if(paymentOption.isPayAtDestination()){
            quantityText = buildPayAtDestiantionText(paymentOption);
        } else {
            quantityText = getResources().getQuantityString(R.plurals.payment_quantity, quantity, quantity);
        }
        return quantityText;
    }

    /**
     * A resource id of 0 means no text.
     */
    protected String buildPayAtDestiantionText(NormalizedPaymentOption payment) {
        String payAtDestiantionText = null;
        if (this.configuration.getPayAtDestinationStringResId() != 0) {
            payAtDestiantionText = getResources().getString(this.configuration.getPayAtDestinationStringResId());
        }
        return payAtDestiantionText;
    }

    /**
     * Pay-at-destination options choose the card warning or the cash-only warning by whether the
     * option has cards. Each is formatted with AppVersionService.getAfipResolution() and skipped
     * when its resource id is 0. Only other options fall back to their own warning message, and a
     * null result hides the label.
     */
    protected String buildWarningText(NormalizedPaymentOption paymentOption) {
        String paymentTypeWarningText = null;
        if(paymentOption.isPayAtDestination()){
            if(paymentOption.hasCards()){
                if(this.configuration.getPayAtDestinationWarningStringResId() != 0){
                    paymentTypeWarningText = getResources().getString(this.configuration.getPayAtDestinationWarningStringResId(), AppVersionService.getAfipResolution());
                }
            } else {
                if(this.configuration.getPayAtDestinationCashOnlyWarningStringResId() != 0){
                    paymentTypeWarningText = getResources().getString(this.configuration.getPayAtDestinationCashOnlyWarningStringResId(), AppVersionService.getAfipResolution());
                }
            }

        } else if(paymentOption.hasPaymentTypeWarningMessage()){
            paymentTypeWarningText = paymentOption.getPaymentTypeWarningMessage();
        }
        return paymentTypeWarningText;
    }
    
    /**
     * Needs more than one installment and no interest, so a single payment never shows the
     * no-interest marker.
     */
    protected boolean isNoInterest(NormalizedPaymentOption paymentOption) {
        return paymentOption.getInstallmentQuantity() > 1 && !paymentOption.isWithInterest();
    }

    private void updateView(NormalizedPaymentOption paymentOption, ICurrency currency) {
        // With shared terms the first payment stands for all of them, so price and CFT can be
        // shown now. With mixed terms only the quantity is shown until a payment is selected.
        if (paymentOption.hasAllPaymentsWithTheSameTerms()) {
            NormalizedPayment payment = paymentOption.getFirstPayment();
            // Merging also requires the price flag, so turning prices off turns merging off as
            // well.
            if (showPriceEnabled && mergeQuantityAndPriceEnabled && areQuantityAndPriceMergeable(payment)) {
                String quantityText = buildPriceText(payment, currency);
                // The price text is null when the payment has bank interest, so the plain quantity
                // text is used instead.
                if(quantityText == null) {
                    quantityText = buildQuantityText(paymentOption);
                }
                updateTextView(quantityLabel, quantityText);
                updateTextView(priceLabel, null);
            } else {
                updateTextView(quantityLabel, buildQuantityText(paymentOption));
                updatePrice(payment, currency);
            }
            updateCft(payment, currency);
        } else {
            updateTextView(quantityLabel, buildQuantityText(paymentOption));
        }
        if(warningMessageLabel != null){
            updateTextView(warningMessageLabel, buildWarningText(paymentOption));
        }
        if (cardsPanel != null) {
            // Cleared first so that repeated setData calls do not stack logos; the cash image,
            // when added, comes before the card logos.
            cardsPanel.removeAllViews();
            if (paymentOption.isPayAtDestination() && addCashForPayAtDestination) {
                addCardImage(cardsPanel, R.drawable.cash);
            }
            addCardImages(cardsPanel, paymentOption);
        }
        setVisible(noInterestLabel, showNoInterestEnabled && isNoInterest(paymentOption));
    }

    /**
     * Skipped for shared-terms options, whose price and CFT were already set from the first
     * payment, and before setData has supplied a currency. A payment the option does not contain
     * blanks both labels.
     */
    private void updatePriceAndCftIfRequired(NormalizedPayment payment) {
        NormalizedPaymentOption paymentOption = this.getPaymentOption();
        if (paymentOption != null && currency != null && !paymentOption.hasAllPaymentsWithTheSameTerms()) {
            if (paymentOption.contains(payment)) {
                updatePrice(payment, currency);
                updateCft(payment, currency);
            } else {
                updatePrice(null, currency);
                updateCft(null, currency);
            }
        }
    }

    /**
     * Hidden when there is no payment, when prices are off, or when buildPriceText returns null.
     */
    private void updatePrice(NormalizedPayment payment, ICurrency currency) {
        if (priceLabel != null) {
            String priceText = null;
            if (payment != null && showPriceEnabled) {
                priceText = buildPriceText(payment, currency);
            }
            updateTextView(priceLabel, priceText);
        }
    }

    /**
     * Shown only with a payment, the CFT flag on, and a CFT value on that payment.
     */
    private void updateCft(NormalizedPayment payment, ICurrency currency) {
        if (cftLabel != null) {
            String cftText = null;
            if (payment != null && showCftEnabled) {
                if (payment.hasCft()) {
                    cftText = buildCftText(payment, currency);
                }
            }
            updateTextView(cftLabel, cftText);
        }
    }

    public void setConfiguration(BookingConfiguration configuration) {
        this.configuration = configuration;
    }
}
