package debug2;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.v1_2;

import bindings.ItemBinding;

public final class AdapterViewHolder extends v1_2 {

    public final ItemBinding binding;

    /**
     * binding.root must be a LinearLayout, and it becomes the item view.
     */
    public AdapterViewHolder(ItemBinding binding) {
        super((LinearLayout) binding.root);
        this.binding = binding;
    }
}
