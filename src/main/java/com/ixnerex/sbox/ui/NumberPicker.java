/*
 * A counter with increment and decrement buttons around a text field that shows the current value.
 * Both buttons go through setNumber, which updates the text and the value and then recomputes
 * which buttons are enabled. The bounds are therefore kept by disabling buttons rather than by
 * clamping. The listener fires only on button clicks, not on calls to setNumber from code.
 */
package com.ixnerex.sbox.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.sbox.R;

public class NumberPicker extends LinearLayout {

    /**
     * Marks max as unbounded, so -1 cannot be used as a real maximum.
     */
    private static final int NO_MAX = -1;

    private Button incButton;
    private Button decButton;
    private TextView input;

    private OnNumberChangedListener listener;

    private int min;
    private int max;
    private int value;
    private boolean forceIncDisable;

    public NumberPicker(Context context) {
        super(context);

        init(context, null);
    }

    public NumberPicker(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    public NumberPicker(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        setBackgroundResource(R.drawable.sbox_picker_bkg);

        LayoutInflater.from(context).inflate(R.layout.sbox_numberpicker, this);

        incButton = (Button) findViewById(R.id.sbox_numberpicker_inc);
        decButton = (Button) findViewById(R.id.sbox_numberpicker_dec);
        input = (TextView) findViewById(R.id.sbox_numberpicker_input);

        incButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setNumber(value + 1);
                if (listener != null) {
                    listener.onChanged();
                }
            }
        });
        decButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setNumber(value - 1);
                if (listener != null) {
                    listener.onChanged();
                }
            }
        });

        // Defaults of 0 and no maximum apply when the view is built in code or the XML leaves the
        // attributes out.
        min = 0;
        max = NO_MAX;
        forceIncDisable = false;
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.sboxNumberPicker);
            min = typedArray.getInteger(R.styleable.sboxNumberPicker_sboxMinValue, min);
            max = typedArray.getInteger(R.styleable.sboxNumberPicker_sboxMaxValue, max);
            typedArray.recycle();
        }

        // Starts at the minimum, which also sets the initial button states.
        setNumber(min);
    }

    public int getNumber() {
        return value;
    }

    /**
     * Accepts any number, including one outside min and max; only the buttons respond to the
     * bounds.
     */
    public void setNumber(int number) {
        input.setText(String.valueOf(number));
        this.value = number;
        updateButtonsEnabled();
    }

    /**
     * Blocks increasing independently of max until called again with false.
     */
    public void setForceIncDisable(boolean disable) {
        forceIncDisable = disable;
        updateButtonsEnabled();
    }

    /**
     * With min 0 and max 3, a value of 3 disables increment and leaves decrement on, and a value
     * of 0 does the reverse; forceIncDisable turns increment off whatever the value.
     */
    private void updateButtonsEnabled() {
        decButton.setEnabled(value > min);
        incButton.setEnabled(!forceIncDisable && (max == NO_MAX || value < max));
    }

    public void setOnNumberChangedListener(OnNumberChangedListener listener) {
        this.listener = listener;
    }

    public interface OnNumberChangedListener {

        void onChanged();
    }
}
