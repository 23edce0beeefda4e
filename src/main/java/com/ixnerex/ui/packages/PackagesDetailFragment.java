/*
 * Shows the detail screen for one travel package. onCreate reads the search, night group, selected
 * list item and configuration from the fragment arguments, then configures a loader use case with
 * the cluster id, search hash, search and package id. The loader runs from onResume, and
 * onFinishUseCase fills every section from its result on the UI thread. Choosing an alternative
 * package comes back through onActivityResult, which swaps the package id, hides and clears the
 * content and runs the loader again. The current package id and a first-load flag are kept in
 * saved state, so recreation reloads the right package and the price comparison is shown only
 * once.
 */
package com.ixnerex.ui.packages;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.loading.LoadingLayout;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.hotel.HotelAvailabilityMapi;
import com.ixnerex.domain.hotel.HotelMapi;
import com.ixnerex.domain.hotel.PackageHotelMapiDetail;
import com.ixnerex.domain.packages.PackageItem;
import com.ixnerex.domain.packages.PackageSearch2;
import com.ixnerex.domain.packages.PackagesByNightGroup;
import com.ixnerex.domain.packages.PackagesDetail;
import com.ixnerex.ui.DetailPriceBoxView;
import com.ixnerex.ui.hotel.HotelDetailsActivity;
import com.ixnerex.ui.hotel.HotelDetailsXLargeFragment;
import com.ixnerex.usecase.packages.PackagesDetailLoaderUseCase;
import com.gm.despegar.R;

public class PackagesDetailFragment extends AbstractFragment {

    /**
     * Besides being an argument key, PACKAGE_ID_EXTRA is reused as the saved-state key for the
     * current package id.
     */
    public static final String PACKAGE_ID_EXTRA = "packageIdExtra";
    public static final String CLUSTER_ID_EXTRA = "clusterIdExtra";
    public static final String SEARCH_HASH_EXTRA = "searchHashExtra";
    public static final String PACKAGE_SEARCH_EXTRA = "packageSearchExtra";
    public static final String PACKAGE_ITEM_SELECTED = "packageItemSelected";

    private CurrentConfiguration currentConfiguration;
    private PackageSearch2 packageSearch;
    private PackagesByNightGroup packagesByNightGroup;

    private PackagesDetailLoaderUseCase packagesDetailLoaderUseCase;
    private PackagesDetail packagesDetail;
    private LoadingLayout loadingContainer;
    private PackagesIncludedServicesView includedServicesContainer;
    private PackageItineraryContainerView itineraryContainer;


    /**
     * Saved-state key for firstLoad. The flag stays true until fillBottomPrice has compared the
     * detail price with the list price once.
     */
    private static final String FIRST_LOAD = "firstLoad";
    private boolean firstLoad = true;
    private PackageItem packageItemSelected;
    /**
     * Holds the book button's original text, captured before any "not available" text replaces it,
     * so it can be restored after a reload.
     */
    private CharSequence bookButtonLabel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The configuration and the night group are read with literal keys. The other arguments
        // use the public constants.
        currentConfiguration = (CurrentConfiguration) getArgument("currentConfiguration");
        packageSearch = (PackageSearch2) getArgument(PACKAGE_SEARCH_EXTRA);
        packagesByNightGroup = (PackagesByNightGroup) getArgument("groupedByNightExtra");
        packageItemSelected = (PackageItem) getArgument(PACKAGE_ITEM_SELECTED);

        packagesDetailLoaderUseCase = new PackagesDetailLoaderUseCase();
        packagesDetailLoaderUseCase.setCurrentConfiguration(currentConfiguration);
        // The loader is fully configured here, before onResume first triggers it. Only the package
        // id changes later.
        packagesDetailLoaderUseCase.setClusterId((String) getArgument(CLUSTER_ID_EXTRA));
        packagesDetailLoaderUseCase.setHashSearch((String) getArgument(SEARCH_HASH_EXTRA));
        packagesDetailLoaderUseCase.setPackageSearch((PackageSearch2) getArgument(PACKAGE_SEARCH_EXTRA));

