/*
 * Binds one insurance offer per row of a recycler list: it builds a holder that caches the row's
 * child views, then fills them from an InsuranceAvailability, resizing the price area and the
 * button margins depending on whether a discount or a promotion exists. The search, the hosting
 * fragment and a precomputed image size are fixed at construction and shared by every bound row.
 * Tapping the conditions link logs an analytics event and opens ConditionsDialogFragment. Tapping
 * buy logs an event, packs the item id, main type and search distribution into checkout data and
 * starts InsuranceBookingActivity. Rows are neither clickable nor selectable as a whole, so these
 * two views carry the only actions.
 */
package com.ixnerex.insurance.ui.availabilities;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;
import com.ixnerex.commons.android.recycler.RecyclerViewType;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.util.ImageLoaderUtils;
import com.ixnerex.core.util.Utils;
import com.ixnerex.insurance.R;
import com.ixnerex.insurance.application.InsuranceAppModule;
import com.ixnerex.insurance.domain.InsuranceAvailability;
import com.ixnerex.insurance.domain.InsuranceSearch;
import com.ixnerex.insurance.domain.booking.InsuranceCheckoutData;
import com.ixnerex.insurance.ui.booking.InsuranceBookingActivity;
import com.ixnerex.shopping.util.ShoppingImageUtils;

public class InsuranceAvailabilityRecyclerViewType extends RecyclerViewType<InsuranceAvailability, InsuranceAvailabilityRecyclerViewType.InsuranceAvailabilityViewHolder> {

    /**
     * The search that produced these offers; it is read when a row's conditions link or buy button
     * is tapped and is passed on to both screens.
     */
    private InsuranceSearch insuranceSearch;
    private AbstractRecyclerFragment fragment;
    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * Size token appended to image URLs, computed once from the row's image width and height
     * dimensions and reused for every row.
     */
    private String imageSize;

    public InsuranceAvailabilityRecyclerViewType(final AbstractRecyclerFragment fragment, final Context context, final InsuranceSearch insuranceSearch){
        this.fragment = fragment;
        this.layoutInflater = LayoutInflater.from(context);
        this.insuranceSearch = insuranceSearch;
        this.context = context;
        // Computed once here rather than on each bind, since it depends only on the two dimensions
        // and the fragment's activity.
        this.imageSize = ImageLoaderUtils.getImageSizeWithLimitedWidthAndFixedHeight(
                context.getResources().getDimension(R.dimen.insAvailabilityImageWidth)
                , context.getResources().getDimension(R.dimen.insAvailabilityImageHeight), fragment.getActivity());
    }

    @Override
    protected Boolean isClickable() {
        // Whole rows don't react to taps; only the conditions link and buy button wired in
        // fillHolderFromItem do.
        return false;
    }

    @Override
    public boolean isSelectable() {
        return false;
    }

    @Override
    protected Class<InsuranceAvailability> getItemClass() {
        return InsuranceAvailability.class;
    }

