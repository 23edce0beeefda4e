/*
 * Shows one MinorAgePicker row per Minor of a single room and forwards each row's age or seat
 * change to the presenter, tagged with this room's index and the row position. The minor list is
 * replaced as a whole through setMinors, and DiffUtil decides which rows to notify. Once
 * showInvalidAges has been called, every later bind asks the row to check its own age instead of
 * clearing the error.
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

class RoomMinorAgePickerAdapter extends RecyclerView.Adapter<RoomMinorAgePickerAdapter.ViewHolder> implements MinorAgePicker.OnMinorChangeListener {

    /**
     * Holds a private copy made in setMinors, so later edits to the caller's list do not change
     * the rows until setMinors runs again.
     */
    private List<Minor> minors = new ArrayList<>();
    private final RoomDistributionPickerContract.Presenter presenter;
    private int roomIndex;
    private boolean showInvalidAges;
    private boolean minorFeeTextEnabled = true;

    RoomMinorAgePickerAdapter(RoomDistributionPickerContract.Presenter presenter, int roomIndex) {
        this.presenter = presenter;
        this.roomIndex = roomIndex;
        // Stable ids here are just positions (see getItemId), so a row keeps its id only while its
        // index stays the same.
        setHasStableIds(true);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sbox_minor_agepicker, parent, false);
        return new ViewHolder(view);
    }

    public void setMinorFeeTextEnabled(boolean minorFeeTextEnabled) {
        this.minorFeeTextEnabled = minorFeeTextEnabled;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        MinorAgePicker view = (MinorAgePicker) holder.itemView;

        // The stored position is what the row passes back in onAgeChanged and onWithSeatChanged.
        view.setPosition(position);
        view.setSelectedAge(minors.get(position).getAge());
        view.setWithSeat(minors.get(position).isWithSeat());
        view.setListener(this);
        // The seat toggle is switched off for every row this adapter binds, whatever the minor's
        // seat value is.
        view.setMinorSeatEnabled(false);
        view.setFeeTextEnabled(minorFeeTextEnabled);

        // Nothing here clears this flag, so after showInvalidAges each bind runs the row's own
        // error check.
        if (showInvalidAges) {
            view.checkIfError();
        } else {
            view.setError(false);
        }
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
        // The diff is computed against the old list before the field is swapped; passing false
        // skips move detection, so moves are reported as removes and inserts.
        final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new MinorsDiffCallback(this.minors, minors), false);
        List<Minor> auxMinors = new ArrayList<>();
        auxMinors.addAll(minors);
        // The field must hold the new list before dispatch, because the notify calls that follow
        // make RecyclerView read getItemCount and bind rows.
        this.minors = auxMinors;
        diffResult.dispatchUpdatesTo(this);
    }

    @Override
    public void onAgeChanged(int selectedAge, int position) {
        presenter.changeMinorAge(roomIndex, position, selectedAge);
    }

    @Override
    public void onWithSeatChanged(boolean isWithSeat, int position) {
        presenter.changeMinorSeat(roomIndex, position, isWithSeat);
    }

    /**
     * A full refresh rebinds every visible row, so each one re-checks its age at once.
     */
    public void showInvalidAges() {
        this.showInvalidAges = true;
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        ViewHolder(View itemView) {
            super(itemView);
        }

    }

}
