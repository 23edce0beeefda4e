/*
 * Slides a view horizontally by stepping its right margin from message to message on this
 * Handler's queue. slide computes the distance left to travel and sends a start message carrying
 * it in arg1. The start case records the current margin and time; each step then sets the margin
 * for the elapsed time and resends itself without delay until the target is reached. Closing
 * targets minus the view's width and opening targets zero. The view's layout params must be
 * MarginLayoutParams.
 */
package com.ixnerex.commons.android.animation;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

@Deprecated
public class RightSlideAnimation extends Handler {

    public static final int MODE_SLIDE_CLOSE = 1;
    public static final int MODE_SLIDE_OPEN = 2;
    private static final int MODE_MOVING_SLIDE_CLOSE = 3;
    private static final int MODE_MOVING_SLIDE_OPEN = 4;

    protected View view;
    private long startTime;
    private int startMargin;
    /**
     * Every slide takes about this many milliseconds whatever its distance, since the step speed
     * is the remaining distance divided by it.
     */
    private int duration = 350;

    public RightSlideAnimation(View view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        ViewGroup.MarginLayoutParams params;
        switch (msg.what) {
            // Start cases fall through on purpose: they record the origin margin and time, then
            // run the first step like a moving message.
            case MODE_SLIDE_CLOSE:
                params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                startMargin = params.rightMargin;
                startTime = System.currentTimeMillis();
            case MODE_MOVING_SLIDE_CLOSE:
                handlerSlideClose(msg.arg1);
                break;
            case MODE_SLIDE_OPEN:
                params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                startMargin = params.rightMargin;
                startTime = System.currentTimeMillis();
            case MODE_MOVING_SLIDE_OPEN:
                handleSlideOpen(msg.arg1);
                break;

        }
    }

    private void handlerSlideClose(int delta) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // Closing targets a rightMargin of minus the view's width. If already there, nothing moves
        // and nothing is reposted.
        if (params.rightMargin != -getWidth()) {
            long elapsedTime = System.currentTimeMillis() - startTime;
            // Linear in time: with startMargin 0, delta 300 and 350 ms, 175 ms in gives round(0 -
            // 300/350*175) = -150.
            int margin = Math.round(startMargin - (float) delta / (float) duration * elapsedTime);
            if (margin < -getWidth()) {
                margin = -getWidth();
            }
            params.rightMargin = margin;
            view.setLayoutParams(params);
            // Resends until the clamp lands exactly on the target; each step re-reads the clock,
            // so queue timing sets the step size.
            if (margin > -getWidth()) {
                Message msg = this.obtainMessage(MODE_MOVING_SLIDE_CLOSE, delta, 0);
                this.sendMessage(msg);
            }
        }
    }

    private void handleSlideOpen(int delta) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        if (params.rightMargin != 0) {
            long elapsedTime = System.currentTimeMillis() - startTime;
            int margin = Math.round(startMargin + (float) delta / (float) duration * elapsedTime);
            if (margin > 0) {
                margin = 0;
            }
            params.rightMargin = margin;
            view.setLayoutParams(params);
            if (margin < 0) {
                Message msg = this.obtainMessage(MODE_MOVING_SLIDE_OPEN, delta, 0);
                this.sendMessage(msg);
            }
        }
    }

    public void slide(int mode) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        int delta;
        if (mode == MODE_SLIDE_CLOSE) {
            // Close distance is how far the margin is from minus the width; e.g. width 300 and
            // rightMargin -100 give delta 200. Open distance is the margin's distance from zero.
            delta = getWidth() + params.rightMargin;
        } else {
            delta = Math.abs(params.rightMargin);
        }
        // Drops queued start and step requests so only the newest slide runs.
        removeMessages(MODE_SLIDE_CLOSE);
        removeMessages(MODE_SLIDE_OPEN);
        removeMessages(MODE_MOVING_SLIDE_CLOSE);
        removeMessages(MODE_MOVING_SLIDE_OPEN);
        Message msg = this.obtainMessage(mode, delta, 0);
        this.sendMessage(msg);
    }

    public void slideClose() {
        this.slide(MODE_SLIDE_CLOSE);
    }

    public void slideOpen() {
        this.slide(MODE_SLIDE_OPEN);
    }

    public int getWidth() {
        return this.view.getWidth();
    }

}
