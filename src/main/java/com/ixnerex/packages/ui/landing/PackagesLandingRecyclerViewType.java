/*
 * Binds each ShapiCartItem of the packages landing list to one card row: hotel thumbnail, airline
 * logo, name, stars, score, travel dates, nights and regime text, price block, payment note and an
 * included-assistance badge. createViewHolderFromView looks up every child view once and stores it
 * in a CartViewHolder. fillHolderFromItem then writes the item into those views on every bind and
 * ends by calling updateUnbeatable, which recolours the card and settles the deal views, and
 * setAnimation. The instance keeps state across binds: the thumbnail size computed in the
 * constructor, the highest animated position, and the flight of the item bound last. Card taps are
 * forwarded to the OnClickItemListener given at construction.
 */
package com.ixnerex.packages.ui.landing;

import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;
import com.ixnerex.commons.android.recycler.RecyclerViewType;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.configuration.CountryType;
import com.ixnerex.core.util.ImageLoaderUtils;
import com.ixnerex.core.util.Utils;
import com.ixnerex.flights.api.FlightsApi;
import com.ixnerex.packages.R;
import com.ixnerex.packages.domain.shapi.FlightItem;
import com.ixnerex.packages.domain.shapi.FlightSummary;
import com.ixnerex.packages.domain.shapi.HotelSummary;
import com.ixnerex.packages.domain.shapi.Night;
import com.ixnerex.packages.domain.shapi.Price;
import com.ixnerex.packages.domain.shapi.Regime;
import com.ixnerex.packages.domain.shapi.Segment;
import com.ixnerex.packages.domain.shapi.ShapiCartItem;
import com.ixnerex.packages.domain.shapi.TravelAssistanceItem;
import com.ixnerex.packages.ui.util.CartUIUtils;
import com.ixnerex.packages.util.PackageDateUtils;
import com.ixnerex.packages.util.PackagesAvailabilityUtils;
import com.ixnerex.shopping.ui.StarRatingView;
import com.ixnerex.shopping.ui.TextViewStrokeThrough;
import com.ixnerex.shopping.util.ShoppingImageUtils;
import com.ixnerex.shopping.util.ShoppingStringsUtils;

public class PackagesLandingRecyclerViewType extends RecyclerViewType<ShapiCartItem, PackagesLandingRecyclerViewType.CartViewHolder> {

	/**
	 * Receives the item of a tapped card; may be null, in which case taps are ignored.
	 */
	private OnClickItemListener onClickItemListener;
	/**
	 * Flight of the most recently bound item; overwritten at the start of each fillHolderFromItem
	 * call and read later in that same call.
	 */
	private FlightItem flight;
	/**
	 * Highest adapter position that has played the entry animation; starting at 2 means positions
	 * 0, 1 and 2 never animate.
	 */
	private int lastPosition = 2;

	AbstractRecyclerFragment fragment;
	/**
	 * Size token for hotel thumbnails, computed once and passed to ShoppingImageUtils on every
	 * bind so all rows request the same size.
	 */
	private String hotelImageSize;

	public PackagesLandingRecyclerViewType(AbstractRecyclerFragment fragment, OnClickItemListener onClickItemListener) {
		this.fragment = fragment;
		this.onClickItemListener =onClickItemListener;
		// Turns the maximum card width and height dimensions into one image size bounded by that
		// width and fixed to that height.
		hotelImageSize = ImageLoaderUtils.getImageSizeWithLimitedWidthAndFixedHeight(getContext().getResources().getDimension(R.dimen.pkgItemMaxWidth), getContext().getResources().getDimension(R.dimen.pkgItemMaxHeight), fragment.getActivity());
	}

	@Override
	protected Integer getLayoutResourceId() {
		return R.layout.pkg_landing_list_row;
	}

	@Override
	protected Class<ShapiCartItem> getItemClass() {
		return ShapiCartItem.class;
	}

