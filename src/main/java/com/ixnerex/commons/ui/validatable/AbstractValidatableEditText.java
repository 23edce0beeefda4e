/*
 * Turns an EditText from the subclass layout into a validatable field. Styled attributes set up
 * the inner view once, and its text is read back as a trimmed value. Revalidation comes from two
 * paths, a programmatic setText and a loss of focus, and both end in revalidateForChange from the
 * base view. Focus events reach a wrapper that is placed on the inner view when this view is
 * attached to a window. A listener given to setOnFocusChangeListener at any time is stored in that
 * wrapper and still runs after the wrapper's own check.
 */
package com.ixnerex.commons.ui.validatable;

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

import com.ixnerex.commons.utils.StringUtils;
import com.gm.despegar.R;

public abstract class AbstractValidatableEditText<T> extends AbstractSimpleValidatableView<T> {

	/**
	 * Holds the caller's focus listener and the text seen when focus was gained. One instance
	 * lives as long as the view, so replacing the client listener never removes the revalidation
	 * hook.
	 */
	private OnFocusChangeListenerWrapper onFocusChangeListenerWrapper = new OnFocusChangeListenerWrapper();

	public AbstractValidatableEditText(final Context context) {
		super(context);
	}

	public AbstractValidatableEditText(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public AbstractValidatableEditText(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void initAttrs(final AttributeSet attrs) {

		// Each getter below returns the given default when the XML leaves that attribute out, and
		// every read happens before the array is recycled at the end.
		TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.ValidatableEditText);

		// max length
		int maxLength = attributes.getInt(5, 0);
		// Zero means no limit. A positive value replaces the inner view's whole filter array with
		// a single LengthFilter, so any filters set earlier are dropped.
		if (maxLength != 0) {
			getInnerView().setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
		}

		// input type
		getInnerView().setInputType(attributes.getInt(8, InputType.TYPE_CLASS_TEXT));

		ColorStateList colorStateList = attributes.getColorStateList(1);
		// Without a color state list, the text color from the layout is kept.
		if (colorStateList != null) {
			getInnerView().setTextColor(colorStateList);
		}

		getInnerView().setImeOptions(attributes.getInt(9, EditorInfo.IME_NULL));
		// A blank or missing hint becomes null, which clears any hint; otherwise the hint is shown
		// in italics.
		getInnerView().setHint(makeItalic(attributes.getString(3)));
		getInnerView().setHintTextColor(attributes.getInt(2, getContext().getResources().getColor(R.color.grey5)));
        getInnerView().setCompoundDrawablesWithIntrinsicBounds(attributes.getDrawable(6), null, null, null);
        getInnerView().setCompoundDrawablePadding(attributes.getDimensionPixelSize(7, 0));
        getInnerView().setTypeface(Typeface.SANS_SERIF);

		int pixelsTextSize = attributes.getDimensionPixelSize(0, 0);
		// The size is read as raw pixels, so it is applied with COMPLEX_UNIT_PX to avoid scaling
		// it again. Zero or a negative value keeps the default size.
		if (pixelsTextSize > 0) {
			getInnerView().setTextSize(TypedValue.COMPLEX_UNIT_PX, pixelsTextSize);
		}

		int minEms = attributes.getInt(4, 0);
		if (minEms != 0) {
			getInnerView().setMinEms(minEms);
		}

		attributes.recycle();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The inner view's focus listener is always the wrapper; client listeners go into the
		// wrapper through setOnFocusChangeListener.
		getInnerView().setOnFocusChangeListener(onFocusChangeListenerWrapper);
	}

	private Spanned makeItalic(String text) {
		// Html.fromHtml parses the whole string, so any markup inside the hint text is interpreted
		// as well.
		return (StringUtils.isNotBlank(text)) ? Html.fromHtml("<i>" + text + "</i>") : null;
	}

	public String getValidableObjectFromText() {
		// Trimming keeps surrounding spaces away from validators: "  ab " becomes "ab", and text
		// made only of spaces becomes null.
		String value = getInnerView().getText().toString().trim();
		return (StringUtils.isNotBlank(value)) ? value : null;
	}

	public void setText(String newValue) {
		// The previous value is the current validatable object's toString, not the raw text, so
		// the comparison is against what validators last saw.
		String previousValue = getTextFromValidatableObject();
		getInnerView().setText(newValue);
		// Revalidates when an existing value changes, including a change to null, or when a null
		// value gets non-blank text. For example, previous null with new "  " stays silent, while
		// previous "a" with new null revalidates.
		if (previousValue != null && !previousValue.equals(newValue) || previousValue == null && StringUtils.isNotBlank(newValue)) {
			revalidateForChange();
		}
	}

	public void setHint(int resId) {
		getInnerView().setHint(resId);
	}

	protected String getTextFromValidatableObject() {
		T validatableObject = getValidableObject();
		return (validatableObject == null) ? null : validatableObject.toString();
	}

	public String getText() {
		return getInnerView().getText().toString();
	}

	public void setImeOptions(int imeOptions) {
		getInnerView().setImeOptions(imeOptions);
	}

	@Override
	protected View findInnerView() {
		return findViewById(R.id.editText);
	}

	@Override
	protected EditText getInnerView() {
		return (EditText) super.getInnerView();
	}

	@Override
	protected boolean isValidatableObjectEmpty() {
		T validableObject = getValidableObject();
		// Blank strings count as empty, so content validators are skipped and a required field
		// reports REQUIRED_EMPTY for "   ".
		return validableObject == null || (validableObject instanceof String && StringUtils.isBlank(((String) validableObject)));
	}

	@Override
	public void setEnabled(final boolean enable) {
		// Only the inner EditText changes state; the container keeps its own enabled flag because
		// super.setEnabled is not called.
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
		// Overrides the View method so the listener is stored in the wrapper, which forwards each
		// focus event after its own check.
		this.onFocusChangeListenerWrapper.setOnFocusChangeListener(onFocusChangeListener);
	}

	public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
		getInnerView().setOnEditorActionListener(listener);
	}

	protected class OnFocusChangeListenerWrapper implements OnFocusChangeListener {

		private String previousValue = null;
		private OnFocusChangeListener onFocusChangeListener;

		public OnFocusChangeListenerWrapper(OnFocusChangeListener onfocusChangeListener) {
			this.onFocusChangeListener = onfocusChangeListener;

		}

		public OnFocusChangeListenerWrapper() {
			this(null);
		}

		public void setOnFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
			this.onFocusChangeListener = onFocusChangeListener;
		}

		@Override
		public void onFocusChange(final View v, final boolean hasFocus) {
			// The wrapper is only ever set on the inner EditText, so the cast holds.
			TextView textView = (TextView) v;
			if (hasFocus) {
				this.previousValue = textView.getText().toString();
			} else {
				String newValue = textView.getText().toString();
				// A null snapshot means focus was lost without a recorded gain, and this counts as
				// a change. For example, gaining focus on "abc" and leaving on "abc" gives no
				// revalidation; leaving on "abd" revalidates.
				if (this.previousValue == null || !this.previousValue.equals(newValue)) {
					revalidateForChange();
				}
			}
			// The client listener runs on both gain and loss, after any revalidation.
			if (onFocusChangeListener != null) {
				onFocusChangeListener.onFocusChange(v, hasFocus);
			}
		}
	}
}
