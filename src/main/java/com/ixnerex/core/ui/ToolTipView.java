/*
 * Shows a tooltip popup near an anchor view after a delay and hides it again after a second delay.
 * The constructor inflates the tooltip layout, sets its text, measures it at natural size and
 * fixes the popup to that size. show posts a runnable on the content view that opens the popup
 * under the anchor and then schedules dismissDelay. dismiss, removeCallbacks and the shared
 * shouldShow flag cancel whatever step is still pending. Both runnables are posted on the same
 * content view, so one removeCallbacks call clears either.
 */
package com.ixnerex.core.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnerex.android.legacy.R;

@SuppressLint("ViewConstructor")
@Deprecated
public class ToolTipView extends PopupWindow {

    /**
     * Default wait in milliseconds before the tooltip appears; both short show overloads pass it.
     */
    public static final long DELAY_IN = 500;
    /**
     * Default time in milliseconds the tooltip stays open before dismissDelay closes it.
     */
    public static final long DELAY_OUT = 5000;

    private Runnable delayInRunnable;
    private Runnable delayOutRunnable;
    private View contentView;
    private TextView toolTipTextView;
    /**
     * show sets this to true and dismiss sets it to false. The delayed show runnable checks it, so
     * a dismiss made while a show is pending stops the tooltip from opening.
     */
    private boolean shouldShow = false;

    public ToolTipView(Context context, int toolTipTextId) {
        super(context);
        init(context, toolTipTextId);
    }

    // [INIT]############################################################################################################

    private void init(Context context, int toolTipTextId) {
        contentView = View.inflate(context, R.layout.tooltip, null);
        contentView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        toolTipTextView = (TextView) contentView.findViewById(R.id.tooltipMessage);
        // A resource id of 0 means no text is set, and the layout's own text stays.
        if (toolTipTextId != 0) {
            toolTipTextView.setText(toolTipTextId);
        }
        // UNSPECIFIED in both dimensions lets the content take its natural size. The popup's width
        // and height are then fixed to that measurement, so they match only the text set above.
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        setWidth(contentView.getMeasuredWidth());
        setHeight(contentView.getMeasuredHeight());

        setBackgroundDrawable(null);
        setContentView(contentView);
    }

    // [HELPERS]#########################################################################################################

    private int getXOffset(View anchor, int location) {
        int xOffset = 0;
        // Only Gravity.RIGHT shifts the popup; any other value leaves the left edges aligned.
        // Example: an anchor 300 px wide and a tooltip 120 px wide give 180, which lines up the
        // right edges.
        if (location == Gravity.RIGHT) {
            xOffset = anchor.getWidth() - this.getWidth();
        }
        return xOffset;
    }

    private void dismissDelay(long delay) {
        // Each call replaces the stored runnable, so removeCallbacks can cancel only the latest
        // one.
        delayOutRunnable = new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        };
        getContentView().postDelayed(delayOutRunnable, delay);
    }

    // [PUBLIC]##########################################################################################################

    public void showOffset(final View anchor, final int location, final int xOffset, final int yOffset) {
        show(anchor, location, xOffset, yOffset, DELAY_IN, DELAY_OUT);
    }

    public void show(final View anchor, final int location) {
        show(anchor, location, 0, 0, DELAY_IN, DELAY_OUT);
    }

    /**
     * Anchor is the view it shows under.
     * XOffset is the number to substract to the horizontal display
     * YOffset is the number to substract to the top of the anchored vies, which in this case is an additional offset
     * because of the we show the tooltip above
     */
    public void show(final View anchor, final int location, final int xOffset, final int yOffset, long delayIn,
            final long delayOut) {
        // A call while the tooltip is open does nothing. A call while a show is still pending
        // cancels both runnables and restarts the in-delay.
        if (!isShowing()) {
            shouldShow = true;
            removeCallbacks();
            delayInRunnable = new Runnable() {
                @Override
                public void run() {
                    if (!isShowing() && shouldShow) {
                        // Both caller offsets are subtracted. Example: RIGHT with an anchor 300 px
                        // wide, a tooltip 120 px wide and xOffset 20 gives x = 160. A yOffset of
                        // 10 gives -10, which lifts the tooltip 10 px.
                        showAsDropDown(anchor, getXOffset(anchor, location) - xOffset, -yOffset);
                        // The out-delay starts only once the popup has opened, so delayOut counts
                        // from when it appears.
                        dismissDelay(delayOut);
                    }
                }
            };
            getContentView().postDelayed(delayInRunnable, delayIn);
        }
    }

    @Override
    public void dismiss() {
        // Clearing the flag first means a show runnable that still runs will not open the popup.
        shouldShow = false;
        removeCallbacks();
        // super.dismiss runs only when the popup is open, so dismissing a pending tooltip just
        // cancels its timers.
        if (isShowing()) {
            super.dismiss();
        }
    }
    
    private void removeCallbacks(){
        getContentView().removeCallbacks(delayInRunnable);
        getContentView().removeCallbacks(delayOutRunnable);
    }
    
}
