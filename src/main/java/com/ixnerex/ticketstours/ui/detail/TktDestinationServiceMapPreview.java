/*
 * Adds a content block to a map preview widget: a title, plus a subtitle line that shows either a
 * distance with an icon or a city without one. The overrides give the base class the content
 * layout, the container view and two dimension resource ids, and initContentView binds the child
 * views. setTitle, showDistance and showCity write to those views, so they need initContentView to
 * have run first; until then the fields are null.
 */
package com.ixnerex.ticketstours.ui.detail;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.shopping.ui.widgets.ShpMapPreview;
import com.ixnerex.ticketstours.R;

public class TktDestinationServiceMapPreview extends ShpMapPreview {

    private TextView subtitle;
    private ImageView icon;
    private View locationContainer;
    private TextView title;

    public TktDestinationServiceMapPreview(@NonNull final Context context) {
        super(context);
    }

    public TktDestinationServiceMapPreview(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initContentView() {
        icon = (ImageView) findViewById(R.id.icon);
        subtitle = (TextView) findViewById(R.id.subtitle);
        locationContainer = findViewById(R.id.addressContainer);
        title = (TextView) findViewById(R.id.title);
    }

    @Override
    protected View getContentContainer() {
        return locationContainer;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.tkt_destination_service_map_preview_content;
    }

    @Override
    protected int getContentHeight() {
        // Returns a dimension resource id, not a pixel size, even though the return type is a
        // plain int. getContentWidth below does the same.
        return R.dimen.tktMapHeight;
    }

    @Override
    protected int getContentWidth() {
        return R.dimen.tktMapContentWidth;
    }

    public void setTitle(String mapTitle) {
        title.setText(mapTitle);
    }

    /**
     * showDistance and showCity share one subtitle view. Each sets the icon's visibility itself,
     * because otherwise the icon state from the previous call would carry over.
     */
    public void showDistance(String text) {
        icon.setVisibility(View.VISIBLE);
        subtitle.setText(text);
    }

    public void showCity(String city) {
        icon.setVisibility(View.GONE);
        subtitle.setText(city);
    }
}
