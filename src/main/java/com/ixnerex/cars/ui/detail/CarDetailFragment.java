/*
 * Shows the detail screen for one car rental offer and hands it off to booking. onCreate loads the
 * search, category group, chosen sub-item, rate code, special flags and cross-selling data. They
 * come from saved state when it exists, otherwise from the fragment arguments, and only the
 * arguments path sends a car-details analytics event. onViewCreated then binds the car, provider
 * rating, office maps, price box and discount ribbon from the sub-item. Resume, pause,
 * destroy-view and save-state are forwarded to both office map views. The buy button starts the
 * booking activity with the search, category, sub-item, special flags and rate code.
 */
package com.ixnerex.cars.ui.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnerex.cars.R;
import com.ixnerex.cars.application.CarAppModule;
import com.ixnerex.cars.domain.CarCategoryGroup;
import com.ixnerex.cars.domain.CarCategorySubItem;
import com.ixnerex.cars.domain.CarSearch;
import com.ixnerex.cars.ui.CarCardsDetailInfoView;
import com.ixnerex.cars.ui.CarOfficeMapView;
import com.ixnerex.cars.ui.booking.CarBookingActivity;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.utils.ImageLoaderUtils;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.util.Utils;
import com.ixnerex.shopping.domain.CrossSellingMessages;
import com.ixnerex.shopping.ui.RatingView;
import com.ixnerex.shopping.ui.ShpRibbonDiscountView;
import com.ixnerex.shopping.ui.TextViewStrokeThrough;
import com.ixnerex.shopping.ui.crossselling.CrossSellingPromotionBannerView;

public class CarDetailFragment extends AbstractFragment {

    /**
     * The offer being shown; onViewCreated and the buy click dereference it throughout, so it must
     * be set by onCreate before the view is built.
     */
    private CarCategorySubItem carCategorySubItem;
    private CarSearch carSearch;
    /**
     * Only its description is read here, for analytics, but the whole object is passed on to the
     * booking activity.
     */
    private CarCategoryGroup carCategoryDescription;
    private String carRateCode;
    private ImageView imgCar;
    private TextView txtCarName;
    private ImageView imgRental;
    private CarOfficeMapView carOfficeMapViewPickUp;
    private CarOfficeMapView carOfficeMapViewDropOff;
    private CurrentConfiguration currentConfiguration;
    private CarCardsDetailInfoView carCardsDetailInfoView;
    /**
     * When true, a buy click also sends a cross-selling item event using the opaque rate's
     * promotion description.
     */
    private boolean carFilterSpecial;
    private boolean carIncludeSpecial;
    private TextView btnBuy;
    private ShpRibbonDiscountView ribbonDiscountView;
    private TextView price;
    private TextView currency;
    private TextViewStrokeThrough fullPrice;
    private TextView priceboxFinalPriceLabel;
    private RatingView ratingView;
    private TextView txtRatingPlaceHolder;
    private TextView txtOfficeDropOff;
    private TextView txtOfficePickUp;
    private View dropOffContainer;
    private RelativeLayout priceBoxContainer;
    private LinearLayout priceContainer;
    private CrossSellingPromotionBannerView crossSellingPromotionBannerView;
    /**
     * Only forwarded to the cross-selling analytics event on buy.
     */
    private boolean isCrossSellingExtended;
    /**
     * These key names are shared by the fragment arguments and the saved-state bundle, so callers
     * building arguments must use them.
     */
    public static final String CROSS_SELLING_EXTENDED = "crossSellingExtended";
    public static final String CROSS_SELLING_MESSAGE = "crossSellingMessagesDetail";
    public static final String CLUSTER_POSITION = "clusterPosition";
    /**
     * Carried across recreation by reading it in onCreate and writing it back in
     * onSaveInstanceState.
     */
    private CrossSellingMessages crossSellingMessagesDetail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps its fields across configuration changes, so the saved-state
        // branch below matters when the fragment is rebuilt without its retained instance.
        setRetainInstance(true);

