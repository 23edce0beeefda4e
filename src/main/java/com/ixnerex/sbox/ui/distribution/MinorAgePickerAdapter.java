/*
 * Binds a list of Minor values to one MinorAgePicker row each and forwards every age or seat
 * change from those rows to the presenter, keyed by row position. setMinors diffs the held list
 * against the new one before swapping it in, so RecyclerView gets item-level updates.
 * showInvalidAges walks the attached rows and marks with an error those still on the empty age
 * entry.
 */
package com.ixnerex.sbox.ui.distribution;

import android.support.annotation.NonNull;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.sbox.R;
import com.ixnerex.sbox.domain.distribution.Minor;

import java.util.ArrayList;
import java.util.List;

class MinorAgePickerAdapter extends RecyclerView.Adapter<MinorAgePickerAdapter.ViewHolder> implements MinorAgePicker.OnMinorChangeListener {

    private final DistributionPickerContract.Presenter presenter;

    private List<Minor> minors = new ArrayList<>();

    private final RecyclerView recyclerView;

    MinorAgePickerAdapter(DistributionPickerContract.Presenter presenter, RecyclerView recyclerView) {
        this.presenter = presenter;
        this.recyclerView = recyclerView;
        // Item ids are the positions themselves; see getItemId.
        this.setHasStableIds(true);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sbox_minor_agepicker, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        MinorAgePicker agePicker = (MinorAgePicker) holder.itemView;
        agePicker.setPosition(position);
        // Restores the stored state onto a possibly recycled picker, then clears any error
        // background left from its previous row.
        agePicker.setSelectedAge(minors.get(position).getAge());
        agePicker.setWithSeat(minors.get(position).isWithSeat());
        agePicker.setListener(this);
        agePicker.setError(false);
    }

    @Override
    public int getItemCount() {
        return minors.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setMinors(@NonNull List<Minor> minors) {
        // The diff must run against the current list before it is replaced; detectMoves is false
        // because MinorsDiffCallback matches items by position only.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new MinorsDiffCallback(this.minors, minors), false);
        // Keeps its own copy, so later changes to the caller's list don't alter the adapter
        // without a new diff.
        List<Minor> auxMinors = new ArrayList<>();
        auxMinors.addAll(minors);
        this.minors = auxMinors;
        diffResult.dispatchUpdatesTo(this);

    }


    @Override
    public void onAgeChanged(int selectedAge, int position) {
        presenter.changeMinorAge(position, selectedAge);
    }

    @Override
    public void onWithSeatChanged(boolean isWithSeat, int position) {
        presenter.changeMinorSeat(position, isWithSeat);
    }

    public void showInvalidAges() {
        for (int i = 0; i < this.getItemCount(); i++) {
            // getChildAt indexes attached children, not adapter positions, and returns null past
            // the last child, which the instanceof check skips.
            View view = recyclerView.getChildAt(i);
            if (view instanceof MinorAgePicker) {
                ((MinorAgePicker) view).checkIfError();
            }
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
