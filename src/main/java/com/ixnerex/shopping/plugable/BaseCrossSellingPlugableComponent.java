/*
 * Builds a cross-selling card for a destination city inside a parent view and leaves the
 * product-specific parts to subclasses: the label text, the placeholder background, the app module
 * named in analytics and the click action. addCrossSellingView does nothing when there is no
 * destination city. Otherwise it inflates the card, fills in the subtitle, image and name, and on
 * click records an analytics event before calling onCrossSellingClick.
 */
package com.ixnerex.shopping.plugable;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.commons.android.utils.ImageLoaderUtils;
import com.ixnerex.commons.application.AppModule;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.ui.UIBuilder;
import com.ixnerex.shopping.R;
import com.ixnerex.shopping.api.domain.crossselling.ICrossSellingContext;
import com.ixnerex.shopping.api.plugable.AbstractCrossSellingPlugableComponent;
import com.ixnerex.shopping.application.ShoppingAppModule;
import com.ixnerex.shopping.domain.places.City;
import com.ixnerex.shopping.util.ShoppingImageUtils;

public abstract class BaseCrossSellingPlugableComponent extends AbstractCrossSellingPlugableComponent {

    public BaseCrossSellingPlugableComponent(ProductType productType) {
        super(productType);
    }

    @Override
    public void addCrossSellingView(final Context context, final ViewGroup parentView, int width, final CurrentConfiguration currentConfiguration,
            final ICrossSellingContext crossSellingItem, final AppModule boughtAppModule) {
        // The context's destination city must be a shopping City, since the cast fails on any
        // other type.
        City destinationCity = (City) crossSellingItem.getDestinationCity();
        if (destinationCity != null) {
            final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With attachToRoot set to true, inflate returns parentView itself, so the
            // findViewById calls below search the whole parent and not only the new card.
            View crossSellingView = inflater.inflate(R.layout.shp_cross_selling_view, parentView, true);
            crossSellingView.findViewById(R.id.crossSellingSubtitle).setVisibility(View.VISIBLE);
            UIBuilder.buildSubtitleView(context, (FrameLayout) crossSellingView.findViewById(R.id.crossSellingSubtitle), R.string.shpCrossSellingSubtitle);
            final View crossSellingLayout = crossSellingView.findViewById(R.id.crossSelling);
            crossSellingLayout.setVisibility(View.VISIBLE);
            ImageView destinationCityImage = (ImageView) crossSellingView.findViewById(R.id.image);
            // The subclass background shows behind the image and is also passed as the default to
            // the image loader below.
            destinationCityImage.setBackgroundResource(getBackgroundResId());
            crossSellingLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View clickedView) {
                    // Records the module the user bought in and the module this card leads to,
                    // before handing off to the subclass.
                    ShoppingAppModule.get().getAnalyticsSender().trackCrossSelling(boughtAppModule, getAppModule().getName());
                    onCrossSellingClick(context, currentConfiguration, crossSellingItem);
                }
            });

            // The height comes from a dimension resource and the width is the caller's value, so
            // the requested image fits the card slot.
            int imageHeight = context.getResources().getDimensionPixelSize(R.dimen.cityImageItemHeight);
            String imageUrl = null;
            // A direct picture URL takes precedence and is only resized; without one, the URL is
            // built from the current domain's media content, with height passed before width.
            if (destinationCity.getPictureUrl() != null) {
                imageUrl = ShoppingImageUtils.getUrlWithSize(destinationCity.getPictureUrl(), width, imageHeight);
            } else {
                imageUrl = destinationCity.getImageUrl(currentConfiguration.getDomain().getMediaContent(), imageHeight, width);
            }

            ImageLoaderUtils.displayImageWithManageDefaultImageAsBackground(imageUrl, destinationCityImage, getBackgroundResId());
            ((ImageView) crossSellingView.findViewById(R.id.imageProduct)).setImageResource(R.drawable.mydespegar_hotel_logo);
            TextView destinationName = (TextView) crossSellingView.findViewById(R.id.city);
            // Together with setSingleLine(false), this lets the label wrap onto a second line.
            destinationName.setMaxLines(2);
            destinationName.setSingleLine(false);
            destinationName.setText(getLabelMessage(context, destinationCity.getName()));
        }
    }

    /**
     * Called on click with the same configuration and cross-selling context that were passed to
     * addCrossSellingView.
     */
    protected abstract void onCrossSellingClick(Context context, CurrentConfiguration currentConfiguration, ICrossSellingContext crossSellingContext);

    /**
     * Builds the text shown on the card from the destination city's name.
     */
    protected abstract String getLabelMessage(Context context, String destinationName);

    protected abstract int getBackgroundResId();

    /**
     * Its name is sent as the target module in the click analytics event.
     */
    protected abstract AppModule getAppModule();
}
