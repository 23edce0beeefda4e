/*
 * Gallery screen for a list of videos, made of a pager of YouTube player fragments and a strip of
 * YouTube thumbnails, both built over the same list. newInstance packs the list, opening index,
 * screen name and fallback image into arguments, which onCreate reads back. The two adapters are
 * created through the getPagerAdapter and getThumbnailsAdapter overrides. Page changes are tracked
 * so that, once scrolling stops on a new page, the player of the previously settled page is
 * released. Thumbnail loaders are kept per view and released when the fragment's view is
 * destroyed.
 */
package com.ixnerex.shopping.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.shopping.R;
import com.ixnerex.shopping.domain.VideoInfo;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeThumbnailLoader;
import com.google.android.youtube.player.YouTubeThumbnailView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class VideoGalleryFragment extends AbstractGalleryFragment {

    public static final String VIDEO_INFOS_EXTRA = "videoInfos";
    public static final String VIDEO_INDEX_EXTRA = "videoIndex";
    public static final String DEFAULT_IMAGE = "defaultImage";
    public static final String SCREEN_VIEW_NAME = "screenViewName";

    private List<VideoInfo> videoInfos;
    private Integer videoIndex;
    private String screenViewName = null;
    private int defaultImageId;
    private VideoPagerAdapter pagerAdapter;
    private ThumbnailsAdapter thumbnailsAdapter;

    public static VideoGalleryFragment newInstance(List<VideoInfo> videoInfos, Integer videoIndex, String screenViewName, int defaultImageId) {
        Bundle arguments = new Bundle();
        // The list must be Serializable at runtime, as ArrayList is; otherwise this cast fails.
        arguments.putSerializable(VIDEO_INFOS_EXTRA, (Serializable) videoInfos);
        // putInt unboxes the index, so a null videoIndex throws NullPointerException here.
        arguments.putInt(VIDEO_INDEX_EXTRA, videoIndex);
        arguments.putString(SCREEN_VIEW_NAME, screenViewName);
        arguments.putInt(DEFAULT_IMAGE, defaultImageId);
        VideoGalleryFragment videoGallery = new VideoGalleryFragment();
        videoGallery.setArguments(arguments);
        return videoGallery;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoInfos = (List<VideoInfo>) getArgument(VIDEO_INFOS_EXTRA);
        videoIndex = (Integer) getArgument(VIDEO_INDEX_EXTRA);
        screenViewName = (String) getArgument(SCREEN_VIEW_NAME);
        defaultImageId = (Integer) getArgument(DEFAULT_IMAGE);
        // Both trackers start at the opening index, so the first settled swipe releases the player
        // on that page.
        newPagePosition = videoIndex;
        lastPagePosition = videoIndex;
    }

    @Override
    protected PagerAdapter getPagerAdapter() {
        // Kept in a field because onPageScrollStateChanged asks it to shut players down.
        pagerAdapter = new VideoPagerAdapter(getChildFragmentManager(), videoInfos, defaultImageId);
        return pagerAdapter;
    }

    @Override
    protected ListAdapter getThumbnailsAdapter() {
        // Kept in a field so onDestroyView can release its thumbnail loaders.
        thumbnailsAdapter = new ThumbnailsAdapter(getActivity(), videoInfos, defaultImageId);
        return thumbnailsAdapter;
    }

    @Override
    public void onDestroyView() {
        // Null when the view is destroyed before the thumbnails adapter was ever created.
        if (thumbnailsAdapter != null) {
            thumbnailsAdapter.releaseLoaders();
        }
        super.onDestroyView();
    }

    @Override
    protected String getGalleryScreenViewName() {
        return screenViewName;
    }

    @Override
    protected int getDefaultIndex() {
        return videoIndex;
    }

    /**
     * Both start at the opening index. They track the settled page and the newly selected page.
     */
    int newPagePosition;
    int lastPagePosition;

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // Only records the target page. The player is not stopped until the pager goes idle, so a
        // swipe that settles back on the same page stops nothing.
        newPagePosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        super.onPageScrollStateChanged(state);

        // Example: opened at index 2, a swipe to 3 sets new to 3; at idle the player at 2 is shut
        // down and 3 becomes the settled page. Swiping away and back to 2 leaves both values
        // equal, so nothing happens.
        if (state == ViewPager.SCROLL_STATE_IDLE && lastPagePosition != newPagePosition) {
            pagerAdapter.shutDownPlayer(lastPagePosition);
            lastPagePosition = newPagePosition;
        }

    }

    private static class VideoPagerAdapter extends FragmentStatePagerAdapter {

        private List<VideoInfo> videoInfos;
        /**
         * Maps each position to its live player fragment. Entries are added when a page is created
         * or instantiated and removed when the pager destroys it, so only pages still held by the
         * pager can be shut down.
         */
        private SparseArray<YouTubePlayerFragment> fragments = new SparseArray<>();
        private int defaultImageId;

        public VideoPagerAdapter(FragmentManager supportFragmentManager, List<VideoInfo> videoInfos, int defaultImageId) {
            super(supportFragmentManager);
            this.videoInfos = videoInfos;
            this.defaultImageId = defaultImageId;
        }

        @Override
        public int getCount() {
            return videoInfos.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // Removing the entry keeps shutDownPlayer from reaching a fragment the pager has
            // already removed.
            fragments.remove(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            super.instantiateItem(container, position);
            // Recording the fragment here as well as in getItem covers fragments the base adapter
            // returns without calling getItem, such as those restored from saved state.
            YouTubePlayerFragment youtubeFragment = (YouTubePlayerFragment) super.instantiateItem(container, position);
            fragments.put(position, youtubeFragment);
            return youtubeFragment;
        }

        @Override
        public Fragment getItem(int position) {

            // Each page is given its video's resource and the fallback image id.
            YouTubePlayerFragment youtubeFragment = YouTubePlayerFragment.newInstance(videoInfos.get(position).getResource(), this.defaultImageId);
            fragments.put(position, youtubeFragment);

            return youtubeFragment;
        }

        public void shutDownPlayer(int position) {
            YouTubePlayerFragment youTubePlayerFragment = fragments.get(position);
            // Does nothing for a position without a live fragment, such as a page already
            // destroyed off-screen.
            if(youTubePlayerFragment != null)
                youTubePlayerFragment.releasePlayer();
        }

    }

    private static class ThumbnailsAdapter extends BaseHolderArrayAdapter<VideoInfo, ThumbnailViewHolder> {

        /**
         * Holds one loader per thumbnail view, added when that view's initialization succeeds.
         * Rows reuse their view, so a recycled row finds its existing loader here.
         */
        private final HashMap<YouTubeThumbnailView, YouTubeThumbnailLoader> thumbnailViewToLoaderMap;
        private final ThumbnailListener thumbnailListener;
        private int defaultImageId;

        public ThumbnailsAdapter(Context context, List<VideoInfo> objects, int defaultImageId) {
            super(context, R.layout.shp_video_gallery_thumbnail, objects);
            this.defaultImageId = defaultImageId;
            this.thumbnailViewToLoaderMap = new HashMap<>();
            this.thumbnailListener = new ThumbnailListener(defaultImageId);
        }

        /**
         * Releases every loader collected so far and empties the map.
         */
        private void releaseLoaders() {
            for (YouTubeThumbnailLoader loader : thumbnailViewToLoaderMap.values()) {
                loader.release();
            }
            thumbnailViewToLoaderMap.clear();
        }

        @Override
        protected ThumbnailViewHolder createViewHolderFromConvertView(View convertView) {
            ThumbnailViewHolder holder = new ThumbnailViewHolder();
            holder.thumbnailView = (YouTubeThumbnailView) convertView.findViewById(R.id.thumbnail);
            return holder;
        }

        @Override
        protected void fillHolderFromItem(VideoInfo item, ThumbnailViewHolder holder) {
            // The branch depends on the state of the row's view. An untagged view was never
            // initialized, so its video id is stored as the tag and initialization starts. A
            // tagged view with no loader is still initializing, so only the tag is updated and
            // onInitializationSuccess loads the latest id. With a loader, the fallback image is
            // shown while the new video is requested.
            YouTubeThumbnailLoader loader = thumbnailViewToLoaderMap.get(holder.thumbnailView);
            if (holder.thumbnailView.getTag() == null) {
                holder.thumbnailView.setTag(item.getResource());
                holder.thumbnailView.initialize("YOUR_YOUTUBE_API_KEY", this.thumbnailListener);
            } else if (loader == null) {
                holder.thumbnailView.setTag(item.getResource());
            } else {
                holder.thumbnailView.setImageResource(defaultImageId);
                loader.setVideo(item.getResource());
            }
        }

        private final class ThumbnailListener implements YouTubeThumbnailView.OnInitializedListener, YouTubeThumbnailLoader.OnThumbnailLoadedListener {

            int defaultImageId;

            public ThumbnailListener(int defaultImageId) {
                this.defaultImageId = defaultImageId;
            }

            @Override
            public void onInitializationSuccess(YouTubeThumbnailView view, YouTubeThumbnailLoader loader) {

                // Registered so that per-thumbnail load errors reach onThumbnailError.
                loader.setOnThumbnailLoadedListener(this);
                // Stored before loading, so fillHolderFromItem can reuse this loader when the row
                // is recycled.
                thumbnailViewToLoaderMap.put(view, loader);
                view.setImageResource(defaultImageId);
                // Reads the id stored by fillHolderFromItem, which may have been replaced while
                // initialization was pending.
                String videoId = (String) view.getTag();
                loader.setVideo(videoId);
            }

            @Override
            public void onInitializationFailure(YouTubeThumbnailView view, YouTubeInitializationResult loader) {
               // No loader is stored on failure, so this view keeps the fallback image and later
               // fills only update its tag.
               view.setImageResource(defaultImageId);
            }

            @Override
            public void onThumbnailLoaded(YouTubeThumbnailView view, String videoId) {
            }

            @Override
            public void onThumbnailError(YouTubeThumbnailView view, YouTubeThumbnailLoader.ErrorReason errorReason) {

                // Shows the default image when a single thumbnail fails to load.
                view.setImageResource(defaultImageId);

            }
        }
    }

    /**
     * Per-row holder created from each inflated row; its thumbnail view also serves as the key
     * into the loader map.
     */
    private static class ThumbnailViewHolder {

        YouTubeThumbnailView thumbnailView;

    }
}
