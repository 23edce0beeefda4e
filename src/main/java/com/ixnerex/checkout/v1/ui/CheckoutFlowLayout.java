/*
 * A flow layout whose children, when they bring no layout params of their own, default to the
 * checkout card spacing.
 */
package com.ixnerex.checkout.v1.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.ixnerex.checkout.R;
import com.ixnerex.core.ui.widgets.FlowLayout;

public class CheckoutFlowLayout extends FlowLayout {

    public CheckoutFlowLayout(Context context) {
        super(context);
    }

    public CheckoutFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Resolved to whole pixels and passed as both constructor arguments of the layout params.
        int paddingWithinCard = getResources().getDimensionPixelSize(R.dimen.chkCreditCardSpacing);
        return new FlowLayout.LayoutParams(paddingWithinCard, paddingWithinCard);
    }
}
