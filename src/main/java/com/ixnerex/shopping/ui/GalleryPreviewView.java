/*
 * Shows up to five preview thumbnails from an inflated layout, each starting with a default
 * background image. setImages loads as many URLs as there are image slots, requesting each image
 * at its view's current pixel size. It also wires each slot to report its index to whatever click
 * listener is registered. The default image comes from the defaultImageId XML attribute, or a
 * built-in default drawable when that attribute is absent.
 */
package com.ixnerex.shopping.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.core.util.ImageLoaderUtils;
import com.ixnerex.shopping.R;

import java.util.List;

public class GalleryPreviewView extends RelativeLayout {

	private List<ImageView> images = Lists.newArrayList();
	private OnImageClickListener onImageClickListener;
	private int defaultImageId;
	
	public GalleryPreviewView(Context context) {
		super(context);
		init(context, null);
	}

	public GalleryPreviewView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}
	
	private void init(Context context, AttributeSet attrs) {
		
		// Without attributes the id stays 0, which setBackgroundResource treats as removing the
		// background.
		if (attrs != null) {
			TypedArray attributes = getContext().obtainStyledAttributes(attrs,
			R.styleable.shpGalleryPreviewView, 0, 0);
			
			defaultImageId = attributes.getResourceId(R.styleable.shpGalleryPreviewView_defaultImageId, R.drawable.shp_hotel_picture_default);
			
			attributes.recycle();
		}
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.shp_image_gallery_preview, this, true);
		images.add((ImageView) findViewById(R.id.image1));
		images.add((ImageView) findViewById(R.id.image2));
		images.add((ImageView) findViewById(R.id.image3));
		images.add((ImageView) findViewById(R.id.image4));
		images.add((ImageView) findViewById(R.id.image5));
		
		for (final ImageView image : images) {
			image.setBackgroundResource(defaultImageId);
		}
		
	}
	
	public void setImages(List<String> imagesUrls) {
		
		int imageCount;
		// Only the smaller of slot count and URL count is filled, so 5 slots and 8 URLs show the
		// first 5 images. Slots beyond the URL count are left unchanged.
		if (images.size() < imagesUrls.size()) {
			imageCount = images.size();
		} else {
			imageCount = imagesUrls.size();
		}

		for (int i=0;i<imageCount;i++) {
			final ImageView image = images.get(i);
			// Width and height are the view's current pixel size, which is 0 before the view has
			// been laid out.
			String imageURLWithSize = ImageLoaderUtils.buildImageURLWithSize(imagesUrls.get(i), image.getWidth(), image.getHeight());
			com.ixnerex.commons.android.utils.ImageLoaderUtils.displayImageWithManageDefaultImageAsBackground(imageURLWithSize, image, defaultImageId);
			// The index is captured as a final copy, and the listener field is read at click time,
			// so a listener set after setImages still receives clicks.
			final int position = i;
			image.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (onImageClickListener != null) {
						onImageClickListener.onImageClick(position);
					}
				}
			});
		}		
	}
	
	
	public static interface OnImageClickListener {
	    void onImageClick(int position);
	}

	public OnImageClickListener getOnImageClickListener() {
		return onImageClickListener;
	}

	public void setOnImageClickListener(OnImageClickListener onImageClickListener) {
		this.onImageClickListener = onImageClickListener;
	}

	public int getDefaultImageId() {
		return defaultImageId;
	}

	/**
	 * Affects only later setImages calls; backgrounds already applied in init are not updated.
	 */
	public void setDefaultImageId(int defaultImageId) {
		this.defaultImageId = defaultImageId;
	}

	
}
