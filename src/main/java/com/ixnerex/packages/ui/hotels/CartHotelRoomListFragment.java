/*
 * Fragment that lists a hotel's room options in the package cart. It loads them with a rooms
 * availability use case built from a Link and the package search, and sends the chosen option
 * through a change room use case. When the search has more than one room, it lists the Rooms of
 * the selected RoomInfo through the multiple rooms view type. Otherwise it lists every RoomInfo
 * through the single room view type, where tapping an option rebases the price differences and
 * updates the price box. The price box button runs the change room use case, and on success its
 * listener opens the flight list with the returned flights link and cart id.
 */
package com.ixnerex.packages.ui.hotels;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.ixnerex.android.usecases.UseCaseHelper;
import com.ixnerex.android.usecases.UseCaseTrigger;
import com.ixnerex.commons.android.fragment.FragmentIf;
import com.ixnerex.commons.android.loading.LoadingLayout;
import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;
import com.ixnerex.commons.android.recycler.RecyclerViewAdapter;
import com.ixnerex.commons.android.usecase.AndroidUseCaseListener;
import com.ixnerex.commons.android.utils.SharedPreferencesUtils;
import com.ixnerex.commons.exception.DefaultExceptionHandler;
import com.ixnerex.commons.exception.DialogErrorDisplayer;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.exception.AbstractException;
import com.ixnerex.packages.R;
import com.ixnerex.packages.application.PackagesAppModule;
import com.ixnerex.packages.domain.PackageSearch2;
import com.ixnerex.packages.domain.booking.hotel.AmenityCategory;
import com.ixnerex.packages.domain.shapi.Price;
import com.ixnerex.packages.domain.shapi.RoomInfo;
import com.ixnerex.packages.exception.ShapiErrorCode;
import com.ixnerex.packages.sail.domain.Link;
import com.ixnerex.packages.ui.CartErrorDialog;
import com.ixnerex.packages.ui.CartListLauncherErrorDialogStrategy;
import com.ixnerex.packages.ui.CartLoadingDialogBuilder;
import com.ixnerex.packages.ui.CartSearchLauncherErrorDialogStrategy;
import com.ixnerex.packages.ui.PriceBoxView;
import com.ixnerex.packages.ui.PriceChangeListener;
import com.ixnerex.packages.ui.flights.CartFlightListActivity;
import com.ixnerex.packages.usecase.CartChangeRoomUseCase;
import com.ixnerex.packages.usecase.CartHotelRoomsAvailabilitiesUseCase;
import com.ixnerex.packages.util.PackagesAvailabilityUtils;
import com.ixnerex.shopping.ui.PhotoGalleryActivity;
import com.ixnerex.shopping.ui.amenities.HotelAmenitiesActivity;

import java.util.List;

