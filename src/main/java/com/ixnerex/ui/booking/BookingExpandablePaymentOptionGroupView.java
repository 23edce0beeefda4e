/*
 * Shows a payment option group whose option rows sit inside an expandable section, and keeps the
 * checked state and the expansion in step. Checking the group expands the section and unchecking
 * collapses it. When the user expands the section, the group becomes checked. An optional
 * OnExpandListener is told about each expand and collapse. The header views are bound in
 * onViewInflated, so the header setters and setChecked work only after inflation.
 */
package com.ixnerex.ui.booking;


import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnerex.domain.booking.CardInfo;
import com.ixnerex.ui.widgets.ExpandableView;
import com.gm.despegar.R;

import java.util.Collection;

public class BookingExpandablePaymentOptionGroupView extends AbstractBookingPaymentOptionGroupView
{

    private TextView headerLabel;
    private ViewGroup headerCardsPanel;
    private ExpandableView expandableView;
    private OnExpandListener onExpandListener;
    /**
     * The layout may not contain this view, so it can stay null; showBankInterestMessage then does
     * nothing.
     */
    private View bankInterestMessageView; 

    public BookingExpandablePaymentOptionGroupView(Context context) {
        super(context);
    }

    public BookingExpandablePaymentOptionGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public void setHeaderLabel(String text) {
        headerLabel.setText(text);
    }
    
    public void setHeaderCardImages(Collection<CardInfo> cards) {
        addCardImages(headerCardsPanel, cards);
    }
    
    public void setOnExpandListener(OnExpandListener onExpandListener) {
        this.onExpandListener = onExpandListener;
    }
    
    public void showBankInterestMessage(boolean show) {
       if (bankInterestMessageView != null) {
           bankInterestMessageView.setVisibility(show ? View.VISIBLE : View.GONE);
           
       }
    }
    

    /**
     * The view fields are bound here after the base class has inflated the layout; the header
     * setters and setChecked dereference them.
     */
    @Override
    protected void onViewInflated() {
        super.onViewInflated();
        headerLabel = (TextView) findViewById(R.id.headerLabel);
        headerCardsPanel = (ViewGroup) findViewById(R.id.headerCardImagesPanel);
        expandableView = (ExpandableView) findViewById(R.id.expandableView);
        bankInterestMessageView =  findViewById(R.id.bankInterestMessageView);
        expandableView.setOnExpandListener(new ExpandableView.OnExpandListener() {
            
            @Override
            public void onExpandView(ExpandableView expandableView) {
                // super.setChecked is called instead of this class's setChecked so that checking
                // from an expand event does not call expandableView.expand() again while it is
                // already expanding.
                if (!isChecked()) {
                    BookingExpandablePaymentOptionGroupView.super.setChecked(true);
                }
                if (onExpandListener!= null) {
                    onExpandListener.onExpandView(BookingExpandablePaymentOptionGroupView.this);
                }
            }

            @Override
            public void onCollapseView(ExpandableView expandableView) {
                if (onExpandListener != null) {
                    onExpandListener.onCollapseView(BookingExpandablePaymentOptionGroupView.this);
                }
            }
        });
    }

    @Override
    protected int getChildrenViewGroupResId() {
        // The base class uses this id as the container for the option rows, which places them
        // inside the expandable contents.
        return R.id.expandable_contents;
    }
    
    @Override
    protected int getLayoutResId() {
        return R.layout.booking_expandable_payment_group_view;
    }
    
    /**
     * The checked state drives the expansion: true expands the section and false collapses it,
     * after the base class has recorded the state.
     */
    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        if (checked) {
            expandableView.expand();
        } else {
            expandableView.collapse();
        }
    }
    
    
    /**
     * The callback receives the group itself, not the inner ExpandableView, so a caller can tell
     * which of several groups changed.
     */
    public static interface OnExpandListener {
        void onExpandView(BookingExpandablePaymentOptionGroupView bookingExpandablePaymentOptionGroupView);
        void onCollapseView(BookingExpandablePaymentOptionGroupView bookingExpandablePaymentOptionGroupView);
    }
}
