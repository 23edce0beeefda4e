/*
 * Base fragment for booking screens with a sliding header tray. After the view is created it finds
 * the tray layout and the header container. When the header exists, it wires open and close
 * listeners that flip the arrow indicator; on open it also hides the keyboard and records that the
 * details tray was opened, a flag kept across instance-state saves. It lets the booking scroll
 * view take focus on touch, and closes an open tray on back press.
 */
package com.ixnerex.ui.booking;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.utils.AndroidUtils;
import com.ixnerex.checkout.v1.ui.widgets.slider.HeaderSlidingTrayLayout;
import com.ixnerex.checkout.v1.ui.widgets.slider.SlidingTray;
import com.gm.despegar.R;

public class AbstractSlidingTrayFragment extends AbstractFragment {

    private static final String DID_OPEN_DETAILS_TRAY_SAVED = "didOpenDetailsTraySaved";

    private HeaderSlidingTrayLayout sliderTrayLayout;
    private SlidingTray headerContainer;
    private ImageView headerIndicator;
    private boolean didOpenDetailsTray = false;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.sliderTrayLayout = (HeaderSlidingTrayLayout) findView(R.id.slidingTrayLayout);
        this.headerContainer = (SlidingTray) findView(R.id.headerContainer);

        // Restores whether the tray had been opened before the fragment was recreated.
        if (savedInstanceState != null) {
            this.didOpenDetailsTray = savedInstanceState.getBoolean(DID_OPEN_DETAILS_TRAY_SAVED);
        }
        final ScrollView scrollView = (ScrollView) findView(R.id.bookingScroll);
        // The indicator and the listeners are set up only when there is a header container. The
        // arrow starts pointing down, matching a closed tray.
        if (headerContainer != null) {
            headerIndicator = (ImageView) findView(R.id.headerExpandableIndicator);
            this.setOnDrawerOpenListener(new SlidingTray.OnDrawerOpenListener() {

                public void onDrawerOpened() {
                    onHeaderContainerOpened(scrollView);
                }
            });
            this.setOnDrawerCloseListener(new SlidingTray.OnDrawerCloseListener() {

                public void onDrawerClosed() {
                    headerIndicator.setImageResource(R.drawable.down_normal_arrow);
                }
            });
            headerIndicator.setImageResource(R.drawable.down_normal_arrow);
        }
        if (scrollView != null) {
            // Letting the scroll view itself hold focus, and requesting focus on every touch,
            // takes focus away from a text field when the user touches elsewhere.
            scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
            scrollView.setFocusable(true);
            scrollView.setFocusableInTouchMode(true);
            scrollView.setOnTouchListener(new View.OnTouchListener() {

                @SuppressLint("ClickableViewAccessibility")
                public boolean onTouch(View v, MotionEvent event) {
                    v.requestFocusFromTouch();
                    // Returning false leaves the event unconsumed, so scrolling still works.
                    return false;
                }
            });
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(DID_OPEN_DETAILS_TRAY_SAVED, this.didOpenDetailsTray);
    }

    /**
     * Hiding closes the tray at once, without animation, before the header slides up.
     */
    protected void setHeaderContainerVisibility(boolean visibility) {
        if (sliderTrayLayout != null) {
            if (visibility) {
                sliderTrayLayout.slideDownHeader();
            } else {
                headerContainer.close();
                sliderTrayLayout.slideUpHeader();
            }
        }
    }

    /**
     * Returns true when the back press was used to close an open tray, so the caller should stop
     * there. False leaves normal back handling to the caller.
     */
    protected boolean onBackPressed() {
        boolean closed;
        if (headerContainer != null && headerContainer.isOpened()) {
            headerContainer.animateClose();
            closed = true;
        } else {
            closed = false;
        }
        return closed;
    }

    /**
     * Shows the up arrow, marks the tray as opened and hides the keyboard for the given view.
     */
    protected void onHeaderContainerOpened(View bookingView) {
        headerIndicator.setImageResource(R.drawable.up_normal_arrow);
        this.didOpenDetailsTray = true;
        AndroidUtils.hideSoftInput(bookingView);
    }

    protected void setOnDrawerOpenListener(SlidingTray.OnDrawerOpenListener listener) {
        headerContainer.setOnDrawerOpenListener(listener);
    }

    protected void setOnDrawerCloseListener(SlidingTray.OnDrawerCloseListener listener) {
        headerContainer.setOnDrawerCloseListener(listener);
    }

    protected HeaderSlidingTrayLayout getSliderTrayLayout() {
        return sliderTrayLayout;
    }

    protected boolean hasSliderTrayLayout() {
        return sliderTrayLayout != null;
    }

    protected boolean didOpenDetailsTray() {
        return this.didOpenDetailsTray;
    }
}
