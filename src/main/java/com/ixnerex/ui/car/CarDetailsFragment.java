/*
 * Shows one car category's offers: a header with the category image, capacity and mileage, a list
 * of provider offers, and a bottom price box with a booking button. onCreate reads the
 * configuration, category, search and search hash and version from the arguments. onViewCreated
 * builds the header, attaches the adapter, preselects the default offer and renders it.
 * onItemSelected swaps selectedItem and re-renders the header and price. The booking button books
 * whatever selectedItem holds when it is tapped.
 */
package com.ixnerex.ui.car;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnerex.AndroidApplication;
import com.ixnerex.commons.android.activity.AbstractFragmentActivity;
import com.ixnerex.commons.android.fragment.AbstractListFragment;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.android.usecase.listener.EmptyDefaultUseCaseListener;
import com.ixnerex.commons.android.utils.ImageLoaderUtils;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.domain.car.CarCategoryItem;
import com.ixnerex.domain.car.CarCategorySubItem;
import com.ixnerex.domain.car.CarSearch;
import com.ixnerex.domain.car.CategoryGroup;
import com.ixnerex.domain.car.Price;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.ui.BottomPriceBoxView;
import com.ixnerex.ui.car.booking.CarBookingActivity;
import com.ixnerex.ui.promotions.PromotionsLoaderFragment;
import com.ixnerex.usecase.rating.AppRatingProductLoadedUseCase;
import com.ixnerex.util.Utils;
import com.ixnerex.analytics.DespegarAnalyticsSender;
import com.gm.despegar.R;

public class CarDetailsFragment extends AbstractListFragment<CarCategorySubItem> {

    /**
     * Argument key for the category; CarListActivity uses the same constant when it builds this
     * fragment's arguments.
     */
    public static final String CATEGORY_ITEM_EXTRA = "categoryItemExtra";

    private BottomPriceBoxView bottomPriceBoxView;

    private CurrentConfiguration currentConfiguration;
    private CarCategoryItem carCategoryItem;
    private CarSearch carSearch;

    private View headerView;

    private TextView categoryName;
    private TextView carName;
    private TextView passengersCount;
    private TextView bigBaggageCount;
    private TextView smallBaggageCount;
    private TextView kmCount;
    private ImageView categoryImage;
    private TextView cancelWithoutCharges;

    /**
     * The offer currently shown in the header and price box, and the one passed to the booking
     * screen.
     */
    private CarCategorySubItem selectedItem;

    private EmptyDefaultUseCaseListener productLoadedUseCaseListener = new EmptyDefaultUseCaseListener();
    private AppRatingProductLoadedUseCase productLoadedUseCase;

    /**
     * Read as Integer from the arguments and passed unchanged to CarBookingActivity.start.
     */
    private Integer searchHash;
    private Integer searchVersion;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.currentConfiguration = (CurrentConfiguration) getArgument("currentConfiguration");
        this.carCategoryItem = (CarCategoryItem) getArgument(CATEGORY_ITEM_EXTRA);
        this.carSearch = (CarSearch) getArgument("carSearchExtra");
        this.searchHash = (Integer) getArgument("carSearchHash");
        this.searchVersion = (Integer) getArgument("carSearchVersion");

        // Tracks the details view only on the first creation, so recreating from saved state does
        // not report it again.
        if (savedInstanceState == null) {
            DespegarAnalyticsSender.get().trackCarDetails(currentConfiguration, carSearch, carCategoryItem);
        }

        productLoadedUseCase = new AppRatingProductLoadedUseCase();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.car_details_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bottomPriceBoxView = findView(R.id.bottomPriceBox);

        // The banner is made visible only when the screen is not a 10-inch landscape layout.
        if (!ScreenUtils.is10InchesLand()) {
            findView(R.id.bannerContainer).setVisibility(View.VISIBLE);
		}
        
