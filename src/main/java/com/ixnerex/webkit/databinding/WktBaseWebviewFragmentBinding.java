/*
 * Binds the wkt_base_webview_fragment layout. inflate builds the view tree and hands it to bind,
 * which finds the progress bar and WebView by id and keeps them with the FrameLayout root, so
 * callers reach the views through fields.
 */
package com.ixnerex.webkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixnerex.webkit.R;

public final class WktBaseWebviewFragmentBinding implements ViewBinding {
    private final FrameLayout rootView;

    public final ProgressBar wktLoadingView;

    public final WebView wktWebView;

    private WktBaseWebviewFragmentBinding(FrameLayout rootView, ProgressBar wktLoadingView,
            WebView wktWebView) {
        this.rootView = rootView;
        this.wktLoadingView = wktLoadingView;
        this.wktWebView = wktWebView;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static WktBaseWebviewFragmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static WktBaseWebviewFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The view is inflated unattached and added afterwards, yet the parent still supplies
        // layout params; with attachToParent true, a null parent makes addView throw.
        View root = inflater.inflate(R.layout.wkt_base_webview_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static WktBaseWebviewFragmentBinding bind(View rootView) {
        int id;
        // The labeled block exits on the first absent view with id still holding that view's id,
        // so the error names it; a missing wktWebView, for example, reports its resource name.
        missingId: {
            id = R.id.wktLoadingView;
            ProgressBar wktLoadingView = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (wktLoadingView == null) {
                break missingId;
            }
            id = R.id.wktWebView;
            WebView wktWebView = (WebView) ViewBindings.findChildViewById(rootView, id);
            if (wktWebView == null) {
                break missingId;
            }
            // The cast assumes the layout root is a FrameLayout; any other root type throws
            // ClassCastException.
            return new WktBaseWebviewFragmentBinding((FrameLayout) rootView, wktLoadingView,
                    wktWebView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
