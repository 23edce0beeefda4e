/*
 * Shows an optional title above a horizontally scrolling, snapping RecyclerView of cards. init
 * inflates the layout and hides the title until setTitle is called. It then sets up the list with
 * a horizontal linear layout, fixed size, a divider decoration and the default animator.
 * setAdapter must be called before addItems, which forwards new items to that adapter.
 */
package com.ixnerex.shopping.ui;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.commons.android.recycler.RecyclerViewAdapter;
import com.ixnerex.shopping.R;
import com.ixnerex.shopping.ui.lists.ShoppingItemDecoration;

import java.util.List;

public class HorizontalScrollCardView extends LinearLayout {

	private TextView txtTitle;
	private RecyclerView recyclerView;
	private RecyclerViewAdapter adapter;

	public HorizontalScrollCardView(Context context) {
		super(context);
		init(context);
	}

	public HorizontalScrollCardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public HorizontalScrollCardView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.shp_horizontal_scroll_card_view, this, true);
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		recyclerView = (RecyclerView) findViewById(R.id.recyclerViewItems);
		
		txtTitle.setVisibility(View.GONE);

		SnapHelper snapHelper = new GravitySnapHelper(1);
        snapHelper.attachToRecyclerView(recyclerView);

		recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
		// Declares that adapter changes do not alter the RecyclerView's own size, letting it skip
		// remeasuring the list on item changes.
		recyclerView.setHasFixedSize(true);
		recyclerView.addItemDecoration(new ShoppingItemDecoration(R.dimen.shpListRowDividerLandingHeight));
		recyclerView.setItemAnimator(new DefaultItemAnimator());

		if(adapter != null) {
			setAdapter(adapter);
		}
	}

	/**
	 * Makes the title view visible as well as setting its text.
	 */
	public void setTitle(String title) {
		txtTitle.setVisibility(View.VISIBLE);
		txtTitle.setText(title);
	}

	public void setAdapter(RecyclerViewAdapter adapter){
		this.adapter = adapter;
		recyclerView.setAdapter(this.adapter);
	}
	
	public void addItems(List newItems){
		// Requires setAdapter to have been called first; with no adapter this fails with a
		// NullPointerException.
		adapter.addItems(newItems);
	}

}
