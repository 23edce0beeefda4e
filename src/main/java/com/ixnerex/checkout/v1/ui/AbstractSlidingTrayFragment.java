/*
 * Sets up a booking screen with a sliding header tray above a scrolling form. When the tray
 * exists, its open and close listeners swap the indicator arrow. Opening the tray also hides the
 * soft keyboard and records that the details tray was opened, and that flag survives recreation
 * through the saved instance state. Touching the scroll view moves focus to it, and a back press
 * closes an open tray before anything else handles it.
 */
package com.ixnerex.checkout.v1.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.ixnerex.checkout.R;
import com.ixnerex.checkout.v1.ui.widgets.slider.HeaderSlidingTrayLayout;
import com.ixnerex.checkout.v1.ui.widgets.slider.SlidingTray;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.utils.AppUtils;

public class AbstractSlidingTrayFragment extends AbstractFragment {

    private static final String DID_OPEN_DETAILS_TRAY_SAVED = "didOpenDetailsTraySaved";
    private HeaderSlidingTrayLayout sliderTrayLayout;
    private ImageView headerIndicator;
    private SlidingTray headerContainer;
    /**
     * Only ever set to true in this class; otherwise it is restored from the saved state.
     */
    private boolean didOpenDetailsTray = false;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        sliderTrayLayout = (HeaderSlidingTrayLayout) findView(R.id.slidingTrayLayout);
        headerContainer = (SlidingTray) findView(R.id.headerContainer);
        if (savedInstanceState != null) {
          // Without this the flag would start over as false whenever the fragment is recreated.
          didOpenDetailsTray = savedInstanceState.getBoolean(DID_OPEN_DETAILS_TRAY_SAVED);
        }

        final ScrollView scrollView = (ScrollView) findView(R.id.bookingScroll);
        // The tray listeners and the indicator are wired only when the layout has a header tray,
        // because setOnDrawerOpenListener and setOnDrawerCloseListener call it directly.
        if (headerContainer != null) {
            headerIndicator = (ImageView) findView(R.id.headerExpandableIndicator);
            setOnDrawerOpenListener(new SlidingTray.OnDrawerOpenListener() {
                @Override
                public void onDrawerOpened() {
                    onHeaderContainerOpened(scrollView);
                }
            });
            setOnDrawerCloseListener(new SlidingTray.OnDrawerCloseListener() {
                @Override
                public void onDrawerClosed() {
                    headerIndicator.setImageResource(R.drawable.chk_ic_down_arrow_selected);
                }
            });
            // Sets the down arrow before any open or close event arrives.
            headerIndicator.setImageResource(R.drawable.chk_ic_down_arrow_selected);
        }

        if (scrollView != null) {
            // Combining FOCUS_BEFORE_DESCENDANTS with a focusable scroll view lets the scroll view
            // take focus itself, so a touch draws focus away from a focused child such as a text
            // field.
            scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
            scrollView.setFocusable(true);
            scrollView.setFocusableInTouchMode(true);
            scrollView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                @SuppressLint("ClickableViewAccessibility")
                public boolean onTouch(View v, MotionEvent event) {
                    v.requestFocusFromTouch();
                    // Returning false leaves the touch unconsumed, so scrolling and clicks inside
                    // the view still work.
                    return false;
                }
            });
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(DID_OPEN_DETAILS_TRAY_SAVED, didOpenDetailsTray);
    }

    protected void setHeaderContainerVisibility(boolean visibility) {
        if (sliderTrayLayout != null) {
            if (visibility) {
                sliderTrayLayout.slideDownHeader();
            } else {
                // The tray is closed before the header slides up.
                headerContainer.close();
                sliderTrayLayout.slideUpHeader();
            }
        }
    }

    /**
     * Returns true when it consumed the back press by animating an open tray closed; false leaves
     * the back press to the caller.
     */
    protected boolean onBackPressed() {
        boolean handled = false;
        if (headerContainer != null && headerContainer.isOpened()) {
            headerContainer.animateClose();
            handled = true;
        }
        return handled;
    }

    protected void onHeaderContainerOpened(final View bookingView) {
        headerIndicator.setImageResource(R.drawable.chk_ic_up_arrow_selected);
        didOpenDetailsTray = true;
        AppUtils.hideSoftInput(bookingView);
    }

    protected void setOnDrawerOpenListener(final SlidingTray.OnDrawerOpenListener onDrawerOpenListener) {
        headerContainer.setOnDrawerOpenListener(onDrawerOpenListener);
    }

    protected void setOnDrawerCloseListener(final SlidingTray.OnDrawerCloseListener onDrawerCloseListener) {
        headerContainer.setOnDrawerCloseListener(onDrawerCloseListener);
    }

    protected HeaderSlidingTrayLayout getSliderTrayLayout() {
        return this.sliderTrayLayout;
    }

    protected boolean hasSliderTrayLayout() {
        return this.sliderTrayLayout != null;
    }

    protected boolean didOpenDetailsTray() {
        return didOpenDetailsTray;
    }

}
