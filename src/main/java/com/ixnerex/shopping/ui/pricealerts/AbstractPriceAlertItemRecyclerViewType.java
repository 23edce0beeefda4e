/*
 * Binds a PriceAlert to the card row of shp_price_alert_item inside a recycler list.
 * createViewHolderFromView caches the row's child views once, and fillHolderFromItem attaches the
 * long-click handler and then hands off to the subclass's fillAlertRow. Subclasses draw the row
 * with the shared helpers fillMaxPriceByDay and fillStay, which use the currency masks built in
 * the constructor and an isHotel flag to pick strings and styles. Taps and long presses both go to
 * the single listener set through setPriceAlertItemRecyclerViewTypeListener, and with none set
 * they do nothing.
 */
package com.ixnerex.shopping.ui.pricealerts;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;
import com.ixnerex.commons.android.recycler.RecyclerViewType;
import com.ixnerex.commons.android.utils.ImageLoaderUtils;
import com.ixnerex.commons.java.collections.Maps;
import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.core.util.Utils;
import com.ixnerex.shopping.R;
import com.ixnerex.shopping.domain.pricealerts.Month;
import com.ixnerex.shopping.domain.pricealerts.Price;
import com.ixnerex.shopping.domain.pricealerts.PriceAlert;
import com.ixnerex.shopping.domain.pricealerts.Stay;
import com.ixnerex.shopping.ui.StarRatingView;
import com.ixnerex.shopping.util.ShoppingDateUtils;

import java.util.List;
import java.util.Map;

public abstract class AbstractPriceAlertItemRecyclerViewType extends RecyclerViewType<PriceAlert, PriceAlertViewHolder> {
	private AbstractRecyclerFragment	fragment;
	private PriceAlertItemRecyclerViewTypeListener priceAlertItemRecyclerViewTypeListener;
	private int cityImageHeight;
	private int cityImageWidth;
	/**
	 * Maps an upper-cased currency id to its display mask; it is filled once in the constructor
	 * and read by fillMaxPriceByDay.
	 */
	private Map<String, String> currencyConversion = Maps.newHashMap();

	public AbstractPriceAlertItemRecyclerViewType(final AbstractRecyclerFragment fragment, List<ICurrency> currencies) {
		this.fragment = fragment;
		this.cityImageHeight = getContext().getResources().getDimensionPixelSize(R.dimen.shpDestinationImageHeight);
		this.cityImageWidth = getContext().getResources().getDimensionPixelSize(R.dimen.shpDestinationImageWidth);

		// Ids are upper-cased here and again on lookup, so "usd" and "USD" reach the same mask; a
		// later currency whose upper-cased id repeats an earlier one replaces its mask.
		for(ICurrency currency : currencies){
			this.currencyConversion.put(currency.getId().toUpperCase(),currency.getMask());
		}
	}
	
	@Override
	protected Class<PriceAlert> getItemClass() {
		return PriceAlert.class;
	}
	
	@Override
	protected Integer getLayoutResourceId() {
		return R.layout.shp_price_alert_item;
	}

	protected int getCityImageHeight() {
		return cityImageHeight;
	}

	protected int getCityImageWidth() {
		return cityImageWidth;
	}

	protected void displayAlertImage(PriceAlertViewHolder holder, String url) {
		ImageLoaderUtils.displayImage(url, holder.alertImage, R.drawable.shp_background_default_city, null, true, true);
	}

