/*
 * Binds the native loader layout's close button, Lottie animation, progress bar, title and
 * subtitle to typed fields. The constructor is private, so bind is the only way to build one. bind
 * looks up each view in turn and either returns a complete binding or throws, naming the first id
 * it could not find. This class has no inflate, so the caller inflates the layout first and passes
 * its root.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.gm.despegar.R;

/**
 * Views of layout wl_native_loader, bound by NativeLoaderView.
 */
public final class NativeLoaderBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView close;
    @NonNull
    public final LottieAnimationView lottieAnimationView;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final TextView subtitle;
    @NonNull
    public final TextView title;

    /**
     * Private, so no instance can exist with a missing view. Every field is set once here and
     * never changes.
     */
    private NativeLoaderBinding(@NonNull LinearLayout rootView, @NonNull ImageView close,
            @NonNull LottieAnimationView lottieAnimationView, @NonNull ProgressBar progressBar,
            @NonNull TextView subtitle, @NonNull TextView title) {
        this.rootView = rootView;
        this.close = close;
        this.lottieAnimationView = lottieAnimationView;
        this.progressBar = progressBar;
        this.subtitle = subtitle;
        this.title = title;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NativeLoaderBinding bind(@NonNull View rootView) {
        // id always holds the id currently being looked up, so after a failed lookup it names the
        // missing view.
        int id = R.id.close;
        ImageView close = ViewBindings.findChildViewById(rootView, id);
        // The nested checks stop at the first null. For example, if the progress bar is absent, id
        // is left at R.id.progressBar and subtitle and title are never searched.
        if (close != null) {
            id = R.id.lottieAnimationView;
            LottieAnimationView lottieAnimationView = ViewBindings.findChildViewById(rootView, id);
            if (lottieAnimationView != null) {
                id = R.id.progressBar;
                ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
                if (progressBar != null) {
                    id = R.id.subtitle;
                    TextView subtitle = ViewBindings.findChildViewById(rootView, id);
                    if (subtitle != null) {
                        id = R.id.title;
                        TextView title = ViewBindings.findChildViewById(rootView, id);
                        if (title != null) {
                            // The cast assumes the root is a LinearLayout; another root type
                            // throws ClassCastException even when every child exists.
                            return new NativeLoaderBinding((LinearLayout) rootView, close,
                                    lottieAnimationView, progressBar, subtitle, title);
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null. getResourceName turns the numeric id into
        // its package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
