package debug2;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.v1_2;

import bindings.ActivityBinding;

public final class BindingViewHolder extends v1_2 {

    public final ActivityBinding binding;

    /**
     * binding.root must be a LinearLayout, and it becomes the item view.
     */
    public BindingViewHolder(ActivityBinding binding) {
        super((LinearLayout) binding.root);
        this.binding = binding;
    }
}
