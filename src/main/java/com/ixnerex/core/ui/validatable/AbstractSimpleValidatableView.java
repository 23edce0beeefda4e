/*
 * Validatable view whose validated control is a single inner child, found by the subclass's
 * findInnerView once inflation finishes and cached for later calls. When this view's width is
 * wrap-content, measuring forces the inner view, and any container between it and this view, to
 * wrap-content as well. Enabling or disabling also toggles the inner view.
 */
package com.ixnerex.core.ui.validatable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;

/**
 * Implementation of a ValidatableView where the view it validates is on its children
 */
@Deprecated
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

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only this view's own width is checked; match-parent or fixed widths leave the children
        // as laid out.
        if (getLayoutParams().width == LinearLayout.LayoutParams.WRAP_CONTENT) {
            ViewParent innerViewParent = innerView.getParent();
            // Also resets the inner view's direct parent when it is an intermediate container, so
            // that container does not stretch the inner view.
            if (innerViewParent != null && innerViewParent != this && innerViewParent instanceof View) {
                View innerViewParentView = (View) innerViewParent;
                setWrapContentWidth(innerViewParentView);
            }
            setWrapContentWidth(innerView);
        }
        // Layout params are changed before the superclass measures, so this pass already uses
        // them.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onViewInflated() {
        // innerView stays null until this hook runs, and both onMeasure and setEnabled dereference
        // it.
        innerView = findInnerView();
    }

    protected View getInnerView() {
        return innerView;
    }

    protected abstract View findInnerView();

    @Override
    public void setEnabled(boolean enable) {
        super.setEnabled(enable);
        getInnerView().setEnabled(enable);
    }

    private void setWrapContentWidth(View view) {
        // Skips setLayoutParams when the width is already wrap-content, so no layout request is
        // made on every measure.
        if (view.getLayoutParams().width != LinearLayout.LayoutParams.WRAP_CONTENT) {
            view.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
            view.setLayoutParams(view.getLayoutParams());
        }
    }
}
