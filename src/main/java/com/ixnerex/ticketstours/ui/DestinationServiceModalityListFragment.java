/*
 * Base list of modalities for one destination service, whose subclasses fill the rows and decide
 * whether the header shows. onCreate reads the configuration, the service and a preselected
 * modality id from the arguments, and tapping a row passes that modality's id to the host's
 * listener. The listener must be set before a row is tapped, since onItemSelected calls it without
 * a null check.
 */
package com.ixnerex.ticketstours.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixnerex.commons.android.fragment.AbstractListFragment;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.ticketstours.R;
import com.ixnerex.ticketstours.domain.DestinationService;
import com.ixnerex.ticketstours.domain.Modality;

public abstract class DestinationServiceModalityListFragment extends AbstractListFragment<Modality> {

	protected CurrentConfiguration currentConfiguration;
	protected DestinationService destinationService;
	private TextView modalityListHeader;
	/**
	 * Protected so subclasses can use the preselected id taken from the "selectedModality"
	 * argument.
	 */
	protected String selectedModalityId;
	private onSelectedModalityListener selectedModalityListener;

	@Override
	public Integer getContentFragmentLayout() {
		return R.layout.tkt_details_modality_list_fragment;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		this.modalityListHeader = (TextView) this.findView(R.id.modalityHeader);
		// When the subclass returns false, the header view is removed from the layout with GONE.
		if (!this.showListHeader()) {
			this.modalityListHeader.setVisibility(View.GONE);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.currentConfiguration = (CurrentConfiguration) this.getArgument("currentConfiguration");
		this.destinationService = (DestinationService) this.getArgument("destinationService");
		this.selectedModalityId = (String) this.getArgument("selectedModality");
	}

	@Override
	public void onItemSelected(Modality item) {
		this.selectedModalityListener.onSelectedModality(item.getId());
	}

	public interface onSelectedModalityListener {

		public void onSelectedModality(String modalityId);
	}

	/**
	 * Read once in onViewCreated, so changing its answer afterwards has no effect.
	 */
	public abstract boolean showListHeader();

	public onSelectedModalityListener getSelectedModalityListener() {
		return this.selectedModalityListener;
	}

	public void setSelectedModalityListener(onSelectedModalityListener selectedModalityListener) {
		this.selectedModalityListener = selectedModalityListener;
	}
}