	@Override
	public RecyclerView.ViewHolder createViewHolderFromView(View view) {
		// Each child view is looked up once here, so binding a recycled row reads holder fields
		// instead of searching the view tree again.
		final PriceAlertViewHolder holder = new PriceAlertViewHolder(view);
		holder.cardViewContainer = (FrameLayout) view.findViewById(R.id.cardViewContainer);
		holder.alertProductIcon = (ImageView) view.findViewById(R.id.alertProductIcon);
		holder.alertHeader = (TextView)view.findViewById(R.id.alertHeaderText);
		holder.alertHeaderSecond = (TextView) view.findViewById(R.id.alertHeaderSecondText);
		holder.alertHeaderImage = (ImageView) view.findViewById(R.id.alertHeaderIcon);
		holder.rating = (StarRatingView)view.findViewById(R.id.rating);
		holder.alertImage = (ImageView)view.findViewById(R.id.alertImage);
		holder.alertMonthCaption = (TextView)view.findViewById(R.id.alertMonthCaption);
		holder.alertMonth = (TextView)view.findViewById(R.id.alertMonth);
		holder.alertMonthInfo = (TextView)view.findViewById(R.id.alertMonthInfo);
		holder.alertDuration = (TextView) view.findViewById(R.id.alertDurationDate);
		holder.alertDurationInfo = (TextView) view.findViewById(R.id.alertDuration);
		holder.alertPriceView = (ViewGroup) view.findViewById(R.id.alertPriceView);
		holder.alertPrice = (TextView) view.findViewById(R.id.alertPrice);
		holder.alertPriceCaption = (TextView) view.findViewById(R.id.alertPriceCaption);
		return holder;
	}
	
