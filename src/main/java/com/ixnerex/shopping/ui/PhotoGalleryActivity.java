/*
 * Opens a full-screen photo gallery hosted in a fragment container activity that shows
 * PhotoGalleryFragment. The static start methods pack the photo list, starting index, screen view
 * name, default image and title into intent extras under the fragment's argument keys. On creation
 * the title is formatted into a gallery title.
 */
package com.ixnerex.shopping.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.ui.activity.DespegarFragmentContainerActivity;
import com.ixnerex.shopping.R;

import java.io.Serializable;
import java.util.List;

public class PhotoGalleryActivity extends DespegarFragmentContainerActivity {

    private static final String RELATED_PRODUCT_TYPES_EXTRA = "relatedProductTypesExtra";
    private static final String TITLE_EXTRA = "titleExtra";
    /**
     * Drawable resource sent as the default image for thumbnails.
     */
    private static final int DEFAULT_IMAGE_ID = R.drawable.shp_img_hotel_loading;

    /**
     * Same as the full overload, with no screen view name.
     */
    public static void start(Context context, Integer photoIndex, List<String> photoBaseURLs, String title, List<ProductType> relatedProductTypes) {

        start(context, photoIndex, photoBaseURLs, title, relatedProductTypes, null);
    }

    public static void start(Context context, Integer photoIndex, List<String> photoBaseURLs, String title, List<ProductType> relatedProductTypes, String screenViewName) {

        Intent intent = new Intent(context, PhotoGalleryActivity.class);
        intent.putExtra(PhotoGalleryFragment.PHOTO_INDEX_EXTRA, photoIndex);
        // The list must be a Serializable implementation at runtime, or this cast throws
        // ClassCastException; the same applies to relatedProductTypes.
        intent.putExtra(PhotoGalleryFragment.PHOTO_URLS_EXTRA, (Serializable) photoBaseURLs);
        intent.putExtra(PhotoGalleryFragment.SCREEN_VIEW_NAME, screenViewName);
        intent.putExtra(PhotoGalleryFragment.DEFAULT_IMAGE, DEFAULT_IMAGE_ID);
        intent.putExtra(TITLE_EXTRA, title);
        intent.putExtra(RELATED_PRODUCT_TYPES_EXTRA, (Serializable) relatedProductTypes);

        context.startActivity(intent);
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return PhotoGalleryFragment.class;
    }
    
    @Override
    public void innerOnCreate(@Nullable Bundle savedInstanceState) {
    	super.innerOnCreate(savedInstanceState);
    	String title = this.<String>getExtra(TITLE_EXTRA);
        // The title is changed only when a non-blank title was passed, and then it is placed into
        // the gallery title string resource.
        if (StringUtils.isNotBlank(title)) {
        	setTitle(getString(R.string.shpPhotoGallery, title));
        }
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        // Returns the list given to start, or whatever getExtra yields when none was given.
        return this.<List<ProductType>>getExtra(RELATED_PRODUCT_TYPES_EXTRA);
    }

}
