/*
 * A menu item view that reads icon, title and description resource ids from its XML attributes. It
 * inflates its layout into itself and fills its child views with those ids. The attributes must be
 * read before the inflation step, because that step uses the ids.
 */
package com.ixnerex.ui.mydespegar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.gm.despegar.R;

public class MyDespegarHomeItemView extends FrameLayout {

	private TextView titleTextView;
	private TextView descriptionTextView;
	private ImageView iconImageView;
	private Integer mIconId;
	private Integer mTitleId;
	private Integer mDescriptionId;

	public MyDespegarHomeItemView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		// This order is required, because init sets the fields that initAttrs reads.
		initAttrs(attrs);
		init(context);
	}
	
	private void initAttrs(AttributeSet attrs) {
		// Any missing attribute defaults to 0. setText with id 0 cannot resolve a resource, so
		// title and description must be set in XML.
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MyDespegarHomeItemView, 0, 0);
		try {
			// Indices into the MyDespegarHomeItemView styleable: icon, description, title
			mIconId = a.getResourceId(0, 0);
			mTitleId = a.getResourceId(2, 0);
			mDescriptionId = a.getResourceId(1, 0);
		} finally {
			// recycle runs in finally, so the TypedArray is released even if reading an attribute
			// throws.
			a.recycle();
		}
	}
	
	private void init(final Context context) {
		LayoutInflater linflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot is true, so the item views become children of this FrameLayout and the
		// findViewById calls below can find them.
		linflater.inflate(R.layout.mydespegar_home_item, this, true);
		iconImageView = (ImageView) findViewById(R.id.itemIcon);
		titleTextView = (TextView) findViewById(R.id.itemTitle);
		descriptionTextView = (TextView) findViewById(R.id.itemDescription);
		iconImageView.setImageResource(mIconId);
		titleTextView.setText(mTitleId);
		descriptionTextView.setText(mDescriptionId);
	}

}
