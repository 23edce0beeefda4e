/*
 * Binds one hotel room option to a recycled RecyclerView card: the constructor looks up every
 * child view once, and the protected helpers fill them from a RoomOption and its HotelPrice. The
 * helpers cover the picture, name, capacity, size, meal plan, cancellation, availability,
 * description, amenities, payment message, price and bed options. Subclasses implement
 * fillHolderFromItem and call the helpers in whatever order they need. Each helper sets
 * visibility, text and listeners in both branches, so nothing from the previously bound room stays
 * on screen. The bed option helpers also write the chosen option back into the RoomOption.
 */
package com.ixnerex.hotels.ui.rooms;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixnerex.commons.android.utils.ImageLoaderUtils;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.eva.widget.ExpandableTextWithTitleView;
import com.ixnerex.hotels.R;
import com.ixnerex.hotels.application.HotelsAppModule;
import com.ixnerex.hotels.domain.Amenity;
import com.ixnerex.hotels.domain.BedOption;
import com.ixnerex.hotels.domain.HotelPrice;
import com.ixnerex.hotels.domain.details.AmenityCategory;
import com.ixnerex.hotels.domain.rooms.RoomInfo;
import com.ixnerex.hotels.domain.rooms.RoomOption;
import com.ixnerex.hotels.ui.HotelsUIUtils;
import com.ixnerex.hotels.ui.PromotionTagView;
import com.ixnerex.shopping.ui.rooms.HotelRoomAvailabilitySelection;
import com.ixnerex.shopping.util.ShoppingImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds references to the card's child views so binding does not repeat findViewById; the casts in
 * the constructor require the layout to use exactly these widget types.
 */
public abstract class RoomsHolder extends RecyclerView.ViewHolder {

	/**
	 * Caps the amenity icons at the four ImageViews below; raising it alone would let
	 * loadListAmenities index past the four-element image list.
	 */
	protected static final int MAX_NUMBER_OF_AMENITIES = 4;

	protected CardView cardView;

	// Expandable Layout.
	protected LinearLayout roomSelectedDefault;
	protected LinearLayout expandableContainer;

	// Room Data Container
	protected TextView name;
	protected ImageView maxCapacityImage;
	protected TextView maxCapacityLabel;
	protected TextView roomSize;
	protected ImageView roomSizeImage;
	
	protected ImageView imageRoom;
	protected LinearLayout iconMoreImagesRoom;
	protected RelativeLayout imageAndDataContainer;
	protected View dividerImageAndData;
	protected TextView mealPlan;
	protected TextView penaltyDescription;
	protected TextView availabilityMessage;

	protected Spinner bedOptionSpinner;
	protected TextView bedOptionTitleSpinner;
	protected TextView bedOptionUnique;
	protected View dividerSpinner;

	// Amenities content for each room.
	protected FrameLayout containerAmenities;

	protected ImageView amenityImageFirst;
	protected ImageView amenityImageSecond;
	protected ImageView amenityImageThird;
	protected ImageView amenityImageFourth;
	protected View amenitiesButton;

	protected View descriptionRoomContainer;
	protected ExpandableTextWithTitleView descriptionRoomValue;

	protected TextView basePriceTextView;
	protected TextView finalPriceMaskTextView;
	protected TextView finalPriceTextView;
	protected PromotionTagView promotionTag;
	
	protected View paymentDescriptionContainer;
	protected TextView paymentMessageTextView;

	/**
	 * Assigned by subclasses when binding; the base helpers take the listener as a parameter
	 * instead of reading this field.
	 */
	protected HotelRoomAvailabilitySelection<RoomOption> hotelRoomAvailabilitySelection;

	/**
	 * Entry point a subclass implements to bind one room; currentChoice is the choice list the
	 * caller treats as currently selected.
	 */
	public abstract void fillHolderFromItem(Context context, RoomOption room, String imageSizeDescription,
			CurrentConfiguration currentConfiguration, HotelRoomAvailabilitySelection<RoomOption> hotelRoomAvailabilitySelection,
			List<String> currentChoice);

