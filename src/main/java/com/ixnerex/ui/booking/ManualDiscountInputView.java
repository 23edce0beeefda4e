/*
 * Text input for a discount code with a progress bar, a valid-state icon, a message and an
 * optional tooltip button beside it. Callers move it between loading, valid and cleared states
 * while a code is checked. The icon's visibility doubles as the record of a confirmed code, which
 * hasPendingValidation reads.
 */
package com.ixnerex.ui.booking;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixnerex.commons.ui.validatable.ValidatableEditText;
import com.gm.despegar.R;

public class ManualDiscountInputView extends ValidatableEditText {

    private ImageView validIcon;
    private ProgressBar loadingBar;
    private TextView validMessage;
    private ImageView toolTip;

    public ManualDiscountInputView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ManualDiscountInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ManualDiscountInputView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.validatable_edittext_with_progressbar;
    }

    /**
     * The child views exist only after inflation, so the show methods must not be called before
     * this runs.
     */
    @Override
    protected void onViewInflated() {
        super.onViewInflated();
        validIcon = findView(R.id.validIcon);
        loadingBar = findView(R.id.loadingProgressBar);
        validMessage = findView(R.id.validInputMessage);
        toolTip = findView(R.id.toolTipButton);
    }

    public void showLoading() {
        loadingBar.setVisibility(VISIBLE);
        validIcon.setVisibility(INVISIBLE);
        validMessage.setVisibility(GONE);
    }

    public void showValidInput(String message) {
        loadingBar.setVisibility(INVISIBLE);
        validIcon.setVisibility(VISIBLE);
        validMessage.setText(message);
        validMessage.setVisibility(VISIBLE);
    }

    /**
     * Produces the same state as clearMessages; both hide the icon, so a typed invalid code still
     * counts as pending in hasPendingValidation.
     */
    public void showInvalidInput() {
        loadingBar.setVisibility(INVISIBLE);
        validIcon.setVisibility(INVISIBLE);
        validMessage.setVisibility(GONE);
    }

    public void clearMessages() {
        loadingBar.setVisibility(INVISIBLE);
        validIcon.setVisibility(INVISIBLE);
        validMessage.setVisibility(GONE);
    }

    /**
     * True when text is entered but not confirmed valid: a typed code after showLoading or
     * showInvalidInput is pending, and an empty field never is.
     */
    public Boolean hasPendingValidation() {
        return getInnerView().getText().length() > 0 && validIcon.getVisibility() != View.VISIBLE;
    }

    public void setOnToolTipClickListener(OnClickListener onToolTipClickListener) {
        // The layout may have no tooltip button. A null listener hides the button, and a non-null
        // one shows it.
        if (toolTip != null) {
            toolTip.setOnClickListener(onToolTipClickListener);
            toolTip.setVisibility(onToolTipClickListener != null ? View.VISIBLE : View.GONE);
        }
    }

}
