package com.ixnerex.core.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.commons.android.utils.ImageLoaderUtils;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of image URLs (one image per row) that can load all its images into the caches before
 * they are shown, e.g. before an image flipper starts flipping. The images are asked for at
 * {@link #imageSize} (WIDTHxHEIGHT) when it is set.
 */
public abstract class PreloadImageAdapter extends BaseHolderArrayAdapter<String, PreloadImageAdapter.ImageHolder> {

	protected CurrentConfiguration currentConfiguration;
	protected String imageSize;

	public PreloadImageAdapter(CurrentConfiguration currentConfiguration, Activity activity, int resource) {
		super(activity, resource);
		this.currentConfiguration = currentConfiguration;
	}

	/**
	 * @return the URL the item's image is loaded from
	 */
	protected String getImageUrl(String item) {
		return imageSize != null ? item + "/" + imageSize : item;
	}

	/**
	 * Loads the images of all the items; the listener is told once every load has ended (loaded or
	 * failed), right away when there are none.
	 */
	public void preloadImages(final OnPreloadFinishedListener listener) {
		List<String> urls = new ArrayList<>();
		for (int i = 0; i < getCount(); i++) {
			urls.add(getImageUrl(getItem(i)));
		}
		if (urls.isEmpty()) {
			listener.onPreloadFinished();
			return;
		}
		final int[] pending = { urls.size() };
		ImageLoadingListener loadingListener = new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				onLoadEnded();
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				onLoadEnded();
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				onLoadEnded();
			}

			private void onLoadEnded() {
				pending[0]--;
				if (pending[0] == 0) {
					listener.onPreloadFinished();
				}
			}
		};
		for (String each : urls) {
			ImageLoaderUtils.preloadOpaqueImage(each, loadingListener);
		}
	}

	public interface OnPreloadFinishedListener {

		void onPreloadFinished();
	}

	public static class ImageHolder {

		public ImageView image;
	}
}