public class CartHotelRoomListFragment extends AbstractRecyclerFragment implements PriceChangeListener,
        HotelRoomAvailabilitySelection, CartRoomsRefreshErrorDialog.RoomsRefreshListener {
    
    /**
     * Used both as the fragment argument key and as the saved state key for the rooms link.
     */
    public static final String ROOMS_LINK_EXTRA = "roomsLinkExtra";
    /**
     * Preference flag whose default of true marks the first time the single room list is shown.
     */
    public static final String FLAG_FIRST_TIME_ROOM = "flagFirstTimeRoom";
    
    /**
     * Delay in milliseconds before the first-time toggle of the first room runs.
     */
    private static final int ANIMATION_DURATION = 1000;
    
    private LoadingLayout roomsAvailabilitiesLoadingListContainer;
    private PriceBoxView priceBoxView;
    
    /**
     * Only one of these two view types is created, depending on chooseMoreThanOneRoom. Every use
     * of either one sits behind the same check.
     */
    protected CartHotelRoomsAvailabilityViewType cartHotelRoomsAvailabilityViewType;
    private CartHotelMultipleRoomsAvailabilityViewType cartHotelMultipleRoomsAvailabilityViewType;
    
    protected PriceChangeListener priceChangeListener;
    
    /**
     * Filled only in single room mode. OnClickItem and getPositionItem index into it.
     */
    protected List<RoomInfo> items;
    
    private Link roomsLink;
    protected CartHotelRoomsAvailabilitiesUseCase cartHotelRoomsAvailabilitiesUseCase;
    protected CartChangeRoomUseCase cartChangeRoomUseCase;
    protected PackageSearch2 packageSearch;
    private CartChangeRoomUseCaseListener cartChangeRoomUseCaseListener;
    
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first creation, the values come from the arguments and the cart room analytics event
        // is sent. On recreation, they come from the state written in onSaveInstanceState, so the
        // event is not sent again.
        if (savedInstanceState == null) {
            packageSearch = (PackageSearch2) getArgument("packagesSearchExtra");
            PackagesAppModule.get().getAnalyticsSender().trackCartRoom(packageSearch);
            roomsLink = (Link) getArgument(ROOMS_LINK_EXTRA);
        } else {
            packageSearch = (PackageSearch2) savedInstanceState.getSerializable("packagesSearchExtra");
            roomsLink = (Link) savedInstanceState.getSerializable(ROOMS_LINK_EXTRA);
        }
        // This must run after packageSearch is set, because the use case and chooseMoreThanOneRoom
        // both read it.
        cartHotelRoomsAvailabilitiesUseCase = new CartHotelRoomsAvailabilitiesUseCase(roomsLink);
        cartHotelRoomsAvailabilitiesUseCase.setPackageSearch(packageSearch);
        cartChangeRoomUseCase = new CartChangeRoomUseCase();
        cartChangeRoomUseCaseListener = new CartChangeRoomUseCaseListener();
        // By default the fragment is its own price listener, so OnClickItem's price change ends up
        // in onPriceChanged.
        setPriceChangeListener(this);
    }
    
    @Override
    public Integer getContentFragmentLayout() {
        return R.layout.pkg_hotel_rooms_fragment;
    }
    
    @Override
    public boolean shouldHideAppBar() {
        return false;
    }
    
    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        roomsAvailabilitiesLoadingListContainer = (LoadingLayout) findView(R.id.loadingLayout);
        // The mode chosen here decides which view type field is non-null for the rest of the
        // fragment's life.
        if (chooseMoreThanOneRoom()) {
            cartHotelMultipleRoomsAvailabilityViewType = new CartHotelMultipleRoomsAvailabilityViewType(this, this);
            setAdapter(new RecyclerViewAdapter(cartHotelMultipleRoomsAvailabilityViewType));
        } else {
            cartHotelRoomsAvailabilityViewType = new CartHotelRoomsAvailabilityViewType(this, this);
            setAdapter(new RecyclerViewAdapter(cartHotelRoomsAvailabilityViewType));
        }
        priceBoxView = (PriceBoxView) findView(R.id.priceboxView);
        // The load starts as soon as the view exists. Its callbacks reach this fragment through
        // the registration made in onResume.
        UseCaseHelper.executeUseCase(cartHotelRoomsAvailabilitiesUseCase);
    }
    
    @Override
    protected Boolean isDividerItemDecorationEnabled() {
        return true;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // The availability use case reports to this fragment, while the change room use case
        // reports to the inner listener.
        UseCaseHelper.registerUseCase(cartHotelRoomsAvailabilitiesUseCase, this, UseCaseTrigger.ONCE);
        UseCaseHelper.registerUseCase(cartChangeRoomUseCase, cartChangeRoomUseCaseListener);
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // This pairs with onResume, so both listeners are attached only while the fragment is
        // resumed.
        UseCaseHelper.unregisterUseCase(cartHotelRoomsAvailabilitiesUseCase, this);
        UseCaseHelper.unregisterUseCase(cartChangeRoomUseCase, cartChangeRoomUseCaseListener);
    }
    
    @Override
    public void onStartUseCase() {
        showLoading();
    }
    
    @Override
    public void onFinishUseCase() {
        // The view work is posted through executeOnUIThread instead of being run directly in the
        // callback.
        executeOnUIThread(new Runnable() {
            
            @Override
            public void run() {
                // An empty or null result stops the loading and shows the no results dialog.
                // setPriceBox reads element 0, so it runs only when there are items.
                if (Lists.isNullOrEmpty(cartHotelRoomsAvailabilitiesUseCase.getItems())) {
                    roomsAvailabilitiesLoadingListContainer.setLoading(false);
                    CartErrorDialog.show(getActivity(), getString(R.string.pkgNoResultRooms));
                } else {
                    setupView();
                    setPriceBox();
                }
            }
        });
    }
    
    @Override
    public void onFinishFailedUseCase(final AbstractException exception) {
        // The error strategy is set on the exception before the base class handles the failure.
        manageExceptions(exception);
        super.onFinishFailedUseCase(exception);
        
    }
    
    private void setupView() {
        if (chooseMoreThanOneRoom()) {
            setMultipleRoom();
        } else {
            setSingleRoom();
        }
        roomsAvailabilitiesLoadingListContainer.setLoading(false);
    }
    
    public void setMultipleRoom() {
        // In multi-room mode the rows are the Rooms of the selected RoomInfo, and the view type
        // gets that same RoomInfo to draw each row.
        getAdapter().addItems(cartHotelRoomsAvailabilitiesUseCase.getSelectedRoomItem().getRooms());
        getAdapter().setHeader(R.layout.pkg_cart_step_second_header);
        cartHotelMultipleRoomsAvailabilityViewType.setRoomAvailability(cartHotelRoomsAvailabilitiesUseCase
                .getSelectedRoomItem());
    }
    
    public void setSingleRoom() {
        items = cartHotelRoomsAvailabilitiesUseCase.getItems();
        
        getAdapter().addItems(items);
        getAdapter().setHeader(R.layout.pkg_cart_step_second_header);
        // Only the first time: toggle the first room's contents after a short delay
        if (SharedPreferencesUtils.loadPreferenceAsBoolean(FLAG_FIRST_TIME_ROOM, true)) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                
                @Override
                public void run() {
                    // The flag is cleared only when the delayed task runs, so later visits skip
                    // the toggle.
                    SharedPreferencesUtils.savePreference(FLAG_FIRST_TIME_ROOM, false);
                    cartHotelRoomsAvailabilityViewType.getFirstRoomDefault().toggleContents();
                    getAdapter().notifyDataSetChanged();
                }
            }, ANIMATION_DURATION);
        }
        // The use case's selected item becomes the starting selection that OnClickItem compares
        // against.
        cartHotelRoomsAvailabilityViewType.setRoomSelection(cartHotelRoomsAvailabilitiesUseCase.getSelectedRoomItem());
    }
    
    protected boolean chooseMoreThanOneRoom() {
        // A search with more than one room switches the whole fragment to multi-room mode.
        return packageSearch.getCountRoom() > 1;
    }
    
    @Override
    public void onClickImageRoom(int position, List<String> pictures, String name) {
        PackagesAppModule.get().getAnalyticsSender().trackCartHotelRoomsOpenPhotoGallery();
        PhotoGalleryActivity.start(getActivity(), position, pictures, name, PackagesAppModule.PRODUCTS_PACKAGES);
    }
    
    @Override
    public void onClickAmenities(List<AmenityCategory> amenityCategories) {
        PackagesAppModule.get().getAnalyticsSender().trackCartHotelRoomsLinkAmenities();
        HotelAmenitiesActivity.start(getActivity(), amenityCategories);
    }
    
    @Override
    public void OnClickItem(RoomInfo roomInfo) {
        // Tapping the room that is already selected skips all price work and only refreshes the
        // selection.
        if (!roomInfo.getId().equals(cartHotelRoomsAvailabilityViewType.getRoomSelection().getId())) {
            // Make every other room's price difference relative to the newly selected room
            int indexPosition = 0;
            // For example, with differences A 0, B 50 and C 120, picking C subtracts 120 from the
            // others, giving A -120 and B -70. C itself is then set to 0 below. If the tapped id
            // is not in items, indexPosition stays 0.
            for (int i = 0; i < items.size(); i++) {
                if (!roomInfo.getId().equals(items.get(i).getId())) {
                    Price price = PackagesAvailabilityUtils.getLocalPrice(items.get(i).getPrices(),
                            items.get(i).getInitialCurrency());
                    Price priceRoomInfo = PackagesAvailabilityUtils.getLocalPrice(roomInfo.getPrices(),
                            roomInfo.getInitialCurrency());
                    price.getDifference().setValue(price.getDifference().getValue()
                            - priceRoomInfo.getDifference().getValue());
                } else {
                    indexPosition = i;
                }
            }
            // The selected room's difference is zeroed after the loop, since the loop skips it.
            PackagesAvailabilityUtils.getLocalPrice(items.get(indexPosition).getPrices(),
                    items.get(indexPosition).getInitialCurrency()).getDifference().setValue(0);
            // The price box takes the new room's unbeatable state from its deals and shows its
            // local price.
            priceBoxView.setUnbeatable(PackagesAvailabilityUtils.isUnbeatable(roomInfo.getDeals()),
                    PackagesAvailabilityUtils.getLocalPrice(roomInfo.getPrices(), roomInfo.getInitialCurrency()));
            
            // The listener defaults to this fragment, so this updates the price box's price and
            // payment text.
            priceChangeListener.onPriceChanged(PackagesAvailabilityUtils.getLocalPrice(roomInfo.getPrices(),
                    roomInfo.getInitialCurrency()), roomInfo.getPayment().getText());
        }
        // This runs for both new and repeated selections, and then the list is redrawn.
        cartHotelRoomsAvailabilityViewType.setRoomSelection(roomInfo);
        getAdapter().notifyDataSetChanged();
    }
    
    @Override
    public void showLoading() {
        executeOnUIThread(new Runnable() {
            
            @Override
            public void run() {
                roomsAvailabilitiesLoadingListContainer.setLoading(true);
            }
        });
        
    }
    
    /**
     * Linear search by id through items. It returns -1 when no entry matches.
     */
    public int getPositionItem(RoomInfo roomSelected) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId().equals(roomSelected.getId()))
                return i;
        }
        return -1;
    }
    
    @Override
    public void onRoomsRefresh() {
        if (chooseMoreThanOneRoom()) {
            setAdapter(new RecyclerViewAdapter(cartHotelMultipleRoomsAvailabilityViewType));
        } else {
            setAdapter(new RecyclerViewAdapter(cartHotelRoomsAvailabilityViewType));
        }
        UseCaseHelper.executeUseCase(cartHotelRoomsAvailabilitiesUseCase);
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys match the ones read in onCreate when savedInstanceState is not null.
        outState.putSerializable(ROOMS_LINK_EXTRA, roomsLink);
        outState.putSerializable("packagesSearchExtra", packageSearch);
    }
    
    protected void onChangeRoomFinished() {
        // The flights link and cart id are read from the change room use case after it has
        // finished.
        CartFlightListActivity.start(getActivity(), cartChangeRoomUseCase.getFlightsLink(), packageSearch,
                cartChangeRoomUseCase.getCartId());
    }
    
    private void manageExceptions(AbstractException abstractException) {
        // Forbidden, malformed JSON, too many requests and invalid property errors get the search
        // launcher strategy. Cart unavailable gets the list launcher strategy. Any other code is
        // left as it is.
        if (DefaultExceptionHandler.matchAnyErrorCode(abstractException, ShapiErrorCode.SHAPI_FORBIDDEN_ERROR,
                ShapiErrorCode.SHAPI_MALFORMED_JSON_ERROR, ShapiErrorCode.SHAPI_TOO_MANY_REQUESTS_ERROR,
                ShapiErrorCode.SHAPI_INVALID_PROPERTY_ERROR)) {
            DialogErrorDisplayer.setErrorDialogStrategy(abstractException, new CartSearchLauncherErrorDialogStrategy(
                    packageSearch));
        }
        if (DefaultExceptionHandler.matchAnyErrorCode(abstractException, ShapiErrorCode.SHAPI_CART_UNAVAILABLE_ERROR)) {
            DialogErrorDisplayer.setErrorDialogStrategy(abstractException, new CartListLauncherErrorDialogStrategy(
                    packageSearch));
        }
    }
    
    public void setPriceBox() {
        // The box starts with the first item's price. onFinishUseCase calls this only when items
        // is non-empty.
        RoomInfo firstRoom = cartHotelRoomsAvailabilitiesUseCase.getItems().get(0);
        priceBoxView.setUnbeatable(PackagesAvailabilityUtils.isUnbeatable(firstRoom.getDeals()),
                PackagesAvailabilityUtils.getLocalPrice(firstRoom.getPrices(), firstRoom.getInitialCurrency()));
        priceBoxView.updateViewOnlyPrice(PackagesAvailabilityUtils.getLocalPrice(firstRoom.getPrices(),
                firstRoom.getInitialCurrency()), firstRoom.getPayment().getText());
        priceBoxView.setButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In multi-room mode the first RoomInfo is sent, and the tracked rows list every
                // room index. For example, 3 rooms give "0 | 1 | 2".
                if (chooseMoreThanOneRoom()) {
                    cartChangeRoomUseCase.setRoomInfo(cartHotelRoomsAvailabilitiesUseCase.getItems()
                            .get(0));
                    String rows = "0";
                    for (int j = 1; j < cartHotelRoomsAvailabilitiesUseCase.getItems().get(0).getRooms().size(); j++) {
                        rows += " | " + String.valueOf(j);
                    }
                    PackagesAppModule.get().getAnalyticsSender().trackCartHotelRoomsSelectRoom(rows);
                } else {
                    // In single room mode the current selection is sent, and its position in items
                    // is tracked, which is -1 if it is absent.
                    RoomInfo roomSelected = cartHotelRoomsAvailabilityViewType.getRoomSelection();
                    PackagesAppModule.get().getAnalyticsSender().trackCartHotelRoomsSelectRoom(
                            String.valueOf(getPositionItem(roomSelected)));
                    cartChangeRoomUseCase.setRoomInfo(roomSelected);
                }
                // The outcome is handled by cartChangeRoomUseCaseListener, registered in onResume.
                UseCaseHelper.executeUseCase(cartChangeRoomUseCase);
            }
        });
    }
    
    @Override
    public void onPriceChanged(final Price price, final String paymentText) {
        priceBoxView.updateViewOnlyPrice(price, paymentText);
    }
    
    public void setPriceChangeListener(final PriceChangeListener priceChangeListener) {
        this.priceChangeListener = priceChangeListener;
    }
    
    private class CartChangeRoomUseCaseListener extends AndroidUseCaseListener {

        /**
         * Created when the use case starts and read when it finishes or fails, so the dialog can
         * be dismissed.
         */
        CartLoadingDialogBuilder cartLoadingDialogBuilder;
        
        @Override
        public void onStartUseCase() {
            cartLoadingDialogBuilder = new CartLoadingDialogBuilder();
            getFragmentIf().showLoadingOnUIThread(cartLoadingDialogBuilder);
        }
        
        @Override
        public void onFinishUseCase() {
            CartHotelRoomListFragment.this.executeOnUIThread(new Runnable() {
                @Override
                public void run() {
                    // Both the fragment loading and the builder's dialog, when present, are
                    // dismissed before navigating to the flight list.
                    getFragmentIf().dismissLoading();
                    if(cartLoadingDialogBuilder != null && cartLoadingDialogBuilder.getDialog() != null) {
                        cartLoadingDialogBuilder.getDialog().dismiss();
                    }
                    onChangeRoomFinished();
                }
                
            });
            
        }
        
        @Override
        protected FragmentIf getFragmentIf() {
            return CartHotelRoomListFragment.this;
        }
        
        @Override
        public void onFinishFailedUseCase(AbstractException abstractException) {
            // Strategies are set first. An unavailable item closes the loading dialog and shows
            // the refresh dialog, whose listener is this fragment's onRoomsRefresh. Any other
            // error goes to the base handling.
            manageExceptions(abstractException);
            if (DefaultExceptionHandler.matchAnyErrorCode(abstractException,
                    ShapiErrorCode.SHAPI_ITEM_UNAVAILABLE_ERROR)) {
                CartHotelRoomListFragment.this.executeOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        cartLoadingDialogBuilder.getDialog().dismiss();
                        CartRoomsRefreshErrorDialog.show(CartHotelRoomListFragment.this.getActivity(),
                                CartHotelRoomListFragment.this.getString(R.string.pkgRoomsUnavailableError),
                                CartHotelRoomListFragment.this);
                    }
                });
            }else{
                super.onFinishFailedUseCase(abstractException);
            }
        }
    }
}
