/*
 * Recycler row type that shows one candidate airport per Destination in a single-choice list. Each
 * holder's views are looked up once in createViewHolderFromView and filled on every bind. Tapping
 * a row or its radio button stores that row's adapter position in itemSelected and reports the
 * Destination to the listener. Each row's radio checked state is worked out from itemSelected when
 * that row is bound.
 */
package com.ixnerex.packages.ui;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;
import com.ixnerex.commons.android.recycler.RecyclerViewType;
import com.ixnerex.packages.R;
import com.ixnerex.packages.domain.shapi.Destination;

public class DisambiguationAirportRecyclerViewType extends RecyclerViewType<Destination, DisambiguationAirportRecyclerViewType.DisambiguationAirportViewHolder> {

    private AbstractRecyclerFragment abstractRecyclerFragment;

    private OnItemClickListener onItemClickListener;

    private String destinationName;

    /**
     * Adapter position of the checked row; starting at 0 means the first row shows as checked
     * before any tap, and tapping that row first reports nothing.
     */
    private int itemSelected = 0;

    public DisambiguationAirportRecyclerViewType(AbstractRecyclerFragment recyclerFragment,
            OnItemClickListener onItemClickListener, String destinationName) {
        this.abstractRecyclerFragment = recyclerFragment;
        this.onItemClickListener = onItemClickListener;
        this.destinationName = destinationName;
    }

    @Override
    protected Integer getLayoutResourceId() {
        return R.layout.pkg_disambiguation_item;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolderFromView(View view) {
        DisambiguationAirportViewHolder holder = new DisambiguationAirportViewHolder(view);

        holder.radioButton = (RadioButton) findView(view, R.id.pkgRadioButton);
        holder.nameAirport = (TextView) findView(view, R.id.pkgNameAirport);
        holder.destinationCity = (TextView) findView(view, R.id.pkgTextDestinationCity);
        holder.distant = (TextView) findView(view, R.id.pkgTextDistant);
        holder.suggested = (TextView) findView(view, R.id.pkgSuggested);
        holder.container = findView(view, R.id.container);
        return holder;
    }

    @Override
    public void fillHolderFromItem(final Destination item, final DisambiguationAirportViewHolder holder) {
        holder.nameAirport.setText(item.getName());
        holder.destinationCity.setText(item.getCity());
        // The distance line fills a two-argument string resource with the item's distance text and
        // the destination name given to the constructor.
        holder.distant.setText(getContext().getResources().getString(R.string.pkgDistanceToCity, item.getDistance().getText(), destinationName));

        // The suggested label depends only on the item's own selected flag, not on which radio
        // button is checked.
        holder.suggested.setVisibility( ! item.isSelected() ? View.GONE : View.VISIBLE);

        View.OnClickListener ocl = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the row that is already checked are ignored, so the listener fires only
                // when the choice changes; with row 0 checked, tapping row 2 sets itemSelected to
                // 2 and calls itemClick once.
                if (holder.getAdapterPosition() != itemSelected) {
                    itemSelected = holder.getAdapterPosition();

                    if (onItemClickListener != null) {
                        onItemClickListener.itemClick(item);
                    } else {
                        // A null listener surfaces only on a tap that changes the selection, not
                        // at construction.
                        throw new RuntimeException(this.toString() + " must implement onItemClickListener");
                    }
                }
            }
        };

        // The row container and the radio button share one listener so a tap on either selects the
        // row.
        holder.container.setOnClickListener(ocl);
        holder.radioButton.setOnClickListener(ocl);
        holder.radioButton.setChecked(itemSelected == holder.getAdapterPosition());
    }

    @NonNull
    @Override
    public AbstractRecyclerFragment getAbstractRecyclerFragment() {
        return abstractRecyclerFragment;
    }

    @Override
    protected Class<Destination> getItemClass() {
        return Destination.class;
    }

    static class DisambiguationAirportViewHolder extends RecyclerView.ViewHolder {

        private RadioButton radioButton;
        private TextView nameAirport;
        private TextView destinationCity;
        private TextView distant;
        private TextView suggested;
        private View container;

        public DisambiguationAirportViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener {
        void itemClick(Destination item);
    }
}
