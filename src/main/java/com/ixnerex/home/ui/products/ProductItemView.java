/*
 * Vertical product tile that inflates its content into itself, binds a HomeProductItem's name and
 * icon resources, and fades its name label. setTextAlpha can be called repeatedly as the alpha
 * changes, and it keeps the label's visibility and layer type in step with how transparent the
 * label is.
 */
package com.ixnerex.home.ui.products;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.home.R;
import com.ixnerex.home.domain.HomeProductItem;

public class ProductItemView extends LinearLayout {

	private ImageView productIcon;
	private TextView productName;

	public ProductItemView(final Context context) {
		super(context);
		init(context);
	}

	public ProductItemView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ProductItemView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(final Context context) {
		final LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.hom_product_item_content, this);

		setOrientation(LinearLayout.VERTICAL);

		this.productIcon = (ImageView) findViewById(R.id.productIcon);
		this.productName = (TextView) findViewById(R.id.productName);

	}

	public void fillViewFromItem(final HomeProductItem item) {
		this.productName.setText(item.getNameResId());
		this.productIcon.setImageResource(item.getIconResId());
		// The content description reuses the name resource, so accessibility services announce the
		// product name.
		setContentDescription(getContext().getString(item.getNameResId()));
	}


	public void setTextAlpha(float alpha) {
		// An alpha of zero or less hides the label without freeing its space and drops any layer.
		// An alpha of one or more draws it normally with no layer.
		if (alpha > 0) {
			productName.setVisibility(View.VISIBLE);
			if (alpha >= 1) {
				productName.setLayerType(View.LAYER_TYPE_NONE, null);
			} else {
				// A hardware layer is set only when the label was fully opaque. During a fade of
				// 1.0, 0.6, 0.3, it is set once at 0.6 and left in place at 0.3.
				if (productName.getAlpha() >= 1) {
					productName.setLayerType(View.LAYER_TYPE_HARDWARE, null);
				}
			}
			productName.setAlpha(alpha);
		} else {
			productName.setVisibility(View.INVISIBLE);
			productName.setLayerType(View.LAYER_TYPE_NONE, null);
		}
	}
}
