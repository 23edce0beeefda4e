/*
 * Wraps one booking form section in an expandable panel and relays its validation to the header.
 * validate() asks the section for error codes, stores them, and shows either the empty-field
 * label, an error icon or a valid icon. setContent registers this panel as the section's parent,
 * so later changes come back through onChildValidationUpdate. When collapsed, the header shows the
 * section's field summary. setContent must be called before validate, onChildValidationUpdate or
 * setEnabled, because these use the section.
 */
package com.ixnerex.ui.booking;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.ui.validatable.MessageValidatorResolver;
import com.ixnerex.commons.ui.validatable.ValidatableView;
import com.ixnerex.commons.ui.validatable.ValidatableViewParent;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.domain.booking.ValidationErrorCode;
import com.ixnerex.ui.widgets.ExpandableView;
import com.gm.despegar.R;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class BookingExpandableView<T> extends ExpandableView implements ValidatableView, ValidatableViewParent {

    /**
     * After validation this holds the set the section returned, not a copy.
     */
    protected Set<ValidationErrorCode> validationErrorCodes = new LinkedHashSet<ValidationErrorCode>();
    private TextView emptyTextView;
    private ImageView statusImageView;
    private TextView fieldSummary;
    private MessageValidatorResolver messageValidatorResolver;
    /**
     * The valid icon appears for an empty error set only after the first validate(); before that,
     * no status is shown.
     */
    private boolean previouslyValidated = false;
    private BaseBookingView<T> bookingSection;
    private ValidatableViewParent validatableViewParent;

    public BookingExpandableView(Context context) {
        super(context);
        init();
    }

    public BookingExpandableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The panel layout is inflated straight into this view after the base setup.
     */
    @Override
    protected void init() {
        super.init();
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.booking_expandable_view, this, true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        emptyTextView = (TextView) findViewById(R.id.emptyTextView);
        statusImageView = (ImageView) findViewById(R.id.statusImageView);
        fieldSummary = (TextView) findViewById(R.id.fieldSummary);
        // On ten-inch landscape screens the panel cannot be collapsed.
        if (ScreenUtils.is10InchesLand()) {
            setCollapsable(false);
        }
    }

    /**
     * The content is replaced first, then this panel becomes the section's validatable parent so
     * that the section's status changes reach onChildValidationUpdate.
     */
    public void setContent(BaseBookingView<T> bookingSecntion) {
        replaceContentView(bookingSecntion);
        this.bookingSection = bookingSecntion;
        this.bookingSection.setValidatableViewParent(this);
    }

    @Override
    public Set<ValidationErrorCode> validate() {
        // The old indicators are hidden and the old set is emptied before the new result is stored
        // and shown.
        clearErrors();
        validationErrorCodes = bookingSection.validate();
        previouslyValidated = true;
        showerrors();
        return validationErrorCodes;
    }

    /**
     * A required-empty code takes precedence: it shows only the empty label, while any other
     * errors show the error icon. For example, {} after a validate() gives the valid icon, and {}
     * before any validate() shows nothing.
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
            } else if (previouslyValidated) {
                statusImageView.setVisibility(View.VISIBLE);
                statusImageView.setImageResource(R.drawable.valid_icon);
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
        updateFieldSummary();
    }

    /**
     * The summary is shown only when the panel is collapsed and the section returns non-blank
     * text; in every other case it is hidden.
     */
    public void updateFieldSummary() {
        if (fieldSummary == null || bookingSection == null) {
            return;
        }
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

    @Override
    public boolean isShowErrorsEnabled() {
        // Errors can be shown only when both indicator views were found in onFinishInflate.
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
    public Set<ValidationErrorCode> getValidationStatus() {
        return validationErrorCodes;
    }

    @Override
    public MessageValidatorResolver getMessageValidatorResolver() {
        // The parent's resolver is used only when none was set on this panel.
        return (messageValidatorResolver == null && validatableViewParent != null) ? validatableViewParent
                .getMessageValidatorResolver() : messageValidatorResolver;
    }

    @Override
    public void onChildValidationUpdate() {
        Set<ValidationErrorCode> newValidationErrorCodes = bookingSection.getValidationStatus();
        // The header is refreshed only when the old or the new set has errors, so an update from
        // valid to valid leaves the valid icon in place.
        if (!newValidationErrorCodes.isEmpty() || !validationErrorCodes.isEmpty()) {
            clearErrors();
            validationErrorCodes = newValidationErrorCodes;
            showerrors();
        }

    }

    @Override
    public void setEnabled(boolean enabled) {
        bookingSection.setEnabled(enabled);
    }

}
