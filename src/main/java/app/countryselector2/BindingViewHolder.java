/*
 * Holds a view binding for a RecyclerView row and uses the binding's root LinearLayout as the
 * row's item view.
 */
package app.countryselector2;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import viewbinding.ContentBinding;

public final class BindingViewHolder extends RecyclerView.ViewHolder {
    public final ContentBinding binding;

    public BindingViewHolder(ContentBinding binding) {
        super((LinearLayout) binding.rootView);
        this.binding = binding;
    }
}
