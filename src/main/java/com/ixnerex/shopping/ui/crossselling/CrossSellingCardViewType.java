/*
 * Binds a CrossSellingMessages item to a card row in a recycler fragment: createViewHolderFromView
 * looks up the four views once, and fillHolderFromItem writes the texts into them each time the
 * row is bound. The listener and the isFiltered flag are fixed when the view type is built. The
 * card's button and a tap on the whole card both use them, and each asks the listener for the
 * opposite of the current filter state. Without a listener the button is hidden and taps do
 * nothing.
 */
package com.ixnerex.shopping.ui.crossselling;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;
import com.ixnerex.commons.android.recycler.RecyclerViewType;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.shopping.R;
import com.ixnerex.shopping.domain.CrossSellingMessages;

/**
 * The cross-selling card of a results list: the offer's texts and, when a listener is given, a
 * button that shows only the offers (or all results again when the list is already filtered).
 */
public class CrossSellingCardViewType extends RecyclerViewType<CrossSellingMessages, CrossSellingCardViewType.CrossSellingViewHolder> {

	private final AbstractRecyclerFragment containerFragment;
	private final OnCrossSellingClickListener showOffersListener;
	private final boolean isFiltered;

	public CrossSellingCardViewType(AbstractRecyclerFragment containerFragment) {
		// No listener and not filtered, so the card only shows texts: the button is hidden and
		// taps are ignored.
		this(containerFragment, null, false);
	}

	public CrossSellingCardViewType(AbstractRecyclerFragment containerFragment, OnCrossSellingClickListener showOffersListener, boolean isFiltered) {
		this.containerFragment = containerFragment;
		this.showOffersListener = showOffersListener;
		this.isFiltered = isFiltered;
	}

	@Override
	protected Class<CrossSellingMessages> getItemClass() {
		return CrossSellingMessages.class;
	}

	@Override
	protected Integer getLayoutResourceId() {
		return R.layout.shp_cross_selling_card_view_type;
	}

	@Override
	public RecyclerView.ViewHolder createViewHolderFromView(View view) {
		CrossSellingViewHolder holder = new CrossSellingViewHolder(view);
		holder.title = (TextView) view.findViewById(R.id.crossSellingTitle);
		holder.description = (TextView) view.findViewById(R.id.crossSellingDescription);
		holder.countdown = (TextView) view.findViewById(R.id.crossSellingCountdown);
		holder.showOffers = (Button) view.findViewById(R.id.crossSellingShowOffers);
		return holder;
	}

	@Override
	public void fillHolderFromItem(CrossSellingMessages item, CrossSellingViewHolder holder) {
		holder.title.setText(item.getTitle());
		holder.description.setText(item.getDescription());
		holder.countdown.setText(item.getCountdown());
		// When the countdown is blank the view is set to GONE, so it takes no space on the card.
		holder.countdown.setVisibility(StringUtils.isNotBlank(item.getCountdown()) ? View.VISIBLE : View.GONE);
		if (showOffersListener != null) {
			holder.showOffers.setVisibility(View.VISIBLE);
			// Example: with isFiltered true the button uses the show-all string and a click passes
			// false; with isFiltered false it uses the show-offers string and a click passes true.
			holder.showOffers.setText(isFiltered ? R.string.shpCrossSellingShowAll : R.string.shpCrossSellingShowOffers);
			holder.showOffers.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showOffersListener.onCrossSellingShowOffers(!isFiltered);
				}
			});
		} else {
			// Set to GONE rather than left as the layout has it, so the card has no button when
			// nobody handles the click.
			holder.showOffers.setVisibility(View.GONE);
		}
	}

	@Override
	public void onItemSelected(CrossSellingMessages item, View view) {
		if (showOffersListener != null) {
			showOffersListener.onCrossSellingShowOffers(!isFiltered);
		}
	}

	@Override
	public AbstractRecyclerFragment getAbstractRecyclerFragment() {
		return containerFragment;
	}

	/**
	 * Holds the card's views, found once by createViewHolderFromView so that fillHolderFromItem
	 * does not search the layout on every bind.
	 */
	public static class CrossSellingViewHolder extends RecyclerView.ViewHolder {

		private TextView title;
		private TextView description;
		private TextView countdown;
		private Button showOffers;

		public CrossSellingViewHolder(View itemView) {
			super(itemView);
		}
	}
}