        bottomPriceBoxView.setBookingButtonListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reads selectedItem when clicked, so the most recently chosen offer is booked.
                CarBookingActivity.start(getActivity(), currentConfiguration, carSearch, selectedItem, searchHash, searchVersion);
            }
        });

        if (ScreenUtils.is10InchesLand()) {
            getListView().setVerticalScrollBarEnabled(false);
        }

        // Single choice lets the list keep one checked row, which setItemChecked sets below.
        getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        headerView = getActivity().getLayoutInflater().inflate(R.layout.car_detail_header, null, false);
        categoryImage = (ImageView) headerView.findViewById(R.id.carImage);
        categoryName = (TextView) headerView.findViewById(R.id.categoryName);
        carName = (TextView) headerView.findViewById(R.id.carName);
        passengersCount = (TextView) headerView.findViewById(R.id.passengersCount);
        bigBaggageCount = (TextView) headerView.findViewById(R.id.bigBagageCount);
        smallBaggageCount = (TextView) headerView.findViewById(R.id.smallBagageCount);
        kmCount = (TextView) headerView.findViewById(R.id.kmCount);
        cancelWithoutCharges = (TextView) headerView.findViewById(R.id.cancelWithoutChargesTextView);

        // Added before setAdapter, which ListView required on older platform versions. Passing
        // false makes the header unselectable, and it shifts every list position by one.
        getListView().addHeaderView(headerView, null, false);
        getListView().setAdapter(new CarDetailsAdapter(getActivity(), carCategoryItem.getSubItems(), carSearch.getCurrency(), currentConfiguration));
        selectedItem = carCategoryItem.getDefaultCarCategorySubItem(carSearch.getCurrency());
        // The +1 skips the header row. A default index of 0 checks list position 1.
        getListView().setItemChecked(carCategoryItem.getDefaultIndexCarCategorySubItem(carSearch.getCurrency()) + 1, true);
        updateHeader(selectedItem);
        updatePrice(selectedItem);
    }

    private void updateHeader(CarCategorySubItem carCategorySubItem) {

        // Image and capacity come from the category group. Model, mileage, refundability and the
        // disclaimer come from the chosen offer.
        CategoryGroup categoryGroup = carCategoryItem.getCategoryGroup();


        ImageLoaderUtils.displayImageWithManageDefaultImageAsBackground(categoryGroup.getImage(), categoryImage, R.drawable.car_default,
                true, true);
        // The disclaimer text depends on whether the chosen offer has a prepayment option.
        bottomPriceBoxView.updateBookingLabel(carSearch.getPriceDisclaimerText(carCategorySubItem.hasPrePaymentOption(), getActivity(), currentConfiguration));
        categoryName.setText(categoryGroup.getDescription());
        carName.setText(carCategorySubItem.getCar().getModel());

        // Each capacity line is shown only when the group provides that value; otherwise it is
        // removed from the layout with GONE.
        if (categoryGroup.hasNumberOfPassengers()) {
            passengersCount.setText(getResources().getQuantityString(R.plurals.numberOfPeople, categoryGroup.getNumberOfPassangers(),
                    categoryGroup.getNumberOfPassangers()));
            passengersCount.setVisibility(View.VISIBLE);
        } else {
            passengersCount.setVisibility(View.GONE);
        }

        if (categoryGroup.hasBigBaggages()) {
            bigBaggageCount.setText(getResources().getQuantityString(R.plurals.numberOfBigBaggage, categoryGroup.getBigBaggage(),
                    categoryGroup.getBigBaggage()));
            bigBaggageCount.setVisibility(View.VISIBLE);
        } else {
            bigBaggageCount.setVisibility(View.GONE);
        }

        if (categoryGroup.hasSmallBaggages()) {
            smallBaggageCount.setText(getResources().getQuantityString(R.plurals.numberOfSmallBaggage, categoryGroup.getSmallBaggage(),
                    categoryGroup.getSmallBaggage()));
            smallBaggageCount.setVisibility(View.VISIBLE);
        } else {
            smallBaggageCount.setVisibility(View.GONE);
        }

        kmCount.setText(carCategorySubItem.getCar().getSpecifications().getDistance().getDescription(getActivity()));

        if (carCategorySubItem.isFullyRefundable()) {
            cancelWithoutCharges.setVisibility(View.VISIBLE);
        } else {
            cancelWithoutCharges.setVisibility(View.GONE);
        }

    }

    private void updatePrice(CarCategorySubItem carCategorySubItem) {
        // The currency id is trimmed before the lookup. A missing entry leaves prices null and the
        // format calls below throw.
        Price prices = carCategorySubItem.getPricesByCurrency().get(carSearch.getCurrency().getId().trim());
        // With a discount, the gross daily price fills the full-price slot; otherwise that slot is
        // hidden. The discounted slot always shows the daily price.
        if (carCategorySubItem.hasDiscount(currentConfiguration)) {
            bottomPriceBoxView.updateFullPrice(carSearch.getCurrency().getSymbol().trim(), Utils.formatPrice(prices.getDailyGrossPrice()));
        } else {
            bottomPriceBoxView.hideFullPrice();
        }
        bottomPriceBoxView.updateDiscountPrice(carSearch.getCurrency().getSymbol().trim(), Utils.formatPrice(prices.getDailyPrice()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The ONCE trigger is passed with the use case and listener; the same pair is released in
        // onPause.
        onResumeUseCase(productLoadedUseCase, productLoadedUseCaseListener, FragmentHelper.UseCaseTrigger.ONCE);
        // Assumes the host activity is an AbstractFragmentActivity. The discount registration is
        // undone in onPause, so it is only active while the fragment is resumed.
        PromotionsLoaderFragment.registerToDiscounts((AbstractFragmentActivity) getActivity(), this);
    }

    @Override
    public void onPause() {
        super.onPause();
        onPauseUseCase(productLoadedUseCase, productLoadedUseCaseListener);
        PromotionsLoaderFragment.unregisterToDiscounts((AbstractFragmentActivity) getActivity(), this);
    }

    @Override
    public void onItemSelected(CarCategorySubItem item) {
        selectedItem = item;
        updateHeader(item);
        updatePrice(item);
    }
}
