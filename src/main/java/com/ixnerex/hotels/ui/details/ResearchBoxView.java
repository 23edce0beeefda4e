package com.ixnerex.hotels.ui.details;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.hotels.R;

/**
 * Shown instead of the price box when the hotel has no availability for the dates: a message and
 * a button to search other dates. After a re-search the message says the new dates have no rooms
 * either.
 */
public class ResearchBoxView extends LinearLayout {

	private TextView message;
	private Button researchButton;

	public ResearchBoxView(Context context) {
		super(context);
		init(context);
	}

	public ResearchBoxView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.htl_research_box_view, this, true);
		message = (TextView) findViewById(R.id.researchBoxMessage);
		researchButton = (Button) findViewById(R.id.researchBoxButton);
	}

	public void showResearchButton(boolean show, boolean alreadyResearched) {
		researchButton.setVisibility(show ? VISIBLE : GONE);
		message.setText(alreadyResearched ? R.string.htlNoAvailabilityAfterResearch : R.string.htlNoAvailability);
	}

	public void setResearchButtonListener(View.OnClickListener listener) {
		researchButton.setOnClickListener(listener);
	}
}
