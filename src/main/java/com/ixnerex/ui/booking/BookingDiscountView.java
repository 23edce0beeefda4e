/*
 * Lets the user enter a discount code behind one button that switches between verifying and
 * modifying. Verifying locks the input and the button and passes the trimmed code to the listener.
 * The caller then reports back through showLoading, onValidationFinished or
 * onValidationFinishFailed, each of which resets the input's validators to show a pending,
 * accepted or rejected state. unverifyDiscount, also used by the modify click, unlocks editing and
 * tells the listener. The view adds no value to form validation: getValidableObject returns null
 * and fillData does nothing.
 */
package com.ixnerex.ui.booking;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.ixnerex.commons.android.fragment.AlertDialogFragment;
import com.ixnerex.commons.ui.validatable.AlwaysErrorValidator;
import com.ixnerex.commons.ui.validatable.MessageValidatorResolver;
import com.ixnerex.domain.booking.ValidationErrorCode;
import com.ixnerex.checkout.v1.domain.VoucherDefinition;
import com.gm.despegar.R;

public class BookingDiscountView extends BaseBookingView<VoucherDefinition> {

    private ManualDiscountInputView discountEditText;
    private Button verifyButton;
    private View.OnClickListener onVerifyClickListener;
    private View.OnClickListener onModifyClickListener;
    /**
     * Optional: both places that call it check for null first.
     */
    private OnDiscountStateChangeListener onDiscountStateChangeListener;
    
    public BookingDiscountView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BookingDiscountView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BookingDiscountView(Context context) {
        super(context);
    }
    
    public void setOnDiscountVerificationClickListener(OnDiscountStateChangeListener onDiscountVerificationClickListener) {
        this.onDiscountStateChangeListener = onDiscountVerificationClickListener;
    }
    
    /**
     * Both click listeners are built here and kept, because the button swaps between them: verify
     * at first, modify after a successful check.
     */
    @Override
    protected void onViewInflated() {
        this.onVerifyClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Locking both widgets keeps the code from being edited or sent again until the
                // caller reports a result.
                verifyButton.setEnabled(false);
                discountEditText.setEnabled(false);
                if(onDiscountStateChangeListener != null) {
                    onDiscountStateChangeListener.onVerifyDiscount(discountEditText.getText().toString().trim());
                }
            }
        };
        
        this.onModifyClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                unverifyDiscount();
            }
        };
        
        this.verifyButton = findView(R.id.validateDiscountButton);
        this.discountEditText = findView(R.id.discountEditText);
        this.verifyButton.setOnClickListener(onVerifyClickListener);
        // The code is optional, so an empty field is not an error; the text watcher below controls
        // whether the button can be pressed.
        this.discountEditText.setRequired(false);
        this.discountEditText.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            
            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text keeps the button disabled, since "  " trims to length 0.
                verifyButton.setEnabled((s.toString().trim().length() > 0));
            }
        });
        this.discountEditText.setOnToolTipClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires this view's context to be a FragmentActivity; any other
                // context throws ClassCastException.
                AlertDialogFragment.show((FragmentActivity)getContext(), 0, R.string.manualDiscountToolTipMessage, R.string.accept, true, true);
            }
        });
    }
    
    @Override
    protected int getLayoutResId() {
        return R.layout.booking_discount_view;
    }

    @Override
    public VoucherDefinition getValidableObject() {
        return null;
    }

    @Override
    public void fillData(VoucherDefinition data) { }
    
    /**
     * Validators left over from an earlier result are removed before the input is revalidated in
     * its loading state.
     */
    public void showLoading() {
        this.discountEditText.showLoading();
        this.discountEditText.clearValidators();
        this.discountEditText.validate();
    }
    
    /**
     * On success the button switches to the modify listener and is re-enabled, while the input
     * stays locked. The input is revalidated with no validators after showing the caller's
     * message.
     */
    public void onValidationFinished(final String message) {
        this.verifyButton.setOnClickListener(this.onModifyClickListener);
        this.verifyButton.setEnabled(true);
        this.verifyButton.setText(R.string.modify);
        this.discountEditText.setEnabled(false);
        this.discountEditText.clearValidators();
        this.discountEditText.showValidInput(message);
        this.discountEditText.validate();
    }
    
    /**
     * On failure both widgets are unlocked for another try. The resolver returns the caller's
     * message whatever the error code or field, and the validators are cut down to a single
     * AlwaysErrorValidator before revalidating.
     */
    public void onValidationFinishFailed(final String message) {
        this.discountEditText.setEnabled(true);
        this.verifyButton.setEnabled(true);
        this.discountEditText.setMessageValidatorResolver(new MessageValidatorResolver() {
            @Override
            public String getMessage(ValidationErrorCode errorCode, String fieldName) {
                return message;
            }
        });
        this.discountEditText.clearValidators();
        this.discountEditText.addValidator(new AlwaysErrorValidator());
        this.discountEditText.showInvalidInput();
        this.discountEditText.validate();
    }
    
    /**
     * Delegates to the input and autoboxes its answer.
     */
    public Boolean hasPendingDiscountValidation() {
        return this.discountEditText.hasPendingValidation();
    }
    
    /**
     * Returns to the verify state: the input is editable, the verify listener is back and earlier
     * messages are cleared. The button's enabled state is not touched here.
     */
    public void unverifyDiscount() {
        this.discountEditText.setEnabled(true);
        this.verifyButton.setText(R.string.verify);
        this.verifyButton.setOnClickListener(this.onVerifyClickListener);
        this.discountEditText.clearValidators();
        this.discountEditText.clearMessages();
        this.discountEditText.validate();
        if(this.onDiscountStateChangeListener != null) {
            this.onDiscountStateChangeListener.onModifyDiscount();
        }
    }
    
    
    /**
     * Does not call super, so calls to this method leave the view and its children unchanged.
     */
    @Override
    public void setEnabled(boolean enabled) {
    }
    
    /**
     * onVerifyDiscount receives the trimmed code from the verify click; onModifyDiscount fires
     * each time unverifyDiscount runs.
     */
    public interface OnDiscountStateChangeListener {
        
        public void onVerifyDiscount(String discountCode);
        public void onModifyDiscount();
        
    }
}
