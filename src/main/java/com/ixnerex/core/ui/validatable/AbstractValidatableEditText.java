/*
 * Validatable view backed by an inner EditText found by id. Standard XML attributes such as max
 * length, input type, colors, hint, left drawable, text size and minimum ems are copied onto it.
 * Revalidation runs when setText changes the value compared with the current validatable object.
 * It also runs when the field loses focus with text that differs from the text it had on gaining
 * focus. A wrapper installed on attach passes the inner EditText's focus events to any listener
 * set on this view.
 */
package com.ixnerex.core.ui.validatable;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnerex.android.legacy.R;
import com.ixnerex.commons.utils.StringUtils;

/**
 * EditText implementation of a ValidatableView
 */
@Deprecated
public abstract class AbstractValidatableEditText<T> extends AbstractSimpleValidatableView<T> {

    /**
     * Created once and reused; setOnFocusChangeListener only swaps the delegate inside it.
     */
    private OnFocusChangeListenerWrapper onFocusChangeListenerWrapper = new OnFocusChangeListenerWrapper();

    public AbstractValidatableEditText(Context context) {
        super(context);
    }

    public AbstractValidatableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbstractValidatableEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initAttrs(AttributeSet attrs) {
        // Reads standard android attributes through the library styleable, and the array is
        // recycled at the end.
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.ValidatableEditText);

        // 0 means the attribute is absent, so no length filter is set. When it is present, the
        // filter array replaces any existing filters.
        int maxLength = attributes.getInt(R.styleable.ValidatableEditText_android_maxLength, 0);
        if (maxLength != 0) {
            getInnerView().setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
        }

        // Defaults to plain text input when no input type is given.
        getInnerView().setInputType(attributes.getInt(R.styleable.ValidatableEditText_android_inputType, InputType.TYPE_CLASS_TEXT));

        ColorStateList textColor = attributes.getColorStateList(R.styleable.ValidatableEditText_android_textColor);
        if (textColor != null) {
            getInnerView().setTextColor(textColor);
        }

        getInnerView().setImeOptions(attributes.getInt(R.styleable.ValidatableEditText_android_imeOptions, EditorInfo.IME_NULL));

        getInnerView().setHint(attributes.getString(R.styleable.ValidatableEditText_android_hint));
        ColorStateList hintTextColor = attributes.getColorStateList(R.styleable.ValidatableEditText_android_textColorHint);
        if (hintTextColor != null) {
            getInnerView().setHintTextColor(hintTextColor);
        } else {
            // Falls back to the library's grey when no hint color is given.
            getInnerView().setHintTextColor(getContext().getResources().getColor(R.color.grey5));

        }

        // Only a left drawable is applied, and the other compound drawables are set to null.
        getInnerView().setCompoundDrawablesWithIntrinsicBounds(attributes.getDrawable(R.styleable.ValidatableEditText_android_drawableLeft), null, null, null);
        getInnerView().setCompoundDrawablePadding(attributes.getDimensionPixelSize(R.styleable.ValidatableEditText_android_drawablePadding, 0));
        // Sans-serif is always applied here; setTypeface can change it later.
        getInnerView().setTypeface(Typeface.SANS_SERIF);

        // The size is read in pixels, so it is applied with COMPLEX_UNIT_PX to avoid scaling it
        // twice. A value of 0 keeps the default size.
        int textSize = attributes.getDimensionPixelSize(R.styleable.ValidatableEditText_android_textSize, 0);
        if (textSize > 0) {
            getInnerView().setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }

        int minEms = attributes.getInt(R.styleable.ValidatableEditText_android_minEms, 0);
        if (minEms != 0) {
            getInnerView().setMinEms(minEms);
        }

