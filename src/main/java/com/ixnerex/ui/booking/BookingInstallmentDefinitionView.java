/*
 * Builds the list of installment payment choices for a booking. It inflates a layout that holds a
 * payment group view, then splits the given options into plain rows and multi-installment rows
 * with interest. Each row view is created by reflection from a class named in the booking
 * configuration, with fallbacks when none is named. Rows with interest go into an expandable
 * sub-group whose header lists their distinct installment counts and card images, and can show a
 * bank interest message. setData has to run before any rows are built, because every class lookup
 * and row reads the configuration it stores. Selection changes in the group are forwarded to one
 * listener that callers register.
 */
package com.ixnerex.ui.booking;


import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ixnerex.commons.exception.UnexpectedException;
import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.domain.booking.BookingConfiguration;
import com.ixnerex.domain.booking.CardInfo;
import com.ixnerex.domain.booking.NormalizedPayment;
import com.ixnerex.domain.booking.NormalizedPaymentOption;
import com.gm.despegar.R;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class BookingInstallmentDefinitionView extends LinearLayout  {

    /**
     * Fallback row class, used when the configuration names no standard row class.
     */
    private static final Class<? extends AbstractBookingPaymentOptionRowView> DEFAULT_PAYMENT_OPTION_VIEW_CLASS = BookingDefaultPaymentOptionView.class;
 
    /**
     * Looked up from the inflated layout in init; selection, checked state and the selected option
     * are all read from this group.
     */
    private AbstractBookingPaymentOptionGroupView bookingPaymentGroupView;
    /**
     * Not attached to the group directly; buildView attaches a forwarding listener that reads this
     * field on every change.
     */
    private AbstractBookingPaymentOptionGroupView.OnPaymentOptionChangedListener onPaymentOptionChangedListener;
    /**
     * Null until setData stores it; read by the row-class getters, by buildView and by every
     * created row.
     */
    private BookingConfiguration configuration;

    public BookingInstallmentDefinitionView(Context context) {
        super(context);
        init();
    }

    public BookingInstallmentDefinitionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        this.setOrientation(VERTICAL);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated into this view itself, so the group lookup on the next line only
        // works after this call.
        inflater.inflate(R.layout.booking_installment_definition_view, this, true);
        bookingPaymentGroupView = (AbstractBookingPaymentOptionGroupView) this.findViewById(R.id.bookingPaymentGroup);
    }
    
	public boolean selectPayment(NormalizedPayment payment) {
        return bookingPaymentGroupView.selectPayment(payment);
    }

    public void setChecked(boolean checked) {
        bookingPaymentGroupView.setChecked(checked);
    }

    public boolean isCheked() {
        return bookingPaymentGroupView.isChecked();
    }

    /**
     * The configuration is stored before building because buildView and row creation read it. Each
     * call clears the group and rebuilds every row.
     */
    public void setData(List<NormalizedPaymentOption> paymentOptions, ICurrency currency, BookingConfiguration configuration) {
        this.configuration = configuration;
        buildView(paymentOptions, currency);
    }

    /**
     * May be called before or after setData, since the forwarding listener reads this field each
     * time a change arrives.
     */
    public void setOnPaymentChangeListener(AbstractBookingPaymentOptionGroupView.OnPaymentOptionChangedListener listener) {
        this.onPaymentOptionChangedListener = listener;
    }

    public NormalizedPaymentOption getSelectedPaymentOption() {
        return bookingPaymentGroupView.getPaymentOption();
    }

    protected Class<? extends AbstractBookingPaymentOptionRowView> getStandardPaymentOptionViewClass() {
        // Uses the configured class when it is non-null, and otherwise uses the default class.
        return configuration.getStandardPaymentOptionViewClass() != null ? configuration.getStandardPaymentOptionViewClass() : DEFAULT_PAYMENT_OPTION_VIEW_CLASS;
    }

    protected Class<? extends AbstractBookingPaymentOptionRowView> getWithInterestPaymentOptionViewClass() {
        // Falls back to the standard class, which may itself be the default, so with neither class
        // configured the interest rows are BookingDefaultPaymentOptionView as well.
        return configuration.getWithInterestPaymentOptionViewClass() != null ? configuration.getWithInterestPaymentOptionViewClass() : getStandardPaymentOptionViewClass();
    }

    protected Set<Integer> getDistinctQuantities(List<NormalizedPaymentOption> paymentOptions) {
        // A TreeSet drops duplicates and sorts ascending; for example, quantities 12, 3, 6, 3 give
        // 3, 6, 12.
        Set<Integer> quantities = new TreeSet<Integer>();
        for (NormalizedPaymentOption paymentOption : paymentOptions) {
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
     * The class must declare a constructor that takes only a Context. Any reflective failure, such
     * as a missing constructor, an abstract class or an exception thrown inside the constructor,
     * is rethrown wrapped in UnexpectedException.
     */
    protected AbstractBookingPaymentOptionRowView createPaymentOptionView(Class<? extends AbstractBookingPaymentOptionRowView> clazz) {
        try {
            Constructor<? extends AbstractBookingPaymentOptionRowView> constructor = clazz.getDeclaredConstructor(new Class[] { Context.class });
            AbstractBookingPaymentOptionRowView paymentOptionView = constructor.newInstance(getContext());
            return paymentOptionView;
        } catch (Exception e) {
            throw new UnexpectedException(e);
        }
    }

    protected List<CardInfo> getAllCards(List<NormalizedPaymentOption> paymentOptions) {
        // Cards are appended in option order, and cards repeated across options are kept.
        ArrayList<CardInfo> cards = new ArrayList<CardInfo>();
        for (NormalizedPaymentOption paymentOption : paymentOptions) {
            cards.addAll(paymentOption.getAllCards());
        }
        return cards;
    }

    /**
     * Used for both the plain list and the interest list, whatever the parameter name suggests.
     */
    protected void addChilds(AbstractBookingPaymentOptionGroupView paymentGroupView, Class<? extends AbstractBookingPaymentOptionRowView> clazz, List<NormalizedPaymentOption> withoutInterestPaymentOptions, ICurrency currency) {
        for (NormalizedPaymentOption paymentOption : withoutInterestPaymentOptions) {
            addChild(paymentGroupView, clazz, paymentOption, currency);
        }
    }

    private void addChild(AbstractBookingPaymentOptionGroupView paymentGroupView, Class<? extends AbstractBookingPaymentOptionRowView> clazz, NormalizedPaymentOption paymentOption, ICurrency currency) {
        // The configuration is set before the row is added and before setData, so the row already
        // has it when it is filled.
        AbstractBookingPaymentOptionRowView paymentView = createPaymentOptionView(clazz);
        paymentView.setConfiguration(configuration);
        paymentGroupView.addChild(paymentView);
        paymentView.setData(paymentOption, currency);
    }

    private void buildView(List<NormalizedPaymentOption> paymentOptions, ICurrency currency) {
        // The title is only ever made visible here and never hidden again, so a later rebuild
        // keeps it showing.
        if (configuration.shouldDisplayinstallmentsTitle()) {
            this.findViewById(R.id.title).setVisibility(View.VISIBLE);
            this.findViewById(R.id.titleUnderLine).setVisibility(View.VISIBLE);
        }
        bookingPaymentGroupView.clear();
        // With an empty list the group is left cleared and no forwarding listener is set in this
        // call.
        if (!paymentOptions.isEmpty()) {
            List<NormalizedPaymentOption> withoutInterestPaymentOptions = new ArrayList<NormalizedPaymentOption>();
            List<NormalizedPaymentOption> whitInterestPaymentOptions = new ArrayList<NormalizedPaymentOption>();
            // Options with more than one installment and interest go into a separate expandable group
            for (NormalizedPaymentOption paymentOption : paymentOptions) {
                // A single installment stays in the plain group even when it carries interest; for
                // example, 1 installment with interest is a plain row, while 6 with interest goes
                // to the expandable group.
                if (paymentOption.getInstallmentQuantity() > 1 && paymentOption.isWithInterest()) {
                    whitInterestPaymentOptions.add(paymentOption);
                } else {
                    withoutInterestPaymentOptions.add(paymentOption);
                }
            }
            // Plain rows are added first, so the expandable group always sits after them.
            addChilds(bookingPaymentGroupView, getStandardPaymentOptionViewClass(), withoutInterestPaymentOptions, currency);
            if (!whitInterestPaymentOptions.isEmpty()) {
                BookingExpandablePaymentOptionGroupView withInterestPaymentGroupView = new BookingExpandablePaymentOptionGroupView(getContext());
                withInterestPaymentGroupView.setHeaderLabel(buildWithInterestPaymentsLabel(whitInterestPaymentOptions));
                withInterestPaymentGroupView.setHeaderCardImages(getAllCards(whitInterestPaymentOptions));
                withInterestPaymentGroupView.showBankInterestMessage(allHaveBankInterest(whitInterestPaymentOptions));
                addChilds(withInterestPaymentGroupView, getWithInterestPaymentOptionViewClass(), whitInterestPaymentOptions, currency);
                bookingPaymentGroupView.addChild(withInterestPaymentGroupView);
                // Expanding and collapsing trigger nothing here.
                withInterestPaymentGroupView.setOnExpandListener(new BookingExpandablePaymentOptionGroupView.OnExpandListener() {

                    @Override
                    public void onExpandView(BookingExpandablePaymentOptionGroupView expandablePaymentGroupView) {
                    }

                    @Override
                    public void onCollapseView(BookingExpandablePaymentOptionGroupView expandablePaymentGroupView) {
                    }
                });
            }
            bookingPaymentGroupView.setOnPaymentOptionChangedListener(new AbstractBookingPaymentOptionGroupView.OnPaymentOptionChangedListener() {

                @Override
                public void onPaymentOptionChanged(NormalizedPaymentOption paymentOption) {
                    notifyListeners(paymentOption);
                }
            });
        }
    }

    /**
     * Returns false for an empty list, and returns false at the first option whose own check
     * fails. For example, two options that both pass give true, and no options give false.
     */
    private boolean allHaveBankInterest(List<NormalizedPaymentOption> paymentOptions) {
        boolean result = false;
        if (!paymentOptions.isEmpty()) {
            for (NormalizedPaymentOption paymentOption : paymentOptions) {
                if (!paymentOption.allHaveBankInterest()) {
                    return false;
                }
            }
            result = true;
        }
        return result;
    }

    private String buildWithInterestPaymentsLabel(List<NormalizedPaymentOption> paymentOptions) {
        // Quantities 3, 6 and 12 become "3, 6, 12", passed as the only format argument of the
        // header string.
        Set<Integer> quantities = getDistinctQuantities(paymentOptions);
        StringBuilder stringBuilder = new StringBuilder();
        for (Integer quantity : quantities) {
            if (stringBuilder.length() > 0) {
                stringBuilder.append(", ");
            }
            stringBuilder.append(quantity);
        }
        return getResources().getString(R.string.booking_with_interest_payments_header, new Object[] { stringBuilder.toString() });
    }

}
