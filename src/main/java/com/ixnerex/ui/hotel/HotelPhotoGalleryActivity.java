/*
 * Opens the photo gallery for a hotel in a container activity hosting PhotoGalleryFragment. start
 * packs the configuration, starting photo index, photo list, title and screen view name into the
 * intent. onCreate uses a non-blank title to build the window title.
 */
package com.ixnerex.ui.hotel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnerex.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.ui.PhotoGalleryFragment;
import com.gm.despegar.R;

import java.io.Serializable;
import java.util.List;

public class HotelPhotoGalleryActivity extends DespegarFragmentContainerActivity {

    public static final String TITLE_EXTRA = "titleExtra";

    public static void start(Context context, CurrentConfiguration configuration, Integer photoIndex,
            List<String> photos, String title) {
        // Passes a null screen view name.
        start(context, configuration, photoIndex, photos, title, null);
    }

    public static void start(Context context, CurrentConfiguration configuration, Integer photoIndex,
            List<String> photos, String title, String screenViewName) {
        Intent intent = new Intent(context, HotelPhotoGalleryActivity.class);
        intent.putExtra("currentConfiguration", configuration);
        intent.putExtra("photoIndex", photoIndex);
        // The cast is needed to pick the Serializable putExtra overload, so the list passed in
        // must be serializable at runtime.
        intent.putExtra("photos", (Serializable) photos);
        intent.putExtra(TITLE_EXTRA, title);
        intent.putExtra("screenViewName", screenViewName);
        context.startActivity(intent);
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return PhotoGalleryFragment.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getExtra(TITLE_EXTRA);

        // A blank or missing title leaves the activity's default title in place.
        if (StringUtils.isNotBlank(title)) {
            // Shows the hotel name in the title
            setTitle(getString(R.string.hotel_photo_gallery, title));
        }
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        return ProductType.PRODUCTS_HOTEL;
    }

}
