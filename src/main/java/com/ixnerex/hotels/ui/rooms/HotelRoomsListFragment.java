/*
 * Shows the room options of one hotel that HotelRoomsUseCase loads, and lets the user pick one and
 * go on to booking. onCreate reads the search, hotel id, summary and default room choices from
 * extras or saved state and hands them to the use case. onResume runs the use case. When it
 * finishes, setupView builds an adapter list: an info header, an optional cross-selling or
 * secret-deals banner, then the room options. It then restores the selected room and updates the
 * price box. roomSelection, latestItemCheckedPosition and isPromotionBannerVisible are shared by
 * the click handler, the row binder and the position helpers, so all three must stay consistent.
 */
package com.ixnerex.hotels.ui.rooms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.android.usecases.UseCaseHelper;
import com.ixnerex.android.usecases.UseCaseTrigger;
import com.ixnerex.commons.android.loading.LoadingLayout;
import com.ixnerex.commons.android.utils.SharedPreferencesUtils;
import com.ixnerex.commons.exception.DefaultExceptionHandler;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.exception.AbstractException;
import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;
import com.ixnerex.commons.android.recycler.RecyclerViewAdapter;
import com.ixnerex.commons.android.recycler.RecyclerViewType;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.util.ImageLoaderUtils;
import com.ixnerex.hotels.R;
import com.ixnerex.hotels.application.HotelsAppModule;
import com.ixnerex.hotels.domain.HotelPrice;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.hotels.domain.SecretDealsUserInfo;
import com.ixnerex.hotels.domain.details.HotelSummary;
import com.ixnerex.hotels.domain.details.PromoType;
import com.ixnerex.hotels.domain.rooms.LinearLayoutManagerWithTopScroll;
import com.ixnerex.hotels.domain.rooms.RoomOption;
import com.ixnerex.hotels.exception.HotelsErrorCode;
import com.ixnerex.hotels.ui.booking.HotelBookingActivity;
import com.ixnerex.hotels.ui.details.PriceBoxView;
import com.ixnerex.hotels.ui.secretdeals.OnSecretDealsClickListener;
import com.ixnerex.hotels.ui.secretdeals.SecretDealsCardViewType;
import com.ixnerex.hotels.usecase.HotelRoomsUseCase;
import com.ixnerex.hotels.util.HotelDomainUtils;
import com.ixnerex.hotels.util.SecretDealsLoginHelper;
import com.ixnerex.shopping.domain.amenities.IAmenityCategory;
import com.ixnerex.shopping.ui.MultimediaGalleryActivity;
import com.ixnerex.shopping.ui.crossselling.CrossSellingCardViewTypeDeprecated;
import com.ixnerex.shopping.ui.rooms.HotelRoomAvailabilitySelection;

import java.util.ArrayList;
import java.util.List;

