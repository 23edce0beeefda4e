/*
 * Shows a YouTube video's thumbnail over an embedded player and swaps it for playback on tap.
 * newInstance stores the video id and a fallback image resource in the arguments, and onCreate
 * reads them back. onViewCreated starts the thumbnail loader, whose listener shows the fallback
 * image and then asks for the video's thumbnail. Tapping the thumbnail container fades it out and
 * initializes the player, and onInitializationSuccess then loads the video. When player setup
 * fails, or releasePlayer is called, resetPreview brings the clickable thumbnail back.
 */
package com.ixnerex.shopping.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ixnerex.shopping.R;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.google.android.youtube.player.YouTubeThumbnailLoader;
import com.google.android.youtube.player.YouTubeThumbnailView;

/**
 * Fragment con un YouTubePlayer embebido.
 * 
 * Muestra como header una imagen que al hacerle click reproduce el video.
 * 
 */
public class YouTubePlayerFragment extends
                                  YouTubePlayerSupportFragment implements
                                                              YouTubePlayer.OnInitializedListener {

	public static final String VIDEO_ID_EXTRA = "videoId";

	public static final String DEFAULT_IMAGE = "defaultImage";

	private String videoId;

	private int defaultImageId;

	private YouTubeThumbnailView thumbnail;

	private LinearLayout thumbnailContainer;

	private ThumbnailListener thumbnailListener;

	private YouTubePlayer youtubePlayer;

	private YouTubeThumbnailLoader thumbnailLoader;

	/**
	 * defaultImage is a drawable resource id, shown while the video thumbnail loads and whenever
	 * the thumbnail can't be fetched.
	 */
	public static YouTubePlayerFragment newInstance(String videoId, int defaultImage) {

		Bundle args = new Bundle();
		args.putString(VIDEO_ID_EXTRA, videoId);
		args.putInt(DEFAULT_IMAGE, defaultImage);
		YouTubePlayerFragment fragment = new YouTubePlayerFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.videoId = getArguments().getString(VIDEO_ID_EXTRA);
		this.defaultImageId = getArguments().getInt(DEFAULT_IMAGE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The player view built by the parent fragment is nested in this fragment's own layout,
		// which also holds the thumbnail container looked up in onViewCreated.
		View playerView = super.onCreateView(inflater, container, savedInstanceState);

		View view = inflater.inflate(R.layout.shp_video_gallery_page, null);
		FrameLayout playerViewContainer = (FrameLayout) view.findViewById(R.id.playerViewContainer);
		playerViewContainer.addView(playerView);
		// Keeps this fragment instance, with its player and loader fields, across activity
		// re-creation such as a rotation.
		setRetainInstance(true);
		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		this.thumbnail = (YouTubeThumbnailView) view.findViewById(R.id.thumbnail);
		this.thumbnailContainer = (LinearLayout) view.findViewById(R.id.thumbnailContainer);

		this.thumbnailContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.shp_gallery_preview_fade_out);
				animation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						// Until resetPreview runs, the hidden container takes no taps.
						thumbnailContainer.setClickable(false);
						thumbnailContainer.setVisibility(View.GONE);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}
				});
				thumbnailContainer.startAnimation(animation);

				// The player starts initializing while the fade is still running, and its result
				// arrives in onInitializationSuccess or onInitializationFailure of this fragment.
				YouTubePlayerFragment.this.initialize("YOUR_YOUTUBE_API_KEY", YouTubePlayerFragment.this);
			}
		});

		this.thumbnailListener = new ThumbnailListener();
		this.thumbnail.initialize("YOUR_YOUTUBE_API_KEY", thumbnailListener);

		// ThumbnailListener reads the video id back from this tag once the loader is ready.
		thumbnail.setTag(videoId);
	}

	/**
	 * Frees the player if one was initialized and shows the thumbnail again, so the next tap calls
	 * initialize again.
	 */
	public void releasePlayer() {
		if (youtubePlayer != null) {
			youtubePlayer.release();
		}
		resetPreview();
	}

	/**
	 * Undoes the tap handling: the container is visible and clickable again, and its fade-out
	 * animation is cleared.
	 */
	public void resetPreview() {
		this.thumbnailContainer.setClickable(true);
		this.thumbnailContainer.setVisibility(View.VISIBLE);
		this.thumbnailContainer.clearAnimation();
	}

	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
		// Kept so that releasePlayer can free it later.
		this.youtubePlayer = youTubePlayer;
		youtubePlayer.loadVideo(videoId);
	}

	@Override
	public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
		// The thumbnail comes back so the user can tap to try again.
		resetPreview();
	}

	@Override
	public void onDestroyView() {
		// The loader obtained in ThumbnailListener is released together with the view, and nulling
		// it makes a repeated call skip this.
		if (thumbnailLoader != null) {
			thumbnailLoader.release();
			thumbnailLoader = null;
		}
		super.onDestroyView();
	}

	/**
	 * Handles both the thumbnail view's initialization and the loader's results, and each failure
	 * path falls back to defaultImageId.
	 */
	private final class ThumbnailListener implements
		                                    YouTubeThumbnailView.OnInitializedListener,
		                                    YouTubeThumbnailLoader.OnThumbnailLoadedListener {

		@Override
		public void onInitializationSuccess(YouTubeThumbnailView thumbnail, YouTubeThumbnailLoader loader) {
			thumbnailLoader = loader;
			loader.setOnThumbnailLoadedListener(this);
			// The fallback image is shown first and stays in place if the thumbnail fetch fails.
			thumbnail.setImageResource(defaultImageId);
			String videoId = (String) thumbnail.getTag();
			loader.setVideo(videoId);
		}

		@Override
		public void onInitializationFailure(YouTubeThumbnailView thumbnail, YouTubeInitializationResult errorReason) {
			thumbnail.setImageResource(defaultImageId);
		}

		/**
		 * The loader puts the fetched image into the view itself, so nothing more is needed here.
		 */
		@Override
		public void onThumbnailLoaded(YouTubeThumbnailView thumbnail, String videoId) {
		}

		@Override
		public void onThumbnailError(YouTubeThumbnailView thumbnail, YouTubeThumbnailLoader.ErrorReason reason) {
			thumbnail.setImageResource(defaultImageId);
		}
	}
}
