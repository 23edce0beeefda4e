/*
 * Compound header for the package detail screen. It inflates its own layout into itself and caches
 * the title, subtitle and image views. build then fills them from a night group: a pluralised
 * night count, a subtitle with the city name, and the group's picture loaded at a size computed
 * from dimension resources.
 */
package com.ixnerex.ui.packages;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnerex.commons.android.utils.ImageLoaderUtils;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.packages.PackagesByNightGroup;
import com.gm.despegar.R;

public class PackagesHeaderView extends RelativeLayout {

    private TextView headerTitle;
    private TextView headerSubTitle;
    private ImageView headerImage;

    public PackagesHeaderView(Context context) {
        super(context);
        init(context);
    }

    public PackagesHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PackagesHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this view makes the layout's children its own, so the findViewById calls
        // below find them.
        inflater.inflate(R.layout.packages_header, this, true);

        headerTitle = (TextView) findViewById(R.id.headerTitle);
        headerSubTitle = (TextView) findViewById(R.id.headerSubTitle);
        headerImage = (ImageView) findViewById(R.id.headerImage);
    }

    public void build(CurrentConfiguration currentConfiguration, PackagesByNightGroup packagesByNightGroup, Activity activity) {
        // The night count picks the plural form through intValue and is also passed as the format
        // argument. With 3 nights, English resources would use the "other" form.
        headerTitle.setText(getResources().getQuantityString(R.plurals.numberOfNights, packagesByNightGroup.getNumberOfNight().intValue(), packagesByNightGroup.getNumberOfNight()));
        headerSubTitle.setText(getResources().getString(R.string.packagesSubtitle, packagesByNightGroup.getCity().getName()));

        // This ImageLoaderUtils is the fully qualified core utility, a different class from the
        // imported commons one used below for display. The size comes from the packages max width
        // and height dimensions.
        String imageSize = com.ixnerex.core.util.ImageLoaderUtils.getImageSizeWithLimitedWidthAndFixedHeight(getResources().getDimension(R.dimen.packagesItemMaxWidth), getResources().getDimension(R.dimen.packagesItemMaxHeight), activity);
        String tbUrl = currentConfiguration.getHotelImageUrl(packagesByNightGroup.getPicture(), imageSize);
        // While the URL loads, or if it fails, the hotel default drawable is shown.
        ImageLoaderUtils.displayOpaqueImage(tbUrl, headerImage, R.drawable.hotel_tomorrow_default, null, true, true);
    }

}
