/*
 * Keeps typed references to the error banner's message and retry texts, together with its
 * LinearLayout root. The class has only a public constructor that stores the three views, so
 * whoever builds it must find them.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Views of layout wl_web_view_connection_error_banner, merged into WebViewConnectionErrorBanner.
 */
public final class WebViewConnectionErrorBannerBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView errorMessage;
    @NonNull
    public final TextView errorRetry;

    public WebViewConnectionErrorBannerBinding(@NonNull LinearLayout rootView,
            @NonNull TextView errorMessage, @NonNull TextView errorRetry) {
        this.rootView = rootView;
        this.errorMessage = errorMessage;
        this.errorRetry = errorRetry;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Declared to return View rather than LinearLayout, so callers that need the LinearLayout
        // must cast.
        return rootView;
    }
}
