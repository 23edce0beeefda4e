package com.ixnerex.commons.ui.validatable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

/**
 * Enables and manages the instantiation of a single view to be used in
 * <code>innerView</code>
 * 
 * @param <T>
 *            The type of the data (model)
 */
public abstract class AbstractSimpleValidatableView<T> extends AbstractValidatableView<T> {

    private View innerView;

    public AbstractSimpleValidatableView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AbstractSimpleValidatableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbstractSimpleValidatableView(Context context) {
        super(context);
    }

    /**
     * When this view wraps its content, the inner view and any intermediate parent are forced to
     * WRAP_CONTENT before measuring. This keeps a match_parent child from widening the view.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getLayoutParams().width == LayoutParams.WRAP_CONTENT) {
            // innerView must already be set by onViewInflated; measuring before inflation would
            // throw here.
            ViewParent parent = innerView.getParent();

            if (parent != null && parent != this && (parent instanceof View)) {
                View parentView = (View) parent;
                setWrapContentWidth(parentView);
            }
            setWrapContentWidth(innerView);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onViewInflated() {
        this.innerView = findInnerView();
    }

    /**
     * Returns the inner view found just after the inflation
     * 
     * @return The view
     */
    protected View getInnerView(){
        return innerView;
    }
    
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Before inflation the inner view is null, so this call would throw.
        getInnerView().setEnabled(enabled);
    }
    
    /**
     * Layout params are reassigned only when the width actually changes. This avoids a new layout
     * request on every measure pass.
     */
    private void setWrapContentWidth(View view) {
        if (view.getLayoutParams().width != LayoutParams.WRAP_CONTENT) {
            view.getLayoutParams().width = LayoutParams.WRAP_CONTENT;
            view.setLayoutParams(view.getLayoutParams());
        }
    }

    /**
     * Finds the inner view. This method will be called just after the
     * inflation occurred
     * 
     * @return The inner view
     */
    protected abstract View findInnerView();

}
