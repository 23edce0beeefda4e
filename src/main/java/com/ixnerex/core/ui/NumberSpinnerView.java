/*
 * Integer stepper made of a number text between a decrement and an increment control, with its
 * value kept within [min, max]. A click goes through performValueChange, which asks an optional
 * validator, notifies an optional listener and then calls setValue. setValue stores the value and
 * runs updateView, which enables or disables the controls and refreshes the text. When a validator
 * is set, it decides the control states, so several spinners can share one limit.
 */
package com.ixnerex.core.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gm.despegar.R;

public class NumberSpinnerView extends LinearLayout {
  private LayoutInflater mInflater;
  private Context mContext;
  private int mValue = 0;
  private int mMinValue = 0;
  private int mMaxValue = 100;
  private TextView mNumberView;
  private ImageView mLeftControlView;
  private ImageView mRightControlView;
  private OnValueChangeListener mOnValueChangeListener = null;
  private NumberSpinnerValidate mValidator = null;

  public interface OnValueChangeListener {
    public void onValueChange(int newValue, int oldValue);
  }

  public interface NumberSpinnerValidate {
    public boolean validate(int newValue, int oldValue);
    public void updateView();
  }

  public NumberSpinnerView(Context context) {
    super(context);
    init(context);
  }

  public NumberSpinnerView(Context context, AttributeSet attrs) {
    super(context, attrs);

    TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.NumberSpinnerView);
    // XML values override the field defaults 0, 100 and 0, read by styleable index; the initial
    // value is not range-checked here.
    mMinValue = typedArray.getInt(2, mMinValue);
    mMaxValue = typedArray.getInt(0, mMaxValue);
    mValue = typedArray.getInt(1, mValue);
    typedArray.recycle();

    init(context);
  }

  /**
   * A validator sets the control states itself, typically through updateView(int); without one the
   * offset is 0. The text is refreshed in both cases.
   */
  private void updateView() {
    if (mValidator != null) {
      mValidator.updateView();
    } else {
      updateView(0);
    }

    mNumberView.setText(String.valueOf(mValue));
  }

  /**
   * The increment control is disabled once value >= max - offset, e.g. max 10 and offset 3 disable
   * it from 7. The decrement control is disabled only at exactly min.
   */
  public void updateView(int offset) {
    if (mValue >= mMaxValue - offset) {
      mRightControlView.setEnabled(false);
    } else {
      mRightControlView.setEnabled(true);
    }

    if (mValue == mMinValue) {
      mLeftControlView.setEnabled(false);
    } else {
      mLeftControlView.setEnabled(true);
    }
  }

  private void init(Context context) {
    mContext = context;
    mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    mInflater.inflate(R.layout.numberspinner, this, true);

    mNumberView = (TextView) findViewById(R.id.number);

    mLeftControlView = (ImageView) findViewById(R.id.leftControl);
    mRightControlView = (ImageView) findViewById(R.id.rightControl);

    mLeftControlView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        performValueChange(mValue - 1);
      }
    });

    mRightControlView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        performValueChange(mValue + 1);
      }
    });

    // Brings the controls and text in line with the value read from XML.
    updateView();
  }

  public void setValue(int value) {
    // Out-of-range or unchanged values are dropped without refreshing the view.
    if (value < mMinValue || value > mMaxValue || mValue == value) {
      return;
    }

    mValue = value;
    updateView();
  }

  public int getValue() {
    return mValue;
  }

  /**
   * Neither limit setter clamps the current value or refreshes the controls.
   */
  public void setMinValue(int value) {
    if (value >= mMaxValue) {
      return; // min must be < max.
    }

    this.mMinValue = value;
  }

  public void setMaxValue(int value) {
    if (value <= mMinValue) {
      return; // max must be > min.
    }

    this.mMaxValue = value;
  }

  /**
   * Disabling turns off both controls and greys the number; enabling restores the controls to the
   * state the value and limits give them.
   */
  public void setEnabledSpinner(boolean enabled) {
    setEnabled(enabled);
    mNumberView.setEnabled(enabled);
    if (enabled) {
      updateView();
    } else {
      mLeftControlView.setEnabled(false);
      mRightControlView.setEnabled(false);
    }
  }

  public void setOnValueChangeListener(OnValueChangeListener onValueChangeListener) {
    mOnValueChangeListener = onValueChangeListener;
  }

  public void setValidator(NumberSpinnerValidate validator) {
    mValidator = validator;
  }

  private void performValueChange(int value) {
    // The listener gets (new, old) before setValue runs its range check, so it sees the proposed
    // value, not the stored one.
    if (mValidator == null || mValidator.validate(value, mValue)) {
      if (mOnValueChangeListener != null) {
        mOnValueChangeListener.onValueChange(value, mValue);
      }

      setValue(value);
    }
  }
}
