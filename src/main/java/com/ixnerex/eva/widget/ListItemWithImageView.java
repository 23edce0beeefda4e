/*
 * A list row that shows an icon, a title, an optional label and caption, and a divider line. Its
 * content comes from XML attributes, or from defaults for rows built in code, and is stored in
 * fields first. onFinishInflate then finds the child views in the inflated layout and pushes the
 * stored values into them. The public setters write straight to those child views, so they only
 * work after onFinishInflate has run.
 */
package com.ixnerex.eva.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.android.eva.R;

public class ListItemWithImageView extends LinearLayout {

    private ImageView iconImageView;
    private TextView titleTextView;
    private TextView labelTextView;
    private TextView captionTextView;
    private View lineView;

    private String title;
    private String label;
    private String caption;
    /**
     * Resource id for the icon background; 0 clears the background when it is applied.
     */
    private Integer iconResourceId;
    /**
     * 0 hides the divider line; any other value, including the default 1, shows it.
     */
    private int positionOfItem;
    /**
     * Chooses the label colour: the light blue palette colour when true, the black palette colour
     * otherwise.
     */
    private boolean haveToStandOutLabel;

    public ListItemWithImageView(Context context) {
        super(context);
        // A row built in code gets no title, label or caption, so both optional texts start
        // hidden. onFinishInflate is called directly here because no XML inflation of this view
        // will trigger it.
        iconResourceId = 0;
        positionOfItem = 1;
        init();
        onFinishInflate();
    }

    public ListItemWithImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
        init();
    }

    public ListItemWithImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs);
        init();
    }

    private void initAttributes(AttributeSet attrs) {
        // Missing attributes fall back to null strings (which hide the label and caption), icon 0,
        // position 1 and no stand-out colour.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.evaListItemWithImageView);
        try {
            title = a.getString(R.styleable.evaListItemWithImageView_evaText);
            iconResourceId = a.getResourceId(R.styleable.evaListItemWithImageView_evaIcon, 0);
            label = a.getString(R.styleable.evaListItemWithImageView_evaLabel);
            caption = a.getString(R.styleable.evaListItemWithImageView_evaCaption);
            positionOfItem = a.getInt(R.styleable.evaListItemWithImageView_evaPositionOfItem, 1);
            haveToStandOutLabel = a.getBoolean(R.styleable.evaListItemWithImageView_evaStandOutLabel, false);
        } finally {
            // Recycling in finally returns the TypedArray even if reading an attribute throws.
            a.recycle();
        }
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot true adds the layout's views as children of this row, which lets the
        // findViewById calls in onFinishInflate find them.
        inflater.inflate(R.layout.eva_list_item_image_view, this, true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        iconImageView = (ImageView) findViewById(R.id.icon);
        titleTextView = (TextView) findViewById(R.id.title);
        labelTextView = (TextView) findViewById(R.id.label);
        captionTextView = (TextView) findViewById(R.id.caption);
        lineView = findViewById(R.id.line);

        iconImageView.setBackgroundResource(iconResourceId);
        titleTextView.setText(title);

        // A null label is hidden with GONE, so it takes no space. Its colour is set only here, so
        // setLabel keeps whatever colour was chosen at inflation.
        final boolean hasToShowLabel = label != null;
        labelTextView.setVisibility(hasToShowLabel ? View.VISIBLE : View.GONE);

        if (hasToShowLabel) {
            labelTextView.setText(label);
            labelTextView.setTextColor(ResourcesCompat.getColor(getResources(), haveToStandOutLabel
                ? R.color.evaPaletteLightBlue4
                : R.color.evaPaletteBlack6, null));
        }

        final boolean hasToShowCaption = caption != null;
        captionTextView.setVisibility(hasToShowCaption ? View.VISIBLE : View.GONE);
        if (hasToShowCaption) {
            captionTextView.setText(caption);
        }

        lineView.setVisibility(positionOfItem == 0 ? View.GONE : View.VISIBLE);
    }

    public void setTitle(String title) {
        this.title = title;
        titleTextView.setText(title);
    }

    public void setIconResourceId(Integer iconResourceId) {
        this.iconResourceId = iconResourceId;
        iconImageView.setBackgroundResource(iconResourceId);
    }

    /**
     * Makes the label visible even when the new text is null or empty.
     */
    public void setLabel(String label) {
        this.label = label;
        labelTextView.setText(label);
        labelTextView.setVisibility(VISIBLE);
    }

    public void setCaption(String caption) {
        this.caption = caption;
        captionTextView.setText(caption);
        captionTextView.setVisibility(VISIBLE);
    }

    public void hideCaption() {
        // INVISIBLE keeps the caption's space in the layout, unlike the GONE used when no caption
        // was given.
        captionTextView.setVisibility(INVISIBLE);
    }

    public void setCaptionVisibility(int visibility) {
        captionTextView.setVisibility(visibility);
    }

    public void hideLabel() {
        labelTextView.setVisibility(INVISIBLE);
    }

    public void setLabelVisibility(int visibility) {
        labelTextView.setVisibility(visibility);
    }
}
