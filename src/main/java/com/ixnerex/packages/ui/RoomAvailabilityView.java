/*
 * Builds a room card inside a vertical LinearLayout from a RoomInfo pack, in one of two modes. The
 * multi-room mode is display-only: it always draws the card as selected and expanded, and shows a
 * room's first bed as fixed text. The single-room mode adds a clickable card, a per-night price
 * difference, an open/closed state kept on the pack, and a bed spinner. Either init method must
 * run before choiceRoom or toggleContents, because it stores the pack, image size and callback
 * that the later calls and the listeners read. The spinner and toggleContents write the bed choice
 * and the open/closed flag back into the pack, so a later rebind shows the same state.
 */
package com.ixnerex.packages.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.eva.widget.ExpandableTextView;
import com.ixnerex.core.util.ImageLoaderUtils;
import com.ixnerex.core.util.Utils;
import com.ixnerex.hotels.HotelsApi;
import com.ixnerex.packages.R;
import com.ixnerex.packages.application.PackagesAppModule;
import com.ixnerex.packages.domain.booking.hotel.Amenity;
import com.ixnerex.packages.domain.booking.hotel.AmenityCategory;
import com.ixnerex.packages.domain.shapi.Bed;
import com.ixnerex.packages.domain.shapi.CategorizedAmenities;
import com.ixnerex.packages.domain.shapi.Price;
import com.ixnerex.packages.domain.shapi.Room;
import com.ixnerex.packages.domain.shapi.RoomInfo;
import com.ixnerex.packages.domain.shapi.RoomType;
import com.ixnerex.packages.ui.hotels.HotelRoomAvailabilitySelection;
import com.ixnerex.packages.util.PackagesAvailabilityUtils;
import com.ixnerex.shopping.util.AnimationsUtils;
import com.ixnerex.shopping.util.ShoppingImageUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RoomAvailabilityView extends LinearLayout {

    /**
     * Index of the room whose type, beds and images drive single-room mode; it is also the index
     * passed for the stored bed choice and to the image click callback.
     */
    private static final int DEFAULT_POSITION_ROOM = 0;
    /**
     * Number of amenity icon slots in the layout; updateAmenities caps the advertised list at this
     * count, so seven advertised amenities fill at most four slots.
     */
    private static final int MAX_NUMBER_OF_AMENITIES = 4;

    /**
     * Pack bound by either init method; it is later read and written by the click listeners, the
     * spinner listener, choiceRoom and toggleContents.
     */
    private RoomInfo roomAvailability;
    private CardView cardView;
    private LinearLayout expandableContainer;
    private TextView nightPriceText;

    private TextView name;
    private ImageView maxCapacityImage;
    private TextView maxCapacity;
    private TextView maxCapacityLabel;
    private TextView roomSize;
    private ImageView roomSizeImage;

    private RelativeLayout imageAndDataContainer;
    private LinearLayout roomSelectedDefault;
    private ImageView imageRoom;
    private LinearLayout iconMoreImagesRoom;
    private View dividerImageAndData;

    private TextView bestDeltaByNight;
    private TextView bestMaskDeltaByNight;
    private TextView bestSignalDeltaByNight;
    private FrameLayout containerDeltaPrice;

    private TextView mealPlan;
    private TextView penaltyDescription;
    private Spinner bedOptionSpinner;
    private TextView bedOptionTitleSpinner;
    private TextView bedOptionUnique;
    private View dividerSpinner;
    private View dividerDescription;

    private FrameLayout containerAmenities;
    private ImageView amenityImageFirst;
    private ImageView amenityImageSecond;
    private ImageView amenityImageThird;
    private ImageView amenityImageFourth;
    private View amenitiesButton;

    private ExpandableTextView descriptionRoomValue;
    private TextView descriptionRoomTitle;

    /**
     * Size token passed to ShoppingImageUtils.getUrlWithSize for the first room image; both init
     * methods set it before setupPictures runs.
     */
    private String hotelImageSize;

    /**
     * Receives card, image and amenity clicks; it is stored before setup so the listeners created
     * there can reach it.
     */
    private HotelRoomAvailabilitySelection hotelRoomAvailabilitySelection;

    public RoomAvailabilityView(Context context) {
        super(context);
        init(context);
    }

    public RoomAvailabilityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RoomAvailabilityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Shared by all three constructors: inflates the card layout, attaches it to this view and
     * caches every child, so the setup methods can reuse the references on each bind.
     */
    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.pkg_room_availability_view, this, true);

        setOrientation(VERTICAL);

        cardView = (CardView) findViewById(R.id.pkgCardView);
        expandableContainer = (LinearLayout) findViewById(R.id.shpRoomsExpandableContainer);
        roomSelectedDefault = (LinearLayout) findViewById(R.id.shpRoomsContainerDefaultSelected);
        //Basic room data.
        name = (TextView) findViewById(R.id.shpRoomsTitle);
        maxCapacity = (TextView) findViewById(R.id.shpRoomsMaxCapText);
        maxCapacityImage = (ImageView) findViewById(R.id.shpRoomsMaxCapImage);
        maxCapacityLabel = (TextView) findViewById(R.id.shpRoomsMaxCapText);
        roomSize = (TextView) findViewById(R.id.shpRoomsSizeText);
        roomSizeImage = (ImageView) findViewById(R.id.shpRoomsSizeImage);
        imageRoom = (ImageView) findViewById(R.id.shpRoomsImage);
        iconMoreImagesRoom = (LinearLayout) findViewById(R.id.shpRoomsIconMoreImages);
        imageAndDataContainer = (RelativeLayout) findViewById(R.id.shpRoomsContainerImageAndData);
        dividerImageAndData = findViewById(R.id.shpRoomsDividerImageAndData);

        bestDeltaByNight = (TextView) findViewById(R.id.pkgRoomsDeltaPrice);
        bestMaskDeltaByNight = (TextView) findViewById(R.id.pkgRoomsDeltaMaskPrice);
        bestSignalDeltaByNight = (TextView) findViewById(R.id.pkgRoomsDeltaSignalPrice);
        nightPriceText = (TextView) findViewById(R.id.pkgRoomsNightPrice);
        containerDeltaPrice = (FrameLayout) findViewById(R.id.pkgRoomsContainerDeltaPrice);
        mealPlan = (TextView) findViewById(R.id.shpRoomsMealPlan);
        penaltyDescription = (TextView) findViewById(R.id.shpRoomsPenaltyDescription);
        bedOptionSpinner = (Spinner) findViewById(R.id.shpRoomsBedOptionSpinner);
        bedOptionTitleSpinner = (TextView) findViewById(R.id.shpRoomsBedOptionTitleSpinner);
        bedOptionUnique = (TextView) findViewById(R.id.shpRoomsBedOptionUnique);
        dividerSpinner = findViewById(R.id.shpRoomsDividerSpinner);
        dividerDescription = findViewById(R.id.dividerDescription);
        containerAmenities = (FrameLayout) findViewById(R.id.shpRoomsAmenitiesRow);
        amenityImageFirst = (ImageView) findViewById(R.id.shpHotelImageAmenityFirst);
        amenityImageSecond = (ImageView) findViewById(R.id.shpHotelImageAmenitySecond);
        amenityImageThird = (ImageView) findViewById(R.id.shpHotelImageAmenityThird);
        amenityImageFourth = (ImageView) findViewById(R.id.shpHotelImageAmenityFourth);
        amenitiesButton = findViewById(R.id.shpRoomAmenitiesButton);
        descriptionRoomValue = (ExpandableTextView) findViewById(R.id.shpRoomsDescriptionValue);
        descriptionRoomTitle = (TextView) findViewById(R.id.shpRoomsDescriptionTitle);
    }

    /**
     * Binds one room out of a pack with several rooms; the room argument chooses whose type is
     * pictured and whose beds are shown. The fields are assigned first because setupPictures reads
     * hotelImageSize and the listeners read the callback.
     */
    public void initViewComponentsMultipleRooms(RoomInfo roomspack, String hotelImageSize,
                                                HotelRoomAvailabilitySelection hotelRoomAvailabilitySelection,
                                                Room room) {
        this.hotelRoomAvailabilitySelection = hotelRoomAvailabilitySelection;
        this.roomAvailability = roomspack;
        this.hotelImageSize = hotelImageSize;
        setupViewMultipleRooms(roomAvailability, room);
    }

    /**
     * No card click listener is set here, the price difference is hidden and the selected styling
     * is forced. The expandable section is always open.
     */
    private void setupViewMultipleRooms(final RoomInfo roomspack, final Room room) {
        cardView.setForeground(null);

        // Pictures and basic data come from the given room's type, not from the pack's first room.
        setupPictures(room.getType());
        setupBasicRoomData(roomspack, room.getType());

        containerDeltaPrice.setVisibility(GONE);
        roomSelectedDefault.setVisibility(VISIBLE);
        imageAndDataContainer.setBackgroundColor(
                getContext().getResources().getColor(R.color.shpDefaultSelectedBackground));
        dividerImageAndData.setBackgroundColor(
                getContext().getResources().getColor(R.color.shpDefaultSelectedBackground));

        expandableContainer.setVisibility(VISIBLE);
        // The bed spinner views are hidden after setupBasicRoomData runs, so the spinner divider
        // it turns on for a description ends up hidden in this mode.
        bedOptionTitleSpinner.setVisibility(GONE);
        bedOptionSpinner.setVisibility(GONE);
        dividerSpinner.setVisibility(GONE);
        // Finds the room in the pack by equals and shows only its first bed's text. For example,
        // beds [Twin, Double] show "Twin" as plain text.
        int currentRoomIndex = roomspack.getRooms().indexOf(room);
        if (!Lists.isNullOrEmpty(roomspack.getRooms().get(currentRoomIndex).getBeds())) {
            bedOptionUnique.setVisibility(VISIBLE);
            bedOptionUnique.setText(roomspack.getRooms().get(currentRoomIndex).getBeds().get(0).getText());
        } else {
            bedOptionUnique.setVisibility(GONE);
        }


    }

    /**
     * Binds a pack whose first room is selectable. The choice argument is the id of the pack the
     * user picked; it decides whether this card may stay open.
     */
    public void initViewComponentsSingleRoom(RoomInfo room, String hotelImageSize,
                                             HotelRoomAvailabilitySelection hotelRoomAvailabilitySelection, String choice) {
        this.hotelRoomAvailabilitySelection = hotelRoomAvailabilitySelection;
        this.roomAvailability = room;
        this.hotelImageSize = hotelImageSize;
        setupViewSingleRoom(roomAvailability, choice);
    }

    private void setupViewSingleRoom(final RoomInfo roomspack, String choice) {
        // In this mode only the first room of the pack is shown.
        final RoomType mRoom = roomspack.getRooms().get(DEFAULT_POSITION_ROOM).getType();
        // A click toggles the open section only when it has something to reveal: a non-null
        // description, at least one advertised amenity, or more than one bed option. The selection
        // callback runs on every click either way.
        cardView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if ( mRoom.getDescription() != null ||
                        (mRoom.getAmenities() != null && !Lists.isNullOrEmpty(mRoom.getAmenities().getAdvertised()))||
                     (roomspack.getRooms().get(DEFAULT_POSITION_ROOM).getBeds() != null
                             && roomspack.getRooms().get(DEFAULT_POSITION_ROOM).getBeds().size() > 1)) {
                    toggleContents();
                }
                hotelRoomAvailabilitySelection.OnClickItem(roomspack);
            }
        });

        // setupPictures may show the more-images icon. It is hidden right after, so only
        // choiceRoom or toggleContents decide later whether it appears.
        setupPictures(mRoom);
        iconMoreImagesRoom.setVisibility(GONE);
        setupBasicRoomData(roomspack, mRoom);

        // Unselected styling: no selected marker, transparent background and a grey divider.
        // choiceRoom switches these to the selected colors.
        roomSelectedDefault.setVisibility(GONE);
        imageAndDataContainer.setBackgroundColor(
                getContext().getResources().getColor(android.R.color.transparent));
        dividerImageAndData.setBackgroundColor(
                getContext().getResources().getColor(R.color.grey11));

        // Takes the price in the pack's initial currency. A difference of zero shows the
        // no-additional-cost text in its own size and hides the currency, sign and per-night
        // caption.
        Price price = PackagesAvailabilityUtils.getLocalPrice(roomspack.getPrices(),
                roomspack.getInitialCurrency());
        if (price.getDifference().getValue() == 0) {
            bestDeltaByNight.setText(getContext().getString(R.string.pkgRoomsNoAdditionalCost));
            bestDeltaByNight.setTextSize(
                    ScreenUtils.convertSpDimenToSp(R.dimen.pkgRoomsNoAdditionalCost, getContext()));

            bestMaskDeltaByNight.setVisibility(GONE);
            bestSignalDeltaByNight.setVisibility(GONE);
            nightPriceText.setVisibility(GONE);
        } else {
            // For a non-zero difference, the sign and the currency symbol go in separate views and
            // the amount is shown as an absolute value. For example, -12.5 shows "-", the symbol
            // and Utils.formatPrice(12.5).
            String symbol = "+";

            if (price.getDifference().getValue() < 0) symbol = "-";
            bestSignalDeltaByNight.setVisibility(VISIBLE);
            bestMaskDeltaByNight.setVisibility(VISIBLE);
            bestMaskDeltaByNight.setText(price.getCurrency().getSymbol());
            bestSignalDeltaByNight.setText(symbol);

            bestDeltaByNight
                    .setText(Utils.formatPrice(Math.abs(price.getDifference().getValue())));
            bestDeltaByNight.setTextSize(
                    ScreenUtils.convertSpDimenToSp(R.dimen.pkgRoomsAdditionalCost, getContext()));

            nightPriceText.setVisibility(VISIBLE);
            // The caption is the pkgPriceTitle string, then the lower-cased description of the
            // difference, then a period.
            nightPriceText.setText(getResources().getString(R.string.pkgPriceTitle) + price
                    .getDifference().getDescription().toLowerCase() + ".");
        }

        // The section stays open only when this pack is the chosen one and its stored flag says
        // open. Otherwise it is closed and the flag is cleared, so the next toggleContents opens
        // it.
        if (roomspack.getId().equals(choice) && roomspack.isStateExpandable()) {
            expandableContainer.setVisibility(VISIBLE);
        } else {
            expandableContainer.setVisibility(GONE);
            roomAvailability.setStateExpandable(false);
        }

        // The first room's beds decide between a spinner, fixed text or nothing.
        loadBedOption(roomspack.getRooms().get(DEFAULT_POSITION_ROOM).getBeds());
    }

    /**
     * Applies the selected styling to a card that is already bound. The more-images icon is
     * changed only when the pack is open: at least one image shows it and none hides it. When the
     * pack is closed, the icon is left as it was.
     */
    public void choiceRoom(RoomInfo room) {
        roomSelectedDefault.setVisibility(VISIBLE);
        imageAndDataContainer.setBackgroundColor(
                getContext().getResources().getColor(R.color.shpDefaultSelectedBackground));
        dividerImageAndData.setBackgroundColor(
                getContext().getResources().getColor(R.color.shpDefaultSelectedBackground));

        if (room.isStateExpandable()) {
            if (room.getRooms().get(DEFAULT_POSITION_ROOM).getType().getImagesUrls().size() > 0) {
                iconMoreImagesRoom.setVisibility(VISIBLE);
            } else {
                iconMoreImagesRoom.setVisibility(GONE);
            }
        }
    }

    /**
     * With images, the first URL is resized and loaded into imageRoom with a placeholder, the name
     * and capacity icon get the ON padding, and the more-images icon is wired to report every URL.
     * Without images, both the picture and the icon are hidden and the OFF left padding lines the
     * text up without the picture.
     */
    private void setupPictures(final RoomType room) {
        if (!Lists.isNullOrEmpty(room.getImagesUrls())) {
            imageRoom.setVisibility(VISIBLE);
            String tbUrl = ShoppingImageUtils.getUrlWithSize(room.getImagesUrls().get(0), hotelImageSize);

            ImageLoaderUtils.displayOpaqueImageWithTransition(tbUrl, imageRoom,
                    R.drawable.shp_image_placeholder, getContext(), true, true);

            name.setPadding(ScreenUtils.convertDimenToPixel(R.dimen.pkgRoomsImageDataONPadding),
                    ScreenUtils.convertDimenToPixel(R.dimen.pkgRoomsImageDataONPadding),
                    ScreenUtils.convertDimenToPixel(R.dimen.pkgRoomsImageDataONPadding),
                    ScreenUtils.convertDimenToPixel(R.dimen.pkgRoomsImageDataONPadding));
            maxCapacityImage
                    .setPadding(ScreenUtils.convertDimenToPixel(R.dimen.pkgRoomsImageDataONPadding), 0, 0,
                            ScreenUtils.convertDimenToPixel(R.dimen.pkgRoomsImageDataPaddingBottom));

            iconMoreImagesRoom.setVisibility(VISIBLE);
            iconMoreImagesRoom.setBackgroundColor(
                    ContextCompat.getColor(getContext(), R.color.shpRoomsImageBackgroundAlpha));

            iconMoreImagesRoom.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the fixed index, the full URL list of the pictured type and the name
                    // of the first room in the bound pack.
                    hotelRoomAvailabilitySelection
                            .onClickImageRoom(DEFAULT_POSITION_ROOM,
                                    room.getImagesUrls(),
                                    roomAvailability.getRooms().get(0).getType().getName());
                }
            });
        } else {
            imageRoom.setVisibility(GONE);
            iconMoreImagesRoom.setVisibility(GONE);
            name.setPadding(ScreenUtils.convertDimenToPixel(R.dimen.pkgRoomsImageDataOFFPaddingLeft),
                    ScreenUtils.convertDimenToPixel(R.dimen.pkgRoomsImageDataONPadding),
                    ScreenUtils.convertDimenToPixel(R.dimen.pkgRoomsImageDataONPadding),
                    ScreenUtils.convertDimenToPixel(R.dimen.pkgRoomsImageDataONPadding));
            maxCapacityImage
                    .setPadding(ScreenUtils.convertDimenToPixel(R.dimen.pkgRoomsImageDataOFFPaddingLeft), 0, 0,
                            ScreenUtils.convertDimenToPixel(R.dimen.pkgRoomsImageDataPaddingBottom));
        }
    }

    /**
     * Fills the fields both modes share: name, capacity, size, meal plan, cancellation,
     * description and amenities. The pack must carry a regime and a cancellation, because both are
     * dereferenced directly.
     */
    private void setupBasicRoomData(RoomInfo roomspack, RoomType room) {
        name.setText(room.getName());

        // Capacity shows only when it is present and positive. The value is both the plural
        // selector and the format argument, so 3 picks the plural form for 3 and inserts 3.
        if (room.getCapacity() != null && room.getCapacity().getValue() > 0) {
            maxCapacity.setVisibility(VISIBLE);
            maxCapacityImage.setVisibility(VISIBLE);
            maxCapacityLabel.setVisibility(VISIBLE);

            maxCapacity.setText(
                    getResources().getQuantityString(R.plurals.htlRoomMaxCapacity, room.getCapacity().getValue(), room.getCapacity().getValue()));
        } else {
            maxCapacity.setVisibility(GONE);
            maxCapacityImage.setVisibility(GONE);
            maxCapacityLabel.setVisibility(GONE);
        }


        if (room.getSize() != null) {
            roomSize.setVisibility(VISIBLE);
            roomSize.setText(room.getSize().getText());
            roomSizeImage.setVisibility(VISIBLE);
        } else {
            roomSizeImage.setVisibility(GONE);
            roomSize.setVisibility(GONE);
        }

        mealPlan.setText(roomspack.getRegime().getText());

        penaltyDescription.setText(roomspack.getCancellation().getText());
        // Non-refundable text turns grey2. This method never resets the color for a refundable
        // pack.
        if (!roomspack.getCancellation().isRefundable())
            penaltyDescription.setTextColor(getContext().getResources().getColor(R.color.grey2));

        // A non-blank description is shown ellipsized, and onCollapse resets it to collapsed on
        // each bind. The spinner divider follows whether a description exists, though later steps
        // may hide it again.
        if (StringUtils.isNotBlank(room.getDescription())) {
            descriptionRoomTitle.setVisibility(View.VISIBLE);
            descriptionRoomValue.setVisibility(View.VISIBLE);
            descriptionRoomValue.setText(room.getDescription());
            descriptionRoomValue.setEllipsize(true);
            descriptionRoomValue.onCollapse();
            dividerDescription.setVisibility(View.VISIBLE);
            dividerSpinner.setVisibility(View.VISIBLE);
        } else {
            descriptionRoomValue.setVisibility(View.GONE);
            descriptionRoomTitle.setVisibility(View.GONE);
            dividerDescription.setVisibility(View.GONE);
            dividerSpinner.setVisibility(View.GONE);
        }


        // The amenities row needs at least one advertised amenity. The categorized list is
        // converted once here and captured by the button's listener.
        if (room.getAmenities() != null && !Lists.isNullOrEmpty(room.getAmenities().getAdvertised())) {
            containerAmenities.setVisibility(VISIBLE);
            final List<AmenityCategory> amenityCategoryList = createAmenitiesByCategory(room.getAmenities().getCategorized());
            amenitiesButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    hotelRoomAvailabilitySelection.onClickAmenities(amenityCategoryList);
                }
            });
            updateAmenities(room.getAmenities().getAdvertised());
        } else {
            containerAmenities.setVisibility(GONE);
        }
    }

    /**
     * Turns each categorized group into an AmenityCategory holding the category text and new
     * Amenity objects that copy each id and description. Null or empty input gives an empty list.
     */
    private List<AmenityCategory> createAmenitiesByCategory(List<CategorizedAmenities> categorizedAmenities) {
        List<AmenityCategory> amenityCategories = new ArrayList<AmenityCategory>();
        if(!Lists.isNullOrEmpty(categorizedAmenities)) {
            for(CategorizedAmenities amenities : categorizedAmenities) {
                AmenityCategory amenityCategory = new AmenityCategory();
                amenityCategory.setCategoryName(amenities.getCategory().getText());
                List<Amenity> amenitiesToAdd = Lists.newArrayList();
                for (com.ixnerex.packages.domain.shapi.Amenity amenity : amenities.getAmenities()) {
                    Amenity amenityToCreate = new Amenity();
                    amenityToCreate.setDescription(amenity.getDescription());
                    amenityToCreate.setId(amenity.getId());
                    amenitiesToAdd.add(amenityToCreate);
                }
                amenityCategory.setItems(amenitiesToAdd);
                amenityCategories.add(amenityCategory);
            }
        }
        return amenityCategories;
    }

    /**
     * Hides all four icons first, so slots filled by an earlier bind do not linger. It then fills
     * the first min(size, 4) slots in order; for example, two amenities fill slots 0 and 1.
     */
    private void updateAmenities(List<com.ixnerex.packages.domain.shapi.Amenity> mainAmenities) {
        amenityImageFirst.setVisibility(GONE);
        amenityImageSecond.setVisibility(GONE);
        amenityImageThird.setVisibility(GONE);
        amenityImageFourth.setVisibility(GONE);

        int i = mainAmenities.size() < MAX_NUMBER_OF_AMENITIES ? mainAmenities.size() :
                MAX_NUMBER_OF_AMENITIES;
        ArrayList<ImageView> images = Lists
                .newArrayList(amenityImageFirst, amenityImageSecond, amenityImageThird,
                        amenityImageFourth);
        loadListAmenities(i, images, mainAmenities);
    }


    /**
     * Each slot up to topLimit gets the drawable looked up by the lower-cased amenity id. A slot
     * stays hidden when HotelsApi is unavailable or returns no drawable, and slots are not
     * compacted: if amenity 2 has no drawable, slot 2 stays empty while slot 3 can still show.
     */
    private void loadListAmenities(int topLimit, ArrayList<ImageView> images, List<com.ixnerex.packages.domain.shapi.Amenity> mainAmenities) {
        if (HotelsApi.isAvailable()) {
            for (int i = 0; i < topLimit; i++) {
                ImageView availableAmenityView = images.get(i);
                Drawable amenityImageDrawable = HotelsApi.get()
                        .getAmenityDrawable(mainAmenities.get(i).getId().toLowerCase());
                if (amenityImageDrawable != null) {
                    availableAmenityView
                            .setImageDrawable(amenityImageDrawable);
                    availableAmenityView.setVisibility(VISIBLE);
                }
            }
        }
    }

    /**
     * More than one bed goes to the spinner and exactly one becomes fixed text. Null or empty
     * input hides every bed view. The first two branches both set the spinner divider's margins to
     * the OFF left padding and the ON right padding.
     */
    private void loadBedOption(List<Bed> bedOptions) {
        if (!Lists.isNullOrEmpty(bedOptions)) {
            final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dividerSpinner
                    .getLayoutParams();
            if (bedOptions.size() > 1) {
                loadSpinner(bedOptions, params);
            } else {

                bedOptionTitleSpinner.setVisibility(GONE);
                bedOptionSpinner.setVisibility(GONE);
                dividerSpinner.setVisibility(GONE);

                bedOptionUnique.setVisibility(VISIBLE);
                bedOptionUnique.setText(bedOptions.get(0).getText());
                params.setMargins(ScreenUtils.convertDimenToPixel(R.dimen.pkgRoomsImageDataOFFPaddingLeft), 0,
                        ScreenUtils.convertDimenToPixel(R.dimen.pkgRoomsImageDataONPadding), 0);

                dividerSpinner.setLayoutParams(params);

            }
        } else {

            bedOptionTitleSpinner.setVisibility(GONE);
            bedOptionSpinner.setVisibility(GONE);
            dividerSpinner.setVisibility(GONE);
            bedOptionUnique.setVisibility(GONE);


        }
    }

    /**
     * Shows the spinner with the beds ordered selected-first. Choosing an item writes that bed's
     * room and layout back into the bound pack through setBedSelection.
     */
    public void loadSpinner(List<Bed> bedOptions, final LinearLayout.LayoutParams params) {
        bedOptionTitleSpinner.setVisibility(VISIBLE);
        bedOptionSpinner.setVisibility(VISIBLE);
        dividerSpinner.setVisibility(VISIBLE);
        bedOptionUnique.setVisibility(GONE);

        // The adapter holds the reordered list, so positions refer to that order and not to the
        // input order.
        List<Bed> list = getOrderedBedOptions(bedOptions);
        final ArrayAdapter<Bed> adapter = new ArrayAdapter<>(getContext(),
                R.layout.shp_bed_option_item, android.R.id.text1, list);
        adapter.setDropDownViewResource(R.layout.shp_multiline_spinner_item);
        bedOptionSpinner.setAdapter(adapter);
        bedOptionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Bed bed = (Bed) parent.getItemAtPosition(position);
                roomAvailability.setBedSelection(bed.getRoom(), bed.getLayout());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Looks up the pack's stored bed for room 0 in the adapter by equals.
        // ArrayAdapter.getPosition returns -1 when the bed is not in the list.
        Bed selectedBed = roomAvailability.getSelectedBedForRoom(DEFAULT_POSITION_ROOM);
        int spinnerPosition = adapter.getPosition(selectedBed);
        bedOptionSpinner.setSelection(spinnerPosition);

        // The divider margins match the single-bed case, so the divider lines up whichever bed
        // view is shown.
        params.setMargins(ScreenUtils.convertDimenToPixel(R.dimen.pkgRoomsImageDataOFFPaddingLeft), 0,
                ScreenUtils.convertDimenToPixel(R.dimen.pkgRoomsImageDataONPadding), 0);
        dividerSpinner.setLayoutParams(params);
    }

    /**
     * Puts the selected bed first, then the others in their original order, skipping any bed equal
     * to it. For example, [A, B*, C] becomes [B, A, C]; with no flag, [A, B, C] stays the same.
     */
    private List<Bed> getOrderedBedOptions(List<Bed> bedOptions) {
        List<Bed> orderedList = Lists.newArrayList();
        Bed selectedBedOption = getSelectedBedOption(bedOptions);
        if(selectedBedOption != null) {
            orderedList.add(selectedBedOption);
            for (Bed option : bedOptions) {
                if (!option.equals(selectedBedOption)) {
                    orderedList.add(option);
                }
            }
        }
        return orderedList;
    }

    /**
     * Returns the first bed flagged as selected, or the first element if none is flagged. An empty
     * list makes get(0) throw, so callers must pass a list that is not empty; loadBedOption only
     * calls down here with more than one bed.
     */
    private Bed getSelectedBedOption(List<Bed> bedOptions) {
        Iterator<Bed> iterator = bedOptions.iterator();
        Bed bed;
        while (iterator.hasNext()) {
            bed = iterator.next();
            if(bed.isSelected()) return bed;
        }
        bed = bedOptions.get(0);
        return bed;
    }

    /**
     * Flips the pack's open flag and animates the section to match. The spinner divider is first
     * set by whether room 0's type has a non-empty description. Closing hides the section and the
     * more-images icon, then records a collapse event. Opening records an expand event and shows
     * the section. The icon appears only with more than one image, so a room with one image keeps
     * it hidden.
     */
    public void toggleContents() {
        if(StringUtils.isEmpty(roomAvailability.getRooms().get(DEFAULT_POSITION_ROOM).getType().getDescription())){
            dividerSpinner.setVisibility(View.GONE);
        } else {
            dividerSpinner.setVisibility(View.VISIBLE);
        }
        if (roomAvailability.isStateExpandable()) {
            roomAvailability.setStateExpandable(false);
            AnimationsUtils.slide_up(getContext(), expandableContainer);
            expandableContainer.setVisibility(GONE);
            iconMoreImagesRoom.setVisibility(GONE);
            PackagesAppModule.get().getAnalyticsSender().trackCartHotelRoomsDescriptionCollapse();

        } else {
            roomAvailability.setStateExpandable(true);
            PackagesAppModule.get().getAnalyticsSender().trackCartHotelRoomsDescriptionExpand();
            AnimationsUtils.slide_down(getContext(), expandableContainer);
            expandableContainer.setVisibility(VISIBLE);
            if (roomAvailability.getRooms().get(DEFAULT_POSITION_ROOM).getType().getImagesUrls()
                    .size() > 1) {
                iconMoreImagesRoom.setVisibility(VISIBLE);
            } else {
                iconMoreImagesRoom.setVisibility(GONE);
            }
        }
    }


}