        // Read once and reused by every analytics call in this fragment.
        currentConfiguration = CoreAndroidApplication.get().getConfigurationHelper().getCachedCurrentConfiguration();

        // Saved state wins over arguments; these keys must match the ones written in
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            carSearch = (CarSearch) savedInstanceState.getSerializable("carSearchExtra");
            carCategoryDescription = (CarCategoryGroup) savedInstanceState.getSerializable("carCategoryExtra");
            carCategorySubItem = (CarCategorySubItem) savedInstanceState.getSerializable("carCategorySubItem");
            carRateCode = savedInstanceState.getString("carRateCodeExtra");
            carFilterSpecial = savedInstanceState.getBoolean("carFilterSpecialExtra");
            carIncludeSpecial = savedInstanceState.getBoolean("carIncludeSpecialExtra");
            isCrossSellingExtended = savedInstanceState.getBoolean(CROSS_SELLING_EXTENDED);
            crossSellingMessagesDetail = (CrossSellingMessages) savedInstanceState.getSerializable(CROSS_SELLING_MESSAGE);
        } else {
            carSearch = (CarSearch) getArgument("carSearchExtra");
            carCategoryDescription = (CarCategoryGroup) getArgument("carCategoryExtra");
            carCategorySubItem = (CarCategorySubItem) getArgument("carCategorySubItem");
            // The casts to Boolean are unboxed into primitive fields, so these arguments must be
            // present: a missing one gives null and unboxing throws NullPointerException.
            carIncludeSpecial = (Boolean) getArgument("carIncludeSpecialExtra");
            carFilterSpecial = (Boolean) getArgument("carFilterSpecialExtra");
            carRateCode = (String) getArgument("carRateCodeExtra");
            isCrossSellingExtended = (Boolean) getArgument(CROSS_SELLING_EXTENDED);
            crossSellingMessagesDetail = (CrossSellingMessages) getArgument(CROSS_SELLING_MESSAGE);
            // Optional argument; a missing position is sent to analytics as -1.
            Integer clusterPosition = (Integer) getArgument(CLUSTER_POSITION);
            // Runs only on first creation from arguments, so a restore from saved state does not
            // count as a second detail view.
            CarAppModule.get().getCarAnalyticsSender().trackCarDetails(carSearch, carCategoryDescription.getDescription(), carCategorySubItem, clusterPosition == null ? -1 : clusterPosition, currentConfiguration);
        }
    }

    @Override
    public Integer getContentFragmentLayout() {
        return R.layout.car_detail_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        imgCar = findView(R.id.imgCar);
        txtCarName = findView(R.id.txtCarName);
        ratingView = (RatingView) findView(R.id.ratingView);
        imgRental = findView(R.id.imgRental);
        txtOfficeDropOff = findView(R.id.txtOfficeDropOff);
        txtOfficePickUp = findView(R.id.txtOfficePickUp);
        dropOffContainer = findView(R.id.dropOffContainer);
        carOfficeMapViewPickUp = findView(R.id.pickUpMap);
        carOfficeMapViewDropOff = findView(R.id.dropOffMap);
        carOfficeMapViewDropOff.setDropoffView(true);
        btnBuy = findView(R.id.priceboxBuyButton);
        price = findView(R.id.priceboxPrice);
        currency = findView(R.id.priceboxCurrency);
        carCardsDetailInfoView = (CarCardsDetailInfoView) findView(R.id.carCardsDetailInfoView);
        fullPrice = (TextViewStrokeThrough)findView(R.id.txtFullPrice);
        priceboxFinalPriceLabel = (TextView)findView(R.id.priceboxFinalPriceLabel);
        ribbonDiscountView = findView(R.id.ribbonDiscount);
        txtRatingPlaceHolder = findView(R.id.txtRatingPlaceHolder);
        priceBoxContainer = findView(R.id.priceBoxContainer);
        priceContainer = findView(R.id.priceContainer);

        crossSellingPromotionBannerView = findView(R.id.crossSellingBannerView);

        // Loads the car picture, falling back to the default car drawable.
        ImageLoaderUtils.displayImageWithManageDefaultImageAsBackground(carCategorySubItem.getCar().getPicture(), imgCar, R.drawable.car_default, true, true);
        txtCarName.setText(carCategorySubItem.getCar().getModel());
        // A score of exactly 0 is treated as no rating, so the placeholder text replaces the
        // rating stars.
        if(carCategorySubItem.getCarProvider().getScore() != 0){
            ratingView.setRating(carCategorySubItem.getCarProvider().getScore());
            ratingView.setVisibility(View.VISIBLE);
            txtRatingPlaceHolder.setVisibility(View.GONE);
        }else{
            ratingView.setVisibility(View.GONE);
            txtRatingPlaceHolder.setVisibility(View.VISIBLE);
        }
        ImageLoaderUtils.displayImageWithManageDefaultImageAsBackground(carCategorySubItem.getCarProvider().getImageUrl(), imgRental, R.drawable.car_default, true, true);

        carCardsDetailInfoView.setUpInfo(carCategorySubItem, carSearch, this);

        // For a same-office rental the drop-off section is hidden, the pick-up label switches to
        // the combined pick-up and drop-off text, and only the pick-up map is initialized.
        if (carCategorySubItem.isSameOffice()) {
            dropOffContainer.setVisibility(View.GONE);
            txtOfficePickUp.setText(R.string.carOfficePickUpAndDropOff);
            carOfficeMapViewPickUp.initializeMap(this, savedInstanceState, carCategorySubItem.getPickUpOffice(), carSearch.getPickUpName());
        } else {
            carOfficeMapViewPickUp.initializeMap(this, savedInstanceState, carCategorySubItem.getPickUpOffice(), carSearch.getPickUpName());
            carOfficeMapViewDropOff.initializeMap(this, savedInstanceState, carCategorySubItem.getDropOffOffice(), carSearch.getDropOffName());
        }
        // The big price is the total per day; the struck-through full price set in showFullPrice
        // uses the base per day instead.
        price.setText(Utils.formatPrice(carCategorySubItem.getPrice().getTotalPerDay()));
        currency.setText(carCategorySubItem.getPrice().getCurrency().getMask());
        btnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cross-selling event is sent before the usual buy event and before the
                // booking screen starts.
                if (carFilterSpecial) {
                    CarAppModule.get().getCarAnalyticsSender().trackResultsCrossSellingItem(carCategorySubItem.getOpaqueRate().getPromotionDescription(), isCrossSellingExtended);
                }
                CarAppModule.get().getCarAnalyticsSender().trackCarDetailsPressBuy(carSearch, carCategoryDescription.getDescription(), carCategorySubItem, currentConfiguration);
                CarBookingActivity.start(getContext(), carSearch, carCategoryDescription, carCategorySubItem, carIncludeSpecial, carFilterSpecial, carRateCode);
            }
        });
        // The ribbon and the full price are shown when there is either a discount or an opaque
        // rate.
        ribbonDiscountView.setVisibility(hasSomeDiscount(carCategorySubItem) ? View.VISIBLE : View.GONE);
        fullPrice.setVisibility(hasSomeDiscount(carCategorySubItem) ? View.VISIBLE : View.GONE);
        // A discount gives a green ribbon with no icon and the discount's message.
        if(carCategorySubItem.getDiscount() != null){
            ribbonDiscountView.setRibbonBackgroundColor(R.color.evaPaletteGreen3);
            ribbonDiscountView.hideRibbonIcon();
            ribbonDiscountView.setRibbonText(carCategorySubItem.getDiscount().getMessage());
            showFullPrice(carCategorySubItem);
        }
        // This runs after the discount block, so an item with both a discount and an opaque rate
        // ends up with the blue ribbon, pig icon and promotion text.
        if(carCategorySubItem.getOpaqueRate() != null){
            ribbonDiscountView.setRibbonBackgroundColor(R.color.evaPaletteBlue3);
            ribbonDiscountView.setRibbonIcon(R.drawable.shp_cross_selling_banner_pig);
            ribbonDiscountView.showRibbonIcon();
            ribbonDiscountView.setRibbonText(carCategorySubItem.getOpaqueRate().getPromotionDescription());
            showFullPrice(carCategorySubItem);
        }
        // Resizes the price box after the discount state is known.
        changeHeightPriceBox(carCategorySubItem);
    }

    /**
     * With a discount the box is 75dp tall. Without one it is 68dp, and the price container gets
     * new wrap-content params with a 13dp top margin, replacing its earlier layout params.
     */
    private void changeHeightPriceBox(CarCategorySubItem item) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        ViewGroup.LayoutParams paramsPriceBox = priceBoxContainer.getLayoutParams();
        if(hasSomeDiscount(item)){
            paramsPriceBox.height = ScreenUtils.convertDpToPixel(75,getContext());
            priceBoxContainer.setLayoutParams(paramsPriceBox);
        }else{
            params.setMargins(0,ScreenUtils.convertDpToPixel(13,getContext()),0,0);
            priceContainer.setLayoutParams(params);
            paramsPriceBox.height = ScreenUtils.convertDpToPixel(68,getContext());
            priceBoxContainer.setLayoutParams(paramsPriceBox);
        }
    }

    /**
     * True when either a discount or an opaque rate is present; this is the single test behind
     * ribbon visibility, full-price visibility and price-box height.
     */
    private boolean hasSomeDiscount(CarCategorySubItem item) {
        return item.getDiscount() != null || item.getOpaqueRate() != null;
    }

    /**
     * Prepends the currency mask with no separator. For example, a mask of "$" and a formatted
     * base price of "120" give "$120".
     */
    private void showFullPrice(CarCategorySubItem item) {
        fullPrice.setVisibility(View.VISIBLE);
        String fullPriceText = item.getPrice().getCurrency().getMask() + Utils.formatPrice(item.getPrice().getBasePerDay());
        fullPrice.setText(fullPriceText);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Any saved view state is dropped before the view is created
        if (savedInstanceState != null) {
            // onCreate has already read its fields from this bundle, so clearing it here leaves
            // them untouched.
            savedInstanceState.clear();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The maps resume after the fragment itself, and in onPause they pause before it.
        carOfficeMapViewPickUp.onResume();
        carOfficeMapViewDropOff.onResume();
    }

    @Override
    public void onPause() {
        carOfficeMapViewPickUp.onPause();
        carOfficeMapViewDropOff.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Both map views are destroyed with the fragment's view, before the superclass tears it
        // down.
        carOfficeMapViewPickUp.onDestroy();
        carOfficeMapViewDropOff.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Map state goes into the same bundle first; the fragment's own keys follow, matching the
        // ones read in onCreate.
        carOfficeMapViewPickUp.onSaveInstanceState(outState);
        carOfficeMapViewDropOff.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
        outState.putSerializable("carSearchExtra", carSearch);
        outState.putSerializable("carCategoryExtra", carCategoryDescription);
        outState.putSerializable("carCategorySubItem", carCategorySubItem);
        outState.putString("carRateCodeExtra", carRateCode);
        outState.putBoolean("carFilterSpecialExtra", carFilterSpecial);
        outState.putBoolean("carIncludeSpecialExtra", carIncludeSpecial);
        outState.putBoolean(CROSS_SELLING_EXTENDED, isCrossSellingExtended);
        outState.putSerializable(CROSS_SELLING_MESSAGE, crossSellingMessagesDetail);
    }

}