	@Override
	public void fillHolderFromItem(final PriceAlert priceAlert, PriceAlertViewHolder holder) {
		// A new listener is set on every bind so that it captures the alert now shown; a reused
		// holder would otherwise report the item it held before.
		holder.cardViewContainer.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Returns false when no listener is set, so the long press is left unconsumed.
				boolean consumed = false;
				if(priceAlertItemRecyclerViewTypeListener!=null){
					priceAlertItemRecyclerViewTypeListener.onLongClickPriceAlertItem(priceAlert);
					consumed = true;
				}
				return consumed;
			}
		});
		fillAlertRow(priceAlert, holder);
	}

	/**
	 * Subclass hook that fills the rest of the row; it runs after the long-click listener has been
	 * attached.
	 */
	protected abstract void fillAlertRow(final PriceAlert priceAlert, PriceAlertViewHolder holder);

	@Override
	public void onItemSelected(PriceAlert priceAlert, View view) {
		// Taps are forwarded only when a listener has been set.
		if(priceAlertItemRecyclerViewTypeListener!=null){
			priceAlertItemRecyclerViewTypeListener.onClickPriceAlertItem(priceAlert);
		}
	}

	/**
	 * The text is the mask, a space, then the formatted amount: a mask "$" and an amount of 120
	 * give "$ " followed by Utils.formatPrice(120.0). Hotels get the shpMaxAdultPrice caption and
	 * other products get shpMaxAdultPriceByNight.
	 */
	protected void fillMaxPriceByDay(Price price, TextView alertMaxPrice, TextView alertMaxPriceCaption, boolean isHotel) {
		String priceString = currencyConversion.get(price.getCurrency().toUpperCase());
		priceString += " " + Utils.formatPrice (price.getAmount().doubleValue()); 
		alertMaxPrice.setText(priceString);
		alertMaxPriceCaption.setText( isHotel ? R.string.shpMaxAdultPrice : R.string.shpMaxAdultPriceByNight);
	}

	/**
	 * Each branch sets the visibility of alertMonthInfo and alertDuration itself, because holders
	 * are reused across items and a value left over from an earlier stay type would stay on
	 * screen. isHotel switches between night-based and day-based wording.
	 */
	protected void fillStay(final Stay stay, TextView alertMonthCaption, TextView alertMonthInfo, TextView alertMonth, TextView alertDurationInfo, TextView alertDuration, boolean isHotel) {
		switch (stay.getType()) {
			case RANGED_STAY:
				alertMonthInfo.setVisibility(View.GONE);
				alertDuration.setVisibility(View.GONE);
				// setTextAppearance applies the style's own typeface, so bold is set after it to
				// stay in effect; the same order is repeated in the other branches.
				alertMonth.setTextAppearance(getContext(),R.style.labelBigGrey3);
				alertMonth.setTypeface(null,Typeface.BOLD);
				fillMonths(stay, alertMonthCaption, alertMonth);
				if(stay.hasMaxAndMinStay()) {
					// When both bounds are equal, one count is shown with singular or plural
					// wording: 3 for a hotel gives shpNightsLowerCase with 3, and 1 gives
					// shpNightLowerCase.
					if(stay.getMaxStay().equals(stay.getMinStay())) {
						alertDurationInfo.setText(getContext().getString (stay.getMaxStay() > 1 ? (isHotel ? R.string.shpNightsLowerCase : R.string.shpDays) : (isHotel ? R.string.shpNightLowerCase : R.string.shpDay), stay.getMinStay()));
					}else{
						// When the bounds differ, both are shown in order, for example 2 and 5
						// passed to shpNightsFromTo or shpDaysFromTo.
						alertDurationInfo.setText(getContext().getString (isHotel ? R.string.shpNightsFromTo : R.string.shpDaysFromTo, stay.getMinStay(), stay.getMaxStay()));
					}
				} else {
					// Without both bounds, the duration shows the indistinct string.
					alertDurationInfo.setText(R.string.indistinct); 
				}
				break;
			case ON_WEEKENDS:
				alertMonthInfo.setVisibility(View.GONE);
				alertDuration.setVisibility(View.GONE);
				alertMonth.setTextAppearance(getContext(),R.style.labelBigGrey3);
				alertMonth.setTypeface(null,Typeface.BOLD);
				fillMonths(stay, alertMonthCaption, alertMonth);
				alertDurationInfo.setText(getContext().getString(R.string.shpWeekend)); 
				break;
			case FIXED_STAY:
				alertMonthCaption.setText(getContext().getString(R.string.shpTravelDate));
				// Two different dates show an outbound and return pair, or a from and to pair for
				// hotels. A null or equal end date falls through to the single-date layout below.
				if(stay.getTo()!=null && !stay.getFrom().equals(stay.getTo())){
					alertMonthInfo.setText(getContext().getString (isHotel ? R.string.shpFrom : R.string.shpRoundTripOut));
					alertMonthInfo.setVisibility(View.VISIBLE); 
					alertMonth.setText(ShoppingDateUtils.formatAlertDate(stay.getFromDate()));
					alertMonth.setTextAppearance(getContext(),R.style.labelNormalGrey3);
					alertMonth.setTypeface(null,Typeface.BOLD);
					alertDurationInfo.setText(getContext().getString (isHotel ? R.string.shpTo : R.string.shpRoundTripIn));
					alertDuration.setText(ShoppingDateUtils.formatAlertDate(stay.getToDate()));
					alertDuration.setVisibility(View.VISIBLE); 
				}else{
					alertMonthInfo.setVisibility(View.GONE);
					alertMonth.setTextAppearance(getContext(),R.style.labelBigGrey3);	
					alertMonth.setTypeface(null,Typeface.BOLD);
					alertMonth.setText(ShoppingDateUtils.formatAlertDate(stay.getFromDate()));
					alertDurationInfo.setText(getContext().getString (isHotel ? R.string.shpFrom : R.string.shpRoundTripOut));
					alertDuration.setVisibility(View.GONE);
				}
				break;
		}
	}

	/**
	 * The caption and value depend on the month count: more than one gives shpTravelMonths with
	 * filterMany, exactly one gives that month's name, and none gives indistinct.
	 */
	private void fillMonths(Stay stay	, TextView alertMonthCaption, TextView alertMonth) {
		List<Month> months = stay.getMonths();
		if(months.size()>1){
			alertMonthCaption.setText(R.string.shpTravelMonths);
			alertMonth.setText(R.string.filterMany);
		}else{
			alertMonthCaption.setText(R.string.shpTravelMonthUpperCase);
			if(!months.isEmpty()) {
				alertMonth.setText(months.get(0).getMonthName()); 
			} else {
				alertMonth.setText(R.string.indistinct);
			}
		}
	}

	@Override
	public AbstractRecyclerFragment getAbstractRecyclerFragment() {
		return this.fragment;
	}
	
	/**
	 * The listener receives both taps and long presses; it may be left null, in which case both
	 * are ignored.
	 */
	public void setPriceAlertItemRecyclerViewTypeListener(PriceAlertItemRecyclerViewTypeListener priceAlertItemRecyclerViewTypeListener) {
		this.priceAlertItemRecyclerViewTypeListener = priceAlertItemRecyclerViewTypeListener;
	}

	public static interface PriceAlertItemRecyclerViewTypeListener {
		void onClickPriceAlertItem(PriceAlert priceAlert);
        void onLongClickPriceAlertItem(PriceAlert priceAlert);
	}
}
