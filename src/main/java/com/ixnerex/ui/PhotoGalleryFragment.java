/*
 * Shows a list of photo names two ways at once: a full-size ViewPager and a horizontal thumbnail
 * strip, kept in step with each other. newInstance packs the configuration, the names, the
 * starting index and the screen name into the fragment arguments. onCreate reads them back, and
 * onViewCreated builds both adapters over the same list before wiring the two views. Dragging the
 * pager scrolls the strip and selects the matching thumbnail, and selecting a thumbnail moves the
 * pager. Image URLs come from getHotelImageUrl on the configuration, called with the photo name
 * and a size string.
 */
package com.ixnerex.ui;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.commons.android.adapter.BaseRecyclePagerAdapter;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.horizontallistview.HorizontalVariableListView;
import com.ixnerex.commons.android.photoview.PhotoView;
import com.ixnerex.commons.android.utils.ImageLoaderUtils;
import com.ixnerex.commons.android.utils.ImageViewSize;
import com.ixnerex.commons.android.utils.ImageViewSizeUtils;
import com.ixnerex.commons.utils.LoggerUtils;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.gm.despegar.R;

import java.io.Serializable;
import java.util.List;

import org.slf4j.Logger;

public class PhotoGalleryFragment extends AbstractFragment {

    /**
     * Argument key. A non-null screen name also switches on tracking through
     * shouldTrackOnFragmentStart.
     */
    public static final String SCREEN_VIEW_NAME = "screenViewName";
    // EXTRAS
    public static final String PHOTOS_EXTRA = "photos";
    public static final String PHOTO_INDEX_EXTRA = "photoIndex";
    // CONTROLS
    private ViewPager viewPager;
    private HorizontalVariableListView thumbnailListView;
    // DATA
    private PagerAdapter adapter;
    private ThumbnailsAdapter thumbnailsAdapter;
    // ARGUMENTS
    private CurrentConfiguration currentConfiguration;
    private List<String> photoNames;
    private Integer photoIndex;
    private String screenViewName = null;

    private static final Logger LOGGER = LoggerUtils.getLogger(PhotoGalleryFragment.class);

    /**
     * The list is cast to Serializable, so the list passed in must implement it. putInt unboxes
     * photoIndex, so a null index throws NullPointerException.
     */
    public static PhotoGalleryFragment newInstance(CurrentConfiguration currentConfiguration, List<String> photos, Integer photoIndex,
            String screenViewName) {
        Bundle args = new Bundle();
        args.putSerializable("currentConfiguration", currentConfiguration);
        args.putSerializable(PHOTOS_EXTRA, (Serializable) photos);
        args.putInt(PHOTO_INDEX_EXTRA, photoIndex);
        args.putString(SCREEN_VIEW_NAME, screenViewName);
        PhotoGalleryFragment photoGalleryFragment = new PhotoGalleryFragment();
        photoGalleryFragment.setArguments(args);
        return photoGalleryFragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained fragment keeps its instance when the activity is recreated, so the fields
        // read below carry over.
        setRetainInstance(true);
        this.currentConfiguration = (CurrentConfiguration) getExtra("currentConfiguration");
        this.photoNames = (List<String>) getArgument(PHOTOS_EXTRA);
        this.photoIndex = (Integer) getArgument(PHOTO_INDEX_EXTRA);
        this.screenViewName = (String) getArgument(SCREEN_VIEW_NAME);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.photo_gallery, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.viewPager = findView(R.id.viewPager);
        this.thumbnailListView = findView(R.id.thumbnails);
        // Both adapters are given the same photoNames list, so pager page i and thumbnail i always
        // show the same photo.
        this.adapter = new PhotoPagerAdapter(getActivity(), this.photoNames, currentConfiguration);
        this.thumbnailsAdapter = new ThumbnailsAdapter(getActivity(), this.photoNames, currentConfiguration);
        // The adapters are assigned above, before these init methods pass them to their views.
        initViewPager();
        initThumbnailListView();
    }

    private void initViewPager() {
        this.viewPager.setAdapter(this.adapter);
        this.viewPager.setCurrentItem(this.photoIndex);
        this.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // These fields hold the last scroll state, plus the page and offset from the last drag
            // step. Each drag step uses them as its starting point.
            private int currentState;
            private int currentPosition;
            private float curretnPositionOffset;

            @Override
            public void onPageSelected(int position) {
                LOGGER.debug("onPageSelected: " + position);
                // Selects the thumbnail here only when the pager is idle. An example is a page
                // change without a drag; during a drag or a settle, onPageScrollStateChanged
                // handles the selection.
                if (this.currentState == ViewPager.SCROLL_STATE_IDLE) {
                    thumbnailListView.setSelectedPosition(position, true);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Mirrors the finger only while dragging, that is, when the state is neither idle
                // nor settling. For example, moving from page 2 at offset 0 to offset 0.4 calls
                // smoothScrollOffset(2, 2, 0, 0.4) and then stores 2 and 0.4 for the next step.
                if (this.currentState != ViewPager.SCROLL_STATE_IDLE && this.currentState != ViewPager.SCROLL_STATE_SETTLING) {
                    thumbnailListView.smoothScrollOffset(this.currentPosition, position, this.curretnPositionOffset, positionOffset);
                    this.currentPosition = position;
                    this.curretnPositionOffset = positionOffset;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                LOGGER.debug("onPageScrollStateChanged: " + state);

                // When a drag begins, the baseline is reset to the current page at offset 0, so
                // the first step starts from a whole page.
                if (state == ViewPager.SCROLL_STATE_DRAGGING && this.currentState != ViewPager.SCROLL_STATE_DRAGGING) {
                    this.currentPosition = viewPager.getCurrentItem();
                    this.curretnPositionOffset = 0;
                } else if (state == ViewPager.SCROLL_STATE_SETTLING && this.currentState != ViewPager.SCROLL_STATE_SETTLING) {
                    thumbnailListView.setSelectedPosition(viewPager.getCurrentItem(), true);
                }
                // The state is stored only after the comparisons above, so each branch fires only
                // on a transition into its state.
                this.currentState = state;
            }
        });
    }

