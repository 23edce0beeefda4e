/*
 * RecyclerView row holder that uses the TwoTextBinding's root as its item view and keeps the
 * binding for filling the row later.
 */
package debug2;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import bindings.TwoTextBinding;

public final class AdapterViewHolder extends RecyclerView.ViewHolder {

    public final TwoTextBinding binding;

    public AdapterViewHolder(TwoTextBinding binding) {
        super(binding.root);
        this.binding = binding;
    }
}
