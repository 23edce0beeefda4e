/*
 * Vertical product tile that inflates its content layout, binds an icon and a name from a
 * HomeProductItem, and fades the name text.
 */
package com.ixnerex.home.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.home.R;
import com.ixnerex.home.domain.HomeProductItem;

public class HomeProductItemView extends LinearLayout {
    private ImageView productIcon;
    private TextView productName;
    public HomeProductItemView(Context context) {
        super(context);
        init(context);
    }

    public HomeProductItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomeProductItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Shared by every constructor; content is inflated into this view so the lookups below find
     * its children.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.hom_product_item_content, this);
        setOrientation(LinearLayout.VERTICAL);

        productIcon = (ImageView) findViewById(R.id.productIcon);
        productName = (TextView) findViewById(R.id.productName);
    }

    public void fillViewFromItem(final HomeProductItem homeProductItem) {
        productName.setText(homeProductItem.getNameResId());
        productIcon.setImageResource((homeProductItem.getIconResId()));
    }

    /**
     * Alpha above zero shows the name, and zero or less hides it and drops any layer. A hardware
     * layer is added only when a fade starts from full opacity and removed at alpha 1. For
     * example, 1.0 then 0.5 adds the layer, 0.3 keeps it, and 1.0 removes it.
     */
    public void setTextAlpha(float alpha) {
        if (alpha > 0) {
            productName.setVisibility(VISIBLE);
            if (alpha >= 1) {
                productName.setLayerType(View.LAYER_TYPE_NONE, null);
            } else {
                if (productName.getAlpha() >= 1) {
                    productName.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                }
            }
            productName.setAlpha(alpha);
        } else {
            productName.setVisibility(INVISIBLE);
            productName.setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }
}
