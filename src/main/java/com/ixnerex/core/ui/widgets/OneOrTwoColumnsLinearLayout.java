/*
 * Lays out added views either in one vertical list or alternately in two equal-width vertical
 * columns; an XML attribute read at construction chooses the mode. addChildView places each view
 * and resetView empties the layout, with a shared flag tracking which column takes the next view.
 */
package com.ixnerex.core.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.ixnerex.android.legacy.R;

@Deprecated
public class OneOrTwoColumnsLinearLayout extends LinearLayout {

    private LinearLayout leftColumn;

    private LinearLayout rightColumn;

    /**
     * Fixed after construction; the Context-only constructor leaves it false, giving a single
     * column.
     */
    private boolean twoColumnsMode = false;

    boolean nextViewInLeftColumn = true;
    
    public OneOrTwoColumnsLinearLayout(Context context) {
        super(context);
        init();
    }

    public OneOrTwoColumnsLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
        init();
    }

    private void initAttrs(AttributeSet attrs) {
        final TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.OneOrTwoColumnsLinearLayout);
        twoColumnsMode = attributes.getBoolean(R.styleable.OneOrTwoColumnsLinearLayout_twoColumnsMode, false);
        attributes.recycle();
    }

    private void init() {
        if (twoColumnsMode) {
            this.setOrientation(HORIZONTAL);
            // Both columns share one params object, and the zero width with equal weight splits
            // the width evenly between them.
            android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
            leftColumn = new LinearLayout(this.getContext());
            leftColumn.setOrientation(VERTICAL);
            leftColumn.setLayoutParams(layoutParams);
            this.addView(leftColumn);

            rightColumn = new LinearLayout(this.getContext());
            rightColumn.setOrientation(VERTICAL);
            rightColumn.setLayoutParams(layoutParams);
            this.addView(rightColumn);
        } else {
            this.setOrientation(VERTICAL);
        }
    }

    /**
     * Views must be added through this method for column placement; in one-column mode it simply
     * appends to this layout.
     */
    public void addChildView(View v) {
        if (twoColumnsMode) {
            // Views alternate, so the first, third and fifth go to the left column and the second
            // and fourth to the right.
            if (nextViewInLeftColumn) {
                leftColumn.addView(v);
                nextViewInLeftColumn = false;
            } else {
                nextViewInLeftColumn = true;
                rightColumn.addView(v);
            }
        } else {
            this.addView(v);
        }
    }

    public void resetView() {
        if (twoColumnsMode) {
            nextViewInLeftColumn = true;
            // Keeps the two column containers and empties only their contents; the next view goes
            // to the left column again.
            leftColumn.removeAllViews();
            rightColumn.removeAllViews();
        } else {
            this.removeAllViews();
        }
    }

}
