/*
 * A compound view that lets the user pick one minor's age from a spinner, choose with or without a
 * seat for the youngest ages, and see a fee hint for that age. The code treats spinner position 0
 * as an empty entry and position n as age n - 1. So setSelectedAge and getSelectedAge shift by
 * one, and AGE_UNDEFINED (-1) means nothing is chosen. User changes arrive through onItemSelected
 * and onCheckedChanged, which refresh the fee text and report to the OnMinorChangeListener along
 * with the row index set by setPosition. setWithSeat changes the radio without reporting.
 */
package com.ixnerex.sbox.ui.distribution;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixnerex.sbox.R;
import com.ixnerex.sbox.ui.NothingSelectedSpinnerAdapter;

/**
 * Implements the minor age selector
 */

public class MinorAgePicker extends FrameLayout implements AdapterView.OnItemSelectedListener, RadioGroup.OnCheckedChangeListener {

    private Spinner spinner;
    private RadioGroup babySeatRadio;
    private TextView feeText;
    /**
     * Row index passed back with every listener callback; setPosition also uses it to number the
     * title.
     */
    private int position;
    /**
     * When false, isWithSeat returns false whatever is checked, and onItemSelected keeps the seat
     * radio group hidden.
     */
    private boolean minorSeatEnabled = true;
    private boolean feeTextEnabled = true;
    private TextView titleText;
    private OnMinorChangeListener listener;
    /**
     * Tracks the current error background so setError only swaps drawables when the state flips.
     */
    private boolean isError;
    private View spinnerContainer;

    public static final int AGE_UNDEFINED = -1;

    public static final int MINIMUM_INFANT_AGE = 2;
    public static final int MINIMUM_ADULT_AGE = 18;

    //region View initialization
    public MinorAgePicker(@NonNull Context context) {
        super(context);
        init(context);
    }

    public MinorAgePicker(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MinorAgePicker(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        // Inflates the content into this FrameLayout itself, so the findViewById calls below
        // search that inflated layout.
        LayoutInflater.from(context).inflate(R.layout.sbox_minor_agepicker_content, this);
        titleText = (TextView) findViewById(R.id.sbox_minor_age_title);
        spinnerContainer = findViewById(R.id.sbox_minor_age_spinner_container);
        spinner = (Spinner) findViewById(R.id.sbox_minor_age_spinner);
        spinner.setOnItemSelectedListener(this);

        ArrayAdapter<String> adapter = new MinorSpinnerAdapter(getContext());
        // Wraps the age entries so the spinner can show the default hint with nothing chosen; the
        // rest of the class treats position 0 as that empty entry and offsets every age by one.
        spinner.setAdapter(new NothingSelectedSpinnerAdapter(getContext(), adapter,
                R.layout.sbox_age_spinner_item, R.string.sboxMinorAgeDefault));

        babySeatRadio = (RadioGroup) findViewById(R.id.sbox_minor_radio);
        babySeatRadio.setOnCheckedChangeListener(this);
        feeText = (TextView) findViewById(R.id.sbox_minor_fee_text);
        setError(false);
    }

    private void changeFeeText() {
        if (feeTextEnabled) {
            int age = getSelectedAge();
            setFeeText(age);
            // The fee hint only shows once an age is chosen.
            feeText.setVisibility(age != AGE_UNDEFINED ? View.VISIBLE : View.GONE);
        } else {
            feeText.setVisibility(GONE);
        }
    }

    private void setFeeText(int age) {
        // MINIMUM_ADULT_AGE - 7 is 11, so ages 12 to 17 get the adult text. Ages 0 and 1 without a
        // seat get the baby text; age -1 would too, but changeFeeText hides it then. Everything
        // else, e.g. age 5 or age 1 with a seat, gets the child text.
        if (age > MINIMUM_ADULT_AGE - 7) {
            this.feeText.setText(R.string.sboxMinorFeeAdult);
        } else if (age <= MINIMUM_INFANT_AGE - 1 && !isWithSeat()) {
            this.feeText.setText(R.string.sboxMinorFeeBaby);
        } else {
            this.feeText.setText(R.string.sboxMinorFeeChild);
        }
    }

    public void setPosition(int position) {
        this.position = position;
        // The title resource takes a one-based number, so row 0 is shown as 1.
        String title = getContext().getString(R.string.sboxMinorAgeTitle, position + 1);
        this.titleText.setText(title);
    }

    //endregion

    public void setSelectedAge(int age) {
        // Age n sits at spinner position n + 1; passing AGE_UNDEFINED selects the empty entry at
        // 0.
        spinner.setSelection(age + 1);
        changeFeeText();
        setError(false);
    }


    public int getSelectedAge() {
        // Maps back from position: the empty entry 0 yields AGE_UNDEFINED, and position 6 yields
        // age 5.
        return spinner.getSelectedItemPosition() - 1;
    }


    //region Radio button with/without seat
    public void setWithSeat(boolean withSeat) {
        //Avoid invoke change listener
        babySeatRadio.setOnCheckedChangeListener(null);
        // The check runs while no listener is attached, so binding a stored value is not echoed to
        // the presenter through onCheckedChanged; the listener is reattached right after.
        babySeatRadio.check(withSeat ? R.id.sbox_minor_radio_seat : R.id.sbox_minor_radio_noseat);
        changeFeeText();
        babySeatRadio.setOnCheckedChangeListener(this);
    }

    public boolean isWithSeat() {
        return minorSeatEnabled && babySeatRadio.getCheckedRadioButtonId() == R.id.sbox_minor_radio_seat;
    }
    //endregion


    public void setListener(OnMinorChangeListener listener) {
        this.listener = listener;
    }

    public interface OnMinorChangeListener {
        void onAgeChanged(int newAge, int position);

        void onWithSeatChanged(boolean isWithSeat, int position);
    }


    public void setMinorSeatEnabled(boolean minorSeatEnabled) {
        this.minorSeatEnabled = minorSeatEnabled;
    }

    public void setFeeTextEnabled(boolean feeTextEnabled) {
        this.feeTextEnabled = feeTextEnabled;
    }


    public void setError(boolean isError) {
        if (this.isError != isError) {
            this.spinnerContainer.setBackgroundResource(isError ? R.drawable.sbox_picker_error_bkg : R.drawable.sbox_picker_bkg);
            this.isError = isError;
        }
    }


    public void checkIfError() {
        // Flags an error only for the empty entry; any real age, newborn included, clears it.
        this.setError(spinner.getSelectedItemPosition() == 0);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Update the info message and the minor seat buttons when an age is selected
        if (position > 0) {
            changeFeeText();

            setError(false);

            // Minor seat check
            this.babySeatRadio.setVisibility(!this.minorSeatEnabled || position > 2 ? View.GONE : View.VISIBLE);
        } else {
            // The empty entry hides both the seat choice and the fee hint.
            this.babySeatRadio.setVisibility(View.GONE);
            this.feeText.setVisibility(View.GONE);
        }

        if (this.listener != null) {
            // Also fires for the empty entry, reporting AGE_UNDEFINED.
            this.listener.onAgeChanged(getSelectedAge(), this.position);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // The seat only changes the fee text for ages 0 and 1, but the text is refreshed on every
        // change.
        changeFeeText();
        if (this.listener != null) {
            this.listener.onWithSeatChanged(this.isWithSeat(), this.position);
        }
    }
}
