/*
 * Keeps one chosen child pinned at a given top line by shifting it down with a vertical
 * translation, clamped so it stops at the bottom of the available space. setStickyViewTopLine and
 * onLayout both feed updateStickyViewTranslation, which sets the translation and decides whether
 * the child is sticking. Each change in that state is posted as a runnable to
 * OnStickyChangeListener after any pending one is cancelled. A custom drawing order paints the
 * sticky child last, and a wrapped hierarchy listener keeps its index current. Below API 17, a
 * touch that starts on the shifted child is intercepted and forwarded to it in the child's own
 * coordinates.
 */
package com.ixnerex.flights.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.ixnerex.flights.R;

public class StickyLinearLayout extends LinearLayout implements StickyContainer {

    /**
     * Passed as the pointer-id mask; -1 has every bit set, so the AND in
     * dispatchTransformedTouchEvent keeps every pointer id.
     */
    private final int ALL_POINTER_IDS = -1;

    /**
     * Set when onInterceptTouchEvent has already sent the DOWN to the sticky child; the framework
     * then passes that same DOWN to onTouchEvent, which uses this flag to skip it once.
     */
    private boolean alreadyHandledStickyChildTouchEvent;
    /**
     * True from an intercepted DOWN until UP, CANCEL or HOVER_MOVE, a detach or a sticky-view
     * change; while true, onTouchEvent forwards events to the sticky child.
     */
    private boolean interceptingTouchEventsForStickyChild;

    private boolean interceptTouchEventsForStickyChildEnable;

    /**
     * Compared with the sticky child's top in this layout's coordinates; zero or a negative value
     * turns off any translation.
     */
    private int stickyViewTopLine = 0;

    private StickingEndRunnable stickingEndRunnable;
    private StickingStartRunnable stickingStartRunnable;

    /**
     * The start or end runnable that is posted but has not run yet, kept so removeCallbacks can
     * cancel it; notify methods clear both before posting, so only one is pending at a time.
     */
    private StickingEndRunnable pendingStickingEndCallback;
    private StickingStartRunnable pendingStickingStartCallback;

    private OnStickyChangeListener onStickyChangeListener;

    /**
     * Last state sent to the listener; only a change from it triggers a notification.
     */
    private boolean sticking;

    /**
     * -1 means no sticky child; getChildDrawingOrder reads it on every draw.
     */
    private int stickyViewIndex = -1;

    private View stickyView;

    /**
     * Reused buffer for the inverse-matrix mapping so a hit test allocates no point array.
     */
    private final float[] tmpStickyChildLocation = new float[2];

    /**
     * 0 when the attribute is absent, which skips the lookup in onFinishInflate.
     */
    private int stickyChildId;

    private boolean enableStickyHeader = true;

    private InnerOnHierarchyChangeListener innerOnHierarchyChangeListener;

    public interface OnStickyChangeListener {
        void onStickingStart(View stickyView);

        void onStickingEnd(View stickyView);
    }

    public StickyLinearLayout(Context context) {
        super(context);
        init(null);
    }

    public StickyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public StickyLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public OnStickyChangeListener getOnStickyChangeListener() {
        return onStickyChangeListener;
    }

    public void setOnStickyChangeListener(OnStickyChangeListener onStickyChangeListener) {
        this.onStickyChangeListener = onStickyChangeListener;
    }

    /**
     * Reads the sticky child id from XML, installs the inner hierarchy listener, and turns on
     * custom drawing order so getChildDrawingOrder is consulted.
     */
    private void init(AttributeSet attrs) {

        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(
                    attrs, R.styleable.flgStickyLinearLayout);

            this.stickyChildId = a.getResourceId(R.styleable.flgStickyLinearLayout_stickyChild, 0);

            a.recycle();
        }

        innerOnHierarchyChangeListener = new InnerOnHierarchyChangeListener();
        // Calls super directly because the override below only stores a listener inside the inner
        // one and would never install it.
        super.setOnHierarchyChangeListener(innerOnHierarchyChangeListener);