	public RoomsHolder(View convertView) {
		super(convertView);
		this.cardView = (CardView) convertView.findViewById(R.id.htlCardView);
		this.expandableContainer = (LinearLayout) convertView.findViewById(R.id.shpRoomsExpandableContainer);
		this.roomSelectedDefault = (LinearLayout) convertView.findViewById(R.id.shpRoomsContainerDefaultSelected);
		
		this.name = (TextView) convertView.findViewById(R.id.shpRoomsTitle);
		this.maxCapacityImage = (ImageView) convertView.findViewById(R.id.shpRoomsMaxCapImage);
		this.maxCapacityLabel = (TextView) convertView.findViewById(R.id.shpRoomsMaxCapText);
		this.roomSize = (TextView) convertView.findViewById(R.id.shpRoomsSizeText);
		this.roomSizeImage = (ImageView) convertView.findViewById(R.id.shpRoomsSizeImage);

		this.imageRoom = (ImageView) convertView.findViewById(R.id.shpRoomsImage);
		this.iconMoreImagesRoom = (LinearLayout) convertView.findViewById(R.id.shpRoomsIconMoreImages);
		this.imageAndDataContainer = (RelativeLayout) convertView.findViewById(R.id.shpRoomsContainerImageAndData);
		this.dividerImageAndData = convertView.findViewById(R.id.shpRoomsDividerImageAndData);
		this.mealPlan = (TextView) convertView.findViewById(R.id.shpRoomsMealPlan);
		this.penaltyDescription = (TextView) convertView.findViewById(R.id.shpRoomsPenaltyDescription);
		this.availabilityMessage = (TextView) convertView.findViewById(R.id.htlAvailabilityMessage);

		this.bedOptionSpinner = (Spinner) convertView.findViewById(R.id.shpRoomsBedOptionSpinner);
		this.bedOptionTitleSpinner = (TextView) convertView.findViewById(R.id.shpRoomsBedOptionTitleSpinner);
		this.bedOptionUnique = (TextView) convertView.findViewById(R.id.shpRoomsBedOptionUnique);
		this.dividerSpinner = convertView.findViewById(R.id.shpRoomsDividerSpinner);
		this.containerAmenities = (FrameLayout) convertView.findViewById(R.id.shpRoomsAmenitiesRow);
		this.amenityImageFirst = (ImageView) convertView.findViewById(R.id.shpHotelImageAmenityFirst);
		this.amenityImageSecond = (ImageView) convertView.findViewById(R.id.shpHotelImageAmenitySecond);
		this.amenityImageThird = (ImageView) convertView.findViewById(R.id.shpHotelImageAmenityThird);
		this.amenityImageFourth = (ImageView) convertView.findViewById(R.id.shpHotelImageAmenityFourth);
		this.amenitiesButton = convertView.findViewById(R.id.shpRoomAmenitiesButton);

		this.descriptionRoomContainer = convertView.findViewById(R.id.shpRoomsDescriptionContainer);
		this.descriptionRoomValue = (ExpandableTextWithTitleView) convertView.findViewById(R.id.shpRoomsDescriptionValue);
		// Starts the tag at false so later code can unbox it as a boolean without a null check;
		// the expand/collapse listener flips it.
		this.descriptionRoomValue.setTag(false);

		this.basePriceTextView = (TextView) convertView.findViewById(R.id.fullPrice);
		this.finalPriceMaskTextView = (TextView) convertView.findViewById(R.id.discountPriceCurrency);
		this.finalPriceTextView = (TextView) convertView.findViewById(R.id.discountPrice);
		this.promotionTag = (PromotionTagView) convertView.findViewById(R.id.promotionTag);
		
		this.paymentDescriptionContainer = convertView.findViewById(R.id.hotelPaymentDescriptionContainer);
		this.paymentMessageTextView = (TextView) convertView.findViewById(R.id.paymentDescription);
	}

