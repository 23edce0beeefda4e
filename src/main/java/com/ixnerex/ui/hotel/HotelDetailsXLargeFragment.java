/*
 * Shows a hotel's details in the extra-large layout, either embedded or as a dialog, on top of
 * HotelDetailsBaseFragment. The base class loads hotel availability and calls the overrides here
 * to fill amenities, images and the lateral price box. This class also runs its own reviews use
 * case, which is created in onCreate, started in onResume and detached in onPause. The reviews
 * panel is built only once both the availability and reviews use cases have finished, whichever
 * ends last. With no hotel search the price box and review prompt are hidden, and availability
 * searches go to a host activity implementing OnSearchForAvailabilityListener.
 */
package com.ixnerex.ui.hotel;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.activity.ActivityIf;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.android.usecase.AndroidUseCaseListener;
import com.ixnerex.commons.android.utils.ImageLoaderUtils;
import com.ixnerex.commons.exception.AbstractException;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.hotels.domain.Amenity;
import com.ixnerex.domain.hotel.BaseHotelMapi;
import com.ixnerex.domain.hotel.HotelAvailabilityMapi;
import com.ixnerex.domain.hotel.HotelMapi;
import com.ixnerex.domain.hotel.HotelSearch;
import com.ixnerex.ui.HotelImageSize;
import com.ixnerex.ui.hotel.reviews.ShareReviewActivity;
import com.ixnerex.ui.social.LoginActivity;
import com.ixnerex.usecase.hotel.HotelReviewsUseCase;
import com.ixnerex.util.ResourcesLocator;
import com.gm.despegar.R;

import java.util.ArrayList;
import java.util.List;

public class HotelDetailsXLargeFragment extends HotelDetailsBaseFragment {

    private LinearLayout amenitiesLeftLayout;
    private LinearLayout amenitiesRightLayout;
    private AbstractHotelPriceBoxView lateralPriceBoxView;
    private RelativeLayout writeReviewButton;
    private TextView amenityTitle;
    /**
     * One listener per fragment, reused each time the reviews use case is resumed and paused.
     */
    private HotelReviewsUseCaseListener reviewsUseCaseListener = new HotelReviewsUseCaseListener();
    private HotelReviewsUseCase hotelReviewsUseCase;
    private LayoutInflater inflater;
    /**
     * Stays null when the host activity does not implement the interface, and then the
     * availability button does nothing.
     */
    private OnSearchForAvailabilityListener onSearchForAvailabilityListener;
    /**
     * Number of image views, hotelImage1 to hotelImage5, in the layout, so at most five photos are
     * shown.
     */
    private static final int IMAGE_ID_COUNT = 5; // depends on xml layout
    private int[] imageIds;

    /**
     * Implemented by the host activity to start an availability search for one hotel; it is picked
     * up in onAttach.
     */
    public interface OnSearchForAvailabilityListener {
        void onSearchForAvailability(Long hotelId, String hotelName);
    }

    /**
     * Creates a new instance with the given arguments
     */
    public static HotelDetailsXLargeFragment newInstance(CurrentConfiguration configuration, HotelSearch hotelSearch,
            HotelAvailabilityMapi hotelAvailability, Boolean availabilityButtonEnabled) {
        HotelDetailsXLargeFragment hotelDetailsFragment = new HotelDetailsXLargeFragment();
        Bundle arguments = new Bundle();

        arguments.putSerializable("currentConfiguration", configuration);
        // The search may be null, and onCreateView then hides the lateral price box and the review
        // prompt.
        arguments.putSerializable("hotelSearchExtra", hotelSearch);
        arguments.putSerializable("hotelAvailabilityExtra", hotelAvailability);
        arguments.putBoolean("availabilityButtonEnabled", availabilityButtonEnabled);

        hotelDetailsFragment.setArguments(arguments);

        return hotelDetailsFragment;
    }