        setChildrenDrawingOrderEnabled(true);
    }

    /**
     * Outside listeners are wrapped, not installed, so sticky index tracking keeps running
     * alongside them.
     */
    @Override
    public void setOnHierarchyChangeListener(OnHierarchyChangeListener listener) {
        innerOnHierarchyChangeListener.setOnHierarchyChangeListener(listener);
    }

    @Override
    public void setStickyViewTopLine(int top) {
        stickyViewTopLine = top;
        if (isEnableStickyHeader()) {
            updateStickyViewTranslation();
        }
    }

    /**
     * Reports the end of sticking for the old view first, then swaps; a view that is not a direct
     * child is rejected and leaves no sticky view.
     */
    public void setChildAsStickyView(View view) {
        updateStickingStateIfNeeded(false);

        this.stickyView = view;
        this.sticking = false;
        if (view != null) {
            stickyViewIndex = indexOfChild(view);
            if (stickyViewIndex == -1) {
                this.stickyView = null;
            }
        } else {
            stickyViewIndex = -1;
        }

        // Touch forwarding to the sticky child is turned on only below API 17, and only when a
        // sticky view was kept.
        interceptTouchEventsForStickyChildEnable = Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1
                && this.stickyView != null;
        // Drops any in-progress forwarding so later events are not sent to the new view as if it
        // had taken the DOWN.
        resetTouchState();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (stickyChildId != 0) {
            setChildAsStickyView(findViewById(stickyChildId));
        }
    }

    /**
     * Moves the sticky child to the last drawing slot and shifts later children up one; with 4
     * children and sticky index 1 the order is 0, 2, 3, 1.
     */
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        int position = i;

        if (stickyViewIndex >= 0 && i >= stickyViewIndex) {
            if (i == childCount - 1) {
                position = stickyViewIndex;
            } else {
                position = i + 1;
            }
        }

        return position;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Layout changes children's tops, so the translation is recomputed from the new positions.
        super.onLayout(changed, l, t, r, b);
        if (isEnableStickyHeader()) {
            updateStickyViewTranslation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Pending callbacks are removed so the listener is not called for a detached view.
        removeStickingCallbacks();
        resetTouchState();
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();

        resetTouchState();
    }

    public View getStickyChild() {
        return stickyView;
    }

    private void updateStickyViewTranslation() {
        View stickyChild = getStickyChild();
        if (stickyChild != null) {
            float translation = 0.0f;

            boolean stickingNow = false;

            // A hidden or not yet measured child gets translation 0 and is reported as not
            // sticking.
            if (stickyViewTopLine > 0 && stickyChild.getVisibility() == VISIBLE
                    && stickyChild.getHeight() > 0) {

                if (stickyChild.getTop() < stickyViewTopLine) {
                    translation = stickyViewTopLine - stickyChild.getTop();

                    stickingNow = true;

                    int maxTranslation = getHeight() - getPaddingTop()
                            - getPaddingBottom() - stickyChild.getHeight() - calculateHeaderScrollOffset();
                    if (translation > maxTranslation) {
                        translation = maxTranslation;
                        stickingNow = false; // view is at the bottom now
                    }
                }
            }

            // Skips setTranslationY when unchanged so repeated layouts do not redo the same
            // change.
            if (stickyChild.getTranslationY() != translation) {
                stickyChild.setTranslationY(translation);
            }

            updateStickingStateIfNeeded(stickingNow);
        }
    }

    /**
     * Only a transition notifies; repeated calls with the same state do nothing.
     */
    private void updateStickingStateIfNeeded(boolean stickingNow) {
        if (sticking != stickingNow) {
            sticking = stickingNow;
            if (stickingNow) {
                notifyStickingStart(getStickyChild());
            } else {
                notifyStickingEnd(getStickyChild());
            }
        }
    }

    /**
     * The listener is called on a later message-loop pass through post, not inside layout;
     * cancelling first means a quick start-then-end leaves only the end queued.
     */
    private void notifyStickingStart(View stickyChild) {
        if (onStickyChangeListener != null && stickyChild != null) {
            removeStickingCallbacks();
            pendingStickingStartCallback = getStickingStartRunnable();
            pendingStickingStartCallback.setStickyView(stickyChild);
            post(pendingStickingStartCallback);
        }
    }

    private void notifyStickingEnd(View stickyChild) {
        if (onStickyChangeListener != null && stickyChild != null) {
            removeStickingCallbacks();
            pendingStickingEndCallback = getStickingEndRunnable();
            pendingStickingEndCallback.setStickyView(stickyChild);
            post(pendingStickingEndCallback);
        }
    }

    private void removeStickingCallbacks() {
        removeStickingStartCallback();
        removeStickingEndCallback();
    }

    private void removeStickingStartCallback() {
        if (pendingStickingStartCallback != null) {
            removeCallbacks(pendingStickingStartCallback);
            pendingStickingStartCallback = null;
        }
    }

    private void removeStickingEndCallback() {
        if (pendingStickingEndCallback != null) {
            removeCallbacks(pendingStickingEndCallback);
            pendingStickingEndCallback = null;
        }
    }

    private void updateStickyViewIndex() {
        if (stickyView != null) {
            stickyViewIndex = indexOfChild(stickyView);
        }
    }

    /**
     * One runnable per kind is created lazily and reused, with its target view overwritten before
     * each post.
     */
    private StickingStartRunnable getStickingStartRunnable() {
        if (stickingStartRunnable == null) {
            stickingStartRunnable = new StickingStartRunnable();
        }
        return stickingStartRunnable;
    }

    private StickingEndRunnable getStickingEndRunnable() {
        if (stickingEndRunnable == null) {
            stickingEndRunnable = new StickingEndRunnable();
        }
        return stickingEndRunnable;
    }

    private class StickingStartRunnable implements Runnable {
        private View changedStickyView;

        public void setStickyView(View stickyView) {
            this.changedStickyView = stickyView;
        }

        /**
         * The listener is read when the runnable runs, so clearing it after posting suppresses the
         * call; the pending field is cleared only when a listener is present.
         */
        @Override
        public void run() {
            if (onStickyChangeListener != null) {
                onStickyChangeListener.onStickingStart(changedStickyView);
                pendingStickingStartCallback = null;
            }
        }
    }

    private class StickingEndRunnable implements Runnable {
        private View changedStickyView;

        public void setStickyView(View stickyView) {
            this.changedStickyView = stickyView;
        }

        @Override
        public void run() {
            if (onStickyChangeListener != null) {
                onStickyChangeListener.onStickingEnd(changedStickyView);
                pendingStickingEndCallback = null;
            }
        }
    }

    private class InnerOnHierarchyChangeListener implements OnHierarchyChangeListener {

        private OnHierarchyChangeListener listener;

        private void setOnHierarchyChangeListener(OnHierarchyChangeListener listener) {
            this.listener = listener;
        }

        /**
         * Adding a child can shift the sticky child's index, which drawing order depends on.
         */
        @Override
        public void onChildViewAdded(View parent, View child) {
            updateStickyViewIndex();
            if (listener != null) {
                listener.onChildViewAdded(parent, child);
            }
        }

        @Override
        public void onChildViewRemoved(View parent, View child) {
            // Removing the sticky child clears it, sending an end notice with the removed view if
            // it was sticking; any other removal may shift its index.
            if (child == stickyView) {
                setChildAsStickyView(null);
            } else {
                updateStickyViewIndex();
            }
            if (listener != null) {
                listener.onChildViewRemoved(parent, child);
            }
        }
    }

    private void resetTouchState() {
        alreadyHandledStickyChildTouchEvent = false;
        interceptingTouchEventsForStickyChild = false;
    }

    /**
     * Sums the heights of visible children other than the sticky one, FlightRouteOptionsBodyView
     * instances and the four listed ids; e.g. qualifying children 50, 60 and 90 high give 200,
     * which lowers the translation cap.
     */
    private int calculateHeaderScrollOffset() {
        int childCount = getChildCount();
        int offset = 0;
        View view;
        for (int i = 0; i < childCount; i++) {
            view = getChildAt(i);
            if (view.getVisibility() == VISIBLE && !view.equals(stickyView) && !(view instanceof FlightRouteOptionsBodyView) &&
                    view.getId() != R.id.flgClusterPromoView && view.getId() != R.id.flgRoundTripDirectFlightTitleTxt &&
                    view.getId() != R.id.flgClusterInfoText && view.getId() != R.id.routesContainer) {
                offset += view.getHeight();
            }
        }
        return offset;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean doIntercept = false;

        // Only ACTION_DOWN can start interception; later events reach onTouchEvent through the
        // framework once intercept has returned true.
        if (interceptTouchEventsForStickyChildEnable) {
            final int action = event.getAction();
            final int actionMasked = action & MotionEvent.ACTION_MASK;

            switch (actionMasked) {
            case MotionEvent.ACTION_DOWN:
                final int actionIndex = event.getActionIndex();
                final float x = event.getX(actionIndex);
                final float y = event.getY(actionIndex);
                // only intercept the touch event if the touched position is inside
                // the sticky child's bounds
                View viewSticky = getStickyChild();
                // The hit test undoes the child's matrix, translation included, so the touch is
                // checked against where the child is drawn, not its laid-out place.
                if (canViewReceivePointerEvents(viewSticky) &&
                        isTouchPointInStickyChild(x, y, viewSticky, null)) {

                    // The child receives the DOWN here directly; intercepting happens only if it
                    // consumes it.
                    final boolean intercepted = dispatchTransformedTouchEvent(event, false,
                            viewSticky, ALL_POINTER_IDS);
                    if (intercepted) {
                        doIntercept = true;
                    }
                }
                break;
            }
        }

        if (doIntercept) {
            interceptingTouchEventsForStickyChild = true;
            alreadyHandledStickyChildTouchEvent = true;
        } else {
            // Touches outside the sticky child, or refused by it, get ordinary LinearLayout
            // handling.
            doIntercept = super.onInterceptTouchEvent(event);
        }

        return doIntercept;
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any event the sticky child does not handle falls through to LinearLayout's own handling.
        boolean handled = false;
        if (interceptTouchEventsForStickyChildEnable && interceptingTouchEventsForStickyChild) {
            // This is the DOWN already given to the child during interception, so it is consumed
            // without a second dispatch.
            if (alreadyHandledStickyChildTouchEvent) {
                handled = true;
                alreadyHandledStickyChildTouchEvent = false;
            } else {
                final int action = event.getAction();
                final int actionMasked = action & MotionEvent.ACTION_MASK;

                boolean cancel = false;
                if (actionMasked == MotionEvent.ACTION_CANCEL) {
                    cancel = true;
                }
                View viewSticky = getStickyChild();
                handled = dispatchTransformedTouchEvent(event, cancel, viewSticky, ALL_POINTER_IDS);
                // UP, CANCEL and HOVER_MOVE end forwarding, so the next gesture starts fresh from
                // onInterceptTouchEvent.
                if (cancel || actionMasked == MotionEvent.ACTION_UP
                        || actionMasked == MotionEvent.ACTION_HOVER_MOVE) {
                    resetTouchState();
                }
            }
        }
        if (!handled) {
            handled = super.onTouchEvent(event);
        }

        return handled;
    }

    /**
     * An animating child counts as reachable even when not VISIBLE.
     */
    private static boolean canViewReceivePointerEvents(View viewSticky) {
        return viewSticky.getVisibility() == VISIBLE || viewSticky.getAnimation() != null;
    }

    /**
     * Sends the event to the child in its local coordinates and leaves the caller's event as it
     * was: actions and offsets are restored, and a matrix transform works on a copy.
     */
    private boolean dispatchTransformedTouchEvent(MotionEvent event, boolean cancel, View viewSticky,
            int desiredPointerIds) {
        final boolean handled;

        final int oldAction = event.getAction();
        if (cancel || oldAction == MotionEvent.ACTION_CANCEL) {
            // The action is changed only for this dispatch and restored right after, since the
            // caller still owns the event.
            event.setAction(MotionEvent.ACTION_CANCEL);
            handled = viewSticky.dispatchTouchEvent(event);
            event.setAction(oldAction);
        } else {
            // With ALL_POINTER_IDS the mask keeps every bit of the event's pointer ids.
            final int oldPointerIds = getPointerIdBits(event);
            final int newPointerIds = oldPointerIds & desiredPointerIds;
            if (newPointerIds == 0) {
                handled = false;
            } else {
                // Translate the pointer coordinates into the sticky child's space.
                float offsetX = getScrollX() - viewSticky.getLeft();
                float offsetY = getScrollY() - viewSticky.getTop();
                Matrix matrix = viewSticky.getMatrix();
                // A sticky child with a non-zero translation has a non-identity matrix, so the
                // copy path below runs.
                if (matrix.isIdentity()) {
                    event.offsetLocation(offsetX, offsetY);
                    handled = viewSticky.dispatchTouchEvent(event);
                    event.offsetLocation(-offsetX, -offsetY);
                } else {
                    MotionEvent transformedEvent = MotionEvent.obtain(event);
                    transformedEvent.offsetLocation(offsetX, offsetY);

                    // apply the inverse of the child's matrix to the event
                    if (!matrix.isIdentity()) {
                        Matrix inverseMatrix = new Matrix();
                        matrix.invert(inverseMatrix);
                        transformedEvent.transform(inverseMatrix);
                    }

                    handled = viewSticky.dispatchTouchEvent(transformedEvent);
                    // The copy from obtain is recycled here since nothing else holds it.
                    transformedEvent.recycle();
                }
            }
        }
        return handled;
    }

    /**
     * Builds a bit set of pointer ids; pointers with ids 0 and 2 give 0b101, that is 5.
     */
    private int getPointerIdBits(MotionEvent event) {
        int ids = 0;
        final int pointerCount = event.getPointerCount();
        for (int i = 0; i < pointerCount; i++) {
            final int id = event.getPointerId(i);
            ids |= 1 << id;
        }
        return ids;
    }

    /**
     * Return when the transformed point is inside the View or not. If the point
     * is inside and outLocalPoint is not null, it gets the transformed point.
     *
     * @param x
     *            X coordinate of the point being tested for containment
     * @param y
     *            Y coordinate of the point being tested for containment
     * @param child
     * @return true if the point is within view bounds otherwise false
     */
    private boolean isTouchPointInStickyChild(float x, float y, View child,
            PointF outLocalPoint) {
        // Example: no scroll, child top 40 and translation 60; a touch at y 120 gives local y 80,
        // and the inverse matrix then removes the 60, giving 20, inside a child 80 high.
        float localX = x + getScrollX() - child.getLeft();
        float localY = y + getScrollY() - child.getTop();

        /* Transform the point inverse to child's Matrix */
        Matrix matrix = child.getMatrix();
        if (!matrix.isIdentity()) {
            float[] localXY = tmpStickyChildLocation;
            localXY[0] = localX;
            localXY[1] = localY;
            Matrix inverseMatrix = new Matrix();
            child.getMatrix().invert(inverseMatrix);
            inverseMatrix.mapPoints(localXY);
            localX = localXY[0];
            localY = localXY[1];
        }

        boolean isInView = pointInView(child, localX, localY);
        if (isInView && outLocalPoint != null) {
            outLocalPoint.set(localX, localY);
        }
        return isInView;
    }

    /**
     * The range is half-open: x equal to the width or y equal to the height counts as outside.
     */
    private boolean pointInView(View child, float localX, float localY) {
        return localX >= 0 && localX < (child.getWidth()) && localY >= 0
                && localY < (child.getHeight());
    }

    public boolean isEnableStickyHeader() {
        return enableStickyHeader;
    }

    /**
     * Only gates later top-line changes and layouts; a translation already applied stays until one
     * of those runs.
     */
    public void setEnableStickyHeader(boolean enableStickyHeader) {
        this.enableStickyHeader = enableStickyHeader;
    }

}
