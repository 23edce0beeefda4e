/*
 * Row holder that keeps a ContentBinding and a HeadersAdapter and uses the binding's root as its
 * item view.
 */
package app.viewholder;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import viewbinding.ContentBinding;

public final class ItemHolder extends RecyclerView.ViewHolder {
    public final ContentBinding binding;
    public final HeadersAdapter presenter;

    public ItemHolder(HeadersAdapter reelsAdapter, ContentBinding contentBinding) {
        // rootView must be a ConstraintLayout; any other type makes this cast throw
        // ClassCastException.
        super((ConstraintLayout) contentBinding.rootView);
        this.presenter = reelsAdapter;
        this.binding = contentBinding;
    }
}
