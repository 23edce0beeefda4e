package databinding;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of the component container layout: a RecyclerView that is also the root.
 */
public final class DespegarContainerBinding implements ViewBinding {
    public final RecyclerView rootView;
    public final RecyclerView list;

    public DespegarContainerBinding(RecyclerView rootView, RecyclerView list) {
        this.rootView = rootView;
        this.list = list;
    }

    @Override
    public RecyclerView getRoot() {
        return rootView;
    }
}
