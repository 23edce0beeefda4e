package com.ixnerex.whitelabel.auth.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.ixnerex.whitelabel.auth.databinding.AuthViewLoadingLayoutBinding;

/**
 * Wraps a form: the views declared inside it in XML go into the content frame, and show() lays a
 * progress overlay over them (taking the touches) until hide().
 */
public class LoadingLayout extends FrameLayout {

    private final AuthViewLoadingLayoutBinding binding;

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = AuthViewLoadingLayoutBinding.inflate(LayoutInflater.from(context), this);
        ProgressBar progressBar = new ProgressBar(context);
        binding.framelayoutLoadingviewProgress.addView(progressBar, new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        binding.framelayoutLoadingviewProgress.setClickable(true);
        binding.framelayoutLoadingviewProgress.setBackgroundColor(0x80FFFFFF);
        binding.framelayoutLoadingviewProgress.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Moves the XML children (everything after the two frames of the merge layout) into the
        // content frame, keeping their order.
        while (getChildCount() > 2) {
            View child = getChildAt(2);
            removeViewAt(2);
            binding.framelayoutLoadingviewChild.addView(child);
        }
        binding.framelayoutLoadingviewProgress.bringToFront();
    }

    public void show() {
        binding.framelayoutLoadingviewProgress.setVisibility(VISIBLE);
    }

    public void hide() {
        binding.framelayoutLoadingviewProgress.setVisibility(GONE);
    }
}
