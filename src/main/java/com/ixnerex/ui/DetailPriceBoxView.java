/*
 * Price box variant that only supplies its own layout resource through getLayoutResId, keeping
 * both parent constructors.
 */
package com.ixnerex.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.gm.despegar.R;

public class DetailPriceBoxView extends AbstractPriceBoxView {

  public DetailPriceBoxView(Context context) {
    super(context);
  }

  public DetailPriceBoxView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.detail_price_box;
  }

}