        attributes.recycle();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Installed on attach rather than at construction, so each attach installs the same
        // wrapper again.
        getInnerView().setOnFocusChangeListener(onFocusChangeListenerWrapper);
    }

    private Spanned makeItalic(String string) {
        if (StringUtils.isNotBlank(string)) {
            return Html.fromHtml("<i>" + string + "</i>");
        } else {
            return null;
        }
    }

    public String getValidableObjectFromText() {
        // Trims the text and returns null when it is blank. For example, "  ab " gives "ab" and "
        // " gives null.
        String text = getInnerView().getText().toString().trim();
        return StringUtils.isNotBlank(text) ? text : null;
    }

    public void setText(String text) {
        // Compares with the validatable object's string form, not the EditText's previous text.
        // Old null and new "" does nothing; old "a" and new null or "b" revalidates.
        String lastValue = getTextFromValidatableObject();
        getInnerView().setText(text);
        if (lastValue != null && !lastValue.equals(text) || lastValue == null && StringUtils.isNotBlank(text)) {
            revalidateForChange();
        }
    }

    public void setHint(int resId) {
        getInnerView().setHint(resId);
    }

    protected String getTextFromValidatableObject() {
        T validatableObject = getValidableObject();
        // Relies on T's toString, so setText's comparison only makes sense when toString matches
        // the shown text.
        return validatableObject == null ? null : validatableObject.toString();
    }

    public String getText() {
        return getInnerView().getText().toString();
    }

    public void setImeOptions(int imeOptions) {
        getInnerView().setImeOptions(imeOptions);
    }

    @Override
    protected View findInnerView() {
        // Subclass layouts must contain a view with the id editText.
        return findViewById(R.id.editText);
    }

    @Override
    protected EditText getInnerView() {
        return (EditText) super.getInnerView();
    }

    /**
     * By default, an editText is not empty if it has a text
     */
    @Override
    protected boolean isValidatableObjectEmpty() {
        T validableObject = getValidableObject();
        // A non-String value counts as empty only when it is null; a String also counts as empty
        // when it is blank.
        return validableObject == null || validableObject instanceof String && StringUtils.isBlank((String) validableObject);
    }

    @Override
    public void setEnabled(boolean enable) {
        // Toggles only the inner EditText; this container's own enabled state is not changed.
        getInnerView().setEnabled(enable);
    }

    public void addTextChangedListener(TextWatcher textWatcher) {
        getInnerView().addTextChangedListener(textWatcher);
    }

    public void setTypeface(Typeface tf) {
        getInnerView().setTypeface(tf);
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
        // Stores the listener in the wrapper instead of on this view, so it receives the inner
        // EditText's focus events.
        this.onFocusChangeListenerWrapper.setOnFocusChangeListener(onFocusChangeListener);
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener onEditorActionListener) {
        getInnerView().setOnEditorActionListener(onEditorActionListener);
    }

    protected class OnFocusChangeListenerWrapper implements OnFocusChangeListener {

        private OnFocusChangeListener onFocusChangeListener;
        /**
         * Holds the text captured at the last focus gain. It stays null until the first focus, so
         * a blur before any focus gain always revalidates.
         */
        private String previousValue = null;

        public OnFocusChangeListenerWrapper(OnFocusChangeListener onFocusChangeListener) {
            this.onFocusChangeListener = onFocusChangeListener;
        }

        public OnFocusChangeListenerWrapper() {
            this(null);
        }

        public void setOnFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
            this.onFocusChangeListener = onFocusChangeListener;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            TextView textView = (TextView) v;
            if (hasFocus) {
                this.previousValue = textView.getText().toString();
            } else {
                String newValue = textView.getText().toString();
                // For example, focus with "ab" then blur with "ab" skips revalidation, while
                // blurring with "abc" revalidates.
                if (this.previousValue == null || !this.previousValue.equals(newValue)) {
                    AbstractValidatableEditText.this.revalidateForChange();
                }
            }

            // The delegate runs after revalidation, so it sees the updated validation state.
            if (this.onFocusChangeListener != null) {
                this.onFocusChangeListener.onFocusChange(v, hasFocus);
            }
        }
    }

}