	@Override
	public RecyclerView.ViewHolder createViewHolderFromView(View convertView) {

		CartViewHolder cartViewHolder = new CartViewHolder(convertView);

		cartViewHolder.cardView = (CardView) findView(convertView, R.id.pkgCardView);
		cartViewHolder.hotelImage = (ImageView) findView(convertView, R.id.pkgHotelImage);
		cartViewHolder.hotelTitle = (TextView) findView(convertView, R.id.pkgHotelTitle);
		cartViewHolder.starRating = (StarRatingView) findView(convertView, R.id.pkgHotelRating);
		cartViewHolder.hotelPoint = (TextView) findView(convertView, R.id.pkgHotelPointValue);
		cartViewHolder.priceFinal = (TextView) findView(convertView, R.id.pkgPriceFinal);
		cartViewHolder.priceMaskFinal = (TextView) findView(convertView, R.id.pkgPriceMaskFinal);
		cartViewHolder.discountPrice = (TextView) findView(convertView, R.id.pkgDiscountPrice);
		cartViewHolder.priceOther = (TextViewStrokeThrough) findView(convertView, R.id.pkgPriceOther);
		cartViewHolder.discountPriceContainer = (FrameLayout) findView(convertView, R.id.pkgDiscountPriceContainer);
		cartViewHolder.paymentDescriptionContainer = (LinearLayout) findView(convertView, R.id.pkgPaymentDescriptionContainer);
		cartViewHolder.paymentIcon = (ImageView) findView(convertView, R.id.pkgCreditCardIcon);
		cartViewHolder.paymentDescription = (TextView) findView(convertView, R.id.pkgPaymentDescription);

		cartViewHolder.displayedPriceMessage = (TextView) findView(convertView, R.id.pkgPriceTitleSecond);
		cartViewHolder.priceTitle = (TextView) findView(convertView, R.id.pkgPriceTitle);

		cartViewHolder.unbeatableImage = (ImageView) findView(convertView, R.id.pkgUnbeatableImage);
		cartViewHolder.unbeatableTitle = (TextView) findView(convertView, R.id.pkgUnbeatableTitle);
		cartViewHolder.unbeatableBackground = findView(convertView, R.id.pkgUnbeatableBackground);

		cartViewHolder.priceContainer = findView(convertView, R.id.pkgPriceContainer);
		
		cartViewHolder.sinceDate = (TextView) findView(convertView, R.id.pkgSinceDate);
		cartViewHolder.untilDate = (TextView) findView(convertView, R.id.pkgUntilDate);
		cartViewHolder.airlineImage = (ImageView) findView(convertView, R.id.pkgAirLineImage);
		cartViewHolder.extraInfo = (TextView) findView(convertView, R.id.pkgExtraInfo);
		cartViewHolder.txtFree = (TextView) findView(convertView, R.id.pkgTxtFree);
		cartViewHolder.includedContainer = (ViewGroup) findView(convertView, R.id.pkgIncludedContainer);

		return cartViewHolder;
	}

