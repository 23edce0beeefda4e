/*
 * A vertical LinearLayout that shows or hides a contents child when its header child is tapped,
 * and swaps an up and a down indicator icon to match. initAttrs can replace the child ids and
 * indicator drawables from XML attributes, falling back to defaults. onFinishInflate looks up the
 * children and applies the starting state. Until inflation finishes, updateView only records the
 * requested state. Subclasses can react through the onCollapse and onExpand hooks.
 */
package com.ixnerex.hotels.ui.booking;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixnerex.hotels.R;

public class ToggleHeaderExpandableView extends LinearLayout {

    private View expandableView;

    private View contentsView;

    private ImageView iconIndicatorUp;

    private ImageView iconIndicatorDown;

    private Drawable drawableUp;

    private Drawable drawableDown;

    /**
     * The view starts collapsed unless setCollapsed is called before inflation finishes.
     */
    private boolean collapsed = true;

    private boolean isCollapsable = true;

    private boolean viewInflated;

    /**
     * Default child ids, which XML attributes can replace in initAttrs.
     */
    private int expandableHeaderViewId = R.id.expandable;
    private int expandableContentsViewId = R.id.expandable_contents;
    private int expandableIndicatorUpViewId = R.id.expandable_indicator_up;
    private int expandableIndicatorDownViewId = R.id.expandable_indicator_down;

    /**
     * This constructor skips initAttrs, so the default ids stay and both indicator drawables
     * remain null.
     */
    public ToggleHeaderExpandableView(Context context) {
        super(context);
        init();
    }

    public ToggleHeaderExpandableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
        init();
    }

    protected void init() {
        setOrientation(VERTICAL);
    }

    protected void initAttrs(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.htlToggleHeaderExpandableView);

        int id = typedArray.getResourceId(R.styleable.htlToggleHeaderExpandableView_toggleExpandableHeader, 0);
        // A resource id of 0 means the attribute is not set, so the default id is kept; the same
        // rule applies to each id below.
        if (0 != id) {
            expandableHeaderViewId = id;
        }

        id = typedArray.getResourceId(R.styleable.htlToggleHeaderExpandableView_toggleExpandableContents, 0);
        if (0 != id) {
            expandableContentsViewId = id;
        }

        id = typedArray.getResourceId(R.styleable.htlToggleHeaderExpandableView_toggleExpandableIndicatorUp, 0);
        if (0 != id) {
            expandableIndicatorUpViewId = id;
        }

        id = typedArray.getResourceId(R.styleable.htlToggleHeaderExpandableView_toggleExpandableIndicatorDown, 0);
        if (0 != id) {
            expandableIndicatorDownViewId = id;
        }

        // Each indicator that has no drawable attribute falls back to the bundled arrow selector.
        Drawable drawable = typedArray.getDrawable(R.styleable.htlToggleHeaderExpandableView_toggleDrawableIndicatorUp);
        if (null == drawable) {
            drawableUp = getContext().getResources().getDrawable(R.drawable.chk_up_arrow_selector);
        } else {
            drawableUp = drawable;
        }
        
        drawable = typedArray.getDrawable(R.styleable.htlToggleHeaderExpandableView_toggleDrawableIndicatorDown);
        if (null == drawable) {
            drawableDown = getContext().getResources().getDrawable(R.drawable.chk_down_arrow_selector);
        } else {
            drawableDown = drawable;
        }

        // The TypedArray is recycled after its last read, so no attribute may be read after this
        // line.
        typedArray.recycle();
    }

    public void setCollapsed(boolean collapsed) {
        // A call is ignored when the state does not change; before inflation it only stores the
        // value, and onFinishInflate applies it later.
        if (this.collapsed != collapsed) {
            updateView(collapsed);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        expandableView = findViewById(expandableHeaderViewId);
        contentsView = findViewById(expandableContentsViewId);

        iconIndicatorUp = (ImageView) findViewById(expandableIndicatorUpViewId);
        iconIndicatorDown = (ImageView) findViewById(expandableIndicatorDownViewId);

        // The two indicator views are used here without null checks, so the layout must contain
        // them, as well as the header and contents views.
        iconIndicatorDown.setImageDrawable(drawableDown);
        iconIndicatorUp.setImageDrawable(drawableUp);

        viewInflated = true;

        updateView(isCollapsable && collapsed);

    }

    /**
     * Stores the state first so that a call made before inflation still counts, then, once
     * inflated, rewires the clicks and shows or hides the contents; onCollapse runs before the
     * contents are hidden and onExpand runs after they are shown.
     */
    private void updateView(boolean collapsed) {
        this.collapsed = collapsed;

        if (viewInflated) {
            updateClickableViews();
            if (this.collapsed) {
                if (isCollapsable) {
                    onCollapse();
                }
                contentsView.setVisibility(GONE);
            } else {
                contentsView.setVisibility(VISIBLE);
                if (isCollapsable) {
                    onExpand();
                }
            }

        }
    }

    protected void onCollapse() {
    }

    protected void onExpand() {
    }

    private void updateClickableViews() {
        // A new listener is built on each update; it flips the current state, so one listener
        // works in both directions.
        OnClickListener onClickListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isCollapsable) {
                    updateView(!collapsed);
                }
            }
        };
        
        // When collapsed only the header takes clicks, and when expanded only the contents do, so
        // tapping the header expands the view and tapping the contents collapses it.
        expandableView.setClickable(collapsed);
        expandableView.setOnClickListener(collapsed ? onClickListener : null);

        this.contentsView.setClickable(!collapsed);
        this.contentsView.setOnClickListener(collapsed ? null : onClickListener);

        // The down indicator shows in the collapsed state and the up indicator in the expanded
        // state.
        if (null != iconIndicatorDown) {
            iconIndicatorDown.setVisibility(isCollapsable && collapsed ? View.VISIBLE : View.GONE);
        }

        if (null != iconIndicatorUp) {
            iconIndicatorUp.setVisibility(isCollapsable && !collapsed ? View.VISIBLE : View.GONE);
        }
    }
}
