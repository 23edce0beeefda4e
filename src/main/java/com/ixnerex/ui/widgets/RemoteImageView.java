/*
 * Shows an image downloaded from a URL, switching between a loading child and an image child that
 * are inflated from a layout. Each setImageURL call stores the URL and calls loadBitmap, which
 * shows the loading child and starts a new thread to download and decode the image. The thread
 * posts the decoded bitmap through mHandler. The posted task applies it only if no later URL has
 * been set, then switches back to the image child.
 */
package com.ixnerex.ui.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.ixnerex.commons.utils.LoggerUtils;
import com.gm.despegar.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.slf4j.Logger;

public class RemoteImageView extends ViewSwitcher {

	private static final Logger	LOGGER	= LoggerUtils.getLogger(RemoteImageView.class);

	private ImageView			mImageView;
	private URL					mUrl;
	private LayoutInflater		mInflater;
	/**
	 * Starts true, so the child shown first counts as the loading view; this flag and
	 * showNext/showPrevious must always change together.
	 */
	private boolean				mLoading	= true;
	/**
	 * Created in init, so posted results run on the thread that built the view.
	 */
	private Handler				mHandler;
	private Bitmap				mBmp		= null;

	private Context				mContext	= null;

	public RemoteImageView(Context context) {
		super(context);
		mContext = context;
		this.init();
	}

	public RemoteImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		this.init();
	}

	private void init() {
		mHandler = new Handler();
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.remote_image_view, this, true);
		mImageView = (ImageView) findViewById(R.id.image);
		this.setInAnimation(AnimationUtils.loadAnimation(mContext, android.R.anim.fade_in));
	}

	private synchronized void loadBitmap() {
		// Switch to the loading view unless it is already shown
		if (!mLoading) {
			mLoading = true;
			super.showNext();
		}

		// Captured per request; a later setImageURL replaces mUrl, and the posted check then drops
		// this stale result by reference identity, even for an equal URL.
		final URL url = mUrl;
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				InputStream is = null;
				HttpURLConnection conn = null;
				Bitmap bmp = null;
				try {
					conn = (HttpURLConnection) url.openConnection();
					conn.setDoInput(true);
					conn.connect();
					is = conn.getInputStream();
					bmp = BitmapFactory.decodeStream(is);
				}
				catch (MalformedURLException e) {
					LOGGER.error(e.toString(), e);
				}
				catch (IOException e) {
					LOGGER.error(e.toString(), e);
				}
				catch (OutOfMemoryError e) {
					LOGGER.error(e.toString(), e);
				}
				finally {
					if (is != null) {
						try {
							is.close();
						}
						catch (IOException e) {
							LOGGER.error(e.toString(), e);
						}
					}
					if (conn != null) {
						conn.disconnect();
					}
				}
				final Bitmap result = bmp;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// Only the most recent request updates the views.
						if (url != mUrl) {
							return;
						}
						mBmp = result;
						// On failure result is null, so the loading view is still hidden but the
						// previously set bitmap stays.
						if (mLoading) {
							mLoading = false;
							RemoteImageView.super.showPrevious();
						}
						if (mBmp != null) {
							mImageView.setImageBitmap(mBmp);
						}
					}
				});
			}
		});
		t.start();

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	/**
	 * Descarga una imagen desde un url.
	 */
	public void setImageURL(String url) {
		// For a malformed string, mUrl is left unchanged and nothing is loaded.
		try {
			mUrl = new URL(url);
			loadBitmap();
		}
		catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Descarga una imagen desde un url.
	 */
	public void setImageURL(URL url) {
		mUrl = url;
		loadBitmap();
	}

	/**
	 * Obtiene el widget de imagen.
	 */
	public ImageView getImageView() {
		return mImageView;
	}
}