	@Override
	public void fillHolderFromItem(final ShapiCartItem item, CartViewHolder cartViewHolder) {

		HotelSummary hotelSummary = item.getHotelItem().getSummary();
		TravelAssistanceItem assistance = item.getAssistanceItem();
		flight= item.getFlightItem();
		// Picks the price entry that matches the item's initial currency; the whole price block
		// below reads from this one entry.
		Price localPrice = PackagesAvailabilityUtils.getLocalPrice(item.getPrices(), item.getInitialCurrency());

		// Hotel image
		String tbUrl = ShoppingImageUtils.getUrlWithSize(hotelSummary.getThumbnailUrl(), hotelImageSize);
		ImageLoaderUtils.displayOpaqueImageWithTransition(tbUrl, cartViewHolder.hotelImage, R.drawable.shp_image_placeholder, getContext(), true, true);

		// Airline image
		if (FlightsApi.isAvailable()) {
			// The logo comes from the airline of the first outbound segment; without the flights
			// module, the generic multiple-airlines icon is shown instead.
			cartViewHolder.airlineImage.setImageDrawable(FlightsApi.get().getAirlineDrawable(getAirlineCode(flight.getSummary())));
		} else {
			cartViewHolder.airlineImage.setImageDrawable(ContextCompat.getDrawable(getContext(),R.drawable.icon_multiple_airlines));
		}

		// Hotel name
		cartViewHolder.hotelTitle.setText(hotelSummary.getName());
		// Hotel stars
		cartViewHolder.starRating.setStars(hotelSummary.getStars());
		cartViewHolder.displayedPriceMessage.setText(StringUtils.capitalize(localPrice.getAdvertised().getCharges()));
		// Fills the pkgPriceLandingTitle format with the advertised text in lower case.
		cartViewHolder.priceTitle.setText(String.format(getContext().getString(R.string.pkgPriceLandingTitle), localPrice.getAdvertised().getText().toLowerCase()));
		// Deal branch: shows the ribbon text and the gross price (currency symbol followed by the
		// formatted amount) in the struck-through view; updateUnbeatable later sets both
		// visibilities again.
		if (PackagesAvailabilityUtils.hasDealDescription(localPrice)) {
			cartViewHolder.discountPriceContainer.setVisibility(View.VISIBLE);
			cartViewHolder.priceOther.setVisibility(View.VISIBLE);
			cartViewHolder.discountPrice.setText(localPrice.getDiscount().getRibbon());
			cartViewHolder.priceOther.setText(localPrice.getCurrency().getSymbol() + Utils.formatPrice((localPrice.getAdvertised().getGross())));
		}
		else {
			cartViewHolder.discountPriceContainer.setVisibility(View.GONE);
			cartViewHolder.priceOther.setVisibility(View.GONE);
		}
		cartViewHolder.priceFinal.setText(Utils.formatPrice(localPrice.getAdvertised().getTotal()));
		cartViewHolder.priceMaskFinal.setText(localPrice.getCurrency().getSymbol());

		// Hotel Rating
		if (hotelSummary.hasRating()) {
			cartViewHolder.hotelPoint.setVisibility(View.VISIBLE);
			// CartUIUtils maps the score to a colour resource, so the badge colour follows the
			// score value.
			cartViewHolder.hotelPoint.setBackgroundColor(getContext().getResources().getColor(CartUIUtils.getRatingColorResId(hotelSummary.getRating().getScore().getPoints())));
			cartViewHolder.hotelPoint.setText(ShoppingStringsUtils.formatRatingScore(hotelSummary.getRating().getScore().getPoints()));
		}
		else {
			cartViewHolder.hotelPoint.setVisibility(View.GONE);
		}

		if (StringUtils.isNotBlank(hotelSummary.getPayment().getText())) {
			cartViewHolder.paymentDescriptionContainer.setVisibility(View.VISIBLE);
			cartViewHolder.paymentDescription.setText(hotelSummary.getPayment().getText());
		}
		else {
			cartViewHolder.paymentDescriptionContainer.setVisibility(View.GONE);
		}

		//Default texts
		cartViewHolder.extraInfo.setText(getExtraHotelInfo(hotelSummary.getNights(), hotelSummary.getRegime()));
		// The until date shows the inbound departure and the since date shows the outbound
		// departure, both formatted the same way.
		cartViewHolder.untilDate.setText(PackageDateUtils.formatPackagesLandingDate(flight.getSummary().getInbound().getDepartureDateTime()));
		cartViewHolder.sinceDate.setText(PackageDateUtils.formatPackagesLandingDate(flight.getSummary().getOutbound().getDepartureDateTime()));

		// The assistance item is optional; the badge is hidden when it is missing or its
		// advertisement is blank.
		if(assistance != null && StringUtils.isNotBlank(assistance.getAdvertisement())) {
			cartViewHolder.txtFree.setText(assistance.getAdvertisement());
			cartViewHolder.includedContainer.setVisibility(View.VISIBLE);
		}else {
			cartViewHolder.includedContainer.setVisibility(View.GONE);
		}

		// Must run after the deal branch above, because it overrides the discount container and
		// struck price visibility with the added unbeatable condition.
		updateUnbeatable(cartViewHolder, item);

		// Recycled cards get the default elevation back on every bind.
		cartViewHolder.cardView.setCardElevation(getContext().getResources().getDimension(R.dimen.pkgCardViewElevationDefault));

		// Stops any animation still running on a recycled view before deciding whether to start a
		// new one.
		cartViewHolder.itemView.clearAnimation();
		setAnimation(cartViewHolder.itemView, cartViewHolder.getAdapterPosition());

		// A new listener on each bind captures this bind's item, so a recycled card reports the
		// item it currently shows.
		cartViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onClickItemListener != null) {
					onClickItemListener.onItemSelected(item);
				}
			}
		});
	}


	/**
	 * Requires the outbound leg to have at least one segment; returns the airline id of the first
	 * one.
	 */
	private String getAirlineCode(FlightSummary flightSummary) {
		return flightSummary.getOutbound().getSegments().get(0).getAirline().getId();
	}

	/**
	 * Joins the nights text and the regime description with ". ", so nights text "X" and
	 * description "Y" give "X. Y".
	 */
	private String getExtraHotelInfo(Night nights, Regime regime) {
		String nightsString = nights.getText();

		SpannableString str = new SpannableString(nightsString);
		str.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), 0, str.length(), 0);

		return str + ". " + regime.getDescription();

	}

	/**
	 * Switches the card between two looks, based on whether the item's deals mark it as
	 * unbeatable. Unbeatable cards hide the ribbon and struck price, show the badge image and
	 * title, use the Blue4 background and white text. Other cards use Yellow4 backgrounds and
	 * Black8 text.
	 */
	private void updateUnbeatable(final CartViewHolder holder, final ShapiCartItem item ) {
		boolean isUnbeatable = PackagesAvailabilityUtils.isUnbeatable(item.getDeals());
		// Recomputes the local price the same way fillHolderFromItem does, so the discount check
		// reads the same price entry.
		boolean hasDiscount = PackagesAvailabilityUtils.hasDealDescription(PackagesAvailabilityUtils.getLocalPrice(item.getPrices(), item.getInitialCurrency()));

		// The deal views show only for a discounted item that is not unbeatable; an unbeatable
		// item with a discount hides them.
		holder.discountPriceContainer.setVisibility(!isUnbeatable && hasDiscount ? View.VISIBLE : View.GONE);
		// With one or more stars, the star count is passed as both the plural quantity and the
		// format argument, and the text is then styled; with zero stars, a fixed unstyled string
		// is used.
		holder.unbeatableTitle.setText(item.getHotelItem().getSummary().getStars() > 0 ? getStyledTitle(getContext().getResources().getQuantityString(R.plurals.pkgUnbeatableHotelStars, item.getHotelItem().getSummary().getStars(), item.getHotelItem().getSummary().getStars())) : getContext().getText(R.string.pkgUnbeatableHotelNoStars));
		holder.priceOther.setVisibility(!isUnbeatable && hasDiscount ? View.VISIBLE : View.GONE);

		
		holder.unbeatableBackground.setBackgroundColor(isUnbeatable ? ContextCompat.getColor(getContext(), R.color.evaPaletteBlue4) : ContextCompat.getColor(getContext(), R.color.evaPaletteYellow4));
		holder.priceContainer.setBackgroundColor(isUnbeatable ? ContextCompat.getColor(getContext(), R.color.evaPaletteBlue4) : ContextCompat.getColor(getContext(), R.color.evaPaletteYellow4));
		
		holder.unbeatableImage.setVisibility(isUnbeatable ? View.VISIBLE : View.GONE);
		holder.unbeatableTitle.setVisibility(isUnbeatable ? View.VISIBLE : View.GONE);
		
		holder.priceFinal.setTextColor(isUnbeatable ? ContextCompat.getColor(getContext(), R.color.white) : ContextCompat.getColor(getContext(), R.color.evaPaletteBlack8));
		holder.priceMaskFinal.setTextColor(isUnbeatable ? ContextCompat.getColor(getContext(), R.color.white) : ContextCompat.getColor(getContext(), R.color.evaPaletteBlack8));

		holder.priceTitle.setTextColor(isUnbeatable ? ContextCompat.getColor(getContext(), R.color.white) : ContextCompat.getColor(getContext(), R.color.evaPaletteBlack8));
		holder.displayedPriceMessage.setTextColor(isUnbeatable ? ContextCompat.getColor(getContext(), R.color.white) : ContextCompat.getColor(getContext(), R.color.evaPaletteBlack8));

		holder.paymentDescription.setTextColor(isUnbeatable ? ContextCompat.getColor(getContext(), R.color.white) : ContextCompat.getColor(getContext(), R.color.evaPaletteBlack8));
		holder.paymentIcon.setColorFilter(isUnbeatable ? ContextCompat.getColor(getContext(), R.color.white) : ContextCompat.getColor(getContext(), R.color.evaPaletteBlack8));
		// The payment strip uses its own background colours (pkgBlueFooter or Yellow3), not the
		// card's main colours.
		holder.paymentDescriptionContainer.setBackgroundColor(isUnbeatable ? ContextCompat.getColor(getContext(), R.color.pkgBlueFooter) : ContextCompat.getColor(getContext(), R.color.evaPaletteYellow3));
	}

	/**
	 * Applies a medium typeface to the second and third words and to the last word, unless the
	 * configured country is Colombia. Expects at least three space-separated words.
	 */
	private SpannableString getStyledTitle(CharSequence title) {
		SpannableString styledTitle = SpannableString.valueOf(title);
		String[] splitTitle = String.valueOf(title).split(" ");
		boolean isColombia =((CountryType.COLOMBIA).equals(CoreAndroidApplication.get().getConfigurationHelper().getCachedCurrentConfiguration().getCountryType()));
		if(!isColombia){
			// For "a bb ccc dd", the first span covers index 2 up to 1+2+3+2=8, which is "bb ccc".
			// The second span covers 11-2=9 up to 11, which is "dd".
			styledTitle.setSpan(new TypefaceSpan("sans-serif-medium"), splitTitle[0].length() + 1, splitTitle[0].length() + splitTitle[1].length() + splitTitle[2].length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			styledTitle.setSpan(new TypefaceSpan("sans-serif-medium"), styledTitle.length() - splitTitle[splitTitle.length - 1].length(), styledTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return styledTitle;
	}

	/**
	 * Plays up_from_bottom only for a position beyond the highest animated so far, then records
	 * it. For example, binding position 3 animates and stores 3; rebinding 3 or scrolling back to
	 * 1 does not animate. A position of -1 never animates.
	 */
	private void setAnimation(View viewToAnimate, int position) {
		if (position > lastPosition) { // only figuring current and downward scrolling
			Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.up_from_bottom);
			viewToAnimate.startAnimation(animation);
			lastPosition = position;
		}
	}

	@Override
	public AbstractRecyclerFragment getAbstractRecyclerFragment() {
		return fragment;
	}

	/**
	 * Holds the view references found once per row; the private fields are read and written
	 * directly by the enclosing class.
	 */
	public static class CartViewHolder extends RecyclerView.ViewHolder {

		private ImageView hotelImage;
		private TextView hotelTitle;
		private StarRatingView starRating;
		private TextView hotelPoint;
		private ImageView airlineImage;
		private TextView priceFinal;
		private TextViewStrokeThrough priceOther;
		private FrameLayout discountPriceContainer;
		private TextView discountPrice;
		private LinearLayout paymentDescriptionContainer;
		private TextView paymentDescription;
		private ImageView paymentIcon;
		private TextView displayedPriceMessage;
		private TextView priceTitle;
		private CardView cardView;
		private ImageView unbeatableImage;
		private TextView unbeatableTitle;
		private View unbeatableBackground;
		private View priceContainer;
		private TextView priceMaskFinal;
		private TextView untilDate;
		private TextView sinceDate;
		private TextView extraInfo;
		private TextView txtFree;
		private ViewGroup includedContainer;

		public CartViewHolder(View itemView) {
			super(itemView);
		}
	}

	public interface OnClickItemListener {

		void onItemSelected(ShapiCartItem item);
	}
}
