/*
 * Placeholder shown when a list has no items, built from XML attributes. The constructor reads
 * four resource ids (icon, title, description, button text) and then inflates the empty_list
 * layout and fills its views. The icon and title are always applied, while the description and
 * button are made visible only when their id is set.
 */
package com.ixnerex.core.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gm.despegar.R;

public class EmptyListView extends LinearLayout {
  private ImageView       iconImageView;
  private TextView        titleTextView;
  private TextView        descriptionTextView;
  private Button          addItemButtonView;

  private Integer         mIconId;
  private Integer         mTitleTextId;
  private Integer         mDescriptionTextId;
  private Integer         mButtonTextId;

  public EmptyListView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // initAttrs must run first because init applies the ids it stores.
    initAttrs(attrs);
    init(context);
  }

  private void initAttrs(AttributeSet attrs) {
    TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.EmptyListView, 0, 0);
    try {
      // Attributes are read by position in the styleable array, and a default of 0 means the
      // attribute was not given.
      mIconId = typedArray.getResourceId(0, 0);
      mTitleTextId = typedArray.getResourceId(2, 0);
      mDescriptionTextId = typedArray.getResourceId(1, 0);
      mButtonTextId = typedArray.getResourceId(3, 0);
    } finally {
      typedArray.recycle();
    }
  }

  private void init(Context context) {
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(R.layout.empty_list, this, true);

    iconImageView = (ImageView) findViewById(R.id.noDataImage);
    titleTextView = (TextView) findViewById(R.id.noDataTitle);
    descriptionTextView = (TextView) findViewById(R.id.noDataDescription);
    addItemButtonView = (Button) findViewById(R.id.addButtonEmpty);

    iconImageView.setImageResource(mIconId);
    titleTextView.setText(mTitleTextId);
    // With no id these views keep whatever visibility the inflated layout gives them.
    if (mButtonTextId != 0) {
      addItemButtonView.setVisibility(VISIBLE);
      addItemButtonView.setText(mButtonTextId);
    }
    if (mDescriptionTextId != 0) {
      descriptionTextView.setVisibility(VISIBLE);
      descriptionTextView.setText(mDescriptionTextId);
    }
  }
}
