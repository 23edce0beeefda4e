/*
 * Base row view that inflates a subclass-chosen layout into itself, shows the selected modality's
 * name and forwards taps on its change button to a ChangeModalityListener.
 */
package com.ixnerex.ticketstours.ui.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.ticketstours.R;
import com.ixnerex.ticketstours.domain.Modality;

public abstract class AbstractDestinationTicketModalityView extends LinearLayout {

	private TextView modalityName;
	private Button changeModalityButton;
	private ChangeModalityListener changeModalityListener;

	public AbstractDestinationTicketModalityView(Context context) {
		super(context);
		init(context);
	}

	public AbstractDestinationTicketModalityView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Called from both constructors, so getLayoutResId runs before subclass fields are initialised
	 * and must not depend on them. Inflating with attachToRoot true places the layout inside this
	 * view.
	 */
	protected void init(Context context) {
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(getLayoutResId(), this, true);
		modalityName = (TextView) view.findViewById(R.id.modalitytName);
		changeModalityButton = (Button) view.findViewById(R.id.changeModalityButton);
	}
	
	protected void updateModality(Modality selectedModality) {
		modalityName.setText(selectedModality.getName());
	}
	
	/**
	 * The click handler reads the field at tap time, so a later call replaces the listener, and a
	 * null listener makes the next tap throw.
	 */
	public void setChangeModalityListener(ChangeModalityListener changeListener) {
		this.changeModalityListener = changeListener;
		changeModalityButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				changeModalityListener.onChangeModality();
			}
		});
	}

	protected abstract int getLayoutResId();
	
	public static interface ChangeModalityListener{
		void onChangeModality();
	}
}
