/*
 * Panel that presents calendar offers. populateView clears the header and hides both offer
 * containers. It then shows one of two looks: a timeout look with a dark background, no elevation
 * and a plain message, or a normal look. The normal look has a message with the styled discount
 * formatted into it, and either a scrollable row of offer items or a single offer item.
 * populateView does not empty the offer containers, so clearOffers must run between fills. The
 * close listener is attached at the end of populateView, so it has to be set beforehand.
 */
package com.ixnerex.flights.ui.calendaroffers;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.core.util.Utils;
import com.ixnerex.flights.R;
import com.ixnerex.flights.domain.calendaroffers.CalendarThreeDaysOffers;
import com.ixnerex.flights.domain.calendaroffers.OfferType;
import com.ixnerex.flights.domain.calendaroffers.PriceOffer;

import java.text.MessageFormat;
import java.util.List;

public class DaysOffersView extends LinearLayout {
    @Nullable
    private View.OnClickListener onCloseIconClickedListener;
    private ViewGroup calendarOffersHeadContainer;
    private ViewGroup oneOffersContainer;
    private ViewGroup multipleOffersContainer;
    private ViewGroup horizontalScrollViewOffersContainer;

    public DaysOffersView(Context context) {
        super(context);
        inflate(context);
    }

    public DaysOffersView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context);
    }

    public DaysOffersView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context);
    }

    private void inflate(Context context) {
        LayoutInflater.from(context).inflate(R.layout.flg_three_days_offer_view, this, true);
        this.calendarOffersHeadContainer = (ViewGroup) findViewById(R.id.calendarOffersHead);
        this.multipleOffersContainer = (ViewGroup) findViewById(R.id.priceOffersContainer);
        this.oneOffersContainer = (ViewGroup) findViewById(R.id.oneOfferContainer);
        this.horizontalScrollViewOffersContainer = (ViewGroup) findViewById(R.id.scrollViewOffersContainer);
    }

    public void setOnCloseIconClickedListener(@Nullable View.OnClickListener onCloseIconClickedListener) {
        this.onCloseIconClickedListener = onCloseIconClickedListener;
    }

    /**
     * The span covers the first occurrence of subTextWithStyle in text. For the text "Save $30"
     * with "$30" as the substring, the span runs from 5 to 8. If the substring is absent, indexOf
     * returns -1 and setSpan throws, so the substring has to occur in the text.
     */
    private static void fillTextViewWithStyle(@NonNull Context context, @NonNull TextView target, @NonNull String text, @NonNull String subTextWithStyle,
            @Nullable Integer style) {
        if (style != null) {
            int subStyleTextStart = text.indexOf(subTextWithStyle);
            SpannableString spannable = new SpannableString(text);
            spannable.setSpan(new TextAppearanceSpan(context, style), subStyleTextStart, subTextWithStyle.length() + subStyleTextStart,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            target.setText(spannable, TextView.BufferType.SPANNABLE);
        } else {
            target.setText(text);
        }
    }

    /**
     * Only the offer containers are emptied here. The header is emptied by populateView itself.
     */
    public void clearOffers() {
        this.oneOffersContainer.removeAllViews();
        this.multipleOffersContainer.removeAllViews();
    }

    public void populateView(@NonNull final Context context, @NonNull CalendarThreeDaysOffers calendarThreeDaysOffers, DaysOffersOnClickListener listener) {
        // The header is emptied because a header layout is inflated into it on every call. Without
        // this step, headers would pile up.
        this.calendarOffersHeadContainer.removeAllViews();
        this.horizontalScrollViewOffersContainer.setVisibility(GONE);
        this.oneOffersContainer.setVisibility(View.GONE);

        CardView offersContainer = (CardView) findViewById(R.id.calendarOffersMainContainer);
        ViewGroup calendarOffersContainer = (ViewGroup) findViewById(R.id.calendarOffersContainer);
        if (OfferType.TIME_OUT.equals(calendarThreeDaysOffers.getOfferType())) {
            calendarOffersContainer.setBackgroundColor(getResources().getColor(R.color.evaPaletteBlack3));
            offersContainer.setCardElevation(0f);
            LayoutInflater.from(context).inflate(R.layout.flg_three_days_offers_timeout_header, calendarOffersHeadContainer, true);

            ((TextView) findViewById(R.id.calendarOffersMessage)).setText(calendarThreeDaysOffers.getMessage());
        } else {
            calendarOffersContainer.setBackgroundColor(getResources().getColor(R.color.evaPaletteWhite2));
            // The elevation is 4dp converted to pixels for the current screen density.
            offersContainer.setCardElevation(ScreenUtils.convertDpToPixel(4f, getContext()));
            LayoutInflater.from(context).inflate(R.layout.flg_three_days_offers_normal_header, calendarOffersHeadContainer, true);

            String currencyMask = calendarThreeDaysOffers.getCurrency().getMask();
            String holdersContent = currencyMask + Utils.formatPrice(calendarThreeDaysOffers.getDiscount().doubleValue());
            // MessageFormat replaces the {0} placeholder in the message with the mask and amount.
            // For example, "Save {0}" with "$" and a formatted discount of "30" becomes "Save
            // $30". The message needs that placeholder so the styled substring can be found below.
            String textWithoutHolders = MessageFormat.format(calendarThreeDaysOffers.getMessage(), holdersContent);
            fillTextViewWithStyle(context, ((TextView) findViewById(R.id.calendarOffersMessage)), textWithoutHolders, holdersContent,
                    R.style.flgThreeDaysOffersDiscountStyle);

            List<PriceOffer> priceOffers = calendarThreeDaysOffers.getPriceOffers();
            // A null or empty offer list leaves both offer containers hidden, so only the header
            // shows.
            if (!Lists.isNullOrEmpty(priceOffers)) {

                if (priceOffers.size() > 1) {
                    for (PriceOffer offer : priceOffers) {
                        // The panel's currency mask is written into each offer object, because the
                        // item views read the mask from the offer.
                        offer.setCurrencyMask(currencyMask);
                        DaysOffersItemView daysOfferItemView = new DaysMultipleOfferItemView(getContext());
                        daysOfferItemView.setOnclickListener(listener);
                        daysOfferItemView.populateView(offer);
                        // Items are appended to the existing ones, so without clearOffers a second
                        // populateView would add to them.
                        multipleOffersContainer.addView((View) daysOfferItemView);
                    }
                    horizontalScrollViewOffersContainer.setVisibility(View.VISIBLE);
                } else {
                    // This branch handles exactly one offer, which goes into the single-offer
                    // container.
                    PriceOffer offer = priceOffers.get(0);
                    offer.setCurrencyMask(currencyMask);
                    DaysOffersItemView daysOfferItemView = new DaysOneOfferItemView(getContext());
                    daysOfferItemView.setOnclickListener(listener);
                    daysOfferItemView.populateView(offer);

                    oneOffersContainer.addView((View) daysOfferItemView);
                    oneOffersContainer.setVisibility(View.VISIBLE);
                }
            }

        }

        // The close listener is applied in both the timeout and the normal look.
        findViewById(R.id.calendarOffersCloseIcon).setOnClickListener(onCloseIconClickedListener);
    }

}
