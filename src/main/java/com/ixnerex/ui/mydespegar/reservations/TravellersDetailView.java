/*
 * A vertical block with a title and one row per map entry, each row showing a label and a
 * traveller name. setContent removes the old rows first, so it can be called again to replace the
 * content. Rows appear in the map's iteration order, which for the helper's maps is insertion
 * order.
 */
package com.ixnerex.ui.mydespegar.reservations;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gm.despegar.R;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class TravellersDetailView extends LinearLayout {
	
	public TravellersDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TravellersDetailView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		// Inflate main container
		setOrientation(VERTICAL);
		LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.mydespegar_travellers_detail_view, this, true);		
	}
		
	public void setContent(Map<String, String> travellers, int titleResId) {
		TextView title = (TextView)findViewById(R.id.travellersTitle);
		title.setText(titleResId);
		
		LinearLayout travellersLayout = (LinearLayout) findViewById(R.id.travellersLayout);	
		// Clearing first keeps repeated calls from adding rows after the old ones.
		travellersLayout.removeAllViews();
	
		Iterator<Entry<String, String>> itTravellers = travellers.entrySet().iterator();
		while (itTravellers.hasNext()) {
			Entry<String, String> itTraveller = itTravellers.next();
			travellersLayout.addView(new TravellerView(getContext(), itTraveller.getKey(), itTraveller.getValue()));
		}
	}
	
	/**
	 * An inner class holding a single label and name row; only the three-argument constructor
	 * inflates its layout and sets the text.
	 */
	public class TravellerView extends FrameLayout {
		private static final int LAYOUT_ID = R.layout.mydespegar_traveller_view;
		
		public TravellerView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}
		
		public TravellerView(Context context, String label, String traveller) {
			super(context);
			init(context, label, traveller);
		}
		
		private void init(Context context, String label, String traveller) {
			LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			li.inflate(LAYOUT_ID, this, true);

			// Each row takes the full width and only the height of its content.
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			setLayoutParams(params);

			TextView labelTextView = (TextView) findViewById(R.id.label);
			TextView travellerTextView = (TextView) findViewById(R.id.travellerName);

			labelTextView.setText(label);
			travellerTextView.setText(traveller);
		}
	}
}
