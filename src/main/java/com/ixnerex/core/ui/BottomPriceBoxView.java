/*
 * A concrete price box that inflates the bottom_box layout and adds no behaviour beyond
 * AbstractPriceBoxView.
 */
package com.ixnerex.core.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.ixnerex.android.legacy.R;

@Deprecated
public class BottomPriceBoxView extends AbstractPriceBoxView {

	public BottomPriceBoxView(Context context) {
		super(context);
	}

	public BottomPriceBoxView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.bottom_box;
	}
}