public class HotelRoomsListFragment extends AbstractRecyclerFragment implements HotelRoomAvailabilitySelection<RoomOption>,
        PriceChangeListener, OnSecretDealsClickListener, OnSeeRoomsDetailListener {

    public static final String DEFAULT_ROOM_CHOICES_EXTRA = "defaultRoomChoicesExtra";
    public static final String HTL_FLAG_FIRST_TIME_ROOM = "htlFlagFirstTimeRoom";
    private static final int ANIMATION_DURATION = 1000;
    private PriceBoxView priceBoxView;
    private LoadingLayout loadingLayout;
    protected HotelSummary hotelSummary;
    protected HotelSearch hotelSearch;
    protected CurrentConfiguration currentConfiguration;
    protected String hotelId;
    protected List<RoomOption> items;
    protected RoomOption roomSelection;
    protected HotelRoomsUseCase roomsUseCase;
    /**
     * Starts true in onCreate and is set false only by setRooms when neither banner applies. It
     * decides whether rooms are offset by one or two adapter rows.
     */
    private boolean isPromotionBannerVisible;
    /**
     * Comma-joined choices of the chosen room. They are handed to the use case and kept across
     * recreation through onSaveInstanceState.
     */
    protected String defaultRoomChoices;
    protected OnUserInteractionListener onUserInteractionListener;
    private SecretDealsLoginHelper secretDealsLoginHelper;
    protected SecretDealsUserInfo secretDealsUserInfo;
    /**
     * Kept so that setRooms can pass it to setAdapter once data arrives. It is null on a first
     * creation.
     */
    private Bundle savedInstanceState;
    /**
     * Index into items, not an adapter position. Add one to get the 1-based room number sent to
     * the listener and analytics.
     */
    protected int latestItemCheckedPosition = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentConfiguration = CoreAndroidApplication.get().getConfigurationHelper().getCachedCurrentConfiguration();
        isPromotionBannerVisible = true;
        secretDealsLoginHelper = new SecretDealsLoginHelper();
        roomsUseCase = new HotelRoomsUseCase();
        // A null bundle means a fresh start, so values come from the extras. Otherwise the keys
        // written by onSaveInstanceState are read back.
        if (savedInstanceState == null) {
            hotelSearch = getExtra("hotelSearchExtra");
            hotelId = getExtra("hotelIdExtra");
            hotelSummary = getExtra("hotelSummaryExtra");
            defaultRoomChoices = getExtra(DEFAULT_ROOM_CHOICES_EXTRA);
            this.savedInstanceState = savedInstanceState;
        } else {
            hotelSearch = (HotelSearch) savedInstanceState.getSerializable("hotelSearchExtra");
            hotelId = savedInstanceState.getString("hotelIdExtra");
            hotelSummary = (HotelSummary) savedInstanceState.getSerializable("hotelSummaryExtra");
            defaultRoomChoices = savedInstanceState.getString(DEFAULT_ROOM_CHOICES_EXTRA);
            this.savedInstanceState = savedInstanceState;
        }

        // The use case must receive these before onResume can execute it.
        roomsUseCase.setHotelSearch(hotelSearch);
        roomsUseCase.setHotelId(hotelId);
        roomsUseCase.setDefaultRoomChoices(defaultRoomChoices);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getAppBar().setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }

        });
        loadingLayout = findView(R.id.loadingLayout);

        priceBoxView = (PriceBoxView) findView(R.id.priceboxView);
        priceBoxView.setButtonListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The 1-based number of the checked room, for example 1 for the first option.
                HotelsAppModule.get().getAnalyticsSender().trackHotelRoomListBuy(hotelSearch, latestItemCheckedPosition + 1);

                HotelPrice hotelPrice = getSelectedRoomHotelPrice();
                // The extra banner-offer event is tracked only when the selected price carries a
                // cross-selling promo.
                if (hotelPrice != null && hotelPrice.hasPromo() && hotelPrice.getPromo().isPromo(PromoType.CROSS_SELLING)) {
                    HotelsAppModule.get().getAnalyticsSender()
                            .trackHotelBannerTopPigDealsClickOffer(hotelPrice.getPromo().getDiscount(),
                                    roomsUseCase.getRoomSummary().getCrossSelling().isExtendedDiscount());
                }
                // Booking receives the hotel summary, the room summary from the use case, the
                // current selection, and whether more than one room was searched.
                HotelBookingActivity.start(getContext(), hotelSearch,
                        HotelDomainUtils.createHotelAvailabilityDetailMapi(hotelSummary, roomsUseCase.getRoomSummary(),
                                roomSelection, chooseMoreThanOneRoom()));
            }

        });
        getRecyclerView().setLayoutManager(new LinearLayoutManagerWithTopScroll(getActivity()));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnUserInteractionListener, otherwise this cast throws
        // ClassCastException.
        onUserInteractionListener = (OnUserInteractionListener) context;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration happens on every resume and is undone in onPause, so callbacks arrive only
        // while the fragment is resumed.
        UseCaseHelper.registerUseCase(roomsUseCase, this, UseCaseTrigger.MANUAL);
        // The order matters: shouldShowPromotionBanner reads the room summary, which is tested
        // only after isFinishSuccessful. The call reruns on a first resume, or after a successful
        // run when a secret-deals banner applies and the login state differs from the one stored
        // in onPause.
        if (roomsUseCase.isNotInvoked() || (roomsUseCase.isFinishSuccessful() && shouldShowPromotionBanner(PromoType.SECRET_DEALS)
                && secretDealsLoginHelper.loginStateChanged())) {
            UseCaseHelper.executeUseCase(roomsUseCase);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        UseCaseHelper.unregisterUseCase(roomsUseCase, this);
        // Records the login state so the next onResume can tell whether it changed.
        secretDealsLoginHelper.storeLoginState();
    }

    @Override
    public void onStartUseCase() {
        executeOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (loadingLayout != null) {
                    loadingLayout.setLoading(true);
                }
            }
        });
    }

    @Override
    public void onFinishUseCase() {
        super.onFinishUseCase();
        // The view work is posted to the UI thread because use-case callbacks are handled through
        // executeOnUIThread here.
        executeOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (loadingLayout != null) {
                    loadingLayout.setLoading(false);
                }
                // Builds the list and restores the selection before the price box is shown, so the
                // box never shows a price for no room.
                setupView();
                priceBoxView.setVisibility(View.VISIBLE);
                HotelsAppModule.get().getAnalyticsSender().trackHotelRoomList(hotelSearch);
                if (shouldShowPromotionBanner(PromoType.CROSS_SELLING)) {
                    HotelsAppModule.get().getAnalyticsSender().trackHotelSearchContextPigDeals();
                    HotelsAppModule.get().getAnalyticsSender()
                            .trackHotelBannerTopPigDeals(roomsUseCase.getRoomSummary().getCrossSelling().isExtendedDiscount());
                }
            }
        });
    }

    @Override
    public void onFinishFailedUseCase(AbstractException exception) {
        // Only the rooms-not-found error adds a no-availability event. Every failure then goes to
        // the superclass handling.
        if (DefaultExceptionHandler.matchAnyErrorCode(exception, HotelsErrorCode.HOTEL_ROOMS_NOT_FOUND)) {
            HotelsAppModule.get().getAnalyticsSender().trackHotelRoomListNoAvailability(hotelSearch);
        }
        super.onFinishFailedUseCase(exception);
    }

    @Override
    public Integer getContentFragmentLayout() {
        return R.layout.htl_rooms_fragment;
    }

    @Override
    public void onClickImageRoom(int position, List<String> images, String title) {
        HotelsAppModule.get().getAnalyticsSender().trackHotelRoomListEnterPhotoGallery(hotelSearch);
        MultimediaGalleryActivity.start(getActivity(), position, images, title, HotelsAppModule.PRODUCTS_HOTELS);
    }

    @Override
    public void onClickAmenities(List<? extends IAmenityCategory> amenityCategories) {
        HotelsAppModule.get().getAnalyticsSender().trackHotelRoomListEnterAmenitiesView(hotelSearch);
        HotelRoomListAmenitiesActivity.start(getActivity(), amenityCategories);
    }

    @Override
    public void OnClickItem(RoomOption roomOption, int position) {
        // position is an adapter position. The price box changes only when the tapped option's
        // choices differ from the current selection.
        if (!roomOption.getRoomChoice().getChoices().equals(roomSelection.getRoomChoice().getChoices())) {
            onPriceChanged(roomOption.getRoomChoice().getHotelPrice());
        }
        // The previously checked row is always rebound so it can redraw as unchecked or checked.
        notifyItemChanged(getItemListPosition(latestItemCheckedPosition));
        // Tapping the already checked row skips the update, so the selection and listener stay
        // unchanged. Example with a banner shown: tapping adapter position 4 gives index 2, and
        // the listener is told room 3.
        if (position != getItemListPosition(latestItemCheckedPosition)) {
            notifyItemChanged(position);
            latestItemCheckedPosition = getItemPosition(position);
            roomSelection = roomOption;
            onUserInteractionListener.onRoomSelected(roomSelection, latestItemCheckedPosition + 1);
            defaultRoomChoices = StringUtils.join(roomSelection.getRoomChoice().getChoices(), ",");
        }
        // Scrolls to the checked row whether or not the selection changed.
        getRecyclerView().smoothScrollToPosition(getItemListPosition(latestItemCheckedPosition));
    }

    @Override
    public void onSeeRoomsDetailClick(List<RoomOption> roomOptions) {
        HotelsAppModule.get().getAnalyticsSender().trackHotelRoomListSeeRoomsDetail();
        HotelRoomsDetailActivity.start(getActivity(), hotelSearch, roomOptions);
    }

    private void notifyItemChanged(int position) {
        getAdapter().notifyItemChanged(position);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The keys match those read in onCreate's restore branch.
        outState.putSerializable("hotelIdExtra", hotelId);
        outState.putSerializable("hotelSearchExtra", hotelSearch);
        outState.putSerializable("hotelSummaryExtra", hotelSummary);
        outState.putString(DEFAULT_ROOM_CHOICES_EXTRA, defaultRoomChoices);
    }

    @Override
    public void onPriceChanged(HotelPrice newPrice) {
        priceBoxView.updateView(newPrice);
    }


    /**
     * roomSelection is null only before the first load. After a rerun, the existing selection is
     * kept.
     */
    private void setupView() {
        setRooms();
        if (roomSelection == null) {
            updateRoomSelection();
        }
        onPriceChanged(getSelectedRoomHotelPrice());
    }

    /**
     * With a selection, the price comes from items at latestItemCheckedPosition. Without one, it
     * comes from the use case's default item.
     */
    private HotelPrice getSelectedRoomHotelPrice() {
        return roomSelection != null ? items.get(latestItemCheckedPosition).getRoomChoice().getHotelPrice()
                : roomsUseCase.getItemDefault().getRoomChoice().getHotelPrice();
    }

    /**
     * Takes the default item from the use case and finds its index in items by equal choice lists.
     * If no option matches, latestItemCheckedPosition keeps its previous value.
     */
    private void updateRoomSelection() {
        roomSelection = roomsUseCase.getItemDefault();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getRoomChoice().getChoices().equals(roomSelection.getRoomChoice().getChoices())) {
                latestItemCheckedPosition = i;
                break;
            }
        }

        // latestItemCheckedPosition to scroll if it is 0 the recyclerview is already positioned in 0 position.
        if (latestItemCheckedPosition > 0) {
            getRecyclerView().scrollToPosition(getItemListPosition(latestItemCheckedPosition));
        }

        // The listener receives the 1-based number, for example 3 when the default is items index
        // 2.
        onUserInteractionListener.onRoomSelected(roomSelection, latestItemCheckedPosition + 1);
    }

    /**
     * The adapter list is built in a fixed order: one header, at most one banner, then every room
     * option. Cross-selling wins over secret deals when both promos are present.
     */
    public void setRooms() {
        items = roomsUseCase.getRoomSummary().getRoomOptions();
        List<Object> roomListItems = new ArrayList<Object>();
        // RoomsViewType is listed first, and the header and banner types are appended in the same
        // order as their items.
        List<RecyclerViewType> list = Lists.<RecyclerViewType> newArrayList(new RoomsViewType());

        InfoHeader infoHeader = new InfoHeader(roomsUseCase.getRoomSummary().getMessages().getHeader());
        roomListItems.add(infoHeader);
        list.add(new InfoHeaderViewType());

        if (shouldShowPromotionBanner(PromoType.CROSS_SELLING)) {
            roomListItems.add(roomsUseCase.getRoomSummary().getCrossSelling().getMessages());
            list.add(new CrossSellingCardViewTypeDeprecated(this));
        } else if (shouldShowPromotionBanner(PromoType.SECRET_DEALS)) {
            secretDealsUserInfo = SecretDealsUserInfo.buildSecretDealsInfo();
            roomListItems.add(secretDealsUserInfo);
            list.add(new SecretDealsCardViewType(this, this));
        } else {
            isPromotionBannerVisible = false;
        }

        roomListItems.addAll(items);
        // With no item animator, the notifyItemChanged calls from clicks rebind rows without
        // RecyclerView's default change animation.
        getRecyclerView().setItemAnimator(null);
        setAdapter(new RecyclerViewAdapter(list, roomListItems), savedInstanceState);
    }

    /**
     * Converts an items index to an adapter position past the header and optional banner. For
     * example, index 0 becomes 2 with a banner and 1 without.
     */
    private int getItemListPosition(int adapterPosition) {
        return adapterPosition + (isPromotionBannerVisible ? 2 : 1);
    }

    /**
     * The inverse of getItemListPosition: it turns an adapter position back into an items index.
     */
    private int getItemPosition(int adapterPosition) {
        return adapterPosition - (isPromotionBannerVisible ? 2 : 1);
    }

    /**
     * The promo must be present in the room summary and the account module must be available. Call
     * this only after the use case has produced a room summary.
     */
    private boolean shouldShowPromotionBanner(PromoType promoType) {
        return roomsUseCase.getRoomSummary().hasPromo(promoType.getId()) && AccountApi.isAvailable();
    }

    protected boolean chooseMoreThanOneRoom() {
        return hotelSearch.getRoomCount() > 1;
    }

    public static interface OnUserInteractionListener {

        public void onRoomSelected(RoomOption roomOption, int roomNumber);

    }

    public class RoomsViewType extends RecyclerViewType<RoomOption, RoomsHolder> {

        /**
         * Positions 0 to 2 are never animated: the header, the banner or first room, and the next
         * row.
         */
        private int lastPosition = 2;

        @Override
        protected Integer getLayoutResourceId() {
            return R.layout.htl_rooms_row;
        }

        @Override
        protected Class<RoomOption> getItemClass() {
            return RoomOption.class;
        }

        @Override
        public RecyclerView.ViewHolder createViewHolderFromView(View view) {
            // A search for one room gets expandable single-room rows. A multi-room search gets
            // summary rows that report detail clicks to this fragment.
            return !chooseMoreThanOneRoom() ? new SingleRoomHolder(view, true) : new MultipleRoomsSummaryHolder(view, true,
                    HotelRoomsListFragment.this);
        }

        @Override
        public void fillHolderFromItem(final RoomOption roomOption, final RoomsHolder roomsHolder) {
            // The selected choices are passed only for single-room searches. Multi-room rows get
            // null.
            roomsHolder.fillHolderFromItem(getContext(), roomOption,
                    ImageLoaderUtils.getImageSizeWithLimitedWidthAndFixedHeight(
                            getContext().getResources().getDimension(R.dimen.htlItemMaxWidth),
                            getContext().getResources().getDimension(R.dimen.htlItemMaxHeight), getActivity()), currentConfiguration,
                    HotelRoomsListFragment.this, !chooseMoreThanOneRoom() ? roomSelection.getRoomChoice().getChoices() : null);

            if (isSelectedRoom(roomOption)) {
                if (!chooseMoreThanOneRoom()) {
                    final SingleRoomHolder singleRoomHolder = (SingleRoomHolder) roomsHolder;
                    singleRoomHolder.choiceRoom(getContext(), roomSelection);
                    // The flag defaults to true, so the selected single room opens once, 1000 ms
                    // after binding. It is then cleared for later visits.
                    if (SharedPreferencesUtils.loadPreferenceAsBoolean(HTL_FLAG_FIRST_TIME_ROOM, true)) {
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                SharedPreferencesUtils.savePreference(HTL_FLAG_FIRST_TIME_ROOM, false);
                                singleRoomHolder.toggleContents(getContext(), roomOption);
                                // The adapter position is read when the runnable runs, so the
                                // rebind targets wherever the row is at that time.
                                notifyItemChanged(roomsHolder.getAdapterPosition());
                            }
                        }, ANIMATION_DURATION);
                    }
                } else {
                    MultipleRoomsSummaryHolder multipleRoomHolder = (MultipleRoomsSummaryHolder) roomsHolder;
                    multipleRoomHolder.choiceRoom(getContext(), roomOption);
                }

            }
            setAnimation(roomsHolder.itemView, roomsHolder.getAdapterPosition());
        }

        /**
         * lastPosition only grows, so each row animates the first time it appears below all rows
         * seen so far. Scrolling back up does not replay the animation.
         */
        private void setAnimation(View viewToAnimate, int position) {
            // If the bound view wasn't previously displayed on screen, it's animated
            if (position > lastPosition) {
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.up_from_bottom);
                viewToAnimate.startAnimation(animation);
                lastPosition = position;
            }
        }

        @Override
        public AbstractRecyclerFragment getAbstractRecyclerFragment() {
            return HotelRoomsListFragment.this;
        }

        /**
         * Rows match the selection by equal choice lists. The result is false before any selection
         * exists.
         */
        private boolean isSelectedRoom(RoomOption roomOption) {
            boolean isRoomSelected = false;
            if (roomSelection != null
                    && roomOption.getRoomChoice().getChoices().equals(roomSelection.getRoomChoice().getChoices())) {
                isRoomSelected = true;
            }
            return isRoomSelected;
        }
    }

    @Override
    public void onSecretDealsClickLogin() {
        // Login starts only when the account module is available and no user is logged in. The
        // string is passed along as the login source tag.
        if (AccountApi.isAvailable() && !AccountApi.get().getDespegarUserManager().isUserLogged()) {
            AccountApi.get().getDespegarUserManager().startLoginActivityForResult(this, currentConfiguration, "hotels-room-ofertas_sorpresas");
        }
    }

    @Override
    public void onSecretDealsClickFilter(boolean isChecked) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful login result, the rooms are reloaded so secret-deals content reflects
        // the user. This happens only while the recycler view exists.
        if (AccountApi.get().getDespegarUserManager().isLoginActivityCodeRequest(requestCode) && resultCode == Activity.RESULT_OK &&
                getRecyclerView() != null) {
            UseCaseHelper.executeUseCase(roomsUseCase);
        }
    }

    /**
     * Wraps the header text in its own class so InfoHeaderViewType, whose item class is
     * InfoHeader, binds it.
     */
    private class InfoHeader {

        private String infoMessage;

        public InfoHeader(String infoHeaderMsg) {
            this.infoMessage = infoHeaderMsg;
        }

    }


    private class InfoHeaderHolder extends RecyclerView.ViewHolder {

        TextView infoTextView;

        public InfoHeaderHolder(View itemView) {
            super(itemView);
            infoTextView = (TextView) itemView.findViewById(R.id.infoHeaderMsgTextView);
        }

    }

    private class InfoHeaderViewType extends RecyclerViewType<InfoHeader, InfoHeaderHolder> {

        @Override
        protected Class<InfoHeader> getItemClass() {
            return InfoHeader.class;
        }

        @Override
        protected Integer getLayoutResourceId() {
            return R.layout.htl_rooms_info_header_view;
        }

        @Override
        public RecyclerView.ViewHolder createViewHolderFromView(View view) {
            return new InfoHeaderHolder(view);
        }

        @Override
        public void fillHolderFromItem(InfoHeader infoHeader, final InfoHeaderHolder infoHeaderHolder) {

            // Shows the header text taken from the room summary's messages.
            infoHeaderHolder.infoTextView.setText(infoHeader.infoMessage);
        }

        @Override
        public AbstractRecyclerFragment getAbstractRecyclerFragment() {
            return HotelRoomsListFragment.this;
        }
    }
}
