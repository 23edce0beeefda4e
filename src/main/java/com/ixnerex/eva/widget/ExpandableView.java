/*
 * Shows or hides a contents view when a header view is clicked, with an optional indicator image
 * that switches between up and down drawables. The header, contents and indicator are found by id
 * in onFinishInflate, from attributes or default ids; before that, updateView only records the
 * requested state. Header clicks and the public expand, collapse and setCollapsed calls all end in
 * updateView, which sets visibility and the indicator. It notifies the OnExpandListener only on a
 * collapsable view, and only on a real state change, except for the initial call from
 * onFinishInflate.
 */
package com.ixnerex.eva.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixnerex.android.eva.R;

public class ExpandableView extends LinearLayout {

    private View expandableView;
    private View contentsView;
    private OnExpandListener listener;
    private ImageView mIconIndicator;
    private Drawable drawableUp;
    private Drawable drawableDown;

    /**
     * True while the contents are hidden.
     */
    private boolean mCollapsed = true;
    /**
     * Set once the child views are found; until then updateView stores the state without touching
     * any view.
     */
    private boolean viewInflated;
    private boolean isCollapsable = true;
    /**
     * Default ids, replaced in initAttrs when the matching attribute names another resource.
     */
    private int expandableHeaderViewId = R.id.evaExpandable;
    private int expandableContentsViewId = R.id.evaExpandable_contents;
    private int expandableIndicatorViewId = R.id.evaExpandable_indicator;

    /**
     * Attributes are not read here, so the default ids are used.
     */
    public ExpandableView(Context context) {
        super(context);
        init();
    }

    public ExpandableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
        init();
    }

    protected void init() {
        setOrientation(VERTICAL);
    }

    protected void initAttrs(AttributeSet attrs) {
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.evaExpandableView);
        // A resource id of 0 means the attribute is absent, and the default id stays.
        int headerEVAResourceId = attributes.getResourceId(R.styleable.evaExpandableView_evaExpandableHeader, 0);
        if (headerEVAResourceId != 0) {
            expandableHeaderViewId = headerEVAResourceId;
        }
        int contentsEVAResourceId = attributes.getResourceId(R.styleable.evaExpandableView_evaExpandableContents, 0);
        if (contentsEVAResourceId != 0) {
            expandableContentsViewId = contentsEVAResourceId;
        }
        int indicatorEVAResourceId = attributes.getResourceId(R.styleable.evaExpandableView_evaExpandableIndicator, 0);
        if (indicatorEVAResourceId != 0) {
            expandableIndicatorViewId = indicatorEVAResourceId;
        }

        // Without a given drawable, the library's default up and down drawables are used.
        Drawable drawableGoUp = attributes.getDrawable(R.styleable.evaExpandableView_evaDrawableIndicatorUp);
        if (drawableGoUp == null) {
            drawableGoUp = ContextCompat.getDrawable(getContext(), R.drawable.eva_collapse_up);
        }
        drawableUp = drawableGoUp;

        Drawable drawableGoDown = attributes.getDrawable(R.styleable.evaExpandableView_evaDrawableIndicatorDown);
        if (drawableGoDown == null) {
            drawableGoDown = ContextCompat.getDrawable(getContext(), R.drawable.eva_collapse_down);
        }
        drawableDown = drawableGoDown;
        attributes.recycle();
    }

    /**
     * A request for the current state does nothing, so no listener call follows.
     */
    public void setCollapsed(boolean collapsed) {
        if (mCollapsed != collapsed) {
            updateView(collapsed);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        expandableView = findViewById(expandableHeaderViewId);
        contentsView = findViewById(expandableContentsViewId);
        mIconIndicator = (ImageView) findViewById(expandableIndicatorViewId);
        // Header clicks are ignored while the view is not collapsable.
        expandableView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isCollapsable) {
                    updateView(!mCollapsed);
                }
            }
        });
        viewInflated = true;
        // Applies the stored state with notify forced true, so a collapsable view reports its
        // starting state to a listener already set; a view that isn't collapsable starts expanded.
        updateView(isCollapsable ? mCollapsed : false, true);

    }

    public void expand() {
        setCollapsed(false);
    }

    /**
     * A view that is not collapsable stays expanded.
     */
    public void collapse() {
        if (isCollapsable) {
            setCollapsed(true);
        }
    }

    private void updateView(boolean collapsed) {
        // Notifies only on an actual change; for example, updateView(true) while already collapsed
        // refreshes the views but calls no listener.
        updateView(collapsed, mCollapsed != collapsed);
    }

    private void updateView(boolean collapsed, boolean notify) {
        mCollapsed = collapsed;
        if (viewInflated) {
            if (mCollapsed) {
                // On collapse the listener runs before the contents are hidden, and on expand
                // after they are shown, so in both cases it sees them visible.
                if (isCollapsable && notify) {
                    onCollapse();
                }
                contentsView.setVisibility(View.GONE);
                // The indicator is optional; a layout without one still toggles the contents.
                if (mIconIndicator != null ) {
                    mIconIndicator.setVisibility(isCollapsable ? View.VISIBLE : View.GONE);
                    mIconIndicator.setImageDrawable(drawableDown);
                }
            } else {
                contentsView.setVisibility(View.VISIBLE);
                if (isCollapsable && notify) {
                    onExpand();
                }
                if (mIconIndicator != null) {
                    mIconIndicator.setVisibility(isCollapsable ? View.VISIBLE : View.GONE);
                    mIconIndicator.setImageDrawable(drawableUp);
                }
            }
        }
    }

    public void onCollapse() {
        if (listener != null) {
            listener.onCollapseView(this);
        }
    }

    public void onExpand() {
        if (listener != null) {
            listener.onExpandView(this);
        }
    }

    /**
     * Turning collapsable off forces the view expanded and hides the indicator, with no listener
     * call; turning it on keeps the current state and shows the indicator.
     */
    public void setCollapsable(boolean isCollapsable) {
        if (this.isCollapsable != isCollapsable) {
            this.isCollapsable = isCollapsable;
            updateView(isCollapsable ? mCollapsed : false);
        }
    }

    public boolean isCollapsed() {
        return mCollapsed;
    }

    public void setOnExpandListener(OnExpandListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the current contents view, which replaceContentView may have swapped.
     */
    protected View getContentView() {
        return contentsView;
    }

    /**
     * Puts the new contents view at the same child position with the old layout params, so later
     * toggles act on the new view.
     */
    protected void replaceContentView(View newContentsView) {
        // get layout params to use on new view
        ViewGroup.LayoutParams layoutParams = contentsView.getLayoutParams();
        final int index = indexOfChild(contentsView);
        final int previousVisibility = contentsView.getVisibility();
        if (newContentsView.getId() == View.NO_ID) {
            // replicate ID of the replaced view
            newContentsView.setId(contentsView.getId());
        }
        removeView(contentsView);
        if (layoutParams != null) {
            addView(newContentsView, index, layoutParams);
        } else {
            addView(newContentsView, index);
        }
        // Carrying over the visibility keeps the new view in line with mCollapsed.
        newContentsView.setVisibility(previousVisibility);
        this.contentsView = newContentsView;
    }

    /**
     * Called for state changes on a collapsable view.
     */
    public interface OnExpandListener {
        void onExpandView(ExpandableView expandableView);

        void onCollapseView(ExpandableView expandableView);
    }
}
