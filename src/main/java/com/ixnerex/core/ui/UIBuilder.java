package com.ixnerex.core.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixnerex.android.legacy.R;

/**
 * Builds the light blue subtitle views used by checkout screens.
 */
@Deprecated
public class UIBuilder {

    public static final int LENGTH_LIMIT_TO_WORD_WRAP_AIRLINE = 10;

    /**
     * A size of 0 keeps the text size from the layout, and any other size is in sp. Style 1 is
     * Typeface.BOLD on the default typeface.
     */
    private static void buildSubtitleView(Context context, FrameLayout placeHolder, String subtitleString, float size,
            boolean bold) {
        View tmpLayout = View.inflate(context, R.layout.light_blue_subtitle, null);
        ((TextView) tmpLayout.findViewById(R.id.checkout_subtitle_text)).setText(subtitleString);
        if (size != 0)
            ((TextView) tmpLayout.findViewById(R.id.checkout_subtitle_text)).setTextSize(TypedValue.COMPLEX_UNIT_SP,
                    size);
        if (bold)
            ((TextView) tmpLayout.findViewById(R.id.checkout_subtitle_text)).setTypeface(null, 1);
        // FrameLayout stacks its children, so calling this twice on one placeholder overlays the
        // subtitles.
        placeHolder.addView(tmpLayout);
    }

    /***
     * Adds a "bluelish" subtitle to the placeholder
     * 
     * @param context
     * @param placeHolder
     *            The placeholder where this view will be placed
     * @param resource
     */
    public static void buildSubtitleView(Context context, FrameLayout placeHolder, int resource) {
        // The resource is resolved to a string, then the layout's default size and weight are
        // used.
        buildSubtitleView(context, placeHolder, context.getString(resource), 0, false);
    }

    /***
     * Adds a "bluelish" subtitle to the placeholder
     * 
     * @param context
     * @param placeHolder
     *            The placeholder where this view will be placed
     * @param subtitle
     */
    public static void buildSubtitleView(Context context, FrameLayout placeHolder, String subtitle) {
        buildSubtitleView(context, placeHolder, subtitle, 0, false);
    }
}
