/*
 * Bundles the web view screen's views as typed fields: the WebView and its container, toolbar,
 * status bar placeholder, native loader, connection error banner and crash error view. A caller
 * can show or hide each of these states without searching by id. The constructor is public and
 * stores all eight references. rootView is private, so the root is reached only through getRoot.
 */
package databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixnerex.whitelabel.commons.webkit.loader.NativeLoaderView;
import com.ixnerex.whitelabel.commons.webkit.widget.WebViewConnectionErrorBanner;
import com.ixnerex.whitelabel.navigationbar.ui.WlToolbar;
import com.ixnerex.whitelabel.utils.ui.feedback.DespegarWebViewCrashErrorView;

/**
 * Views of layout wl_fragment_webkit_webview, looked up by WebViewFragment.onCreateView.
 */
public final class WlFragmentWebkitWebviewBinding implements ViewBinding {
    /**
     * Private unlike the other fields; getRoot is its only accessor.
     */
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final WebViewConnectionErrorBanner errorBanner;
    @NonNull
    public final FrameLayout fakeStatusBar;
    @NonNull
    public final DespegarWebViewCrashErrorView feedbackErrorView;
    @NonNull
    public final NativeLoaderView nativeLoader;
    @NonNull
    public final WlToolbar toolbar;
    /**
     * A FrameLayout distinct from wktWebView; the binding keeps both references.
     */
    @NonNull
    public final FrameLayout webViewContainer;
    /**
     * The WebView itself, typed as android.webkit.WebView.
     */
    @NonNull
    public final WebView wktWebView;

    public WlFragmentWebkitWebviewBinding(@NonNull ConstraintLayout rootView,
            @NonNull WebViewConnectionErrorBanner errorBanner, @NonNull FrameLayout fakeStatusBar,
            @NonNull DespegarWebViewCrashErrorView feedbackErrorView, @NonNull NativeLoaderView nativeLoader,
            @NonNull WlToolbar toolbar, @NonNull FrameLayout webViewContainer, @NonNull WebView wktWebView) {
        this.rootView = rootView;
        this.errorBanner = errorBanner;
        this.fakeStatusBar = fakeStatusBar;
        this.feedbackErrorView = feedbackErrorView;
        this.nativeLoader = nativeLoader;
        this.toolbar = toolbar;
        this.webViewContainer = webViewContainer;
        this.wktWebView = wktWebView;
    }

    /**
     * Returns the ConstraintLayout type rather than View, so no cast is needed.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
