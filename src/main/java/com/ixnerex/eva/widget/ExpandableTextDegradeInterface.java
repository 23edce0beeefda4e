package com.ixnerex.eva.widget;

import android.support.annotation.DrawableRes;

/**
 * Interfaces for view decoratos to a expandable text
 */
public interface ExpandableTextDegradeInterface {

    /**
     * Fires the expand
     */
    void expandText();

    /**
     * Sets the text view background resource
     * @param shape Drawable resource
     */
    void setDegradeShape(@DrawableRes int shape);

    /**
     * Sets the expandable text
     * @param text The text view text
     */
    void setText(CharSequence text);

    /**
     * Sets the text color
     * @param color The color to set
     */
    void setTextColor(int color);

    /**
     * Sets the expandable text size
     * @param size in pixels
     */
    void setPixelsTextSize(int size);

    /**
     * Sets if the expandable will have animation to be expanded
     * @param animatedExpand
     */
    void setAnimatedExpand(boolean animatedExpand);

    /**
     * Sets the listener to be notified by the expandable event
     */
    void setOnExpandListener(ExpandableTextWithDegradeView.OnExpandListener onExpandListener);

    /**
     * Sets a new typeface with the name specified
     * @param fontFamily name of the typeface
     */
    void setTextTypeface(String fontFamily);

    /**
     * Sets the lines to show in the text view if it´s not expanded
     * @param minLinesInTextView lines to show in the text view
     */
    void setMinLinesInTextView(int minLinesInTextView);

    /**
     * Sets if will be showed the degrade shape or not
     * @param show true shows the degrade shape
     */
    void setShowDescriptionGradient(boolean show);

    /**
     * A listener to notify the text view change
     * @param textChangeListener the listener to notify the event
     */
    void setTextChangeListener(ExpandableTextWithDegradeView.TextChangeListener textChangeListener);

}