    private void initThumbnailListView() {
        this.thumbnailListView.setAdapter(this.thumbnailsAdapter);
        thumbnailListView.setSelectionMode(HorizontalVariableListView.SelectionMode.Single);
        this.thumbnailListView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        thumbnailListView.setGravity(Gravity.CENTER);
        thumbnailListView.setEdgeGravityY(Gravity.CENTER);
        thumbnailListView.setOnItemClickedListener(new HorizontalVariableListView.OnItemClickedListener() {
            @Override
            public boolean onItemClick(AdapterView<?> parent, View view, int position, long id) {
                thumbnailListView.setSelectedPosition(position, true);
                return false;
            }
        });
        // Choosing a thumbnail scrolls the pager to that photo with animation, and scrolls the
        // strip to the same position.
        thumbnailListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                viewPager.setCurrentItem(position, true);
                thumbnailListView.smoothScrollToPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Selects the starting thumbnail without animation, to match the page set in
        // initViewPager.
        this.thumbnailListView.setSelectedPosition(this.photoIndex, false);
        this.thumbnailListView.smoothScrollToPosition(this.photoIndex);
    }

    @Override
    public Boolean shouldTrackOnFragmentStart() {
        return this.screenViewName != null;
    }

    @Override
    public String getScreenViewName() {
        return this.screenViewName;
    }

    private static class ThumbnailViewHolder {
        ImageView imageView;
    }

    /**
     * Thumbnail images are requested at the thumbnail size minus the selector border.
     */
    private static class ThumbnailsAdapter extends BaseHolderArrayAdapter<String, ThumbnailViewHolder> {

        private CurrentConfiguration currentConfiguration;

        public ThumbnailsAdapter(Context context, List<String> objects, CurrentConfiguration currentConfiguration) {
            super(context, R.layout.photo_gallery_thumbnail, objects);
            this.currentConfiguration = currentConfiguration;
        }

        @Override
        protected ThumbnailViewHolder createViewHolderFromConvertView(View convertView) {
            ThumbnailViewHolder viewHolder = new ThumbnailViewHolder();
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.image);
            return viewHolder;
        }

        @Override
        protected void fillHolderFromItem(String item, ThumbnailViewHolder viewHolder) {
            Resources resources = getContext().getResources();
            // Dimensions come back in pixels and are truncated to int. The selector width is taken
            // off both sides. For example, a width of 80, a height of 60 and a selector of 4 give
            // the size string "72x52".
            int selectorWidth = (int) resources.getDimension(R.dimen.galleryThumbnailSelectorWidth);
            int width = (int) resources.getDimension(R.dimen.galleryThumbnailWidth) - selectorWidth * 2;
            int height = (int) resources.getDimension(R.dimen.galleryThumbnailHeight) - selectorWidth * 2;
            ImageLoaderUtils.displayImageWithoutChangeBackground(currentConfiguration.getHotelImageUrl(item, width + "x" + height),
                    viewHolder.imageView);
        }
    }

    private static class PhotoViewHolder {
        PhotoView imageView;
        ProgressBar progressBar;
    }

    /**
     * Page views are recycled. A null convertView gets a freshly inflated page with a holder
     * cached in its tag, while a reused one keeps its holder.
     */
    private static class PhotoPagerAdapter extends BaseRecyclePagerAdapter {

        private List<String> photoNames;
        private CurrentConfiguration currentConfiguration;

        public PhotoPagerAdapter(Context context, List<String> imageNames, CurrentConfiguration currentConfiguration) {
            super(context);
            this.photoNames = imageNames;
            this.currentConfiguration = currentConfiguration;
        }

        @Override
        public int getCount() {
            return this.photoNames.size();
        }

        @Override
        public View getView(View convertView, int position) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.photo_gallery_page, null);
                PhotoViewHolder viewHolder = new PhotoViewHolder();
                viewHolder.imageView = (PhotoView) convertView.findViewById(R.id.image);
                viewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.progress);
                // getTag below relies on this holder being present on every page view.
                convertView.setTag(viewHolder);
            }

            PhotoViewHolder viewHolder = (PhotoViewHolder) convertView.getTag();
            viewHolder.imageView.init();

            // The image view is visible only around determineSize, and is left invisible before
            // displayImage receives the loading drawable and the progress bar.
            viewHolder.imageView.setVisibility(View.VISIBLE);
            ImageViewSize determineSize = ImageViewSizeUtils.determineSize(viewHolder.imageView);
            viewHolder.imageView.setVisibility(View.INVISIBLE);

            // The URL size is the string form of the measured size, so each page asks for an image
            // that fits its PhotoView.
            ImageLoaderUtils.displayImage(currentConfiguration.getHotelImageUrl(photoNames.get(position), determineSize.toString()),
                    viewHolder.imageView, R.drawable.img_hotel_loading, viewHolder.progressBar);

            return convertView;
        }
    }
}
