// Stand-in for Google+ (play-services-plus) PlusOneButton, not the real library: play-services-plus is not
// served and the +1 service is gone. A toggle button that reports each +1 and its undo to its listener.
package com.google.android.gms.plus;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ToggleButton;

public class PlusOneButton extends FrameLayout {

	public static final String PLUS_ONE_EXTRA = "plusOne";

	private final ToggleButton button;
	private String url;
	private OnPlusOneClickListener onPlusOneClickListener;

	public interface OnPlusOneClickListener {

		/**
		 * @param intent holds the url and whether the +1 was given (PLUS_ONE_EXTRA) or undone
		 */
		void onPlusOneClick(Intent intent);
	}

	public PlusOneButton(Context context) {
		this(context, null);
	}

	public PlusOneButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		button = new ToggleButton(context);
		button.setTextOn("+1");
		button.setTextOff("+1");
		button.setChecked(false);
		addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (onPlusOneClickListener != null) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.putExtra(Intent.EXTRA_TEXT, url);
					intent.putExtra(PLUS_ONE_EXTRA, button.isChecked());
					onPlusOneClickListener.onPlusOneClick(intent);
				}
			}
		});
	}

	public void initialize(String url, OnPlusOneClickListener onPlusOneClickListener) {
		this.url = url;
		this.onPlusOneClickListener = onPlusOneClickListener;
		button.setEnabled(url != null);
	}
}
