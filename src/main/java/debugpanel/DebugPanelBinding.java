/*
 * View binding for a debug panel layout. It holds a CoordinatorLayout root, a FrameLayout
 * container and a WebView, and getRoot returns the root.
 */
package debugpanel;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

public final class DebugPanelBinding implements ViewBinding {
    public final FrameLayout container;
    public final CoordinatorLayout root;
    public final WebView webView;

    public DebugPanelBinding(CoordinatorLayout coordinatorLayout, FrameLayout frameLayout, WebView webView) {
        this.root = coordinatorLayout;
        this.container = frameLayout;
        this.webView = webView;
    }

    @Override
    public final View getRoot() {
        // Returns the same CoordinatorLayout given to the constructor, typed as View.
        return this.root;
    }
}
