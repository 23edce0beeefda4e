/*
 * Adapts a list of hotel image keys into image rows. Each key is turned into a URL through the
 * configuration, using a size string computed once from the list item's width and height.
 * preloadImages requests every current item through one shared listener, which counts the finished
 * loads and notifies the caller once all have ended.
 */
package com.ixnerex.ui.hotel;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.commons.android.utils.ImageLoaderUtils;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.gm.despegar.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

public class HotelImageAdapter extends BaseHolderArrayAdapter<String, HotelImageAdapter.HotelImageHolder> {

    private CurrentConfiguration currentConfiguration;
    private String hotelImageSize;

    public HotelImageAdapter(Activity activity, CurrentConfiguration currentConfiguration) {
        super(activity, R.layout.hotel_image);
        this.currentConfiguration = currentConfiguration;

        hotelImageSize = com.ixnerex.core.util.ImageLoaderUtils.getImageSizeWithLimitedWidthAndFixedHeight(
                getContext().getResources().getDimension(R.dimen.hotelListItemWidth),
                getContext().getResources().getDimension(R.dimen.hotelListItemHeight), activity);
    }

    @Override
    protected void fillHolderFromItem(String imageKey, HotelImageHolder holder) {
        // The same precomputed size string is used for every item, with the default hotel drawable
        // as the fallback image.
        ImageLoaderUtils.displayOpaqueImage(currentConfiguration.getHotelImageUrl(imageKey, hotelImageSize.toString()),
                holder.image, R.drawable.hotel_tomorrow_default, null, true, true);
    }

    @Override
    protected HotelImageHolder createViewHolderFromConvertView(View convertView) {

        HotelImageHolder holder = new HotelImageHolder();
        holder.image = (ImageView) convertView.findViewById(R.id.hotelImage);

        return holder;
    }

    public void preloadImages(OnPreloadFinishedListener listener) {
        // The total is fixed at the item count when the call is made, and one listener instance is
        // shared by every request.
        PreloadImageLoadingListener loadingListener = new PreloadImageLoadingListener(getCount(), listener);
        for (int i = 0; i < getCount(); i++) {
            String imageKey = getItem(i);

            ImageLoaderUtils.preloadOpaqueImage(
                    currentConfiguration.getHotelImageUrl(imageKey, hotelImageSize.toString()), loadingListener);
        }
    }

    public interface OnPreloadFinishedListener {
        public void onPreloadFinished();
    }

    /**
     * Counts finished loads and fires onPreloadFinished when the count reaches the total.
     */
    private static class PreloadImageLoadingListener implements ImageLoadingListener {
        private int counter = 0;
        private int totalCount;
        private OnPreloadFinishedListener listener;

        public PreloadImageLoadingListener(int totalCount, OnPreloadFinishedListener listener) {
            this.totalCount = totalCount;
            this.listener = listener;
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
            // Empty
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            // Cancelled, completed and failed loads each count as finished. For example, with
            // three images, two loaded and one failed, the third callback triggers the listener.
            incrementAndVerifyCount();

        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            incrementAndVerifyCount();

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            incrementAndVerifyCount();

        }

        private void incrementAndVerifyCount() {
            counter++;
            // Uses equality, so the listener fires once, on the callback that reaches the total.
            if (counter == totalCount) {
                listener.onPreloadFinished();
            }

        }

    }

    public static class HotelImageHolder {
        private ImageView image;
    }
}
