/*
 * A frame that shows either a loading indicator or its content, never both. Its own layout
 * supplies a progress frame and a content frame. Once those are found, every child added later,
 * such as children declared in XML, goes into the content frame.
 */
package com.ixnerex.eva.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixnerex.android.eva.R;

public class LoadingLayout extends FrameLayout {

    private FrameLayout progress;
    private FrameLayout child;

    public LoadingLayout(Context context) {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attr) {
        super(context, attr);
        LayoutInflater.from(context).inflate(R.layout.eva_view_loading, this);
        progress = (FrameLayout) findViewById(R.id.framelayout_loadingview_progress);
        child = (FrameLayout) findViewById(R.id.framelayout_loadingview_child);
        show();
    }

    @Override
    public void addView(View view, int index, ViewGroup.LayoutParams params) {

        // While the constructor inflates the layout, child is still null, so the layout's own
        // frames attach to this view directly.
        if (child == null) {
            super.addView(view, index, params);
        } else {
            child.addView(view, index, params);
        }
    }

    public void show() {

        progress.setVisibility(View.VISIBLE);
        child.setVisibility(View.GONE);
    }

    public void hide() {

        progress.setVisibility(View.GONE);
        child.setVisibility(View.VISIBLE);
    }
}
