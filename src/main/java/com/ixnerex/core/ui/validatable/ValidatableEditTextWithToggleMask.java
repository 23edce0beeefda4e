/*
 * A password field with an eye icon that switches the input between masked and visible. Each tap
 * flips the state, updates the input type and icon, and reports the new visibility to analytics.
 * It then resets the typeface and puts the cursor back where it was.
 */
package com.ixnerex.core.ui.validatable;

import android.content.Context;
import android.graphics.Typeface;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.ixnerex.android.core.R;
import com.ixnerex.core.CoreAndroidApplication;

public class ValidatableEditTextWithToggleMask extends ValidatableEditText {

	private ImageView toggleMaskEyeImageView;

	/**
	 * Starts true, so the first tap shows the text.
	 */
	private boolean isHidden = true;

	public ValidatableEditTextWithToggleMask(final Context context) {
		super(context);
	}

	public ValidatableEditTextWithToggleMask(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public ValidatableEditTextWithToggleMask(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.validatable_edit_text_with_toggle_mask;
	}

	@Override
	protected void onViewInflated() {
		super.onViewInflated();
		this.toggleMaskEyeImageView = (ImageView) findView(R.id.toggleMaskEye);
		this.toggleMaskEyeImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Read before the input type changes so the cursor can be restored afterwards; -1
				// means there is no selection.
				int cursorPosition = getInnerView().getSelectionStart();

				isHidden = !isHidden;

				if (isHidden) {
					getInnerView().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					toggleMaskEyeImageView.setImageResource(R.drawable.hidden_password_eye);
				} else {
					getInnerView().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					toggleMaskEyeImageView.setImageResource(R.drawable.visible_password_eye);
				}
				// The argument is true when the password is now shown.
				CoreAndroidApplication.get().getCoreAnalyticsSender().trackShowHidePassword(!isHidden);
				// Password input types switch the EditText to a monospace typeface, so it is set
				// back to sans-serif after each toggle.
				getInnerView().setTypeface(Typeface.SANS_SERIF);
				// With no previous selection, the cursor goes to the end of the text.
				getInnerView().setSelection(cursorPosition == -1 ? getText().length() : cursorPosition);
			}
		});
	}
}
