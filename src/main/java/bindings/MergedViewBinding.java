package bindings;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * A binding of a layout with one root and two looked-up views; kind tells which layout it binds
 * (2: wl_activity_pdf_viewer, primary = page image, secondary = toolbar).
 */
public final class MergedViewBinding implements ViewBinding {
    @NonNull
    private final ViewGroup rootView;
    @NonNull
    public final View primaryView;
    @NonNull
    public final View secondaryView;
    public final int kind;

    public MergedViewBinding(@NonNull ViewGroup rootView, @NonNull View primaryView,
            @NonNull View secondaryView, int kind) {
        this.rootView = rootView;
        this.primaryView = primaryView;
        this.secondaryView = secondaryView;
        this.kind = kind;
    }

    @Override
    @NonNull
    public ViewGroup getRoot() {
        return rootView;
    }
}
