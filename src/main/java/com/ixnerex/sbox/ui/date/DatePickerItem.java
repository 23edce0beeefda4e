/*
 * Compound date field with a departure text and an optional return text, each with an underline, a
 * label and a shared error message. Tapping a date asks the handler to open a calendar for that
 * side. The owner then writes the chosen dates back through setDates or the single setters. Error
 * display moves the underlines into the error colour. Setting a non-null date hides the error.
 */
package com.ixnerex.sbox.ui.date;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.sbox.R;
import com.ixnerex.sbox.ui.UnderlineView;

import java.util.Date;

public class DatePickerItem extends LinearLayout {

    private TextView label;
    private TextView departureText;
    private UnderlineView departureUnderline;
    private TextView returnText;
    private UnderlineView returnUnderline;

    private DatePickerHandler handler;
    /**
     * False until setReturnDateEnabled(true) is called, so setDates ignores the return date by
     * default.
     */
    private boolean hasReturnDate;
    private TextView errorText;

    /**
     * Controls whether a hidden error message gives up its space (GONE) or keeps it (INVISIBLE).
     * It defaults to GONE.
     */
    private boolean errorGone;

    public DatePickerItem(Context context) {
        super(context);
        init(context);
    }

    public DatePickerItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DatePickerItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(
                R.layout.sbox_datepicker,
                this
        );

        label = (TextView) this.findViewById(R.id.sbox_dateinput_label);

        departureText = (TextView) findViewById(R.id.sbox_dateinput_start);
        departureText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openCalendar(v, true);
            }
        });

        returnText = (TextView) findViewById(R.id.sbox_dateinput_finish);
        returnText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openCalendar(v, false);
            }
        });

        departureUnderline = (UnderlineView) this.findViewById(R.id.sbox_dateinput_start_underline);
        returnUnderline = (UnderlineView) this.findViewById(R.id.sbox_dateinput_finish_underline);

        errorText = (TextView) this.findViewById(R.id.sbox_field_error_message);
        errorGone = true;
    }

    public void setHandler(final DatePickerHandler handler) {

        this.handler = handler;
    }

    /**
     * The return date is written only when the return field is enabled. Otherwise the value passed
     * in is dropped.
     */
    public void setDates(Date departureDate, Date returnDate) {
        setDepartureDate(departureDate);
        if (hasReturnDate) {
            setReturnDate(returnDate);
        }
    }

    public void setDepartureDate(Date departureDate) {
        departureText.setText(DateUtils.format(departureDate, "dd MMM yyyy"));
        // Clearing a date with null leaves any current error visible. Only a real date dismisses
        // it.
        if (departureDate != null) {
            hideError();
        }
    }

    public void setReturnDate(Date returnDate) {
        returnText.setText(DateUtils.format(returnDate, "dd MMM yyyy"));
        if (returnDate != null) {
            hideError();
        }
    }

    public void setDepartureDateHint(CharSequence checkInHint) {
        departureText.setHint(checkInHint);
    }

    public void setReturnDateHint(CharSequence checkOutHint) {
        returnText.setHint(checkOutHint);
    }

    private void openCalendar(View v, boolean isDepartureDate) {
        // Taps are ignored when the text is not on screen (for example an INVISIBLE return field),
        // when this item is disabled, or when no handler is set.
        if (v.isShown() && this.isEnabled() && handler != null) {
            handler.openCalendar(isDepartureDate);
        }
    }

    @SuppressWarnings("unused")
    public void setReturnDateEnabled(boolean enabled) {
        this.hasReturnDate = enabled;

        //INVISIBLE rather than GONE, so the hidden views keep their space in the layout
        returnText.setVisibility(enabled ? VISIBLE : INVISIBLE);
        returnUnderline.setVisibility(enabled ? VISIBLE : INVISIBLE);

    }

    public void setErrorGone(boolean errorGone) {
        this.errorGone = errorGone;
    }

    /**
     * A resource id of 0 means no error. The message text is left as it was, the message is hidden
     * according to errorGone, and both underlines leave the error state. Any other id shows that
     * message and puts both underlines into the error state.
     */
    public void showError(@StringRes int dateErrorMessage) {

        if (dateErrorMessage != 0) {
            errorText.setText(dateErrorMessage);
        }
        errorText.setVisibility(dateErrorMessage == 0 ? (errorGone ? View.GONE : View.INVISIBLE) : View.VISIBLE);

        departureUnderline.setError(dateErrorMessage != 0);
        returnUnderline.setError(dateErrorMessage != 0);
    }

    /**
     * Same result as showError(0), written out directly.
     */
    public void hideError() {
        errorText.setVisibility(errorGone ? View.GONE : View.INVISIBLE);
        departureUnderline.setError(false);
        returnUnderline.setError(false);
    }

    public void setLabelVisible(boolean labelVisible) {
        label.setVisibility(labelVisible ? VISIBLE : GONE);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        departureText.setEnabled(enabled);
        returnText.setEnabled(enabled);
    }

    /**
     * Implemented by the owner to open a calendar. departure is true for the departure field and
     * false for the return field.
     */
    public interface DatePickerHandler {
        void openCalendar(boolean departure);
    }

}