    @Override
    protected Integer getLayoutResourceId() {
        return R.layout.ins_availability_row;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolderFromView(View view) {
        // Each child view is looked up once per holder, so binding a recycled row only sets
        // values; an id missing from the row layout leaves that field null.
        InsuranceAvailabilityViewHolder holder = new InsuranceAvailabilityViewHolder(view);
        holder.image = (ImageView)view.findViewById(R.id.insAvailabilityImage);
        holder.name =  (TextView)view.findViewById(R.id.insAvailabilityName);
        holder.description = (TextView)view.findViewById(R.id.insAvailabilityDescription);
        holder.priceBaseByPassenger = (TextView)view.findViewById(R.id.insAvailabilityPriceBaseByPassenger);
        holder.priceBaseByPassengerMask = (TextView)view.findViewById(R.id.insAvailabilityPriceBaseByPassengerMask);
        holder.priceBestByPassenger = (TextView)view.findViewById(R.id.insAvailabilityPriceBestByPassenger);
        holder.priceBestByPassengerMask = (TextView)view.findViewById(R.id.insAvailabilityPriceBestByPassengerMask);
        holder.priceDealDescription = (TextView)view.findViewById(R.id.insAvailabilityDealDescription);
        holder.priceDealDescriptionContainer = (ViewGroup)view.findViewById(R.id.insAvailabilityDealDescriptionContainer);
        holder.pricePaymentDescription = (TextView)view.findViewById(R.id.insAvailabilityPaymentDescription);
        holder.pricePaymentDescriptionContainer = (ViewGroup)view.findViewById(R.id.insAvailabilityPaymentDescriptionContainer);
        holder.availabilityPriceContainer = (ViewGroup)view.findViewById(R.id.insAvailabilityPriceContainer);
        holder.priceBestContainer = (ViewGroup)view.findViewById(R.id.insPriceBestContainer);
        holder.btnBuy = (Button)view.findViewById(R.id.insAvailabilityBtnBuy);
        holder.conditions = (TextView)view.findViewById(R.id.insAvailabilityConditions);
        holder.containerItems = (ViewGroup)view.findViewById(R.id.insAvailabilityItemsCheck);
        return holder;
    }

    @Override
    public void fillHolderFromItem(final InsuranceAvailability item, InsuranceAvailabilityViewHolder holder) {

        // Only the first image URL is used, resized to imageSize, so the item needs at least one
        // image URL; the placeholder drawable shows until the image loads.
        String tbUrl = ShoppingImageUtils.getUrlWithSize(item.getImagesUrls().get(0), imageSize);
        ImageLoaderUtils.displayOpaqueImageWithTransition(tbUrl, holder.image, R.drawable.ins_place_holder_assistances, getContext(), true, true);

        holder.name.setText(item.getName());
        // A blank description hides the view instead of leaving an empty line, and a recycled row
        // that hid it shows it again here.
        if(StringUtils.isNotBlank(item.getDescription())) {
            holder.description.setText(item.getDescription());
            holder.description.setVisibility(View.VISIBLE);
        } else {
            holder.description.setVisibility(View.GONE);
        }
        ViewGroup.LayoutParams btnBuyParams = holder.btnBuy.getLayoutParams();
        // These casts hold only while the buy button sits in a RelativeLayout and the best-price
        // container in a LinearLayout; the params are then edited in place below.
        RelativeLayout.LayoutParams btnLayoutParams =  (RelativeLayout.LayoutParams) btnBuyParams;

        ViewGroup.LayoutParams priceBestcontainerParams = holder.priceBestContainer.getLayoutParams();
        LinearLayout.LayoutParams priceBestcontainerLayoutParams = (LinearLayout.LayoutParams) priceBestcontainerParams;
        // Compact case: no discount and no promotion text, so the price area takes the small
        // height, the button gets even margins and the deal badge is hidden. Any discount, or a
        // promotion description that is merely non-null (even empty), takes the else branch.
        if(!item.getPrice().hasDiscount() && item.getPromotionDescription() == null) {
            holder.availabilityPriceContainer.getLayoutParams().height = (int) getContext().getResources().getDimension(R.dimen.insSearchResultPriceContainerSmall);
            btnLayoutParams.setMargins((int) getContext().getResources().getDimension(R.dimen.insBtnBuyDefault),
                    (int) getContext().getResources().getDimension(R.dimen.insBtnBuyDefault),
                    (int) getContext().getResources().getDimension(R.dimen.insBtnBuyDefault),
                    (int) getContext().getResources().getDimension(R.dimen.insBtnBuyDefault));
            priceBestcontainerLayoutParams.setMargins(0, (int) getContext().getResources().getDimension(R.dimen.insPriceBestContainerLarge), 0, 0);
            holder.priceDealDescriptionContainer.setVisibility(View.GONE);
        } else {
            holder.priceDealDescriptionContainer.setVisibility(View.VISIBLE);
            // A zero discount percentage shows the promotion text instead of a number. For
            // example, a price with discount 0 and a promotion description shows that description,
            // while one with a 15 percent discount shows the formatted 15 even if a promotion
            // description also exists.
            holder.priceDealDescription.setText(item.getPrice().getDiscountPercentage() == 0 ? item.getPromotionDescription() : Utils.formatDiscountPercentage(item.getPrice().getDiscountPercentage()));
            // The tall price area and the insBtnBuyBelow top margin go with the visible deal
            // badge, unlike the compact case.
            holder.availabilityPriceContainer.getLayoutParams().height = (int) getContext().getResources().getDimension(R.dimen.insSearchResultPriceContainerLarge);
            btnLayoutParams.setMargins((int) getContext().getResources().getDimension(R.dimen.insBtnBuyDefault),
                    (int) getContext().getResources().getDimension(R.dimen.insBtnBuyBelow),
                    (int) getContext().getResources().getDimension(R.dimen.insBtnBuyDefault),
                    (int) getContext().getResources().getDimension(R.dimen.insBtnBuyDefault));
            priceBestcontainerLayoutParams.setMargins(0, (int) getContext().getResources().getDimension(R.dimen.insPriceBestContainerSmall), 0, 0);
        }

        // With a discount, the base price and its currency mask are shown struck through next to
        // the best price; the strike flag is OR-ed in so the views' other paint flags are kept.
        if(item.getPrice().hasDiscount()) {
            holder.priceBaseByPassenger.setVisibility(View.VISIBLE);
            holder.priceBaseByPassengerMask.setVisibility(View.VISIBLE);
            holder.priceBaseByPassengerMask.setText(item.getPrice().getCurrency().getMask());
            holder.priceBaseByPassenger.setText(Utils.formatPrice(item.getPrice().getBasePriceByPassenger()));
            holder.priceBaseByPassenger.setPaintFlags(holder.priceBaseByPassenger.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.priceBaseByPassengerMask.setPaintFlags(holder.priceBaseByPassengerMask.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.priceBaseByPassenger.setVisibility(View.GONE);
            holder.priceBaseByPassengerMask.setVisibility(View.GONE);
        }
        // The per-passenger best price is shown in every case, with the currency mask in its own
        // view.
        holder.priceBestByPassengerMask.setText(item.getPrice().getCurrency().getMask());
        holder.priceBestByPassenger.setText(Utils.formatPrice(item.getPrice().getPriceByPassenger()));

        ViewGroup.LayoutParams priceDealDescriptionParams = holder.priceDealDescriptionContainer.getLayoutParams();
        LinearLayout.LayoutParams priceDealDescriptionLayoutParams = (LinearLayout.LayoutParams) priceDealDescriptionParams;

        // The deal badge's top margin depends on whether a payment description is shown: the large
        // margin when it is, the small one when it is not.
        if(StringUtils.isNotBlank(item.getPaymentDescription())){
            holder.pricePaymentDescriptionContainer.setVisibility(View.VISIBLE);
            holder.pricePaymentDescription.setText(item.getPaymentDescription());
            priceDealDescriptionLayoutParams.setMargins(0, (int) getContext().getResources().getDimension(R.dimen.insPriceDealDescriptionContainerLarge), 0, 0);
        } else {
            priceDealDescriptionLayoutParams.setMargins(0, (int) getContext().getResources().getDimension(R.dimen.insPriceDealDescriptionContainerSmall), 0, 0);
            holder.priceDealDescriptionContainer.setLayoutParams(priceDealDescriptionLayoutParams);
            holder.pricePaymentDescriptionContainer.setVisibility(View.GONE);
        }

        // Rebuilds the highlight list for this item after the price block is set.
        loadItemsCheck(item, holder);

        // The link is hidden when the item has no legal conditions, yet the listener is attached
        // either way.
        holder.conditions.setVisibility(item.hasLegalConditions() ? View.VISIBLE : View.GONE);
        // The item is captured as a final parameter, so each listener acts on the item bound at
        // this call, not on whatever the holder shows later.
        holder.conditions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InsuranceAppModule.get().getAnalyticsSender().trackSeeConditions();
                ConditionsDialogFragment.show(fragment, item.getGeneralConditionUrl(), item.getCondition(), item.getType().getMainType(), insuranceSearch);
            }
        });
        holder.btnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tracks the purchase with the search's destination code and the offer name before
                // building the checkout data.
                InsuranceAppModule.get().getAnalyticsSender().trackBuy(insuranceSearch.getDestinationCode(), item.getName());
                InsuranceCheckoutData insuranceCheckoutData = new InsuranceCheckoutData();
                insuranceCheckoutData.setItemId(item.getId());
                insuranceCheckoutData.setType(item.getType().getMainType());
                // The distribution is stored as its string form, whatever type the search returns.
                insuranceCheckoutData.setDistribution(String.valueOf(insuranceSearch.getDistribution()));
                InsuranceBookingActivity.start(fragment, insuranceSearch, insuranceCheckoutData);
            }
        });
    }

    /**
     * Removes the views left by a previously bound item, then inflates one check row per highlight
     * and adds them in list order; an empty highlight list leaves the container empty. Inflating
     * with a null root means the row layout's own root layout params are not resolved against a
     * parent.
     */
    private void loadItemsCheck(InsuranceAvailability item, InsuranceAvailabilityViewHolder holer) {
        holer.containerItems.removeAllViews();
        for (int i = 0; i < item.getHighlights().size()  ; i++) {
            View highlight = layoutInflater.inflate(R.layout.ins_item_check, null, false);
            TextView  checkItem = (TextView) highlight.findViewById(R.id.insItemCheckText);
            checkItem.setText(item.getHighlights().get(i));
            holer.containerItems.addView(highlight);
        }
    }

    @Override
    public AbstractRecyclerFragment getAbstractRecyclerFragment() {
        return fragment;
    }

    /**
     * Holder of the row's child views; its fields are filled by createViewHolderFromView and read
     * only by the enclosing class.
     */
    public static class InsuranceAvailabilityViewHolder extends RecyclerView.ViewHolder {

        private ImageView image;
        private TextView name;
        private TextView description;
        private TextView priceBaseByPassenger;
        private TextView priceBaseByPassengerMask;
        private TextView priceBestByPassenger;
        private TextView priceBestByPassengerMask;
        private TextView priceDealDescription;
        private ViewGroup priceDealDescriptionContainer;
        private TextView pricePaymentDescription;
        private ViewGroup pricePaymentDescriptionContainer;
        private ViewGroup availabilityPriceContainer;
        private Button btnBuy;
        private TextView conditions;
        private ViewGroup containerItems;
        private ViewGroup priceBestContainer;

        public InsuranceAvailabilityViewHolder(View itemView) {
            super(itemView);
        }
    }
}
