/*
 * Turns a list of normalized payment options into selectable rows inside the payment group view
 * inflated from the layout. setData stores the booking configuration and card bitmap manager, then
 * rebuilds the group. Options are sorted into four buckets: interest-free, low-interest, cash, and
 * regular-interest installments. The first three become rows directly in the group, and
 * regular-interest options go into a nested expandable group added last. Row classes come from the
 * configuration or fall back to defaults and are built by reflection, and selection changes
 * reported by the group are passed on to at most one registered listener.
 */
package com.ixnerex.checkout.v1.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.ixnerex.checkout.R;
import com.ixnerex.checkout.util.AbstractCardBitmapManager;
import com.ixnerex.checkout.v1.domain.BookingConfiguration;
import com.ixnerex.checkout.v1.domain.CardInfo;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.checkout.v1.domain.NormalizedPaymentOption;
import com.ixnerex.checkout.v1.ui.AbstractBookingPaymentOptionGroupView.OnPaymentOptionChangedListener;
import com.ixnerex.checkout.v1.ui.BookingExpandablePaymentOptionGroupView.OnExpandListener;
import com.ixnerex.commons.java.exception.UnexpectedException;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.currency.ICurrency;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class BookingInstallmentDefinitionView extends LinearLayout {

    /**
     * Fallback row classes, used when the booking configuration returns null for the matching
     * row-class getter.
     */
    private static final Class<? extends AbstractBookingPaymentOptionRowView> DEFAULT_PAYMENT_OPTION_VIEW_CLASS = BookingDefaultInstallmentsPaymentOptionView.class;
    private static final Class<? extends AbstractBookingPaymentOptionRowView> DEFAULT_CASH_PAYMENT_OPTION_VIEW_CLASS = BookingDefaultCashPaymentOptionRowView.class;

    private AbstractBookingPaymentOptionGroupView bookingPaymentGroupView;
    private OnPaymentOptionChangedListener onPaymentOptionChangedListener;
    private BookingConfiguration configuration;
    private AbstractCardBitmapManager cardBitmapManager;

    public BookingInstallmentDefinitionView(Context context) {
        super(context);
        init();
    }

    public BookingInstallmentDefinitionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * The layout is inflated with attachToRoot true, so its children are added straight into this
     * LinearLayout; the cast expects the bookingPaymentGroup view in that layout to extend
     * AbstractBookingPaymentOptionGroupView.
     */
    private void init() {
        setOrientation(VERTICAL);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.chk_booking_installment_definition_view, this, true);
        bookingPaymentGroupView = (AbstractBookingPaymentOptionGroupView) findViewById(R.id.bookingPaymentGroup);
    }

    /**
     * Intenta seleccionar un pago

     * @param newPayment el pago para seleccionar.
     * @return dice si se deseleccionó o selecciono alguno
     */
    public boolean selectPayment(NormalizedPayment newPayment) {
        // Delegates to the group, which holds the rows and their selection state.
        return bookingPaymentGroupView.selectPayment(newPayment);
    }

    public void setChecked(boolean b) {
        bookingPaymentGroupView.setChecked(b);
    }

    public boolean isCheked() {
        return bookingPaymentGroupView.isChecked();
    }

    /**
     * Configuration and bitmap manager must be stored before buildView, since buildView, the
     * row-class getters and addChild all read these fields. Calling this again rebuilds the rows
     * from scratch.
     */
    public void setData(List<NormalizedPaymentOption> allPaymentOptions, ICurrency currency, BookingConfiguration bookingConfiguration,
            AbstractCardBitmapManager cardBitmapManager, CurrentConfiguration currentConfiguration) {
        this.configuration = bookingConfiguration;
        this.cardBitmapManager = cardBitmapManager;
        this.buildView(allPaymentOptions, currency, currentConfiguration);
    }

    /**
     * Only one listener is kept, so a later call replaces the earlier one. notifyListeners reads
     * this field when a change happens, so the listener can be set before or after setData.
     */
    public void setOnPaymentChangeListener(OnPaymentOptionChangedListener listener) {
        onPaymentOptionChangedListener = listener;
    }

    public NormalizedPaymentOption getSelectedPaymentOption() {
        return bookingPaymentGroupView.getPaymentOption();
    }

    /**
     * Reads configuration, so setData must have run first.
     */
    protected Class<? extends AbstractBookingPaymentOptionRowView> getStandardPaymentOptionViewClass() {
        return configuration.getStandardPaymentOptionViewClass() != null ? configuration.getStandardPaymentOptionViewClass() : DEFAULT_PAYMENT_OPTION_VIEW_CLASS;
    }

    /**
     * Falls back through two levels: a configured with-interest class, then a configured standard
     * class, then DEFAULT_PAYMENT_OPTION_VIEW_CLASS. Example: if only a standard class X is
     * configured, with-interest rows also use X.
     */
    protected Class<? extends AbstractBookingPaymentOptionRowView> getWithInterestPaymentOptionViewClass() {
        return configuration.getWithInterestPaymentOptionViewClass() != null ? configuration.getWithInterestPaymentOptionViewClass()
                : getStandardPaymentOptionViewClass();
    }

    /**
     * Cash rows fall back to their own default, not to the standard row class.
     */
    protected Class<? extends AbstractBookingPaymentOptionRowView> getCashPaymentOptionViewClass() {
        return configuration.getCashPaymentOptionViewClass() != null ? configuration.getCashPaymentOptionViewClass() : DEFAULT_CASH_PAYMENT_OPTION_VIEW_CLASS;
    }

    /**
     * TreeSet removes duplicates and iterates in ascending order. Example: quantities 12, 3, 6, 3
     * give {3, 6, 12}.
     */
    protected Set<Integer> getDistinctQuantities(List<NormalizedPaymentOption> normalizedPaymentOptions) {
        Set<Integer> quantities = new TreeSet<Integer>();
        for (NormalizedPaymentOption paymentOption : normalizedPaymentOptions) {
            quantities.add(paymentOption.getInstallmentQuantity());
        }
        return quantities;
    }

    protected void notifyListeners(NormalizedPaymentOption paymentOption) {
        if (onPaymentOptionChangedListener != null) {
            onPaymentOptionChangedListener.onPaymentOptionChanged(paymentOption);
        }
    }

    /**
     * The row class must declare a constructor taking (Context, CurrentConfiguration). Any
     * reflective failure, such as no such constructor, an abstract class, or an exception thrown
     * inside the constructor, is rethrown wrapped in UnexpectedException.
     */
    protected AbstractBookingPaymentOptionRowView createPaymentOptionView(Class<? extends AbstractBookingPaymentOptionRowView> paymentOptionClass,
            CurrentConfiguration currentConfiguration) {
        AbstractBookingPaymentOptionRowView paymentOptionView;
        try {
            Constructor<? extends AbstractBookingPaymentOptionRowView> constructor = paymentOptionClass.getDeclaredConstructor(Context.class,
                    CurrentConfiguration.class);
            paymentOptionView = constructor.newInstance(getContext(), currentConfiguration);
        } catch (Exception e) {
            throw new UnexpectedException(e);
        }
        return paymentOptionView;
    }

    /**
     * Concatenates the cards of every option in list order, keeping duplicates.
     */
    protected List<CardInfo> getAllCards(List<NormalizedPaymentOption> paymentOptions) {
        List<CardInfo> cards = new ArrayList<CardInfo>();
        for (NormalizedPaymentOption normalizedPaymentOption : paymentOptions) {
            cards.addAll(normalizedPaymentOption.getAllCards());
        }
        return cards;
    }

    /**
     * Adds one row per option, in the order of the list.
     */
    protected void addChilds(AbstractBookingPaymentOptionGroupView paymentGroupView,
            Class<? extends AbstractBookingPaymentOptionRowView> paymentOptionViewClass, List<NormalizedPaymentOption> normalizedPaymentOptions, ICurrency currency,
            CurrentConfiguration currentConfiguration) {
        for (NormalizedPaymentOption normalizedPaymentOption : normalizedPaymentOptions) {
            addChild(paymentGroupView, paymentOptionViewClass, normalizedPaymentOption, currency, currentConfiguration);
        }
    }

    private void addChild(AbstractBookingPaymentOptionGroupView paymentGroupView,
            Class<? extends AbstractBookingPaymentOptionRowView> paymentOptionViewClass, NormalizedPaymentOption normalizedPaymentOption, ICurrency currency,
            CurrentConfiguration currentConfiguration) {
        // Each row gets its configuration and bitmap manager and is added to the group before it
        // receives its payment option and currency.
        AbstractBookingPaymentOptionRowView paymentView = createPaymentOptionView(paymentOptionViewClass, currentConfiguration);
        paymentView.setConfiguration(configuration);
        paymentView.setCardBitmapManager(cardBitmapManager);
        paymentGroupView.addChild(paymentView);
        paymentView.setData(normalizedPaymentOption, currency);
    }

    private void buildView(List<NormalizedPaymentOption> paymentOptions, ICurrency currency, CurrentConfiguration currentConfiguration) {
        // The title and underline are only ever made visible here; a later rebuild with the flag
        // off does not hide them again.
        if(configuration.shouldDisplayinstallmentsTitle()) {
            findViewById(R.id.title).setVisibility(VISIBLE);
            findViewById(R.id.titleUnderLine).setVisibility(VISIBLE);
        }
        // Clearing first keeps repeated setData calls from stacking rows. With an empty option
        // list the group stays empty, and its change listener is not set during this call.
        bookingPaymentGroupView.clear();
        if (!paymentOptions.isEmpty()) {
            List<NormalizedPaymentOption> withoutInterestPaymentOptions = new ArrayList<NormalizedPaymentOption>();
            List<NormalizedPaymentOption> whitInterestPaymentOptions = new ArrayList<NormalizedPaymentOption>();
            List<NormalizedPaymentOption> withLowInterestPaymentOptions = new ArrayList<NormalizedPaymentOption>();
            List<NormalizedPaymentOption> cashPaymentOptions = new ArrayList<NormalizedPaymentOption>();
            for (NormalizedPaymentOption paymentOption : paymentOptions) {
                // Only plans with more than one installment that carry interest count as interest
                // plans. Everything else is cash if flagged so, and interest-free otherwise.
                // Example: a single payment marked with interest is not an interest plan, so it
                // lands in the cash or interest-free bucket.
                if (paymentOption.getInstallmentQuantity() > 1 && paymentOption.isWithInterest()) {
                    if (paymentOption.isLowInterest()) {
                        withLowInterestPaymentOptions.add(paymentOption);
                    } else {
                        whitInterestPaymentOptions.add(paymentOption);
                    }
                } else {
                    if (paymentOption.isCashPayment()) {
                        cashPaymentOptions.add(paymentOption);
                    } else {
                        withoutInterestPaymentOptions.add(paymentOption);
                    }
                }
            }
            
            bookingPaymentGroupView.setConfiguration(configuration);
            bookingPaymentGroupView.setCardBitmapManager(cardBitmapManager);
            // Rows are added in a fixed order: interest-free, low-interest, cash, then the
            // expandable regular-interest group. Low-interest rows use the standard row class, not
            // the with-interest class.
            addChilds(bookingPaymentGroupView, getStandardPaymentOptionViewClass(), withoutInterestPaymentOptions, currency, currentConfiguration);
            addChilds(bookingPaymentGroupView, getStandardPaymentOptionViewClass(), withLowInterestPaymentOptions, currency, currentConfiguration);
	        addChilds(bookingPaymentGroupView, getCashPaymentOptionViewClass(),     cashPaymentOptions,         currency, currentConfiguration);
	        
            // The expandable group is created only when there are regular-interest options. Its
            // header shows their distinct installment counts and the cards of all of them, and the
            // bank-interest message is shown only when every option reports bank interest.
            if (!whitInterestPaymentOptions.isEmpty()) {
                BookingExpandablePaymentOptionGroupView withInterestPaymentGroupView = new BookingExpandablePaymentOptionGroupView(getContext());
                withInterestPaymentGroupView.setConfiguration(configuration);
                withInterestPaymentGroupView.setCardBitmapManager(cardBitmapManager);
                withInterestPaymentGroupView.setHeaderLabel(buildWithInterestPaymentsLabel(whitInterestPaymentOptions));
                withInterestPaymentGroupView.setHeaderCardImages(getAllCards(whitInterestPaymentOptions));
                withInterestPaymentGroupView.showBankInterestMessage(allHaveBankInterest(whitInterestPaymentOptions));
                addChilds(withInterestPaymentGroupView, getWithInterestPaymentOptionViewClass(), whitInterestPaymentOptions, currency, currentConfiguration);
                bookingPaymentGroupView.addChild(withInterestPaymentGroupView);
                withInterestPaymentGroupView.setOnExpandListener(new OnExpandListener() {
                    @Override
                    public void onExpandView(BookingExpandablePaymentOptionGroupView expandablePaymentGroupView) {
                    }

                    @Override
                    public void onCollapseView(BookingExpandablePaymentOptionGroupView expandablePaymentGroupView) {
                    }
                });
            }
            // Selection changes from the group, including its nested expandable group, are routed
            // through notifyListeners so that whatever listener is current at that moment receives
            // them.
            bookingPaymentGroupView.setOnPaymentOptionChangedListener(new OnPaymentOptionChangedListener() {
                @Override
                public void onPaymentOptionChanged(NormalizedPaymentOption paymentOption) {
                    notifyListeners(paymentOption);
                }
            });
        }
    }

    /**
     * An empty list gives false. Otherwise the result is true only when every option's own
     * allHaveBankInterest returns true, and the loop stops at the first that does not.
     */
    private boolean allHaveBankInterest(List<NormalizedPaymentOption> paymentOptions) {
        if (!paymentOptions.isEmpty()) {
            for (NormalizedPaymentOption paymentOption : paymentOptions) {
                if (!paymentOption.allHaveBankInterest()) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Joins the distinct installment counts with ", " in ascending order and formats them into the
     * header string resource. Example: options with 12, 3 and 6 installments give "3, 6, 12".
     */
    private String buildWithInterestPaymentsLabel(List<NormalizedPaymentOption> paymentOptions) {
        Set<Integer> quantities = getDistinctQuantities(paymentOptions);
        StringBuilder stringBuilder = new StringBuilder();
        for (Integer quantity : quantities) {
            if (stringBuilder.length() > 0) {
                stringBuilder.append(", ");
            }
            stringBuilder.append(quantity);
        }
        return getResources().getString(R.string.chkBookingWithInterestPaymentsHeader, stringBuilder.toString());
    }

    /**
     * Passed straight to the group view; this class does not read the flag.
     */
    public void setPaymentMethodMessageFlag(boolean paymentMethodMessageFlag) {
        bookingPaymentGroupView.setPaymentMethodMessageFlag(paymentMethodMessageFlag);
    }

    public void setPaymentMethodMessageForAdditionalData(boolean paymentMethodMessageFlag) {
        bookingPaymentGroupView.setPaymentMethodMessageForAdditionalData(paymentMethodMessageFlag);
    }

}
