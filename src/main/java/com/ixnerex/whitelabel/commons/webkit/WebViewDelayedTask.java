/*
 * Runs one deferred visibility change on WebViewFragment: kind 0 applies the stored flag to the
 * bottom bar, and any other kind applies it to the toolbar.
 */
package com.ixnerex.whitelabel.commons.webkit;

public final class WebViewDelayedTask implements Runnable {
    public final boolean visible;
    public final int kind;
    public final WebViewFragment fragment;

    public WebViewDelayedTask(WebViewFragment fragment, boolean visible, int i) {
        kind = i;
        this.fragment = fragment;
        this.visible = visible;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                WebViewFragment.applyBottomBarVisibility(fragment, visible);
                return;
            default:
                WebViewFragment.applyToolBarVisibility(fragment, visible);
                return;
        }
    }
}
