/*
 * Supplies a gallery base class with a pager of large photos and a thumbnail list, both built over
 * the same list of photo URLs. The arguments fix the starting index, screen view name and default
 * thumbnail image. Each image URL is rebuilt with the pixel size of the view it is loaded into.
 */
package com.ixnerex.shopping.ui;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ProgressBar;

import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.commons.android.adapter.BaseRecyclePagerAdapter;
import com.ixnerex.commons.android.photoview.PhotoView;
import com.ixnerex.commons.android.utils.ImageViewSize;
import com.ixnerex.commons.android.utils.ImageViewSizeUtils;
import com.ixnerex.core.util.ImageLoaderUtils;
import com.ixnerex.shopping.R;

import java.io.Serializable;
import java.util.List;

public class PhotoGalleryFragment extends AbstractGalleryFragment {

    public static final String PHOTO_URLS_EXTRA = "photoBaseURLs";
    public static final String PHOTO_INDEX_EXTRA = "photoIndex";
    public static final String SCREEN_VIEW_NAME = "screenViewName";
    public static final String DEFAULT_IMAGE = "defaultImage";
    private List<String> photoURLs;
    private Integer photoIndex;
    private int defaultImageId;

    private String screenViewName = null;

    /**
     * photoIndex is unboxed by putInt, so a null index throws NullPointerException.
     */
    public static PhotoGalleryFragment newInstance(List<String> photoBaseURLs, Integer photoIndex, String screenViewName, int defaultImageId) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(PHOTO_URLS_EXTRA, (Serializable) photoBaseURLs);
        bundle.putInt(PHOTO_INDEX_EXTRA, photoIndex);
        bundle.putString(SCREEN_VIEW_NAME, screenViewName);
        bundle.putInt(DEFAULT_IMAGE, defaultImageId);

        PhotoGalleryFragment fragment = new PhotoGalleryFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment instance, and with it the fields read below, is retained across
        // configuration changes.
        setRetainInstance(true);
        photoURLs = this.<List<String>>getArgument(PHOTO_URLS_EXTRA);
        photoIndex = this.<Integer>getArgument(PHOTO_INDEX_EXTRA);
        screenViewName = this.<String>getArgument(SCREEN_VIEW_NAME);
        // The stored Integer is unboxed into the int field.
        defaultImageId = this.<Integer>getArgument(DEFAULT_IMAGE);
    }

    @Override
    protected PagerAdapter getPagerAdapter() {
        return new PhotoPagerAdapter(getActivity(), photoURLs);
    }

    @Override
    protected ListAdapter getThumbnailsAdapter() {
        return new ThumbnailsAdapter(getActivity(), photoURLs, defaultImageId);
    }

    @Override
    protected String getGalleryScreenViewName() {
        return screenViewName;
    }

    @Override
    protected int getDefaultIndex() {
        // Unboxes the stored index; it is used as the page the gallery opens on.
        return photoIndex;
    }

    /**
     * Pager adapter that loads one large photo per page.
     */
    private static class PhotoPagerAdapter extends BaseRecyclePagerAdapter {

        private List<String> photoURLs;

        public PhotoPagerAdapter(Context context, List<String> imageURLs) {
            super(context);
            this.photoURLs = imageURLs;
        }

        @Override
        public int getCount() {
            return photoURLs.size();
        }

        @Override
        public View getView(@Nullable View convertView, int position) {
            // A holder is created and tagged only for a new view; recycled views reuse theirs.
            if (convertView == null) {
                LayoutInflater inflater = getLayoutInflater();
                convertView = inflater.inflate(R.layout.shp_photo_gallery_page, null);

                PhotoViewHolder holder = new PhotoViewHolder();
                holder.imageView = (PhotoView) convertView.findViewById(R.id.image);
                holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progress);

                convertView.setTag(holder);
            }

            PhotoViewHolder holder = (PhotoViewHolder) convertView.getTag();
            holder.imageView.init();
            // The view has to be visible to measure its size
            holder.imageView.setVisibility(View.VISIBLE);
            ImageViewSize imageViewSize = ImageViewSizeUtils.determineSize(holder.imageView);
            // Hidden again once measured; the measured size is used to request an image of
            // matching dimensions.
            holder.imageView.setVisibility(View.INVISIBLE);
            // Shows the loading drawable and progress bar while the sized URL loads.
            com.ixnerex.commons.android.utils.ImageLoaderUtils.displayImage(ImageLoaderUtils.buildImageURLWithSize(photoURLs.get(position), imageViewSize.getWidth(), imageViewSize.getHeight()), holder.imageView,
                    R.drawable.shp_img_hotel_loading, holder.progressBar);
            return convertView;
        }
    }

    private static class ThumbnailsAdapter extends BaseHolderArrayAdapter<String, ThumbnailViewHolder> {

        private int defaultImageId;

        public ThumbnailsAdapter(Context context, List<String> objects, int defaultImageId) {
            super(context, R.layout.shp_photo_gallery_thumbnail, objects);
            this.defaultImageId = defaultImageId;
        }

        @Override
        protected ThumbnailViewHolder createViewHolderFromConvertView(View convertView) {
            ThumbnailViewHolder holder = new ThumbnailViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.image);
            holder.backgroundView = convertView.findViewById(R.id.backgroundView);
            // The default image sits as the background behind each thumbnail.
            holder.backgroundView.setBackgroundResource(defaultImageId);
            return holder;
        }

        @Override
        protected void fillHolderFromItem(String imageURL, ThumbnailViewHolder holder) {
            Resources resources = getContext().getResources();
            // The thumbnail size minus the selector border on both sides. Example: a width of 80
            // with a border of 2 gives 76.
            int border = (int) resources.getDimension(R.dimen.shpGalleryThumbnailSelectorWidth);
            int width = (int) resources.getDimension(R.dimen.shpGalleryThumbnailWidth) - 2 * border;
            int height = (int) resources.getDimension(R.dimen.shpGalleryThumbnailHeight) - 2 * border;
            // The background-preserving call keeps the default image behind the thumbnail.
            com.ixnerex.commons.android.utils.ImageLoaderUtils.displayImageWithoutChangeBackground(ImageLoaderUtils.buildImageURLWithSize(imageURL, width, height), holder.imageView);
        }

    }

    private static class ThumbnailViewHolder {
        ImageView imageView;
        View backgroundView;
    }

    private static class PhotoViewHolder {
        PhotoView imageView;
        ProgressBar progressBar;
    }

}
