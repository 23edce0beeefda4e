/*
 * Wraps the despegar_warning_view layout, whose root is itself a UiEvaMessage with no child views
 * to look up. The inflate overloads inflate the layout and pass the root to bind. bind checks only
 * that the root is non-null and of the right class. It then stores that one object as both
 * rootView and uiMessage.
 */
package com.ixnerex.whitelabel.uicommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixnerex.whitelabel.uicommon.R;
import com.ixnerex.whitelabel.uicommon.component.eva.UiEvaMessage;

import java.util.Objects;

/**
 * Binding class that aims to replace findViewById() calls for Views in the xml layout.
 */
public final class DespegarWarningViewBinding implements ViewBinding {

    @NonNull
    private final UiEvaMessage rootView;

    /**
     * The root message view itself.
     */
    @NonNull
    public final UiEvaMessage uiMessage;

    private DespegarWarningViewBinding(
            @NonNull UiEvaMessage rootView,
            @NonNull UiEvaMessage uiMessage
    ) {
        this.rootView = rootView;
        this.uiMessage = uiMessage;
    }

    @Override
    @NonNull
    public UiEvaMessage getRoot() {
        return rootView;
    }

    @NonNull
    @SuppressWarnings("unused")
    public static DespegarWarningViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DespegarWarningViewBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Inflates without attaching so the parent only supplies layout parameters; addView
        // attaches the root afterwards when requested.
        View root = inflater.inflate(R.layout.despegar_warning_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DespegarWarningViewBinding bind(@NonNull View rootView) {
        // A null root fails here with a NullPointerException carrying the message "rootView",
        // before the cast is attempted.
        Objects.requireNonNull(rootView, "rootView");
        // The cast is the only check on the layout's contents; a root of any other class throws
        // ClassCastException.
        UiEvaMessage rootViewChecked = (UiEvaMessage) rootView;
        // Both fields receive the same reference, so getRoot() and uiMessage are interchangeable.
        return new DespegarWarningViewBinding(rootViewChecked, rootViewChecked);
    }
}