    /**
     * Opens the details as a dialog over another fragment, with no hotel search and the
     * availability button disabled.
     */
    public static void show(Fragment fragment, CurrentConfiguration configuration,
            HotelAvailabilityMapi hotelAvailabilityMapi) {
        HotelDetailsXLargeFragment hotelDetailsXLageFragment = newInstance(configuration, null, hotelAvailabilityMapi,
                false);
        hotelDetailsXLageFragment.show(fragment.getFragmentManager(), HotelDetailsXLargeFragment.class.getSimpleName());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.hotelReviewsUseCase = new HotelReviewsUseCase();
        // Requires the availability argument and its hotel to be present, because the reviews use
        // case is keyed by that hotel id before onResume starts it.
        this.hotelReviewsUseCase.setHotelId(getHotelAvailability().getHotel().getIdAsLong());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        // Kept for inflateAmenityRow, which builds rows after onCreateView has returned.
        this.inflater = inflater;
        LinearLayout amenitiesLayout = (LinearLayout) root.findViewById(R.id.hotelAmenities);
        this.amenitiesLeftLayout = (LinearLayout) amenitiesLayout.findViewById(R.id.hotelAmenitiesLeftSide);
        this.amenitiesRightLayout = (LinearLayout) amenitiesLayout.findViewById(R.id.hotelAmenitiesRightSide);
        this.amenityTitle = (TextView) amenitiesLayout.findViewById(R.id.amenityTitle);

        this.lateralPriceBoxView = (AbstractHotelPriceBoxView) root.findViewById(R.id.lateralPriceBox);
        this.writeReviewButton = (RelativeLayout) root.findViewById(R.id.writeReview);

        // Writing a review is wired only when a search exists; otherwise the price box and review
        // prompt are removed from the layout.
        if (getHotelSearch() != null) {
            this.writeReviewButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAddReviewClick();
                }
            });
        } else {
            lateralPriceBoxView.setVisibility(View.GONE);
            root.findViewById(R.id.reviewPromptContainer).setVisibility(View.GONE);
        }

        // getDialog is non-null only when shown as a dialog, and then the title bar is removed.
        if (getDialog() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        return root;
    }

    @Override
    public void onStartUseCase() {
        // Empty
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPauseUseCase in onPause, so the listener is detached while the fragment is
        // not visible.
        onResumeUseCase(this.hotelReviewsUseCase, this.reviewsUseCaseListener, FragmentHelper.UseCaseTrigger.ONCE);
    }

    public void onAddReviewClick() {
        // The share-review intent is handed to LoginActivity, which receives it along with the
        // configuration and two false flags.
        LoginActivity.start(getActivity(), getCurrentConfiguration(),
                ShareReviewActivity.getIntent(getActivity(), getCurrentConfiguration(), getHotelAvailabilityUseCase()
                        .getHotel()), false, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            // Resizes the dialog window to the suggested width dimension each time the fragment
            // starts.
            adjustDialogWidth(getDialog(), R.dimen.hotelRoomSelectionDialogSuggestedWidth);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        onPauseUseCase(this.hotelReviewsUseCase, this.reviewsUseCaseListener);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnSearchForAvailabilityListener) {
            this.onSearchForAvailabilityListener = (OnSearchForAvailabilityListener) activity;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;

        switch (item.getItemId()) {
        // Requires the host activity to be an AbstractHotelListActivity.
        case R.id.menuMapDetail:
            ((AbstractHotelListActivity) getActivity()).showHotelInMap(getHotelAvailability());
            handled = true;
            break;
        default:
            // The superclass result is ignored, and false is returned for any other item.
            super.onOptionsItemSelected(item);
            handled = false;
        }
        return handled;
    }

    @Override
    protected void updateAmenitiesView(HotelMapi hotel) {
        // Clearing both columns first keeps repeated calls from stacking duplicate rows.
        amenitiesLeftLayout.removeAllViews();
        amenitiesRightLayout.removeAllViews();

        if (hotel != null && hotel.hasAmenities()) {

            ResourcesLocator resourcesLocator = new ResourcesLocator();

            List<LinearLayout> linearLayouts = new ArrayList<LinearLayout>();
            linearLayouts.add(0, amenitiesLeftLayout);
            linearLayouts.add(1, amenitiesRightLayout);

            int amenitiesSize = hotel.getAmenities().size();
            for (int i = 0; i < amenitiesSize; i++) {
                // Amenities alternate between columns by index parity. For example, five amenities
                // put indexes 0, 2 and 4 on the left and 1 and 3 on the right.
                linearLayouts.get(i % 2).addView(inflateAmenityRow(resourcesLocator, hotel.getAmenities().get(i)));
            }
            this.amenityTitle.setVisibility(View.VISIBLE);

        } else {
            this.amenityTitle.setVisibility(View.GONE);
        }
    }

    private View inflateAmenityRow(ResourcesLocator resourcesLocator, Amenity amenity) {
        // Inflated without a parent; the row is attached later by addView in updateAmenitiesView.
        View hotelAmenittieRow = inflater.inflate(R.layout.hotel_details_amenities_row, null, false);
        TextView amenityDescription = (TextView) hotelAmenittieRow.findViewById(R.id.label);
        amenityDescription.setText(amenity.getDescription());
        ImageView amenityIcon = (ImageView) hotelAmenittieRow.findViewById(R.id.amenityIcon);
        // The icon is looked up by the amenity id in lower case.
        amenityIcon.setImageResource(resourcesLocator.getAmenityResourceId(amenity.getId().toLowerCase()));

        return hotelAmenittieRow;
    }

    @Override
    protected void onAvailabilityUseCaseFinished() {
        super.onAvailabilityUseCaseFinished();
        // Also called from the reviews listener, so the panel is built by whichever use case
        // finishes second.
        initReviewsViewIfNeeded();
    }

    private void initReviewsViewIfNeeded() {
        if (getHotelAvailabilityUseCase().isFinish() && this.hotelReviewsUseCase.isFinish()) {
            initReviewsView();
        }

    }

    private void initReviewsView() {
        View hotelReviewsPanel = findView(R.id.hotelReviewsPanel);
        // The panel shows only when the reviews list is non-empty and the availability data
        // reports at least one review; otherwise it is hidden.
        if ((this.hotelReviewsUseCase.getReviews() != null) && !hotelReviewsUseCase.getReviews().isEmpty()
                && getHotelAvailabilityUseCase().hasAnyReview()) {
            hotelReviewsPanel.setVisibility(View.VISIBLE);
            TextView reviewsTitle = (TextView) findView(R.id.reviewsTitle);
            // The total count chooses the plural form and is also passed as the format argument.
            reviewsTitle.setText(getActivity().getResources().getQuantityString(R.plurals.numberOfReviews,
                    hotelReviewsUseCase.getTotalCount(), hotelReviewsUseCase.getTotalCount()));

            HotelReviewsView reviewsView = (HotelReviewsView) findView(R.id.reviewsView);
            reviewsView.setCountriesMap(hotelReviewsUseCase.getCountriesMap());
            reviewsView.setReviews(hotelReviewsUseCase.getReviews());
        } else {
            hotelReviewsPanel.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setHotelImages(final List<String> imagesUrl) {

        imageIds = new int[IMAGE_ID_COUNT];
        imageIds[0] = R.id.hotelImage1;
        imageIds[1] = R.id.hotelImage2;
        imageIds[2] = R.id.hotelImage3;
        imageIds[3] = R.id.hotelImage4;
        imageIds[4] = R.id.hotelImage5;

        int imageCount;

        // Shows the smaller of five and the URL count. For example, eight URLs fill five slots,
        // while three URLs fill hotelImage1 to hotelImage3 and leave the other two slots
        // untouched.
        if (imageIds.length < imagesUrl.size()) {
            imageCount = imageIds.length;
        } else {
            imageCount = imagesUrl.size();
        }

        for (int i = 0; i < imageCount; i++) {
            ImageView image = (ImageView) getView().findViewById(imageIds[i]);
            HotelImageSize hotelImageSize = HotelImageSize.getImageSizeForWidthDimen(getActivity(),
                    R.dimen.hotelImagesSize);

            ImageLoaderUtils.displayImageWithManageDefaultImageAsBackground(
                    getCurrentConfiguration().getHotelImageUrl(imagesUrl.get(i), hotelImageSize.toString()), image,
                    R.drawable.hotel_picture_default);

            // A final copy of the index is needed so the click opens the gallery at this photo.
            final int position = i;

            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startPhotoGalleryActivity(position);
                }
            });
        }
    }

    @Override
    protected AbstractHotelPriceBoxView getMainPriceBoxView() {
        return this.lateralPriceBoxView;
    }

    @Override
    protected void onAvailabilityButtonClick() {
        // Does nothing without a search or a host listener.
        if (hasHotelSearch() && onSearchForAvailabilityListener != null) {
            BaseHotelMapi hotel = getHotelAvailability().getHotel();
            onSearchForAvailabilityListener.onSearchForAvailability(hotel.getIdAsLong(), hotel.getName());
        }

    }

    private class HotelReviewsUseCaseListener extends AndroidUseCaseListener {

        @Override
        protected ActivityIf getActivityIf() {
            // Requires the host activity to implement ActivityIf.
            return (ActivityIf) HotelDetailsXLargeFragment.this.getActivity();
        }

        @Override
        public void onStartUseCase() {
            // Empty
        }

        @Override
        public void onFinishFailedUseCase(AbstractException exception) {
            // On failure the error is only logged, and the reviews panel is left as it was.
            AbstractApplication.get().getExceptionHandler().logHandledException(exception);
        }

        @Override
        public void onFinishUseCase() {
            // Posted to the UI thread because it changes views.
            HotelDetailsXLargeFragment.this.executeOnUIThread(new Runnable() {
                @Override
                public void run() {
                    initReviewsViewIfNeeded();
                }
            });
        }
    }

}
