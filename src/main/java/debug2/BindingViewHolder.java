/*
 * RecyclerView row holder that uses the SingleTextBinding's root as its item view and keeps the
 * binding for filling the row later.
 */
package debug2;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import bindings.SingleTextBinding;

public final class BindingViewHolder extends RecyclerView.ViewHolder {

    public final SingleTextBinding binding;

    public BindingViewHolder(SingleTextBinding binding) {
        super(binding.root);
        this.binding = binding;
    }
}
