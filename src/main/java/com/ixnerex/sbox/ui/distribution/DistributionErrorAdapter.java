/*
 * Shows a list of error messages in a RecyclerView. setMessages swaps in a SparseIntArray of
 * string resource ids and redraws every row. Each row inflates the error item layout and sets its
 * TextView from the resource id at that row's index.
 */
package com.ixnerex.sbox.ui.distribution;

import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnerex.sbox.R;

/**
 * Error rows of the passenger picker. Each entry of the array maps a display position to a string
 * resource id.
 */
class DistributionErrorAdapter extends RecyclerView.Adapter<DistributionErrorAdapter.ViewHolder> {

    private SparseIntArray messages = new SparseIntArray();

    void setMessages(SparseIntArray messages) {
        // A null argument becomes an empty array, so getItemCount and binding never meet null; a
        // non-null array is kept by reference, not copied.
        this.messages = messages != null ? messages : new SparseIntArray();
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sbox_error_message_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // valueAt reads by index, not by key, and a SparseIntArray keeps its keys sorted
        // ascending: keys {5, 2} bind row 0 to the message stored under key 2.
        holder.message.setText(messages.valueAt(position));
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView message;

        ViewHolder(View itemView) {
            super(itemView);
            message = (TextView) itemView.findViewById(R.id.errorMessage);
        }
    }
}