	/**
	 * Shows only the first picture, resized via getUrlWithSize. It shifts the name and capacity
	 * icon padding to leave room for the image when one exists, or uses the OFF left padding when
	 * there is none.
	 */
	protected void setupPictures(Context context, final RoomInfo roomInfo, String imageSize, final HotelRoomAvailabilitySelection<RoomOption> hotelRoomAvailabilitySelection) {
		if (!Lists.isNullOrEmpty(roomInfo.getPictures())) {

			this.imageRoom.setVisibility(View.VISIBLE);
			String selectedUrl = ShoppingImageUtils.getUrlWithSize(roomInfo.getPictures().get(0), imageSize);
			ImageLoaderUtils.displayOpaqueImageWithTransition(selectedUrl, this.imageRoom, R.drawable.shp_image_placeholder, context, true, true);
			this.name.setPadding(ScreenUtils.convertDimenToPixel(R.dimen.htlRoomsImageDataONPadding), ScreenUtils.convertDimenToPixel(R.dimen.htlRoomsImageDataONPadding),
					ScreenUtils.convertDimenToPixel(R.dimen.htlRoomsImageDataONPadding), ScreenUtils.convertDimenToPixel(R.dimen.htlRoomsImageDataONPadding));
			this.maxCapacityImage.setPadding(ScreenUtils.convertDimenToPixel(R.dimen.htlRoomsImageDataONPadding), 0, 0,
					ScreenUtils.convertDimenToPixel(R.dimen.htlRoomsImageDataPaddingBottom));
			this.iconMoreImagesRoom.setVisibility(View.VISIBLE);
			this.iconMoreImagesRoom.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Opens the gallery at index 0 with the full picture list and the room name as
					// title.
					hotelRoomAvailabilitySelection.onClickImageRoom( 0, roomInfo.getPictures(), roomInfo.getName());
				}
			});

		} else {
			this.imageRoom.setVisibility(View.GONE);
			this.iconMoreImagesRoom.setVisibility(View.GONE);
			this.name.setPadding(ScreenUtils.convertDimenToPixel(R.dimen.htlRoomsImageDataOFFPaddingLeft), ScreenUtils.convertDimenToPixel(R.dimen.htlRoomsImageDataONPadding),
					ScreenUtils.convertDimenToPixel(R.dimen.htlRoomsImageDataONPadding), ScreenUtils.convertDimenToPixel(R.dimen.htlRoomsImageDataONPadding));
			this.maxCapacityImage.setPadding(ScreenUtils.convertDimenToPixel(R.dimen.htlRoomsImageDataOFFPaddingLeft), 0, 0,
					ScreenUtils.convertDimenToPixel(R.dimen.htlRoomsImageDataPaddingBottom));
		}
	}

	/**
	 * Fills the room's text fields and listeners. It assumes room info, room choice, meal plan,
	 * cancellation policy and messages are all non-null.
	 */
	protected void setupBasicRoomData(final Context context, final RoomOption room, final HotelRoomAvailabilitySelection<RoomOption> hotelRoomAvailabilitySelection) {
		// Turns off focus, click and click sound on the whole item; subclasses re-enable or attach
		// their own click handling afterwards.
		disableView(itemView);
		this.name.setText(room.getRoomInfo().getName());
		// A capacity of zero or less hides both icon and label. For example, capacity 2 shows the
		// htlRoomsCapMax string formatted with 2.
		if (room.getRoomInfo().getCapacity() <= 0) {
			this.maxCapacityImage.setVisibility(View.GONE);
			this.maxCapacityLabel.setVisibility(View.GONE);
		} else {
			this.maxCapacityImage.setVisibility(View.VISIBLE);
			this.maxCapacityLabel.setVisibility(View.VISIBLE);
			this.maxCapacityLabel.setText(context.getString(R.string.htlRoomsCapMax, room.getRoomInfo().getCapacity()));
		}
		if (StringUtils.isNotBlank(room.getRoomInfo().getRoomSize())) {
			this.roomSize.setVisibility(View.VISIBLE);
			this.roomSize.setText(room.getRoomInfo().getRoomSize());
			this.roomSizeImage.setVisibility(View.VISIBLE);
		} else {
			this.roomSizeImage.setVisibility(View.GONE);
			this.roomSize.setVisibility(View.GONE);
		}
		
		this.mealPlan.setText(room.getRoomChoice().getMealPlan().getName());
		this.penaltyDescription.setText(room.getRoomChoice().getCancellationPolicy().getDescription());

		// Non-refundable policies are drawn grey and refundable ones green, so the colour is reset
		// on every bind.
		if (!room.getRoomChoice().getCancellationPolicy().isRefundable()) {
			this.penaltyDescription.setTextColor(ContextCompat.getColor(context, R.color.grey2));
		} else {
			this.penaltyDescription.setTextColor(ContextCompat.getColor(context, R.color.green));
		}
		
		// Uses isNotEmpty, so a whitespace-only availability message is still shown, unlike the
		// blank checks used for size and description.
		if (StringUtils.isNotEmpty(room.getRoomInfo().getAvailabilityMsg())) {
			this.availabilityMessage.setText(room.getRoomInfo().getAvailabilityMsg());
			this.availabilityMessage.setVisibility(View.VISIBLE);
		} else {
			this.availabilityMessage.setVisibility(View.GONE);
		}

		// Clears the text and detaches the old listener before rebinding, so a recycled view
		// neither shows the previous room's description nor reports analytics for it.
		this.descriptionRoomValue.setText("");
		this.descriptionRoomValue.setOnExpandTitleListener(null);
		if (StringUtils.isNotBlank(room.getRoomInfo().getInformation())) {
			this.descriptionRoomContainer.setVisibility(View.VISIBLE);
			this.descriptionRoomValue.setTitleText(context.getString(R.string.htlDescription));
			this.descriptionRoomValue.setText(room.getRoomInfo().getInformation());
			this.descriptionRoomValue.setOnExpandTitleListener(new ExpandableTextWithTitleView.OnExpandTitleListener() {

				@Override
				public void onExpandView(ExpandableTextWithTitleView expandableTextWithTitleView) {
					// Records the expanded state on the view tag so the subclass can restore the
					// expansion on the next bind.
					descriptionRoomValue.setTag(true);
					HotelsAppModule.get().getAnalyticsSender().trackHotelRoomListDescriptionExpanded();
				}

				@Override
				public void onCollapseView(ExpandableTextWithTitleView expandableTextWithTitleView) {
					descriptionRoomValue.setTag(false);
					HotelsAppModule.get().getAnalyticsSender().trackHotelRoomListDescriptionCollapsed();
				}

			});

		} else {
			this.descriptionRoomContainer.setVisibility(View.GONE);
		}

		// The amenities row and its button appear only when there are categories; the button hands
		// the full category list to the selection callback.
		if (!Lists.isNullOrEmpty(room.getRoomInfo().getAmenityCategories())) {
			this.containerAmenities.setVisibility(View.VISIBLE);
			final List<AmenityCategory> amenityCategoryList = room.getRoomInfo().getAmenityCategories();
			this.amenitiesButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					hotelRoomAvailabilitySelection.onClickAmenities(amenityCategoryList);
				}
			});
		} else {
			this.containerAmenities.setVisibility(View.GONE);
		}
		if (!Lists.isNullOrEmpty(room.getRoomInfo().getMainAmenities())) {
			updateAmenities(room.getRoomInfo().getMainAmenities());
		} else {
			// Passing an empty list still runs updateAmenities, which hides all four icons left
			// over from a previous bind.
			updateAmenities(new ArrayList<Amenity>());
		}

		// The payment message row is hidden when the message is null or empty.
		String paymentDescriptionText = room.getRoomChoice().getMessages().getPayment();
		if(StringUtils.isNotEmpty(paymentDescriptionText)) {
			paymentDescriptionContainer.setVisibility(View.VISIBLE);
			paymentMessageTextView.setText(paymentDescriptionText);
		} else {
			paymentDescriptionContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the struck-through base price only when there is a promo. The mask and per-night price
	 * are always written.
	 */
	protected void setupPriceData(Context context, HotelPrice hotelPrice) {
		this.promotionTag.fillPromotionTag(hotelPrice.getPromo(), hotelPrice.getAlternativePromo());
		
		if (hotelPrice.getPromo() == null) {
			this.basePriceTextView.setVisibility(View.GONE);
		} else {
			this.basePriceTextView.setVisibility(View.VISIBLE);
			this.basePriceTextView.setText(hotelPrice.getFormattedBasePrice());
			// ORs the strike-through flag into the existing paint flags, so any other flags
			// already on the view are kept.
			this.basePriceTextView.setPaintFlags(this.basePriceTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		}
		this.finalPriceMaskTextView.setText(hotelPrice.getMask());
		this.finalPriceTextView.setText(hotelPrice.getPricePerNight());
	}

	/**
	 * Hides all four slots first, then fills at most MAX_NUMBER_OF_AMENITIES. For example, 6
	 * amenities give a topLimit of 4, and 2 amenities fill only the first two slots.
	 */
	protected void updateAmenities(List<Amenity> mainAmenities) {

		this.amenityImageFirst.setVisibility(View.GONE);
		this.amenityImageSecond.setVisibility(View.GONE);
		this.amenityImageThird.setVisibility(View.GONE);
		this.amenityImageFourth.setVisibility(View.GONE);

		int topLimit = mainAmenities.size() < MAX_NUMBER_OF_AMENITIES ? mainAmenities.size() : MAX_NUMBER_OF_AMENITIES;
		ArrayList<ImageView> images = Lists.newArrayList(this.amenityImageFirst, this.amenityImageSecond, this.amenityImageThird, this.amenityImageFourth);
		loadListAmenities(topLimit, images, mainAmenities);
	}

	/**
	 * Fills slot i from amenity i for i below topLimit. The caller must ensure topLimit does not
	 * exceed either list's size.
	 */
	protected void loadListAmenities(int topLimit, ArrayList<ImageView> images, List<Amenity> mainAmenities) {
		for (int i = 0; i < topLimit; i++) {

			ImageView availableAmenityView = images.get(i);
			// The amenity id is lowercased before the drawable lookup, so every amenity must have
			// a non-null id.
			Drawable amenityImageDrawable = HotelsUIUtils.getAmenityDrawable(mainAmenities.get(i).getId().toLowerCase());
			// With no matching drawable the slot stays hidden, so visible icons can have gaps
			// between them.
			if (amenityImageDrawable != null) {
				availableAmenityView.setImageDrawable(amenityImageDrawable);
				availableAmenityView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Chooses among three bed-option layouts by list size: more than one option uses the spinner,
	 * exactly one shows plain text, and none hides all three bed views.
	 */
	protected void loadBedOption(Context context, final RoomOption room, List<BedOption> bedOptionList) {
		if (!Lists.isNullOrEmpty(bedOptionList)) {
			// el contenedor de la linea tiene margenes diferentes si tiene o no el spinner cargado
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dividerSpinner.getLayoutParams();
			if (bedOptionList.size() > 1) {
				loadSpinner(context, room, bedOptionList, params);
				// Runs after loadSpinner has set its own margins, so these margins, with the
				// bottom spinner padding, are the ones that stay.
				params.setMargins(ScreenUtils.convertDimenToPixel(R.dimen.htlRoomsImageDataOFFPaddingLeft), 0, ScreenUtils.convertDimenToPixel(R.dimen.htlRoomsImageDataONPadding),
						ScreenUtils.convertDimenToPixel(R.dimen.htlRoomsSpinnerPaddingBottom));
				dividerSpinner.setLayoutParams(params);
			} else {
				bedOptionTitleSpinner.setVisibility(View.GONE);
				bedOptionSpinner.setVisibility(View.GONE);
				bedOptionUnique.setVisibility(View.VISIBLE);
				// With a single option there is nothing to pick, so it is stored on the room as
				// the selection directly.
				room.setBedOptionSelected(bedOptionList.get(0));
				bedOptionUnique.setText(bedOptionList.get(0).getDescription());
				params.setMargins(ScreenUtils.convertDimenToPixel(R.dimen.htlRoomsImageDataOFFPaddingLeft), ScreenUtils.convertDimenToPixel(R.dimen.htlRoomsImageDataONPadding), 0, 0);
				dividerSpinner.setLayoutParams(params);
			}
		} else {
			bedOptionTitleSpinner.setVisibility(View.GONE);
			bedOptionSpinner.setVisibility(View.GONE);
			bedOptionUnique.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the spinner and hides the single-option text. It fills the adapter from the list and
	 * keeps the room's stored bed option in sync with what the user picks.
	 */
	protected void loadSpinner(Context context, final RoomOption room, List<BedOption> bedOptionList, LinearLayout.LayoutParams params) {
		bedOptionTitleSpinner.setVisibility(View.VISIBLE);
		bedOptionSpinner.setVisibility(View.VISIBLE);
		bedOptionUnique.setVisibility(View.GONE);

		ArrayAdapter<BedOption> adapter = new ArrayAdapter<>(context, R.layout.shp_bed_option_item,
				android.R.id.text1, bedOptionList);
		adapter.setDropDownViewResource(R.layout.shp_multiline_spinner_item);
		bedOptionSpinner.setAdapter(adapter);
		// Defaults to the first option only when the room has none yet, so a choice made earlier
		// survives rebinding.
		if (room.getBedOptionSelected() == null) {

			room.setBedOptionSelected(bedOptionList.get(0));
		}
		bedOptionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Writes the picked option back to the room and reports its choice to analytics.
				BedOption bedOptionSelected = (BedOption) parent.getItemAtPosition(position);
				room.setBedOptionSelected(bedOptionSelected);
				HotelsAppModule.get().getAnalyticsSender().trackHotelRoomListChangeBedOption(bedOptionSelected.getChoice());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				// Nothing to DO
			}
		});
		// ArrayAdapter.getPosition finds the stored option by equals in the adapter's list,
		// restoring the earlier pick.
		int spinnerPosition = adapter.getPosition(room.getBedOptionSelected());
		bedOptionSpinner.setSelection(spinnerPosition);
		params.setMargins(ScreenUtils.convertDimenToPixel(R.dimen.htlRoomsImageDataOFFPaddingLeft), 0, ScreenUtils.convertDimenToPixel(R.dimen.htlRoomsImageDataONPadding), 0);
		dividerSpinner.setLayoutParams(params);
	}

	/**
	 * Disabling and enabling switch focusable, clickable and click sound together through
	 * setViewSelectionEnabled.
	 */
	protected void disableView(View view) {
		setViewSelectionEnabled(view, false);
	}

	protected void enableView(View view) {
		setViewSelectionEnabled(view, true);
	}

	private void setViewSelectionEnabled(View view, boolean enable) {
		view.setFocusable(enable);
		view.setClickable(enable);
		view.setSoundEffectsEnabled(enable);
	}
}