        String packageId;
        // A fresh fragment takes the id from the arguments. A recreated one uses the saved id,
        // which may be an alternative chosen through onActivityResult. firstLoad defaults to true
        // if it was never saved.
        if (savedInstanceState == null) {
            packageId = (String) getArgument(PACKAGE_ID_EXTRA);
        } else {
            packageId = savedInstanceState.getString(PACKAGE_ID_EXTRA);
            firstLoad = savedInstanceState.getBoolean(FIRST_LOAD, true);
        }
        packagesDetailLoaderUseCase.setPackageItem(packageId);

        getActivity().setTitle(getString(R.string.packageDetail));
    }

    @Override
    public void onStartUseCase() {
        // loadingContainer is assigned in onViewCreated, so this callback relies on the view
        // already existing.
        loadingContainer.startLoadingOnUIThread(getFragmentIf());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.packages_details_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadingContainer = (LoadingLayout) view.findViewById(R.id.container);
        findView(R.id.itineraryDetailButton).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // packagesDetail is read at click time, so after an alternative is loaded the
                // itinerary shown is the new one.
                PackageItineraryDetailsActivity.start(getActivity(),currentConfiguration, packagesDetail.getPackageItinerary());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPauseUseCase in onPause. The helper handles running the loader with the
        // ONCE trigger.
        onResumeUseCase(packagesDetailLoaderUseCase, this, FragmentHelper.UseCaseTrigger.ONCE);
    }

    @Override
    public void onPause() {
        super.onPause();
        onPauseUseCase(packagesDetailLoaderUseCase, this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The id comes from the loader, not the arguments, so a chosen alternative survives
        // recreation.
        outState.putString(PACKAGE_ID_EXTRA, packagesDetailLoaderUseCase.getPackageId());
        outState.putBoolean(FIRST_LOAD, firstLoad);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onFinishUseCase() {
        // View work is posted to the UI thread because the finish callback is not assumed to
        // arrive on it.
        executeOnUIThread(new Runnable() {
            @Override
            public void run() {
                // The result is copied into the field first, because buildView and every click
                // listener read only packagesDetail.
                packagesDetail = packagesDetailLoaderUseCase.getPackagesDetail();
                loadingContainer.stopLoading();
                // The scroll is reset and the main container made visible again, since
                // onActivityResult hides it while an alternative loads.
                findView(R.id.scrollContainer).scrollTo(0, 0);
                findView(R.id.mainContainer).setVisibility(View.VISIBLE);
                buildView();
                dismissLoading();
            }
        });
    }

    /**
     * Each fill step reads the loaded packagesDetail. fillBottomPrice also consumes firstLoad.
     */
    private void buildView() {
        checkIfFlightChanged();
        fillHeader();
        fillIncludedServices();
        fillItinerary();
        fillHotelInfo();
        fillBottomPrice();
        // With no alternatives the change button is hidden. With alternatives, the current price
        // and list go to the alternatives screen.
        if (packagesDetail.hasAlternatives()) {
            findView(R.id.changePackagesButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PackagesAlternativeActivity.startForResult(PackagesDetailFragment.this, currentConfiguration, packagesDetail.getPrice(), packagesDetail.getAlternatives());
                }
            });
        } else {
            findView(R.id.changePackagesButton).setVisibility(View.GONE);
        }
    }

    private void checkIfFlightChanged() {
            if (packagesDetail.hasFLightChanged()) {
            findView(R.id.flightChangedContainer).setVisibility(View.VISIBLE);
        } else {
            findView(R.id.flightChangedContainer).setVisibility(View.GONE);
        }
    }
    private void fillHeader() {
        // On 10-inch landscape screens the header is left as it is. On other screens it is made
        // visible and built.
        if (!ScreenUtils.is10InchesLand()) {
            PackagesHeaderView header = findView(R.id.header);
            header.setVisibility(View.VISIBLE);
            header.build(currentConfiguration, packagesByNightGroup, getActivity());
        }
    }

    private void fillBottomPrice() {
        ((TextView)findView(R.id.book_label)).setText(R.string.price_adult);
        DetailPriceBoxView bottomPriceBox = findView(R.id.bottomPriceBox);
        bottomPriceBox.updatePrice(packagesDetail.getPrice());
        if(packagesDetail.getPrice().hasDiscount()){
            bottomPriceBox.updateDiscountPercentage(packagesDetail.getPrice().getPromoType(),packagesDetail.getPrice().getDiscountPercentage());
        }
        // The comparison between the list item's price and the detail price appears on the first
        // fill only. Reloads after choosing an alternative skip it.
        if(firstLoad){
            bottomPriceBox.comparePrice(packageItemSelected.getPrice(), packagesDetail.getPrice());
            firstLoad = false;
        }
        bottomPriceBox.updateBookingLabel(PackageSearch2.getPriceDisclaimer(getActivity(), packagesDetail.isFinalPrice()));
        bottomPriceBox.setBookingButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PackagesBookingActivity.start(getActivity(), currentConfiguration, packageSearch, packagesByNightGroup, packagesDetail);
            }
        });

        Button bookButton = (Button) findView(R.id.button_book);
        // The label is captured on the first fill, before any "not available" text, so a later
        // available result restores the real label.
        if (bookButtonLabel == null) {
            bookButtonLabel = bookButton.getText();
        }
        // An unavailable package disables booking and shows the not-available text. An available
        // one re-enables the button with the cached label.
        if(!packagesDetail.isAvailable()){
            ((Button)findView(R.id.button_book)).setText(R.string.notavailable);
            ((Button)findView(R.id.button_book)).setEnabled(false);
        } else {
            bookButton.setText(bookButtonLabel);
            bookButton.setEnabled(true);
        }
    }

    private void fillHotelInfo() {
        final PackageHotelMapiDetail hotel = packagesDetail.getHotel();
        PackagesHotelImageView packageHotelImageView = findView(R.id.hotelRow);
        packageHotelImageView.build(currentConfiguration,hotel, getActivity());
        packageHotelImageView.setClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                HotelAvailabilityMapi hotelAvailabilityMapi = new HotelAvailabilityMapi();
                // The hotel model is built at click time from the package hotel and the group's
                // city. Large landscape screens show the details as a fragment, other screens open
                // an activity tagged with the package product type.
                HotelMapi hotelMapi = new HotelMapi(hotel, packagesByNightGroup.getCity());
                hotelAvailabilityMapi.setHotel(hotelMapi);
                if(ScreenUtils.is10InchesLand()) {
                    HotelDetailsXLargeFragment.show(PackagesDetailFragment.this, currentConfiguration, hotelAvailabilityMapi);
                } else {
                    HotelDetailsActivity.start(getActivity(), currentConfiguration, hotelAvailabilityMapi, ProductType.PRODUCTS_PACKAGE);
                }
            }
        });
    }

    private void fillItinerary() {
        // build appends rows, so the reference is kept for cleanViews to empty before a reload.
        itineraryContainer = findView(R.id.itineraryContainer);
        itineraryContainer.build(packagesDetail.getPackageItinerary());

    }

    private void fillIncludedServices() {
        includedServicesContainer = findView(R.id.includedServicesContainer);
        includedServicesContainer.build(packagesDetail.getIncludedServices());
    }

    /**
     * Clears the rows appended by the build calls. Without this, reloading an alternative would
     * stack the new rows under the old ones.
     */
    private void cleanViews() {
        if(includedServicesContainer != null) {
            includedServicesContainer.removeAllViews();
        }
        if(itineraryContainer != null){
            itineraryContainer.removeAllViews();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 100 is the request code used when choosing an alternative package
        if(resultCode == Activity.RESULT_OK && requestCode == 100){
            // The alternatives screen returns the chosen id under "alternativePackageId". It
            // replaces the loader's package id, which onSaveInstanceState then persists.
            String newPackageId = data.getStringExtra("alternativePackageId");
            packagesDetailLoaderUseCase.setPackageItem(newPackageId);

            // The content is hidden and cleared before reloading. onFinishUseCase makes it visible
            // again once the new detail is built.
            findView(R.id.mainContainer).setVisibility(View.GONE);
            findView(R.id.scrollContainer).scrollTo(0,0);
            cleanViews();

            // The loader is executed directly here, rather than through the onResume path.
            executeUseCase(packagesDetailLoaderUseCase);

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
