/*
 * Adapts WebViewFragment's static handlers to two callback interfaces: G passes window insets
 * through to the fragment, and a routes a single result object by kind. Kind 0 is a file chooser
 * result, 1 a camera permission, 2 an audio capture permission, and any other value a bottom sheet
 * string.
 */
package com.ixnerex.whitelabel.commons.webkit;

import android.view.View;

import d4.h2_2;
import d4.v_2;

public final class WebViewCallback implements v_2, g.c_2 {
    public final int kind;
    public final WebViewFragment fragment;

    public WebViewCallback(WebViewFragment fragment, int i) {
        kind = i;
        this.fragment = fragment;
    }

    @Override
    public h2_2 G(View view, h2_2 insets) {
        return WebViewFragment.onApplyWindowInsets(fragment, view, insets);
    }

    @Override
    public void a(Object obj) {
        // The runtime type of obj must match the kind, or the cast throws ClassCastException.
        switch (kind) {
            case 0:
                WebViewFragment.onChooseFileResult(fragment, (g.b_2) obj);
                return;
            case 1:
                WebViewFragment.onCameraPermissionResult(fragment, (Boolean) obj);
                return;
            case 2:
                WebViewFragment.onAudioCapturePermissionResult(fragment, (Boolean) obj);
                return;
            default:
                WebViewFragment.onBottomSheetResult(fragment, (String) obj);
                return;
        }
    }
}
