/*
 * An expandable container that wraps one BaseBookingView section and acts as its validation
 * parent. validate runs the section's validation, keeps the returned codes and shows either a
 * required-empty label, an error icon or a valid icon. onChildValidationUpdate refreshes the same
 * indicators when the section reports changes. Collapsing shows a summary text taken from the
 * section and expanding hides it. setContent must be called before validate,
 * onChildValidationUpdate or setEnabled, all of which use the section without a null check.
 */
package com.ixnerex.checkout.v1.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.checkout.R;
import com.ixnerex.checkout.v1.domain.validation.ValidationErrorCode;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.ui.validatable.IValidationErrorCode;
import com.ixnerex.core.ui.validatable.MessageValidatorResolver;
import com.ixnerex.core.ui.validatable.ValidatableView;
import com.ixnerex.core.ui.validatable.ValidatableViewParent;
import com.ixnerex.eva.widget.ExpandableView;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class BookingExpandableView<T> extends ExpandableView implements ValidatableView, ValidatableViewParent {

    private TextView emptyTextView;
    private ImageView statusImageView;

    /**
     * Insertion-ordered codes from the last validation. After validate or a child update, this
     * holds the set the section returned.
     */
    protected Set<IValidationErrorCode> validationErrorCodes = new LinkedHashSet<IValidationErrorCode>();
    /**
     * Ensures the valid icon appears only after at least one validate call, so a fresh, untouched
     * section shows no icon.
     */
    private boolean previouslyValidated = false;

    private MessageValidatorResolver messageValidatorResolver;
    private ValidatableViewParent validatableViewParent;
    private BaseBookingView<T> bookingSection;

    private TextView fieldSummary;

    /**
     * This constructor calls init and looks up the indicator views itself. The attribute
     * constructor leaves the lookup to onFinishInflate.
     */
    public BookingExpandableView(Context context) {
        super(context);
        init();
        emptyTextView = (TextView) findViewById(R.id.emptyTextView);
        statusImageView = (ImageView) findViewById(R.id.statusImageView);
        fieldSummary = (TextView) findViewById(R.id.fieldSummary);
    }

    public BookingExpandableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init() {
        super.init();
        LayoutInflater inflater =
                (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates the layout directly into this view (attach = true), so findViewById finds its
        // children afterwards.
        inflater.inflate(R.layout.chk_booking_expandable_view, this, true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        emptyTextView = (TextView) findViewById(R.id.emptyTextView);
        statusImageView = (ImageView) findViewById(R.id.statusImageView);
        fieldSummary = (TextView) findViewById(R.id.fieldSummary);
    }

    public void setContent(BaseBookingView<T> bookingSecntion) {
        replaceContentView(bookingSecntion);
        this.bookingSection = bookingSecntion;
        // Registering as the parent lets the section report changes back through
        // onChildValidationUpdate.
        this.bookingSection.setValidatableViewParent(this);
    }

    @Override
    public Set<IValidationErrorCode> validate() {
        // Hides the old indicators before asking the section, so a stale icon never stays next to
        // a new result.
        clearErrors();
        validationErrorCodes = bookingSection.validate();
        previouslyValidated = true;
        showerrors();
        return validationErrorCodes;
    }

    /**
     * Example: codes containing a required-empty error show only the empty label; other errors
     * show the error icon; no codes after a validate show the valid icon. Nothing is shown while
     * error display is disabled.
     */
    private void showerrors() {
        if (isShowErrorsEnabled()) {
            if (!validationErrorCodes.isEmpty()) {
                if (ValidationErrorCode.isRequiredEmpty(validationErrorCodes)) {
                    emptyTextView.setVisibility(View.VISIBLE);
                } else {
                    statusImageView.setVisibility(View.VISIBLE);
                    statusImageView.setImageResource(R.drawable.error_icon);
                }
            } else {
                if (previouslyValidated) {
                    statusImageView.setVisibility(View.VISIBLE);
                    statusImageView.setImageResource(R.drawable.valid_icon);
                }
            }
        }
    }

    @Override
    public void onExpand() {
        super.onExpand();
        if (fieldSummary != null) {
            fieldSummary.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCollapse() {
        super.onCollapse();
        // The summary is refreshed on each collapse, so it reflects what the user just entered.
        updateFieldSummary();
    }

    public void updateFieldSummary() {
        if (fieldSummary != null && bookingSection != null) {
            if (isCollapsed()) {
                String fieldSummaryText = bookingSection.getFieldSummary();
                if (StringUtils.isNotBlank(fieldSummaryText)) {
                    fieldSummary.setText(fieldSummaryText);
                    fieldSummary.setVisibility(View.VISIBLE);
                } else {
                    fieldSummary.setVisibility(View.GONE);
                }
            } else {
                fieldSummary.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean isShowErrorsEnabled() {
        // Error display is enabled exactly when both indicator views were found, which also guards
        // every use of them against null.
        return statusImageView != null && emptyTextView != null;
    }

    @Override
    public List<String> getErrorMessages() {
        return null;
    }

    @Override
    public void clearErrors() {
        validationErrorCodes.clear();
        if (isShowErrorsEnabled()) {
            emptyTextView.setVisibility(View.GONE);
            statusImageView.setVisibility(View.GONE);
        }
    }

    public void setTitle(String title) {
        ((TextView) findViewById(R.id.title)).setText(title);
    }

    public void setMessageValidatorResolver(MessageValidatorResolver messageValidatorResolver) {
        this.messageValidatorResolver = messageValidatorResolver;
    }

    @Override
    public void setValidatableViewParent(ValidatableViewParent validatableViewParent) {
        this.validatableViewParent = validatableViewParent;
    }

    @Override
    public Set<IValidationErrorCode> getValidationStatus() {
        return validationErrorCodes;
    }

    @Override
    public MessageValidatorResolver getMessageValidatorResolver() {
        // Falls back to the parent's resolver when none was set on this view.
        if (messageValidatorResolver == null && validatableViewParent != null) {
            return validatableViewParent.getMessageValidatorResolver();
        }
        return messageValidatorResolver;
    }

    @Override
    public void onChildValidationUpdate() {
        Set<IValidationErrorCode> newValidationErrorCodes = bookingSection.getValidationStatus();
        // Skipped only when both the old and the new sets are empty, so a section that stays valid
        // causes no redraw. A section that becomes invalid or recovers is cleared and redrawn.
        if (!newValidationErrorCodes.isEmpty() || !validationErrorCodes.isEmpty()) {
            clearErrors();
            validationErrorCodes = newValidationErrorCodes;
            showerrors();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only the wrapped section is enabled or disabled; this container's own enabled state is
        // not changed.
        bookingSection.setEnabled(enabled);
    }

}
