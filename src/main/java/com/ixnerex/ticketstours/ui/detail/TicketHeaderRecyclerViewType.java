/*
 * Shows section header rows in a recycler list, each bound from a TicketHeader that has a title
 * and an optional subtitle. createViewHolderFromView looks up the two text views once per inflated
 * row and keeps them in the holder. fillHolderFromItem then writes the item's text into them on
 * each bind.
 */
package com.ixnerex.ticketstours.ui.detail;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;
import com.ixnerex.commons.android.recycler.RecyclerViewType;
import com.ixnerex.ticketstours.R;
import com.ixnerex.ticketstours.domain.TicketHeader;

public class TicketHeaderRecyclerViewType extends RecyclerViewType<TicketHeader, TicketHeaderRecyclerViewType.TicketHeaderViewHolder> {

	/**
	 * Set once by the constructor and returned unchanged by getAbstractRecyclerFragment, which is
	 * marked non-null, so the constructor needs a non-null fragment.
	 */
	private AbstractRecyclerFragment fragment;

	public TicketHeaderRecyclerViewType(AbstractRecyclerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected Integer getLayoutResourceId() {
		return R.layout.tkt_details_disney_modality_list_header;
	}

	@Override
	public RecyclerView.ViewHolder createViewHolderFromView(View view) {
		TicketHeaderViewHolder holder = new TicketHeaderViewHolder(view);
		holder.title = (TextView) view.findViewById(R.id.ticketDays);
		holder.subtitle = (TextView) view.findViewById(R.id.ticketDaysCaption);
		return holder;
	}

	@Override
	public void fillHolderFromItem(TicketHeader item, TicketHeaderViewHolder holder) {
			holder.title.setText(item.getTitle());
		// A null subtitle hides the caption with GONE so it takes no space. The other branch sets
		// VISIBLE explicitly because RecyclerView reuses holders, and a row hidden for an earlier
		// item would otherwise stay hidden.
		if (item.getSubtitle() != null) {
			holder.subtitle.setText(item.getSubtitle());
			holder.subtitle.setVisibility(View.VISIBLE);
		} else {
			holder.subtitle.setVisibility(View.GONE);
		}
	}

	@NonNull
	@Override
	public AbstractRecyclerFragment getAbstractRecyclerFragment() {
		return fragment;
	}
	
	public static class TicketHeaderViewHolder extends RecyclerView.ViewHolder {

		public TicketHeaderViewHolder(View itemView) {
			super(itemView);
		}

		/**
		 * Private to the holder but reachable from the enclosing class, which is the only code
		 * shown setting or reading them.
		 */
		private TextView title;

		private TextView subtitle;

	}

	@Override
	protected Class<TicketHeader> getItemClass() {
		return TicketHeader.class;
	}
}
