/*
 * Builds a row of up to six amenity icons for a room, plus a control that opens the full amenity
 * list in a dialog and an optional divider line below. The constructors inflate the layout and
 * look up the child views, and the XML constructor also reads the divider flag from a styleable
 * attribute. initComponents must then be called with the amenities to fill the row, wire the click
 * and apply the divider flag.
 */
package com.ixnerex.ui.hotel;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixnerex.hotels.domain.Amenity;
import com.ixnerex.util.ResourcesLocator;
import com.gm.despegar.R;

import java.util.List;

/**
 * Compound-View to show first ({@link RoomAmenitiesView#MAX_AMENITIES_TO_SHOW}) amenities availables and an optional
 * divider line to separate this control from others
 */
public class RoomAmenitiesView extends LinearLayout {

    private final static int MAX_AMENITIES_TO_SHOW = 6;

    /**
     * Only set from XML attributes; with the single-argument constructor it stays false, so the
     * divider is hidden.
     */
    private boolean shouldShowDividerLine;
    private ViewGroup previewAmenitiesView;
    private ImageView seeMoreAmenitiesImageView;
    private View dividerLineView;

    public RoomAmenitiesView(Context context) {
        super(context);
        init(context);
    }

    public RoomAmenitiesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        initAttr(context, attrs);
    }

    private void initAttr(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoomAmenitiesView);
        // Reads the first attribute of the RoomAmenitiesView styleable, defaulting to showing the
        // divider when the attribute is absent.
        shouldShowDividerLine = typedArray.getBoolean(0, true);
        typedArray.recycle();
    }

    private void init(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.room_amenities, this, true);

        setOrientation(LinearLayout.VERTICAL);

        previewAmenitiesView = (ViewGroup) findViewById(R.id.previewAmenities);
        seeMoreAmenitiesImageView = (ImageView) findViewById(R.id.seeMoreAmenities);
        dividerLineView = findViewById(R.id.amenitiesDividerLine);
    }

    /**
     * Can be called again on the same view because the preview row is cleared first; an empty list
     * leaves the row empty but still wires the dialog control.
     */
    public void initComponents(final Fragment targetFragment, final List<Amenity> amenities) {
        ResourcesLocator resourcesLocator = new ResourcesLocator();
        previewAmenitiesView.removeAllViews();

        // Caps the icons, so a list of nine amenities shows the first six in list order and the
        // dialog shows all nine.
        int itemsToShow = Math.min(amenities.size(), MAX_AMENITIES_TO_SHOW);
        int padding = getContext().getResources().getDimensionPixelSize(R.dimen.amenityPadding);

        for (int i = 0; i < itemsToShow; i++) {
            // Amenity ids are lowercased before lookup, so the drawable mapping is keyed on
            // lowercase codes.
            String amenityCode = amenities.get(i).getId().toLowerCase();
            int resourceId = resourcesLocator.getAmenityResourceId(amenityCode);

            ImageView amenityImage = new ImageView(getContext());
            amenityImage.setPadding(padding, padding, padding, padding);
            amenityImage.setImageResource(resourceId);

            previewAmenitiesView.addView(amenityImage);
        }

        seeMoreAmenitiesImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the full list, not only the previewed six.
                AmenitiesAlertDialogFragment.show(targetFragment, amenities);
            }

        });

        dividerLineView.setVisibility(shouldShowDividerLine ? VISIBLE : GONE);
    }
}
